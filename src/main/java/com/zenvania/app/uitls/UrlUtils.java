/*
 * Server endpoints built on one base address. Callers fill the %s slots in order with
 * String.format, with the values inserted as-is, so String.format(Login, "u1", "p1") ends in
 * "action=login&uid=u1&pwd=p1".
 */
package com.zenvania.app.uitls;

public class UrlUtils {

    public static final String baseUrl = "http://203.0.113.10/labelapp/";
    // 登录url
    public static final String Login = baseUrl + "api.ashx?action=login&uid=%s&pwd=%s";

    // 注销登录
    public static final String LoginOut= baseUrl + "api.ashx?action=logout";
    /**
     * Unlike the others this is not final, so it can be reassigned at runtime.
     */
    public static String Clouds = baseUrl + "api.ashx?action=getctempletes&lan=%s&type=1";
    public static final String Font = baseUrl + "api.ashx?action=getfonts&lan=%s&type=1";
    public static final String logoList = baseUrl + "api.ashx?action=getLogoTypes&lan=%s&type=1";
    public static final String logoImag = baseUrl + "api.ashx?action=getLogos&id=%s";
    // 升级
    public static final String Update = baseUrl + "api.ashx?action=checkversion&c=labelapp";
    /**
     * Ends in a slash so a name can be appended.
     */
    public static final String Downloading = baseUrl + "update/android/";
    // 用户模板
    public static final String Dedicated = baseUrl + "api.ashx?action=getmytempletes&uid=%s&checkcode=%s";
    //  接口
    public static final  String server =baseUrl+"api.ashx";
}

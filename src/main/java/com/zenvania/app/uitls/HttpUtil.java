package com.zenvania.app.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * `urlHead` is built from `domainName` once, when the class is initialised, so reassigning
 * `domainName` later changes `get2` but not the other methods.
 */
public final class HttpUtil {

    /**
     * 域名地址
     */
    public static String domainName = "https://server.example:8088/";

    /**
     * 接口域名
     */
    public static String urlHead = domainName+"router";

    /**
     * 网络请求回调接口
     */
    public interface HttpPostCallBack {
        /**
         * Receives the raw response text, or a base64 string in `downloadBitmap2Base64`.
         */
        void callBackWhenSuccess(String result);
        /**
         * Receives only a fixed message; the exception itself is not passed on.
         */
        void callBackWhenFail(String result);
    }


    /**
     * The offline branch calls `callBackHP` without a null check, so callers must pass a callback.
     * No separator is added after `urlHead`: "/list" gives urlHead + "/list".
     */
    public static void get(Context context, HashMap<String, String> parameters, String url, final HttpPostCallBack callBackHP) {
        if (!isNetworkConnected(context)) {
            callBackHP.callBackWhenFail("请检查网络后重试");
            return;
        }
        String urlNew = urlHead + url;
        // An absolute address bypasses the base entirely; any other non-empty or empty path keeps
        // the concatenation above.
        if (!TextUtils.isEmpty(url)){
            if (url.startsWith("http://") || url.startsWith("https://")){
                urlNew = url;
            }
        }
        showRequestUrl(urlNew,parameters);
        // For GET, OkHttpUtils puts `parameters` into the query string.
        OkHttpUtils
                .get()
                .url(urlNew)
                .params(parameters)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBackHP != null) {
                            // Every error, whatever its cause, is reported with the same timeout
                            // message.
                            callBackHP.callBackWhenFail("请求超时");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG",""+response);
                        if (callBackHP != null ) {
                            callBackHP.callBackWhenSuccess(response);
                        }
                    }
                });
    }

    /**
     * This builds on domainName rather than urlHead; the parameters go in the query.
     */
    public static void get2(Context context, HashMap<String, String> parameters, String url, final HttpPostCallBack callBackHP) {
        // Like `get`, but based on `domainName`: "api/x" becomes domainName + "api/x", and the
        // trailing '/' of `domainName` supplies the separator.
        if (!isNetworkConnected(context)) {
            callBackHP.callBackWhenFail("请检查网络后重试");
            return;
        }
        String urlNew = domainName + url;
        if (!TextUtils.isEmpty(url)){
            if (url.startsWith("http://") || url.startsWith("https://")){
                urlNew = url;
            }
        }
        showRequestUrl(urlNew,parameters);
        OkHttpUtils
                .get()
                .url(urlNew)
                .params(parameters)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBackHP != null) {
                            callBackHP.callBackWhenFail("请求超时");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG",""+response);
                        if (callBackHP != null ) {
                            callBackHP.callBackWhenSuccess(response);
                        }
                    }
                });
    }

    /**
     * Sends with no tag and no loading options.
     */
    public static void post(Context context, HashMap<String, String> parameters, String url, final HttpPostCallBack callBackHP) {
        post(context, false, false, "", parameters, url, callBackHP);
    }

    /**
     * Forwards with an empty tag, so no earlier request is cancelled.
     */
    public static void post(Context context, boolean bShowJing, boolean bCanClose, String loadingMsg, HashMap<String, String> parameters, String url, final HttpPostCallBack callBackHP) {
        post(context, "", bShowJing, bCanClose, loadingMsg, parameters, url, callBackHP);
    }

    /**
     * Forwards with a tag and default loading options.
     */
    public static void post(Context context, final String tag, HashMap<String, String> parameters, String url, final HttpPostCallBack callBackHP) {
        post(context, tag, false, false, "", parameters, url, callBackHP);
    }

    /**
     * There is no connectivity check here; being offline shows up through `onError` instead.
     */
    public static void post(Context context, final String tag, boolean bShowJing, boolean bCanClose, String loadingMsg, HashMap<String, String> parameters, String url, final HttpPostCallBack callBackHP) {
        String urlNew = urlHead + url;
        if (!TextUtils.isEmpty(url)){
            if (url.startsWith("http://") || url.startsWith("https://")){
                urlNew = url;
            }
        }
        showRequestUrl(urlNew,parameters);
        // Cancels any request still pending under the same tag, so only the newest request with
        // that tag delivers a result.
        if (!TextUtils.isEmpty(tag)){
            OkHttpUtils.getInstance().cancelTag(tag);//根据tag取消请求
        }
        OkHttpUtils.post()
                .url(urlNew)
                .tag(tag)
                .params(parameters)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBackHP != null) {
                            callBackHP.callBackWhenFail("请求超时");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG",""+response);
                        if (callBackHP != null ) {
                            callBackHP.callBackWhenSuccess(response);
                        }
                    }
                });
    }

    /**
     * Like `get`, the offline branch calls `callBackHP` without a null check.
     */
    public static void postFile(Context context, HashMap<String, String> parameters, String url, String fileKey, File file, final HttpPostCallBack callBackHP) {
        if (!isNetworkConnected(context)) {
            callBackHP.callBackWhenFail("请检查网络后重试");
            return;
        }
        String urlNew = urlHead + url;
        if (!TextUtils.isEmpty(url)){
            if (url.startsWith("http://") || url.startsWith("https://")){
                urlNew = url;
            }
        }
        try {
            // Percent-encodes the file name so that non-ASCII names survive in the multipart
            // header; "a b.png" becomes "a+b.png". If encoding fails, the original name is kept.
            fileKey = URLEncoder.encode(fileKey,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showRequestUrl(urlNew,parameters);
        // The form field is always named "file", and the encoded `fileKey` becomes the file name.
        OkHttpUtils.post()
                .addFile("file", fileKey, file)
                .url(urlNew)
                .params(parameters)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (callBackHP != null) {
                            callBackHP.callBackWhenFail("文件上传失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG",""+response);
                        if (callBackHP != null ) {
                            callBackHP.callBackWhenSuccess(response);
                        }
                    }
                });

    }

    /**
     * 异步下载图片，获取image的base64
     * @param context
     * @param url
     * @param callBackHP
     */
    public static void downloadBitmap2Base64(Context context, String url, final HttpPostCallBack callBackHP) {
        // `url` is used exactly as given, with no base prepended and no connectivity check.
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callBackHP != null) {
                    callBackHP.callBackWhenFail("请求超时");
                }
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                if (callBackHP != null) {
                    // The bitmap is only converted when a callback exists to receive it.
                    String base64 = BitmapUtils.bitmapToBase64(response);
                    callBackHP.callBackWhenSuccess(base64);
                }
            }
        });
    }


    /**
     * Returns false for a null context or when there is no active network; otherwise returns the
     * active network's `isAvailable()`.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /*为调试,显示完整url*/
    public static void showRequestUrl(String requestUrl,HashMap<String, String> mapParams){

        // Builds a log-only string. For {a=1, b=2} it logs url + "?a=1&b=2&", in HashMap order,
        // with values not encoded and a trailing '&'. An empty map logs the bare URL, and a null
        // map logs nothing.
        if (mapParams!=null){
            String para="";
            for (Map.Entry<String, String> entries : mapParams.entrySet()) {
                if (TextUtils.isEmpty(para)){
                    para="?"+entries.getKey()+"="+entries.getValue()+"&";
                }else {
                    para+= entries.getKey()+"="+entries.getValue()+"&";
                }
            }
            Log.i("okgo请求url",requestUrl+para);

        }

    }
}

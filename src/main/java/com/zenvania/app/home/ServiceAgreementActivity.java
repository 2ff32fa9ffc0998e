/*
 * Shows either the user license agreement or the privacy policy in a WebView, chosen by the
 * integer extra "type". The value 1, which is the default, picks the license title and xieyi.html;
 * any other value picks the privacy title and yinsi.html, both read from the app's assets.
 */
package com.zenvania.app.home;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.uitls.HttpUtil;
import com.zenvania.app.uitls.LogUtils;

import java.io.InputStream;

public class ServiceAgreementActivity extends BaseActivity {
    ImageView ivBack;
    WebView wvWebView;
    TextView tvBreakTitle;
    private int type;
    private boolean safeBrowsingIsInitialized;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_service_agreement;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        type = getIntent().getIntExtra("type", 1);
        tvBreakTitle = findViewById(R.id.tv_break_title);
        wvWebView = findViewById(R.id.wv_WebView);
        ivBack = findViewById(R.id.iv_back);
        tvBreakTitle.setText(type == 1 ? R.string.public_user_license_agreement2 : R.string.privacy_policy2);
        initWebView("");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Loads the page with the asset folder as base URL, so relative links and images in it resolve
     * inside assets; JavaScript is enabled after the load call.
     */
    private void initWebView(String htmlData) {
        String html = getTxtFromAssets("xieyi.html");
        if(type!=1)html = getTxtFromAssets("yinsi.html");
        wvWebView.loadDataWithBaseURL("file:///android_asset", html, "text/html", "utf-8", null);
        WebSettings  wvWebViewSettings = wvWebView.getSettings();
        wvWebViewSettings.setJavaScriptEnabled(true);
    }

    /**
     * Requests agreement.html or agreements.html, using the same type rule, with empty language
     * and tenant parameters appended. On success the response is logged and initWebView runs
     * again; failures are ignored.
     */
    public void GetData(){
        LogUtils.i("url", "getdata ... ");
        String url = "agreement.html";
        if(type!=1)url = "agreements.html";
        url = url+"?language=&tenant=";
        LogUtils.i("url", "methode:" + HttpUtil.domainName + url);
        HttpUtil.get2(ServiceAgreementActivity.this,null, url, new HttpUtil.HttpPostCallBack() {
                    @Override
                    public void callBackWhenFail(String msg) {
                    }
                    @Override
                    public void callBackWhenSuccess(String response) {
                        LogUtils.i("url", "response:"+ response);
                        initWebView(response);
                    }
                }
        );
    }

    /**
     * Sizes the buffer from available(), reads once and decodes the bytes as UTF-8. Any exception
     * is printed and the empty string is returned, which the WebView shows as a blank page.
     */
    private String getTxtFromAssets(String fileName)
    {
        String result = "";
        try
        {
            InputStream is = getAssets().open(fileName);

            int lenght = is.available();//获取文件的字节个数

            byte[]  buffer = new byte[lenght];
            is.read(buffer);

            result = new String(buffer, "utf8");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

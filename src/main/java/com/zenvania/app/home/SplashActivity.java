/*
 * Launch screen: on the first run it shows the privacy dialog and waits, otherwise it goes
 * straight to NewActivity. Accepting the dialog sets the first-run flag and continues. The
 * agreement links open ServiceAgreementActivity with type 1 or 2 while the dialog stays up, and
 * cancel finishes the activity. When the app was opened to view a file, the decoded path is passed
 * to NewActivity for .puty files, or saved as the excel path for .xls and .xlsx files.
 */
package com.zenvania.app.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.dialog.DialogUtilsPrivacyClause;
import com.zenvania.app.uitls.SharePreUtil;

/**
 * description: 欢迎页，首次启动时显示隐私条款，随后进入新建标签页
 */
public class SplashActivity extends BaseActivity {


    private boolean permissionState = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_splash;
    }   
    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        if (!SharePreUtil.getFirst()) {
                    new DialogUtilsPrivacyClause(this, new DialogUtilsPrivacyClause.OnClickListener() {
                        @Override
                        public void onClickListener() {
                            // The flag is stored before leaving, so later launches skip the
                            // dialog.
                            SharePreUtil.setFirst(true);
                            Try();
                        }

                        @Override
                        public void onClickAgreement1Listener() {
                            Intent intent = new Intent(SplashActivity.this, ServiceAgreementActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onClickAgreement2Listener() {
                            Intent intent = new Intent(SplashActivity.this, ServiceAgreementActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }

                        @Override
                        public void onClickCancelListener() {
                            SplashActivity.this.finish();
                        }
                    });
            } else {
                Try();
        }
    }

    /**
     * A path ending in .puty is passed as the extras from=File and share. An .xls or .xlsx path is
     * written with commit, which stores it synchronously before NewActivity starts. Other paths
     * and plain launches start NewActivity with no extras. Calling finish keeps the splash off the
     * back stack.
     */
    private void Try() {
                    Intent intent = new Intent(SplashActivity.this, NewActivity.class);
                    String path = checkWeatherSharedLabel();
                    if(path != null) {
                        if (path.endsWith(".puty")) {
                            intent.putExtra("from", "File");
                            intent.putExtra("share", path);
                        } else if(path.endsWith(".xls")||path.endsWith(".xlsx")){
                            getSharedPreferences("defaultprinterinfo",MODE_PRIVATE).edit().putString("excelpath",path).commit();
                        }
                    }
                    startActivity(intent);
                    finish();
    }

    /**
     * 获取以VIEW方式打开的文件路径
     * @return 文件路径，非VIEW方式启动时为null
     */
    public String checkWeatherSharedLabel()
    {
        // Only an ACTION_VIEW launch yields a path. The encoded path is percent-decoded, e.g.
        // "/docs/My%20Label.puty" becomes "/docs/My Label.puty". The suffix checks in callers are
        // case-sensitive, so ".PUTY" is not recognised.
        String path = null;
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            String type = intent.getType();//获得Intent的Type类型字段
            Uri uri = intent.getData();
            path = Uri.decode(uri.getEncodedPath());
        }
        return path;
    }

    /**
     * Recursive: a grant sets permissionState and calls this method again, which then takes the
     * else branch and, after 200 ms, opens NewActivity the same way Try does. A denial finishes
     * the activity. Below API 23, with the flag unset, nothing happens.
     */
    public void checkPermission() {
        if (!permissionState) {
            // 安卓6.0以上处理危险权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION},
                        new OnRequestPermissionListener() {
                            @Override
                            public void onCompleted(boolean hasPermission) {
                                if (!hasPermission) {
                                    // 在此关闭APP
                                    finish();
                                } else {
                                    permissionState = true;
                                    checkPermission();
                                }
                            }
                        });
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, NewActivity.class);
                    String path = checkWeatherSharedLabel();
                    if(path != null) {
                        if (path.endsWith(".puty")) {
                            intent.putExtra("from", "File");
                            intent.putExtra("share", path);
                        } else if(path.endsWith(".xls")||path.endsWith(".xlsx")){
                            getSharedPreferences("defaultprinterinfo",MODE_PRIVATE).edit().putString("excelpath",path).commit();
                        }
                    }
                    startActivity(intent);
                    finish();
                }
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("TAG", "onResume");
    }

}

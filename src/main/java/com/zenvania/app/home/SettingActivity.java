/*
 * Settings screen whose rows open the font picker, the defaults screen, a version check and the
 * two agreement pages; the version row shows Utility.appVersion. Every click, including the back
 * button, goes through one onClick switch on the view id.
 */
package com.zenvania.app.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.dialog.NewProgressDialog;
import com.zenvania.app.second.DefaultActivity;
import com.zenvania.app.second.FontActivity;
import com.zenvania.app.uitls.AppUtil;
import com.zenvania.app.view.stv.tool.Utility;

/**
 * description: 设置界面
 */
@SuppressWarnings({"RedundantCast", "deprecation"})
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvLang;
    // Request code compared in onActivityResult.
    public static final int LANGUAGE = 18;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.home_setting);
        LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.Bottom6));
        back.setOnClickListener(this);
        RelativeLayout Re_font = (RelativeLayout) findViewById(R.id.Re_font);
        RelativeLayout Re_default = (RelativeLayout) findViewById(R.id.Re_default);
        RelativeLayout Re_num = (RelativeLayout) findViewById(R.id.Re_num);
        RelativeLayout Re_yhxy = (RelativeLayout) findViewById(R.id.rl_a);//用户协议
        RelativeLayout Re_yszc = (RelativeLayout) findViewById(R.id.rl_b);//隐私政策
        Re_default.setOnClickListener(this);
        Re_num.setOnClickListener(this);
        Re_yhxy.setOnClickListener(this);
        Re_yszc.setOnClickListener(this);
        Re_font.setOnClickListener(this);

        TextView tv_num = (TextView)findViewById(R.id.tv_num);
        tv_num.setText(Utility.appVersion);
    }

    @Override
    public void onClick(View view) {
        // Shared by the two agreement cases. Type 1 opens the user agreement and 2 the privacy
        // policy, matching ServiceAgreementActivity, which treats any value other than 1 as
        // privacy.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

            case R.id.Re_font:
                Intent intent1 = new Intent(SettingActivity.this,FontActivity.class);
                intent1.putExtra("from","setting");
                startActivity(intent1);
                break;
            case R.id.Re_default:
                Intent intent2 = new Intent(SettingActivity.this,DefaultActivity.class);
                startActivity(intent2);
                break;

            case R.id.Re_num:
                 getVersion();

                break;

            case R.id.rl_a:// 服务协议
                intent = new Intent(SettingActivity.this, ServiceAgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.rl_b:// 隐私条款
                intent = new Intent(SettingActivity.this, ServiceAgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;


            default:
                break;
        }
    }

    /**
     * 检测最新版本
     */
    void getVersion() {
        // Unlike the silent check MainActivity posts at start-up with false and no dialog, this
        // one passes true and the loading dialog, already shown, to CheckVersion.
        NewProgressDialog loading = new NewProgressDialog(this, SettingActivity.this.getResources().getString(R.string
                .pleasewait));
        loading.show();
        AppUtil.CheckVersion(this, true, loading);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results under LANGUAGE reach the switch, where the LANGU_STRING extra is
        // read into a local; super runs for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LANGUAGE:
                    String LANGU_STRING = data.getStringExtra("LANGU_STRING");
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Lists labels and starts scanning from them. Tapping a row shows its text, asks for camera
 * permission on API 19 and above, and opens SaoCaptureActivity with that text as the Name extra.
 * The scan icon instead starts CaptureActivity for a result under request code 18, and
 * onActivityResult shows the returned result string. The local and cloud radio buttons show or
 * hide the list, and the group's change listener reloads it with tag 0 or 1.
 */
package com.zenvania.app.home;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.adapter.SaoAdapter;
import com.zenvania.app.zxing.activity.CaptureActivity;
import com.zenvania.app.zxing.activity.SaoCaptureActivity;

/**
 * 扫码界面
 */
        @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public class SaoActivity extends BaseActivity implements View.OnClickListener{

    private ListView hist;
    // Request code that pairs the scan icon's startActivityForResult with its case in
    // onActivityResult.
    private static final int CAPTUREACTIVITY=18;
    private RadioButton local;
    private ImageView mCamera;
    private RadioButton cloud;
private EditText lableOfFind;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sao;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {

        hist = (ListView) findViewById(R.id.hist);
        super.setTranslucent(R.id.home_history);
        LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.Bottom8));
        back.setOnClickListener(this);
        findViewById(R.id.scan_iv).setOnClickListener(this);

        RadioGroup group = (RadioGroup) this.findViewById(R.id.rgLable);
        local = (RadioButton) findViewById(R.id.local);
        local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hist.setVisibility(View.VISIBLE);
            }
        });
        cloud = (RadioButton) findViewById(R.id.cloud);
        cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hist.setVisibility(View.GONE);
            }
        });
        group.setOnCheckedChangeListener (new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id other than local, that is cloud, reloads with tag 1; each reload
                // sets the list visible again.
                if(group.getCheckedRadioButtonId()==R.id.local)
                {
                    loadLstOpenLabels(0);
                }
                else
                {
                    loadLstOpenLabels(1);
                }
            }
        });

        // The first load uses tag 0, matching the local button.
        loadLstOpenLabels(0);



    }

 // Builds a fresh SaoAdapter on each call and rebinds the item listener, because the listener
 // captures this exact adapter to look up the tapped row.
 void loadLstOpenLabels(int tag){
     hist.setVisibility(View.VISIBLE);
     final SaoAdapter adapter = new SaoAdapter(this);

        hist.setAdapter(adapter);
        hist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int Index, long id) {
                // The row text is kept in a final local so the permission callback, which may run
                // later, can still pass it as the Name extra.
                final String s = adapter.getItem(Index).toString();
                Toast.makeText(SaoActivity.this,adapter.getItem(Index).toString(), Toast.LENGTH_LONG).show();

                int BUILD_VERSION = Build.VERSION.SDK_INT;
                // 19 is compared as a raw API level. Below it, the capture screen opens without
                // asking for camera permission; when permission is denied, nothing opens.
                if(BUILD_VERSION>=19) {
                    requestPermission(Manifest.permission.CAMERA, new OnRequestPermissionListener() {
                        @Override
                        public void onCompleted(boolean hasPermission) {
                            if(hasPermission) {
                                Intent intent = new Intent();
                                intent.setClass(SaoActivity.this, SaoCaptureActivity.class);
                                intent.putExtra("Name", s);
                                startActivity(intent);
                            }
                        }
                    });
                }
                else
                {
                    Intent intent = new Intent();
                    intent.putExtra("Name", s);
                    intent.setClass(SaoActivity.this, SaoCaptureActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Back finishes the activity; the scan icon waits for a result under CAPTUREACTIVITY.
        switch (v.getId()) {
            case R.id.iv_back: // 返回按钮事件
                this.finish();
                break;
            case R.id.scan_iv:

                Intent intent = new Intent();
                intent.setClass(SaoActivity.this, CaptureActivity.class);
                startActivityForResult(intent, CAPTUREACTIVITY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extras are read only for RESULT_OK, so a cancelled scan with null data never reaches
        // getExtras; super runs afterwards for every result.
        if(resultCode==RESULT_OK){
            switch (requestCode) {

                case CAPTUREACTIVITY:
                     Bundle extras = data.getExtras();
                     String result=extras.getString("result");
                    Toast.makeText(SaoActivity.this, result,Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

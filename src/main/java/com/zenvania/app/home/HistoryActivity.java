/*
 * Shows stored labels from SqliteHelper in a ListView and switches between label type 0 and type 1
 * with a radio group. It also filters the list by search text and launches a camera scan whose
 * text comes back as a toast. initViews wires the radio group, the search field and the back and
 * scan buttons. Checking the "local" button reloads type 0 directly, while any other button goes
 * through UpdateTextTask, whose background step only posts a message so that refreshUI reloads
 * type 1 on its Handler's thread. Typing checks the cloud button, which triggers that type 1
 * reload, and half a second later a fuzzy-match query replaces the list.
 */
package com.zenvania.app.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.LruCache;
import android.view.View;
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
import com.zenvania.app.adapter.HistLabelAdapter;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.view.stv.core.LabelModel;
import com.zenvania.app.zxing.activity.CaptureActivity;

import java.util.List;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    private ListView hist;
    private EditText lableOfFind;
    private RadioButton saved;
    private ImageView mCamera;
    /**
     * Request code for the scanner; onActivityResult reads a result only when both this code and
     * RESULT_OK match.
     */
    private static final int CAPTUREACTIVITY = 18;
    /**
     * Holds the last checked radio id, written by the group listener.
     */
    int id;
    private BroadcastReceiver recvExit;
    int maxMemory = (int) Runtime.getRuntime().maxMemory();
    /**
     * One fifth of the maximum heap in bytes; for example, a 256 MiB heap gives 53687091. The
     * anonymous subclass overrides no sizeOf, so LruCache counts each entry as 1 against this
     * limit.
     */
    int cacheSizes = maxMemory / 5;
    LruCache<String, Bitmap> mMemoryCaches = new LruCache<String, Bitmap>(cacheSizes) {
    };


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_history;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        hist = (ListView) findViewById(R.id.histlabels);
        super.setTranslucent(R.id.home_history);
        LinearLayout ivBack = (LinearLayout) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        String title = getString(R.string.Bottom4);
        tvTitle.setText(title);
        ivBack.setOnClickListener(this);
        findViewById(R.id.scan_iv).setOnClickListener(this);
        RadioGroup rg = (RadioGroup) findViewById(R.id.rgLable);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                id = group.getCheckedRadioButtonId();
                if (id == R.id.local) {
                    loadLstOpenLabels(0);
                } else {
                    // Any button other than local lands here, including the cloud button that the
                    // search watcher checks programmatically.
                    update();
                }
            }
        });

        // Registering the listener does not fire it, so the initial type 0 list is loaded
        // explicitly.
        loadLstOpenLabels(0);
        lableOfFind = (EditText) findViewById(R.id.search_tv);
        lableOfFind.addTextChangedListener(new EditTextListener());
        // Kept so the search watcher can move the selection away from local before filtering.
        saved = (RadioButton) findViewById(R.id.cloud);
    }


    /**
     * Replaces the adapter on every call instead of updating the old one; 0 is passed for the
     * local tab and 1 for the others.
     */
    void loadLstOpenLabels(int vtype) {
        List<LabelModel> labels = SqliteHelper.GetLabelInfos(vtype);
        HistLabelAdapter adapter = new HistLabelAdapter(this, labels);
        hist.setAdapter(adapter);
    }


    private void update() {


        HistoryActivity.UpdateTextTask update = new HistoryActivity.UpdateTextTask(HistoryActivity.this);
        update.execute();
    }

    public class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateTextTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // The background step does no query itself; it only hands off to refreshUI, and
            // returning null leaves the task result unused.
            Message msg = new Message();
            refreshUI.sendMessage(msg);
            return null;
        }
    }


    /**
     * Created while the activity is constructed, so handleMessage runs on that thread's looper and
     * can set the ListView adapter.
     */
    Handler refreshUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadLstOpenLabels(1);
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.scan_iv:
                // From KITKAT up, the scanner opens only after BaseActivity's camera permission
                // request reports success; older versions open it directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    requestPermission(Manifest.permission.CAMERA, new OnRequestPermissionListener() {
                        @Override
                        public void onCompleted(boolean success) {
                            if (success) { //申请权限成功
                                startActivityForResult(new Intent(HistoryActivity.this, CaptureActivity.class), CAPTUREACTIVITY);
                            }
                        }
                    });
                } else {

                    startActivityForResult(new Intent(HistoryActivity.this, CaptureActivity.class), CAPTUREACTIVITY);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == CAPTUREACTIVITY) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            Toast.makeText(this, scanResult, Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    public class EditTextListener implements TextWatcher {

        String fromEditText;


        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Checking this button fires the radio group listener, so a type 1 reload starts
            // before the delayed filter below replaces it.
            HistoryActivity.this.saved.setChecked(true);
            fromEditText = s.toString();
            // A new Handler and runnable are made per change and earlier ones are never removed,
            // so every keystroke runs its own query 500 ms later.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    setDataToRecycleView(fromEditText);
                }
            };
            handler.postDelayed(runnable, 500);
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void afterTextChanged(Editable text) {
            // Keeps the field in step with the final text, which is what pending runnables read
            // when they fire.
            fromEditText = text.toString();
        }


        private void setDataToRecycleView(String text) {
            // Queries with the field rather than the parameter, so each delayed run uses the text
            // current at run time.
            List<LabelModel> labels = SqliteHelper.GetLabelInfosDim(fromEditText);
            HistLabelAdapter adapter = new HistLabelAdapter(HistoryActivity.this, labels);
            hist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}

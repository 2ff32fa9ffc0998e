package com.zenvania.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.uitls.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout, then initData() and initViews(); asks for runtime
 * permissions and reports the answer to a listener.
 */
public abstract class BaseActivity extends Activity {

    private static final int REQUEST_PERMISSION = 1024;

    protected Context mContext;
    private OnRequestPermissionListener mPermissionListener;

    public interface OnRequestPermissionListener {
        void onCompleted(boolean granted);
    }

    protected abstract int getLayoutResID();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app's storage is opened by whichever screen starts first.
        if (SqliteHelper.DB == null) {
            SqliteHelper.DB = openOrCreateDatabase("zenvania.db", MODE_PRIVATE, null);
            SqliteHelper.init();
        }
        SharePreUtil.getInstance(getApplicationContext());
        mContext = this;
        setContentView(getLayoutResID());
        initData();
        initViews();
    }

    /**
     * Draws under a translucent status bar; the given view is padded to keep clear of it.
     */
    protected void setTranslucent(int viewId) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        findViewById(viewId).setFitsSystemWindows(true);
    }

    public void requestPermission(String permission, OnRequestPermissionListener listener) {
        requestPermission(new String[]{permission}, listener);
    }

    public void requestPermission(String[] permissions, OnRequestPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onCompleted(true);
            return;
        }
        mPermissionListener = listener;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || mPermissionListener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        mPermissionListener.onCompleted(granted);
    }
}

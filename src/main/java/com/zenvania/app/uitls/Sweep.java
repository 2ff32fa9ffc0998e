/*
 * Opens CaptureActivity to scan a code and return its result to the activity under requestCode.
 * From Android 6, camera permission is granted at runtime; if it is missing, the method only
 * requests it with code 1 and does not launch, so the user must trigger the scan again.
 */
package com.zenvania.app.uitls;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.zenvania.app.home.NewActivity;
import com.zenvania.app.zxing.activity.CaptureActivity;

public class Sweep {
    public static void initSweep(NewActivity addrActivity, EditText textView, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(addrActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(addrActivity,
                        new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                Intent intent = new Intent(addrActivity, CaptureActivity.class);
                addrActivity.startActivityForResult(intent, requestCode);
                // Runs right after the scan starts, before any result comes back, so the field
                // shows whatever NewActivity.sys holds at that moment.
                textView.setText(NewActivity.sys);
            }
        } else {
            // Below API 23, camera permission is granted at install, so the scanner opens at once.
            Intent intent = new Intent(addrActivity, CaptureActivity.class);
            addrActivity.startActivityForResult(intent, requestCode);
            textView.setText(NewActivity.sys);
        }
    }
}

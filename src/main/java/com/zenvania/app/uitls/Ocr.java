/*
 * Launches the system camera to save a photo into a JPEG named from the current time, under an
 * "img" folder on external storage. takePhoto first calls hasPermission; if storage or camera
 * access is missing it requests them and returns without launching, so the caller must call it
 * again once access is granted. The target file is stored on the activity's mTmpFile so the
 * activity can read it when the result arrives.
 */
package com.zenvania.app.uitls;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.zenvania.app.home.NewActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Ocr {
    Uri imageUri;
    private static final int PERMISSIONS_REQUEST_CODE = 0x01;
    private static final int CAMERA_REQUEST_CODE = 0x04;

    public void takePhoto(NewActivity addrActivity, EditText textView, int requestCode) {
        if (!hasPermission(addrActivity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/img";
        if (new File(path).exists()) {
            try {
                new File(path).createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The name has one-second resolution, so two photos taken within the same second share one
        // file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String nowTime = sdf.format(new Date());
        addrActivity.mTmpFile = new File(path, nowTime + ".jpg");
        // Creates the "img" directory if it is missing, so the camera has somewhere to write.
        addrActivity.mTmpFile.getParentFile().mkdirs();
        // From API 23 the camera gets a content Uri from FileProvider, whose authority must match
        // a provider declared in the manifest; older versions get a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUri = FileProvider.getUriForFile(addrActivity, "com.zenvania.app.fileprovider", addrActivity.mTmpFile);
        } else {
            imageUri = Uri.fromFile(addrActivity.mTmpFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The result comes back to the activity's onActivityResult under the caller's requestCode.
        addrActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true only when all three permissions are held; otherwise it requests all three at
     * once with PERMISSIONS_REQUEST_CODE and returns false.
     */
    private boolean hasPermission(final NewActivity mainActivity) {
        if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(mainActivity, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CODE);
            return false;
        }
    }
}

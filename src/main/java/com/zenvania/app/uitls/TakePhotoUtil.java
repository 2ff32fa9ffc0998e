/*
 * Helpers for images and picked files. It provides cache folders under the app's storage, launches
 * the camera and the system cropper with output Uris from the FileProvider AUTHORITY, and turns a
 * picked Uri into a readable path. The camera and crop helpers only start other activities:
 * results arrive in the caller's onActivityResult under REQUEST_CAMERA or REQUEST_SYSTEM_CROP. The
 * caller must keep the file name or returned path to find the output. The authority must match the
 * app's declared provider, and the cache folder must be among its shared paths, or getUriForFile
 * throws IllegalArgumentException.
 */
package com.zenvania.app.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera, crop and picked-file helpers; files shared with other apps go through the app's
 * FileProvider.
 */
public class TakePhotoUtil {

    /**
     * Shareuitls spells out the same authority string, so both must change together.
     */
    private static final String AUTHORITY = "com.zenvania.app.fileprovider";
    /** NewActivity reads the camera shot back under this request code. */
    private static final int REQUEST_CAMERA = 1000;
    /**
     * The request code the caller checks in onActivityResult after cropImageUri.
     */
    private static final int REQUEST_SYSTEM_CROP = 10012;

    /** The app's cache folder, or its sub-folder type when one is named. */
    public static File getCacheDirectory(Context context, String type) {
        // Null or "" selects the cache root; type "picked" gives cache/picked. An already existing
        // folder is fine.
        File dir = type == null || type.isEmpty() ? context.getCacheDir() : new File(context.getCacheDir(), type);
        dir.mkdirs();
        return dir;
    }

    /** The app's external cache folder (or its sub-folder type); null without external storage. */
    public static File getExternalCacheDirectory(Context context, String type) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and that null is
        // returned without applying type.
        if (dir == null || type == null || type.isEmpty()) {
            return dir;
        }
        dir = new File(dir, type);
        dir.mkdirs();
        return dir;
    }

    /** Takes a photo into getCacheDirectory(activity, null)/fileName. */
    public static void startCamera(Activity activity, String fileName) {
        // The camera app writes the full-size image into this file instead of returning it in the
        // result intent, so the caller reads it back by fileName.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(getCacheDirectory(activity, null), fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write through the content Uri of a file that this app
        // owns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Starts the system cropper on the image; returns the path the cropped image is written to. */
    public static String cropImageUri(Uri uri, Activity activity) {
        // The current time in the name gives every crop its own file, so an earlier crop is not
        // overwritten.
        File out = new File(getCacheDirectory(activity, null), "crop_" + System.currentTimeMillis() + ".png");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_SYSTEM_CROP);
        // The path is returned at once, before the cropper has run. The file exists only after a
        // successful result.
        return out.getPath();
    }

    public static Bitmap getBitmaoFromSd(String path) {
        // Decodes the whole file at full size. Returns null when the file is missing or is not an
        // image.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * File path of a picked document: a file Uri's own path, the media store's path, or else a copy
     * of its content in the cache folder under its display name. Null when it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Name for the copy when the provider offers no usable display name.
        String name = "picked";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The media store path is used only when present and readable by this app.
                // Otherwise the content is copied.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    // getName keeps only the last path part, so "a/b.png" becomes "b.png". With
                    // "", "." and ".." rejected below, the copy always lands inside cache/picked.
                    String shown = new File(cursor.getString(display)).getName();
                    if (!shown.isEmpty() && !".".equals(shown) && !"..".equals(shown)) {
                        name = shown;
                    }
                }
            }
        }
        // A repeated name overwrites the earlier copy. For example, two picks without display
        // names both become cache/picked/picked.
        File copy = new File(getCacheDirectory(context, "picked"), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the caller gets null, and a partly written copy may remain in the folder.
            return null;
        }
        return copy.getPath();
    }
}

/*
 * Writes label JSON into files/share as UTF-8, offers such files to other apps through the app's
 * FileProvider, and reads a file back as UTF-8 text. The path savelabel returns is the form
 * sendfile expects.
 */
package com.zenvania.app.wxapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Label files (.puty): a label's JSON written to a file, shared with other apps, and read back.
 */
public class Shareuitls {

    /** Writes the label JSON into files/share/fileName and returns the file's path. */
    public static String savelabel(Context context, String content, String fileName) {
        File dir = new File(context.getFilesDir(), "share");
        dir.mkdirs();
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // UTF-8 matches the charset used by loadModelJson, so Chinese text reads back
            // unchanged.
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /** Offers the file to other apps through Android's share sheet. */
    public static void sendfile(Context context, String path) {
        // The path must lie in a folder the provider shares, such as files/share from savelabel,
        // or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, "com.zenvania.app.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard type leaves the chooser's list of receiving apps unfiltered by type.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Read permission lets the receiving app open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, new File(path).getName()));
    }

    /** Returns the label JSON held in the file at path, or null if it can't be read. */
    public static String loadModelJson(Context context, String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding happens once on the complete bytes, so a multi-byte character split across
            // two 4096-byte reads is still rebuilt correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Converts bitmaps to and from base64 PNG text and writes them to PNG files. PNG is lossless, so
 * the quality value 100 has no effect on the output.
 */
package com.zenvania.app.uitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** PNG bytes of the bitmap in base64; null for no bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line, without a break every 76 characters, so it can sit
        // inside JSON. base64ToBitmap decodes with DEFAULT, which accepts wrapped and unwrapped
        // text alike.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The image in a base64 string; null when the text is no image. */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Writes the bitmap as PNG to the given name under external storage. */
    public static void saveBitmap(Bitmap bitmap, String name) {
        // The name is appended directly to the storage path, so it must start with a separator, as
        // in "/label.png". An IOException is only printed, and the caller gets no failure signal.
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

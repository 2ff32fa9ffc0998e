/*
 * Builds barcode bitmaps with zxing. The writer produces a BitMatrix of modules, and toBitmap
 * paints each set bit black and each clear bit white into an ARGB_8888 bitmap. B2d reuses
 * toBitmap, which is why it is package-visible.
 */
package com.zenvania.app.view.stv.tool;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * One-dimensional barcodes as black-on-white bitmaps, with no quiet zone.
 */
public class B1d {

    /**
     * The barcode at least width x height pixels (1 x 1 gives one pixel per module and one row);
     * null when the format rejects the content.
     */
    public static Bitmap create1DImage(String content, int width, int height, BarcodeFormat format) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // With a zero margin the first and last bars touch the bitmap edges, so any quiet zone has
        // to be added by the caller.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            return toBitmap(new MultiFormatWriter().encode(content, format, width, height, hints));
        } catch (Exception e) {
            return null;
        }
    }

    static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // One int per pixel in row-major order: pixel (x, y) is at y * w + x, so in a 100-wide
        // matrix (3, 2) is index 203.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}

/*
 * Encodes two-dimensional codes with the same zxing writer as B1d and converts the matrix through
 * B1d.toBitmap. The charset, the quiet zone and, for QR only, the error-correction level are
 * passed as encoding hints.
 */
package com.zenvania.app.view.stv.tool;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-dimensional codes (QR, Data Matrix, PDF417) as black-on-white bitmaps.
 */
public class B2d {

    /**
     * The code drawn into width x height pixels with blankSpace modules of quiet zone; the level
     * applies to QR codes. Null when the content can't be encoded.
     */
    public static Bitmap create2DImage(String content, int width, int height, BarcodeFormat format,
                                       String charset, int blankSpace, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Tells the writer how to turn the text into bytes; "UTF-8", for example, lets Chinese
        // text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        hints.put(EncodeHintType.MARGIN, blankSpace);
        if (format == BarcodeFormat.QR_CODE) {
            // The level type is specific to QR, so it is added only for that format.
            hints.put(EncodeHintType.ERROR_CORRECTION, level);
        }
        try {
            return B1d.toBitmap(new MultiFormatWriter().encode(content, format, width, height, hints));
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Renders barcodes with B1d and B2d and reads them back with ZXing's MultiFormatReader, so a
 * bitmap that draws but does not scan makes the test fail. Content that a format cannot hold is
 * expected to give null rather than an image.
 */
package com.zenvania.app.view.stv.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The element bitmaps (drawn as Barcode1dElement and Barcode2dElement call them) scan back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeImageTest {

    @Test
    public void barcodeStretchedOntoALabelScansBack() throws Exception {
        Bitmap bars = B1d.create1DImage("ZV-2026", 1, 1, BarcodeFormat.CODE_128);
        // As Barcode1dElement does: the minimal bars stretched into the element's box on a label.
        Bitmap label = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(label);
        canvas.drawColor(Color.WHITE);
        // The bars fill x 40 to 360 of the 400-pixel-wide white label, which leaves 40 white
        // pixels on each side as the quiet zone a reader needs.
        canvas.drawBitmap(bars, null, new Rect(40, 10, 360, 110), null);
        assertEquals("ZV-2026", decode(label));
    }

    @Test
    public void qrCodeScansBack() throws Exception {
        // The mixed Chinese and Latin text checks that the utf-8 character set survives the round
        // trip.
        Bitmap qr = B2d.create2DImage("标签 label 42", 240, 240, BarcodeFormat.QR_CODE, "utf-8", 1, ErrorCorrectionLevel.H);
        assertEquals("标签 label 42", decode(qr));
    }

    @Test
    public void contentTheFormatRejectsGivesNoImage() {
        // EAN-13 accepts only digits, so letters give null, and an empty string gives no QR code
        // either.
        assertNull(B1d.create1DImage("12AB", 1, 1, BarcodeFormat.EAN_13));
        assertNull(B2d.create2DImage("", 100, 100, BarcodeFormat.QR_CODE, "utf-8", 1, ErrorCorrectionLevel.L));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // MultiFormatReader throws NotFoundException when it finds no code, so a failed scan fails
        // the test instead of returning null.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}

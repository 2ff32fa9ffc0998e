/*
 * Feeds CaptureActivity a camera preview frame that contains a QR code and expects the decoded
 * text back as the activity's result. The frame is built in NV21 layout from a ZXing-encoded
 * matrix and sized to the camera's preview size. showFrame is also used by SaoCaptureActivityTest.
 */
package com.zenvania.app.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvania.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A preview frame (NV21: luminance plane, then chroma) showing the QR code of text. */
    static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 holds width times height luminance bytes plus half as many chroma bytes, so 640x480
        // gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value; the luminance plane is overwritten next.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules get luminance 0 and light ones 255, which gives the decoder full
                // contrast.
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    /** Lets the preview surface appear, which opens the (shadowed) camera, and shows it the frame. */
    static void showFrame(CaptureActivity activity, String text) throws Exception {
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Robolectric's fake holder never creates a surface on its own, so each registered
            // callback is invoked here directly.
            callback.surfaceCreated(holder);
        }
        // The frame is sized to the preview size the camera was set to, so its byte count matches
        // the preview the decoder reads.
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        shadowOf(activity.camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
    }

    @Test
    public void previewFrameWithQrCodeReturnsItsText() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        showFrame(activity, "zenvania-42");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("zenvania-42", shadowOf(activity).getResultIntent().getExtras().getString("result"));
        assertTrue(activity.isFinishing());
    }
}

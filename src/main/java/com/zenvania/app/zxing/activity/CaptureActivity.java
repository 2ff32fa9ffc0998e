/*
 * Ties the camera's lifetime to the preview surface: surfaceCreated opens and starts the camera,
 * and surfaceDestroyed stops and releases it. Every preview frame is rotated to portrait and
 * decoded in onPreviewFrame. The first successful decode detaches the callback and returns the
 * text. The camera field is shared by these callbacks and is null while no surface exists.
 */
package com.zenvania.app.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;

import java.io.IOException;

/**
 * 扫码界面: shows the camera preview, decodes its frames with zxing and returns the text under
 * "result".
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initViews() {
        SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the first back-facing camera. It throws a RuntimeException if the camera is in use
        // or permission is missing.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set only when the device lists it; other devices keep their default
        // focus mode.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The screen is portrait; the camera delivers landscape frames, which onPreviewFrame turns.
        camera.setDisplayOrientation(90);
        try {
            // A failure here is only printed.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set before startPreview so the very first frame reaches onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback is cleared before release so no frame arrives for a released camera.
        // Setting camera to null marks that there is none.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read on every frame and is in sensor orientation, which is
        // landscape, e.g. 1280 x 720.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // Turn the luminance plane a quarter clockwise, so a barcode upright on screen is upright here.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source pixel (x, y) moves to row x, column height-1-y of an image height pixels
                // wide. With 640 x 480, pixel (0, 0) lands at index 479, the top-right corner.
                // Only the first width*height bytes, the luminance plane, are read, and the colour
                // bytes after them are ignored.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped because the rotated image is height wide and width tall.
        // The full area is scanned with no crop, and false means no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
        try {
            // decodeWithState reuses the readers set up on the first call instead of rebuilding
            // them for each frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Detaching the callback stops further frames, so the result is delivered only once.
            camera.setPreviewCallback(null);
            handleResult(result.getText());
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // Clears the readers' per-decode state after every frame, whether or not a code was
            // found.
            reader.reset();
        }
    }

    /** Hands the decoded text back to the screen that started the scanner. */
    protected void handleResult(String text) {
        // The camera is released later in surfaceDestroyed, once the closing screen's surface goes
        // away.
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}

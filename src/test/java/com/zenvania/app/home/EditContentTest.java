/*
 * Checks how a text element's content is typed, scanned, spoken or photographed in the editor, and
 * how a scan from the menu becomes a new element. The camera and storage permissions are granted
 * up front, so the tools start their activities at once. typing returns the dialog now showing.
 * scanned answers the CaptureActivity that was started with the given text and then runs the
 * looper.
 */
package com.zenvania.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;

import com.iflytek.cloud.ui.RecognizerDialog;
import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditContentTest extends EditorScreen {

    @Before
    public void allowCameraAndFiles() {
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Dialog typing() {
        // The typing dialog is the one shown last, and it must still be showing when returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.height_et)).setText(text);
        dialog.findViewById(R.id.sure).performClick();
    }

    /**
     * It checks the scanner was started with the expected request code before handing the text
     * back in the "result" extra.
     */
    private void scanned(int requestCode, String text) {
        ShadowActivity.IntentForResult scan = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(requestCode, scan.requestCode);
        shadowOf(editor).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
        // The scan result is applied after a delay, so the looper is run for 500 ms.
        idle(500);
    }

    @Test
    public void panelOrDoubleTapOpensTheTypingDialogAndScanFillsIt() {
        pick(editor, R.id.tab_2, 0);
        Element text = last();
        // A touch just inside the element selects it, so the text panel's content button refers to
        // it.
        touch(DrawArea.dragView, text.left + 2, text.top + 2);
        editor._viewAttributes.textAttributes.textContent.performClick();
        type(typing(), "Twenty characters ok");
        assertEquals("Twenty characters ok", text._content);

        // Two touches at the same point count as a double tap, which opens the dialog with the
        // current content.
        touch(DrawArea.dragView, text.left + 10, text.top + text.height / 2);
        touch(DrawArea.dragView, text.left + 10, text.top + text.height / 2);
        Dialog dialog = typing();
        assertEquals("Twenty characters ok", ((EditText) dialog.findViewById(R.id.height_et)).getText().toString());
        dialog.findViewById(R.id.saoyisao).performClick();
        // The dialog's scan is started with request code 9633, and the result replaces the text in
        // the field.
        scanned(9633, "4006381333931");
        // The content changes only when sure is pressed, not when the scan returns.
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("4006381333931", text._content);
    }

    @Test
    public void voiceAndPhotoInputReachTheirServices() {
        pick(editor, R.id.tab_2, 0);
        touch(DrawArea.dragView, last().left + 2, last().top + 2);
        editor._viewAttributes.textAttributes.textContent.performClick();
        Dialog dialog = typing();

        dialog.findViewById(R.id.yuyin).performClick();
        // The voice button shows the recognizer's own dialog over the typing dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecognizerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        dialog.findViewById(R.id.tupian).performClick();
        ShadowActivity.IntentForResult photo = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
        assertEquals(7533, photo.requestCode);
        // Request code 7533 and an EXTRA_OUTPUT location are how the photo is handed back.
        assertNotNull(photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(editor).receiveResult(photo.intent, Activity.RESULT_OK, null);
        // After the photo result the field holds R.string.text, the text the editor sets at that
        // point.
        assertEquals(editor.getString(R.string.text), ((EditText) dialog.findViewById(R.id.height_et)).getText().toString());
    }

    @Test
    public void scanFromTheMenuMakesACentredQrCodeButNoBarcodeOfRefusedContent() {
        // Tab 1 position 8 scans without a selected element, and the hint dialog then asks what to
        // make of the result.
        pick(editor, R.id.tab_1, 8);
        scanned(NewActivity.CAPTUREACTIVITY, "条码 ABC");
        DialogFragment hint = (DialogFragment) editor.getFragmentManager().findFragmentByTag("ZxingHintDialog");
        hint.getView().findViewById(R.id.tv_one).performClick();
        // This content is refused for a one-dimensional code: a toast is shown and no element is
        // added.
        assertEquals("不能生成一维码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DrawArea.dragView.lb.Elements.size());

        hint.getView().findViewById(R.id.tv_qr).performClick();
        Element qr = last();
        assertEquals(3, qr.type);
        assertEquals("条码 ABC", qr._content);
        // Centred: 2 × left + width equals the canvas width within 1 px, so a 100 px code on a 400
        // px canvas has left 150.
        assertEquals(DrawArea.dragView.getWidth(), 2 * qr.left + qr.width, 1);
    }
}

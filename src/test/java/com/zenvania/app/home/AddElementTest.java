/*
 * Exercises the label editor's insert tab and element panels through the editor and helpers
 * inherited from EditorScreen: pick chooses an entry on a tab, last returns the newest element,
 * add, tap, touch and doubleTap drive the canvas and panels, and answer returns a result to the
 * editor. Each test adds elements to DrawArea.dragView's label and then checks the element's
 * fields (type, position, size, rotation, content) together with panel visibility and text.
 * Positions are measured in canvas pixels while the panels show millimetres; the two are related
 * through the element or label scale and a factor of 8.
 */
package com.zenvania.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;
import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.TableElement;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddElementTest extends EditorScreen {

    @Test
    public void insertTabAddsEachElementAndShowsItsPanel() {
        List<Integer> types = new ArrayList<>();
        // Position 3 opens the image picker rather than adding an element at once, and the next
        // test covers it.
        for (int position : new int[]{0, 1, 2, 4, 5, 6, 8}) {
            pick(editor, R.id.tab_2, position);
            types.add(last().type);
        }
        // For each position picked here the new element's type is the position plus one, for
        // example 8 -> 9.
        assertEquals(Arrays.asList(1, 2, 3, 5, 6, 7, 9), types);
        // The last pick adds a type-9 element, which shows time_layout and hides the text panel.
        assertEquals(View.VISIBLE, editor.time_layout.getVisibility());
        assertEquals(View.GONE, editor.mTextlay.getVisibility());
        // That element's content begins with today's date as yyyy-MM-dd.
        assertTrue(last()._content.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void imageFromGalleryOrCameraIsCroppedThenAdded() throws Exception {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        pick(editor, R.id.tab_2, 3);
        // Picking an image first asks for storage and camera permission together, in this order.
        assertEquals(Arrays.asList(perms), Arrays.asList(shadowOf(editor).getLastRequestedPermission().requestedPermissions));
        shadowOf(editor.getApplication()).grantPermissions(perms);
        // Both results are 0, PackageManager.PERMISSION_GRANTED, which lets the source dialog with
        // album and camera buttons open.
        editor.onRequestPermissionsResult(101, perms, new int[]{0, 0});
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        // answer returns the request code it replied to; 1001 is the album request.
        assertEquals(1001, answer(new Intent().setData(Uri.parse("content://media/picked/1"))));
        crop();

        pick(editor, R.id.tab_2, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // The camera is started for a result with ACTION_IMAGE_CAPTURE and answered with no data,
        // after which the editor still goes on to crop.
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop();

        // Two images went through crop, so each crop added exactly one element.
        assertEquals(2, DrawArea.dragView.lb.Elements.size());
        assertEquals(4, last().type);
        assertEquals(View.VISIBLE, editor.mBitmaplay.getVisibility());
    }

    /** UCrop is started for its result; it writes the cropped picture where it was told to. */
    private void crop() throws Exception {
        // The editor starts UCrop with REQUEST_CROP and names the output file in EXTRA_OUTPUT_URI.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A 40x20 PNG is written at UCrop's output path, so the editor has a picture to load when
        // the result arrives.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // idle lets the editor finish handling the crop result before the file check.
        idle(500);
        // The cropped file no longer exists once the editor has taken the picture from it.
        assertTrue(!new File(output.getPath()).exists());
    }

    @Test
    public void touchSelectsMovesAndResizesAndTheBarShowsTheSize() {
        pick(editor, R.id.tab_2, 6);
        Element rect = last();
        View canvas = DrawArea.dragView;
        // The press lands on the new rectangle and selects it, and the 10-pixel drag in each
        // direction leaves it at 20, 20.
        touch(canvas, 50, 30, 60, 40);
        assertTrue(rect.isselected);
        assertEquals(View.VISIBLE, editor.mRectLay.getVisibility());
        assertEquals(20f, rect.left, 0.01f);
        assertEquals(20f, rect.top, 0.01f);

        // The press is 5 px inside the right edge at mid-height, so the 40 px pull to the left
        // resizes rather than moves the rectangle, and the width drops by 40 to 260.
        touch(canvas, rect.left + rect.width - 5, rect.top + rect.height / 2, rect.left + rect.width - 45, rect.top + rect.height / 2);
        assertEquals(260f, rect.width, 0.01f);
        DecimalFormat mm = new DecimalFormat("0.00");
        float scale = DrawArea.dragView.lb.scale;
        // The bar shows pixels divided by the label scale and then by 8, to two decimals; 260 at
        // scale 1 would read "32.50".
        assertEquals(mm.format(rect.width / scale / 8), ((TextView) editor.findViewById(R.id.tv_w)).getText().toString());
        assertEquals(mm.format(rect.height / scale / 8), ((TextView) editor.findViewById(R.id.tv_h)).getText().toString());
    }

    @Test
    public void panelDialogPlacesTheElementInMillimetresAndRotationTurnsIt() {
        pick(editor, R.id.tab_2, 6);
        Element rect = last();
        // A touch with one point only taps, which selects the rectangle and shows its panel.
        touch(DrawArea.dragView, 50, 30);

        doubleTap(editor.findViewById(R.id.text_x_recy));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText value = dialog.findViewById(R.id.height_et);
        // An empty value sets an error on the field and leaves the dialog open instead of moving
        // the element.
        value.setText("");
        dialog.findViewById(R.id.sure).performClick();
        assertNotNull(value.getError());
        assertTrue(dialog.isShowing());

        // A value of 1 mm places the left edge at 8 * scale pixels, and the panel shows it back as
        // "1.00".
        value.setText("1");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(8 * rect.scale, rect.left, 0.01f);
        assertEquals("1.00", ((TextView) editor.findViewById(R.id.text_x_recy)).getText().toString());

        float width = rect.width;
        // Turning by 90 degrees swaps the sides, so the old width becomes the height.
        editor.findViewById(R.id.rotate90_one_recy).performClick();
        assertEquals(90, rect.rate);
        assertEquals(width, rect.height, 0.01f);
    }

    /** Double-taps a panel field and, if its dialog opens, types the value there and confirms it. */
    private void enter(int field, String value) {
        doubleTap(editor.findViewById(field));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No dialog opens for a locked element, so the helper then leaves the value untyped.
        if (dialog != null && dialog.isShowing()) {
            ((EditText) dialog.findViewById(R.id.height_et)).setText(value);
            dialog.findViewById(R.id.sure).performClick();
        }
    }

    @Test
    public void panelDialogTakesTheDecimalCommaOfTheDevicesLocale() {
        Locale locale = Locale.getDefault();
        // Germany's locale writes decimals with a comma, so "1,5" must be read as 1.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            Element time = add(8);
            tap(time);
            enter(R.id.text_y_time, "1,5");
            // 1.5 mm becomes 1.5 * 8 * scale pixels from the top.
            assertEquals(1.5f * 8 * time.scale, time.top, 0.01f);

            Element code = add(1);
            tap(code);
            enter(R.id.text_y_one, "1,5");
            assertEquals(1.5f * 8 * code.scale, code.top, 0.01f);
        } finally {
            // The default locale is restored even on failure, so later tests keep their own number
            // format.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void itfContentGetsTheCheckDigitThatCompletesItsSumToTen() {
        Element code = add(1);
        code._content = "123";
        tap(code);
        ((ViewGroup) editor.findViewById(R.id.b1)).getChildAt(1).performClick();
        assertEquals("1236", code._content);
    }

    @Test
    public void lockedElementKeepsItsPlaceWhenItsPanelFieldIsDoubleTapped() {
        Element line = add(5);
        tap(line);
        // The lock button locks the selected element, after which its field's double tap must not
        // move it.
        editor.findViewById(R.id.topiv_lock).performClick();
        float left = line.left;
        enter(R.id.text_x_line, "3");
        assertEquals(left, line.left, 0f);

        Element rect = add(6);
        tap(rect);
        editor.findViewById(R.id.topiv_lock).performClick();
        left = rect.left;
        enter(R.id.text_x_recy, "3");
        // isLock is 1 while locked.
        assertEquals(1, rect.isLock);
        assertEquals(left, rect.left, 0f);
    }

    @Test
    public void tableTurnedAndThenDraggedIsDrawnTheWayItWasTurned() throws Exception {
        Element table = add(4);
        tap(table);
        // The table is turned by 90 degrees and then dragged, and the drawing is checked after the
        // drag.
        editor.findViewById(R.id.rotate90_one_form).performClick();
        touch(DrawArea.dragView, table.left + 20, table.top + table.height / 2, table.left + 40, table.top + table.height / 2 + 10);
        // img is private to TableElement, so reflection reads the bitmap the table was drawn into.
        Field img = TableElement.class.getDeclaredField("img");
        img.setAccessible(true);
        Bitmap drawn = (Bitmap) img.get(table);
        // The drawn bitmap's aspect ratio must match the turned element's width over height, to
        // within 0.01.
        assertEquals(table.width / table.height, (float) drawn.getWidth() / drawn.getHeight(), 0.01f);

        editor.findViewById(R.id.rotate180_one_form).performClick();
        touch(DrawArea.dragView, table.left + 20, table.top + table.height / 2, table.left + 40, table.top + table.height / 2 + 10);
        // After 90 and then the 180 button, rate reads 180, so the button sets the angle rather
        // than adding to it.
        assertEquals(180, table.rate);
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aTaiwanDateWithTheTimeFormatNoneShowsTheDateAlone() {
        pick(editor, R.id.tab_2, 8);
        tap(last());
        editor.time_layout.findViewById(R.id.time_time).performClick();
        ListView formats = ShadowDialog.getLatestDialog().findViewById(R.id.list_date);
        // The first entry in the list of formats is chosen, and tv_sure confirms it; the content
        // is then today's date with no time.
        formats.getAdapter().getView(0, null, formats).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), last()._content);
    }
}

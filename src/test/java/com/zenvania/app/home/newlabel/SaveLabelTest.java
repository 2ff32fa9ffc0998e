/*
 * Checks that labels saved from the editor go into the SQLite store and come back unchanged. The
 * tests use tab_1 entries 0 (new label), 3 (history), 4 (copy), 5 (save) and 6 (save as).
 * reopenFromHistory opens the history screen with the intent the editor started, clicks the top
 * row's open button, and returns that screen's result to the editor, so label() before and after
 * can be compared.
 */
package com.zenvania.app.home.newlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.zenvania.app.R;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.HistoryActivity;
import com.zenvania.app.view.stv.core.Element;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class SaveLabelTest extends EditorScreen {

    /** Starts a new label, then opens the saved label on the history screen's top row again. */
    private void reopenFromHistory() {
        pick(editor, R.id.tab_1, 0);
        editor.findViewById(R.id.sure).performClick();
        pick(editor, R.id.tab_1, 3);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The history screen is built from the very intent the editor started for its result.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, started.intent).setup().get();
        idle(5);
        ListView list = history.findViewById(R.id.histlabels);
        list.getAdapter().getView(0, null, list).findViewById(R.id.openlabel).performClick();
        // The history screen's result intent is delivered to the editor as if that screen had
        // finished.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        idle(60);
    }

    @Test
    public void savedLabelOpensAgainFromHistory() throws Exception {
        Element text = add(0);
        // Quotes and a line break must survive saving and loading unchanged.
        text._content = "He said \"hi\"\nline 2";
        text.init();
        File png = new File(editor.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request 9999 with the PNG's URI sets the label's background image.
        pick(9999, Uri.fromFile(png));
        pick(editor, R.id.tab_1, 5);
        String id = label().LabelId;
        assertNotNull(SqliteHelper.GetLabelInfoById(id));

        reopenFromHistory();

        // The reopened label keeps the saved LabelId.
        assertEquals(id, label().LabelId);
        assertEquals("He said \"hi\"\nline 2", label().Elements.get(0)._content);
        assertNotNull(DrawArea.dragView.currentLabelImage);
    }

    @Test
    public void saveAsAddsARowUnderTheNewName() {
        pick(editor, R.id.tab_1, 5);
        pick(editor, R.id.tab_1, 6);
        // The save-as screen answers with "Copy 1" under the extra "new_name".
        answer(new Intent().putExtra("new_name", "Copy 1"));

        // Saving and then saving as leaves two rows, the second under the new name.
        assertEquals(2, SqliteHelper.GetCount());
        assertEquals(label().LabelName, SqliteHelper.GetLabelInfoById(label().LabelId).name);
    }

    @Test
    public void backDialogSaveStoresTheLabelAndCloses() throws Exception {
        editor.onBackPressed();
        Thread.sleep(5);
        editor.onBackPressed();
        // After two back presses a dialog with a save button is showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();

        assertNotNull(SqliteHelper.GetLabelInfoById(label().LabelId));
        // Saving from this dialog also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void underlinedTextIsStillUnderlinedWhenReopened() {
        Element text = add(0);
        tap(text);
        editor.mTextlay.findViewById(R.id.iv_underline).performClick();
        pick(editor, R.id.tab_1, 5);

        reopenFromHistory();

        // fontUnderline must read 1 after the label has been reloaded from the store.
        assertEquals(1, label().Elements.get(0).fontUnderline);
    }

    @Test
    public void underlinedTextIsStillUnderlinedWhenCopied() {
        Element text = add(0);
        tap(text);
        editor.mTextlay.findViewById(R.id.iv_underline).performClick();
        pick(editor, R.id.tab_1, 4);

        assertEquals(1, last().fontUnderline);
    }
}

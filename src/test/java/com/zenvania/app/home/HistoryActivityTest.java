/*
 * Tests the saved-labels history screen against six labels written straight to the database, each
 * saved a little later than the one before. The list shows the five newest first. The cloud button
 * widens it to all six, and the search box narrows it by name after a delay. Each row has a delete
 * button that asks first and an open button that hands the label to the editor that started the
 * screen. The scan button starts the scanner and toasts what it read.
 */
package com.zenvania.app.home;

import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryActivityTest {

    /**
     * Builds a minimal saved-label JSON: a 40 x 30 header that uses the given name as both
     * LabelName and LabelId, default print settings and no elements.
     */
    static String label(String name) {
        return "{\"header\":{\"LabelName\":\"" + name + "\",\"LabelId\":\"" + name + "\",\"backGroundImageUrl\":\"\",\"isLock\":\"0\","
                + "\"Height\":\"30.0\",\"leftMargin\":\"0.0\",\"scale\":\"1.0\",\"topMargin\":\"0.0\",\"Width\":\"40.0\"},"
                + "\"printinfo\":{\"PrintDestiny\":\"8\",\"PrintSpeed\":\"2\",\"printCopies\":\"1\",\"PrintQuantity\":\"1\","
                + "\"PageType\":\"1\",\"PrintDirect\":\"0\"},\"elements\":[]}";
    }

    private HistoryActivity history;
    private ListView list;

    @Before
    public void sixSavedLabels() throws Exception {
        TestSupport.newInstall();
        // One screen is set up before any save. The screen under test is built again after the
        // saves, so its list is filled from all six rows.
        Robolectric.buildActivity(HistoryActivity.class).setup();
        for (int i = 1; i <= 6; i++) {
            SqliteHelper.Save("L" + i, "Box" + i, 40, 30, 0, label("Box" + i), "");
            // Keeps each save later than the one before, so the newest-first order the tests
            // expect, with Box6 at the top, does not depend on two saves sharing a time.
            Thread.sleep(2);
        }
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        list = (ListView) history.findViewById(R.id.histlabels);
    }

    @After
    public void closeEditors() throws InterruptedException {
        EditorScreen.close();
    }

    private String nameAt(int position) {
        // Inflates a fresh row view from the adapter instead of reading the ListView's children,
        // which are never laid out here.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView32)).getText().toString();
    }

    @Test
    public void recentShowsFiveNewestAllShowsEverySearchFindsByName() throws Exception {
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Box6", nameAt(0));

        history.findViewById(R.id.cloud).performClick();
        // The full list arrives asynchronously, so the count is polled until all six rows are in.
        waitUntil(() -> list.getAdapter().getCount() == 6);
        assertEquals(6, list.getAdapter().getCount());

        ((TextView) history.findViewById(R.id.search_tv)).setText("Box2");
        // The filter is applied from the main looper, so the clock is advanced half a second
        // before the single match is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Box2", nameAt(0));
    }

    @Test
    public void deleteAsksThenTheLabelIsGone() {
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageView4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only dismisses the dialog, so Box6 is still first.
        assertEquals("Box6", nameAt(0));

        list.getAdapter().getView(0, null, list).findViewById(R.id.imageView4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Confirming removes L6 from the database. The list then holds the five left, Box5 down to
        // Box1, with Box5 first.
        assertNull(SqliteHelper.GetLabelInfoById("L6"));
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Box5", nameAt(0));
    }

    @Test
    public void openedLabelLoadsIntoTheEditor() throws Exception {
        NewActivity editor = EditorScreen.open(null);
        EditorScreen.pick(editor, R.id.tab_1, 3);
        // Item 3 of the first tab makes the editor start this screen for a result. Building the
        // screen from that intent lets a row's open button answer the editor.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        HistoryActivity fromEditor = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        ListView rows = (ListView) fromEditor.findViewById(R.id.histlabels);

        // Row 1 is Box5, the second newest after Box6.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.openlabel).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(fromEditor).getResultCode());
        // The result is delivered by hand, then the looper runs 200 ms so the editor can load the
        // label before its name is read.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, shadowOf(fromEditor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Box5", DrawArea.dragView.lb.LabelName);
    }

    @Test
    public void scanButtonOpensTheScannerAndShowsWhatItRead() {
        shadowOf(history.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        history.findViewById(R.id.scan_iv).performClick();
        Intent scan = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanner's text comes back in the result extra, and the screen shows it unchanged as
        // a toast.
        shadowOf(history).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "6901234567892"));
        assertEquals("6901234567892", ShadowToast.getTextOfLatestToast());
    }
}

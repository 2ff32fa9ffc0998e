/*
 * Shares a stored label from the history list and checks the file that is sent. The label row is
 * saved straight through SqliteHelper with a minimal JSON body. The share button on history row 0
 * should then start a chooser wrapping an ACTION_SEND intent. Its stream must be a FileProvider
 * URI for a .puty file that loads back into a label named Box.
 */
package com.zenvania.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.zenvania.app.R;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.HistoryActivity;
import com.zenvania.app.home.newlabel.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareuitlsTest {

    @Before
    public void freshFileProvider() throws Exception {
        com.zenvania.app.TestSupport.newInstall();
    }

    /**
     * A label with only header and print info and no elements, whose LabelId and LabelName match
     * the id and name passed to SqliteHelper.Save.
     */
    static final String LABEL = "{\"header\":{\"LabelName\":\"Box\",\"LabelId\":\"L1\",\"backGroundImageUrl\":\"\",\"isLock\":\"0\","
            + "\"Height\":\"30.0\",\"leftMargin\":\"0.0\",\"scale\":\"1.0\",\"topMargin\":\"0.0\",\"Width\":\"40.0\"},"
            + "\"printinfo\":{\"PrintDestiny\":\"8\",\"PrintSpeed\":\"2\",\"printCopies\":\"1\",\"PrintQuantity\":\"1\","
            + "\"PageType\":\"1\",\"PrintDirect\":\"0\"},\"elements\":[]}";

    @Test
    public void historyShareSavesThePutyFileSendsItAndItLoadsBack() {
        Robolectric.buildActivity(HistoryActivity.class).setup();
        SqliteHelper.Save("L1", "Box", 40, 30, 0, LABEL, "");
        // A second history screen is built after the save so that its list is filled with the
        // stored row.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.histlabels);

        list.getAdapter().getView(0, null, list).findViewById(R.id.imageview_share).performClick();

        // The started intent is the chooser, and the send intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenvania.app.fileprovider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment().endsWith("Box.puty"));
        // The URI's last segment is the file name under the share folder of the files directory,
        // which is read back as JSON and turned into a label.
        String json = Shareuitls.loadModelJson(history, new File(history.getFilesDir(), "share/" + uri.getLastPathSegment()).getPath());
        assertEquals("Box", Util.convertJson2Label(history, json, 3).LabelName);
    }
}

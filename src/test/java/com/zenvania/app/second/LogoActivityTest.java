/*
 * Picks a logo for the editor's label. Position 7 of the second tab starts LogoActivity for a
 * result, and that screen lists logo types with counts fetched from the local ApiServer. Choosing
 * a type and then a logo returns that logo's image address. Delivered back to the editor, the
 * result should add one LogoElement whose image has the served file's width. Without an active
 * network, the logo screen should only show its toast.
 */
package com.zenvania.app.second;

import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.view.stv.core.LogoElement;
import com.zenvania.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Logo types and logos from the server stand-in; a chosen logo becomes a logo element in the editor. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Before
    public void start() throws Exception {
        TestSupport.newInstall();
        ApiServer.start();
    }

    @After
    public void stop() throws InterruptedException {
        EditorScreen.close();
        ApiServer.stop();
    }

    /** The text of a type's row: its name and, once its count has come, "(count)". */
    private static String childText(ExpandableListView list, int group, int child) {
        try {
            // The child index may not exist yet while type rows are still arriving, and the
            // resulting IndexOutOfBoundsException is read as not ready. Callers polling through
            // waitUntil then simply try again.
            list.getExpandableListAdapter().getGroupView(group, true, null, list);
            return ((TextView) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                    .findViewById(R.id.textView35)).getText().toString();
        } catch (IndexOutOfBoundsException notYet) {
            return "";
        }
    }

    @Test
    public void chosenLogoIsAddedToTheLabel() throws Exception {
        NewActivity editor = EditorScreen.open(null);
        EditorScreen.pick(editor, R.id.tab_2, 7);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(NewActivity.LOGOACTIVITY, pick.requestCode);
        LogoActivity logos = Robolectric.buildActivity(LogoActivity.class, pick.intent).setup().get();
        ExpandableListView types = (ExpandableListView) logos.findViewById(R.id.grouplist);
        // Each row's count comes by its own request; the rows are laid out once all have come.
        waitUntil(() -> childText(types, 0, 0).equals("Fruit(2)")
                && !childText(types, 0, types.getExpandableListAdapter().getChildrenCount(0) - 1).isEmpty());
        assertEquals("Fruit(2)", childText(types, 0, 0));
        assertEquals(2, types.getExpandableListAdapter().getGroupCount());

        // Once group 0 is expanded, flat position 0 is its header and position 1 is its first
        // child, the Fruit type.
        types.expandGroup(0);
        types.performItemClick(null, 1, 0);
        ListView list = (ListView) logos.findViewById(R.id.mListView);
        // The logo list fills asynchronously with the two logos of that type.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        assertEquals("http://203.0.113.10/labels/logos/2/apple.png", shadowOf(logos).getResultIntent().getStringExtra(LogoActivity.LOGO_IMAG));

        // The element count is taken before the result is delivered, so the new logo sits at the
        // old size as its index; for example, 3 existing elements put it at index 3.
        int elements = DrawArea.dragView.lb.Elements.size();
        shadowOf(editor).receiveResult(pick.intent, shadowOf(logos).getResultCode(), shadowOf(logos).getResultIntent());
        waitUntil(() -> DrawArea.dragView.lb.Elements.size() > elements);
        assertEquals(64, ((LogoElement) DrawArea.dragView.lb.Elements.get(elements)).img.getWidth()); // apple.png
    }

    @Test
    public void withoutNetworkTheListSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the screen's connectivity check fails while the screen is being
        // created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LogoActivity.class).setup();
        assertEquals(app.getString(R.string.qjcwlsflj), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the cloud-template screen against ApiServer, which is started after each fresh install and
 * stopped only after the editor is closed. The editor opens the screen for a result, and the
 * server's templates arrive in two groups that the search box narrows. Tapping a template finishes
 * the screen with a result that the editor loads and that is also stored locally. Two shorter
 * tests cover the toast shown with no active network and the sign-out that clears the stored
 * login.
 */
package com.zenvania.app.home;

import static com.zenvania.app.TestSupport.tapInLatestDialog;
import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.bean.DedicatedBean;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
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

/** Cloud templates from the server stand-in: listed, searched, opened into the editor; sign-out. */
@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {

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

    @Test
    public void cloudTemplateIsFoundOpenedInTheEditorAndSaved() throws Exception {
        NewActivity editor = EditorScreen.open(null);
        EditorScreen.pick(editor, R.id.tab_1, 2);
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        // This is the request code the editor starts this screen with; the result is later
        // delivered under the same intent.
        assertEquals(2222, open.requestCode);
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class, open.intent).setup().get();
        ExpandableListView cloud = (ExpandableListView) label.findViewById(R.id.cexpandableListView);
        ExpandableListAdapter groups = cloud.getExpandableListAdapter();
        // Groups come from the server asynchronously, so the count is polled before anything is
        // read.
        waitUntil(() -> groups.getGroupCount() == 2);
        assertEquals(2, groups.getGroupCount());

        ((EditText) label.findViewById(R.id.search_tv)).setText("price");
        // Lower-case price still finds "Price tag 40x30", so the search ignores case.
        assertEquals(1, groups.getChildrenCount(0));
        assertEquals("Price tag 40x30", ((DedicatedBean.RowsBean.ListBean) groups.getChild(0, 0)).getName());
        // Among flat positions, 0 is group 0's header, so 1 is its first child, the price tag.
        cloud.performItemClick(new View(label), 1, 0);
        // Picking a template may finish the screen only later, so the test waits for that before
        // passing the result on.
        waitUntil(label::isFinishing);
        shadowOf(editor).receiveResult(open.intent, shadowOf(label).getResultCode(), shadowOf(label).getResultIntent());
        waitUntil(() -> "Price tag 40x30".equals(DrawArea.dragView.lb.LabelName));

        assertEquals("Price tag 40x30", DrawArea.dragView.lb.LabelName);
        assertEquals(40f, DrawArea.dragView.lb.Width, 0f);
        assertEquals(1, DrawArea.dragView.lb.printInfo.PrintDirect);
        // The opened template is also saved locally under the id c2.
        assertEquals("Price tag 40x30", SqliteHelper.getBean("c2").getName());
    }

    @Test
    public void withoutNetworkTheCloudListSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the screen toasts as soon as it is set up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LabelActivity.class).setup();
        assertEquals(app.getString(R.string.qjcwlsflj), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutForgetsTheUser() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_NAME", Context.MODE_PRIVATE);
        sp.edit().putString("LOGING_UIN", "demo").putString("LOGING_MSG", "c0de").putString("power", "1").commit();
        TextView loginOut = (TextView) Robolectric.buildActivity(LabelActivity.class).setup().get().findViewById(R.id.loginOut);
        // The sign-out row shows the stored user name, then @, then its own text.
        assertEquals("demo@退出", loginOut.getText().toString());

        loginOut.performClick();
        // Confirming in the dialog removes the user and power keys and hides the row.
        tapInLatestDialog("确认");

        assertNull(sp.getString("LOGING_UIN", null));
        assertNull(sp.getString("power", null));
        assertEquals(View.GONE, loginOut.getVisibility());
    }
}

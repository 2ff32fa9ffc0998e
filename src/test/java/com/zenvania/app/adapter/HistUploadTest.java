/*
 * Covers uploading a saved label from the history screen: signed in it succeeds and the template
 * then appears under the user's templates, with the server stopped it reports a failure, and
 * signed out it is refused at once. Each test starts from a fresh install with the local ApiServer
 * running, and a LoginActivity set up first because that screen opens the database. upload() saves
 * a label straight into SQLite, opens HistoryActivity and taps the first row's upload button,
 * leaving the confirm dialog for the test to answer.
 */
package com.zenvania.app.adapter;

import static com.zenvania.app.TestSupport.tapInLatestDialog;
import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.bean.DedicatedBean;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.HistoryActivity;
import com.zenvania.app.home.LabelActivity;
import com.zenvania.app.second.LoginActivity;
import com.zenvania.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** HistoryActivity's upload of a saved label to the signed-in user's templates on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistUploadTest {

    private LoginActivity login;

    @Before
    public void start() throws Exception {
        TestSupport.newInstall();
        ApiServer.start();
        // The database must exist before SqliteHelper.Save in upload(), which is why the login
        // screen is set up even for the test that never signs in.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get(); // the first screen opens the database
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    private void signIn() throws Exception {
        ((EditText) login.findViewById(R.id.login_user)).setText("demo");
        ((EditText) login.findViewById(R.id.login_password)).setText("demo123");
        login.findViewById(R.id.login_sure).performClick();
        // Login works on another thread, so the looper is pumped until the screen finishes, which
        // marks a completed sign-in.
        waitUntil(login::isFinishing);
    }

    /** Saves a label and taps its upload button in the history list. */
    private static HistoryActivity upload() throws Exception {
        // The thumbnail is a real PNG file read from the working directory, Base64-encoded as Save
        // stores it.
        String thumb = Base64.getEncoder().encodeToString(Files.readAllBytes(new File("stubs/server-data/images/u1.png").toPath()));
        // Arguments: id, name, a 50 by 30 size, then 0, print settings as JSON, then the
        // thumbnail.
        SqliteHelper.Save("l1", "Shelf 1", 50f, 30f, 0,
                "{\"printinfo\":{\"PrintDestiny\":\"8\",\"PrintDirect\":\"0\",\"PrintSpeed\":\"3\",\"PageType\":\"1\"}}", thumb);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.histlabels);
        // getView builds row 0 fresh, because a ListView that has not been laid out has no child
        // views to click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imageView3).performClick();
        return history;
    }

    @Test
    public void uploadedLabelIsInMyTemplates() throws Exception {
        signIn();
        HistoryActivity history = upload();
        // The upload is sent only once the confirm dialog's "sure" button is pressed.
        tapInLatestDialog(history.getString(R.string.sure));
        // The upload answers on another thread, so the looper is pumped until a toast appears.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        LabelActivity label = Robolectric.buildActivity(LabelActivity.class).setup().get();
        label.findViewById(R.id.dedicated).performClick();
        ExpandableListView mine = (ExpandableListView) label.findViewById(R.id.expandableListView);
        // The adapter is set only when the template list has loaded, which happens after the tap
        // on dedicated.
        waitUntil(() -> mine.getExpandableListAdapter() != null);
        ExpandableListAdapter templates = mine.getExpandableListAdapter();
        // Group 0 now holds two templates, and the uploaded one is listed first.
        assertEquals(2, templates.getChildrenCount(0));
        assertEquals("Shelf 1", ((DedicatedBean.RowsBean.ListBean) templates.getChild(0, 0)).getName());
    }

    @Test
    public void failedUploadIsReported() throws Exception {
        signIn();
        HistoryActivity history = upload();
        // The server is stopped after the label is saved and before the confirmation, so only the
        // upload request itself fails.
        ApiServer.stop();
        tapInLatestDialog(history.getString(R.string.sure));
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadNeedsSignIn() throws Exception {
        upload();
        // Without a sign-in the refusal toast shows at once, with no dialog and no request sent.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the update check behind SettingActivity's Re_num row against ApiServer. The server runs
 * in process, either with its default data or with a temporary folder whose update/android holds
 * chosen files. Each test starts from a new install, clicks the row and waits for the first toast
 * or alert dialog. A newer version leads through the dialog's positive button to a download into
 * DwoningDialog.APK_FILE_STRING and an install intent. An equal version, an empty folder and a
 * stopped server each give their own toast.
 */
package com.zenvania.app.home;

import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.dialog.DwoningDialog;
import com.zenvania.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings screen's update check against the server stand-in's update/android folder. */
@RunWith(RobolectricTestRunner.class)
public class SettingUpdateTest {

    /**
     * Holds the served folder; the rule deletes it after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private SettingActivity setting;

    @Before
    public void open() throws Exception {
        TestSupport.newInstall();
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Stops the server after every test so the next one can start its own. A second stop
        // follows the one in noAnswerIsReported.
        ApiServer.stop();
    }

    private void check() throws Exception {
        setting.findViewById(R.id.Re_num).performClick();
        // The answer arrives off the main thread, so the test polls until either kind of answer
        // appears.
        waitUntil(() -> ShadowToast.getLatestToast() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    /** Serves a data folder whose update/android holds only these APK files. */
    private void serveApks(String... apks) throws Exception {
        // Creates update/android under the rule's root, which is the folder handed to ApiServer.
        File folder = data.newFolder("update", "android");
        // Each file holds a single byte, so only the file names differ between tests.
        for (String apk : apks) Files.write(new File(folder, apk).toPath(), new byte[]{1});
        ApiServer.start(data.getRoot());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        ApiServer.start();
        // Grants the install permission on the shadow package manager before the check runs.
        shadowOf(setting.getPackageManager()).setCanRequestPackageInstalls(true);
        check();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The default data serves 2-1.1.apk, so the dialog's text must name 1.1.
        assertTrue(((TextView) shadowOf(dialog).getView()).getText().toString().contains("1.1"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must match the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/update/android/2-1.1.apk").toPath()),
                Files.readAllBytes(new File(DwoningDialog.APK_FILE_STRING).toPath()));
    }

    @Test
    public void sameVersionIsTheLatest() throws Exception {
        // 1-1.0.apk carries the same 1.0 the settings screen shows, so the answer is the
        // latest-version toast.
        serveApks("1-1.0.apk");
        check();
        assertEquals(setting.getString(R.string.It_is_the_latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerWithoutAVersionIsReported() throws Exception {
        // An empty folder yields an answer with no version in it.
        serveApks();
        check();
        assertEquals(setting.getString(R.string.fwqbbgscw), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAnswerIsReported() throws Exception {
        // Starting and then stopping leaves nothing listening, so the request fails and the jcbbsb
        // toast shows.
        ApiServer.start();
        ApiServer.stop();
        check();
        assertEquals(setting.getString(R.string.jcbbsb), ShadowToast.getTextOfLatestToast());
    }
}

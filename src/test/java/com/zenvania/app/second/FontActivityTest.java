/*
 * Opens FontActivity from the settings screen against the local ApiServer and waits until its list
 * holds the one font the server offers. Choosing that font should download the file into dfonts,
 * return the font's name and path, and store the file name under fontName. When the server is
 * stopped first, the same choice should end in a failure toast instead.
 */
package com.zenvania.app.second;

import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.home.SettingActivity;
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

@RunWith(RobolectricTestRunner.class)
public class FontActivityTest {

    private FontActivity activity;
    private ListView list;

    @Before
    public void openFromSettings() throws Exception {
        ApiServer.start();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.Re_font).performClick();
        activity = Robolectric.buildActivity(FontActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        list = (ListView) activity.findViewById(R.id.font_list);
        // The wait keeps clicks from reaching an empty list while the font list request is still
        // running.
        waitUntil(() -> list.getAdapter().getCount() == 1);
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    @Test
    public void serverFontIsDownloadedReturnedAndSavedAsSetting() throws Exception {
        list.performItemClick(null, 0, 0);
        // The download completes asynchronously, so the test polls until the screen closes itself.
        waitUntil(activity::isFinishing);

        File file = new File(activity.getFilesDir(), "dfonts/DejaVuSans.ttf");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server-data/fonts/DejaVuSans.ttf").toPath()), Files.readAllBytes(file.toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned name drops the .ttf extension, while the stored setting keeps it.
        assertEquals("DejaVuSans", shadowOf(activity).getResultIntent().getStringExtra("FONT_STRING"));
        assertEquals(file.getPath(), shadowOf(activity).getResultIntent().getStringExtra("FONT_PATH"));
        assertEquals("DejaVuSans.ttf", activity.getSharedPreferences("localSetting", Context.MODE_PRIVATE).getString("fontName", ""));
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // The list has already loaded during setup, so only the download request meets the stopped
        // server.
        ApiServer.stop();
        list.performItemClick(null, 0, 0);
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.font_download_failed), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks SettingActivity in two ways. Reached from item 9 of the editor's label menu, it must show
 * version "1.0". Its two agreement rows must each open ServiceAgreementActivity with the matching
 * title and a different HTML asset. The agreement helper clicks a row, builds the started page,
 * checks its title and returns the data the page's WebView was last given.
 */
package com.zenvania.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.view.stv.tool.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void closeEditors() throws InterruptedException {
        EditorScreen.close();
    }

    @Test
    public void settingsShowTheInstalledVersion() throws Exception {
        // Resets the static appVersion so that a value left by an earlier test can't decide the
        // shown text.
        Utility.appVersion = "";
        NewActivity editor = EditorScreen.open(null);
        // Item 9 of the label menu tab starts SettingActivity, whose intent is taken next.
        EditorScreen.pick(editor, R.id.tab_1, 9);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();

        assertEquals("1.0", ((TextView) setting.findViewById(R.id.tv_num)).getText().toString());
    }

    private static String agreement(SettingActivity setting, int row, String title) {
        setting.findViewById(row).performClick();
        Intent open = shadowOf(setting).getNextStartedActivity();
        ServiceAgreementActivity page = Robolectric.buildActivity(ServiceAgreementActivity.class, open).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_break_title)).getText().toString());
        // The page loads its HTML with loadDataWithBaseURL, so the shadow's last such call holds
        // the text shown.
        return shadowOf((WebView) page.findViewById(R.id.wv_WebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void agreementRowsOpenTheirPages() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String license = agreement(setting, R.id.rl_a, setting.getString(R.string.public_user_license_agreement2));
        String privacy = agreement(setting, R.id.rl_b, setting.getString(R.string.privacy_policy2));

        // Each row must show its own asset, read as UTF-8. The two pages must also differ, so a
        // swapped or repeated asset fails.
        assertEquals(new String(setting.getAssets().open("xieyi.html").readAllBytes(), "utf8"), license);
        assertEquals(new String(setting.getAssets().open("yinsi.html").readAllBytes(), "utf8"), privacy);
        assertTrue(!license.equals(privacy));
    }
}

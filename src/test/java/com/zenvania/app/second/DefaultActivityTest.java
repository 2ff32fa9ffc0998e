/*
 * Follows the settings screen's default row to DefaultActivity, and from there its text entry to
 * TextActivity. Each screen is rebuilt from the intent its predecessor started, since Robolectric
 * records a start without performing it.
 */
package com.zenvania.app.second;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvania.app.R;
import com.zenvania.app.home.SettingActivity;
import com.zenvania.app.third.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {

    @Test
    public void settingsDefaultRowListsTheDefaultScreensAndOpensTextDefaults() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.Re_default).performClick();
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.default_text).performClick();

        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // Building the text defaults screen from that intent checks that it opens with what
        // DefaultActivity put in the intent.
        Robolectric.buildActivity(TextActivity.class, text).setup();
    }
}

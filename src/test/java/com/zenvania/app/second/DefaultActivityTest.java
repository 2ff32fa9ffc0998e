package com.zenvania.app.second;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenvania.app.R;
import com.zenvania.app.third.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {

    @Test
    public void textRowOpensDefaultTextAttributes() {
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        activity.findViewById(R.id.default_text).performClick();
        assertEquals(TextActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

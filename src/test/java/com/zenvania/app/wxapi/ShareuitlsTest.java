package com.zenvania.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareuitlsTest {

    @Test
    public void savedLabelIsSharedAndLoadsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String json = "{\"header\":{\"LabelName\":\"标签\"},\"elements\":[]}";

        String path = Shareuitls.savelabel(activity, json, "普贴标签.puty");
        Shareuitls.sendfile(activity, path);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenvania.app.fileprovider", uri.getAuthority());
        assertEquals(json, Shareuitls.loadModelJson(activity, path));
    }
}

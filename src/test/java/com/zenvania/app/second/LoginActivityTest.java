package com.zenvania.app.second;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.sun.net.httpserver.HttpServer;
import com.zenvania.app.R;
import com.zenvania.app.home.LabelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void signInFromMyTemplatesSavesUserAndLoadsTheirTemplates() throws Exception {
        server = FontActivityTest.serve(Map.of(
                "action=login&uid=anna&pwd=secret", "{\"uid\":\"17\",\"checkcode\":\"c0de\",\"power\":\"1\"}".getBytes(),
                "action=getmytempletes&uid=17&checkcode=c0de", "{\"rows\":[{\"name\":\"mine\",\"list\":[]}]}".getBytes()));
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class).setup().get();
        label.findViewById(R.id.dedicated).performClick();
        ShadowActivity.IntentForResult login = shadowOf(label).getNextStartedActivityForResult();
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_user)).setText("anna");
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret");

        activity.findViewById(R.id.login_sure).performClick();
        FontActivityTest.waitUntil(activity::isFinishing);
        shadowOf(label).receiveResult(login.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        SharedPreferences sp = activity.getSharedPreferences("SHARED_NAME", Context.MODE_PRIVATE);
        assertEquals("17", sp.getString("LOGING_UIN", null));
        assertEquals("c0de", sp.getString("LOGING_MSG", null));
        assertEquals("1", sp.getString("power", ""));
        final ExpandableListView mine = (ExpandableListView) label.findViewById(R.id.expandableListView);
        FontActivityTest.waitUntil(() -> mine.getExpandableListAdapter() != null);
        assertEquals(1, mine.getExpandableListAdapter().getGroupCount());
    }
}

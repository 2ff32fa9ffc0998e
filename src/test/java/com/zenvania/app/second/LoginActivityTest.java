package com.zenvania.app.second;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.zenvania.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void signInSavesAndReturnsUserAndCheckCode() throws Exception {
        server = FontActivityTest.serve(Map.of("action=login&uid=anna&pwd=secret",
                "{\"uid\":\"17\",\"checkcode\":\"c0de\",\"power\":\"1\"}".getBytes()));
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_user)).setText("anna");
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret");

        activity.findViewById(R.id.login_sure).performClick();
        FontActivityTest.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("17", shadowOf(activity).getResultIntent().getStringExtra("login_id"));
        assertEquals("c0de", shadowOf(activity).getResultIntent().getStringExtra("login_code"));
        SharedPreferences sp = activity.getSharedPreferences("SHARED_NAME", Context.MODE_PRIVATE);
        assertEquals("17", sp.getString("LOGING_UIN", null));
        assertEquals("c0de", sp.getString("LOGING_MSG", null));
        assertEquals("1", sp.getString("power", ""));
    }
}

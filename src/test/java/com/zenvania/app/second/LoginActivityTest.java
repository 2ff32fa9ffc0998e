/*
 * Signs in through LoginActivity against the local ApiServer. A good password should close the
 * screen and store the user name, the returned login code and a power value in the SHARED_NAME
 * preferences. It should also let the label screen that asked for the sign-in list the user's own
 * templates. A wrong password should keep the screen open and show a failure toast.
 */
package com.zenvania.app.second;

import static com.zenvania.app.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zenvania.app.R;
import com.zenvania.app.bean.DedicatedBean;
import com.zenvania.app.home.LabelActivity;
import com.zenvania.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void start() throws Exception {
        ApiServer.start();
    }

    @After
    public void stop() {
        ApiServer.stop();
    }

    /**
     * Fills both fields and presses sign in, then waits for either outcome: the screen finishing
     * on success or a toast on failure. This lets one helper serve both tests, and the intent may
     * be null when no calling screen is involved.
     */
    private static LoginActivity signIn(Intent intent, String user, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_user)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_sure).performClick();
        waitUntil(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void signInFromMyTemplatesSavesUserAndLoadsTheirTemplates() throws Exception {
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class).setup().get();
        label.findViewById(R.id.dedicated).performClick();
        ShadowActivity.IntentForResult login = shadowOf(label).getNextStartedActivityForResult();
        LoginActivity activity = signIn(login.intent, "demo", "demo123");
        // The login result is handed back to the label screen by hand, as onActivityResult would
        // deliver it; the template list is expected only after this.
        shadowOf(label).receiveResult(login.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

        SharedPreferences sp = activity.getSharedPreferences("SHARED_NAME", Context.MODE_PRIVATE);
        assertEquals("demo", sp.getString("LOGING_UIN", null));
        assertEquals(shadowOf(activity).getResultIntent().getStringExtra("login_code"), sp.getString("LOGING_MSG", null));
        assertEquals("1", sp.getString("power", ""));
        ExpandableListView mine = (ExpandableListView) label.findViewById(R.id.expandableListView);
        // The adapter is set only once the template request returns, so the test polls for it
        // before reading group 0, child 0.
        waitUntil(() -> mine.getExpandableListAdapter() != null);
        assertEquals("Hello 50x30", ((DedicatedBean.RowsBean.ListBean) mine.getExpandableListAdapter().getChild(0, 0)).getName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = signIn(null, "demo", "wrong");

        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }
}

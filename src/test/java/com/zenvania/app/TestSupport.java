/*
 * Helpers the Robolectric tests share: resetting the app's static state to a fresh install,
 * pumping the main looper while other threads finish, and tapping a dialog button by its label.
 */
package com.zenvania.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.uitls.SharePreUtil;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share. */
public final class TestSupport {

    /**
     * A new install, as each test has a new data folder: the database, FileProvider's roots and the settings are kept
     * in statics from the first context the app saw; the default attributes' statics start afresh, as in a new process.
     */
    public static void newInstall() throws Exception {
        // With DB cleared, the next screen that opens the database creates it in this test's own
        // data folder.
        SqliteHelper.DB = null;
        // FileProvider caches its path roots per authority in this static map; clearing it makes
        // the roots be read again from the current context.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The settings singleton is cleared so the next getInstance binds to the new context.
        Field settings = SharePreUtil.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // Only public fields are reset, and each non-final one gets a new object from its
        // no-argument constructor, so each such type needs one.
        for (Field defaults : DetaultLabelInfo.class.getFields()) {
            if (!Modifier.isFinal(defaults.getModifiers())) defaults.set(null, defaults.getType().getDeclaredConstructor().newInstance());
        }
    }

    /** Runs the main looper (its clock 20 ms a step) until done holds, for work that other threads post to it. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The cap is 250 steps of 20 ms, about 5 s. It returns quietly even if done never holds,
        // so callers must still assert the outcome.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            // The real sleep gives background threads time to run, and idleFor then runs whatever
            // they posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the button with this text on the dialog shown last. */
    public static void tapInLatestDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // findViewsWithText can also match text that only contains this one, so the exact
            // equality check limits the taps to buttons with exactly this label.
            if (((TextView) view).getText().toString().equals(text)) view.performClick();
        }
    }
}

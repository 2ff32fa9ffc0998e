/*
 * Launches the app the way the launcher would, but under Robolectric with the local ApiServer
 * running, following each screen that finishes and opens the next. It then paints the last screen,
 * and any dialog showing over it, into a bitmap. It names that screen on stdout and writes the
 * bitmap as a PNG. It runs through JUnitCore, so the Robolectric runner supplies the Android
 * environment even though main starts it.
 */
package com.zenvania.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenvania.server.ApiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric (its host here), with the server stand-in running:
 * the manifest's launcher activity, then each screen it opens. Prints the screen that shows and saves it
 * as target/screen.png. Not a test: `mvn -B -q test-compile exec:exec@start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The server is started before any activity, because screens may call it while they are
        // set up; finally stops it even on failure.
        ApiServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest's launcher entry, so the walk begins
            // wherever the app really starts.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            while (intent != null) {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // Idling the main looper runs work the screen posted during setup, which may be
                // what finishes it or starts the next screen.
                shadowOf(Looper.getMainLooper()).idle();
                // Only a screen that is finishing hands on to the activity it started; a screen
                // that stays ends the walk and is the one captured.
                intent = screen.isFinishing() ? shadowOf(screen).getNextStartedActivity() : null;
            }
            View window = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the PNG has the size of the
            // window under Robolectric.
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            window.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean dialogShows = dialog != null && dialog.isShowing();
            if (dialogShows) {
                // The host's window manager: the dialog's window is laid out over the screen, centred.
                View view = dialog.getWindow().getDecorView();
                // AT_MOST lets the dialog wrap its content but never exceed the screen shot.
                view.measure(View.MeasureSpec.makeMeasureSpec(shot.getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(shot.getHeight(), View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                // Alpha 0x99 (153 of 255) dims the screen behind the dialog before the dialog is
                // drawn over it.
                canvas.drawARGB(0x99, 0, 0, 0);
                // Centring: with a 480 px wide shot and a 300 px wide dialog the offset is (480 -
                // 300) / 2 = 90 px, and the same on the vertical axis.
                canvas.translate((shot.getWidth() - view.getWidth()) / 2f, (shot.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
            }
            System.out.println("Screen: " + screen.getClass().getName() + (dialogShows ? ", with a dialog over it" : ""));
            // The path is relative, so the PNG lands under target in whatever directory the
            // process was started in.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            ApiServer.stop();
        }
    }
}

/*
 * Opens NewActivity under Robolectric as the app does and gives tests a finger on its views. open
 * resets DrawArea's statics and the install, builds the activity with window focus and idles the
 * main looper. Every controller is kept in a static list so that close can destroy them all and
 * wait for their background threads. Subclasses get a new editor before each test. The helpers
 * pick tab items, add elements, answer result requests and send touches, each idling so posted
 * work has run before the test reads DrawArea.dragView's label.
 */
package com.zenvania.app.home.newlabel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.Label;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The label editor as its users open it: NewActivity with its first label, on a new install, and a finger on its
 * views. Tests of the editor extend it; other tests open() it and close() it after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorScreen {

    /**
     * Static so that open() called from other test classes and close() share one list of every
     * live controller.
     */
    private static final List<ActivityController<NewActivity>> opened = new ArrayList<>();
    protected NewActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = open(null);
    }

    @After
    public void closeEditors() throws InterruptedException {
        close();
    }

    /** Opens the editor as the app does (its first focus creates the label) and runs what that posts. */
    public static NewActivity open(Intent intent) throws Exception {
        // DrawArea keeps the drawn view and the undo and redo lists in statics. They are cleared
        // so one test's label and history can't carry into the next editor.
        DrawArea.dragView = null;
        DrawArea.revokeList.clear();
        DrawArea.redoList.clear();
        TestSupport.newInstall();
        ActivityController<NewActivity> controller = Robolectric.buildActivity(NewActivity.class, intent).setup().windowFocusChanged(true);
        opened.add(controller);
        // 500 ms lets the work posted on first focus run before the caller reads the label.
        idle(500);
        return controller.get();
    }

    /**
     * Destroys the editors opened, as Android does; that ends their time-refresh threads and printer-status loops,
     * which else post to later tests' main looper or read their own test's printer into ConnectionActivity's fields.
     * Their last passes are waited for here.
     */
    public static void close() throws InterruptedException {
        for (ActivityController<NewActivity> controller : opened) {
            // Runs each editor through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        opened.clear();
        // Finds threads whose first NewActivity frame is in printconnect or refersh and waits up
        // to one second for each. Threads in neither method are left alone.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String running = Arrays.stream(thread.getStackTrace()).filter(frame -> frame.getClassName().equals(NewActivity.class.getName()))
                    .map(StackTraceElement::getMethodName).findFirst().orElse("");
            if (running.matches("printconnect|refersh")) {
                thread.join(1000);
            }
        }
    }

    /** Runs what the main thread has due within the given time. */
    public static void idle(long millis) {
        // Moves the main looper's clock forward by millis, running every task that falls due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Picks item position of a bottom tab (tab_1 label menu, tab_2 insert, tab_4 align). */
    public static void pick(NewActivity editor, int tabId, int position) {
        editor.findViewById(tabId).performClick();
        // The tab click fills gv_tab with that tab's items, and the item click then acts on the
        // given position, with null passed as the view and 0 as the id.
        editor.gv_tab.performItemClick(null, position, 0);
        idle(500);
    }

    protected static Label label() {
        return DrawArea.dragView.lb;
    }

    protected static Element last() {
        // On an empty label the index is -1 and get throws.
        return label().Elements.get(label().Elements.size() - 1);
    }

    /** Adds an element from the insert tab and returns it. */
    protected Element add(int position) {
        pick(editor, R.id.tab_2, position);
        return last();
    }

    /** Answers the activity started last (a picker or a dialog screen) with the given result. */
    protected int answer(Intent data) {
        // Takes the next unanswered start for a result and feeds data back under its request code,
        // so each call answers exactly one start.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.requestCode;
    }

    /** A system picker (no screen of the app) that answers the given request. */
    protected void pick(int request, Uri file) {
        // Starts a generic content pick under the given request code, then answers it with the
        // file URI as data.
        editor.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), request);
        answer(new Intent().setData(file));
    }

    /** A finger down at (x, y), moved through the given points, then lifted where it stopped. */
    protected static void touch(View view, float x, float y, float... moves) {
        long t = SystemClock.uptimeMillis();
        // All events share the down time t. The moves are stamped 10 ms later and the lift 20 ms
        // later, so the gesture is quick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // moves holds x, y pairs. The lift happens at the last pair, or at the down point when
        // there are none.
        for (int i = 0; i < moves.length; i += 2) {
            x = moves[i];
            y = moves[i + 1];
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /** A finger tap near the element's left edge, clear of the resize handles: it selects it and binds its panel. */
    protected static void tap(Element e) {
        // Example: a 100-wide element at left 10 is touched at x 30, while one 24 wide is touched
        // at x 22. The y is always the vertical middle.
        touch(DrawArea.dragView, e.left + Math.min(20, e.width / 2), e.top + e.height / 2);
    }

    /** Two quick taps, as GestureDetector sees a double tap. */
    protected static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        // Two 50 ms taps at (5, 5), starting 150 ms apart, fall inside GestureDetector's
        // double-tap timeout.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(500);
    }
}

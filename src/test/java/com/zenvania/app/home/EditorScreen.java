package com.zenvania.app.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.view.stv.core.Element;

import org.robolectric.Robolectric;

import java.time.Duration;

/** The label editor as the app opens it (first focus creates the label), and a finger on its views. */
final class EditorScreen {

    static NewActivity open(Intent intent) {
        DrawArea.dragView = null;
        DrawArea.revokeList.clear();
        DrawArea.redoList.clear();
        NewActivity editor = Robolectric.buildActivity(NewActivity.class, intent).setup().windowFocusChanged(true).get();
        idle();
        return editor;
    }

    /** Runs what the main thread has due within the next half second. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Picks item position of a bottom tab (tab_1 label menu, tab_2 insert). */
    static void pick(NewActivity editor, int tabId, int position) {
        editor.findViewById(tabId).performClick();
        editor.gv_tab.performItemClick(null, position, 0);
        idle();
    }

    static Element last() {
        return DrawArea.dragView.lb.Elements.get(DrawArea.dragView.lb.Elements.size() - 1);
    }

    /** A finger down at (x, y), moved through the given points, then lifted where it stopped. */
    static void touch(View view, float x, float y, float... moves) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < moves.length; i += 2) {
            x = moves[i];
            y = moves[i + 1];
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Two quick taps, as GestureDetector sees a double tap. */
    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }
}

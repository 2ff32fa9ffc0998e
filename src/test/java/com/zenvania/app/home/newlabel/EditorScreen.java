package com.zenvania.app.home.newlabel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvania.app.TestSupport;
import com.zenvania.app.global.SqliteHelper;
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

/** The label editor as its users open it: NewActivity with its first label, on a new install. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorScreen {

    ActivityController<NewActivity> controller;
    NewActivity activity;

    @Before
    public void openEditor() throws Exception {
        SqliteHelper.DB = null;
        DrawArea.dragView = null;
        DrawArea.revokeList.clear();
        DrawArea.redoList.clear();
        TestSupport.resetFileProvider();
        controller = Robolectric.buildActivity(NewActivity.class).setup();
        activity = controller.get();
        activity.onWindowFocusChanged(true);
        idle(5);
    }

    @After
    public void closeEditor() {
        controller.pause().stop().destroy();
    }

    static Label label() {
        return DrawArea.dragView.lb;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Adds an element from the insert tab (tab_2) and returns it. */
    Element add(int position) {
        activity.tab_2 = true;
        activity.tab_1 = activity.tab_4 = false;
        activity.onItemClick(null, null, position, 0);
        return label().Elements.get(label().Elements.size() - 1);
    }

    /** Answers the activity started last (a picker or a dialog screen) with the given result. */
    int answer(Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        return started.requestCode;
    }

    /** A system picker (no screen of the app) that answers the given request. */
    void pick(int request, Uri file) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), request);
        answer(new Intent().setData(file));
    }

    /** A finger tap near the element's left edge, clear of the resize handles: it selects it and binds its panel. */
    static void tap(Element e) {
        float x = e.left + Math.min(20, e.width / 2), y = e.top + e.height / 2;
        long t = SystemClock.uptimeMillis();
        DrawArea.dragView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        DrawArea.dragView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(5);
    }
}

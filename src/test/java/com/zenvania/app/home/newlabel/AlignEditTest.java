package com.zenvania.app.home.newlabel;

import static org.junit.Assert.assertEquals;

import com.zenvania.app.R;
import com.zenvania.app.view.stv.core.Element;

import org.junit.Test;

public class AlignEditTest extends EditorScreen {

    private void align(int position) {
        activity.tab_4 = true;
        activity.tab_1 = activity.tab_2 = false;
        activity.onItemClick(null, null, position, 0);
    }

    @Test
    public void multiSelectedElementsAlignToPageAndToTheLastSelected() {
        Element line = add(5);
        Element rect = add(6);
        activity.findViewById(R.id.topiv_multselect).performClick();
        tap(line);
        tap(rect);
        align(0);
        assertEquals(8f, line.left, 0f);
        assertEquals(8f, rect.left, 0f);

        align(6);
        assertEquals(rect.top + rect.height / 2 - line.height / 2, line.top, 0.01f);
    }

    @Test
    public void copyDeleteAndLockActOnTheSelection() {
        Element time = add(8);
        tap(time);
        activity.findViewById(R.id.topiv_lock).performClick();
        assertEquals(1, time.isLock);
        assertEquals(false, activity.time_layout.findViewById(R.id.jia_s).isClickable());

        activity.findViewById(R.id.topiv_lock).performClick();
        activity.tab_1 = true;
        activity.tab_2 = activity.tab_4 = false;
        activity.onItemClick(null, null, 4, 0);
        assertEquals(2, label().Elements.size());
        assertEquals(time.left + 40, label().Elements.get(1).left, 0f);

        activity.findViewById(R.id.topiv_delete).performClick();
        assertEquals(1, label().Elements.size());
    }

    @Test
    public void undoRestoresAndRedoReplaysWithoutTouchingTheHistory() {
        add(0);
        add(5);
        activity.findViewById(R.id.topiv_revoke).performClick();
        assertEquals(1, label().Elements.size());
        label().Elements.get(0).left = 99;

        activity.findViewById(R.id.topiv_revoke).performClick();
        activity.findViewById(R.id.topiv_redo).performClick();
        assertEquals(10f, label().Elements.get(0).left, 0f);
        assertEquals(0, label().isMunSelect);
    }
}

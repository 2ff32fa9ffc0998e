/*
 * Runs the editor's multi-select, align, lock, copy, delete, undo and redo controls on elements
 * added from the insert tab. Outcomes are read from the label that DrawArea shows, with a fresh
 * editor from EditorScreen for each test.
 */
package com.zenvania.app.home.newlabel;

import static org.junit.Assert.assertEquals;

import com.zenvania.app.R;
import com.zenvania.app.view.stv.core.Element;

import org.junit.Test;

public class AlignEditTest extends EditorScreen {

    @Test
    public void multiSelectedElementsAlignToPageAndToTheLastSelected() {
        Element line = add(5);
        Element rect = add(6);
        editor.findViewById(R.id.topiv_multselect).performClick();
        tap(line);
        tap(rect);
        // Item 0 of the align tab must give both selected elements a left of 8.
        pick(editor, R.id.tab_4, 0);
        assertEquals(8f, line.left, 0f);
        assertEquals(8f, rect.left, 0f);

        pick(editor, R.id.tab_4, 6);
        // Item 6 centres line vertically on rect, the last one selected. line.top must equal
        // rect.top + rect.height / 2 - line.height / 2.
        assertEquals(rect.top + rect.height / 2 - line.height / 2, line.top, 0.01f);
    }

    @Test
    public void copyDeleteAndLockActOnTheSelection() {
        Element time = add(8);
        tap(time);
        editor.findViewById(R.id.topiv_lock).performClick();
        // Locking sets isLock to 1 and makes the time panel's jia_s control unclickable.
        assertEquals(1, time.isLock);
        assertEquals(false, editor.time_layout.findViewById(R.id.jia_s).isClickable());

        // Unlocks first; item 4 of the label menu then adds a copy 40 to the right of the element.
        editor.findViewById(R.id.topiv_lock).performClick();
        pick(editor, R.id.tab_1, 4);
        assertEquals(2, label().Elements.size());
        assertEquals(time.left + 40, label().Elements.get(1).left, 0f);

        // Delete then leaves a single element.
        editor.findViewById(R.id.topiv_delete).performClick();
        assertEquals(1, label().Elements.size());
    }

    @Test
    public void undoRestoresAndRedoReplaysWithoutTouchingTheHistory() {
        add(0);
        add(5);
        editor.findViewById(R.id.topiv_revoke).performClick();
        assertEquals(1, label().Elements.size());
        // This change by hand goes into no history. Undo followed by redo must therefore bring
        // back the recorded left of 10 and leave isMunSelect at 0.
        label().Elements.get(0).left = 99;

        editor.findViewById(R.id.topiv_revoke).performClick();
        editor.findViewById(R.id.topiv_redo).performClick();
        assertEquals(10f, label().Elements.get(0).left, 0f);
        assertEquals(0, label().isMunSelect);
    }

    @Test
    public void redoAfterANewEditKeepsTheNewEdit() {
        add(0);
        editor.findViewById(R.id.topiv_revoke).performClick();
        Element line = add(5);
        // An edit made after an undo leaves nothing to redo, so the label keeps only the line.
        editor.findViewById(R.id.topiv_redo).performClick();

        assertEquals(1, label().Elements.size());
        assertEquals(line.type, label().Elements.get(0).type);
    }
}

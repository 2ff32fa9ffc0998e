/*
 * Checks that the editor's attribute panels change the selected element. The tests cover bold text
 * and a font-size step, barcode format and text position, fonts returned by a picker to the table
 * and time panels, and the RFID name from the label panel. answer clicks a panel control, replies
 * to the activity it started with name and value extras, and returns that start's request code.
 */
package com.zenvania.app.home.newlabel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvania.app.R;
import com.zenvania.app.view.stv.core.Barcode1dElement;
import com.zenvania.app.view.stv.core.Element;

import org.junit.Test;

public class AttributePanelsTest extends EditorScreen {

    /** Answers the editor the panel started with the given extras, under its request code. */
    private int answer(View panel, int id, String... extras) {
        panel.findViewById(id).performClick();
        Intent data = new Intent();
        // Extras are read two at a time, as a name followed by its value.
        for (int i = 0; i < extras.length; i += 2) data.putExtra(extras[i], extras[i + 1]);
        return answer(data);
    }

    @Test
    public void textPanelStylesTheSelectedText() {
        Element text = add(0);
        tap(text);
        int index = text.fontIndex;
        editor.mTextlay.findViewById(R.id.iv_bloder).performClick();
        // One jian_s click must raise fontIndex by exactly one.
        editor.mTextlay.findViewById(R.id.jian_s).performClick();

        assertEquals(1, text.fontBlod);
        assertEquals(index + 1, text.fontIndex);
    }

    @Test
    public void oneDimensionalPanelSetsFormatAndTextPosition() {
        Barcode1dElement code = (Barcode1dElement) add(1);
        tap(code);
        ((ViewGroup) editor.mOneCodelay.findViewById(R.id.b1)).getChildAt(2).performClick();
        ((ViewGroup) editor.mOneCodelay.findViewById(R.id.b1dradio)).getChildAt(1).performClick();

        assertEquals(2, code.bformat);
        assertEquals(1, code.textPlace);
    }

    @Test
    public void tableAndTimeFontsComeBackToTheirOwnPanels() {
        Element text = add(0);
        Element table = add(4);
        tap(table);
        // The extras name a font file that does not exist; only familyName is checked.
        answer(editor.mFromlay, R.id.tv_font, "FONT_STRING", "Song", "FONT_PATH", "missing.ttf");
        Element time = add(8);
        tap(time);
        answer(editor.time_layout, R.id.tv_font, "FONT_STRING", "Hei", "FONT_PATH", "missing.ttf");

        assertEquals("Song", table.familyName);
        assertEquals("Hei", time.familyName);
        // The text added first keeps its default content, which shows each answer went to the
        // panel that asked for it.
        assertEquals(editor.getString(R.string.text), text._content);
    }

    @Test
    public void rfidNameFromTheLabelPanelIsKept() {
        int request = answer(editor.label_layout, R.id.tv_now, "new_name", "Tag A");

        // The label panel's tv_now starts its screen under request code 4567.
        assertEquals(4567, request);
        assertEquals("Tag A", label().rfidLabelName);
    }
}

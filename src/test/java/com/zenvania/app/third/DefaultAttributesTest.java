/*
 * Each test starts from TestSupport.newInstall, changes defaults on a settings screen, and
 * destroys that screen through pause, stop and destroy before opening the editor with
 * EditorScreen.open. The editor's next new label or new element is then checked for the changed
 * values, and the @After method closes the editors.
 */
package com.zenvania.app.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.attributes.TextAttributes;
import com.zenvania.app.dialog.NewGapDialog;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.view.stv.core.Barcode1dElement;
import com.zenvania.app.view.stv.core.Barcode2dElement;
import com.zenvania.app.view.stv.core.RectElement;
import com.zenvania.app.view.stv.core.TextElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** A default set on its screen is what the editor's next new label or element of that kind gets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultAttributesTest {

    /**
     * The child at the given index is checked by its view id, as RadioGroup.check expects.
     */
    private static void check(Activity screen, int group, int child) {
        RadioGroup radios = screen.findViewById(group);
        radios.check(radios.getChildAt(child).getId());
    }

    @After
    public void closeEditors() throws InterruptedException {
        EditorScreen.close();
    }

    @Test
    public void aNewTextWithALargerDefaultSizeIsAsWideAsItsGlyphs() throws Exception {
        TestSupport.newInstall();
        ActivityController<TextActivity> text = Robolectric.buildActivity(TextActivity.class).setup();
        // One press of jia_s raises the default text size.
        text.get().findViewById(R.id.jia_s).performClick();
        // The screen is taken through pause, stop and destroy before the editor opens, so the
        // editor sees the changed default.
        text.pause().stop().destroy();

        NewActivity editor = EditorScreen.open(null);
        EditorScreen.pick(editor, R.id.tab_2, 0);
        List<?> elements = DrawArea.dragView.lb.Elements;
        TextElement t = (TextElement) elements.get(elements.size() - 1);
        // The new text's width is 10 plus two font sizes, for example 50 at size 20.
        assertEquals(10 + 2 * t.fontSize, t.width, 0.01f);
        // A height under two font sizes means the text did not wrap onto a second line.
        assertTrue("one line", t.height < 2 * t.fontSize);
    }

    @Test
    public void defaultsSavedOnTheirScreensReachNewLabelsAndElements() throws Exception {
        TestSupport.newInstall();
        ActivityController<LabelSuActivity> label = Robolectric.buildActivity(LabelSuActivity.class).setup();
        // One press of jia_w widens the default label, which the editor later shows as 71.
        label.get().findViewById(R.id.jia_w).performClick();
        label.pause().stop().destroy();

        ActivityController<TextActivity> text = Robolectric.buildActivity(TextActivity.class).setup();
        text.get().findViewById(R.id.jia_s).performClick();
        text.get().findViewById(R.id.text_j).performClick();
        Intent gap = shadowOf(text.get()).getNextStartedActivityForResult().intent;
        assertEquals(NewGapDialog.class.getName(), gap.getComponent().getClassName());
        // The gap screen answers "3" under "new_gap", and the new text's textCellSpace becomes 3.
        shadowOf(text.get()).receiveResult(gap, Activity.RESULT_OK, new Intent().putExtra("new_gap", "3"));
        text.pause().stop().destroy();

        ActivityController<YiActivity> yi = Robolectric.buildActivity(YiActivity.class).setup();
        yi.get().findViewById(R.id.jia_s).performClick();
        ((GridView) yi.get().findViewById(R.id.gv_code)).performItemClick(null, 2, 2);
        yi.pause().stop().destroy();

        ActivityController<ErActivity> er = Robolectric.buildActivity(ErActivity.class).setup();
        // The radio indices 2, 1 and 3 reappear as the new 2D code's encoding 2, blankSpace 1 and
        // errorCorrectionLevel 3.
        check(er.get(), R.id.rg_attrs, 2);
        check(er.get(), R.id.radio3, 1);
        check(er.get(), R.id.radio1, 3);
        er.pause().stop().destroy();

        ActivityController<RectangleActivity> rect = Robolectric.buildActivity(RectangleActivity.class).setup();
        // One width press and the second line type give the new rectangle a stroke of 0.3 and
        // lineType 1.
        rect.get().findViewById(R.id.jia_w).performClick();
        check(rect.get(), R.id.radio1, 1);
        rect.pause().stop().destroy();

        NewActivity editor = EditorScreen.open(null);
        editor.findViewById(R.id.sure).performClick();
        assertEquals(71f, DrawArea.dragView.lb.Width, 0);

        // Positions 0, 1, 2 and 6 add a text, a barcode, a 2D code and a rectangle, so they are
        // the last four elements, in that order.
        for (int position : new int[]{0, 1, 2, 6}) {
            EditorScreen.pick(editor, R.id.tab_2, position);
        }
        List<?> elements = DrawArea.dragView.lb.Elements;
        TextElement t = (TextElement) elements.get(elements.size() - 4);
        assertEquals(5, t.fontIndex);
        assertEquals(3f, t.textCellSpace, 0);
        Barcode1dElement b1 = (Barcode1dElement) elements.get(elements.size() - 3);
        assertEquals(21, b1.fontIndex);
        assertEquals(2, b1.bformat);
        Barcode2dElement b2 = (Barcode2dElement) elements.get(elements.size() - 2);
        assertEquals(2, b2.encoding);
        assertEquals(1, b2.blankSpace);
        assertEquals(3, b2.errorCorrectionLevel);
        RectElement r = (RectElement) elements.get(elements.size() - 1);
        assertEquals(0.3f, r.lineStrokeWidth, 0.001);
        assertEquals(1, r.lineType);
    }

    @Test
    public void resetAfterACustomFontKeepsNoFontFile() throws Exception {
        TestSupport.newInstall();
        ActivityController<TextActivity> text = Robolectric.buildActivity(TextActivity.class).setup();
        text.get().findViewById(R.id.rl_name).performClick();
        Intent font = shadowOf(text.get()).getNextStartedActivityForResult().intent;
        // The font screen answers with a name and a font file path.
        shadowOf(text.get()).receiveResult(font, Activity.RESULT_OK, new Intent().putExtra("FONT_STRING", "Song").putExtra("FONT_PATH", "/fonts/Song.ttf"));
        // Resetting after that must clear the saved font path to "".
        text.get().findViewById(R.id.huifu_textsu).performClick();
        text.pause().stop().destroy();

        TextAttributes saved = (TextAttributes) DetaultLabelInfo.load(RuntimeEnvironment.getApplication(), "attrs_text");
        assertEquals("", saved.fontName.fontPath);
    }

    @Test
    public void aSavedFractionalLabelWidthIsShownWithItsFractionAndKeptWhenItsScreenCloses() throws Exception {
        TestSupport.newInstall();
        // A fractional width is saved directly as the label default.
        DetaultLabelInfo.labelAttributes.Width = 70.5f;
        DetaultLabelInfo.save(RuntimeEnvironment.getApplication(), DetaultLabelInfo.ATTRS_LABEL);
        ActivityController<LabelSuActivity> label = Robolectric.buildActivity(LabelSuActivity.class).setup();
        // The screen shows "70.5", keeping the fraction.
        assertEquals("70.5", ((TextView) label.get().findViewById(R.id.text_w)).getText().toString());
        label.pause().stop().destroy();

        NewActivity editor = EditorScreen.open(null);
        editor.findViewById(R.id.sure).performClick();
        // Closing the screen left 70.5 in place, so the editor's new label is 70.5 wide.
        assertEquals(70.5f, DrawArea.dragView.lb.Width, 0);
    }
}

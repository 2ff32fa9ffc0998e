/*
 * Fills in the new-label form of the editor field inherited from EditorScreen; JUnit runs a
 * superclass's @Before methods before this class's. Each form row opens its own dialog activity
 * for a result. enter types into that dialog's height_et and passes the result back only if the
 * dialog closed, so a refused value shows up as a dialog still open. The form's sure button then
 * builds the label in DrawArea from the values entered.
 */
package com.zenvania.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.view.stv.core.Label;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class NewLabelTest extends EditorScreen {

    @Before
    public void openTheForm() {
        // Item 0 of the first tab shows the new-label form.
        pick(editor, R.id.tab_1, 0);
    }

    /** Taps a form row, types into the dialog it opens and presses sure; a dialog that closes answers the editor. */
    private Activity enter(int row, String value) throws Exception {
        editor.findViewById(row).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        // Rows may open different dialog classes, so the class is loaded from the started intent's
        // component name.
        Class<? extends Activity> type = Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity dialog = Robolectric.buildActivity(type, asked.intent).setup().get();
        ((EditText) dialog.findViewById(R.id.height_et)).setText(value);
        dialog.findViewById(R.id.sure).performClick();
        if (dialog.isFinishing()) {
            shadowOf(editor).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        }
        return dialog;
    }

    @Test
    public void formDialogsGiveTheNewLabelItsNameSizeDirectionAndGap() throws Exception {
        assertEquals(View.VISIBLE, editor.lin_1.getVisibility());
        enter(R.id.ll_name, "Shelf tag");
        enter(R.id.rl_width, "60");
        enter(R.id.rl_height, "30");
        ((RadioGroup) editor.findViewById(R.id.radio1)).getChildAt(1).performClick();
        ((RadioGroup) editor.findViewById(R.id.radio2)).getChildAt(2).performClick();
        // With child 1 of radio1 and child 2 of radio2 checked, sure builds a label whose
        // PrintDirect is 1 and PageType is 2.
        editor.findViewById(R.id.sure).performClick();

        Label label = DrawArea.dragView.lb;
        assertEquals("Shelf tag", label.LabelName);
        assertEquals(60f, label.Width, 0);
        assertEquals(30f, label.Height, 0);
        assertEquals(1, label.printInfo.PrintDirect);
        assertEquals(2, label.printInfo.PageType);
        assertEquals(View.VISIBLE, editor.lin_2.getVisibility());
        assertEquals("60.0", ((TextView) editor.findViewById(R.id.tv_w)).getText().toString());
    }

    @Test
    public void sizeDialogsRefuseEmptyOrOutOfRangeAndReadADecimalComma() throws Exception {
        for (int row : new int[]{R.id.rl_width, R.id.rl_height}) {
            // Empty input keeps the dialog open with one message. The value 9 keeps it open with
            // the range message, so 9 lies outside the range accepted for both width and height.
            assertFalse(enter(row, "").isFinishing());
            assertEquals(editor.getString(R.string.srnfbnwk), ShadowToast.getTextOfLatestToast());
            assertFalse(enter(row, "9").isFinishing());
            assertEquals(editor.getString(R.string.srfw), ShadowToast.getTextOfLatestToast());
        }
        // A comma is read as a decimal point, so 40,5 becomes 40.5.
        enter(R.id.rl_width, "40,5");
        enter(R.id.rl_height, "20,5");
        editor.findViewById(R.id.sure).performClick();
        assertEquals(40.5f, DrawArea.dragView.lb.Width, 0);
        assertEquals(20.5f, DrawArea.dragView.lb.Height, 0);
    }

    @Test
    public void sizeDialogsRefuseALoneDecimalPointWithTheRangeMessage() throws Exception {
        for (int row : new int[]{R.id.rl_width, R.id.rl_height}) {
            // Clears earlier toasts so the message checked is the one this entry raised.
            ShadowToast.reset();
            assertFalse(enter(row, ".").isFinishing());
            assertEquals(editor.getString(R.string.srfw), ShadowToast.getTextOfLatestToast());
        }
    }
}

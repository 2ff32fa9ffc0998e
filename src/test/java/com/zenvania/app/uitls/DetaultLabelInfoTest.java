/*
 * Chooses the third encoding on ErActivity, closes the screen, and expects a second ErActivity to
 * show that choice again.
 */
package com.zenvania.app.uitls;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;

import com.zenvania.app.R;
import com.zenvania.app.attributes.Barcode2dAttriutes;
import com.zenvania.app.third.ErActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Default attributes chosen on their screen are kept in the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class DetaultLabelInfoTest {

    @Test
    public void qrDefaultsChosenOnTheirScreenAreThereNextTime() {
        ActivityController<ErActivity> first = Robolectric.buildActivity(ErActivity.class).setup();
        RadioGroup encoding = first.get().findViewById(R.id.rg_attrs);
        encoding.check(encoding.getChildAt(2).getId());
        first.pause().stop().destroy();
        // Replacing the in-memory 2D barcode defaults with a fresh object means the second screen
        // can show the choice only by reading it back from the stored settings.
        DetaultLabelInfo.barcode2dAttriutes = new Barcode2dAttriutes();

        ErActivity second = Robolectric.buildActivity(ErActivity.class).setup().get();
        RadioGroup again = second.findViewById(R.id.rg_attrs);
        assertEquals(again.getChildAt(2).getId(), again.getCheckedRadioButtonId());
    }
}

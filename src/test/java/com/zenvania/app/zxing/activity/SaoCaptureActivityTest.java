/*
 * Chooses preset row 1 on SaoActivity, opens the scanner it starts, and shows the scanner a QR
 * code of the first cell of spreadsheet row 1. The scanner should then start PrintActivity with
 * the preset's name and that row's cells in extras such as name0 and name6.
 */
package com.zenvania.app.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.zenvania.app.R;
import com.zenvania.app.home.PrintActivity;
import com.zenvania.app.home.SaoActivity;
import com.zenvania.app.uitls.ExcelUtilYanCao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaoCaptureActivityTest {

    @Test
    public void scannedValuePrintsItsRowOnTheChosenPreset() throws Exception {
        SaoActivity sao = Robolectric.buildActivity(SaoActivity.class).setup().get();
        // The camera permission is granted before the click that starts the scan.
        shadowOf(sao.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ListView list = (ListView) sao.findViewById(R.id.hist);
        list.performItemClick(null, 1, 1);
        Intent scan = shadowOf(sao).getNextStartedActivity();
        SaoCaptureActivity activity = Robolectric.buildActivity(SaoCaptureActivity.class, scan).setup().get();
        // Row 1 of the spreadsheet read by ExcelUtilYanCao supplies both the value to scan and the
        // expected print extras.
        List<String> row = ExcelUtilYanCao.readXls(activity).get(1);

        CaptureActivityTest.showFrame(activity, row.get(0));

        Intent print = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(list.getAdapter().getItem(1), print.getStringExtra("name"));
        assertEquals(row.get(0), print.getStringExtra("name0"));
        assertEquals(row.get(6), print.getStringExtra("name6"));
    }
}

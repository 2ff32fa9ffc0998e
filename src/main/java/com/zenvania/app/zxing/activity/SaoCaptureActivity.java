/*
 * Turns a scan into a print: the scanned text and the launching intent's "Name" extra go to a new
 * MoBan, then the screen closes.
 */
package com.zenvania.app.zxing.activity;

import com.zenvania.app.view.stv.core.MoBan;

/**
 * Scans like CaptureActivity and prints the preset ("Name") for the scanned value through MoBan.
 */
public class SaoCaptureActivity extends CaptureActivity {

    @Override
    protected void handleResult(String text) {
        new MoBan(this, text, getIntent().getStringExtra("Name"));
        finish();
    }
}

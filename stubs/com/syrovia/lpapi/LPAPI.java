// Stand-in for the LPAPI device SDK of one label printer model: no printer driver here, so it opens and prints nothing.
package com.syrovia.lpapi;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.os.Bundle;

public class LPAPI {
    public static class Factory {
        public static LPAPI createInstance() {
            return new LPAPI();
        }
    }

    /** No printer can be opened: always false. */
    public boolean openPrinter(BluetoothDevice device) {
        return false;
    }

    /** Nothing is open, so there is nothing to close. */
    public void closePrinter() {
    }

    /** Nothing is printed: always false. */
    public boolean printBitmap(Bitmap bitmap, Bundle params) {
        return false;
    }
}

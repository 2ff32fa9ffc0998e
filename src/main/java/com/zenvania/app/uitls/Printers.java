/*
 * Decides whether a printer name is a supported model by prefix match against the comma-separated
 * "Printers" entry in config.ini, or against a built-in list when that entry is empty.
 */
package com.zenvania.app.uitls;

import android.content.Context;

public class Printers {

    public String[] printerList = {};

    public  Printers(Context context) {
        String printersstr = AssetsReader.getConfig(context, "config.ini", "Printers", "");
        if(printersstr.isEmpty())
            printersstr =  "T10,KP50,D10,D20,M4,D60,IT-3600,IT_3600,T60" ;


        printerList = printersstr.split(",");
    }

    public boolean findTargetPrinter(String printername) {
        for (String p : printerList) {
            // Matches by prefix: "D20-A1" matches "D20", but "XD20" matches nothing.
            if (printername.startsWith(p)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Applies the user's choice from the print error dialog to the shared state of a PrintHelper and
 * its print loop.
 */
package com.zenvania.app.printer;

import android.content.DialogInterface;

class PrintErrorListener implements DialogInterface.OnClickListener {

    private final PrintHelper printHelper;

    PrintErrorListener(PrintHelper printHelper) {
        this.printHelper = printHelper;
    }

    // 0: stop printing, 1: continue, 2: skip the current page
    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case 0:
                printHelper.stopPrint = true;
                printHelper._dialog.dismiss();
                break;

            case 1:

                break;


            case 2:
                PrintHelper.currentPrintIndex++;
                break;


        }

        dialog.dismiss();
        PrintHelper.errorDialog = null;
        // Clearing the pause flag ends the busy-wait in printExcute, which then stops if stopPrint
        // was set in case 0.
        printHelper.ispuseprint = false;

    }

}

// Stand-in for the wevey selector dialog library: the listener type of NormalAlertDialog's two buttons.
package com.wevey.selector.dialog;

import android.view.View;

public interface DialogInterface {
    interface OnLeftAndRightClickListener<T> {
        void clickLeftButton(T dialog, View view);

        void clickRightButton(T dialog, View view);
    }
}

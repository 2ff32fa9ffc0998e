package com.zenvania.app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zenvania.app.R;

/**
 * Asks to confirm the hint text; the listener hears true for confirm and false for cancel.
 */
public class HintDialog extends DialogFragment {

    private String hintContent;
    private OnHintDialogListener mListener;

    public interface OnHintDialogListener {
        void confirm(boolean found);
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setOnHintDialogListener(OnHintDialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(hintContent)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.confirm(true);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.confirm(false);
                    }
                })
                .create();
    }
}

package com.zenvania.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zenvania.app.R;

/**
 * Progress dialog with a message: a horizontal spot bar (theme 1, the default) or a circle
 * (theme 2).
 */
public class NewProgressDialog extends Dialog {

    public static final int THEME_HORIZONTAL_SPOT = 1;
    public static final int THEME_CIRCLE_PROGRESS = 2;

    private final TextView mMessageView;

    public NewProgressDialog(Context context, String message) {
        this(context, message, THEME_HORIZONTAL_SPOT);
    }

    public NewProgressDialog(Context context, String message, int theme) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(theme == THEME_CIRCLE_PROGRESS ? R.layout.view_xprogressdialog_circle_progress
                : R.layout.view_xprogressdialog_spot);
        mMessageView = (TextView) findViewById(R.id.message);
        mMessageView.setText(message);
    }

    public TextView getMessageView() {
        return mMessageView;
    }
}

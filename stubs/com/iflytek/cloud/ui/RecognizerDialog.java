// Stand-in for the iFlytek cloud speech SDK (MSC): the speech input dialog; with no recognizer it shows and reports an error.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {
    private static final String NO_RECOGNIZER = "No speech recognizer is present: the cloud speech service is not part of this build";

    private RecognizerDialogListener listener;

    /** The second argument (an init listener, null in the app) has nothing to report to here. */
    public RecognizerDialog(Context context, Object initListener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText(NO_RECOGNIZER);
        root.addView(message);
        // The app looks this line up by its tag and sets its text.
        TextView link = new TextView(context);
        link.setTag("textlink");
        link.setText("Speech input");
        root.addView(link);
        setContentView(root);
    }

    /** With no recognizer, no parameter is used. */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        listener.onError(new SpeechError(NO_RECOGNIZER));
    }
}

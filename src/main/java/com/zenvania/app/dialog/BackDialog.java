/*
 * Builds the exit prompt for the label editor, with three choices: keep editing, save then quit,
 * or quit without saving. Builder.create inflates the layout, stores the new dialog in a static
 * field and wires every button to the Builder itself, so onClick relies on create having run
 * first. Both quit paths act only when the context is a NewActivity. They finish it and then end
 * the whole process 200 ms later on the calling thread's looper.
 */
package com.zenvania.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.Util;
import com.zenvania.app.uitls.AppUtil;
import com.zenvania.app.uitls.BitmapUtils;

public class BackDialog extends Dialog {

    /**
     * Holds the most recently created instance. The "think" button dismisses whatever this points
     * to, so creating a second dialog makes the first one's button dismiss the new one.
     */
    private static BackDialog dialog;

    public BackDialog(@NonNull Context context) {
        super(context);
    }

    public BackDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Uses the dialog_live style and returns the dialog without showing it, so the caller must
         * call show.
         */
        public BackDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new BackDialog(mContext, R.style.dialog_live);
            View layout = inflater.inflate(R.layout.dialog_back, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            initView(layout);
            return dialog;
        }

        private void initView(View layout) {
            TextView think = layout.findViewById(R.id.think);
            TextView save = layout.findViewById(R.id.save);
            TextView noSave = layout.findViewById(R.id.noSave);

            think.setOnClickListener(this);
            save.setOnClickListener(this);
            noSave.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the three buttons wired in initView reach here. A context that is not a
            // NewActivity makes both quit choices do nothing.
            switch (v.getId()) {
                case R.id.noSave:
                    if (mContext instanceof NewActivity) {
                        // Clears the static dragged-view reference before the activity finishes.
                        DrawArea.dragView = null;
                        ((NewActivity) mContext).finish();
                        // The 200 ms delay lets finish start before System.exit ends the process.
                        // The Handler is bound to the current thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 200);
                    }
                    break;
                case R.id.save:
                    if (mContext instanceof NewActivity) {
                        // Deselects first so the bitmap captured next shows the unselected state.
                        DrawArea.dragView.setUnSelected();
                        Bitmap bitmap = AppUtil.getBitmapFromView(DrawArea.dragView);
                        // The captured image is stored as Base64 text together with the view's lb
                        // value.
                        Util.saveLabel(((NewActivity) mContext), BitmapUtils.bitmapToBase64(bitmap), DrawArea.dragView.lb);
                        ((NewActivity) mContext).finish();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 200);
                    }
                    break;
                case R.id.think:
                    dialog.dismiss();
                    break;
            }
        }
    }
}

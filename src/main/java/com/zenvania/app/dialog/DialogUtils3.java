/*
 * Builds and shows a confirm/cancel prompt in its constructor, so creating an instance is the
 * whole call. An empty title or button label keeps the layout's own text. Each button dismisses
 * the dialog first and then calls the matching listener method; the listener may be null.
 */
package com.zenvania.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvania.app.R;

public class DialogUtils3 {
    private final MyDialog dialog;

    public DialogUtils3(Context context, final String ok, final String cancle,
                        final String tittle, final String message, final OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_default3, null);
        // 创建Dialog并设置样式主题
        dialog = new MyDialog(context, 0, 0, view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_message = (TextView) view.findViewById(R.id.back_message);
        TextView tv_tittle = (TextView) view.findViewById(R.id.back_title);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_confirm);
        tv_message.setText(message);
        btn_cancel.setBackgroundResource(R.drawable.bg_dailog_cancel_bg);
        btn_ok.setBackgroundResource(R.drawable.bg_dailog_determine_bg);

        // TextUtils.isEmpty treats null the same as "", so the null cancel label from the
        // five-argument constructor keeps the layout's text.
        if (!TextUtils.isEmpty(tittle)) tv_tittle.setText(tittle);
        if (!TextUtils.isEmpty(ok)) btn_ok.setText(ok);
        if (!TextUtils.isEmpty(cancle)) btn_cancel.setText(cancle);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.dismiss();
                }
                if (listener != null){
                listener.onClickCancelListener();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.dismiss();
                }
                if (listener != null){
                    listener.onClickListener();
                }
            }
        });

        dialog.show();
    }

    /**
     * Only the confirm callback must be implemented. The cancel callback does nothing unless it is
     * overridden.
     */
    public abstract static class OnClickListener {
        public abstract void onClickListener();
        public void onClickCancelListener(){
        }
    }
    /**
     * Passes null for the cancel label, so the layout's cancel text stays.
     */
    public DialogUtils3(Context context, final String ok,
                        final String tittle, final String message, final OnClickListener listener) {
        this(context, ok, null, tittle, message, listener);
    }
}

/*
 * Builds and shows a picture-source dialog with take photo, album and cancel. The constructor
 * inflates the layout, wraps it in MyDialog, wires four click targets and calls show, so
 * constructing the object is all a caller does. Take photo and album first notify the listener and
 * then dismiss. Tapping the rl_select_image area or cancel only dismisses.
 */
package com.zenvania.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvania.app.R;

public class SelectImageDialog {

    /**
     * Assigned once in the constructor; every click handler captures this same instance and
     * dismisses it.
     */
    private final MyDialog dialog;

    public SelectImageDialog(Context context, final OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_select_image, null);
        dialog = new MyDialog(context, 0, 0, view, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true); //点击外部隐藏
        // A tap on the rl_select_image container closes the dialog without calling the listener,
        // the same as the cancel button.
        view.findViewById(R.id.rl_select_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case both choice buttons only close the
                // dialog.
                if (listener != null) {
                    listener.onTakePhotoClickListener();
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClickListener();
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Shown at the end of the constructor, after all handlers are attached, so no tap can
        // reach an unwired button.
        dialog.show();
    }

    public interface OnClickListener {
        /**
         * 相机拍照点击事件
         */
        void onTakePhotoClickListener();

        /**
         * 相册点击事件，添加图片
         */
        void onAlbumClickListener();

    }
}

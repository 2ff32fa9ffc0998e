/*
 * A DialogFragment holding a text field and three choices, which reports the chosen one through a
 * listener as an int code. The content string and the field mirror each other. init copies content
 * into the field and then registers the fragment as its TextWatcher, so each edit writes the text
 * back. onClick maps tv_text to 1, tv_one to 2 and tv_qr to 3, and none of the choices dismisses
 * the dialog here.
 */
package com.zenvania.app.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvania.app.R;

public class ZxingHintDialog extends DialogFragment implements View.OnClickListener, TextWatcher {

    private TextView tv_qr;
    private TextView tv_text;
    private TextView tv_one;
    private EditText et_content;
    private OnHintDialogListener mListener;
    /**
     * Starts as "" so the field is empty when setContent is never called.
     */
    private String content = "";

    /**
     * Receives the whole current text on each edit, so getContent matches the field once init has
     * run.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        content = s.toString();
    }

    public String getContent() {
        return content;
    }

    /**
     * Reaches the field only when called before onCreateView, because init reads content once. A
     * later call changes what getContent returns but not the visible text.
     */
    public void setContent(String content) {
        this.content = content;
    }

    protected void init() {
        // The text is set before the watcher is added, so this setText does not trigger
        // onTextChanged.
        et_content.setText(getContent());
        et_content.addTextChangedListener(this);
    }

    public void setOnHintDialogListener(OnHintDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * 生成有事件通知的监听器
     */
    public interface OnHintDialogListener {
        /**
         * type is 1 for tv_text, 2 for tv_one and 3 for tv_qr.
         */
        void generate(int type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_zxing_hint, container);
        tv_qr = (TextView) view.findViewById(R.id.tv_qr);
        tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_one = (TextView) view.findViewById(R.id.tv_one);
        et_content = (EditText) view.findViewById(R.id.et_content);
        tv_qr.setOnClickListener(this);
        tv_text.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        init();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                // With no listener set, a tap on any choice does nothing.
                if (mListener != null) {
                    mListener.generate(2);
                }
                break;
            case R.id.tv_text:
                if (mListener != null) {
                    mListener.generate(1);
                }
                break;
            case R.id.tv_qr:
                if (mListener != null) {
                    mListener.generate(3);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}

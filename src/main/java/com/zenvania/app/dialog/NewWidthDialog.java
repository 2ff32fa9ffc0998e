/*
 * An activity used as a dialog that asks for a new width and returns it as text. It reuses the
 * dialog_height layout with the width texts, limits typed keys to the characters of the
 * filter_vsize resource, and pre-fills the field from the "width" extra. After 500 ms it focuses
 * the field, selects all and shows the keyboard. On sure, commas become points, and empty,
 * unparsable or out-of-range values are rejected with a toast. A value that passes is returned
 * under NEW_WIDTH with RESULT_OK, while cancel finishes without a result.
 */
package com.zenvania.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;

/**
 * 修改新宽度
 *
 */

public class NewWidthDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the result extra. Its value is the normalized text, not a parsed number, so an input
     * of "12,5" comes back as "12.5".
     */
    public static final String NEW_WIDTH = "NEW_WIDTH";
    private EditText et_height;
    private TextView cancal;
    private TextView sure;

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.ll_new_name_dialog);
        et_height = (EditText) findViewById(R.id.height_et);
        TextView tv_1 = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_1.setText(getString(R.string.new_width));
        tv_2.setText(getString(R.string.new_width_tv));
        et_height.setHint(getString(R.string.new_width_et));
        // The key listener only filters typed input, so the text placed by setText on the next
        // line is not checked against filter_vsize.
        et_height.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.filter_vsize)));
        et_height.setText(getIntent().getStringExtra("width"));
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        setFinishOnTouchOutside(true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.selectAll();
                InputMethodManager imm = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_height, 0);
            }
        }, 500);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_height;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                String height = et_height.getText().toString().trim();
                // Holds the trimmed text with commas turned into points; this form is both
                // validated and returned.
                String replaceAll="";
                //将逗号替换为小数点
                if (height.contains(",")){
                    // Every comma is replaced, so "12,5" becomes "12.5", while "1,2,3" becomes
                    // "1.2.3", which parseFloat then rejects.
                    replaceAll = height.replace(",", ".");
                }else {
                    replaceAll = et_height.getText().toString().trim();
                }
                if (TextUtils.isEmpty(replaceAll)) {
                    Toast.makeText(mContext, getResources().getString(R.string.srnfbnwk),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepts only values above 9 and at most 900; 9 is rejected and 900 is accepted.
                // Text that is not a number, such as a lone ".", is rejected with the same
                // message.
                float width;
                try {
                    // Float.parseFloat also accepts a sign and exponent forms, so "1e2" would
                    // parse as 100 if the allowed keys let it be typed.
                    width = Float.parseFloat(replaceAll);
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, getResources().getString(R.string.srfw),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, "9.5" passes, while "9" and "900.1" are rejected.
                if (width<=9||width>900){
                    Toast.makeText(mContext, getResources().getString(R.string.srfw),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The string is stored rather than the float, so "0012.50" is returned exactly as
                // typed.
                intent.putExtra(NEW_WIDTH, replaceAll);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}

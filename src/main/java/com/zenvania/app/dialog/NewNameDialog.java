/*
 * An activity used as a dialog that lets the user edit a name and hands the result back to the
 * starting activity. initViews fills the shared dialog_height layout with the name texts and
 * pre-fills the field from the "name" extra. After 500 ms it focuses the field, selects all of it
 * and shows the soft keyboard. Cancel finishes without a result. Sure trims the text, rejects an
 * empty value with a toast, and otherwise finishes with RESULT_OK and the name under NEW_NAME.
 */
package com.zenvania.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;

/**
 * 修改新名字
 *
 */

public class NewNameDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the result extra that holds the trimmed name.
     */
    public static final String NEW_NAME = "new_name";
    private EditText et_height;
    private TextView cancal;
    private TextView sure;

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.ll_new_name_dialog);
        et_height = (EditText) findViewById(R.id.height_et);
        TextView tv_1 = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_1.setText(getString(R.string.new_name));
        tv_2.setText(getString(R.string.new_name_tv));
        et_height.setHint(getString(R.string.new_name_et));
        // The filter is installed before setText, so a "name" extra longer than 100 characters is
        // also cut to 100, since TextView applies its input filters to text set in code.
        et_height.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // If the extra is absent, getStringExtra returns null and the field starts empty.
        et_height.setText(getIntent().getStringExtra("name"));
        et_height.setSingleLine(false);
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        setFinishOnTouchOutside(true);
        // Focus and keyboard are deferred by 500 ms. Because selectAll runs first, the first
        // keystroke replaces the pre-filled name instead of appending to it.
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
                // Trimming makes input of only spaces count as empty, so it takes the toast branch
                // below.
                String name = et_height.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(mContext, getResources().getString(R.string.srnfbnwk),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(NEW_NAME, name);
                // The result is set before finish(). On the cancel path no result is set, so the
                // caller receives RESULT_CANCELED.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

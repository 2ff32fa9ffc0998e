/*
 * An activity used as a dialog that asks for a print page entry and returns it. It reuses the
 * dialog_height layout with the print texts, and the field starts empty. Unlike the name and width
 * dialogs, it does not schedule focus or the keyboard. Sure trims the text, rejects an empty value
 * with a toast, and otherwise finishes with RESULT_OK and the text under PRINT_NAME. Cancel
 * finishes without a result.
 */
package com.zenvania.app.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;

public class PrintPageDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the result extra holding the trimmed page text. The text is not parsed or
     * range-checked here, so any non-empty entry is passed back.
     */
    public static final String PRINT_NAME = "print_name";
    private EditText et_height;
    private TextView cancal;
    private TextView sure;

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.ll_new_name_dialog);
        et_height = (EditText) findViewById(R.id.height_et);
        TextView tv_1 = (TextView) findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_1.setText(getString(R.string.print));
        tv_2.setText(getString(R.string.print_page_tv));
        et_height.setHint(getString(R.string.print_page_ed));
        cancal = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        cancal.setOnClickListener(this);
        sure.setOnClickListener(this);
        setFinishOnTouchOutside(true);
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
                // Trimmed, so input of only spaces counts as empty and is refused.
                String page = et_height.getText().toString().trim();
                if (TextUtils.isEmpty(page)) {
                    Toast.makeText(mContext, getResources().getString(R.string.srnfbnwk),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(PRINT_NAME, page);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

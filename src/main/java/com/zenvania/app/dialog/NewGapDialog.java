/*
 * Runs as a dialog-styled activity that asks for a gap value, with fixed texts from resources and
 * no starting value. Confirm requires trimmed text that FormatUtil.isNum accepts and returns it
 * under NEW_GAP with RESULT_OK. Cancel, or a touch outside, finishes with no result set.
 */
package com.zenvania.app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.uitls.FormatUtil;

/**
 * 编辑自定义digital edit弹出框
 * 
 *
 */
public class NewGapDialog extends BaseActivity implements View.OnClickListener {

	private EditText et_height;
	
	private TextView cancal;
	private TextView sure;
	public static final String NEW_GAP = "new_gap";
	
	@Override
	protected void initViews() {
		super.setTranslucent(R.id.ll_new_name_dialog);

		// height的输入框
		et_height = (EditText) findViewById(R.id.height_et);
		TextView t1=(TextView) findViewById(R.id.tv_1);
		TextView t2=(TextView) findViewById(R.id.tv_2);
		t1.setText(getResources().getString(R.string.text_set3));
		t2.setText(getString(R.string.new_height_tv));
		// Unlike NewHeightDialog, the field keeps the layout's input type and the keyboard is not
		// opened automatically.
		et_height.setHint(getResources().getString(R.string.qsrzfjj));

		cancal=(TextView) findViewById(R.id.cancel);
		sure=(TextView) findViewById(R.id.sure);
		// 设置监听
		cancal.setOnClickListener(this);
		sure.setOnClickListener(this);
		
		setFinishOnTouchOutside(true);
		
	}
	@Override
	protected void initData() {

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.dialog_height;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		
		case R.id.sure:
			String str = et_height.getText().toString().trim();
            
        	if(TextUtils.isEmpty(str)){
        		Toast.makeText(mContext, getResources().getString(R.string.srnfbnwk), Toast.LENGTH_SHORT).show();
        		break;
			}
            
            // There is no range check here, so any text isNum accepts is returned as typed.
            if(!FormatUtil.isNum(str)){
            	Toast.makeText(mContext, getResources().getString(R.string.srfw), Toast.LENGTH_SHORT).show();
        		break;
			}
			Intent data = new Intent();
			data.putExtra(NEW_GAP, str);
			setResult(Activity.RESULT_OK, data);

			finish();

			break;
		}
	}
	


}

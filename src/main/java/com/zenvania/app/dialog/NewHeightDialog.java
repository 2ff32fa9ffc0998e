/*
 * Runs as a dialog-styled activity that edits a height, starting from the "height" extra. A key
 * filter limits which characters can be typed, and after 300 ms the field is focused, its text
 * selected and the keyboard opened. Confirm turns commas into dots and requires a number above 9
 * and at most 900. It then returns the normalised text under NEW_HEIGHT with RESULT_OK.
 */
package com.zenvania.app.dialog;

import android.app.Activity;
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
 * 编辑自定义digital edit弹出框
 * 
 *
 */
public class NewHeightDialog extends BaseActivity implements View.OnClickListener {

	private EditText et_height;
	
	private TextView cancal;
	private TextView sure;
	public static final String NEW_HEIGHT = "new_height";
	
	@Override
	protected void initViews() {
		super.setTranslucent(R.id.ll_new_name_dialog);

		// height的输入框
		et_height = (EditText) findViewById(R.id.height_et);
		TextView t1=(TextView) findViewById(R.id.tv_1);
		TextView t2=(TextView) findViewById(R.id.tv_2);
		t1.setText(getString(R.string.new_height));
		t2.setText(getString(R.string.new_height_tv));
		et_height.setHint(getString(R.string.new_height_et));
		
		// Restricts typed characters to those in R.string.filter_vsize; text that still does
		// not parse as a number is rejected below.
		et_height.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.filter_vsize)));
	
		// A missing extra gives null, which leaves the field empty.
		et_height.setText(getIntent().getStringExtra("height"));
		cancal=(TextView) findViewById(R.id.cancel);
		sure=(TextView) findViewById(R.id.sure);
		// 设置监听
		cancal.setOnClickListener(this);
		sure.setOnClickListener(this);
		
		setFinishOnTouchOutside(true);

		new Handler().postDelayed(new Runnable() {
			public void run() {

				et_height.setFocusable(true);
				et_height.setFocusableInTouchMode(true);
				et_height.requestFocus();
				et_height.selectAll();
				InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_height, 0);
			}

		}, 300);
		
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
			// Commas become dots, so "12,5" parses as 12.5 and is returned as "12.5".
			String str=et_height.getText().toString().trim().replace(",", ".");
            
        	if(TextUtils.isEmpty(str)){
        		Toast.makeText(mContext, getResources().getString(R.string.srnfbnwk), Toast.LENGTH_SHORT).show();
        		break;
			}
            
        	{
        		// Text that the key filter allows but that is not a number, such as ".", is refused
        		// with the range message.
        		Float aFloat;
        		try {
        			aFloat=Float.parseFloat(str);
        		} catch (NumberFormatException e) {
        			Toast.makeText(mContext, getResources().getString(R.string.srfw), Toast.LENGTH_SHORT).show();
        			break;
        		}
        	// Accepts values in the range (9, 900]: 9 is refused, 9.5 and 900 pass, and 900.1 is
        	// refused. The break leaves the switch, so the dialog stays open.
        	if(aFloat<=9||aFloat>900){
            	Toast.makeText(mContext, getResources().getString(R.string.srfw), Toast.LENGTH_SHORT).show();
            	break;
            }
            }
			Intent data = new Intent();
			// Returns the string rather than the parsed float, so "050" comes back exactly as
			// typed.
			data.putExtra(NEW_HEIGHT, str);
			setResult(Activity.RESULT_OK, data);

			finish();

			break;
		}
	}
	


}

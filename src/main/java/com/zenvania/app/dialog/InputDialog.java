/*
 * Runs as a dialog-styled activity that edits one value passed in through the intent and returns
 * it. initViews reads the title, label, hint, starting text, a check mode and an input type from
 * the extras. After 300 ms it focuses the field, selects its text and opens the keyboard. Confirm
 * rejects empty text, and in mode 1 also text that FormatUtil.isNum refuses, then returns the
 * trimmed text under RETRUN_VALUE with RESULT_OK. Cancel finishes with no result set.
 */
package com.zenvania.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
public class InputDialog extends BaseActivity implements View.OnClickListener {

	private EditText et_height;
	
	private TextView cancal;
	private TextView sure;
	/**
	 * Extra key the caller reads from the result intent.
	 */
	public static final String RETRUN_VALUE = "return_value";
	
	/**
	 * 检查模式，0: any,1: num
	 */
	int checkMode = 0;
	/**
	 * 0: number
	 * 1: text
	 */
	int munInputType=0;


	@Override
	protected void initViews() {
		super.setTranslucent(R.id.ll_new_name_dialog);
		// 获取到intent
		Intent intent = getIntent();
		String title=intent.getStringExtra("title");
		String tvStr=intent.getStringExtra("tag");
		String hint=intent.getStringExtra("hint");
		String content=intent.getStringExtra("content");
		// Missing extras default to 0, which means no numeric check and a number-only input type.
		checkMode = intent.getIntExtra("mode",0);
		munInputType = intent.getIntExtra("numinput",0);

		// height的输入框
		et_height = (EditText) findViewById(R.id.height_et);
		if(munInputType == 1){
			// Free text uses a multi-line text type; other modes get the numeric type below.
			et_height.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
		TextView t1=(TextView) findViewById(R.id.tv_1);
		TextView tv_tag=(TextView) findViewById(R.id.tv_2);
		t1.setText(title);
		tv_tag.setText(tvStr);
		et_height.setHint(hint);
		et_height.setText(content);
		// Any numinput other than 1, such as 0 or 2, gets TYPE_CLASS_NUMBER here.
		if(munInputType != 1){
			et_height.setInputType(InputType.TYPE_CLASS_NUMBER);//设置只能输入数字在编辑框
		}

		cancal=(TextView) findViewById(R.id.cancel);
		sure=(TextView) findViewById(R.id.sure);
		// 设置监听
		cancal.setOnClickListener(this);
		sure.setOnClickListener(this);
		
		setFinishOnTouchOutside(true);

		// Delayed by 300 ms so the window is showing before focus and the soft keyboard are
		// requested.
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
			String str=et_height.getText().toString().trim();
            
        	// Text that is empty after trimming, such as "   ", shows a message and keeps the
        	// dialog open.
        	if(TextUtils.isEmpty(str)){
        		Toast.makeText(mContext, getResources().getString(R.string.srnfbnwk), Toast.LENGTH_SHORT).show();
        		break;
			}
            
            if(checkMode == 1 && !FormatUtil.isNum(str)){
            	Toast.makeText(mContext, getResources().getString(R.string.srfw), Toast.LENGTH_SHORT).show();
        		break;
            }

			Intent data = new Intent();
			data.putExtra(RETRUN_VALUE, str);
			setResult(Activity.RESULT_OK, data);

			finish();

			break;
		}
	}


}

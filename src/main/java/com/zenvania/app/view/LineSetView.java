/*
 * A row or column setting control that shows an index label and a whole-number value with plus and
 * minus buttons, with labels chosen by the type passed at construction. The value starts at 1. The
 * buttons and a double-tap dialog change it and report each result through
 * OnNumberChangedListener. The shown number changes only through setCurrentNum. Touches go to a
 * GestureDetector whose double-tap listener opens the dialog.
 */
package com.zenvania.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvania.app.R;

import java.text.DecimalFormat;

public class LineSetView extends RelativeLayout implements OnClickListener{
	private Context context;
	private TextView tv_index, tv_number, tv_row_colum, tv_h_w;
	private ImageView iv_jia, iv_jian;
	private String index;
	/**
	 * The minus button and the dialog check keep this at 1 or more, but setCurrentNum stores any
	 * value it is given.
	 */
	private int currentNum = 1;
	/**
	 * Expected to be TYPE_ROW or TYPE_COLUM; any other value gets the column labels and the column
	 * dialog texts.
	 */
	private int rowOrColum = TYPE_ROW;
	
	private GestureDetector mGestureDetector;
	
	//行
	public static final int TYPE_ROW = 1;
	//列
	public static final int TYPE_COLUM  =2;
	
	
	public LineSetView(Context context, int typr) {
		this(context, null, typr);
	}
	
	public LineSetView(Context context, AttributeSet attrs, int type) {
		this(context, attrs, 0, type);
	}

	
	public LineSetView(Context context, AttributeSet attrs, int defStyle, int type) {
		super(context, attrs, defStyle);
		this.context = context;
		MyGestureDetector mMyGestureDetector =  new MyGestureDetector();  
        // The base listener does nothing, so only the double-tap listener set next does any work.
        mGestureDetector = new GestureDetector(context, new SimpleOnGestureListener());  
        mGestureDetector.setOnDoubleTapListener(mMyGestureDetector);  
        this.rowOrColum = type;
		View view = LayoutInflater.from(context).inflate(R.layout.line_set_view, this, true);
		tv_index = (TextView) view.findViewById(R.id.tv_index);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
		iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
		tv_row_colum = (TextView) view.findViewById(R.id.tv_row_colum);
		tv_h_w = (TextView) view.findViewById(R.id.tv_h_w);
		if(rowOrColum == TYPE_ROW) {
			tv_row_colum.setText(context.getString(R.string.row));
			tv_h_w.setText(context.getString(R.string.height));
		} else {
			tv_row_colum.setText(context.getString(R.string.colum));
			tv_h_w.setText(context.getString(R.string.width));
		}
		// index is null until setIndex is called, so at construction the label keeps its layout
		// text.
		if(!TextUtils.isEmpty(index)) 
			tv_index.setText(index);
		tv_number.setText(String.valueOf(currentNum));
		iv_jia.setOnClickListener(this);
		iv_jian.setOnClickListener(this);
	}
	
	/**
	 * 监听手势
	 */
	 private class MyGestureDetector implements OnDoubleTapListener {  
	        /**
	         * Builds a fresh dialog on each double tap, prefilled with the number currently shown.
	         * Confirming with a whole number of 1 or more stores it, notifies the listener and
	         * closes the dialog.
	         */
	        @Override  
	        public boolean onDoubleTap(MotionEvent e) {// 双击  
	           //行： 1 
	            //列：2 
	        	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				final View view = View.inflate(getContext(), R.layout.dialog_height, null);
				builder.setView(view);
				builder.setCancelable(true);
				final android.app.AlertDialog dialog = builder.create();
				TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
				TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
				if(rowOrColum == TYPE_ROW) {
					tv_1.setText("设置行高");
					tv_2.setText("请输入行高");
				} else {
					tv_1.setText("设置列宽");
					tv_2.setText("请输入列宽");
				}
				final EditText et_height = (EditText) view.findViewById(R.id.height_et);
				et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				et_height.setSingleLine(false);
				et_height.setGravity(Gravity.TOP);
				et_height.setText(tv_number.getText().toString());
				// The field starts as multi-line text and only after 300 ms becomes a single-line
				// number field, takes focus, shows the keyboard and selects all, so typing
				// replaces the old value.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						et_height.setFocusable(true);
						et_height.setFocusableInTouchMode(true);
						et_height.requestFocus();
						et_height.setSingleLine(true);
						et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
						InputMethodManager imm = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et_height, 0);
						et_height.selectAll();
					}
				}, 300);
				TextView cancel = (TextView) view.findViewById(R.id.cancel);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				TextView sure = (TextView) view.findViewById(R.id.sure);
				sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						String textStr = et_height.getText().toString();
						// Empty input keeps the dialog open with an error.
						if(TextUtils.isEmpty(textStr)) {
							//输入为空
							et_height.setError("输入不能为空");
						} else {
							//确定
							int value;
							// Example: "12" gives 12. "2.5" passes Float.parseFloat but fails
							// Integer.parseInt, so value becomes 0 and the error is shown. The
							// formatted string is discarded.
							try {
								DecimalFormat format = new DecimalFormat("0");
								format.format(Float.parseFloat(textStr));
								// Text that is not a whole number or that overflows int is
								// rejected, and like the minus button the value stays at 1 or more.
								value = Integer.parseInt(textStr);
							} catch (NumberFormatException ex) {
								value = 0;
							}
							if (value < 1) {
								et_height.setError("请输入有效的数值");
								return;
							}
							// Unlike the buttons, the dialog stores the value even when no
							// listener is set.
							currentNum = value;
							if (mListener != null) {
								mListener.crease(currentNum);
							}
							dialog.dismiss();
						}
					}
				});
				dialog.show();
	            // Returning false leaves the event unconsumed; onTouchEvent ignores the detector's
	            // result anyway.
	            return false;  
	        }  
	  
	        @Override  
	        public boolean onDoubleTapEvent(MotionEvent e) {// 双击间隔中发生的动作。指触发onDoubleTap以后，在双击之间发生的其它动作，包含down、up和move事件  
	     
	            return false;  
	        }  
	  
	        @Override  
	        public boolean onSingleTapConfirmed(MotionEvent e) {// 单击确认，即很快的按并松开  
	   
	            return false;  
	        }  
	    }  
	
	@Override
	public void onClick(View v) {
		// With no listener, button taps leave currentNum unchanged.
		if (mListener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_jia:
			currentNum = currentNum + 1;
			break;

		case R.id.iv_jian:
			// Minus stops at 1: at 1, currentNum - 1 is 0, so the value stays 1.
			if (currentNum - 1 > 0) {
				currentNum = currentNum - 1;
			}
			break;
		default:
			break;
		}
		// Every click is reported, including a minus at 1, which sends 1 again unchanged.
		mListener.crease(currentNum);
	}
	
	public interface OnNumberChangedListener {
		/**
		 * Receives the new value after a button click or a dialog confirmation.
		 */
		void crease(int currentNum);
	}
	
	
	private OnNumberChangedListener mListener;
	
	public void setOnNumberChangedListener(OnNumberChangedListener listener) {
		mListener = listener;
	}
	
	public void setIndex(String index) {
		this.index = index;
		tv_index.setText(this.index);
	}
	
	/**
	 * Throws NumberFormatException if setIndex was never called or was given non-numeric text.
	 */
	public int getIndex() {
		return Integer.parseInt(index);
	}
	
	/**
	 * Stores the value at once but posts the label update to the UI thread, so callers on any
	 * thread can use it. The context must be an Activity, or the cast throws ClassCastException.
	 */
	public void setCurrentNum(final int currentNum) {
		this.currentNum = currentNum;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				tv_number.setText(String.valueOf(currentNum));
			}
		});
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {// 让GestureDetector响应触碰事件  
        mGestureDetector.onTouchEvent(event);  
        return true;  
    }  
}

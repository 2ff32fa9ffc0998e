/*
 * Drives the property panel for a rectangle element: it copies the bound element's position, size,
 * line width, fill, print flag and line style into the panel's widgets, and writes widget changes
 * back to the element before redrawing DrawArea.dragView. bindElement must run before any handler,
 * because every handler reads _element; it ends by calling updateListener, which enables or
 * disables the controls according to the element's lock flag. Plus/minus buttons and rotation
 * tiles go through onClick. onTouch routes double taps on the value fields to per-field
 * GestureDetectors, which open showDialog for typed entry.
 */
package com.zenvania.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.RectElement;

import java.text.DecimalFormat;

public class RectAttr extends BaseAttr implements View.OnClickListener,
		View.OnTouchListener {
	View view;
	LinearLayout ll_attrs;
	CheckBox isprint;
	CheckBox fillrect;
	RadioGroup radioGroupRectType;
	TextView textViewlineWidth;
	private final ImageView jia_j;
	private final ImageView jian_j;

	private final RelativeLayout rotate0_one_recy;
	private final RelativeLayout rotate90_one_recy;
	private final RelativeLayout rotate180_one_recy;
	private final RelativeLayout rotate270_one_recy;

	private final ImageView jia_w_recy;
	private final ImageView jian_w_recy;
	private final ImageView jia_h_recy;
	private final ImageView jian_h_recy;
	private final ImageView jia_x_recy;
	private final ImageView jian_x_recy;
	private final ImageView jia_y_recy;
	private final ImageView jian_y_recy;

	/**
	 * These are the same views as _context.mXRecy, mYRecy, widthRecy and heightRecy, looked up
	 * again by the same ids so the double-tap code can reach them.
	 */
	private TextView tv_x;
	private TextView tv_y;
	private TextView tv_width;
	private TextView tv_height;

	/**
	 * There is one detector per editable value field; onTouch feeds each one only its own view's
	 * events.
	 */
	private GestureDetector mXGestureDetector;
	private GestureDetector mYGestureDetector;
	private GestureDetector mWGestureDetector;
	private GestureDetector mHGestureDetector;

	private GestureDetector LineWidthDetector;

	@Override
	public void bindElement(Element e) {
		// Panel values are (raw / scale) / 8, shown to two decimals: left 80 with scale 2 gives
		// (80 / 2) / 8 = 5.00.
		DecimalFormat df0 = new DecimalFormat("0.00");
		// The print box, fill box, line width and line style are refreshed only when no element is
		// bound or an element with a different id arrives, so rebinding the same element leaves
		// those widgets as they are; position and size below are refreshed on every call.
		if (_element == null || !_element.id.equals(e.id)) {
			super.bindElement(e);
			isprint.setChecked(e.isPrinter == 1);
			RectElement re = (RectElement)e;
			textViewlineWidth.setText(df0.format(re.lineStrokeWidth));
			fillrect.setChecked(re.fillRect == 1);
			// Here lineType is used as a child index, while the click handlers read it from each
			// child's tag, so child i's tag must be i for the matching button to be checked.
			radioGroupRectType.check(radioGroupRectType.getChildAt(re.lineType)
					.getId());
		}
		_element = e;
		_context.setVisibility(_context.mRectLay);
		// Only this element stays marked last selected; every element in the drag view's label
		// with a different id is cleared.
		_element.isLastSelected = true;
		for (Element ee : DrawArea.dragView.lb.Elements) {
			if (!ee.id.equals(_element.id))
				ee.isLastSelected = false;
		}
		_context.mXRecy.setText(df0.format((e.left / e.scale)/8));
		_context.mYRecy.setText(df0.format((e.top / e.scale)/8));
		_context.widthRecy.setText(df0.format((e.width / e.scale)/8));
		_context.heightRecy.setText(df0.format((e.height / e.scale)/8));
		// This runs last so that the lock state sets clickability for the element just bound.
		updateListener();
	}

	/**
	 * Finds each panel widget in contentView and wires its handler; the four position and size
	 * views are stored on the activity fields that bindElement writes through.
	 */
	public RectAttr(NewActivity act) {
		super(act, R.id.rectanger_layout, false);
		ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);
		_context.mXRecy = (TextView) contentView
				.findViewById(R.id.text_x_recy);
		_context.mYRecy = (TextView) contentView
				.findViewById(R.id.text_y_recy);
		_context.widthRecy = (TextView) contentView
				.findViewById(R.id.text_w_recy);
		_context.heightRecy = (TextView) contentView
				.findViewById(R.id.text_h_recy);
		isprint = (CheckBox) contentView.findViewById(R.id.isprint);
		// The print flag is written as 1 or 0, and clicks are ignored unless the element is
		// selected and unlocked.
		isprint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!_element.isselected)
					return;
				if (_element.isLock == 1)
					return;
				_element.isPrinter = isprint.isChecked() ? 1 : 0;
			}
		});
		fillrect = (CheckBox) contentView.findViewById(R.id.fillrect);
		// This handler checks selection only; while the element is locked, updateListener makes
		// the box unclickable.
		fillrect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!_element.isselected)
					return;
				RectElement re = (RectElement) _element;
				re.fillRect = fillrect.isChecked() ? 1 : 0;
				re.init();
				DrawArea.dragView.invalidate();
			}
		});
		radioGroupRectType = (RadioGroup) contentView.findViewById(R.id.radio1);
		int nChild = radioGroupRectType.getChildCount();
		for (int i = 0; i < nChild; i++) {
			View one = radioGroupRectType.getChildAt(i);
			one.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!_element.isselected)
						return;
					if (_element.isLock == 1)
						return;
					RectElement re = (RectElement) _element;
					// The tapped button's tag gives the line type; type 1 gets a corner radius of
					// 10 and every other type gets 0, and init() rebuilds the element before the
					// redraw.
					re.lineType = Integer.parseInt(v.getTag().toString());
					if(re.lineType==1){
						re.rectRound = 10;
					}else{
						re.rectRound = 0;
					}
					re.init();
					DrawArea.dragView.invalidate();
				}
			});
		}
		
		textViewlineWidth = (TextView) contentView.findViewById(R.id.text_j);
		jia_j = (ImageView) contentView.findViewById(R.id.jia_j);
		jia_j.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!_element.isselected)
					return;
				if (_element.isLock == 1)
					return;
				RectElement re = (RectElement) _element;
				// Each tap adds 0.1; the ".00" pattern prints no digit before the point for values
				// under one, so 0.5 shows as .50.
				re.lineStrokeWidth += 0.1;
				DecimalFormat df0 = new DecimalFormat(".00");
				textViewlineWidth.setText(df0.format(re.lineStrokeWidth));
				re.init();
				DrawArea.dragView.invalidate();
			}
		});
		jian_j = (ImageView) contentView.findViewById(R.id.jian_j);
		jian_j.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!_element.isselected)
					return;
				if (_element.isLock == 1)
					return;
				RectElement re = (RectElement) _element;
				re.lineStrokeWidth -= 0.1;
				// Width is floored at 0.1: 0.15 - 0.1 = 0.05 becomes 0.1, so repeated taps stop
				// there.
				re.lineStrokeWidth = (re.lineStrokeWidth <= 0.1) ? 0.1f
						: re.lineStrokeWidth;

				DecimalFormat df0 = new DecimalFormat(".00");
				textViewlineWidth.setText(df0.format(re.lineStrokeWidth));
				re.init();
				DrawArea.dragView.invalidate();
			}
		});

		rotate0_one_recy = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_recy);
		rotate90_one_recy = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_recy);
		rotate180_one_recy = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_recy);
		rotate270_one_recy = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_recy);
		
		// The rotation tiles and the eight plus/minus buttons share this class's onClick, which
		// dispatches on view id.
		rotate0_one_recy.setOnClickListener(this);
		rotate90_one_recy.setOnClickListener(this);
		rotate180_one_recy.setOnClickListener(this);
		rotate270_one_recy.setOnClickListener(this);
		

		jia_w_recy = (ImageView) contentView.findViewById(R.id.jia_w_recy);
		jian_w_recy = (ImageView) contentView.findViewById(R.id.jian_w_recy);
		jia_h_recy = (ImageView) contentView.findViewById(R.id.jia_h_recy);
		jian_h_recy = (ImageView) contentView.findViewById(R.id.jian_h_recy);
		jia_x_recy = (ImageView) contentView.findViewById(R.id.jia_x_recy);
		jian_x_recy = (ImageView) contentView.findViewById(R.id.jian_x_recy);
		jia_y_recy = (ImageView) contentView.findViewById(R.id.jia_y_recy);
		jian_y_recy = (ImageView) contentView.findViewById(R.id.jian_y_recy);

		jia_w_recy.setOnClickListener(this);
		jian_w_recy.setOnClickListener(this);
		jia_h_recy.setOnClickListener(this);
		jian_h_recy.setOnClickListener(this);
		jia_x_recy.setOnClickListener(this);
		jian_x_recy.setOnClickListener(this);
		jia_y_recy.setOnClickListener(this);
		jian_y_recy.setOnClickListener(this);
		
		///双击事件
		tv_x = (TextView) contentView.findViewById(R.id.text_x_recy);
		tv_y = (TextView) contentView.findViewById(R.id.text_y_recy);
		tv_width = (TextView) contentView.findViewById(R.id.text_w_recy);
		tv_height = (TextView) contentView.findViewById(R.id.text_h_recy);
		// Each detector gets a default listener for ordinary gestures and a MyGestureDetector for
		// double taps, which opens the entry dialog for that field.
		MyGestureDetector xOnGestureListener = new MyGestureDetector(tv_x);
		mXGestureDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		MyGestureDetector yOnGestureListener = new MyGestureDetector(tv_y);
		mYGestureDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		MyGestureDetector wOnGestureListener = new MyGestureDetector(tv_width);
		mWGestureDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		MyGestureDetector HOnGestureListener = new MyGestureDetector(tv_height);
		mHGestureDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		mXGestureDetector.setOnDoubleTapListener(xOnGestureListener);
		mYGestureDetector.setOnDoubleTapListener(yOnGestureListener);
		mWGestureDetector.setOnDoubleTapListener(wOnGestureListener);
		mHGestureDetector.setOnDoubleTapListener(HOnGestureListener);
		// Touches on these fields go to onTouch, which feeds the matching detector.
		tv_x.setOnTouchListener(this);
		tv_y.setOnTouchListener(this);
		tv_width.setOnTouchListener(this);
		tv_height.setOnTouchListener(this);

		///双击事件 线宽
		MyGestureDetector LineOnGestureListener = new MyGestureDetector(textViewlineWidth);
		LineWidthDetector = new GestureDetector(_context,
				new GestureDetector.SimpleOnGestureListener());
		LineWidthDetector.setOnDoubleTapListener(LineOnGestureListener);
		textViewlineWidth.setOnTouchListener(this);
	}

	@Override
	public void updateListener() {
		// There is nothing to toggle before an element is bound.
		if (_element == null)
			return;
		if (_element.isLock == 1) {
			// While the element is locked, taps on the attribute area show the locked message and
			// every editing control is made unclickable; the else branch removes that listener and
			// restores clickability.
			ll_attrs.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();

				}
			});
			isprint.setClickable(false);
			fillrect.setClickable(false);

			int nChild = radioGroupRectType.getChildCount();
			for (int i = 0; i < nChild; i++) {
				radioGroupRectType.getChildAt(i).setClickable(false);
			}
			jia_j.setClickable(false);
			jian_j.setClickable(false);
			
			rotate0_one_recy.setClickable(false);
			rotate90_one_recy.setClickable(false);
			rotate180_one_recy.setClickable(false);
			rotate270_one_recy.setClickable(false);
			jia_w_recy.setClickable(false);
			jian_w_recy.setClickable(false);
			jia_h_recy.setClickable(false);
			jian_h_recy.setClickable(false);
			jia_x_recy.setClickable(false);
			jian_x_recy.setClickable(false);
			jia_y_recy.setClickable(false);
			jian_y_recy.setClickable(false);
			
		} else {
			ll_attrs.setOnClickListener(null);
			isprint.setClickable(true);
			fillrect.setClickable(true);
			int nChild = radioGroupRectType.getChildCount();
			for (int i = 0; i < nChild; i++) {
				 View rad = radioGroupRectType.getChildAt(i);
				 rad.setClickable(true);
			}
			jia_j.setClickable(true);
			jian_j.setClickable(true);
			
			rotate0_one_recy.setClickable(true);
			rotate90_one_recy.setClickable(true);
			rotate180_one_recy.setClickable(true);
			rotate270_one_recy.setClickable(true);
			jia_w_recy.setClickable(true);
			jian_w_recy.setClickable(true);
			jia_h_recy.setClickable(true);
			jian_h_recy.setClickable(true);
			jia_x_recy.setClickable(true);
			jian_x_recy.setClickable(true);
			jia_y_recy.setClickable(true);
			jian_y_recy.setClickable(true);

		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		// Events on the five value fields are fed to their detector and consumed; returning true
		// on the down event keeps the rest of the gesture coming so a double tap can be seen.
		// Other views return false.
		switch (view.getId()) {
		case R.id.text_x_recy:
			mXGestureDetector.onTouchEvent(arg1);
			return true;
		case R.id.text_y_recy:
			mYGestureDetector.onTouchEvent(arg1);
			return true;
		case R.id.text_w_recy:
			mWGestureDetector.onTouchEvent(arg1);
			return true;
		case R.id.text_h_recy:
			mHGestureDetector.onTouchEvent(arg1);
			return true;
		case R.id.text_j:
			LineWidthDetector.onTouchEvent(arg1);
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// This shared handler for rotation tiles and step buttons does nothing unless the element
		// is selected and unlocked.
		if (!_element.isselected)
			return;
		if (_element.isLock == 1)
			return;
		switch (v.getId()) {
		case R.id.rotate0_one_recy:
			// Each tile passes its own fixed angle in degrees to rate().
			_element.rate(0);
			break;
		case R.id.rotate90_one_recy:
			_element.rate(90);
			break;
		case R.id.rotate180_one_recy:
			_element.rate(180);
			break;
		case R.id.rotate270_one_recy:
			_element.rate(270);
			break;

		case R.id.jia_w_recy:
			// Each step is one raw unit, which is 1 / (8 * scale) in panel units: with scale 2
			// that is 0.0625. Size changes call init() to rebuild the element, while position
			// changes only move it.
			_element.width = _element.width + 1;
			_element.init(); 
			break;

		case R.id.jian_w_recy:
			_element.width = _element.width - 1;
			_element.init(); 
			break;

		case R.id.jia_h_recy:
			_element.height = _element.height + 1;
			_element.init(); 
			break;

		case R.id.jian_h_recy:
			_element.height = _element.height - 1;
			_element.init(); 
			break;

		case R.id.jia_x_recy:
			_element.left = _element.left + 1;
			break;

		case R.id.jian_x_recy:
			_element.left = _element.left - 1;
			break;

		case R.id.jia_y_recy:
			_element.top = _element.top + 1;
			break;

		case R.id.jian_y_recy:
			_element.top = _element.top - 1;
			break;
		}
		// After any case the view is redrawn and the element is passed to sendSelection.
		DrawArea.dragView.invalidate();
		DrawArea.dragView.sendSelection(_element);
	}

	/**
	 * This double-tap listener is tied to one value field; onDoubleTap picks the dialog title and
	 * prompt by that field's id, and the other callbacks return false.
	 */
	private class MyGestureDetector implements
			GestureDetector.OnDoubleTapListener {
		private View mView;

		MyGestureDetector(View view) {
			mView = view;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			switch (mView.getId()) {
			case R.id.text_x_recy:
				showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize),
						_context.getResources().getString(R.string.Plasex));
				
				return true;
			case R.id.text_y_recy:
				showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize),
						_context.getResources().getString(R.string.Plasey));
				return true;
			case R.id.text_w_recy:
				showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize),
						_context.getResources().getString(R.string.Plasew));
				return true;
			case R.id.text_h_recy:
				showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize),
						_context.getResources().getString(R.string.Plaseh));
				return true;
			case R.id.text_j:
				showDialog(textViewlineWidth, _context.getResources().getString(R.string.rectangle_set5),
						_context.getResources().getString(R.string.qsrxtkd));
				return true;
			}
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
	}

	private void showDialog(final TextView textView, String title,
			String message) {
		// Builds a numeric entry dialog prefilled with textView's current text; on confirm, the
		// value is capped where needed, converted to element units and written to _element.
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		View dialogView = View.inflate(_context,
				R.layout.dialog_height, null);
		
		builder.setView(dialogView);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		TextView tv_1 = (TextView) dialogView.findViewById(R.id.tv_1);
		tv_1.setText(title);
		TextView tv_2 = (TextView) dialogView.findViewById(R.id.tv_2);
		tv_2.setText(message);
		final EditText et_hight = (EditText) dialogView
				.findViewById(R.id.height_et);
		// The field starts multi-line and is switched to single-line with a digits key listener in
		// the delayed step below.
		et_hight.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		et_hight.setSingleLine(false);
		et_hight.setGravity(Gravity.TOP);
		et_hight.setText(textView.getText().toString());
		Handler handler = new Handler();
		// After 300 ms the field is focused, input is limited to the characters of the
		// filter_vsize string resource, the soft keyboard is requested, and the text is selected
		// so typing replaces it.
		handler.postDelayed(new Runnable() {
			public void run() {
				et_hight.setFocusable(true);
				et_hight.setFocusableInTouchMode(true);
				et_hight.requestFocus();
				et_hight.setSingleLine(true);
				et_hight.setKeyListener(DigitsKeyListener
						.getInstance(_context.getString(R.string.filter_vsize)));
				InputMethodManager inputManager = (InputMethodManager) et_hight
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_hight, 0);
				et_hight.selectAll();
			}
		}, 300);
		
		TextView textvalcel = (TextView) dialogView.findViewById(R.id.cancel);
		textvalcel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		TextView textviewsure = (TextView) dialogView.findViewById(R.id.sure);
		textviewsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Commas become points so that "2,5" parses as 2.5.
				String str = et_hight.getText().toString().replace(',', '.');
				float maxValue = 0;
				// For a locked element the message shows and the dialog closes without writing
				// anything.
				if (_element.isLock == 1) {
					Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					return;
				}
				// Empty input shows an error and leaves the dialog open. Text that the float
				// parser rejects also shows an error and leaves the dialog open.
				if (TextUtils.isEmpty(str)) {
					et_hight.setError("输入不能为空");
				} else {
					String value = twoDecimals(et_hight, str);
					if (value == null) {
						return;
					}
					switch (textView.getId()) {
					case R.id.text_x_recy:
						// The cap keeps the element inside the drag view with an 8-unit margin, in
						// panel units: view width 400, element width 80 and scale 2 give (400 - 80
						// - 8) / 8 / 2 = 19.5. The typed text str is what gets compared, and a
						// capped value is shown as String.valueOf output.
						maxValue = (DrawArea.dragView.getWidth() - _element.width - 8)
								/ 8 / _element.scale;
						if (Float.parseFloat(str) > maxValue) {
							value = String.valueOf(maxValue);
						}
						tv_x.setText(value);
						// The value is converted back as value * 8 * scale: 19.5 * 8 * 2 = 312.
						_element.left = (Float.parseFloat(value)) * 8
								* _element.scale;
						break;
					case R.id.text_y_recy:
						maxValue = (DrawArea.dragView.getHeight() - _element.height - 8)
								/ 8 / _element.scale;
						if (Float.parseFloat(str) > maxValue) {
							value = String.valueOf(maxValue);
						}
						tv_y.setText(value);
						_element.top = (Float.parseFloat(value)) * 8
								* _element.scale;
						break;
					case R.id.text_w_recy:
						// Width is capped from the element's left edge and height from its top
						// edge, so the far side stays inside the view.
						maxValue = (DrawArea.dragView.getWidth() - _element.left - 8)
								/ 8 / _element.scale;
						if (Float.parseFloat(str) > maxValue) {
							value = String.valueOf(maxValue);
						}
						tv_width.setText(value);
						_element.width = (Float.parseFloat(value)) * 8
								* _element.scale;
						_element.init();
						break;
					case R.id.text_h_recy:
						maxValue = (DrawArea.dragView.getHeight() - _element.top - 8)
								/ 8 / _element.scale;
						if (Float.parseFloat(str) > maxValue) {
							value = String.valueOf(maxValue);
						}
						tv_height.setText(value);
						_element.height = (Float.parseFloat(value)) * 8
								* _element.scale;
						_element.init();
						break;
					case R.id.text_j:
						// Line width takes the value returned by twoDecimals directly, without the
						// cap used for x, y, width and height.
						RectElement re = (RectElement) _element;
						re.lineStrokeWidth = Float.parseFloat(value);
						textViewlineWidth.setText(value);
						re.init();
						DrawArea.dragView.invalidate();
						break;
					default:
						break;
					}
					// Every accepted value ends with a redraw, a sendSelection call and closing
					// the dialog.
					DrawArea.dragView.invalidate();
					DrawArea.dragView.sendSelection(_element);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
}

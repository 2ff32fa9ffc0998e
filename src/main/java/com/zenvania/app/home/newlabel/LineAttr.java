/*
 * Drives the attribute panel for a line element: it copies the bound LineElement's print flag,
 * line type, spacing, position and size into the panel's widgets, and turns taps on those widgets
 * back into edits of the element. bindElement has to run before any control is used, because every
 * handler reads _element. bindElement also fills the position and size fields that the constructor
 * stores on the activity, then calls updateListener so that a locked element disables the
 * controls. Plus/minus buttons and rotation rows go through onClick. Double taps on the four value
 * fields reach showDialog through onTouch and one gesture detector per field.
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
import com.zenvania.app.view.stv.core.LineElement;

import java.text.DecimalFormat;

/**
 * One instance serves whichever line element is currently bound. It is the click listener for the
 * plus/minus buttons and the four rotation rows, and the touch listener for the four value fields.
 */
public class LineAttr extends BaseAttr implements View.OnClickListener, View.OnTouchListener {
    LinearLayout ll_attrs;
    CheckBox isprint;
    RelativeLayout rlXline;
    /**
     * Shows the spacing value of a line of type 1; it sits inside rlXline, which is visible only
     * for that type.
     */
    TextView rlXlineSpaceWidth;
    private ImageView jian_6;
    private ImageView jia_6;
    /**
     * Each child button carries an integer tag that becomes lineType, and bindElement checks the
     * child whose index equals lineType. A button's tag must therefore equal its position for the
     * two paths to agree.
     */
    RadioGroup radioGroupLineType;
    private final ImageView jia_w_line, jian_w_line, jia_h_line, jian_h_line, jia_x_line, jian_x_line, jia_y_line, jian_y_line;
    View view;
    private final RelativeLayout rotate180_one_line;
    private final RelativeLayout rotate0_one_line;
    private final RelativeLayout rotate270_one_line;
    private final RelativeLayout rotate90_one_line;
    private TextView tv_x, tv_y, tv_width, tv_height;
    /**
     * Each value field has its own detector, so a double tap is recognised per field and routed to
     * the matching dialog.
     */
    private GestureDetector mXGestureDetector, mYGestureDetector, mWGestureDetector, mHGestureDetector;

    @Override
    public void bindElement(Element element) {
        // The checkbox, line-type buttons and spacing row are reset only when a different element
        // is bound (or none was bound before). Rebinding the same element skips this and refreshes
        // only the position and size fields below.
        if (_element == null || !_element.id.equals(element.id)) {
            isprint.setChecked(element.isPrinter == 1);
            LineElement mLine = (LineElement) element;
            rlXline.setVisibility(View.GONE);
            if (mLine.lineType == 1) {
                rlXline.setVisibility(View.VISIBLE);
                // With "#.00" a spacing of 3 shows as "3.00" and 0.5 shows as ".50".
                DecimalFormat decimalFormat = new DecimalFormat("#.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                rlXlineSpaceWidth.setText(decimalFormat.format(mLine.lineSpace));
            }
            // Selects the button by child index, so lineType must be a valid index into the group,
            // otherwise getChildAt returns null.
            radioGroupLineType.check(radioGroupLineType.getChildAt(mLine.lineType).getId());
        }
        // _element has to be assigned before updateListener runs at the end of the method, because
        // updateListener reads the lock flag from it.
        _element = element;
        _context.setVisibility(_context.mLinelay);
        // Exactly one element in DrawArea.dragView.lb.Elements keeps isLastSelected set: the bound
        // one. Every other element's flag is cleared by id comparison.
        _element.isLastSelected = true;
        for (Element el : DrawArea.dragView.lb.Elements) {
            if (!el.id.equals(_element.id)) {
                el.isLastSelected = false;
            }
        }
        // Stored coordinates are divided by scale and then by 8 for display. For example, left 80
        // at scale 1 shows as "10.00", and the same left at scale 2 shows as "5.00".
        DecimalFormat df = new DecimalFormat("0.00");
        _context.mXLine.setText(df.format(element.left / element.scale / 8));
        _context.mYLine.setText(df.format(element.top / element.scale / 8));
        _context.widthLine.setText(df.format(element.width / element.scale / 8));
        _context.heightLine.setText(df.format(element.height / element.scale / 8));
        updateListener();
    }

    public LineAttr(final NewActivity context) {
        super(context, R.id.line_layout, false);
        ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);
        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes are ignored unless the element is selected and unlocked, so a tap that
                // slips past updateListener's disabling still has no effect.
                if (!_element.isselected) return;
                if (_element.isLock == 1) {
                    return;
                }
                // Only the flag is stored; the canvas is not redrawn for this change.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        rlXline = (RelativeLayout) contentView.findViewById(R.id.rlXline);
        rlXlineSpaceWidth = (TextView) contentView.findViewById(R.id.text_6);
        jian_6 = (ImageView) contentView.findViewById(R.id.jian_6);
        jia_6 = (ImageView) contentView.findViewById(R.id.jia_6);
        jian_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                if (_element.isLock == 1) {
                    return;
                }
                LineElement mLine = (LineElement) _element;
                // Steps down by 1 and floors at 0, so a spacing of 0.5 becomes 0, not -0.5.
                mLine.lineSpace = mLine.lineSpace - 1;
                mLine.lineSpace = mLine.lineSpace > 0 ? mLine.lineSpace : 0;
                // ".00" has no integer digit, so a spacing of 0 shows as ".00" and 12 shows as
                // "12.00".
                DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                rlXlineSpaceWidth.setText(decimalFormat.format(mLine.lineSpace));
                // init() runs after the field change and before invalidate, so the element is
                // refreshed before the canvas redraws.
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        jia_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) return;
                if (_element.isLock == 1) {
                    return;
                }
                LineElement mLine = (LineElement) _element;
                // Increases the spacing by 1 with no upper bound applied here.
                mLine.lineSpace = mLine.lineSpace + 1;
                DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                rlXlineSpaceWidth.setText(decimalFormat.format(mLine.lineSpace));
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        radioGroupLineType = (RadioGroup) contentView.findViewById(R.id.radio3);
        int rbCount = radioGroupLineType.getChildCount();
        // The same listener body is attached to every child of the group; the tapped view's tag
        // tells which type was chosen.
        for (int i = 0; i < rbCount; i++) {
            radioGroupLineType.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) return;
                    if (_element.isLock == 1) {
                        return;
                    }
                    LineElement mLine = (LineElement) _element;
                    // The tag must be an integer string, otherwise parseInt throws
                    // NumberFormatException.
                    mLine.lineType = Integer.parseInt(v.getTag().toString());
                    // The spacing row is hidden first and shown again only for type 1, so
                    // switching to any other type hides it.
                    rlXline.setVisibility(View.GONE);
                    if (mLine.lineType == 1) {
                        rlXline.setVisibility(View.VISIBLE);
                    }
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
        }
        // These fields are stored on the activity so that bindElement, which writes through
        // _context, fills the panel's own views.
        _context.mXLine = (TextView) contentView.findViewById(R.id.text_x_line);
        _context.mYLine = (TextView) contentView.findViewById(R.id.text_y_line);
        _context.widthLine = (TextView) contentView.findViewById(R.id.text_w_line);
        _context.heightLine = (TextView) contentView.findViewById(R.id.text_h_line);

        jia_w_line = (ImageView) contentView.findViewById(R.id.jia_w_line);
        jian_w_line = (ImageView) contentView.findViewById(R.id.jian_w_line);
        jia_h_line = (ImageView) contentView.findViewById(R.id.jia_h_line);
        jian_h_line = (ImageView) contentView.findViewById(R.id.jian_h_line);
        jia_x_line = (ImageView) contentView.findViewById(R.id.jia_x_line);
        jian_x_line = (ImageView) contentView.findViewById(R.id.jian_x_line);
        jia_y_line = (ImageView) contentView.findViewById(R.id.jia_y_line);
        jian_y_line = (ImageView) contentView.findViewById(R.id.jian_y_line);

        jia_w_line.setOnClickListener(this);
        jian_w_line.setOnClickListener(this);
        jia_h_line.setOnClickListener(this);
        jian_h_line.setOnClickListener(this);
        jia_x_line.setOnClickListener(this);
        jian_x_line.setOnClickListener(this);
        jia_y_line.setOnClickListener(this);
        jian_y_line.setOnClickListener(this);

        rotate0_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_line);
        rotate90_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_line);

        rotate180_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_line);
        rotate270_one_line = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_line);
        rotate0_one_line.setOnClickListener(this);
        rotate90_one_line.setOnClickListener(this);
        rotate180_one_line.setOnClickListener(this);
        rotate270_one_line.setOnClickListener(this);


        // These look up the same ids as the activity fields above, so tv_x and _context.mXLine
        // refer to the same view, and so on for the other three.
        tv_x = (TextView) contentView.findViewById(R.id.text_x_line);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_line);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_line);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_line);

        MyGestureDetector xGestureListener = new MyGestureDetector(tv_x);
        // A plain SimpleOnGestureListener is the base listener; double taps are handled only by
        // the OnDoubleTapListener attached below.
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector yGestureListener = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector wGestureListener = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector hGestureListener = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        mXGestureDetector.setOnDoubleTapListener(xGestureListener);
        mYGestureDetector.setOnDoubleTapListener(yGestureListener);
        mWGestureDetector.setOnDoubleTapListener(wGestureListener);
        mHGestureDetector.setOnDoubleTapListener(hGestureListener);


        // The touch listener feeds every event to the field's detector, which needs the full
        // down/up sequence to recognise a double tap.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    @Override
    public void updateListener() {
        // Does nothing until an element has been bound.
        if (_element == null) return;
        if (_element.isLock == 1) {
            // While the element is locked, a tap on the attribute area shows a "locked" toast
            // instead of reaching the disabled controls.
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            // Every editing control is made non-clickable while locked; the two branches toggle
            // the same set of views.
            isprint.setClickable(false);
            jian_6.setClickable(false);
            jia_6.setClickable(false);
            int rbCount = radioGroupLineType.getChildCount();
            for (int i = 0; i < rbCount; i++) {
                radioGroupLineType.getChildAt(i).setClickable(false);
            }
            jia_w_line.setClickable(false);
            jian_w_line.setClickable(false);
            jia_h_line.setClickable(false);
            jian_h_line.setClickable(false);
            jia_x_line.setClickable(false);
            jian_x_line.setClickable(false);
            jia_y_line.setClickable(false);
            jian_y_line.setClickable(false);

            rotate0_one_line.setClickable(false);
            rotate90_one_line.setClickable(false);
            rotate180_one_line.setClickable(false);
            rotate270_one_line.setClickable(false);
        } else {
            // Removing the toast listener lets taps on the panel area pass without a message once
            // the element is unlocked.
            ll_attrs.setOnClickListener(null);
            isprint.setClickable(true);
            jian_6.setClickable(true);
            jia_6.setClickable(true);
            int rbCount = radioGroupLineType.getChildCount();
            for (int i = 0; i < rbCount; i++) {
                radioGroupLineType.getChildAt(i).setClickable(true);
            }
            jia_w_line.setClickable(true);
            jian_w_line.setClickable(true);
            jia_h_line.setClickable(true);
            jian_h_line.setClickable(true);
            jia_x_line.setClickable(true);
            jian_x_line.setClickable(true);
            jia_y_line.setClickable(true);
            jian_y_line.setClickable(true);

            rotate0_one_line.setClickable(true);
            rotate90_one_line.setClickable(true);
            rotate180_one_line.setClickable(true);
            rotate270_one_line.setClickable(true);
        }
    }

    /**
     * 手势监听类
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        /**
         * The field this listener belongs to; its id picks which dialog opens.
         */
        private View mView;

        /**
         * 构造方法
         */
        MyGestureDetector(View view) {
            mView = view;
        }

        /**
         * 双击手势后的回调
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning false leaves the double tap unhandled when the element is not selected or
            // is locked.
            if (!_element.isselected || _element.isLock == 1) {
                return false;
            }
            // The prompt string differs by field, while every field shares the same dialog title.
            switch (mView.getId()) {
                case R.id.text_x_line:
                    showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize),
                            _context.getResources().getString(R.string.Plasex));
                    return true;

                case R.id.text_y_line:
                    showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize),
                            _context.getResources().getString(R.string.Plasey));
                    return true;

                case R.id.text_w_line:
                    showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize),
                            _context.getResources().getString(R.string.Plasew));
                    return true;

                case R.id.text_h_line:
                    showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize),
                            _context.getResources().getString(R.string.Plaseh));
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Only the double tap itself is used; the follow-up events of the gesture are not
            // consumed.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are ignored, so only a double tap opens an editor.
            return false;
        }
    }

    /**
     * 触摸事件监听，交给对应的手势检测器处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for the four value fields, which consumes their touches, so the fields
        // react only through their detectors.
        switch (v.getId()) {
            case R.id.text_x_line:
                mXGestureDetector.onTouchEvent(event);
                return true;

            case R.id.text_y_line:
                mYGestureDetector.onTouchEvent(event);
                return true;

            case R.id.text_w_line:
                mWGestureDetector.onTouchEvent(event);
                return true;

            case R.id.text_h_line:
                mHGestureDetector.onTouchEvent(event);
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Same guards as the other handlers: unselected or locked elements are not changed and the
        // canvas is not redrawn.
        if (!_element.isselected) return;
        if (_element.isLock == 1) return;

        switch (v.getId()) {
            case R.id.jia_w_line:
                _element.width += 1;
                _element.init();
                break;

            case R.id.jian_w_line:
                _element.width -= 1;
                _element.init();
                break;

            case R.id.jia_h_line:
                _element.height += 1;
                _element.init();
                break;

            case R.id.jian_h_line:
                // Heights under 2 jump to 1.25 instead of dropping by 1. For example, 1.8 becomes
                // 1.25, while 2 becomes 1 through the else branch.
                if (_element.height < 2) {
                    _element.height = 1.25f;
                } else {
                    _element.height -= 1;
                }
                _element.init();
                break;

            // Moves change only left or top and skip init(), unlike the size changes.
            case R.id.jia_x_line:
                _element.left += 1;
                break;

            case R.id.jian_x_line:
                _element.left -= 1;
                break;

            case R.id.jia_y_line:
                _element.top += 1;
                break;

            case R.id.jian_y_line:
                _element.top -= 1;
                break;

            // Rotation is delegated to the element's rate() with an absolute angle of 0, 90, 180
            // or 270.
            case R.id.rotate0_one_line:
                _element.rate(0);
                break;

            case R.id.rotate90_one_line:
                _element.rate(90);
                break;

            case R.id.rotate180_one_line:
                _element.rate(180);
                break;

            case R.id.rotate270_one_line:
                _element.rate(270);
                break;

            default:
                break;
        }
        // Every accepted click, including a move or rotate, redraws the canvas and passes the
        // element to sendSelection.
        DrawArea.dragView.invalidate();
        DrawArea.dragView.sendSelection(_element);
    }

    /**
     * 展示弹出框
     */
    private void showDialog(final TextView et, String dialog_title, String plaseinput) {
        // Builds a cancelable dialog; cancel or back dismisses it without touching the element.
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View dialog = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(dialog);
        builder.setCancelable(true);
        final AlertDialog dialog1 = builder.create();

        ((TextView) dialog.findViewById(R.id.tv_1)).setText(dialog_title);
        ((TextView) dialog.findViewById(R.id.tv_2)).setText(plaseinput);
        final EditText height_et = (EditText) dialog.findViewById(R.id.height_et);
        // The field starts as multi-line and becomes single-line with a digit filter only in the
        // delayed block below.
        height_et.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        height_et.setSingleLine(false);
        height_et.setGravity(Gravity.TOP);
        // Pre-fills the field with the value currently shown, which the delayed block then selects
        // entirely so typing replaces it.
        height_et.setText(et.getText().toString());

        // dialog1.show() runs at the end of this method, so after the 300 ms delay the dialog is
        // on screen when focus and the soft keyboard are requested.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                height_et.setFocusable(true);
                height_et.setFocusableInTouchMode(true);
                //请求获得焦点
                height_et.requestFocus();
                height_et.setSingleLine(true);
                // Allowed characters come from the filter_vsize string resource; anything else
                // cannot be typed.
                height_et.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) height_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(height_et, 0);
                //选中全部文本
                height_et.selectAll();
            }
        }, 300);

        ((TextView) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mHeight = height_et.getText().toString();
                // Empty input keeps the dialog open with an error on the field.
                if (TextUtils.isEmpty(mHeight)) {
                    height_et.setError("输入不能为空");
                } else {
                    // This rounds the typed value to two decimals before any clamping. Input the
                    // digit filter still lets through but that isn't a number, such as a lone
                    // separator, keeps the dialog open with an error.
                    mHeight = twoDecimals(height_et, mHeight.replace(',', '.'));
                    if (mHeight == null) {
                        return;
                    }
                    // The target field decides which property is set. Each case clamps the value
                    // to an upper bound computed from the canvas size, then converts it back to
                    // stored units.
                    switch (et.getId()) {
                        case R.id.text_x_line:
                            // The maximum X is (canvas width - element width - 8) / 8 / scale. For
                            // example, a canvas 808 wide, width 400 and scale 1 give 50, so typing
                            // 60 stores left = 50 * 8 * 1 = 400.
                            float mMaxWidthX = (DrawArea.dragView.getWidth() - _element.width - 8) / 8 / _element.scale;//最大X坐标
                            if (Float.parseFloat(mHeight) > mMaxWidthX) {
                                // A clamped value comes from String.valueOf(float), so the field
                                // then shows a form like "50.0" instead of two decimals.
                                mHeight = String.valueOf(mMaxWidthX);
                            }
                            tv_x.setText(mHeight);
                            _element.left = Float.parseFloat(mHeight) * 8 * _element.scale;
                            break;

                        case R.id.text_y_line:
                            // The maximum Y is (canvas height - element height - 8) / 8 / scale,
                            // the vertical counterpart of the X bound.
                            float mMaxHeightY = (DrawArea.dragView.getHeight() - _element.height - 8) / 8 / _element.scale;  //最大Y坐标
                            if (Float.parseFloat(mHeight) > mMaxHeightY) {
                                mHeight = String.valueOf(mMaxHeightY);
                            }
                            tv_y.setText(mHeight);
                            _element.top = Float.parseFloat(mHeight) * 8 * _element.scale;
                            break;

                        case R.id.text_w_line:
                            // The maximum width depends on the current left, so a width is capped
                            // so the element stays within the canvas width minus 8.
                            float mMaxWidthW = (DrawArea.dragView.getWidth() - _element.left - 8) / 8 / _element.scale;//最大宽度
                            if (Float.parseFloat(mHeight) > mMaxWidthW) {
                                mHeight = String.valueOf(mMaxWidthW);
                            }
                            tv_width.setText(mHeight);
                            _element.width = Float.parseFloat(mHeight) * 8 * _element.scale;
                            // Size changes call init(), while position changes do not, matching
                            // onClick.
                            _element.init();
                            break;

                        case R.id.text_h_line:
                            // The maximum height depends on the current top: (canvas height - top
                            // - 8) / 8 / scale.
                            float mMaxHeightH = (DrawArea.dragView.getHeight() - _element.top - 8) / 8 / _element.scale;  //最大高度
                            if (Float.parseFloat(mHeight) > mMaxHeightH) {
                                mHeight = String.valueOf(mMaxHeightH);
                            }
                            tv_height.setText(mHeight);
                            _element.height = Float.parseFloat(mHeight) * 8 * _element.scale;
                            _element.init();
                            break;
                    }
                    // A confirmed value always redraws the canvas, notifies through sendSelection and
                    // closes the dialog. Cancel or back closes it without changes.
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendSelection(_element);
                    dialog1.dismiss();
                }
            }
        });
        dialog1.show();
    }
}

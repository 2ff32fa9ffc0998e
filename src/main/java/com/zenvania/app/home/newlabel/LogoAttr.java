/*
 * Runs the property panel for a logo (image) element on the label canvas: it shows the element's
 * position and size, its print and scale flags and its image path, and writes edits back to the
 * element. bindElement loads the selected element into the shared _element and calls
 * updateListener, which enables or disables every control by the element's lock flag. Plus/minus
 * and rotation buttons go through onClick. A double tap on one of the four value fields opens
 * showDialog for typed entry; each field has its own GestureDetector, fed from onTouch. The edit
 * handlers assume bindElement has already run. They check that _element is selected and unlocked,
 * and onClick and the dialog's Sure handler then redraw DrawArea.dragView and call its
 * sendSelection. Element geometry is held in pixels, and the panel shows it divided by the
 * element's scale and by 8.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.LogoElement;

import java.text.DecimalFormat;

public class LogoAttr extends BaseAttr implements  View.OnClickListener, View.OnTouchListener {
    /**
     * Instance initializers run right after super(...) inside the constructor, so contentView must
     * already be assigned by the superclass constructor when these lookups run.
     */
    LinearLayout ll_attrs =  (LinearLayout)contentView.findViewById(R.id.ll_attrs);
    TextView imagePath;
    /**
     * These look up the same ids as tv_x, tv_y, tv_width and tv_height in the constructor, so both
     * sets of names point at the same four views.
     */
    TextView mXLogo = (TextView)contentView.findViewById(R.id.text_x_logo);
    TextView mYLogo = (TextView)contentView.findViewById(R.id.text_y_logo);
    TextView widthLogo = (TextView)contentView.findViewById(R.id.text_w_logo);
    TextView     heightLogo = (TextView)contentView.findViewById(R.id.text_h_logo);
    CheckBox   isscale = (CheckBox)contentView.findViewById(R.id.isscale);

    /**
     * 绑定Logo图片元素数据
     */

    @Override
    public void bindElement(Element element) {
        // The checkboxes and image path are reloaded only when no element is bound yet or an
        // element with a different id arrives; rebinding the same element leaves what the panel
        // shows for them as it is.
        if(((_element == null) || !_element.id.equals(element.id)) )
        {
            // An element value of 1 means checked; any other value leaves the box unchecked.
            isprint.setChecked(element.isPrinter == 1?true:false);
            isscale.setChecked(((LogoElement)element).isscale == 1 ? true : false);
            imagePath.setText(((LogoElement)element).imageUrlString);
        }
        this._element = element;
        _context.setVisibility(_context.mlogoLay);
        // Marks this element as last selected and clears the flag on every element in the drag
        // view's list that has another id.
        _element.isLastSelected = true;
        for (Element e : DrawArea.dragView.lb.Elements) {
            if(!e.id.equals(_element.id))
            {
                e.isLastSelected = false;
            }
        }
        // Converts pixel geometry to display units. For example, left 160 at scale 2 shows as 160
        // / 2 / 8 = 10.00; the dialog's Sure handler applies the inverse.
        DecimalFormat format = new DecimalFormat("0.00");
        mXLogo.setText(format.format(element.left / element.scale / 8 ));
        mYLogo.setText(format.format(element.top / element.scale /8));
        widthLogo.setText(format.format(element.width / element.scale /8 ));
        heightLogo.setText(format.format(element.height / element.scale /8 ));
        // Runs last, so the lock state of the newly bound element decides which controls take
        // clicks.
        updateListener();
    }

    /**
     * Wires every control once. The listeners read _element at click time, so they follow
     * whichever element bindElement bound last.
     */
    public LogoAttr(NewActivity context) {
        super(context, R.id.logo_layout, false);  //初始化父类
        isscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a selected, unlocked element takes the new scale flag, stored as 1 for
                // checked and 0 otherwise.
                if(!_element.isselected) return;
                if(_element.isLock == 1) return;
                ((LogoElement)_element).isscale = isscale.isChecked() ? 1: 0;
                DrawArea.dragView.invalidate();
            }
        });
        imagePath = (TextView)contentView.findViewById(R.id.tv_now);
        // isprint is assigned here rather than in a field initializer, and it must be set before
        // bindElement or updateListener touch it.
        isprint  = (CheckBox)contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!_element.isselected) return;
                if(_element.isLock == 1) return;
                (_element).isPrinter = isprint.isChecked() ? 1:0;
            }
        });
        // The rotation and nudge buttons are looked up through the activity rather than
        // contentView, and all of them share this class's onClick.
        rotate0_one_logo = (RelativeLayout) _context.findViewById(R.id.rotate0_one_logo);
        rotate90_one_logo = (RelativeLayout) _context.findViewById(R.id.rotate90_one_logo);
        rotate180_one_logo = (RelativeLayout) _context.findViewById(R.id.rotate180_one_logo);
        rotate270_one_logo = (RelativeLayout) _context.findViewById(R.id.rotate270_one_logo);
        rotate0_one_logo.setOnClickListener(this);
        rotate90_one_logo.setOnClickListener(this);
        rotate180_one_logo.setOnClickListener(this);
        rotate270_one_logo.setOnClickListener(this);
        jia_w_logo = (ImageView) _context.findViewById(R.id.jia_w_logo);
        jian_w_logo = (ImageView) _context.findViewById(R.id.jian_w_logo);
        jia_h_logo = (ImageView) _context.findViewById(R.id.jia_h_logo);
        jian_h_logo = (ImageView) _context.findViewById(R.id.jian_h_logo);
        jia_x_logo = (ImageView) _context.findViewById(R.id.jia_x_logo);
        jian_x_logo = (ImageView) _context.findViewById(R.id.jian_x_logo);
        jia_y_logo = (ImageView) _context.findViewById(R.id.jia_y_logo);
        jian_y_logo = (ImageView) _context.findViewById(R.id.jian_y_logo);
        jia_w_logo.setOnClickListener(this);
        jian_w_logo.setOnClickListener(this);
        jia_h_logo.setOnClickListener(this);
        jian_h_logo.setOnClickListener(this);
        jia_x_logo.setOnClickListener(this);
        jian_x_logo.setOnClickListener(this);
        jia_y_logo.setOnClickListener(this);
        jian_y_logo.setOnClickListener(this);

        tv_x = (TextView) contentView.findViewById(R.id.text_x_logo);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_logo);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_logo);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_logo);
        // Each value field gets its own detector and double-tap listener; the detector's main
        // listener is an empty SimpleOnGestureListener, so only double taps have an effect.
        MyGestureDetector xDouble = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector yDouble = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector wDouble = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector hDouble = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        mXGestureDetector.setOnDoubleTapListener(xDouble);
        mYGestureDetector.setOnDoubleTapListener(yDouble);
        mWGestureDetector.setOnDoubleTapListener(wDouble);
        mHGestureDetector.setOnDoubleTapListener(hDouble);
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    /**
     * Turns a double tap on one of the four value fields into a showDialog call with that field
     * and its prompt string; single taps and intermediate double-tap events are not consumed.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        private View mView;

        MyGestureDetector(View v) {
            this.mView = v;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Switches on the id of the view given at construction, so one class serves all four
            // fields.
            switch (mView.getId()) {
                case R.id.text_x_logo:
                    showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                    return true;
                case R.id.text_y_logo:
                    showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                    return true;
                case R.id.text_w_logo:
                    showDialog(tv_width,_context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                    return true;
                case R.id.text_h_logo:
                    showDialog(tv_height,_context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
                    return true;
                default:
                    break;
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

    @Override
    public void updateListener() {
        // There is nothing to enable or disable until bindElement has set an element.
        if(_element == null)
            return;
        if(_element.isLock == 1)
        {
            // While locked, a click on the attribute panel shows the R.string.mark_locked toast
            // and every button and checkbox stops taking clicks; the else branch removes the panel
            // listener and restores clickability.
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            isscale.setClickable(false);
            isprint.setClickable(false);
            rotate0_one_logo.setClickable(false);
            rotate90_one_logo.setClickable(false);
            rotate180_one_logo.setClickable(false);
            rotate270_one_logo.setClickable(false);
            jia_w_logo.setClickable(false);
            jian_w_logo.setClickable(false);
            jia_h_logo.setClickable(false);
            jian_h_logo.setClickable(false);
            jia_x_logo.setClickable(false);
            jian_x_logo.setClickable(false);
            jia_y_logo.setClickable(false);
            jian_y_logo.setClickable(false);
        }
        else {
            ll_attrs.setOnClickListener(null);
            isscale.setClickable(true);
            isprint.setClickable(true);
            rotate0_one_logo.setClickable(true);
            rotate90_one_logo.setClickable(true);
            rotate180_one_logo.setClickable(true);
            rotate270_one_logo.setClickable(true);
            jia_w_logo.setClickable(true);
            jian_w_logo.setClickable(true);
            jia_h_logo.setClickable(true);
            jian_h_logo.setClickable(true);
            jia_x_logo.setClickable(true);
            jian_x_logo.setClickable(true);
            jia_y_logo.setClickable(true);
            jian_y_logo.setClickable(true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true for the four fields consumes the whole touch sequence. Android keeps
        // delivering the later events only to a listener that accepted ACTION_DOWN, so this lets
        // the detector see both taps of a double tap; other views fall through to false.
        switch (view.getId()) {
            case R.id.text_x_logo:
                mXGestureDetector.onTouchEvent(motionEvent);
                return true;
            case R.id.text_y_logo:
                mYGestureDetector.onTouchEvent(motionEvent);
                return true;
            case R.id.text_w_logo:
                mWGestureDetector.onTouchEvent(motionEvent);
                return true;
            case R.id.text_h_logo:
                mHGestureDetector.onTouchEvent(motionEvent);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored while the element is unselected or locked.
        if(!_element.isselected) return;
        if(_element.isLock == 1) return;
        switch (v.getId()) {
            // The width and height buttons both change both dimensions together by one pixel, not
            // by one displayed unit; for example, 80 x 60 becomes 81 x 61, which shows as a change
            // of 0.125 at scale 1.
            case R.id.jia_w_logo:
                _element.width = _element.width + 1;
                _element.height = _element.height + 1;
                break;
            case R.id.jian_w_logo:
                _element.width = _element.width - 1;
                _element.height = _element.height -1;
                break;
            case R.id.jia_h_logo:
                _element.height = _element.height + 1;
                _element.width = _element.width + 1;
                break;
            case R.id.jian_h_logo:
                _element.height = _element.height - 1;
                _element.width = _element.width - 1;
                break;
            // The X and Y buttons move the element by one pixel, which is 1/8 of a displayed unit
            // at scale 1.
            case R.id.jia_x_logo:
                _element.left = _element.left + 1;
                break;
            case R.id.jian_x_logo:
                _element.left = _element.left - 1;
                break;
            case R.id.jia_y_logo:
                _element.top = _element.top + 1;
                break;
            case R.id.jian_y_logo:
                _element.top = _element.top - 1;
                break;
            // Rotation is handed to the element's rate method with 0, 90, 180 or 270.
            case R.id.rotate0_one_logo:
                _element.rate(0);
                break;
            case R.id.rotate90_one_logo:
                _element.rate(90);
                break;
            case R.id.rotate180_one_logo:
                _element.rate(180);
                break;
            case R.id.rotate270_one_logo:
                _element.rate(270);
                break;
            default:
                break;
        }

        // Redraw, then pass the changed element to sendSelection.
        DrawArea.dragView.invalidate();
        DrawArea.dragView.sendSelection(_element);
    }

    /**
     * Builds and shows the edit dialog for one value field. The title and prompt go to tv_1 and
     * tv_2 and the field's current text is pre-filled; Sure validates, clamps and writes the value
     * to the field and the element. The third parameter, though named height, is the prompt for
     * whichever field was tapped.
     */
    private void showDialog(TextView tv, String title, String height) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View view = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_1.setText(title);
        tv_2.setText(height);
        final EditText et_height = (EditText) view.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(tv.getText().toString());
        // The runnable runs 300 ms later, after showDialog has returned and dialog.show() has run.
        // It focuses the input, switches it to single line, limits keys to the characters in
        // R.string.filter_vsize, opens the keyboard and selects all the text so that typing
        // replaces the old value.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager imm = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_height, 0);
                et_height.selectAll();
            }
        }, 300);
        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.sure);
        // Cancel only dismisses the dialog; nothing on the element changes.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the element became unselected or locked while the dialog was open, the dialog
                // closes without applying anything.
                if(!_element.isselected || _element.isLock == 1) {
                    dialog.dismiss();
                    return;
                }
                // Comma separators are turned into dots so that Float.parseFloat accepts input
                // such as "12,5".
                String height = et_height.getText().toString().replace(',', '.');
                if (TextUtils.isEmpty(height)) {
                    // Empty input keeps the dialog open with an error shown on the field.
                    et_height.setError("输入不能为空");
                    return;
                }
                // Text the filter_vsize key listener lets through but that is not a number, such
                // as a lone ".", keeps the dialog open with an error.
                String textValue = twoDecimals(et_height, height);
                if (textValue == null) {
                    return;
                }
                // limits keep the element inside the drawing area (8 px per mm)
                switch (tv.getId()) {
                    case R.id.text_x_logo:
                        // The X limit is (viewWidth - width - 8) / 8 / scale. With view width 800,
                        // element width 160 and scale 1 it is 79.0, so an entry of 100 becomes
                        // "79.0" and left becomes 79 * 8 * 1 = 632.
                        float x = (DrawArea.dragView.getWidth() - _element.width - 8.0F) / 8.0F/_element.scale;
                        // The comparison uses the raw input, while the stored value comes from
                        // textValue, so the value written is either the twoDecimals text or the
                        // limit itself.
                        if (Float.parseFloat(height) > x) {
                            textValue = String.valueOf(x);
                        }
                        tv_x.setText(textValue);
                        _element.left = Float.parseFloat(textValue) * 8.0F * _element.scale;
                        break;
                    case R.id.text_y_logo:
                        // Y works the same way, using the view height and the element height.
                        float y = (DrawArea.dragView.getHeight() - _element.height - 8.0F)/8.0F /_element.scale;
                        if (Float.parseFloat(height) > y) {
                            textValue = String.valueOf(y);
                        }
                        tv_y.setText(textValue);
                        _element.top = Float.parseFloat(textValue) * 8.0F * _element.scale;
                        break;
                    case R.id.text_w_logo:
                        // The size limit is the smaller of the room to the right of left and the
                        // room below top, because width and height get one shared value. With a
                        // view of 800 x 400, left 80, top 40 and scale 1, widthLimit is 89 and
                        // heightLimit is 44, so any entry above 44 becomes 44.0.
                        float widthLimit = (DrawArea.dragView.getWidth()  - _element.left - 8.0F)/8.0F /_element.scale;
                        float heightLimit = (DrawArea.dragView.getHeight()  - _element.top - 8.0F)/8.0F /_element.scale;
                        float w =widthLimit > heightLimit? heightLimit: widthLimit;
                        if (Float.parseFloat(height) > w) {
                            textValue = String.valueOf(w);
                        }
                        // Both fields and both dimensions receive the same value, so the logo ends
                        // up square.
                        tv_width.setText(textValue);
                        _element.width = Float.parseFloat(textValue) * 8.0F * _element.scale;
                        tv_height.setText(textValue);
                        _element.height = Float.parseFloat(textValue) * 8.0F * _element.scale;
                        break;
                    case R.id.text_h_logo:
                        // The height field follows the same rule as the width field, and either
                        // entry sets both dimensions.
                        float widthLimit2 = (DrawArea.dragView.getWidth()  - _element.left - 8.0F)/8.0F /_element.scale;
                        float heightLimit2 = (DrawArea.dragView.getHeight()  - _element.top - 8.0F)/8.0F /_element.scale;
                        float w2 =widthLimit2 > heightLimit2? heightLimit2: widthLimit2;
                        if (Float.parseFloat(height) > w2) {
                            textValue = String.valueOf(w2);
                        }
                        tv_width.setText(textValue);
                        _element.width = Float.parseFloat(textValue) * 8.0F * _element.scale;
                        tv_height.setText(textValue);
                        _element.height = Float.parseFloat(textValue) * 8.0F * _element.scale;
                        break;
                    default:
                        break;
                }
                // Finishes the same way as onClick, redrawing and passing the element to
                // sendSelection, then closes the dialog.
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendSelection(_element);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The four rotation buttons, found in the constructor and dispatched by id in onClick.
     */
    private RelativeLayout rotate0_one_logo;
    private RelativeLayout rotate90_one_logo;
    private RelativeLayout rotate180_one_logo;
    private RelativeLayout rotate270_one_logo;
    /**
     * The eight nudge buttons, one pair each for width, height, x and y, all disabled together in
     * updateListener while the element is locked.
     */
    private  ImageView jia_w_logo;
    private ImageView jian_w_logo;
    private ImageView jia_h_logo;
    private ImageView jian_h_logo;
    private ImageView jia_x_logo;
    private ImageView jian_x_logo;
    private ImageView jia_y_logo;
    private ImageView jian_y_logo;
    /**
     * These are the same views as mXLogo, mYLogo, widthLogo and heightLogo, and their ids are the
     * keys that MyGestureDetector and onTouch switch on.
     */
    private TextView tv_x, tv_y, tv_width, tv_height;
    /**
     * One GestureDetector per value field, each fed only from onTouch.
     */
    private GestureDetector mXGestureDetector, mYGestureDetector, mWGestureDetector, mHGestureDetector;
    /**
     * The print-flag checkbox; an element isPrinter value of 1 shows as checked.
     */
    CheckBox isprint;
}

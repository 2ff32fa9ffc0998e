/*
 * Binds the image-property panel to the selected ImageElement and writes user edits back into it.
 * bindElement copies the element's flags, image path and geometry into the panel, then calls
 * updateListener to lock or unlock the controls. The checkbox, seek bar, step-button and rotation
 * handlers then change the element and redraw the drag view. Double taps on the four geometry
 * fields open a numeric dialog through showDialog. That dialog clamps the value to the drag view
 * and converts it back with value*8*scale. Every path that edits the element first checks that it
 * is selected and not locked.
 */
package com.zenvania.app.home.newlabel;

import android.annotation.SuppressLint;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.ImageElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Serves as the click listener for the step and rotation buttons and as the touch listener for the
 * four geometry text views; the checkboxes and seek bar use their own anonymous listeners.
 */
@SuppressLint("InflateParams")
public class ImageAttr extends BaseAttr implements View.OnClickListener, View.OnTouchListener {
    /**
     * There is one GestureDetector per geometry field, and each has its own double-tap listener
     * that remembers its text view, so onTouch can route events by view id.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;
    /**
     * These initializers read contentView, so they need the BaseAttr constructor to have set it;
     * Java runs field initializers after super(...) returns and before the rest of this
     * constructor.
     */
    LinearLayout ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);
    /**
     * Position and size texts, filled by bindElement in the panel's displayed units (pixels
     * divided by scale and by 8).
     */
    TextView mYBitmap = (TextView) contentView.findViewById(R.id.text_y_bitmap);
    TextView mXBitmap = (TextView) contentView.findViewById(R.id.text_x_bitmap);
    TextView widthBitmap = (TextView) contentView.findViewById(R.id.text_w_bitmap);
    TextView heightBitmap = (TextView) contentView.findViewById(R.id.text_h_bitmap);
    TextView imagePath = (TextView)contentView.findViewById(R.id.tv_now);
    CheckBox isprint = (CheckBox) contentView.findViewById(R.id.isprint);
    /**
     * Gray-threshold slider, enabled only while the isblack checkbox is checked (see its handler
     * and bindElement).
     */
    SeekBar seekBar;
    CheckBox isblack;
    CheckBox isscale;
    private final RelativeLayout rotate0_one_imag;
    private final RelativeLayout rotate90_one_imag;
    private final RelativeLayout rotate180_one_imag;
    private final RelativeLayout rotate270_one_imag;
    private final ImageView jia_w_qr;
    private final ImageView jian_w_qr;
    private final ImageView jia_h_qr;
    private final ImageView jian_h_qr;
    private final ImageView jia_x_qr;
    private final ImageView jian_x_qr;
    private final ImageView jia_y_qr;
    private final ImageView jian_y_qr;
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;

    @SuppressLint("ClickableViewAccessibility")
    public ImageAttr(NewActivity context) {
        super(context,R.id.imag_layout,false);

        isprint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clicks are ignored unless the bound element is selected and not locked.
                if(_element.isselected == false) return;
                if (_element.isLock == 1) return;

                // Stored as 1/0 rather than a boolean, matching the int flags that bindElement
                // reads back.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        seekBar = (SeekBar) contentView.findViewById(R.id.grayseek);
        // Stays disabled until an element with isblack set is bound or the black checkbox is
        // checked.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(_element.isselected == false) return;
                if (_element.isLock == 1) return;

                // 停止滚动时候的回调
                ImageElement ie = (ImageElement) _element;
                // grayYZ is written only when the drag ends, so moving the thumb changes nothing;
                // init() is then called before invalidate(), the same order the black checkbox
                // uses.
                ie.grayYZ = seekBar.getProgress();
                _element.init();
                _context._drawArea.dragView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始滚动时候的回调
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 进度更新时候的回调函数

            }
        });
        isblack = (CheckBox) contentView.findViewById(R.id.isblack);
        isblack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(_element.isselected == false) return;
                if (_element.isLock == 1) return;


                // The same 1/0 value enables the slider, so the threshold can only be dragged
                // while black mode is on.
                int need = isblack.isChecked() ? 1 : 0;
                seekBar.setEnabled(need == 1);
                ImageElement ie = (ImageElement) _element;
                ie.isblack = need;
                _element.init();
                _context._drawArea.dragView.invalidate();
            }
        });
        isscale = (CheckBox) contentView.findViewById(R.id.isscale);
        isscale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(_element.isselected == false) return;
                if (_element.isLock == 1) return;


                ImageElement ie = (ImageElement) _element;
                ie.isscale = isscale.isChecked() ? 1 : 0;
                // Unlike the black and gray changes, this flag is applied with a redraw alone and
                // no init() call.
                _context._drawArea.dragView.invalidate();
            }
        });
        // The four rotation tiles share onClick, which passes 0, 90, 180 or 270 to the element's
        // rate method.
        rotate0_one_imag = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_imag);
        rotate90_one_imag = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_imag);
        rotate180_one_imag = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_imag);
        rotate270_one_imag = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_imag);
        rotate0_one_imag.setOnClickListener(this);
        rotate90_one_imag.setOnClickListener(this);
        rotate180_one_imag.setOnClickListener(this);
        rotate270_one_imag.setOnClickListener(this);
        // The step buttons are looked up through the activity rather than contentView; onClick
        // matches their ids to pick the field and the direction.
        jia_w_qr = (ImageView) context.findViewById(R.id.jia_w_bimap);
        jian_w_qr = (ImageView) context.findViewById(R.id.jian_w_bitmap);
        jia_h_qr = (ImageView) context.findViewById(R.id.jia_h_bitmap);
        jian_h_qr = (ImageView) context.findViewById(R.id.jian_h_bitmap);
        jia_x_qr = (ImageView) context.findViewById(R.id.jia_x_bitmap);
        jian_x_qr = (ImageView) context.findViewById(R.id.jian_x_bitmap);
        jia_y_qr = (ImageView) context.findViewById(R.id.jia_y_bitmap);
        jian_y_qr = (ImageView) context.findViewById(R.id.jian_y_bitmap);
        jia_w_qr.setOnClickListener(this);
        jian_w_qr.setOnClickListener(this);
        jia_h_qr.setOnClickListener(this);
        jian_h_qr.setOnClickListener(this);
        jia_x_qr.setOnClickListener(this);
        jian_x_qr.setOnClickListener(this);
        jia_y_qr.setOnClickListener(this);
        jian_y_qr.setOnClickListener(this);
        // These resolve the same ids as mXBitmap, mYBitmap, widthBitmap and heightBitmap, so both
        // names refer to the same views; the dialog writes through these, bindElement through the
        // others.
        tv_x = (TextView)contentView.findViewById(R.id.text_x_bitmap);
        tv_y = (TextView)contentView.findViewById(R.id.text_y_bitmap);
        tv_width = (TextView)contentView.findViewById(R.id.text_w_bitmap);
        tv_height= (TextView)contentView.findViewById(R.id.text_h_bitmap);
      // SimpleOnGestureListener handles no gestures itself, so only the double-tap listener set on
      // each detector below has any effect.
      MyGestureDetector  myGestureDetector = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
       MyGestureDetector  myGestureDetector1 = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myGestureDetector2 = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myGestureDetector3 = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        mXGestureDetector.setOnDoubleTapListener(myGestureDetector);
        mYGestureDetector.setOnDoubleTapListener(myGestureDetector1);
        mWGestureDetector.setOnDoubleTapListener(myGestureDetector2);
        mHGestureDetector.setOnDoubleTapListener(myGestureDetector3);
        // The text views pass raw touches to their detector through onTouch, which the detector
        // needs in order to recognise a double tap.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);

    }

    @Override
    public void updateListener() {
        // Before any element is bound there is nothing to lock or unlock.
        if(_element == null) return;

        // For a locked element every control becomes non-clickable and a tap on the attribute area
        // shows a toast; the handlers also check isLock themselves, so edits are refused either
        // way.
        if (_element.isLock == 1) {
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            isprint.setClickable(false);
            seekBar.setClickable(false);
            isblack.setClickable(false);
            isscale.setClickable(false);
            rotate0_one_imag.setClickable(false);
            rotate90_one_imag.setClickable(false);
            rotate180_one_imag.setClickable(false);
            rotate270_one_imag.setClickable(false);
            jia_w_qr.setClickable(false);
            jian_w_qr.setClickable(false);
            jia_h_qr.setClickable(false);
            jian_h_qr.setClickable(false);
            jia_x_qr.setClickable(false);
            jian_x_qr.setClickable(false);
            jia_y_qr.setClickable(false);
            jian_y_qr.setClickable(false);


        } else {
            // Unlocked: all controls become clickable again.
            isprint.setClickable(true);
            seekBar.setClickable(true);
            isblack.setClickable(true);
            isscale.setClickable(true);
            rotate0_one_imag.setClickable(true);
            rotate90_one_imag.setClickable(true);
            rotate180_one_imag.setClickable(true);
            rotate270_one_imag.setClickable(true);
            jia_w_qr.setClickable(true);
            jian_w_qr.setClickable(true);
            jia_h_qr.setClickable(true);
            jian_h_qr.setClickable(true);
            jia_x_qr.setClickable(true);
            jian_x_qr.setClickable(true);
            jia_y_qr.setClickable(true);
            jian_y_qr.setClickable(true);
        }
    }

    @Override
    public void bindElement(Element element) {

        // Widget states are reloaded only when no element was bound or a different one (by id)
        // arrives, so rebinding the same element keeps the panel as it is; the geometry below is
        // refreshed every time.
        if(_element==null || !_element.id.equals(element.id))
        {
            isprint.setChecked(element.isPrinter == 1);
            isblack.setChecked(((ImageElement) element).isblack == 1);
            isscale.setChecked(((ImageElement) element).isscale == 1);
            seekBar.setEnabled(isblack.isChecked());
            // An empty path is replaced on the element itself with NewActivity.picturepath, so the
            // element keeps that path from then on.
            if("".equals(((ImageElement) element).imageUrlString))
            {
                ((ImageElement) element).imageUrlString=NewActivity.picturepath;
            }
            imagePath.setText(((ImageElement) element).imageUrlString);
        }
        _element = element;
        _context.setVisibility(_context.mBitmaplay);
        // Marks this element as last selected and clears the flag on every other element in the
        // label, so only one element holds it.
        _element.isLastSelected = true;
        for(Element e : _context._drawArea.dragView.lb.Elements){
            if(!e.id.equals(_element.id))
                e.isLastSelected = false;
        }
        // Locale.US fixes the decimal separator as a dot, which is also what the dialog parses
        // after it replaces commas.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Each displayed value is element pixels divided by scale and then by 8; for example left
        // 160 at scale 2 shows 160/2/8 = 10.00. The dialog reverses this with value*8*scale.
        mXBitmap.setText(format.format(element.left/element.scale/8));
        mYBitmap.setText(format.format(element.top/element.scale/8));
        widthBitmap.setText(format.format(element.width/element.scale/8));
        heightBitmap.setText(format.format(element.height/element.scale/8));

        updateListener();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for the four geometry views consumes the whole touch stream, including
        // ACTION_DOWN, so the detector gets the later events it needs to see a double tap; other
        // views are left unhandled.
        switch (v.getId()) {
            case R.id.text_x_bitmap:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_bitmap:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w_bitmap:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h_bitmap:
                mHGestureDetector.onTouchEvent(event);
                return true;
        }
        return false;
    }

    /**
     * A double-tap listener tied to one geometry text view; it opens the edit dialog for that
     * view.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        private View mView;

        MyGestureDetector(View view) {
            this.mView = view;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            // No dialog opens for an unselected or locked element, and returning false reports the
            // tap as unhandled.
            if (!_element.isselected || _element.isLock == 1) {
                return false;
            }
            switch (mView.getId()) {
                case R.id.text_x_bitmap:
                    // Each field opens the same dialog with a shared title and its own hint;
                    // showDialog later switches on the view id to decide which element property to
                    // write.
                    showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                    return true;
                case R.id.text_y_bitmap:
                    showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                    return true;
                case R.id.text_w_bitmap:
                    showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                    return true;
                case R.id.text_h_bitmap:
                    showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
                    return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        // Same guard as the other handlers: nothing changes for an unselected or locked element.
        if(_element.isselected == false) return;
        if (_element.isLock == 1) return;

        switch (v.getId()) {
            case R.id.jia_w_bimap:
                // Each step moves the raw element value by 1 pixel, which is 1/(8*scale) in
                // displayed units; at scale 2 that is 0.0625.
                _element.width +=1.0f;
                break;
            case R.id.jian_w_bitmap:
                _element.width -=1.0f;
                break;
            case R.id.jia_h_bitmap:
                _element.height +=1.0f;
                break;
            case R.id.jian_h_bitmap:
                _element.height -=1.0f;
                break;
            case R.id.jia_x_bitmap:
                _element.left +=1.0f;
                break;
            case R.id.jian_x_bitmap:
                _element.left -= 1.0f;
                break;
            case R.id.jia_y_bitmap:
                _element.top +=1.0f;
                break;
            case R.id.jian_y_bitmap:
                _element.top -=1.0f;
                break;
            case R.id.rotate0_one_imag:
                // Rotation is handed to the element's rate method with the tile's angle in
                // degrees.
                _element.rate(0);
                break;
            case R.id.rotate90_one_imag:
                _element.rate(90);
                break;
            case R.id.rotate180_one_imag:
                _element.rate(180);
                break;
            case R.id.rotate270_one_imag:
                _element.rate(270);
                break;
        }
        // Each change is redrawn and passed on through sendSelection, the same as the dialog edits.
        _context._drawArea.dragView.invalidate();
        _context._drawArea.dragView.sendSelection(_element);
    }

    private  void showDialog(TextView mTv, String title, String smallHead) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        // Inflated with no parent because the dialog supplies its own window, which is why the
        // class suppresses the InflateParams lint.
        final View view = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        final TextView mTextHead = (TextView) view.findViewById(R.id.tv_1);
        TextView mTextTips = (TextView) view.findViewById(R.id.tv_2);
        final EditText et_height = (EditText) view.findViewById(R.id.height_et);
        // The field starts multi-line and top-aligned; the delayed task below switches it to
        // single-line digit input.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        mTextHead.setText(title);
        mTextTips.setText(smallHead);
        // Prefilled with the text currently shown, which bindElement formats with two decimals.
        et_height.setText(mTv.getText().toString());
        // The Handler posts to the looper of the UI thread that handled the double tap; the 300 ms
        // delay lets dialog.show() at the end of this method run first, so focus, soft keyboard
        // and selection apply to a field that is on screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.setSingleLine(true);
                // Allowed characters come from the filter_vsize string resource; the confirm
                // handler still converts any comma to a dot.
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
                et_height.selectAll();
            }
        }, 300);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing leaves both the element and the text view unchanged.
                dialog.dismiss();
            }
        });

        TextView ensure = (TextView) view.findViewById(R.id.sure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commas become dots, so an entry such as 1,5 parses as 1.5.
                String content = et_height.getText().toString().replace(',', '.');
                // Empty entries and entries that are not a number are rejected here. On error the
                // dialog stays open and the element is not changed.
                if (TextUtils.isEmpty(content)) {
                    et_height.setError("输入不能为空");
                } else {
                    String s = twoDecimals(et_height, content);
                    if (s == null) {
                        return;
                    }
                    // From here on, s is the text shown and stored, while each clamp compares
                    // against the unrounded content.
                    switch (mTv.getId()) {
                        case R.id.text_x_bitmap:
                            // Largest x that keeps the element's right edge 8 pixels inside the
                            // drag view, in displayed units. Example: view width 800, element
                            // width 160, scale 2 gives (800-160-8)/8/2 = 39.5, so an entry of 50
                            // becomes 39.5 and left = 39.5*8*2 = 632.
                            float wVal = (DrawArea.dragView.getWidth()-_element.width - 8)/8/_element.scale;
                            if(Float.parseFloat(content)>wVal)
                            {
                                s= String.valueOf(wVal);
                            }
                            tv_x.setText(s);
                            _element.left = Float.parseFloat(s)*8*_element.scale;
                            break;
                        case R.id.text_y_bitmap:
                            // The same limit applied vertically, using the view height and the
                            // element height.
                            float hVal = (DrawArea.dragView.getHeight()-_element.height - 8)/8/_element.scale;
                            if(Float.parseFloat(content)>hVal)
                            {
                                s= String.valueOf(hVal);
                            }
                            tv_y.setText(s);
                            _element.top = Float.parseFloat(s)*8*_element.scale;
                            break;
                        case R.id.text_w_bitmap:
                            // Width is limited by the smaller of the room right of left and the
                            // room below top. Example: view 800x600, left 160, top 80, scale 2
                            // gives xval = 632/16 = 39.5 and yval = 512/16 = 32, so any width
                            // above 32 becomes 32.
                            float xval = (DrawArea.dragView.getWidth()-_element.left - 8)/8/_element.scale;
                            float yval = (DrawArea.dragView.getHeight()-_element.top - 8)/8/_element.scale;
                            float min = xval>yval?yval:xval;
                            if(Float.parseFloat(content)>min)
                            {
                                s= String.valueOf(min);
                            }
                            tv_width.setText(s);
                            _element.width = Float.parseFloat(s)*8*_element.scale;
                            break;
                        case R.id.text_h_bitmap:
                            // Height uses the same combined limit as width, so it is also capped
                            // by the smaller of the two rooms.
                            float xval1 = (DrawArea.dragView.getWidth()-_element.left - 8)/8/_element.scale;
                            float yval1 = (DrawArea.dragView.getHeight()-_element.top - 8)/8/_element.scale;
                            float min1= xval1>yval1?yval1:xval1;
                            if(Float.parseFloat(content)>min1)
                            {
                                s= String.valueOf(min1);
                            }
                            tv_height.setText(s);
                            _element.height = Float.parseFloat(s)*8*_element.scale;
                            break;
                    }
                    // Same redraw and sendSelection as the step buttons; the dialog closes only
                    // after a value has been applied.
                    _context._drawArea.dragView.invalidate();
                    _context._drawArea.dragView.sendSelection(_element);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}

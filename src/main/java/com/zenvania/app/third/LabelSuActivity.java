/*
 * Lets the user view and change the default label settings (width, height, density, speed, gap
 * type and print direction), which are saved when the activity is destroyed. initViews loads the
 * attributes saved under "attrs_label", or the shared default object when none are saved, fills
 * the text views and checks radio buttons by index. The plus and minus buttons and the reset
 * button edit the text views in place. Width and height can also be typed into a dialog opened by
 * a double tap, which reaches a per-view GestureDetector through onTouch. The text views hold the
 * working values: onDestroy parses them back into the attributes object, hands it to
 * DetaultLabelInfo and saves it.
 */
package com.zenvania.app.third;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.LabelAttributes;
import com.zenvania.app.uitls.DetaultLabelInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LabelSuActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Height, width, density and speed as text; these views are the only working copy until
     * onDestroy parses them back into labelAttributes.
     */
    private TextView tv_h, tv_w, tv_n, tv_s;
    /**
     * Show the word label for the current density and speed value; every method that changes tv_n
     * or tv_s refreshes them except the reset branch.
     */
    private TextView tv_n_msg, tv_s_msg;
    private TextView huifu_lablesu;
    RadioGroup rg_dir, rg_type;
    private TextView text_wm, text_hm;

    /**
     * Loaded in initViews and updated field by field; onDestroy hands this same object to
     * DetaultLabelInfo.labelAttributes before saving.
     */
    LabelAttributes labelAttributes;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_lablesu;
    }

    @Override
    protected void initViews() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.Default_label_attributes));

        ll_back.setOnClickListener(this);

        tv_h = (TextView) findViewById(R.id.text_h);
        tv_w = (TextView) findViewById(R.id.text_w);
        tv_n = (TextView) findViewById(R.id.text_n);
        tv_s = (TextView) findViewById(R.id.text_s);

        tv_n_msg = (TextView) findViewById(R.id.tv_n_msg);
        tv_s_msg = (TextView) findViewById(R.id.tv_s_msg);

        huifu_lablesu = (TextView) findViewById(R.id.huifu_lablesu);

        ImageView jia_h = (ImageView) findViewById(R.id.jia_h);
        ImageView jia_w = (ImageView) findViewById(R.id.jia_w);
        ImageView jian_h = (ImageView) findViewById(R.id.jian_h);
        ImageView jian_w = (ImageView) findViewById(R.id.jian_w);
        ImageView jia_n = (ImageView) findViewById(R.id.jia_n);
        ImageView jian_n = (ImageView) findViewById(R.id.jian_n);
        ImageView jia_s = (ImageView) findViewById(R.id.jia_s);
        ImageView jian_s = (ImageView) findViewById(R.id.jian_s);

        jia_h.setOnClickListener(this);
        jian_h.setOnClickListener(this);
        jia_w.setOnClickListener(this);
        jian_w.setOnClickListener(this);
        jia_n.setOnClickListener(this);
        jian_n.setOnClickListener(this);
        jia_s.setOnClickListener(this);
        jian_s.setOnClickListener(this);

        text_wm = (TextView) findViewById(R.id.text_wm);
        text_hm = (TextView) findViewById(R.id.text_hm);
        // One double-tap listener per view, so onDoubleTap can tell which field to edit; text_wm
        // and text_hm open the same dialogs as width and height.
        MyGestureDetector myGestureDetector = new MyGestureDetector(tv_w);
        MyGestureDetector myGestureDetectorh = new MyGestureDetector(tv_h);
        MyGestureDetector myGestureDetectorwm = new MyGestureDetector(text_wm);
        MyGestureDetector myGestureDetectorhm = new MyGestureDetector(text_hm);
        // Each detector gets a SimpleOnGestureListener that does nothing; only the double-tap
        // listeners set below react.
        mWGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        mHGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        mWMGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        mHMGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());

        mWGestureDetector.setOnDoubleTapListener(myGestureDetector);
        mHGestureDetector.setOnDoubleTapListener(myGestureDetectorh);
        mWMGestureDetector.setOnDoubleTapListener(myGestureDetectorwm);
        mHMGestureDetector.setOnDoubleTapListener(myGestureDetectorhm);

        // Without these touch listeners the detectors would never receive events; onTouch forwards
        // each view's events to its own detector.
        tv_w.setOnTouchListener(this);
        tv_h.setOnTouchListener(this);
        text_wm.setOnTouchListener(this);
        text_hm.setOnTouchListener(this);

        huifu_lablesu.setOnClickListener(this);

        // When nothing is saved under "attrs_label" the shared default object is edited directly;
        // the cast assumes whatever is saved under this key is a LabelAttributes.
        BaseAttributes baseAttributes = DetaultLabelInfo.load(this, "attrs_label");
        if (baseAttributes != null) {
            labelAttributes = (LabelAttributes) baseAttributes;
        } else {
            labelAttributes = DetaultLabelInfo.labelAttributes;
        }

        tv_s.setText(String.valueOf(labelAttributes.Speed));
        // Parsing back from the view needs Speed to print as a whole number, because
        // Integer.parseInt rejects text such as "3.0".
        int s_num = Integer.parseInt(tv_s.getText().toString());

        // Speeds 1 to 5 map from slowest to fastest; any other value, such as 0 or 9, falls
        // through to the fastest label.
        if (s_num == 1) {
            tv_s_msg.setText(getString(R.string.slowest_));
        } else if (s_num == 2) {
            tv_s_msg.setText(getString(R.string.slower_));
        } else if (s_num == 3) {
            tv_s_msg.setText(getString(R.string.normal_));
        } else if (s_num == 4) {
            tv_s_msg.setText(getString(R.string.faster_));
        } else {
            tv_s_msg.setText(getString(R.string.fastest_));
        }

        // The stored width is shown with its fraction, so 70.5 shows as "70.5". The same
        // holds for the height below.
        tv_w.setText(String.valueOf(labelAttributes.Width));
        tv_n.setText(String.valueOf(labelAttributes.Desnty));
        int n_num = Integer.parseInt(tv_n.getText().toString());
        // Only densities 1, 4, 6, 11 and 15 have a label; any other value, for example 7, clears
        // the message.
        if (n_num == 1) {
            tv_n_msg.setText(R.string.most_light_);
        } else if (n_num == 4) {
            tv_n_msg.setText(R.string.lighter_);
        } else if (n_num == 6) {
            tv_n_msg.setText(R.string.normal_);
        } else if (n_num == 11) {
            tv_n_msg.setText(R.string.thicker_);
        } else if (n_num == 15) {
            tv_n_msg.setText(R.string.thickerst_);
        } else {
            tv_n_msg.setText("");
        }
        tv_h.setText(String.valueOf(labelAttributes.Height));

        rg_type = (RadioGroup) findViewById(R.id.radio);
        // Gap and Direction are used as child indexes here, while onDestroy stores the checked
        // button's tag, so a value is restored correctly only if each button's tag equals its
        // position in the group.
        RadioButton button = (RadioButton) rg_type.getChildAt(labelAttributes.Gap);
        rg_type.check(button.getId());

        rg_dir = (RadioGroup) findViewById(R.id.radio1);
        RadioButton button1 = (RadioButton) rg_dir.getChildAt(labelAttributes.Direction);
        rg_dir.check(button1.getId());
    }

    @Override
    public void onClick(View v) {
        // Height and width share setJiaNumHW, and all four fields share setJianNum; density and
        // speed have their own plus methods because each has its own upper limit.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.jia_h:
                setJiaNumHW(tv_h);
                break;
            case R.id.jian_h:
                setJianNum(tv_h);
                break;
            case R.id.jia_w:
                setJiaNumHW(tv_w);
                break;
            case R.id.jian_w:
                setJianNum(tv_w);
                break;
            case R.id.jia_n:
                setJiaNumN();
                break;
            case R.id.jian_n:
                setJianNum(tv_n);
                break;
            case R.id.jia_s:
                setJiaNumS();
                break;
            case R.id.jian_s:
                setJianNum(tv_s);
                break;
            case R.id.huifu_lablesu:
                // Restores the defaults on screen and in labelAttributes: height 50.0, width 70.0,
                // the first direction button, the third gap button, density 6 and speed 3. Nothing
                // is saved here; the values reach storage in onDestroy.
                Toast.makeText(this, getResources().getString(R.string.yhfqcq), Toast.LENGTH_LONG).show();
                tv_h.setText(String.valueOf(50.0));
                labelAttributes.Height = Float.parseFloat(tv_h.getText().toString());
                tv_w.setText(String.valueOf(70.0));
                labelAttributes.Width = Float.parseFloat(tv_w.getText().toString());
                rg_dir = (RadioGroup) findViewById(R.id.radio1);
                RadioButton dirButton = (RadioButton) rg_dir.getChildAt(0);
                rg_dir.check(dirButton.getId());
                // Direction is taken from the tag of the checked button, not from index 0, which
                // matches how onDestroy reads it.
                RadioButton button = (RadioButton) findViewById(rg_dir.getCheckedRadioButtonId());
                labelAttributes.Direction = Integer.parseInt(button.getTag().toString());
                rg_type = (RadioGroup) findViewById(R.id.radio);
                RadioButton rg_type_button = (RadioButton) rg_type.getChildAt(2);
                rg_type.check(rg_type_button.getId());
                RadioButton button1 = (RadioButton) findViewById(rg_type.getCheckedRadioButtonId());
                labelAttributes.Gap = Integer.parseInt(button1.getTag().toString());
                tv_n.setText(String.valueOf((int) 6));
                labelAttributes.Desnty = Integer.parseInt(tv_n.getText().toString());
                tv_s.setText(String.valueOf(3));
                labelAttributes.Speed = Integer.parseInt(tv_s.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every value is parsed again from its view, so changes from the buttons, the dialog and
        // the reset all end up in the saved object.
        labelAttributes.Width = Float.parseFloat(tv_w.getText().toString());
        labelAttributes.Height = Float.parseFloat(tv_h.getText().toString());
        // The checked button's tag must hold an integer text; the group's checked id is resolved
        // to the button through the activity's view tree.
        RadioButton r1 = (RadioButton) findViewById(rg_type.getCheckedRadioButtonId());
        labelAttributes.Gap = Integer.parseInt(r1.getTag().toString());
        RadioButton r2 = (RadioButton) findViewById(rg_dir.getCheckedRadioButtonId());
        labelAttributes.Direction = Integer.parseInt(r2.getTag().toString());
        // setJianNum may leave a decimal value such as "5.0" in these fields
        labelAttributes.Desnty = (int) Double.parseDouble(tv_n.getText().toString());
        labelAttributes.Speed = (int) Double.parseDouble(tv_s.getText().toString());
        // The object becomes the shared default before it is saved under the same key that
        // initViews loads from.
        DetaultLabelInfo.labelAttributes = labelAttributes;
        DetaultLabelInfo.save(this, "attrs_label");
    }

    /**
     * Subtracts 1 using double arithmetic, so "6" becomes "5.0" and "1.5" stays "1.5". For speed
     * and density it then refreshes the message; a double such as 4.0 compares equal to 4, so
     * "4.0" still gets the faster label.
     */
    private void setJianNum(TextView tv) {
        double num_s = Double.parseDouble(tv.getText().toString());
        // values that would drop below 1 are left unchanged
        if (!(num_s - 1 < 1)) {
            num_s -= 1;
        }
        tv.setText(String.valueOf(num_s));
        if (tv.getId() == tv_s.getId()) {
            if (num_s == 1) {
                tv_s_msg.setText(getString(R.string.slowest_));
            } else if (num_s == 2) {
                tv_s_msg.setText(getString(R.string.slower_));
            } else if (num_s == 3) {
                tv_s_msg.setText(getString(R.string.normal_));
            } else if (num_s == 4) {
                tv_s_msg.setText(getString(R.string.faster_));
            } else {
                tv_s_msg.setText(getString(R.string.fastest_));
            }
        } else if (tv.getId() == tv_n.getId()) {
            if (num_s == 1) {
                tv_n_msg.setText(R.string.most_light_);
            } else if (num_s == 4) {
                tv_n_msg.setText(R.string.lighter_);
            } else if (num_s == 6) {
                tv_n_msg.setText(R.string.normal_);
            } else if (num_s == 11) {
                tv_n_msg.setText(R.string.thicker_);
            } else if (num_s == 15) {
                tv_n_msg.setText(R.string.thickerst_);
            } else {
                tv_n_msg.setText("");
            }
        }
    }

    /**
     * Adds 1 and caps the result at 1000, with no lower check: "70.0" becomes "71.0" and "999.5"
     * becomes "1000.0".
     */
    public void setJiaNumHW(TextView tv) {
        double num_h = Double.parseDouble(tv.getText().toString());
        num_h += 1;
        if (num_h > 1000) {
            num_h = 1000;
        }
        tv.setText(String.valueOf(num_h));
    }

    /**
     * Drops any fraction by cutting the text at the dot, because setJianNum can leave "5.0", then
     * adds 1 up to 15. For example, "5.0" becomes 5 and then "6". The result is always
     * whole-number text.
     */
    private void setJiaNumN() {
        int num_n;
        if (tv_n.getText().toString().contains(".")) {
            int index = tv_n.getText().toString().indexOf(".");
            num_n = Integer.parseInt(tv_n.getText().toString().substring(0, index));
        } else {
            num_n = Integer.parseInt(tv_n.getText().toString());
        }
        // values that would exceed 15 are left unchanged
        if (num_n + 1 <= 15) {
            num_n += 1;
        }
        tv_n.setText(String.valueOf(num_n));
        if (num_n == 1) {
            tv_n_msg.setText(R.string.most_light_);
        } else if (num_n == 4) {
            tv_n_msg.setText(R.string.lighter_);
        } else if (num_n == 6) {
            tv_n_msg.setText(R.string.normal_);
        } else if (num_n == 11) {
            tv_n_msg.setText(R.string.thicker_);
        } else if (num_n == 15) {
            tv_n_msg.setText(R.string.thickerst_);
        } else {
            tv_n_msg.setText("");
        }
    }

    /**
     * Works like setJiaNumN but for speed, with a cap of 5: "4.0" becomes "5", and "5" stays 5
     * with the fastest label.
     */
    private void setJiaNumS() {
        int num_s;
        if (tv_s.getText().toString().contains(".")) {
            int index = tv_s.getText().toString().indexOf(".");
            num_s = Integer.parseInt(tv_s.getText().toString().substring(0, index));
        } else {
            num_s = Integer.parseInt(tv_s.getText().toString());
        }
        // values that would exceed 5 are left unchanged
        if (num_s + 1 <= 5) {
            num_s += 1;
        }
        tv_s.setText(String.valueOf(num_s));
        if (num_s == 1) {
            tv_s_msg.setText(getString(R.string.slowest_));
        } else if (num_s == 2) {
            tv_s_msg.setText(getString(R.string.slower_));
        } else if (num_s == 3) {
            tv_s_msg.setText(getString(R.string.normal_));
        } else if (num_s == 4) {
            tv_s_msg.setText(getString(R.string.faster_));
        } else {
            tv_s_msg.setText(getString(R.string.fastest_));
        }
    }

    /**
     * Created in initViews and fed only by onTouch, one for each editable view.
     */
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;
    private GestureDetector mWMGestureDetector;
    private GestureDetector mHMGestureDetector;

    /**
     * A double-tap listener bound to one view; only onDoubleTap acts, and it returns true when it
     * opened a dialog.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        private View mView;

        MyGestureDetector(View view) {
            this.mView = view;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // text_wm and text_hm pass tv_w and tv_h as the target, so the confirm handler's id
            // switch updates width or height for them as well.
            switch (mView.getId()) {
                case R.id.text_h:
                    showDialog(tv_h, getResources().getString(R.string.label_set), getResources().getString(R.string.qsrdygd));
                    return true;
                case R.id.text_w:
                    showDialog(tv_w, getResources().getString(R.string.label_set1), getResources().getString(R.string.qsrdykd));
                    return true;
                case R.id.text_wm:
                    showDialog(tv_w, getResources().getString(R.string.label_set1), getResources().getString(R.string.qsrdykd));
                    return true;
                case R.id.text_hm:
                    showDialog(tv_h, getResources().getString(R.string.label_set), getResources().getString(R.string.qsrdygd));
                    return true;
                default:
                    return false;
            }

        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.text_w:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h:
                mHGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_wm:
                mWMGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_hm:
                mHMGestureDetector.onTouchEvent(event);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows an input dialog filled with textView's current text; on confirm it writes the parsed
     * number to tv_h or tv_w, chosen by textView's id.
     */
    private void showDialog(final TextView textView, String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.dialog_height, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.tv_1)).setText(title);
        ((TextView) view.findViewById(R.id.tv_2)).setText(message);
        final EditText height = (EditText) view.findViewById(R.id.height_et);
        height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        height.setSingleLine(false);
        height.setGravity(Gravity.TOP);
        height.setText(textView.getText().toString());
        // Runs 300 ms later, after dialog.show() at the end of this method has run. It focuses the
        // field, makes it a single line, limits keys to the characters in filter_vsize, shows the
        // keyboard and selects the old value so that typing replaces it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                height.setFocusable(true);
                height.setFocusableInTouchMode(true);
                height.requestFocus();
                height.setSingleLine(true);
                String number = getString(R.string.filter_vsize);
                height.setKeyListener(DigitsKeyListener.getInstance(number));
                InputMethodManager inputManager =
                        (InputMethodManager) height.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(height, 0);
                height.selectAll();
            }
        }, 300);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commas become dots so that "12,34" parses; empty input sets an error and leaves
                // the dialog open.
                String heightValue = height.getText().toString().replace(',', '.');
                if (TextUtils.isEmpty(heightValue)) {
                    height.setError("输入不能为空");
                } else {
                    // One decimal with US symbols keeps a dot separator, so Float.parseFloat in
                    // onDestroy can read the text back; "12,34" ends up as "12.3".
                    DecimalFormat decimalFormat1 = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    float value1;
                    try {
                        value1 = Float.parseFloat(heightValue);
                    } catch (NumberFormatException ex) {
                        // Text that is not a number keeps the dialog open with an error and leaves
                        // the target view unchanged.
                        height.setError(getString(R.string.qsrszlx));
                        return;
                    }
                    String value = decimalFormat1.format(value1);
                    // Only the tv_h and tv_w ids are matched, which covers every target passed in
                    // by onDoubleTap.
                    switch (textView.getId()) {
                        case R.id.text_h:
                            tv_h.setText(value);
                            break;
                        case R.id.text_w:
                            tv_w.setText(value);
                            break;
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

}

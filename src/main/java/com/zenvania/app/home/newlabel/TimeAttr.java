/*
 * Drives the property panel for a time element on a label canvas. It wires each control to edits
 * of the currently bound element and then redraws the shared drag view. bindElement is the entry
 * point: for a new element it loads the controls through initAttrs, marks the element as last
 * selected, writes its position and size in units of 8 pixels per scale, and calls updateListener
 * to enable or block the controls by the lock flag. A double tap on the x, y or width field
 * reaches showDialog through onTouch and per-field gesture detectors, and the typed value is
 * clamped to the canvas. Font choices return through refreshFonts.
 */
package com.zenvania.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.GestureDetector;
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
import com.zenvania.app.dialog.DateDialog;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.second.FontActivity;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.TimeElement;
import com.zenvania.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 时间属性
 */
public class TimeAttr extends BaseAttr implements View.OnClickListener, View.OnTouchListener {

    CheckBox isprint;  //打印控制
    /**
     * Shared by the date and time rows; the date row passes mode 1 and the time row mode 2,
     * together with the bound element.
     */
    private DateDialog dateDialog;
    /**
     * Its children carry their mode number as a tag, which the click handlers parse into textMode.
     */
    RadioGroup radioGroupH;
    TextView textViewfont;//字体
    TextView textViewfontSize;//字体大小

    ImageView redButton;
    ImageView underlineButton;
    ImageView d;
    ImageView bseButton;

    private ImageView jia_w_text;
    private ImageView jian_w_text;

    private ImageView jia_h_text;
    private ImageView jian_h_text;
    private ImageView jia_x_text;
    private ImageView jian_x_text;
    private ImageView jia_y_text;
    private ImageView jian_y_text;
    private ImageView time_add;
    private ImageView time_reduce;

    private TextView date_view;
    private TextView time_view;
    private TextView time_d;

    private RelativeLayout rotate0_one_text;
    private RelativeLayout rotate90_one_text;
    private RelativeLayout rotate180_one_text;
    private RelativeLayout rotate270_one_text;

    /**
     * Each detector serves one field, so each field recognises double taps on its own view; the
     * double-tap listener attached to each detector knows which field it belongs to.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private TextView time_x;
    private TextView time_y;
    private TextView time_width;
    private TextView time_height;

    /**
     * Container that gets a click listener showing a locked message while the bound element is
     * locked, set and cleared in updateListener.
     */
    private LinearLayout ll_attrs;

    /**
     * Looks up every control once and attaches its listener. Handlers read _element when clicked,
     * not when attached, so they act on whichever element bindElement last bound.
     */
    public TimeAttr(NewActivity context) {
        super(context, R.id.time_layout, false);
        ll_attrs = (LinearLayout) _context.findViewById(R.id.ll_attrs);
        /*******文本属性*******/
        _context.mXTime = (TextView) _context.findViewById(R.id.text_x_time);
        // These activity fields refer to the same views as time_x, time_y, time_width and
        // time_height found later. bindElement writes through the activity fields, and the entry
        // dialog writes through the local ones.
        _context.mYTime = (TextView) _context.findViewById(R.id.text_y_time);
        _context.widthTime = (TextView) _context.findViewById(R.id.text_w_time);
        _context.heightTime = (TextView) _context.findViewById(R.id.text_h_time);

        //是否打印
        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // Printing is stored as 1 or 0 rather than a boolean, and bindElement maps it back
                // to the checkbox state.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        /********日期时间********/
        date_view = (TextView) contentView.findViewById(R.id.time_date);
        dateDialog = new DateDialog(context, contentView);
        contentView.findViewById(R.id.time_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // The date row passes mode 1 here, while the time row below passes mode 2 to the
                // same dialog.
                dateDialog.dateformat(context, (TimeElement) _element, 1);
            }
        });
        time_view = (TextView) contentView.findViewById(R.id.time_time);
        contentView.findViewById(R.id.time_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                dateDialog.dateformat(context, (TimeElement) _element, 2);
            }
        });
        //偏移量
        time_d = (TextView) contentView.findViewById(R.id.time_d);
        contentView.findViewById(R.id.time_add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                TimeElement element = (TimeElement) _element;
                // The offset is kept on both the element and the activity, and both move by one
                // per click. The label is formatted without decimals, so an offset of 2 shows "3"
                // after one click.
                element.timedeviation += 1;
                _context.timedeviation += 1;
                time_d.setText(new DecimalFormat("0").format(element.timedeviation));
                DrawArea.dragView.invalidate();
            }
        });
        contentView.findViewById(R.id.time_reduce).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                TimeElement element = (TimeElement) _element;
                // Mirror of the add handler with no lower bound, so an offset of 0 becomes -1 and
                // shows "-1".
                element.timedeviation -= 1;
                _context.timedeviation -= 1;
                time_d.setText(new DecimalFormat("0").format(element.timedeviation));
                DrawArea.dragView.invalidate();
            }
        });
        /***********字体**********/
        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other controls, this checks only the lock flag and not selection. The
                // chosen font comes back to the activity under its own request code.
                if (_element.isLock == 1) {
                    return;
                }
				//自定义字体属性
                Intent fontIntent = new Intent(_context, FontActivity.class);
                _context.startActivityForResult(fontIntent, NewActivity.ATTR_TIME_FONT_SELECT);
            }
        });
        //字体大小
        textViewfontSize = (TextView) contentView.findViewById(R.id.text_s);
        contentView.findViewById(R.id.jian_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // This button raises fontIndex by one and undoes the step when it would pass the
                // last entry of Global.fontSize. With 10 sizes, index 9 stays at 9.
                _element.fontIndex++;
                if (_element.fontIndex >= Global.fontSize.length) {
                    _element.fontIndex--;
                }
                // setFontSize and then init run after the index changes, and only then is the
                // canvas redrawn, so the drawing uses the rebuilt element.
                _element.setFontSize();
                _element.init();
                DrawArea.dragView.invalidate();

                // The size label is picked from one of three tables by locale country: CN, TW or
                // any other. All three tables are indexed by the same fontIndex.
                if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
                } else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    textViewfontSize.setText(Global.fontTipTw[_element.fontIndex]);
                } else {
                    textViewfontSize.setText(Global.fontTipUs[_element.fontIndex]);
                }
            }
        });
        contentView.findViewById(R.id.jia_s).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // This button lowers fontIndex by one and clamps it at 0, so index 0 stays at 0.
                _element.fontIndex--;

                if (_element.fontIndex <= 0) {
                    _element.fontIndex = 0;
                }

                _element.setFontSize();
                _element.init();
                DrawArea.dragView.invalidate();
                if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
                } else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    textViewfontSize.setText(Global.fontTipTw[_element.fontIndex]);
                } else {
                    textViewfontSize.setText(Global.fontTipUs[_element.fontIndex]);
                }

            }
        });
        //显示方式
        radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);
        // Each mode child's tag is parsed as an integer into textMode. initAttrs later checks the
        // child at position textMode, so each child's tag is expected to match its position.
        int count = radioGroupH.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = radioGroupH.getChildAt(i);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    ((TimeElement) _element).textMode = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
        }

        //加粗
        bseButton = (ImageView) contentView.findViewById(R.id.iv_bloder);
        //倾斜
        redButton = (ImageView) contentView.findViewById(R.id.iv_italics);
        //下划线
        underlineButton = (ImageView) contentView.findViewById(R.id.iv_underline);
        //添加删除线
        d = (ImageView) contentView.findViewById(R.id.iv_delet_line);

        // The four style buttons share one pattern. The icon is chosen from the old flag, where 1
        // means on, so switching off shows the normal icon. Then the flag flips and the element is
        // rebuilt before the redraw.
        bseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                TimeElement element = (TimeElement) _element;
                if (element.fontBlod == 1) {
                    bseButton.setImageResource(R.mipmap.b_nor_button);
                } else {
                    bseButton.setImageResource(R.mipmap.b_sel_button);
                }
                // Any value other than 1 counts as off and becomes 1; a value of 1 becomes 0.
                element.fontBlod = element.fontBlod == 1 ? 0 : 1;
                element.init();
                DrawArea.dragView.invalidate();
            }
        });
        redButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                TimeElement element = (TimeElement) _element;
                if (element.fontItalic == 1) {
                    redButton.setImageResource(R.mipmap.i_nor_button);
                } else {
                    redButton.setImageResource(R.mipmap.i_sel_button);
                }
                element.fontItalic = element.fontItalic == 1 ? 0 : 1;
                element.init();
                DrawArea.dragView.invalidate();
            }
        });
        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                TimeElement element = (TimeElement) _element;
                if (element.fontUnderline == 1) {
                    underlineButton.setImageResource(R.mipmap.u_nor_button);
                } else {
                    underlineButton.setImageResource(R.mipmap.u_sel_button);
                }
                element.fontUnderline = element.fontUnderline == 1 ? 0 : 1;
                element.init();
                DrawArea.dragView.invalidate();
            }
        });
        // Same toggle pattern, applied to fontDelete with its own pair of icons.
        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                TimeElement element = (TimeElement) _element;
                if (element.fontDelete == 1) {
                    d.setImageResource(R.mipmap.d_nor_button);
                } else {
                    d.setImageResource(R.mipmap.d_sel_button);
                }
                element.fontDelete = element.fontDelete == 1 ? 0 : 1;
                element.init();
                DrawArea.dragView.invalidate();
            }
        });

        jia_w_text = (ImageView) contentView.findViewById(R.id.jia_w_text);
        jian_w_text = (ImageView) contentView.findViewById(R.id.jian_w_text);


        jia_h_text = (ImageView) contentView.findViewById(R.id.jia_h_text);
        jian_h_text = (ImageView) contentView.findViewById(R.id.jian_h_text);
        jia_x_text = (ImageView) contentView.findViewById(R.id.jia_x_text);
        jian_x_text = (ImageView) contentView.findViewById(R.id.jian_x_text);

        jia_y_text = (ImageView) contentView.findViewById(R.id.jia_y_text);
        jian_y_text = (ImageView) contentView.findViewById(R.id.jian_y_text);

        // The eight nudge buttons and the four rotation panels all go to this class's onClick,
        // which tells them apart by view id.
        jia_w_text.setOnClickListener(this);
        jian_w_text.setOnClickListener(this);


        jia_h_text.setOnClickListener(this);
        jian_h_text.setOnClickListener(this);
        jia_x_text.setOnClickListener(this);
        jian_x_text.setOnClickListener(this);
        jia_y_text.setOnClickListener(this);
        jian_y_text.setOnClickListener(this);


        rotate0_one_text = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_text);
        rotate90_one_text = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_text);
        rotate180_one_text = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_text);
        rotate270_one_text = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_text);


        rotate0_one_text.setOnClickListener(this);
        rotate90_one_text.setOnClickListener(this);
        rotate180_one_text.setOnClickListener(this);
        rotate270_one_text.setOnClickListener(this);

        time_x = (TextView) contentView.findViewById(R.id.text_x_time);
        time_y = (TextView) contentView.findViewById(R.id.text_y_time);
        time_width = (TextView) contentView.findViewById(R.id.text_w_time);
        time_height = (TextView) contentView.findViewById(R.id.text_h_time);

        // Each detector is built with an empty SimpleOnGestureListener and then given a double-tap
        // listener bound to one field. onTouch picks the detector by the touched view's id.
        MyGestureDetector myxGestureDetector = new MyGestureDetector(time_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector myyGestureDetector = new MyGestureDetector(time_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector mywGestureDetector = new MyGestureDetector(time_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        mXGestureDetector.setOnDoubleTapListener(myxGestureDetector);
        mYGestureDetector.setOnDoubleTapListener(myyGestureDetector);
        mWGestureDetector.setOnDoubleTapListener(mywGestureDetector);

        // Only these three fields are given this class's touch listener.
        time_x.setOnTouchListener(this);
        time_y.setOnTouchListener(this);
        time_width.setOnTouchListener(this);
    }

    /**
     * Reloads the controls only when nothing is bound yet or the element's id differs. Binding the
     * same element again skips that reload but still refreshes the selection marks, the position
     * labels and the lock state.
     */
    @Override
    public void bindElement(Element element) {
        if (_element == null || !_element.id.equals(element.id)) {
            super.bindElement(element);
            initAttrs((TimeElement) element);
            isprint.setChecked(element.isPrinter == 1 ? true : false);
            textViewfont.setText(element.familyName);
        }
        // Assigned even in the same-id case, so _element always refers to the object just passed
        // in.
        _element = element;
        _context.setVisibility(_context.time_layout);
        // Leaves isLastSelected set on this element only: every element in the label with a
        // different id is cleared.
        _element.isLastSelected = true;
        for (Element e : DrawArea.dragView.lb.Elements) {
            if (!e.id.equals(_element.id)) {
                e.isLastSelected = false;
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // Pixels convert to display units by dividing by scale and then by 8, always shown with
        // two decimals. For example, left 160 at scale 2 gives 160 / 2 / 8 = 10.00.
        _context.mXTime.setText(decimalFormat.format(element.left / element.scale / 8.0F));
        _context.mYTime.setText(decimalFormat.format(element.top / element.scale / 8.0F));
        _context.widthTime.setText(decimalFormat.format(element.width / element.scale / 8.0F));
        _context.heightTime.setText(decimalFormat.format(element.height / element.scale / 8.0F));

        // Runs last so that the clickable state matches the lock flag of the element just bound.
        updateListener();
    }

    /**
     * Fills the controls from the element. date_format and time_format index the element's choice
     * arrays, and fontIndex indexes the three size-label tables, so each must be within range.
     */
    private void initAttrs(TimeElement element) {
        //字体
        textViewfont.setText(element.familyName);
        date_view.setText(element.date_choice[element.date_format].trim());
        time_view.setText(element.time_choice[element.time_format].trim());
        //字体大小
        if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            textViewfontSize.setText(Global.fontTip[element.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")) {
            textViewfontSize.setText(Global.fontTipTw[element.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[element.fontIndex]);
        }
        RadioGroup radioGroup =  radioGroupH;
        // textMode is used as a child position in the radio group, which is the same number the
        // mode buttons store from their tags.
        radioGroup.check(radioGroup.getChildAt(element.textMode).getId());

        if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            textViewfontSize.setText(Global.fontTip[element.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")) {
            textViewfontSize.setText(Global.fontTipTw[element.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[element.fontIndex]);
        }
        // The offset label is set with String.valueOf here, while the add and reduce buttons use a
        // format with no decimals.
        time_d.setText(String.valueOf(element.timedeviation));
    }

    /**
     * Handles the nudge and rotation controls registered with this. Each case moves the element by
     * one pixel or sets an angle. The width and height buttons both change both dimensions, so 100
     * by 40 becomes 101 by 41, and they call init; moves do not call init.
     */
    @Override
    public void onClick(View v) {
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        switch (v.getId()) {
            case R.id.jia_x_text:
                _element.left += 1;
                break;
            case R.id.jia_y_text:
                _element.top += 1;
                break;
            case R.id.jian_x_text:
                _element.left -= 1;
                break;
            case R.id.jian_y_text:
                _element.top -= 1;
                break;
            case R.id.jia_w_text:
            case R.id.jia_h_text:
                _element.width += 1;
                _element.height += 1;
                _element.init();
                break;
            case R.id.jian_w_text:
            case R.id.jian_h_text:
                _element.width -= 1;
                _element.height -= 1;
                _element.init();
                break;
            case R.id.rotate0_one_text:
                // Each rotation panel passes a fixed angle to rate: 0, 90, 180 or 270.
                _element.rate(0);
                break;
            case R.id.rotate90_one_text:
                _element.rate(90);
                break;
            case R.id.rotate180_one_text:
                _element.rate(180);

                break;
            case R.id.rotate270_one_text:
                _element.rate(270);
                break;
            default:
                break;

        }
        // Runs after every branch, including unknown ids, so the canvas is redrawn and
        // sendSelection receives the element even when nothing changed.
        DrawArea.dragView.invalidate();
        DrawArea.dragView.sendSelection(_element);
    }

    /**
     * Double-tap handler bound to one field. It opens the entry dialog with that field's title and
     * hint strings, and returns true when it has handled the tap.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {
        private View mView;

        MyGestureDetector(View view) {
            mView = view;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // For a locked or unselected element it returns false, leaving the tap unhandled.
            if (!_element.isselected || _element.isLock == 1) {
                return false;
            }
            switch (mView.getId()) {
                case R.id.text_x_time:
                    showDialog(time_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                    return true;
                case R.id.text_y_time:
                    showDialog(time_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                    return true;
                case R.id.text_w_time:
                    showDialog(time_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                    return true;
                case R.id.text_h_time:
                    return true;
                default:
                    return false;
            }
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

    /**
     * Feeds the whole touch stream to the matching detector, which needs both taps to detect a
     * double tap. Returning true consumes the event, so the field's own touch handling does not
     * run for the listed ids.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.text_x_time:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_time:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w_time:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h_time:
                mWGestureDetector.onTouchEvent(event);
                return true;
            default:
                return false;
        }
    }

    /**
     * Applies a font picked in the font screen. The typeface is replaced only when the file at
     * path exists.
     */
    public void refreshFonts(String font, String path) {
        // For a locked or unselected element the font screen's result is dropped.
        if (!_element.isselected || _element.isLock == 1) {
            return;
        }
        // The name is updated even when the file is missing; in that case the previous typeface is
        // kept.
        _element.familyName = font;
        if (new File(path).exists()) {
            _element.typeface = Typeface.createFromFile(path);
        }
        textViewfont.setText(font);
        _element.init();
        DrawArea.dragView.invalidate();
    }

    /**
     * Returns at once when nothing is bound. When the element is locked, clicks on ll_attrs show a
     * locked message and the controls become non-clickable. Otherwise the message listener is
     * removed and the controls are enabled again.
     */
    @Override
    public void updateListener() {
        if (_element == null)
            return;
        if (_element.isLock == 1) {
            // A new listener is created on each call for a locked element and replaces the one set
            // before.
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });

            isprint.setClickable(false);
            textViewfont.setClickable(false);
            contentView.findViewById(R.id.jian_s).setClickable(false);
            contentView.findViewById(R.id.jia_s).setClickable(false);
            int count = radioGroupH.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = radioGroupH.getChildAt(i);
                view.setClickable(false);
            }

            bseButton.setClickable(false);
            redButton.setClickable(false);
            underlineButton.setClickable(false);
            d.setClickable(false);

            jia_w_text.setClickable(false);
            jian_w_text.setClickable(false);
            jia_h_text.setClickable(false);
            jian_h_text.setClickable(false);

            jia_x_text.setClickable(false);
            jian_x_text.setClickable(false);
            jia_y_text.setClickable(false);
            jian_y_text.setClickable(false);
            rotate0_one_text.setClickable(false);
            rotate90_one_text.setClickable(false);
            rotate180_one_text.setClickable(false);
            rotate270_one_text.setClickable(false);
        } else {
            ll_attrs.setOnClickListener(null);
            isprint.setClickable(true);
            textViewfont.setClickable(true);
            contentView.findViewById(R.id.jian_s).setClickable(true);
            contentView.findViewById(R.id.jia_s).setClickable(true);
            contentView.findViewById(R.id.time_add).setClickable(true);
            contentView.findViewById(R.id.time_reduce).setClickable(true);

            int count = radioGroupH.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = radioGroupH.getChildAt(i);
                view.setClickable(true);
            }
            bseButton.setClickable(true);
            redButton.setClickable(true);
            underlineButton.setClickable(true);
            d.setClickable(true);

            jia_w_text.setClickable(true);
            jian_w_text.setClickable(true);
            jia_h_text.setClickable(true);
            jian_h_text.setClickable(true);

            jia_x_text.setClickable(true);
            jian_x_text.setClickable(true);
            jia_y_text.setClickable(true);
            jian_y_text.setClickable(true);
            rotate0_one_text.setClickable(true);
            rotate90_one_text.setClickable(true);
            rotate180_one_text.setClickable(true);
            rotate270_one_text.setClickable(true);
        }
    }

    /**
     * Opens an entry dialog prefilled with the field's current text. Confirming parses the value,
     * clamps it against the canvas and writes it back to the element in pixels.
     */
    private void showDialog(final TextView textView, String title, String content) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View view = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(view);

        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_title = (TextView) view.findViewById(R.id.tv_1);
        tv_title.setText(title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_2);
        tv_content.setText(content);

        final EditText et_height = (EditText) view.findViewById(R.id.height_et);
        // The field starts as multi-line with top gravity; the delayed step below switches it to a
        // single line.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        // Runs 300 ms later, after dialog.show() at the end has put the field on screen. It then
        // sets single-line input with the digit filter from filter_vsize, focuses the field, asks
        // for the keyboard and selects all text so typing replaces the old value.
        new Handler().postDelayed(new Runnable() {
            @Override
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
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView sure = (TextView) view.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commas become dots so a value typed with a comma separator can be parsed; for
                // example, 12,5 becomes 12.5.
                String s = et_height.getText().toString().replace(',', '.');
                // An empty entry leaves the dialog open and shows an error on the field, and no
                // geometry changes. Text that passes the digit filter but is not a number, such as
                // a lone separator, also leaves the dialog open with an error on the field.
                if (TextUtils.isEmpty(s)) {
                    et_height.setError("输入不能为空");
                } else {
                    // The bound checks below parse s, while the text that is shown and stored
                    // comes from format unless a bound replaces it.
                    String format = twoDecimals(et_height, s);
                    if (format == null) {
                        return;
                    }
                    // The field passed in decides which value is written. Only x, y and width are
                    // handled; any other id changes nothing but still redraws and closes the
                    // dialog.
                    switch (textView.getId()) {
                        case R.id.text_x_time:
                            // Only an upper bound is applied: the largest x keeps the element plus
                            // an 8-pixel margin inside the canvas. With a canvas 800 wide, an
                            // element width of 200 and scale 1, the limit is (800 - 200 - 8) / 8 /
                            // 1 = 74.0, so an entry of 80 is stored as 74.0.
                            float max_v = (DrawArea.dragView.getWidth() - _element.width - 8.0F) / 8 / _element.scale;
                            if (Float.parseFloat(s) > max_v) {
                                format = String.valueOf(max_v);
                            }
                            time_x.setText(format);
                            // Display units go back to pixels by multiplying by 8 and by scale,
                            // the inverse of bindElement; 74.0 at scale 1 gives left = 592.
                            _element.left = Float.parseFloat(format) * 8.0F * _element.scale;
                            break;
                        case R.id.text_y_time:
                            // Same bound as for x, using the canvas height and the element height.
                            float max_v1 = (DrawArea.dragView.getHeight() - _element.height - 8.0F) / 8 / _element.scale;
                            if (Float.parseFloat(s) > max_v1) {
                                format = String.valueOf(max_v1);
                            }
                            time_y.setText(format);
                            _element.top = Float.parseFloat(format) * 8.0F * _element.scale;
                            break;
                        case R.id.text_w_time:
                            // Width is bounded by the space to the right of the element's left
                            // edge, less the margin. With a canvas of 800, left 200 and scale 1,
                            // the limit is (800 - 200 - 8) / 8 = 74.0. init then rebuilds the
                            // element for the new width.
                            float max_v2 = (DrawArea.dragView.getWidth() - _element.left - 8.0F) / 8 / _element.scale;
                            if (Float.parseFloat(s) > max_v2) {
                                format = String.valueOf(max_v2);
                            }
                            time_width.setText(format);
                            _element.width = Float.parseFloat(format) * 8.0F * _element.scale;
                            _element.init();
                            break;
                        default:
                            break;

                    }
                    // Reached only for an accepted entry, so the dialog closes only after a value
                    // has been handled.
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendSelection(_element);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

}

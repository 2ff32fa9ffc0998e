/*
 * A property panel for one 2D barcode element on the label canvas: it mirrors the bound element's
 * content, print flag, error-correction level, encoding, rotation, position and size in widgets,
 * and writes edits back to the element. bindElement fills the widgets and calls updateListener,
 * which enables or disables every control according to the element's lock flag. Each edit first
 * checks that the element is selected and unlocked, changes the element, then redraws the shared
 * DrawArea.dragView, and position or size edits also pass the element to sendSelection. The
 * content dialog keeps its editor in et_height2, which the scan, voice, photo and recognizeText
 * paths all write into.
 */
package com.zenvania.app.home.newlabel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.uitls.Ocr;
import com.zenvania.app.uitls.Speech;
import com.zenvania.app.uitls.Sweep;
import com.zenvania.app.view.stv.core.Barcode2dElement;
import com.zenvania.app.view.stv.core.Element;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Works together with BaseAttr, which supplies contentView, _context, _element, textContent and
 * tv_datapages. This class is also the click listener for the rotation and nudge buttons and the
 * touch listener for the four position and size text fields.
 */
public class QRCodeAttr extends BaseAttr implements OnClickListener,OnTouchListener {

    /**
     * These field initializers run only after the super constructor returns, so BaseAttr must have
     * set contentView by then or each findViewById here would fail.
     */
    LinearLayout ll_attrs = contentView.findViewById(R.id.ll_attrs);
    CheckBox isprint = contentView.findViewById(R.id.isprint);
    //旋转
    private RelativeLayout rotate0_one_qr;
    private RelativeLayout rotate90_one_qr;
    private RelativeLayout rotate180_one_qr;
    private RelativeLayout rotate270_one_qr;
    //微调
    private final ImageView jia_w_qr, jian_w_qr, jia_h_qr, jian_h_qr,
            jia_x_qr, jian_x_qr, jia_y_qr,
            jian_y_qr;
    /**
     * Assigned in the constructor from the same ids as mXQr, mYQr, widthQr and heightQr, so each
     * pair of fields refers to the same TextView.
     */
    private TextView tv_x, tv_y, tv_width, tv_height;//x,y的坐标,w,h的宽高
    /**
     * Written in bindElement from the element's geometry. The dialog in showDialog writes to the
     * same views through tv_x, tv_y, tv_width and tv_height.
     */
    TextView mXQr = contentView.findViewById(R.id.text_x_qr);
    TextView mYQr = contentView.findViewById(R.id.text_y_qr);
    TextView widthQr = contentView.findViewById(R.id.text_w_qr);
    TextView heightQr = contentView.findViewById(R.id.text_h_qr);

    /**
     * Holds the editor of the most recently opened content dialog. It stays null until that dialog
     * has been opened once, and setTxt and recognizeText write into it.
     */
    EditText et_height2;
    RadioGroup erroRadioGroup;
    RadioGroup encodeRadioGroup;
    /**
     * One detector per position or size field. onTouch routes each field's events to its own
     * detector, and each detector reports double taps to a MyGestureDetector bound to that field.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;
    /**
     * Copies the shared NewActivity.sys text into the open content editor. Call it only after the
     * content dialog has created et_height2.
     */
    public void setTxt(){
        et_height2.setText(NewActivity.sys);
    }

    /**
     * The widgets are filled from the element only when no element is bound yet or the id differs.
     * Binding the same element again skips that step, so unsaved widget state is kept, but the
     * position and size text is still refreshed.
     */
    @Override
    public void bindElement(Element element) {
        if (_element == null || !_element.id.equals(element.id)) {
            super.bindElement(element);
            Barcode2dElement barcode2dElement = (Barcode2dElement) element;
            textContent.setText(element._content);
            initAttrs(barcode2dElement);
            isprint.setChecked(element.isPrinter == 1);
        }
        _element = element;
        //显示侧边工具
        _context.setVisibility(_context.mQrlay);
        _element.isLastSelected = true;
        // Marks only this element as the last selected. Every other element on the canvas has the
        // flag cleared.
        for (Element el : DrawArea.dragView.lb.Elements) {
            if (!el.id.equals(_element.id)) {
                el.isLastSelected = false;
            }
        }
        // Each value is shown as element units divided by scale and then by 8, with two decimals.
        // For example, left 160 at scale 2 gives 160 / 2 / 8 = 10.00.
        final DecimalFormat df = new DecimalFormat("0.00");
        mXQr.setText(df.format(element.left / element.scale / 8));
        mYQr.setText(df.format(element.top / element.scale / 8));
        widthQr.setText(df.format(element.width / element.scale / 8));
        heightQr.setText(df.format(element.height / element.scale / 8));
        updateListener();
    }

    /**
     * The stored error-correction level and encoding are used directly as child indexes of their
     * radio groups. They must lie within 0 to childCount − 1, or getChildAt returns null and getId
     * throws.
     */
    private void initAttrs(Barcode2dElement qrCodeElement) {
        radio(qrCodeElement);
        erroRadioGroup.check(erroRadioGroup.getChildAt(qrCodeElement.errorCorrectionLevel).getId());
        encodeRadioGroup.check(encodeRadioGroup.getChildAt(qrCodeElement.encoding).getId());
    }

    /**
     * Wires every listener once. The enabled state is then switched later by updateListener, and
     * the content in bindElement.
     */
    QRCodeAttr(final NewActivity context) {
        super(context, R.id.er_layout,true);
        //是否打印
        isprint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard, repeated in every edit handler, ignores input while the element is
                // unselected or locked. That way a click that slips through before updateListener
                // runs still changes nothing.
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                // A checked box stores 1 and an unchecked one stores 0. bindElement reads the flag
                // back as checked only when it equals 1.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });
        //纠错等级
        erroRadioGroup = contentView.findViewById(R.id.radio1);
        // Gives each radio child its own listener instead of a group change listener. That lets
        // the handler read the clicked child's tag.
        int errorCount = erroRadioGroup.getChildCount();
        for (int i = 0; i < errorCount; i++) {
            erroRadioGroup.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    // The tag must be an integer string. initAttrs selects children by position,
                    // so each tag has to equal its child's index for the stored value and the
                    // shown selection to agree.
                    int checked = Integer.parseInt(v.getTag().toString());
                    ((Barcode2dElement) _element).errorCorrectionLevel = checked;
                    // init() is called before redrawing so that the drawn code reflects the new
                    // level. The encoding handler below does the same.
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
        }
        //内容格式
        encodeRadioGroup = contentView.findViewById(R.id.radio_encoad);
        int count = encodeRadioGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            encodeRadioGroup.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    int checked = Integer.parseInt(v.getTag().toString());
                    ((Barcode2dElement) _element).encoding = checked;
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
        }
        //内容
        {
            // Tapping the content text opens an editing dialog built from dialog_height_zj. It is
            // filled with the current text and offers scan, voice, photo recognition, cancel and
            // confirm.
            textContent = contentView.findViewById(R.id.tv_now);
            textContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    final TextView textView = (TextView) v;
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    View view = View.inflate(_context, R.layout.dialog_height_zj, null);
                    builder.setView(view);
                    builder.setCancelable(true);
                    final AlertDialog dialog = builder.create();
                    ((TextView) view.findViewById(R.id.tv_1)).setText(_context.getString(R.string.wenbenneirong));
                    ((TextView) view.findViewById(R.id.tv_2)).setText(_context.getString(R.string.shuruwenben));
                    // Overwrites the shared field, so later writes from the scan, voice, OCR and
                    // setTxt paths go to this dialog's editor.
                    et_height2 = view.findViewById(R.id.height_et);
                    et_height2.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    et_height2.setSingleLine(false);
                    et_height2.setGravity(Gravity.TOP);
                    et_height2.setText(textView.getText().toString());
                    // The focus and keyboard request is posted 300 ms later, so it runs after
                    // dialog.show() at the end of this handler has put the editor on screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_height2.setFocusable(true);
                            et_height2.setFocusableInTouchMode(true);
                            et_height2.requestFocus();
                            et_height2.selectAll();
                            InputMethodManager inputManager = (InputMethodManager) et_height2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(et_height2, 0);
                        }
                    }, 300);

                    ((LinearLayout) view.findViewById(R.id.saoyisao)).setOnClickListener(new OnClickListener() { //扫一扫
                        @Override
                        public void onClick(View view) {
                            //申请权限
                            if (Build.VERSION.SDK_INT >= 23) {
                                // Permissions are requested but not awaited; the scanner starts
                                // only once the camera is granted.
                                if (ContextCompat.checkSelfPermission(_context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                        || ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                        || ContextCompat.checkSelfPermission(_context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    // Requests all three permissions together whenever any one of
                                    // them is missing, using request code 1.
                                    ActivityCompat.requestPermissions(_context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                                }
                            }
                            //打开扫一扫
                            Toast.makeText(_context, _context.getResources().getString(R.string.tabelTile8), Toast.LENGTH_LONG).show();
                            // Hands the editor to Sweep along with code 9961, so the scan result
                            // is written into et_height2.
                            Sweep sweep = new Sweep();
                            sweep.initSweep(_context, et_height2, 9961);
                        }
                    });
                    ((LinearLayout) view.findViewById(R.id.yuyin)).setOnClickListener(new OnClickListener() { //语音
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            //申请权限
                            if (Build.VERSION.SDK_INT >= 23) {

                                // Only RECORD_AUDIO is checked here. The voice input starts right
                                // after the request whatever the answer.
                                if (_context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                                    _context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                                }

                            }
                            Toast.makeText(_context, _context.getResources().getString(R.string.yy), Toast.LENGTH_LONG).show();
                            // The Speech helper receives the same editor to fill with recognized
                            // speech.
                            Speech speech = new Speech();
                            speech.initSpeech(_context, et_height2);
                        }
                    });
                    ((LinearLayout) view.findViewById(R.id.tupian)).setOnClickListener(new OnClickListener() { //图片识别
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(_context, _context.getResources().getString(R.string.bimap), Toast.LENGTH_LONG).show();
                            // Starts the photo path with code 7531. The recognized text is later
                            // written into et_height2 by recognizeText.
                            Ocr ocr = new Ocr();
                            ocr.takePhoto(_context, et_height2, 7531);
                        }

                    });
                    ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ((TextView) view.findViewById(R.id.sure)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming stores the editor text as the element content, rebuilds
                            // the element with init() and redraws. Empty text is accepted.
                            String content = et_height2.getText().toString();
                            // When inputMode is 1, the content is also copied into tv_datapages so
                            // both views show the same text.
                            if (_element.inputMode == 1) {
                                tv_datapages.setText(content);
                            }
                            textContent.setText(content);
                            _element._content = content;
                            _element.init();
                            DrawArea.dragView.invalidate();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
        rotate0_one_qr = contentView.findViewById(R.id.rotate0_one_qr);
        rotate90_one_qr = contentView.findViewById(R.id.rotate90_one_qr);
        rotate180_one_qr = contentView.findViewById(R.id.rotate180_one_qr);
        rotate270_one_qr = contentView.findViewById(R.id.rotate270_one_qr);
        //设置点击事件
        rotate0_one_qr.setOnClickListener(this);
        rotate90_one_qr.setOnClickListener(this);
        rotate180_one_qr.setOnClickListener(this);
        rotate270_one_qr.setOnClickListener(this);
        //加减
        jia_w_qr = (ImageView) contentView.findViewById(R.id.jia_w_qr);
        jian_w_qr = (ImageView) contentView.findViewById(R.id.jian_w_qr);
        jia_h_qr = (ImageView) contentView.findViewById(R.id.jia_h_qr);
        jian_h_qr = (ImageView) contentView.findViewById(R.id.jian_h_qr);
        jia_x_qr = (ImageView) contentView.findViewById(R.id.jia_x_qr);
        jian_x_qr = (ImageView) contentView.findViewById(R.id.jian_x_qr);
        jia_y_qr = (ImageView) contentView.findViewById(R.id.jia_y_qr);
        jian_y_qr = (ImageView) contentView.findViewById(R.id.jian_y_qr);
        //给加减添加监听
        jia_w_qr.setOnClickListener(this);
        jian_w_qr.setOnClickListener(this);
        jia_h_qr.setOnClickListener(this);
        jian_h_qr.setOnClickListener(this);
        jia_x_qr.setOnClickListener(this);
        jian_x_qr.setOnClickListener(this);
        jia_y_qr.setOnClickListener(this);
        jian_y_qr.setOnClickListener(this);
        //控件
        tv_x = (TextView) contentView.findViewById(R.id.text_x_qr);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_qr);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_qr);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_qr);
        // Each GestureDetector is built with a plain SimpleOnGestureListener. The double-tap
        // listener, which carries the field to edit, is attached separately below.
        MyGestureDetector onXGesturelistener = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector onYGesturelistener = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector onWGesturelistener = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector onHGesturelistener = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        mXGestureDetector.setOnDoubleTapListener(onXGesturelistener);
        mYGestureDetector.setOnDoubleTapListener(onYGesturelistener);
        mWGestureDetector.setOnDoubleTapListener(onWGesturelistener);
        mHGestureDetector.setOnDoubleTapListener(onHGesturelistener);
        // Touches on these fields go to onTouch, which forwards them to the matching detector so
        // that a double tap opens the numeric dialog.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);
    }

    @Override
    public void updateListener() {
        // Does nothing until an element is bound, because every branch reads _element.isLock.
        if (_element == null)
            return;
        super.updateListener();
        // A locked element makes every control non-clickable and gives the attribute area a click
        // listener that shows the locked message. The else branch undoes both.
        if (_element.isLock == 1) {
            ll_attrs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            isprint.setClickable(false);
            int errorCount = erroRadioGroup.getChildCount();
            for (int i = 0; i < errorCount; i++) {
                erroRadioGroup.getChildAt(i).setClickable(false);
            }
            int errorCount1 = encodeRadioGroup.getChildCount();
            for (int i = 0; i < errorCount1; i++) {
                encodeRadioGroup.getChildAt(i).setClickable(false);
            }
            textContent.setClickable(false);
            rotate0_one_qr.setClickable(false);
            rotate90_one_qr.setClickable(false);
            rotate180_one_qr.setClickable(false);
            rotate270_one_qr.setClickable(false);
            jia_w_qr.setClickable(false);
            jian_w_qr.setClickable(false);
            jia_h_qr.setClickable(false);
            jian_h_qr.setClickable(false);
            jia_x_qr.setClickable(false);
            jian_x_qr.setClickable(false);
            jia_y_qr.setClickable(false);
            jian_y_qr.setClickable(false);
        } else {
            // Clearing the listener removes the locked message once the element is unlocked.
            ll_attrs.setOnClickListener(null);
            isprint.setClickable(true);
            int errorCount = erroRadioGroup.getChildCount();
            for (int i = 0; i < errorCount; i++) {
                erroRadioGroup.getChildAt(i).setClickable(true);
            }
            int errorCount1 = encodeRadioGroup.getChildCount();
            for (int i = 0; i < errorCount1; i++) {
                encodeRadioGroup.getChildAt(i).setClickable(true);
            }
            textContent.setClickable(true);
            rotate0_one_qr.setClickable(true);
            rotate90_one_qr.setClickable(true);
            rotate180_one_qr.setClickable(true);
            rotate270_one_qr.setClickable(true);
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

    //旋转和加减监听
    @Override
    public void onClick(View v) {
        // The same guards apply to the rotation and nudge buttons. Any other id falls through the
        // switch but still triggers the redraw and sendSelection.
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        // The rotation buttons pass 0, 90, 180 or 270 to rate. Each nudge button changes one raw
        // coordinate by 1 unit.
        switch (v.getId()) {
            case R.id.rotate0_one_qr:
                _element.rate(0);
                break;
            case R.id.rotate90_one_qr:
                _element.rate(90);
                break;
            case R.id.rotate180_one_qr:
                _element.rate(180);
                break;
            case R.id.rotate270_one_qr:
                _element.rate(270);
                break;
            // The width and height buttons both change width and height together, so the element
            // keeps its proportions. At scale 1, one step changes the shown value by 1 / 8 =
            // 0.125.
            case R.id.jia_w_qr:
                _element.width += 1;
                _element.height += 1;
                break;
            case R.id.jian_w_qr:
                _element.width -= 1;
                _element.height -= 1;
                break;
            case R.id.jia_h_qr:
                _element.width += 1;
                _element.height += 1;
                break;
            case R.id.jian_h_qr:
                _element.width -= 1;
                _element.height -= 1;
                break;
            // X and Y steps change only left or top and are not clamped to the canvas.
            case R.id.jia_x_qr:
                _element.left += 1;
                break;
            case R.id.jian_x_qr:
                _element.left -= 1;
                break;
            case R.id.jia_y_qr:
                _element.top += 1;
                break;
            case R.id.jian_y_qr:
                _element.top -= 1;
                break;
        }
        // Redraws the canvas first and then passes the changed element to sendSelection.
        DrawArea.dragView.invalidate();
        DrawArea.dragView.sendSelection(_element);
    }

    /**
     * Receives double taps for one position or size field and opens the numeric dialog for that
     * field. Single-tap confirmation and double-tap events are not handled.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        private View mView;

        MyGestureDetector(View v) {
            mView = v;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // Returns false, opening nothing, while the element is unselected or locked.
            if (!_element.isselected || _element.isLock == 1) {
                return false;
            }
            switch (mView.getId()) {
                case R.id.text_h_qr:
                    showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
                    break;
                case R.id.text_w_qr:
                    showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                    break;
                case R.id.text_x_qr:
                    showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                    break;
                case R.id.text_y_qr:
                    showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    /**
     * Returns true for the four fields so the view keeps receiving the touch sequence that the
     * detector needs to recognize a double tap. Returns false for any other view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.text_x_qr:
                mXGestureDetector.onTouchEvent(event);
                break;
            case R.id.text_y_qr:
                mYGestureDetector.onTouchEvent(event);
                break;
            case R.id.text_w_qr:
                mWGestureDetector.onTouchEvent(event);
                break;
            case R.id.text_h_qr:
                mHGestureDetector.onTouchEvent(event);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Opens a numeric dialog for one position or size field. The value entered is in shown units,
     * is limited to the space left on the canvas, is converted back to element units, and then the
     * canvas is redrawn.
     */
    private void showDialog(final TextView textView, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View view = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        ((TextView) view.findViewById(R.id.tv_1)).setText(title);
        ((TextView) view.findViewById(R.id.tv_2)).setText(content);
        final EditText et_height = ((EditText) view.findViewById(R.id.height_et));
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                // After the delay, the editor is switched to single-line input, and its key
                // listener accepts only the characters in the filter_vsize string.
                et_height.setSingleLine(true);
                String NUMBER = _context.getString(R.string.filter_vsize);
                et_height.setKeyListener(DigitsKeyListener.getInstance(NUMBER));
                InputMethodManager inputManager =
                        (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
                et_height.selectAll();
            }
        }, 300);

        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.sure)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commas are replaced with dots, so "1,5" is read as 1.5.
                String s = et_height.getText().toString().replace(',', '.');
                if (TextUtils.isEmpty(s)) {
                    et_height.setError("\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    float c;
                    // Formatted input, replaced by the largest value that still fits when the input is too big
                    String value = twoDecimals(et_height, s);
                    // A null result from twoDecimals leaves the dialog open and the element
                    // unchanged.
                    if (value == null) {
                        return;
                    }
                    float spaceWidth;
                    switch (textView.getId()) {
                        case R.id.text_y_qr:
                            // The largest Y is the canvas height minus the element height minus 8,
                            // divided by 8 and by scale. For example, height 808, element height
                            // 200 and scale 1 give (808 − 200 − 8) / 8 = 75, so an input of 90
                            // becomes 75.0 and top becomes 600.
                            float h = (DrawArea.dragView.getHeight() - _element.height - 8) / 8 / _element.scale;
                            if (Float.parseFloat(s) > h) {
                                value = String.valueOf(h);
                            }
                            tv_y.setText(value);
                            // Converts back to element units by reversing the display formula:
                            // value × 8 × scale.
                            _element.top = Float.parseFloat(value) * 8 * _element.scale;
                            break;
                        case R.id.text_x_qr:
                            // Same limit as Y but along the width. For example, width 408, element
                            // width 100 and scale 2 give (408 − 100 − 8) / 8 / 2 = 18.75.
                            float w = (DrawArea.dragView.getWidth() - _element.width - 8) / 8 / _element.scale;
                            if (Float.parseFloat(s) > w) {
                                value = String.valueOf(w);
                            }
                            tv_x.setText(value);
                            _element.left = Float.parseFloat(value) * 8 * _element.scale;
                            break;
                        case R.id.text_w_qr:
                        case R.id.text_h_qr:
                            // Width and height share one value limited by the smaller remaining
                            // space from the element's left and top. For example, with 50 across
                            // and 30 down, an input of 40 becomes 30.0.
                            spaceWidth = (DrawArea.dragView.getWidth() - _element.left - 8) / 8 / _element.scale;
                            float spaceHeight = (DrawArea.dragView.getHeight() - _element.top - 8) / 8 / _element.scale;
                            c = spaceWidth > spaceHeight ? spaceHeight : spaceWidth;
                            if (Float.parseFloat(s) > c) {
                                value = String.valueOf(c);
                            }
                            // Both fields and both dimensions are set to the same value, so the
                            // element stays square.
                            tv_width.setText(value);
                            _element.width = Float.parseFloat(value) * 8 * _element.scale;
                            tv_height.setText(value);
                            _element.height = Float.parseFloat(value) * 8 * _element.scale;
                            break;
                    }

                    // Redraws the canvas and passes the element to sendSelection before the dialog
                    // closes.
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendSelection(_element);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    //识别数据输出
    public void recognizeText(File file) {

        // Gathers the recognized lines from the result callback before they are written to the
        // editor.
        final StringBuffer sb = new StringBuffer();
        GeneralBasicParams param = new GeneralBasicParams();
        // Turns on direction detection in the OCR request, and the image is given as a File with
        // the same path.
        param.setDetectDirection(true);
        param.setImageFile(new File(String.valueOf(file)));
        //通用文字
        OCR.getInstance(_context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult GeneralResult) {
                WordSimple wordSimple;
                // Joins every recognized word entry, each followed by a newline, so two lines "A"
                // and "B" become "A\nB\n".
                for (int i = 0; i < GeneralResult.getWordList().size(); i++) {
                    wordSimple = GeneralResult.getWordList().get(i);
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                // Replaces the whole content of the most recently opened content editor with the
                // joined text.
                et_height2.setText(sb.toString());
            }

            // Errors are ignored, so the editor keeps its previous text.
            @Override
            public void onError(OCRError ocrError) {
            }
        });


    }
}

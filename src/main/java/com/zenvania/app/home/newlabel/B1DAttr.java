/*
 * Binds a property panel to the selected one-dimensional barcode element on the label canvas and
 * turns taps on its controls into changes to that element's fields. Each handler checks that the
 * element is selected and not locked, writes the field, calls init() so the element rebuilds
 * itself, and invalidates DrawArea.dragView to redraw. bindElement must run before any handler
 * fires, because every handler reads _element. It refreshes the controls only when an element with
 * a different id arrives, then updateListener enables or disables the controls according to the
 * lock flag. Positions and sizes are shown as element units divided by scale and by 8, and the
 * numeric dialog converts back with the same factors.
 */
package com.zenvania.app.home.newlabel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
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
import com.zenvania.app.second.FontActivity;
import com.zenvania.app.uitls.Ocr;
import com.zenvania.app.uitls.Speech;
import com.zenvania.app.uitls.Sweep;
import com.zenvania.app.view.stv.core.Barcode1dElement;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Acts as its own click listener for the rotation tiles and the plus/minus buttons, and as its own
 * touch listener for the four position and size fields, so onClick and onTouch both dispatch on
 * the view id.
 */
public class B1DAttr extends BaseAttr implements View.OnClickListener, View.OnTouchListener{
    private final String TAG = "B1DAttr";

    /**
     * Container of the attribute controls; while the element is locked it gets a click listener
     * that only shows the locked toast.
     */
    LinearLayout ll_attrs;
    /**
     * The four format groups act as one choice split across rows. The child whose tag holds n sets
     * bformat to n, and a pick in one group clears the other three. initAttrs maps 0 to 2 to this
     * group, 3 to 5 to the second, 6 to 8 to the third, and any other value to the first child of
     * the fourth.
     */
    RadioGroup barFormatGroup1;
    RadioGroup barFormatGroup2;
    RadioGroup barFormatGroup3;
    RadioGroup barFormatGroup4;
    /**
     * Mirrors the element's isPrinter flag, which is 1 when the box is checked.
     */
    CheckBox isprint;

    /**
     * Children carry the textPlace value in their tag, but initAttrs checks the child at index
     * textPlace, so tag values and child order must agree.
     */
    RadioGroup radioGroupb1dtext;
    /**
     * Shows familyName, which refreshFonts updates; a tap starts FontActivity for a result with
     * request code 22.
     */
    TextView textViewfont;
    /**
     * Shows the localized label of the font tip entry at the element's fontIndex.
     */
    TextView textViewfontSize;

    /**
     * Children carry the textMode value in their tag, and as with the text place group the child
     * index is expected to match it.
     */
    RadioGroup radioGroupH;
    /**
     * Toggle icons for the bold, italic, underline and strike flags; after a tap each shows the
     * selected image when its flag is 1.
     */
    ImageView boldButton;
    ImageView italicButton;
    ImageView underlineButton;
    ImageView deleteLineButton;
    /**
     * These are the same views as tv_x, tv_y, tv_width and tv_height, looked up again by the same
     * ids; bindElement writes through these names.
     */
    TextView mX,mY,width,height;

    /**
     * 位置尺寸
     */
    private RelativeLayout rotate0_one, rotate90_one, rotate180_one, rotate270_one;
    /**
     * Plus and minus buttons for width, height, x and y; each step changes the raw element value
     * by 1, not the displayed unit.
     */
    private final ImageView jia_w_one, jian_w_one,jia_h_one,jian_h_one,jia_x_one,jian_x_one,jia_y_one, jian_y_one;
    private TextView tv_x, tv_y,tv_width,tv_height;
    /**
     * Each detector receives raw touches from onTouch and only acts on double taps, which open the
     * numeric edit dialog for its field.
     */
    private GestureDetector mXGestureDetector, mYGestureDetector, mWGestureDetector,mHGestureDetector;
    /**
     * Edit field of the content dialog. It stays null until that dialog first opens and then
     * points at the most recent one; recognizeText and setTxt write into it.
     */
    EditText et_height2;
    /**
     * Copies NewActivity.sys into the content dialog's field, so the content dialog must have been
     * opened at least once before this is called.
     */
    public void setTxt() {
        et_height2.setText(NewActivity.sys);
    }

    /**
     * Looks up every control in contentView and wires its listener; handlers read _element only
     * when tapped, so no element needs to be bound at construction.
     */
    public B1DAttr(NewActivity context) {
        super(context,R.id.yi_layout,true);

        ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);
        barFormatGroup1 = (RadioGroup) contentView.findViewById(R.id.b1);
        barFormatGroup2 = (RadioGroup) contentView.findViewById(R.id.b2);
        barFormatGroup3 = (RadioGroup) contentView.findViewById(R.id.b3);
        barFormatGroup4 = (RadioGroup) contentView.findViewById(R.id.b4);
        // One index walks groups 1 to 3 together, so groups 2 and 3 must have at least as many
        // children as group 1; group 4 only gets a listener on its first child.
        for(int i = 0,n = barFormatGroup1.getChildCount(); i < n; i++){
            barFormatGroup1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The format handlers check only the lock, not selection, unlike most other
                    // handlers here.
                    if( _element.isLock == 1 ){
                        return;
                    }

                    barFormatGroup2.clearCheck();
                    barFormatGroup3.clearCheck();
                    barFormatGroup4.clearCheck();
                    ((Barcode1dElement)_element).bformat = Integer.parseInt(v.getTag().toString());
                    // init() rebuilds the element with the new format before the redraw. For
                    // example, a tag of 4 in the second group sets bformat to 4, which initAttrs
                    // later maps back to child index 4 - 3 = 1 of that group.
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
            barFormatGroup2.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if( _element.isLock == 1 ){
                        return;
                    }

                    barFormatGroup1.clearCheck();
                    barFormatGroup3.clearCheck();
                    barFormatGroup4.clearCheck();
                    ((Barcode1dElement)_element).bformat = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
            barFormatGroup3.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if( _element.isLock == 1 ){
                        return;
                    }

                    barFormatGroup2.clearCheck();
                    barFormatGroup1.clearCheck();
                    barFormatGroup4.clearCheck();
                    ((Barcode1dElement)_element).bformat = Integer.parseInt(v.getTag().toString());
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
            if(i == 0){
                barFormatGroup4.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if( _element.isLock == 1 ){
                            return;
                        }

                        barFormatGroup2.clearCheck();
                        barFormatGroup3.clearCheck();
                        barFormatGroup1.clearCheck();
                        ((Barcode1dElement)_element).bformat = Integer.parseInt(v.getTag().toString());
                        _element.init();
                        DrawArea.dragView.invalidate();
                    }
                });
            }
        }
        isprint = (CheckBox) contentView.findViewById(R.id.isprint);
        isprint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if( _element.isLock == 1 ){
                    return;
                }
                if(!_element.isselected)
                {
                    return;
                }
                // The flag follows the box state as 1 or 0; on a locked or unselected element the
                // early returns leave isPrinter untouched.
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });

        radioGroupb1dtext = (RadioGroup) contentView.findViewById(R.id.b1dradio);
        for(int i = 0,n = radioGroupb1dtext.getChildCount(); i < n; i++){
            // Selection is checked before the lock here, but either failing check returns without
            // any change.
            radioGroupb1dtext.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!_element.isselected)
                    {
                        return;
                    }
                    if( _element.isLock == 1 ){
                        return;
                    }
                    ((Barcode1dElement)_element).textPlace = Integer.parseInt(v.getTag().toString());
                    // textPlace is taken from the tapped child's tag, and init() applies it before
                    // the redraw.
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
        }
        // Opens a dialog to edit the element's content, with scan, voice and photo input that all
        // feed the same field. The element changes only when the confirm button is pressed.
        textContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(!_element.isselected)
                {
                    return;
                }
                if( _element.isLock == 1 ){
                    return;
                }
                // Kept so the confirm handler can show the new content on the tapped view.
                final TextView textView = (TextView)v;
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                View view1 = View.inflate(_context, R.layout.dialog_height_zj, null);
                builder.setView(view1);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();

                ( (TextView)view1.findViewById(R.id.tv_1)).setText(_context.getString(R.string.wenbenneirong));
                ((TextView)view1.findViewById(R.id.tv_2)).setText(_context.getString(R.string.shuruwenben));
                // The field is stored in et_height2 rather than a local, so recognizeText and
                // setTxt can fill it from outside this dialog.
                et_height2 = (EditText) view1.findViewById(R.id.height_et);
                et_height2.setSingleLine(true);
                et_height2.setGravity(Gravity.TOP);
                et_height2.setText(_element._content);
                // Focus, select-all and the soft keyboard are applied 300 ms later, after
                // dialog.show() below has run, so typing replaces the old content.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        et_height2.setFocusable(true);
                        et_height2.setFocusableInTouchMode(true);
                        et_height2.requestFocus();
                        et_height2.selectAll();
                        InputMethodManager inputManager = (InputMethodManager) et_height2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_height2, 0);
                    }
                }, 300);


                view1.findViewById(R.id.saoyisao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission request is asynchronous. The scanner below starts
                        // only once the camera is granted.
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            // Requests all three permissions at once if any one of them is
                            // missing; below SDK 23 no check runs at all.
                            int hasWritePermission = ContextCompat.checkSelfPermission(_context,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            int hasReadPermission = ContextCompat.checkSelfPermission(_context,Manifest.permission.READ_EXTERNAL_STORAGE);
                            int hasCameraPermission = ContextCompat.checkSelfPermission(_context,Manifest.permission.CAMERA);
                            if (hasWritePermission !=PackageManager.PERMISSION_GRANTED || hasReadPermission != PackageManager.PERMISSION_GRANTED || hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(_context,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA
                                        },
                                        1
                                );
                            }
                        }
                        Toast.makeText(_context,_context.getResources().getString(R.string.tabelTile8),Toast.LENGTH_LONG).show();
                        Sweep sweep = new Sweep();
                        sweep.initSweep(_context,et_height2,9962);
                    }
                });
                view1.findViewById(R.id.yuyin).setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(View v) {
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                                // Uses the platform checkSelfPermission, which exists from API 23
                                // on; the version check and the RequiresApi annotation keep older
                                // devices away from it.
                                int hasAudioPermission = _context.checkSelfPermission( Manifest.permission.RECORD_AUDIO);
                                if (hasAudioPermission !=PackageManager.PERMISSION_GRANTED ) {
                                    _context.requestPermissions(
                                            new String[]{Manifest.permission.RECORD_AUDIO},
                                            1
                                    );
                                }
                        }
                        Toast.makeText(_context,_context.getResources().getString(R.string.yy),Toast.LENGTH_LONG).show();
                        // Speech receives the same field that the confirm handler reads.
                        Speech speech = new Speech();
                        speech.initSpeech(_context,et_height2);
                    }
                });
                view1.findViewById(R.id.tupian).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(_context,_context.getResources().getString(R.string.bimap),Toast.LENGTH_LONG).show();
                        // Ocr.takePhoto receives the dialog's field and request code 7532;
                        // recognizeText also writes its OCR text into et_height2.
                        new Ocr().takePhoto(_context,et_height2,7532);
                    }
                });
                view1.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Selection is checked again at confirm time; if the element is no longer
                // selected, the tap does nothing and the dialog stays open.
                view1.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!_element.isselected)
                        {
                            return;
                        }
                        // The text is used exactly as typed; an empty string is accepted and
                        // clears the content.
                        String height = et_height2.getText().toString();
                        // With inputMode 1 the same text is also shown in tv_datapages.
                        if(_element.inputMode == 1){
                            tv_datapages.setText(height);
                        }
                        _element._content = height;
                        // Resizes along the reading direction: at 0 or 180 degrees the width
                        // follows the text, at 90 or 270 the height does. The size is text length
                        // times the font size entry times 8, plus 24, all scaled. For example, 5
                        // characters, a font size entry of 2 and scale 1 give 5*2*8+24 = 104.
                        if (_element.rate == 0 || _element.rate == 180) {
                            _element.width = (height.length() * Global.fontSize[_element.fontIndex] * 8) * DrawArea.dragView.lb.scale + 24 * DrawArea.dragView.lb.scale;
                        }
                        if (_element.rate == 90 || _element.rate == 270) {
                            _element.height = (height.length() * Global.fontSize[_element.fontIndex] * 8) *  DrawArea.dragView.lb.scale + 24 *  DrawArea.dragView.lb.scale;
                            // Only the rotated case is clamped, so that the element ends 16 scaled
                            // units above the canvas bottom. With canvas height 500, top 400 and
                            // scale 1, the sum 104+400 exceeds 484, so the height becomes
                            // 500-400-16 = 84.
                            if (_element.height  + _element.top > DrawArea.dragView.getHeight() - 16 * DrawArea.dragView.lb.scale) {
                                _element.height = DrawArea.dragView.getHeight() - _element.top - 16 * DrawArea.dragView.lb.scale;
                            }
                        }
                        // init() runs after both the new content and the new size are set, so it
                        // rebuilds from both.
                        _element.init();
                        DrawArea.dragView.invalidate();
                        textView.setText(height);
                        dialog.dismiss();


                    }

                });
                // The dialog is shown after all its listeners are set; the delayed focus runnable
                // above runs after this call.
                dialog.show();
            }
        });
        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);
        textViewfont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if( _element.isLock == 1 ){
                    return;
                }
                // Only the lock is checked here; selection is checked later, in refreshFonts.
                Intent intent = new Intent(_context, FontActivity.class);
                _context.startActivityForResult(intent,22);
            }
        });
        textViewfontSize = (TextView)contentView.findViewById(R.id.text_s);
        // Raises fontIndex by one, and the next line caps it at the last index of Global.fontSize.
        // With 10 entries, 9 becomes 10 and is set back to 9.
        contentView.findViewById(R.id.jian_s).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!_element.isselected)
                {
                    return;
                }
                if( _element.isLock == 1 ){
                    return;
                }
                Barcode1dElement element = (Barcode1dElement)_element;
                element.fontIndex ++;
                element.fontIndex = element.fontIndex >= Global.fontSize.length ? element.fontIndex - 1 : element.fontIndex;
                // setFontSize applies the new index before init() rebuilds the element.
                element.setFontSize();
                element.init();
                DrawArea.dragView.invalidate();
                // Picks the tip array by locale country: CN, then TW, otherwise the US array. All
                // three are indexed by fontIndex, so each must be at least as long as
                // Global.fontSize.
                if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    textViewfontSize.setText(Global.fontTip[element.fontIndex]);
                } else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")){
                    textViewfontSize.setText(Global.fontTipTw[element.fontIndex]);
                } else{
                    textViewfontSize.setText(Global.fontTipUs[element.fontIndex]);
                }
            }
        });
        // Lowers fontIndex by one, floored at 0; from 0 it goes to -1 and is set back to 0.
        contentView.findViewById(R.id.jia_s).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!_element.isselected)
                {
                    return;
                }
                if( _element.isLock == 1 ){
                    return;
                }
                Barcode1dElement element = (Barcode1dElement)_element;
                element.fontIndex --;
                element.fontIndex = element.fontIndex <= 0 ? 0 : element.fontIndex;
                element.setFontSize();
                element.init();
                DrawArea.dragView.invalidate();
                if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    textViewfontSize.setText(Global.fontTip[element.fontIndex]);
                } else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")){
                    textViewfontSize.setText(Global.fontTipTw[element.fontIndex]);
                } else{
                    textViewfontSize.setText(Global.fontTipUs[element.fontIndex]);
                }
            }
        });

        radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);
        for(int i = 0,n = radioGroupH.getChildCount(); i < n; i++){
            radioGroupH.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!_element.isselected)
                    {
                        return;
                    }
                    if( _element.isLock == 1 ){
                        return;
                    }
                    ((Barcode1dElement)_element).textMode = Integer.parseInt(v.getTag().toString());
                    // textMode is taken from the tapped child's tag before init() rebuilds the
                    // element.
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
        }

        boldButton = (ImageView)contentView.findViewById(R.id.iv_bloder);
        italicButton = (ImageView)contentView.findViewById(R.id.iv_italics);
        underlineButton = (ImageView) contentView.findViewById(R.id.iv_underline);
        deleteLineButton = (ImageView)contentView.findViewById(R.id.iv_delet_line);

        boldButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!_element.isselected)
                {
                    return;
                }
                if( _element.isLock == 1 ){
                    return;
                }
                Barcode1dElement element = (Barcode1dElement)_element;
                // The icon is chosen from the old flag, so it ends up matching the new one: a flag
                // of 1 shows the normal image and then becomes 0.
                if (element.fontBlod == 1) {
                    boldButton.setImageResource(R.mipmap.b_nor_button);
                } else {
                    boldButton.setImageResource(R.mipmap.b_sel_button);
                }

                element.fontBlod = element.fontBlod == 1 ? 0 : 1;
                element.init();
                DrawArea.dragView.invalidate();
            }
        });

        // Same toggle pattern as bold, applied to fontItalic.
        italicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!_element.isselected)
                {
                    return;
                }
                if( _element.isLock == 1 ){
                    return;
                }
                Barcode1dElement element = (Barcode1dElement)_element;
                if (element.fontItalic == 1) {
                    italicButton.setImageResource(R.mipmap.i_nor_button);
                } else {
                    italicButton.setImageResource(R.mipmap.i_sel_button);
                }
                element.fontItalic = element.fontItalic == 1 ? 0 : 1;
                element.init();
                DrawArea.dragView.invalidate();
            }
        });


        // Same toggle pattern as bold, applied to fontUnderline.
        underlineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!_element.isselected)
                {
                    return;
                }
                if( _element.isLock == 1 ){
                    return;
                }
                Barcode1dElement element = (Barcode1dElement)_element;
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
        // Same toggle pattern as bold, applied to fontDelete.
        deleteLineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!_element.isselected)
                {
                    return;
                }
                if( _element.isLock == 1 ){
                    return;
                }
                Barcode1dElement element = (Barcode1dElement)_element;
                if (element.fontDelete == 1) {
                    deleteLineButton.setImageResource(R.mipmap.d_nor_button);
                } else {
                    deleteLineButton.setImageResource(R.mipmap.d_sel_button);
                }
                element.fontDelete = element.fontDelete == 1 ? 0 : 1;
                element.init();
                DrawArea.dragView.invalidate();
            }
        });


        mX = (TextView) contentView.findViewById(R.id.text_x_one);
        mY = (TextView) contentView.findViewById(R.id.text_y_one);
        width = (TextView) contentView.findViewById(R.id.text_w_one);
        height = (TextView) contentView.findViewById(R.id.text_h_one);

        // The rotation tiles and the plus/minus buttons below all route to this class's onClick,
        // which dispatches by view id.
        rotate0_one = (RelativeLayout) contentView.findViewById(R.id.rotate0_one);
        rotate90_one= (RelativeLayout) contentView.findViewById(R.id.rotate90_one);
        rotate180_one= (RelativeLayout) contentView.findViewById(R.id.rotate180_one);
        rotate270_one= (RelativeLayout) contentView.findViewById(R.id.rotate270_one);

        rotate0_one.setOnClickListener(this);
        rotate90_one.setOnClickListener(this);
        rotate180_one.setOnClickListener(this);
        rotate270_one.setOnClickListener(this);

        jia_w_one = (ImageView) contentView.findViewById(R.id.jia_w_one);
        jian_w_one= (ImageView) contentView.findViewById(R.id.jian_w_one);
        jia_h_one= (ImageView) contentView.findViewById(R.id.jia_h_one);
        jian_h_one= (ImageView) contentView.findViewById(R.id.jian_h_one);
        jia_x_one= (ImageView) contentView.findViewById(R.id.jia_x_one);
        jian_x_one= (ImageView) contentView.findViewById(R.id.jian_x_one);
        jia_y_one= (ImageView) contentView.findViewById(R.id.jia_y_one);
        jian_y_one= (ImageView) contentView.findViewById(R.id.jian_y_one);

        jia_w_one.setOnClickListener(this);
        jian_w_one.setOnClickListener(this);
        jia_h_one.setOnClickListener(this);
        jian_h_one.setOnClickListener(this);
        jia_x_one.setOnClickListener(this);
        jian_x_one.setOnClickListener(this);
        jia_y_one.setOnClickListener(this);
        jian_y_one.setOnClickListener(this);


        // These ids are the same as those of mX, mY, width and height above, so both sets of names
        // refer to the same views.
        tv_x = (TextView) contentView.findViewById(R.id.text_x_one);
        tv_y = (TextView) contentView.findViewById(R.id.text_y_one);
        tv_width = (TextView) contentView.findViewById(R.id.text_w_one);
        tv_height = (TextView) contentView.findViewById(R.id.text_h_one);

        // Each wrapper remembers the field whose double tap it handles. The local named mYDetector
        // wraps tv_x and is attached to mXGestureDetector, which onTouch feeds from the x field,
        // so the x field opens the x dialog.
        MyGestureDetector mYDetector = new MyGestureDetector(tv_x);
        // The SimpleOnGestureListener reacts to nothing; the double-tap listeners set below do the
        // work.
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector mXDetector = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector mWDetector = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        MyGestureDetector mHDetector = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        mXGestureDetector.setOnDoubleTapListener(mYDetector);
        mYGestureDetector.setOnDoubleTapListener(mXDetector);
        mWGestureDetector.setOnDoubleTapListener(mWDetector);
        mHGestureDetector.setOnDoubleTapListener(mHDetector);

        // onTouch passes these fields' events to their detectors and consumes them.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);


    }

    /**
     * Runs Baidu general basic OCR on the image file with direction detection and joins each
     * recognized word group followed by a newline; lines A and B give A, newline, B, newline. The
     * result replaces the text in the content dialog's field. An error leaves the field untouched,
     * because onError is empty.
     */
    public void recognizeText(File file){
        final StringBuffer sb = new StringBuffer();
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        // Rebuilds the File from the string form of the argument.
        param.setImageFile(new File(file+""));
        OCR.getInstance(_context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                // An empty word list sets the field to an empty string.
                for (WordSimple wordSimple : result.getWordList()) {
                    sb.append(wordSimple.getWords());
                    sb.append("\n");
                }
                et_height2.setText(sb.toString());
            }

            @Override
            public void onError(OCRError error) {
            }
        });
    }

    @Override
    public void bindElement(Element element){
        // A null element is ignored, and the panel keeps its current binding.
        if(element == null)
        {
            return;
        }
        // Controls are refreshed only when switching to an element with a different id; rebinding
        // the same id keeps the controls as they are.
        if(_element == null || !_element.id.equals(element.id)){
            super.bindElement(element);
            initAttrs((Barcode1dElement)element);
        }
        // Assigned even when the ids match, so the newest Element object with that id becomes the
        // one the handlers edit.
        _element = element;
        _context.setVisibility(_context.mOneCodelay);
        // Only this element keeps isLastSelected true; every other element in the label's list is
        // cleared.
        _element.isLastSelected = true;
        for(Element tmp : DrawArea.dragView.lb.Elements){
            if(!tmp.id.equals(_element.id)) {
                tmp.isLastSelected = false;
            }
        }
        // Values are shown in element units divided by scale and 8, to two decimals: left 160 at
        // scale 2 shows 160/2/8 = 10.00.
        DecimalFormat myformat=new DecimalFormat("0.00");

        mX.setText(myformat.format(element.left / element.scale / (float) 8) );
        mY.setText(myformat.format(element.top / element.scale / (float) 8));
        width.setText(myformat.format(element.width / element.scale / (float) 8));
        height.setText(myformat.format(element.height / element.scale / (float) 8));
        // Re-applies the lock state to the controls after every bind, including a rebind of the
        // same id.
        updateListener();
    }

    /**
     * Pushes the element's values into the controls. radio(element) runs first, and the format,
     * text place and text mode groups are set by child index.
     */
    private void initAttrs(Barcode1dElement element){
        radio(element);
        if (contentView.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            textViewfontSize.setText(Global.fontTip[element.fontIndex]);
        } else if (contentView.getResources().getConfiguration().locale.getCountry().equals("TW")){
            textViewfontSize.setText(Global.fontTipTw[element.fontIndex]);
        } else{
            textViewfontSize.setText(Global.fontTipUs[element.fontIndex]);
        }
        // Checks the child that matches bformat in the group that holds it: 4 falls in 3 to 5 and
        // checks child 1 of the second group, while a negative value or one above 8 checks the
        // first child of the fourth group.
        if(element.bformat>=0 && element.bformat <=2)
        {
            barFormatGroup1.clearCheck();
            barFormatGroup2.clearCheck();
            barFormatGroup3.clearCheck();
            barFormatGroup4.clearCheck();
            barFormatGroup1.check(barFormatGroup1.getChildAt(element.bformat).getId());
        }else if(element.bformat>=3 && element.bformat <=5)
        {

            barFormatGroup1.clearCheck();
            barFormatGroup2.clearCheck();
            barFormatGroup3.clearCheck();
            barFormatGroup4.clearCheck();
            barFormatGroup2.check(barFormatGroup2.getChildAt(element.bformat-3).getId());
        }else if(element.bformat>=6 && element.bformat <=8)
        {

            barFormatGroup1.clearCheck();
            barFormatGroup2.clearCheck();
            barFormatGroup3.clearCheck();
            barFormatGroup4.clearCheck();
            barFormatGroup3.check(barFormatGroup3.getChildAt(element.bformat-6).getId());
        }
        else{
            barFormatGroup1.clearCheck();
            barFormatGroup2.clearCheck();
            barFormatGroup3.clearCheck();
            barFormatGroup4.clearCheck();
            barFormatGroup4.check(barFormatGroup4.getChildAt(0).getId());
        }
        textContent.setText(element._content);
        // textPlace and textMode are used directly as child indexes, so each must be a valid index
        // in its group.
        radioGroupb1dtext.check(radioGroupb1dtext.getChildAt(element.textPlace).getId());
        textViewfont.setText(element.familyName);
        radioGroupH.check(radioGroupH.getChildAt(element.textMode).getId());
        isprint.setChecked(element.isPrinter == 1);
    }

    @Override
    public void updateListener() {
        // Nothing to do before an element is bound.
        if(_element == null){
            return;
        }
        super.updateListener();
        // When locked, every control is made unclickable and a tap on the attribute area shows the
        // locked message; otherwise clickability is restored and that listener is removed.
        if(_element.isLock == 1){
            ll_attrs.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(_context, _context.getResources().getString(R.string.mark_locked), Toast.LENGTH_SHORT).show();
                }
            });
            // Same loop shape as in the constructor: group 1's child count drives groups 2 and 3,
            // and group 4 only has its first child handled.
            for(int i = 0,n = barFormatGroup1.getChildCount(); i < n; i++){
                barFormatGroup1.getChildAt(i).setClickable(false);
                barFormatGroup2.getChildAt(i).setClickable(false);
                barFormatGroup3.getChildAt(i).setClickable(false);
                if(i == 0){
                    barFormatGroup4.getChildAt(i).setClickable(false);
                }
            }
            isprint.setClickable(false);
            for(int i = 0,n = radioGroupb1dtext.getChildCount(); i < n; i++){
                radioGroupb1dtext.getChildAt(i).setClickable(false);
            }
            textContent.setClickable(false);
            textViewfont.setClickable(false);
            for(int i = 0,n = radioGroupH.getChildCount(); i < n; i++){
                radioGroupH.getChildAt(i).setClickable(false);
            }
            boldButton.setClickable(false);
            italicButton.setClickable(false);
            underlineButton.setClickable(false);
            deleteLineButton.setClickable(false);
            rotate0_one.setClickable(false);
            rotate90_one.setClickable(false);
            rotate180_one.setClickable(false);
            rotate270_one.setClickable(false);
            jia_w_one.setClickable(false);
            jian_w_one.setClickable(false);
            jia_h_one.setClickable(false);
            jian_h_one.setClickable(false);
            jia_x_one.setClickable(false);
            jian_x_one.setClickable(false);
            jia_y_one.setClickable(false);
            jian_y_one.setClickable(false);
        }else{
            ll_attrs.setOnClickListener(null);
            for(int i = 0,n = barFormatGroup1.getChildCount(); i < n; i++){
                barFormatGroup1.getChildAt(i).setClickable(true);
                barFormatGroup2.getChildAt(i).setClickable(true);
                barFormatGroup3.getChildAt(i).setClickable(true);
                if(i == 0){
                    barFormatGroup4.getChildAt(i).setClickable(true);
                }
            }
            isprint.setClickable(true);
            for(int i = 0,n = radioGroupb1dtext.getChildCount(); i < n; i++){
                radioGroupb1dtext.getChildAt(i).setClickable(true);
            }
            textContent.setClickable(true);
            textViewfont.setClickable(true);
            for(int i = 0,n = radioGroupH.getChildCount(); i < n; i++){
                radioGroupH.getChildAt(i).setClickable(true);
            }
            boldButton.setClickable(true);
            italicButton.setClickable(true);
            underlineButton.setClickable(true);
            deleteLineButton.setClickable(true);
            rotate0_one.setClickable(true);
            rotate90_one.setClickable(true);
            rotate180_one.setClickable(true);
            rotate270_one.setClickable(true);
            jia_w_one.setClickable(true);
            jian_w_one.setClickable(true);
            jia_h_one.setClickable(true);
            jian_h_one.setClickable(true);
            jia_x_one.setClickable(true);
            jian_x_one.setClickable(true);
            jia_y_one.setClickable(true);
            jian_y_one.setClickable(true);
        }
    }

    public void refreshFonts(String font,String path){
        if(!_element.isselected)
        {
            return;
        }
        if( _element.isLock == 1 ){
            return;
        }
        _element.familyName = font;
        // The font name is set even when the file at path is missing; in that case only the
        // typeface is skipped, and the element keeps its previous one.
        if (new File(path).exists()) {
            _element.typeface = Typeface.createFromFile(path);
        }
        textViewfont.setText(font);
        _element.init();
        DrawArea.dragView.invalidate();
    }

    @Override
    public void onClick(View v) {
        if(!_element.isselected)
        {
            return;
        }
        if( _element.isLock == 1 ){
            return;
        }
        // Rotation goes through rate(). Width and height steps call init() to rebuild the element,
        // while x and y steps only move it.
        switch (v.getId()) {
            case R.id.rotate0_one:
                _element.rate(0);
                break;
            case R.id.rotate90_one:
                _element.rate(90);
                break;
            case R.id.rotate180_one:
                _element.rate(180);
                break;
            case R.id.rotate270_one:
                _element.rate(270);
                break;
            case R.id.jia_w_one:
                _element.width++;
                _element.init();
                break;
            case R.id.jian_w_one:
                _element.width--;
                _element.init();
                break;
            case R.id.jia_h_one:
                _element.height++;
                _element.init();
                break;
            case R.id.jian_h_one:
                _element.height--;
                _element.init();
                break;
            case R.id.jia_x_one:
                _element.left++;
                break;
            case R.id.jian_x_one:
                _element.left--;
                break;
            case R.id.jia_y_one:
                _element.top++;
                break;
            case R.id.jian_y_one:
                _element.top--;
                break;

            default:
                break;

        }
        // Redraws, then reports the changed element through sendSelection. Every path through the
        // switch reaches these two lines.
        DrawArea.dragView.invalidate();
        DrawArea.dragView.sendSelection(_element);
    }
    /**
     * Numeric edit dialog for one of the position or size fields; it opens with the field's
     * current text. Confirm clamps the value so the element stays inside the canvas, converts it
     * to element units and redraws.
     */
    private void showDialog(final TextView textView,String s1,String s2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View view1 = View.inflate(_context,
                R.layout.dialog_height, null);
        builder.setView(view1);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        ( (TextView)view1.findViewById(R.id.tv_1)).setText(s1);
        ((TextView)view1.findViewById(R.id.tv_2)).setText(s2);
        final EditText et_height = (EditText) view1.findViewById(R.id.height_et);
        // The field starts as multi-line, but the delayed run below switches it to single line and
        // limits keys to the characters in filter_vsize.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(textView.getText().toString());

        // Focus, the key filter, the keyboard and select-all are applied 300 ms after the call,
        // once dialog.show() at the end has run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager inputManager = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_height, 0);
                et_height.selectAll();
            }
        }, 300);
        view1.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view1.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commas become dots so that comma-decimal input parses; 12,5 becomes 12.5.
                String height = et_height.getText().toString().replace(',', '.');
                //判断输入是否为空
                if (TextUtils.isEmpty(height)) {
                    // Empty input keeps the dialog open and shows an error on the field.
                    et_height.setError("输入不能为空");
                } else {
                    // twoDecimals decides the stored text; a null result returns without closing
                    // the dialog.
                    String result = twoDecimals(et_height, height);
                    if (result == null) {
                        return;
                    }
                    // Each case caps the typed value at the largest one that keeps the element 8
                    // units inside the canvas edge, then stores value*8*scale. A capped value is
                    // stored as the unrounded float.
                    switch (textView.getId())
                    {
                        case R.id.text_h_one:
                            // Largest height in display units: canvas height 808, top 0 and scale
                            // 1 give (808-0-8)/8/1 = 100, so typing 120 stores 100 and sets height
                            // to 100*8*1 = 800.
                            float si =(DrawArea.dragView.getHeight() - _element.top - 8)/ (float) 8 / _element.scale;
                            if(Float.parseFloat(height) > si)
                            {
                                result = String.valueOf(si);
                            }
                            tv_height.setText(result);
                            _element.height = Float.parseFloat(result) * 8 * _element.scale;
                            break;
                        case R.id.text_w_one:
                            // The width cap uses the element's left edge in the same way.
                            float sw =(DrawArea.dragView.getWidth() - _element.left - 8)/ (float) 8 / _element.scale;
                            if(Float.parseFloat(height) > sw)
                            {
                                result = String.valueOf(sw);
                            }
                            tv_width.setText(result);
                            _element.width = Float.parseFloat(result) * 8 * _element.scale;
                            break;
                        case R.id.text_x_one:
                            // The x cap uses the current width: canvas width 408, width 200 and
                            // scale 1 give (408-200-8)/8 = 25.
                            float sx =(DrawArea.dragView.getWidth() - _element.width - 8)/ (float) 8 / _element.scale;
                            if(Float.parseFloat(height) > sx)
                            {
                                result = String.valueOf(sx);
                            }
                            tv_x.setText(result);
                            _element.left = Float.parseFloat(result) * 8 * _element.scale;
                            break;
                        case R.id.text_y_one:
                            // The y cap uses the current height in the same way.
                            float sy =(DrawArea.dragView.getHeight() - _element.height - 8)/ (float) 8 / _element.scale;
                            if(Float.parseFloat(height) > sy)
                            {
                                result = String.valueOf(sy);
                            }
                            tv_y.setText(result);
                            _element.top = Float.parseFloat(result) * 8 * _element.scale;
                            break;
                    }
                    // Redraws and reports the change as onClick does; if the switch matches no id,
                    // only these steps run.
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendSelection(_element);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for the four fields, consuming each event so that their detectors receive
        // whole tap sequences; any other view gets false.
        switch (v.getId()) {
            case R.id.text_x_one:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y_one:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w_one:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h_one:
                mHGestureDetector.onTouchEvent(event);
                return true;
        }
        return false;
    }

    /**
     * Double-tap listener tied to one field view; single taps and the double-tap event stream are
     * ignored by returning false.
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
            // No dialog opens for an unselected or locked element.
            if(!_element.isselected || _element.isLock == 1){
                return false;
            }
            // Chooses the dialog prompt by the field's id; all four fields share the
            // Locationandsize title.
            switch (mView.getId()) {
                case R.id.text_x_one:
                    showDialog(tv_x,_context.getResources().getString(R.string.Locationandsize),_context.getResources().getString(R.string.Plasex));
                    return true;
                case R.id.text_y_one:
                    showDialog(tv_y,_context.getResources().getString(R.string.Locationandsize),_context.getResources().getString(R.string.Plasey));
                    return true;
                case R.id.text_w_one:
                    showDialog(tv_width,_context.getResources().getString(R.string.Locationandsize),_context.getResources().getString(R.string.Plasew));
                    return true;
                case R.id.text_h_one:
                    showDialog(tv_height,_context.getResources().getString(R.string.Locationandsize),_context.getResources().getString(R.string.Plaseh));
                    return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return  false;
        }
    }
}

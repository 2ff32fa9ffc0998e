/*
 * Runs the property panel for a table element in the label editor, and keeps the bound
 * TableElement and its on-screen labels in step. The constructor looks up views in contentView and
 * attaches listeners. Most of them return early when the element is unselected or locked, and the
 * rest change the element and then call init() and DrawArea.dragView.invalidate() so the canvas
 * redraws. Per-cell style edits walk the element's callarray and write one entry per key into maps
 * such as textsizemap, textBmap or textlinemap. Handlers read _element with no null check, so they
 * depend on bindElement having set it first. Double taps on the position, size and line-width
 * labels open showDialog, and a font picked in FontActivity comes back through refreshFonts.
 */
package com.zenvania.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.second.FontActivity;
import com.zenvania.app.uitls.DrawtableUtil;
import com.zenvania.app.uitls.FormatUtil;
import com.zenvania.app.view.LineSetView;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.TableElement;
import com.zenvania.app.view.stv.tool.Global;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Acts as the click listener for the four rotate layouts and the eight nudge buttons, and as the
 * touch listener that passes the position, size and line-width labels to their gesture detectors.
 */
public class TableAttr extends BaseAttr implements OnClickListener, View.OnTouchListener {


    /**
     * Java runs field initializers after the super(...) call returns, so contentView set up by
     * BaseAttr already exists here, and these lookups finish before the constructor body starts.
     */
    LinearLayout ll_attrs = (LinearLayout) contentView.findViewById(R.id.ll_attrs);


    /**
     * One LineSetView per row or column. Child index i stands for row or column i, counted from 0,
     * while the view's own index label is i + 1. Listeners subtract 1 from getIndex() to get back
     * to the child index.
     */
    LinearLayout ll_row_h = (LinearLayout) contentView.findViewById(R.id.ll_row_h);
    LinearLayout ll_colum_w = (LinearLayout) contentView.findViewById(R.id.ll_colum_w);
    /**
     * Mirrors the element's isPrinter flag (1 when checked, 0 when not). bindElement sets it and
     * the constructor's listener writes it back.
     */
    CheckBox isprint = (CheckBox) contentView.findViewById(R.id.isprint);
    View view;

    /**
     * These come from the same ids as tv_x, tv_y, tv_width and tv_height, so each pair names one
     * view. bindElement writes through these fields and showDialog writes through the tv_ ones.
     */
    TextView mX;
    TextView mY;
    TextView mWidth;
    TextView mHeight;
    private Button bt_merge;
    private Button bt_split;
    private Button bt_selecttable;

    TextView textViewLineWidth;
    private ImageView jian_j;
    private ImageView jia_j;
    CheckBox autoBreak;


    RadioGroup radioGroupRowSpace;
    TextView textViewCellSpace;
    private ImageView jian_j_space;
    private ImageView jia_j_space;
    TextView textViewfont;
    TextView textViewfontSize;
    RadioGroup radioGroupH;
    ImageView boldImage;
    ImageView italicImage;
    ImageView underlineImage;
    /**
     * Its listener in the constructor flips the per-key value in textDmap, and its icon follows
     * the same 0/1 pattern as the bold, italic and underline images.
     */
    ImageView d;
    TextView textViewRows;
    private ImageView jian_row;
    private ImageView jia_row;
    private ImageView jian_colum;
    private ImageView jia_colum;
    TextView textViewCells;
    /**
     * Assigned once in the constructor and routed to this class's onClick. The rotate layouts call
     * _element.rate with 0, 90, 180 or 270, and the nudge buttons step width, height, left or top
     * by one unit.
     */
    private final RelativeLayout rotate0_one_form;
    private final RelativeLayout rotate90_one_form;
    private final RelativeLayout rotate180_one_form;
    private final RelativeLayout rotate270_one_form;
    private final ImageView jia_w_fram;
    private final ImageView jian_w_fram;
    private final ImageView jia_h_fram;
    private final ImageView jian_h_fram;
    private final ImageView jia_x_fram;
    private final ImageView jian_x_fram;
    private final ImageView jia_y_fram;
    private final ImageView jian_y_fram;

    /**
     * Double-tap handler bound to one label. The label's id decides which value showDialog edits,
     * and with what title and hint. Single taps and other double-tap events are ignored by
     * returning false.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        private View mView;

        MyGestureDetector(View view) {
            mView = view;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        /**
         * Reads the id of the stored view, not of the event. Returning true marks the double tap
         * as handled, and any other id falls through to false.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            switch (mView.getId()) {
                case R.id.text_x:
                    showDialog(tv_x, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasex));
                    return true;

                case R.id.text_y:
                    showDialog(tv_y, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasey));
                    return true;

                case R.id.text_w:
                    showDialog(tv_width, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plasew));
                    return true;

                case R.id.text_h:
                    showDialog(tv_height, _context.getResources().getString(R.string.Locationandsize), _context.getResources().getString(R.string.Plaseh));
                    return true;
                case R.id.text_j:
                    showDialog(textViewLineWidth, _context.getResources().getString(R.string.rectangle_set5), _context.getResources().getString(R.string.qsrxtkd));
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
    }

    /**
     * The labels that showDialog reads from and writes back to. The id of the view passed in tells
     * showDialog which element field to change.
     */
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_width;
    private TextView tv_height;

    /**
     * One detector per editable label. Each is built around a plain SimpleOnGestureListener, and
     * its MyGestureDetector is attached later with setOnDoubleTapListener, so only double taps
     * lead anywhere.
     */
    private GestureDetector mXGestureDetector;
    private GestureDetector mYGestureDetector;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;
    private GestureDetector LineWidthDetector;

    /**
     * Wires every control once. Listeners take the element from _element when they run, not when
     * they are created, so the same listeners serve whatever element bindElement sets later.
     */
    public TableAttr(NewActivity context) {
        super(context, R.id.form_layout, true);
        // Does nothing for an unselected or locked element. Otherwise it stores 1 or 0 in
        // isPrinter; no redraw is requested.
        isprint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                _element.isPrinter = isprint.isChecked() ? 1 : 0;
            }
        });


        mX = (TextView) contentView.findViewById(R.id.text_x);
        mY = (TextView) contentView.findViewById(R.id.text_y);
        mWidth = (TextView) contentView.findViewById(R.id.text_w);
        mHeight = (TextView) contentView.findViewById(R.id.text_h);
        // Opens a multi-line dialog to edit the text of one table cell. It is skipped for an
        // unselected or locked element.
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
                View view = View.inflate(_context, R.layout.dialog_height, null);
                builder.setView(view);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
                tv_1.setText(_context.getString(R.string.wenbenneirong));
                TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
                tv_2.setText(_context.getString(R.string.shuruwenben));
                final EditText et_height = (EditText) view.findViewById(R.id.height_et);
                et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et_height.setSingleLine(false);
                et_height.setGravity(Gravity.TOP);
                final TableElement tableElement = (TableElement) _element;
                // The contentmap key comes from DrawtableUtil.getminrowcolum. A fixed default
                // string is passed when downcallarray is empty, so a key is always produced. The
                // same key is used below to prefill the editor and again to store the confirmed
                // text.
                String split = tableElement.downcallarray.toString().isEmpty()? DrawtableUtil.getminrowcolum("|(2,2)",tableElement):DrawtableUtil.getminrowcolum(tableElement.downcallarray.toString(),tableElement);
                final String finalDown = split;
                String s = tableElement.contentmap.get(split);
                final String content = s;
                if (s != null) {
                    et_height.setText(s);
                }
                // The focus, select-all and soft-keyboard request run 300 ms later, after
                // dialog.show() at the end of this handler has already run.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        et_height.setFocusable(true);
                        et_height.setFocusableInTouchMode(true);
                        et_height.requestFocus();
                        et_height.selectAll();
                        InputMethodManager systemService = (InputMethodManager) et_height.getContext().getSystemService(_context.INPUT_METHOD_SERVICE);
                        systemService.showSoftInput(et_height, 0);
                    }

                }, 300);
                TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
                // Cancel puts the label back to the content read when the dialog opened, which may
                // be null when the key had no entry, and leaves the element unchanged.
                tv_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textView.setText(content);
                        dialog.dismiss();
                    }
                });
                TextView tv_sure = (TextView) view.findViewById(R.id.sure);
                // Confirm rechecks selection because the element may have changed while the dialog
                // was open. It stores the text under the captured key, copies it into _content,
                // recomputes font size and layout, and redraws.
                tv_sure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!_element.isselected) {
                            return;
                        }
                        String height = et_height.getText().toString();
                        // When the element's inputMode is 1, the text is also copied into the
                        // tv_datapages label.
                        if (_element.inputMode == 1) {
                            tv_datapages.setText(height);
                        }
                        tableElement.contentmap.put(finalDown, height);
                        _element._content = height;
                        _element.setFontSize();
                        _element.init();
                        DrawArea.dragView.invalidate();
                        textView.setText(height);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        bt_merge = (Button) contentView.findViewById(R.id.bt_merge);

        // Merge and split run on the current element through DrawtableUtil, with only the lock
        // checked. init() then rebuilds the layout before the redraw.
        bt_merge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isLock == 1) {
                    return;
                }
                DrawtableUtil.mergetable(_element);
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });

        bt_split = (Button) contentView.findViewById(R.id.bt_split);

        bt_split.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_element.isLock == 1) {
                    return;
                }
                DrawtableUtil.splittable(_element);
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        bt_selecttable = (Button) contentView.findViewById(R.id.bt_selecttable);

        // Runs DrawtableUtil.selecttable without checking selection or lock, then re-initialises
        // and redraws.
        bt_selecttable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawtableUtil.selecttable(_element);
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });

        textViewLineWidth = (TextView) contentView.findViewById(R.id.text_j);
        jian_j = (ImageView) contentView.findViewById(R.id.jian_j);
        jia_j = (ImageView) contentView.findViewById(R.id.jia_j);

        // Lowers the table's strokeWidth by 0.1 with a floor of 0.1. For example, 0.15 becomes
        // 0.05, is clamped to 0.1, and shows as ".10", because the pattern ".00" prints no integer
        // digit for values below 1.
        jian_j.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                tableElement.strokeWidth -= 0.1;
                tableElement.strokeWidth = tableElement.strokeWidth > 0.1 ? tableElement.strokeWidth : 0.1f;
                DecimalFormat format = new DecimalFormat(".00");
                textViewLineWidth.setText(format.format(tableElement.strokeWidth));
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        // Raises strokeWidth by 0.1 with no upper limit and shows it with the same ".00" pattern,
        // so 1.2 shows as "1.20".
        jia_j.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                tableElement.strokeWidth += 0.1;
                DecimalFormat format = new DecimalFormat(".00");
                textViewLineWidth.setText(format.format(tableElement.strokeWidth));
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        autoBreak = (CheckBox) contentView.findViewById(R.id.textAutoWarp);
        // Stores the checkbox state as 1 or 0 in the table's autoBreak field, then re-lays out and
        // redraws.
        autoBreak.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                ((TableElement) _element).autoBreak = autoBreak.isChecked() ? 1 : 0;
                _element.init();
                DrawArea.dragView.invalidate();
            }
        });
        // A one-element array, so the anonymous listeners below can assign to it, which they
        // cannot do with a local variable. All row-space buttons share it.
        final int[] textRow = {0};
        radioGroupRowSpace = (RadioGroup) contentView.findViewById(R.id.radio1);
        int textrowcount = radioGroupRowSpace.getChildCount();
        for (int i = 0; i < textrowcount; i++) {
            radioGroupRowSpace.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    // Each row-space button's tag must parse as an integer, and that integer is
                    // the mode.
                    int mode = Integer.parseInt(v.getTag().toString());
                    // Splitting on "|" and keeping entries longer than two characters, with
                    // parentheses removed, gives the map keys. For "|(1,2)|(3,4)" the leading
                    // empty piece is skipped and the keys are "1,2" and "3,4". The same parsing is
                    // repeated by the other per-cell handlers.
                    String[] rowcals = ((TableElement) _element).callarray.split("\\|");
                    for (int m = 0; m < rowcals.length; m++) {
                        if (rowcals[m].length() > 2) {
                            rowcals[m] = rowcals[m].replace("(", "");
                            rowcals[m] = rowcals[m].replace(")", "");
                            String s = ((TableElement) _element).textRowmap.get(rowcals[m]);
                            if (s != null) {
                                textRow[0] = Integer.valueOf(s);
                            }
                            // Whatever the lookup found is overwritten by mode, so every key ends
                            // up holding the clicked button's tag value.
                            textRow[0] = mode;
                            ((TableElement) _element).textRowmap.put(rowcals[m], String.valueOf(textRow[0]));
                        }
                    }
                    // Modes 0 to 2 need no extra input. The fourth button's label is reset to its
                    // fixed text, replacing any custom value shown on it, and the table is
                    // redrawn.
                    if (mode == 0 || mode == 1 || mode == 2) {
                        RadioButton radioSPace = (RadioButton) radioGroupRowSpace.getChildAt(3);
                        radioSPace.setText("自定义");
                        _element.init();
                        DrawArea.dragView.invalidate();
                    } else {
                        // Any other mode opens a numeric dialog for a custom spacing, prefilled
                        // with ".00" (0 formatted with the ".00" pattern).
                        final TextView textView = (TextView) v;
                        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                        View view = View.inflate(_context, R.layout.dialog_height, null);
                        builder.setView(view);
                        builder.setCancelable(true);
                        final AlertDialog dialog = builder.create();
                        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
                        tv_1.setText(_context.getResources().getString(R.string.text_set4));
                        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
                        tv_2.setText(_context.getResources().getString(R.string.qsrszlx));
                        final EditText et_height = (EditText) view.findViewById(R.id.height_et);
                        et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
                        et_height.setSingleLine(false);
                        et_height.setGravity(Gravity.TOP);
                        DecimalFormat format = new DecimalFormat(".00");
                        et_height.setText(format.format(0));
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                et_height.setFocusable(true);
                                et_height.setFocusableInTouchMode(true);
                                et_height.requestFocus();
                                et_height.selectAll();
                                InputMethodManager systemService = (InputMethodManager) et_height.getContext().getSystemService(_context.INPUT_METHOD_SERVICE);
                                systemService.showSoftInput(et_height, 0);
                            }

                        }, 300);
                        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
                        tv_cancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView tv_sure = (TextView) view.findViewById(R.id.sure);
                        tv_sure.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!_element.isselected) {
                                    return;
                                }
                                String height = et_height.getText().toString();
                                // Text that FormatUtil.isNum rejects keeps the dialog open and
                                // shows a toast.
                                if (!FormatUtil.isNum(height)) {
                                    Toast.makeText(_context, _context.getResources().getString(R.string.qsrszlx), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The value is scaled by 8 and truncated, so an input of 1.5 gives
                                // 12. The clicked button's label then shows the typed text with
                                // "mm", for example "1.5mm".
                                textRow[0] = (int) (Float.parseFloat(height) * 8);
                                _element.init();
                                DrawArea.dragView.invalidate();
                                textView.setText(height + "mm");
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        textViewCellSpace = (TextView) contentView.findViewById(R.id.text_j_space);
        jian_j_space = (ImageView) contentView.findViewById(R.id.jian_j_space);
        jia_j_space = (ImageView) contentView.findViewById(R.id.jia_j_space);

        // Lowers the textlinemap value of each key by one with a floor of 0. A missing entry
        // counts as 0, so it stays 0.
        jian_j_space.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }

                final TableElement tableElement = (TableElement) _element;
                String[] rowcals = ((TableElement) _element).callarray.split("\\|");
                for (int m = 0; m < rowcals.length; m++) {
                    if (rowcals[m].length() > 2) {
                        rowcals[m] = rowcals[m].replace("(", "");
                        rowcals[m] = rowcals[m].replace(")", "");
                        String s = ((TableElement) _element).textlinemap.get(rowcals[m]);
                        Integer integer = s != null ? Integer.valueOf(s) : 0;
                        integer--;
                        integer = integer > 0 ? integer : 0;
                        DecimalFormat fnum = new DecimalFormat("0.00");
                        // The label is rewritten inside the loop, so with several keys it ends up
                        // showing the last key's value. A value of 3 shows as "3.00".
                        textViewCellSpace.setText(fnum.format(integer));
                        ((TableElement) _element).textlinemap.put(rowcals[m], String.valueOf(integer));
                    }
                }
                tableElement.init();
                DrawArea.dragView.invalidate();
            }
        });
        // Raises each key's textlinemap value by one with no upper limit. A missing entry starts
        // from 0 and becomes 1.
        jia_j_space.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }

                final TableElement tableElement = (TableElement) _element;
                String[] rowcals = ((TableElement) _element).callarray.split("\\|");
                for (int m = 0; m < rowcals.length; m++) {
                    if (rowcals[m].length() > 2) {
                        rowcals[m] = rowcals[m].replace("(", "");
                        rowcals[m] = rowcals[m].replace(")", "");
                        String s = ((TableElement) _element).textlinemap.get(rowcals[m]);
                        int integer = s != null ? Integer.valueOf(s) : 0;
                        integer++;
                        DecimalFormat fnum = new DecimalFormat("0.00");
                        textViewCellSpace.setText(fnum.format(integer));
                        ((TableElement) _element).textlinemap.put(rowcals[m], String.valueOf(integer));
                    }
                }
                tableElement.init();
                DrawArea.dragView.invalidate();
            }
        });

        textViewfont = (TextView) contentView.findViewById(R.id.tv_font);

        textViewfont.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the lock is checked here. The chosen font returns to the activity through
                // its own request code, which NewActivity hands to refreshFonts.
                if (_element.isLock == 1) {
                    return;
                }

                Intent intent = new Intent(_context, FontActivity.class);

                _context.startActivityForResult(intent, NewActivity.ATTR_TABLE_FONT_SELECT);
            }
        });
        textViewfontSize = (TextView) contentView.findViewById(R.id.text_s);

        // Raises each key's size index by one, starting from the element's fontIndex when the key
        // has no entry, and holds it at the last valid index of Global.fontSize.
        contentView.findViewById(R.id.jian_s).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }

                String[] fontcals = ((TableElement) _element).callarray.split("\\|");
                for (int m = 0; m < fontcals.length; m++) {
                    if (fontcals[m].length() > 2) {
                        fontcals[m] = fontcals[m].replace("(", "");
                        fontcals[m] = fontcals[m].replace(")", "");
                        int index = _element.fontIndex;
                        String s = ((TableElement) _element).textsizemap.get(fontcals[m]);
                        if (s != null) {
                            index = Integer.valueOf(s);
                        }
                        index++;
                        // With a Global.fontSize of length 5, index 4 steps to 5, which is out of
                        // range, and is set back to 4.
                        index = index >= Global.fontSize.length ? index - 1 : index;

                        ((TableElement) _element).textsizemap.put(fontcals[m], String.valueOf(index));

                    }
                }
                _element.setFontSize();
                _element.init();
                DrawArea.dragView.invalidate();

                // The tip array is chosen from the locale's country: CN, TW, or any other. The
                // label reads _element.fontIndex after setFontSize(), not the per-key values
                // written above.
                Resources res = contentView.getResources();
                if (res.getConfiguration().locale.getCountry().equals("CN")) {
                    textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
                } else if (res.getConfiguration().locale.getCountry().equals("TW")) {
                    textViewfontSize.setText(Global.fontTipTw[_element.fontIndex]);
                } else {
                    textViewfontSize.setText(Global.fontTipUs[_element.fontIndex]);
                }

            }
        });

        // Lowers each key's size index by one with a floor of 0, starting from fontIndex when the
        // key has no entry, then refreshes the size and the label as the other size button does.
        contentView.findViewById(R.id.jia_s).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }

                String[] fontcals = ((TableElement) _element).callarray.split("\\|");
                for (int m = 0; m < fontcals.length; m++) {
                    if (fontcals[m].length() > 2) {
                        fontcals[m] = fontcals[m].replace("(", "");
                        fontcals[m] = fontcals[m].replace(")", "");
                        int index = _element.fontIndex;
                        String s = ((TableElement) _element).textsizemap.get(fontcals[m]);
                        if (s != null) {
                            index = Integer.valueOf(s);
                        }
                        index--;
                        index = index > 0 ? index : 0;

                        ((TableElement) _element).textsizemap.put(fontcals[m], String.valueOf(index));

                    }
                }
                _element.setFontSize();
                _element.init();
                DrawArea.dragView.invalidate();

                Resources res = contentView.getResources();
                if (res.getConfiguration().locale.getCountry().equals("CN")) {
                    textViewfontSize.setText(Global.fontTip[_element.fontIndex]);
                } else if (res.getConfiguration().locale.getCountry().equals("TW")) {
                    textViewfontSize.setText(Global.fontTipTw[_element.fontIndex]);
                } else {
                    textViewfontSize.setText(Global.fontTipUs[_element.fontIndex]);
                }
            }
        });
        radioGroupH = (RadioGroup) contentView.findViewById(R.id.radio2);
        int textmodecount = radioGroupH.getChildCount();
        for (int i = 0; i < textmodecount; i++) {
            // Stores the clicked button's tag string in textModemap for every key. No parsing is
            // done, so any tag text is stored as it is.
            radioGroupH.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_element.isselected) {
                        return;
                    }
                    if (_element.isLock == 1) {
                        return;
                    }
                    final TableElement tableElement = (TableElement) _element;
                    String[] modecals = tableElement.callarray.split("\\|");
                    if (modecals.length > 0) {
                        for (int m = 0; m < modecals.length; m++) {
                            if (modecals[m].length() > 2) {
                                modecals[m] = modecals[m].replace("(", "");
                                modecals[m] = modecals[m].replace(")", "");
                                tableElement.textModemap.put(modecals[m], v.getTag().toString());

                            }
                        }
                    }
                    _element.init();
                    DrawArea.dragView.invalidate();
                }
            });
        }

        boldImage = (ImageView) contentView.findViewById(R.id.iv_bloder);
        italicImage = (ImageView) contentView.findViewById(R.id.iv_italics);
        underlineImage = (ImageView) contentView.findViewById(R.id.iv_underline);
        d = (ImageView) contentView.findViewById(R.id.iv_delet_line);

        // Flips each key's textBmap value between 0 and 1, a missing entry counting as 0. The icon
        // shows the new state, so with several keys it follows the last key processed.
        boldImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                String[] bolds = ((TableElement) _element).callarray.split("\\|");
                for (int m = 0; m < bolds.length; m++) {
                    if (bolds[m].length() > 2) {
                        bolds[m] = bolds[m].replace("(", "");
                        bolds[m] = bolds[m].replace(")", "");
                        String s = ((TableElement) _element).textBmap.get(bolds[m]);
                        int num = (s != null) ? Integer.valueOf(s) : 0;
                        // A current value of 1 means the style is about to be switched off, so the
                        // normal icon is set; otherwise the selected icon is set.
                        if (num == 1) {
                            boldImage.setImageResource(R.mipmap.b_nor_button);
                        } else {
                            boldImage.setImageResource(R.mipmap.b_sel_button);
                        }
                        num = num == 1 ? 0 : 1;
                        ((TableElement) _element).textBmap.put(bolds[m], String.valueOf(num));
                    }
                }
                tableElement.init();
                DrawArea.dragView.invalidate();
            }
        });
        // Same toggle as bold, using textImap and the italic icons.
        italicImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                String[] bolds = ((TableElement) _element).callarray.split("\\|");
                for (int m = 0; m < bolds.length; m++) {
                    if (bolds[m].length() > 2) {
                        bolds[m] = bolds[m].replace("(", "");
                        bolds[m] = bolds[m].replace(")", "");
                        String s = ((TableElement) _element).textImap.get(bolds[m]);
                        int num = (s != null) ? Integer.valueOf(s) : 0;
                        if (num == 1) {
                            italicImage.setImageResource(R.mipmap.i_nor_button);
                        } else {
                            italicImage.setImageResource(R.mipmap.i_sel_button);
                        }
                        num = num == 1 ? 0 : 1;
                        ((TableElement) _element).textImap.put(bolds[m], String.valueOf(num));
                    }
                }
                tableElement.init();
                DrawArea.dragView.invalidate();
            }
        });
        // Same toggle as bold, using textUmap and the underline icons.
        underlineImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                String[] bolds = ((TableElement) _element).callarray.split("\\|");
                for (int m = 0; m < bolds.length; m++) {
                    if (bolds[m].length() > 2) {
                        bolds[m] = bolds[m].replace("(", "");
                        bolds[m] = bolds[m].replace(")", "");
                        String s = ((TableElement) _element).textUmap.get(bolds[m]);
                        int num = (s != null) ? Integer.valueOf(s) : 0;
                        if (num == 1) {
                            underlineImage.setImageResource(R.mipmap.u_nor_button);
                        } else {
                            underlineImage.setImageResource(R.mipmap.u_sel_button);
                        }
                        num = num == 1 ? 0 : 1;
                        ((TableElement) _element).textUmap.put(bolds[m], String.valueOf(num));
                    }
                }
                tableElement.init();
                DrawArea.dragView.invalidate();
            }
        });
        // Same toggle as bold, using textDmap and the icons on d.
        d.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                String[] bolds = ((TableElement) _element).callarray.split("\\|");
                for (int m = 0; m < bolds.length; m++) {
                    if (bolds[m].length() > 2) {
                        bolds[m] = bolds[m].replace("(", "");
                        bolds[m] = bolds[m].replace(")", "");
                        String s = ((TableElement) _element).textDmap.get(bolds[m]);
                        int num = (s != null) ? Integer.valueOf(s) : 0;
                        if (num == 1) {
                            d.setImageResource(R.mipmap.d_nor_button);
                        } else {
                            d.setImageResource(R.mipmap.d_sel_button);
                        }
                        num = num == 1 ? 0 : 1;
                        ((TableElement) _element).textDmap.put(bolds[m], String.valueOf(num));
                    }
                }
                tableElement.init();
                DrawArea.dragView.invalidate();
            }
        });


        textViewRows = (TextView) contentView.findViewById(R.id.text_row);

        jian_row = (ImageView) contentView.findViewById(R.id.jian_row);
        jia_row = (ImageView) contentView.findViewById(R.id.jia_row);
        jian_colum = (ImageView) contentView.findViewById(R.id.jian_colum);
        jia_colum = (ImageView) contentView.findViewById(R.id.jia_colum);


        // Clears callarray before removing a row, so no earlier cell keys remain afterwards. The
        // row-count label is then refreshed.
        jian_row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                tableElement.callarray = "";
                tableElement.removeRow();
                textViewRows.setText(String.valueOf(tableElement.rowcount));
                // After removal, rowcount equals the index of the last child. With 3 rows it
                // becomes 2, and child 2, the third LineSetView, is removed.
                ll_row_h.removeView(ll_row_h.getChildAt(tableElement.rowcount));
            }
        });
        // Clears callarray, appends a row, and adds a matching LineSetView whose index label is
        // the new rowcount, starting at the table's mRowHeight.
        jia_row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                tableElement.callarray = "";
                tableElement.addRow();
                // Registered again on every add, in the same form as in bindElement. Zoom updates
                // are passed to the LineSetView at that index, and indexes with no child are
                // ignored.
                tableElement.setZoomHChangedListener(new TableElement.ZoomHChangedListener() {
                    @Override
                    public void zoomRowH(int index, float r) {
                        if (ll_row_h.getChildAt(index) == null) {
                            return;
                        }
                        ((LineSetView) ll_row_h.getChildAt(index)).setCurrentNum((int) r);
                    }
                });

                textViewRows.setText(String.valueOf(tableElement.rowcount));
                final LineSetView lineSetView = new LineSetView(_context, 1);
                lineSetView.setIndex(String.valueOf(tableElement.rowcount));
                lineSetView.setCurrentNum((int) tableElement.mRowHeight);
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int index) {
                        // The view's index label is counted from 1, so 1 is subtracted to get the
                        // row. The callback writes the height that TableElement actually applied
                        // back into the view.
                        tableElement.setRowHeight(lineSetView.getIndex() - 1, index, new TableElement.RowHColumWChangedListener() {
                            @Override
                            public void columWChanged(Float r) {
                            }

                            @Override
                            public void rowHChanged(Float r) {
                                lineSetView.setCurrentNum(r.intValue());
                            }
                        });
                    }
                });

                ll_row_h.addView(lineSetView);
            }
        });


        textViewCells = (TextView) contentView.findViewById(R.id.text_4);

        // Clears callarray, removes a column, and drops the child at the new cellcount, which is
        // the last column view, as in the row case.
        jian_colum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                tableElement.callarray = "";
                tableElement.removeColum();
                textViewCells.setText(String.valueOf(tableElement.cellcount));
                ll_colum_w.removeView(ll_colum_w.getChildAt(tableElement.cellcount));
            }
        });
        // Column version of the row add. It appends a column, registers the zoom-width listener,
        // and adds a LineSetView starting at mColumWidth.
        jia_colum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_element.isselected) {
                    return;
                }
                if (_element.isLock == 1) {
                    return;
                }
                final TableElement tableElement = (TableElement) _element;
                tableElement.callarray = "";
                tableElement.addColum();
                tableElement.setZoomWChangedListener(new TableElement.ZoomWChangedListener() {
                    @Override
                    public void zoomColumW(int index, float r) {
                        if (ll_colum_w.getChildAt(index) == null) {
                            return;
                        }
                        ((LineSetView) ll_colum_w.getChildAt(index)).setCurrentNum((int) r);
                    }
                });
                textViewCells.setText(String.valueOf(tableElement.cellcount));
                final LineSetView lineSetView = new LineSetView(_context, 2);
                lineSetView.setIndex(String.valueOf(tableElement.cellcount));
                lineSetView.setCurrentNum((int) tableElement.mColumWidth);
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int index) {
                        tableElement.setColumWidth(lineSetView.getIndex() - 1, index, new TableElement.RowHColumWChangedListener() {
                            @Override
                            public void columWChanged(Float r) {
                                lineSetView.setCurrentNum(r.intValue());
                            }

                            @Override
                            public void rowHChanged(Float r) {

                            }
                        });
                    }
                });
                ll_colum_w.addView(lineSetView);
            }
        });

        rotate0_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate0_one_form);
        rotate90_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate90_one_form);
        rotate180_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate180_one_form);
        rotate270_one_form = (RelativeLayout) contentView.findViewById(R.id.rotate270_one_form);
        rotate0_one_form.setOnClickListener(this);
        rotate90_one_form.setOnClickListener(this);
        rotate180_one_form.setOnClickListener(this);
        rotate270_one_form.setOnClickListener(this);

        //单击事件
        jia_w_fram = (ImageView) contentView.findViewById(R.id.jia_w_fram);
        jian_w_fram = (ImageView) contentView.findViewById(R.id.jian_w_fram);
        jia_h_fram = (ImageView) contentView.findViewById(R.id.jia_h_fram);
        jian_h_fram = (ImageView) contentView.findViewById(R.id.jian_h_fram);
        jia_x_fram = (ImageView) contentView.findViewById(R.id.jia_x_fram);
        jian_x_fram = (ImageView) contentView.findViewById(R.id.jian_x_fram);
        jia_y_fram = (ImageView) contentView.findViewById(R.id.jia_y_fram);
        jian_y_fram = (ImageView) contentView.findViewById(R.id.jian_y_fram);
        jia_w_fram.setOnClickListener(this);
        jian_w_fram.setOnClickListener(this);
        jia_h_fram.setOnClickListener(this);
        jian_h_fram.setOnClickListener(this);
        jia_x_fram.setOnClickListener(this);
        jian_x_fram.setOnClickListener(this);
        jia_y_fram.setOnClickListener(this);
        jian_y_fram.setOnClickListener(this);

        //双击事件
        tv_x = (TextView) contentView.findViewById(R.id.text_x);
        tv_y = (TextView) contentView.findViewById(R.id.text_y);
        tv_width = (TextView) contentView.findViewById(R.id.text_w);
        tv_height = (TextView) contentView.findViewById(R.id.text_h);

        // Each MyGestureDetector stores its label, so one class can serve five labels and tell
        // them apart in onDoubleTap.
        MyGestureDetector detectorX = new MyGestureDetector(tv_x);
        mXGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector detectorY = new MyGestureDetector(tv_y);
        mYGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());


        MyGestureDetector detectorW = new MyGestureDetector(tv_width);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        MyGestureDetector detectorH = new MyGestureDetector(tv_height);
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        mXGestureDetector.setOnDoubleTapListener(detectorX);
        mYGestureDetector.setOnDoubleTapListener(detectorY);
        mWGestureDetector.setOnDoubleTapListener(detectorW);
        mHGestureDetector.setOnDoubleTapListener(detectorH);

        // Touches on these labels reach onTouch, which sends each one to its own detector.
        tv_x.setOnTouchListener(this);
        tv_y.setOnTouchListener(this);
        tv_width.setOnTouchListener(this);
        tv_height.setOnTouchListener(this);

        MyGestureDetector detectorLineW = new MyGestureDetector(textViewLineWidth);
        LineWidthDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());

        LineWidthDetector.setOnDoubleTapListener(detectorLineW);

        textViewLineWidth.setOnTouchListener(this);


    }

    /**
     * Applies a font picked in the font screen. The typeface is replaced only when the file at
     * path exists.
     */
    public void refreshFonts(String font, String path) {
        // Skipped for an unselected or locked element. The family name and label are updated even
        // when the font file is missing, in which case the previous typeface stays.
        if (!_element.isselected || _element.isLock == 1) {
            return;
        }
        _element.familyName = font;
        if (new File(path).exists()) {
            _element.typeface = Typeface.createFromFile(path);
        }
        textViewfont.setText(font);
        _element.init();
        DrawArea.dragView.invalidate();
    }

    @Override
    public void updateListener() {
        // Called at the end of bindElement. For a locked element it makes the listed buttons
        // unclickable and turns a tap on ll_attrs into a toast. Controls not listed here, such as
        // the style images and the size buttons, rely on their own isLock checks.
        if (_element == null) {
            return;
        }
        if (_element.isLock == 1) {
            ll_attrs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                }
            });
            isprint.setClickable(false);
            jian_j.setClickable(false);
            jia_j.setClickable(false);
            jian_row.setClickable(false);
            jia_row.setClickable(false);
            jian_colum.setClickable(false);
            jia_colum.setClickable(false);
            rotate0_one_form.setClickable(false);
            rotate90_one_form.setClickable(false);
            rotate180_one_form.setClickable(false);
            rotate270_one_form.setClickable(false);
            jia_w_fram.setClickable(false);
            jian_w_fram.setClickable(false);
            jia_h_fram.setClickable(false);
            jian_h_fram.setClickable(false);
            jia_x_fram.setClickable(false);
            jian_x_fram.setClickable(false);
            jia_y_fram.setClickable(false);
            jian_y_fram.setClickable(false);
        } else {
            ll_attrs.setOnClickListener(null);
            isprint.setClickable(true);
            jian_j.setClickable(true);
            jia_j.setClickable(true);
            jian_row.setClickable(true);
            jia_row.setClickable(true);
            jian_colum.setClickable(true);
            jia_colum.setClickable(true);
            rotate0_one_form.setClickable(true);
            rotate90_one_form.setClickable(true);
            rotate180_one_form.setClickable(true);
            rotate270_one_form.setClickable(true);
            jia_w_fram.setClickable(true);
            jian_w_fram.setClickable(true);
            jia_h_fram.setClickable(true);
            jian_h_fram.setClickable(true);
            jia_x_fram.setClickable(true);
            jian_x_fram.setClickable(true);
            jia_y_fram.setClickable(true);
            jian_y_fram.setClickable(true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for the five labels, so their touch events are consumed once passed to the
        // detector. Any other view returns false.
        switch (v.getId()) {
            case R.id.text_x:
                mXGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_y:
                mYGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_w:
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_h:
                mHGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_j:
                LineWidthDetector.onTouchEvent(event);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The rotate and nudge clicks do nothing for an unselected or locked element.
        if (!_element.isselected) {
            return;
        }
        if (_element.isLock == 1) {
            return;
        }
        switch (v.getId()) {

            // Width and height changes call init() so the table re-lays out. Position changes
            // below only move the element and need no re-layout.
            case R.id.jia_w_fram:
                _element.width++;
                _element.init();
                break;
            case R.id.jian_w_fram:
                _element.width--;
                _element.init();
                break;
            case R.id.jia_h_fram:
                _element.height++;
                _element.init();
                break;
            case R.id.jian_h_fram:
                _element.height--;
                _element.init();
                break;
            case R.id.jia_x_fram:
                _element.left++;
                break;
            case R.id.jian_x_fram:
                _element.left--;
                break;
            case R.id.jia_y_fram:
                _element.top++;
                break;
            case R.id.jian_y_fram:
                _element.top--;
                break;
            case R.id.rotate0_one_form:
                _element.rate(0);
                break;
            case R.id.rotate90_one_form:
                _element.rate(90);
                break;
            case R.id.rotate180_one_form:
                _element.rate(180);
                break;
            case R.id.rotate270_one_form:
                _element.rate(270);
                break;
        }
        // Every accepted click redraws the canvas and sends the element to sendSelection,
        // including ids that match no case.
        DrawArea.dragView.invalidate();
        DrawArea.dragView.sendSelection(_element);
    }

    @Override
    public void bindElement(Element el) {
        DecimalFormat fnum = new DecimalFormat("0.00");
        // The panels are rebuilt only on the first bind or when a different element id arrives.
        // Binding the same element again keeps the existing row and column views and only
        // refreshes the selection flags, position labels and lock state below.
        if (_element == null || !_element.id.equals(el.id)) {

            super.bindElement(el);

            textContent.setText(el._content);
            isprint.setChecked(el.isPrinter == 1 ? true : false);

            TableElement elm = (TableElement) el;
            initAttrs((TableElement) el);
            textViewLineWidth.setText(fnum.format(elm.strokeWidth));
            textViewRows.setText(String.valueOf(elm.rowcount));
            textViewCells.setText(String.valueOf(elm.cellcount));
            ll_row_h.removeAllViews();

            ll_colum_w.removeAllViews();
            // Builds one LineSetView per entry of rowHeights, so rowHeights must hold at least
            // rowcount values. Values are truncated to int for display.
            for (int i = 0; i < elm.rowcount; i++) {
                final LineSetView lineSetView = new LineSetView(_context, 1);
                lineSetView.setIndex(String.valueOf(i + 1));
                lineSetView.setCurrentNum(elm.rowHeights.get(i).intValue());
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int index) {
                        elm.setRowHeight(lineSetView.getIndex() - 1, index, new TableElement.RowHColumWChangedListener() {
                            @Override
                            public void columWChanged(Float r) {
                            }

                            @Override
                            public void rowHChanged(Float r) {
                                lineSetView.setCurrentNum(r.intValue());
                            }
                        });

                    }
                });
                ll_row_h.addView(lineSetView);
            }
            // Does for columns what the loop above does for rows, reading from columWidths, which
            // must hold at least cellcount values.
            for (int i = 0; i < elm.cellcount; i++) {
                final LineSetView lineSetView = new LineSetView(_context, 2);
                lineSetView.setIndex(String.valueOf(i + 1));
                lineSetView.setCurrentNum(elm.columWidths.get(i).intValue());
                lineSetView.setOnNumberChangedListener(new LineSetView.OnNumberChangedListener() {
                    @Override
                    public void crease(int index) {
                        elm.setColumWidth(lineSetView.getIndex() - 1, index, new TableElement.RowHColumWChangedListener() {
                            @Override
                            public void columWChanged(Float r) {
                                lineSetView.setCurrentNum(r.intValue());
                            }

                            @Override
                            public void rowHChanged(Float r) {
                            }
                        });

                    }
                });
                ll_colum_w.addView(lineSetView);
            }
            // Lets the table push row and column sizes back to the panel after a zoom. Indexes
            // with no matching child are ignored.
            elm.setZoomHChangedListener(new TableElement.ZoomHChangedListener() {
                @Override
                public void zoomRowH(int index, float h) {
                    if (ll_row_h.getChildAt(index) == null) {
                        return;
                    }
                    ((LineSetView) ll_row_h.getChildAt(index)).setCurrentNum((int) h);
                }
            });
            elm.setZoomWChangedListener(new TableElement.ZoomWChangedListener() {
                @Override
                public void zoomColumW(int index, float w) {
                    if (ll_colum_w.getChildAt(index) == null) {
                        return;
                    }
                    ((LineSetView) ll_colum_w.getChildAt(index)).setCurrentNum((int) w);
                }
            });
        }
        this._element = el;


        _context.setVisibility(_context.mFromlay);

        // Marks this element as the last selected one and clears the flag on every other element
        // in the drag view's list, matched by id.
        _element.isLastSelected = true;
        for (Element element : DrawArea.dragView.lb.Elements) {
            if (!element.id.equals(_element.id)) {
                element.isLastSelected = false;
            }
        }
        // Labels show internal values divided by scale and then by 8. A left of 160 at scale 2
        // shows as "10.00".
        mX.setText(fnum.format(el.left / el.scale / 8.0f));
        mY.setText(fnum.format(el.top / el.scale / 8.0f));
        mWidth.setText(fnum.format(el.width / el.scale / 8.0f));
        mHeight.setText(fnum.format(el.height / el.scale / 8.0f));
        updateListener();
    }

    /**
     * Loads the element's text settings into the panel. textRowMode and textMode are used as child
     * indexes, so they must stay within the number of buttons in each radio group.
     */
    private void initAttrs(TableElement el) {
        textViewfont.setText(el.familyName);
        radio(el);
        RadioButton rowspace = (RadioButton) radioGroupRowSpace.getChildAt(el.textRowMode);
        radioGroupRowSpace.check(rowspace.getId());
        textViewCellSpace.setText(String.valueOf(el.textRowSpace));
        DecimalFormat fnum = new DecimalFormat("0.00");
        // Only mode 3 shows the custom spacing on its button, formatted with two decimals and
        // "mm".
        if (el.textRowMode == 3) {
            rowspace.setText(fnum.format(el.textRowSpace) + "mm");
        }
        autoBreak.setChecked(el.autoBreak == 1);

        Resources res = contentView.getResources();
        if (res.getConfiguration().locale.getCountry().equals("CN")) {
            textViewfontSize.setText(Global.fontTip[el.fontIndex]);
        } else if (res.getConfiguration().locale.getCountry().equals("TW")) {
            textViewfontSize.setText(Global.fontTipTw[el.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[el.fontIndex]);
        }

        View textHolder = radioGroupH.getChildAt(el.textMode);
        radioGroupH.check(textHolder.getId());
        // This later write to textViewCellSpace, formatted as "0.00", is the text the label
        // finally shows, replacing the textRowSpace value set above.
        textViewCellSpace.setText(fnum.format(el.textCellSpace));
        for (int mrowcount = 0; mrowcount < radioGroupRowSpace.getChildCount(); mrowcount++) {
            RadioButton textrowHolder = (RadioButton) radioGroupRowSpace.getChildAt(mrowcount);
            textrowHolder.setChecked(mrowcount == el.textRowMode);
        }

        if (res.getConfiguration().locale.getCountry().equals("CN")) {
            textViewfontSize.setText(Global.fontTip[el.fontIndex]);
        } else if (res.getConfiguration().locale.getCountry().equals("TW")) {
            textViewfontSize.setText(Global.fontTipTw[el.fontIndex]);
        } else {
            textViewfontSize.setText(Global.fontTipUs[el.fontIndex]);
        }
    }

    /**
     * Shared numeric editor for the X, Y, width, height and line-width labels. The id of textView
     * decides which field is clamped and written on confirm.
     */
    private void showDialog(final TextView textView, final String title, String hit) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View view = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_1.setText(title);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_2.setText(hit);
        final EditText et_height = (EditText) view.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        // The editor starts with the label's current text. After the delay it is switched to
        // single-line input and restricted to the characters in the filter_vsize string resource.
        et_height.setText(textView.getText().toString());
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.setSingleLine(true);
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager systemService = (InputMethodManager) et_height.getContext().getSystemService(_context.INPUT_METHOD_SERVICE);
                systemService.showSoftInput(et_height, 0);
                et_height.selectAll();
            }

        }, 300);
        TextView tv_cancel = (TextView) view.findViewById(R.id.cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
            }
        });
        TextView tv_sure = (TextView) view.findViewById(R.id.sure);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A lock that is already set when confirming closes the dialog with a toast and
                // changes nothing.
                if (_element.isLock == 1) {
                    Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                String height = et_height.getText().toString();
                if (TextUtils.isEmpty(height)) {
                    et_height.setError("输入不能为空");
                    return;
                }
                // The input is reformatted to two decimals before clamping. A clamped value is
                // then replaced by String.valueOf(max), so it may show more than two decimals.
                // Text that the digits key listener lets through but that is not a number, such
                // as a lone ".", keeps the dialog open with an error.
                height = twoDecimals(et_height, height.replace(',', '.'));
                if (height == null) {
                    return;
                }
                // X and Y are clamped against the canvas size minus the element's size minus 8.
                // Width and height are clamped against the canvas size minus the element's left or
                // top minus 8. Only upper limits are applied.
                switch (textView.getId()) {
                    case R.id.text_x:
                        // With a canvas width of 800, an element width of 160 and scale 1, maxx is
                        // (800 - 160 - 8) / 8 / 1 = 79.0. An input of 100 is replaced by "79.0",
                        // and left becomes 79 × 8 × 1 = 632.
                        float maxx = (DrawArea.dragView.getWidth() - _element.width - 8) / 8.0f / _element.scale;
                        if (Float.parseFloat(height) > maxx) {
                            height = String.valueOf(maxx);
                        }
                        tv_x.setText(height);
                        _element.left = Float.parseFloat(height) * 8.0f * _element.scale;
                        break;
                    case R.id.text_y:
                        float maxy = (DrawArea.dragView.getHeight() - _element.height - 8) / 8.0f / _element.scale;
                        if (Float.parseFloat(height) > maxy) {
                            height = String.valueOf(maxy);
                        }
                        tv_y.setText(height);
                        _element.top = Float.parseFloat(height) * 8.0f * _element.scale;
                        break;
                    case R.id.text_w:
                        float maxw = (DrawArea.dragView.getWidth() - _element.left - 8) / 8.0f / _element.scale;
                        if (Float.parseFloat(height) > maxw) {
                            height = String.valueOf(maxw);
                        }
                        tv_width.setText(height);
                        _element.width = Float.parseFloat(height) * 8.0f * _element.scale;
                        _element.init();
                        break;
                    case R.id.text_h:
                        float maxh = (DrawArea.dragView.getHeight() - _element.top - 8) / 8.0f / _element.scale;
                        if (Float.parseFloat(height) > maxh) {
                            height = String.valueOf(maxh);
                        }
                        tv_height.setText(height);
                        _element.height = Float.parseFloat(height) * 8.0f * _element.scale;
                        _element.init();
                        break;
                    // Line width is written as typed, with no clamp and no scaling.
                    case R.id.text_j:
                        ((TableElement) _element).strokeWidth = Float.parseFloat(height);
                        textViewLineWidth.setText(height);
                        _element.init();
                        DrawArea.dragView.invalidate();
                        break;
                }
                // Every path redraws the canvas and sends the element to sendSelection before the
                // dialog closes.
                DrawArea.dragView.invalidate();
                DrawArea.dragView.sendSelection(_element);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}

/*
 * Edits the label-level settings of the designer's side panel: name, size, lock, RFID, Excel data
 * source, background image, print density, speed, direction, page type and margins. The
 * constructor finds each widget in _context.label_layout and attaches listeners. These listeners
 * write straight into the shared DrawArea.dragView.lb and its printInfo, and redraw dragView when
 * the canvas changes. bindElement copies the label's current values back into the widgets.
 * selectExcelPath, changeBKImage and changeLabelInfo take the results of pickers and dialogs
 * started from here. Every handler reads DrawArea.dragView, so a label must be loaded there before
 * any widget is touched.
 */
package com.zenvania.app.home.newlabel;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.uitls.BitmapUtils;
import com.zenvania.app.uitls.ExcelUtil;
import com.zenvania.app.view.stv.core.Element;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
  * 设计界面中选择了标签时 右侧对标签 的属性的设置
  */
public class LabelAttr extends BaseAttr implements View.OnClickListener, View.OnTouchListener {

    /**
     * Show the current print density and print speed; the plus and minus buttons below update them
     * after each step.
     */
    TextView textViewDes, textViewSpeed;
    /**
     * Its children's tags hold the printInfo.PrintDirect values. bindElement also uses PrintDirect
     * as the child index, so each tag must equal its child's position.
     */
    public RadioGroup radioGroupDirection;
    /**
     * Same tag-equals-position rule as radioGroupDirection, here for printInfo.PageType.
     */
    RadioGroup radioGroupPageType;
    public TextView tv_labelname;
    public TextView tv_labelwidth;
    public TextView tv_labelheight;
    public TextView tv_now;
    /**
     * Label-wide lock toggle. Its listener copies the state onto every element.
     */
    CheckBox isLock;
    //rfid属性
    LinearLayout rfidsx;
    /**
     * RFID toggle. When checked, it shows the rfidsx block and mirrors the state to DrawArea.rfid
     * and to the form's checkbox.
     */
    CheckBox rfidisLock;
    /**
     * Shows the path of the loaded Excel file, or nothing after clearing.
     */
    TextView textViewExcelFileName;
    /**
     * Shows the chosen background image path, even when the image failed to decode.
     */
    TextView backgroundImagePath;

    /**
     * The super call passes -1 and false to BaseAttr, whose meaning is defined there. All widget
     * lookups go through _context.label_layout, so that layout must already be inflated.
     */
    public LabelAttr(NewActivity task) {
        super(task, -1, false);
        isLock = (CheckBox) _context.label_layout.findViewById(R.id.islock);
        isLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means locked and 0 unlocked, for the label and for each element alike.
                DrawArea.dragView.lb.isLock = isLock.isChecked() ? 1 : 0;
                for (Element e : DrawArea.dragView.lb.Elements) {//这个标签使用后的控件全部状态置为默认选项
                    e.isLock = isLock.isChecked() ? 1 : 0;
                    // Also clears selection and zoom state, so no element stays in an editing
                    // state after the lock changes. The invalidate below then repaints without
                    // handles.
                    e.isselected = false;
                    e.iszoom = false;
                }
                DrawArea.dragView.invalidate();
            }
        });


        //rfid
        rfidsx = (LinearLayout) _context.label_layout.findViewById(R.id.rfidsx);
        rfidisLock = (CheckBox) _context.label_layout.findViewById(R.id.rfidislock);
        rfidisLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox state is stored first, and the branch then reads the stored value,
                // so the label and the UI stay in step.
                DrawArea.dragView.lb.rfidisLock = rfidisLock.isChecked() ? 1 : 0;
                if (DrawArea.dragView.lb.rfidisLock == 1) {
                    rfidsx.setVisibility(View.VISIBLE);
                    DrawArea.rfid = true;
                    _context._newform.rfidisLock.setChecked(true);
                } else {
                    rfidsx.setVisibility(View.GONE);
                    _context._newform.rfidisLock.setChecked(false);
                    DrawArea.rfid = false;
                }
                // Rebuilds the label through the activity's click handler so the RFID change takes
                // effect on the canvas; the meaning of the argument 3 is defined in
                // createNewLabel.
                _context._viewClick.createNewLabel(false, 3);
            }
        });


        textViewExcelFileName = (TextView) _context.label_layout.findViewById(R.id.tv_exceldata);
        _context.label_layout.findViewById(R.id.cb_selectexcel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser accepts any MIME type because Excel types vary by file manager. The
                // extension is checked later in selectExcelPath.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//任意类型
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // The picked file comes back to _context under request code 8888. If no app
                    // can handle the chooser, a toast is shown instead of letting the exception
                    // escape.
                    _context.startActivityForResult(Intent.createChooser(intent, "选择Excel文件"), 8888);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(_context, "未找到文件管理器", Toast.LENGTH_SHORT).show();
                }
            }
        });
        _context.label_layout.findViewById(R.id.cb_clearexcel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除数据
                textViewExcelFileName.setText("");
                // Clearing empties the stored path and the loaded rows together, so no element
                // reads rows from a source the label no longer names.
                DrawArea.dragView.lb.DataSourcePath = "";
                DrawArea.dragView.excelDataSource.clear();
                //重置所有的控件的数据来源
                for (Element e : DrawArea.dragView.lb.Elements) {
                    // Only elements with inputMode 2 are reset, to inputMode 0 with no column name
                    // and column index -1. Elements in other input modes keep their settings.
                    if (e.inputMode == 2) {
                        e.inputMode = 0;
                        e.dataSourceColName = "";
                        e.dataSourceColIndex = -1;
                    }
                }
            }
        });

        backgroundImagePath = (TextView) _context.label_layout.findViewById(R.id.tv_imagepath);
        _context.label_layout.findViewById(R.id.cb_changeimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent t = new Intent(Intent.ACTION_GET_CONTENT);
                t.addCategory(Intent.CATEGORY_OPENABLE);
                t.setType("image/*");

                // resolveActivity checks for an image picker before launching. The result returns
                // under request code 9999, and a toast reports failure when no app matches.
                if (t.resolveActivity(_context.getPackageManager()) != null)
                    _context.startActivityForResult(t, 9999);
                else
                    Toast.makeText(_context, "打开相册失败！", Toast.LENGTH_SHORT).show();
            }
        });
        _context.label_layout.findViewById(R.id.cb_clearimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除 直接置空
                backgroundImagePath.setText("");
                // Clears both the stored base64 string and the decoded bitmap, then redraws so the
                // background disappears at once.
                DrawArea.dragView.lb.backGroundImageUrl = "";
                DrawArea.dragView.currentLabelImage = null;
                DrawArea.dragView.invalidate();
            }
        });
        textViewDes = (TextView) _context.label_layout.findViewById(R.id.text_x_dibian9);
        _context.label_layout.findViewById(R.id.jian_x_dibian11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decrement first, then clamp to a minimum of 1. For example, 1 becomes 0 and is
                // then set back to 1.
                DrawArea.dragView.lb.printInfo.PrintDestiny--;
                DrawArea.dragView.lb.printInfo.PrintDestiny = DrawArea.dragView.lb.printInfo.PrintDestiny > 1 ? DrawArea.dragView.lb.printInfo.PrintDestiny : 1;
                textViewDes.setText(String.valueOf(DrawArea.dragView.lb.printInfo.PrintDestiny));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian16).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawArea.dragView.lb.printInfo.PrintDestiny++;
                // Upper bound of density is 15. For example, 15 becomes 16 and is then set back to
                // 15, so the range is 1 to 15.
                DrawArea.dragView.lb.printInfo.PrintDestiny = DrawArea.dragView.lb.printInfo.PrintDestiny < 15 ? DrawArea.dragView.lb.printInfo.PrintDestiny : 15;
                textViewDes.setText(String.valueOf(DrawArea.dragView.lb.printInfo.PrintDestiny));
            }
        });
        textViewSpeed = (TextView) _context.label_layout.findViewById(R.id.text_x_dibian);
        _context.label_layout.findViewById(R.id.jian_x_dibian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawArea.dragView.lb.printInfo.PrintSpeed--;
                // Speed follows the same decrement-then-clamp pattern, with a lower bound of 1.
                DrawArea.dragView.lb.printInfo.PrintSpeed = DrawArea.dragView.lb.printInfo.PrintSpeed > 1 ? DrawArea.dragView.lb.printInfo.PrintSpeed : 1;
                textViewSpeed.setText(String.valueOf(DrawArea.dragView.lb.printInfo.PrintSpeed));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawArea.dragView.lb.printInfo.PrintSpeed++;
                // Speed is capped at 5, so the buttons keep it within 1 to 5.
                DrawArea.dragView.lb.printInfo.PrintSpeed = DrawArea.dragView.lb.printInfo.PrintSpeed < 5 ? DrawArea.dragView.lb.printInfo.PrintSpeed : 5;
                textViewSpeed.setText(String.valueOf(DrawArea.dragView.lb.printInfo.PrintSpeed));
            }
        });

        textViewH = (TextView) _context.label_layout.findViewById(R.id.text_x_dibian21);
        _context.label_layout.findViewById(R.id.jian_x_dibian22).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = DrawArea.dragView.lb.printInfo.PrintName;//打印机型号

                // Left margin moves in 0.1 steps and is floored at 0. For example, 0.05 minus 0.1
                // is negative and becomes 0.
                DrawArea.dragView.lb.leftMargin -= 0.1F;
                DrawArea.dragView.lb.leftMargin = DrawArea.dragView.lb.leftMargin > 0 ? DrawArea.dragView.lb.leftMargin : 0;

                // Formats to two decimal places for the text view; bindElement uses the "0.00"
                // pattern for the same field.
                DecimalFormat df = new DecimalFormat(".00");
                textViewH.setText(df.format(DrawArea.dragView.lb.leftMargin));

            }

        });
        _context.label_layout.findViewById(R.id.jia_x_dibian23).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DrawArea.dragView.lb.leftMargin += 0.1F;
                // Capped at 100, the same ceiling the double-tap dialog enforces.
                DrawArea.dragView.lb.leftMargin = DrawArea.dragView.lb.leftMargin > 100 ? 100 : DrawArea.dragView.lb.leftMargin;

                DecimalFormat df = new DecimalFormat(".00");
                textViewH.setText(df.format(DrawArea.dragView.lb.leftMargin));
            }
        });

        textViewV = (TextView) _context.label_layout.findViewById(R.id.text_x_dibian3s);
        _context.label_layout.findViewById(R.id.jian_x_dibian3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Top margin uses the same 0.1 step and 0 floor as the left margin.
                DrawArea.dragView.lb.topMargin -= 0.1F;
                DrawArea.dragView.lb.topMargin = DrawArea.dragView.lb.topMargin > 0 ? DrawArea.dragView.lb.topMargin : 0;

                DecimalFormat df = new DecimalFormat(".00");
                textViewV.setText(df.format(DrawArea.dragView.lb.topMargin));
            }
        });
        _context.label_layout.findViewById(R.id.jia_x_dibian4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawArea.dragView.lb.topMargin += 0.1F;
                // Top margin ceiling of 100, matching the dialog's cap.
                DrawArea.dragView.lb.topMargin = DrawArea.dragView.lb.topMargin > 100 ? 100 : DrawArea.dragView.lb.topMargin;

                DecimalFormat df = new DecimalFormat(".00");
                textViewV.setText(df.format(DrawArea.dragView.lb.topMargin));
            }
        });

        // Each listener remembers its text view so onDoubleTap can tell which margin was tapped.
        // mWGestureDetector serves textViewV, the vertical offset, and mHGestureDetector serves
        // textViewH.
        MyGestureDetector myGestureDetector = new MyGestureDetector(textViewV);
        MyGestureDetector myHGestureDetector = new MyGestureDetector(textViewH);
        mWGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        mHGestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener());
        mWGestureDetector.setOnDoubleTapListener(myGestureDetector);
        mHGestureDetector.setOnDoubleTapListener(myHGestureDetector);
        // Touches on both margin fields go to onTouch, which feeds them to the matching detector
        // so a double tap can be recognised.
        textViewV.setOnTouchListener(this);
        textViewH.setOnTouchListener(this);

        tv_labelname = (TextView) _context.label_layout.findViewById(R.id.tv_labelname);
        tv_labelname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each text field opens the form's edit dialog with its own request code. The
                // edited text comes back through changeLabelInfo under the same code: 1234 name,
                // 2345 width, 3456 height, 4567 RFID name.
                _context._newform.openDialog(v.getId(), 1234);
            }
        });
        tv_labelwidth = (TextView) _context.label_layout.findViewById(R.id.tv_labelwidth);
        tv_labelwidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._newform.openDialog(v.getId(), 2345);
            }
        });
        tv_labelheight = (TextView) _context.label_layout.findViewById(R.id.tv_labelheight);
        tv_labelheight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._newform.openDialog(v.getId(), 3456);
            }
        });
        tv_now = (TextView) _context.label_layout.findViewById(R.id.tv_now);
        tv_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context._newform.openDialog(v.getId(), 4567);
            }
        });

        radioGroupDirection = (RadioGroup) _context.label_layout.findViewById(R.id.radio1);
        // A listener goes on each child rather than on the group. Each listener parses the child's
        // tag as an int, so every child needs a numeric tag or Integer.parseInt throws.
        int count = radioGroupDirection.getChildCount();
        for (int i = 0; i < count; i++) {
            View s = radioGroupDirection.getChildAt(i);
            s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawArea.dragView.lb.printInfo.PrintDirect = Integer.parseInt(v.getTag().toString());
                }
            });
        }

        radioGroupPageType = (RadioGroup) _context.label_layout.findViewById(R.id.radio_encoad);
        int count1 = radioGroupPageType.getChildCount();
        // Same pattern as the direction group, storing the tag into printInfo.PageType.
        for (int i = 0; i < count1; i++) {
            View s = radioGroupPageType.getChildAt(i);
            s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrawArea.dragView.lb.printInfo.PageType = Integer.parseInt(v.getTag().toString());
                }
            });
        }
    }

    @Override
    public void bindElement(Element ele) {
        tv_labelname.setText(DrawArea.dragView.lb.LabelName);
        //标签
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        tv_labelheight.setText(df.format(DrawArea.dragView.lb.Height));
        tv_labelwidth.setText(df.format(DrawArea.dragView.lb.Width));
        // PrintDirect and PageType are used as child indexes here. A value beyond the group's
        // child count makes getChildAt return null.
        radioGroupDirection.check(radioGroupDirection.getChildAt(DrawArea.dragView.lb.printInfo.PrintDirect).getId());
        radioGroupPageType.check(radioGroupPageType.getChildAt(DrawArea.dragView.lb.printInfo.PageType).getId());
        textViewDes.setText(String.valueOf(DrawArea.dragView.lb.printInfo.PrintDestiny));
        textViewSpeed.setText(String.valueOf(DrawArea.dragView.lb.printInfo.PrintSpeed));
        textViewH.setText(df.format(DrawArea.dragView.lb.leftMargin));
        textViewV.setText(df.format(DrawArea.dragView.lb.topMargin));
    }

    //选择excel文件的回调的处理
    public int selectExcelPath(String path) {

        // Only paths ending exactly in ".xls" or ".xlsx" get through. A rejected path shows a
        // toast and returns 0 without touching the current data source.
        if (!path.endsWith(".xls") && !path.endsWith(".xlsx")) {
            Toast.makeText(_context, _context.getResources().getString(R.string.wjgscw), Toast.LENGTH_LONG).show();
            return 0;
        }
        textViewExcelFileName.setText(path);
        DrawArea.dragView.lb.DataSourcePath = path;
        // Old rows are cleared before reading, so the result replaces the previous sheet instead
        // of adding to it.
        DrawArea.dragView.excelDataSource.clear();
        List<List<String>> list;
        // The ".xlsx" suffix picks readXlsx and anything else that passed the check uses readXls.
        // The rows become the new excelDataSource.
        if (path.endsWith(".xlsx")) {
            list = new ExcelUtil().readXlsx(path);
        } else {
            list = new ExcelUtil().readXls(path);
        }

        DrawArea.dragView.excelDataSource.addAll(list);
        // Returns the number of rows now loaded, and returns 0 on the rejection path above.
        return DrawArea.dragView.excelDataSource.size();
    }

    /**
     * RequestCode must be one of the codes passed to openDialog in the constructor; any other code
     * is ignored. For width and height, str must parse as a float, or Float.parseFloat throws
     * before the label changes.
     */
    public void changeLabelInfo(String str, int RequestCode) {
        switch (RequestCode) {
            case 1234: {
                tv_labelname.setText(str);
                DrawArea.dragView.lb.LabelName = str;
            }
            break;
            case 2345: {
                tv_labelwidth.setText(str);
                float w = Float.parseFloat(str);
                DrawArea.dragView.lb.Width = w;
                // Resizes the drawing frame with both current dimensions, so changing the width
                // alone still passes the stored height.
                _context._drawArea.setDrawAreaFrame(false, new Point(), DrawArea.dragView.lb.Width, DrawArea.dragView.lb.Height);
            }
            break;
            case 3456: {
                tv_labelheight.setText(str);
                float h = Float.parseFloat(str);
                DrawArea.dragView.lb.Height = h;
                // Same frame refresh as for width, now with the new height.
                _context._drawArea.setDrawAreaFrame(false, new Point(), DrawArea.dragView.lb.Width, DrawArea.dragView.lb.Height);
            }
            break;
            case 4567: {
                tv_now.setText(str);
                // Stores the RFID label name; no redraw is requested here.
                DrawArea.dragView.lb.rfidLabelName = str;
            }
            break;
        }
    }


    public void changeBKImage(String path) {
        // The path text is set before decoding, so it shows even when decoding fails.
        backgroundImagePath.setText(path);
        // If the file cannot be decoded, decodeFile returns null, and the label draws as if the
        // image had been cleared. The label keeps the image as base64, as a reload decodes it.
        DrawArea.dragView.currentLabelImage = BitmapFactory.decodeFile(path);
        DrawArea.dragView.lb.backGroundImageUrl = DrawArea.dragView.currentLabelImage == null ? "" : BitmapUtils.bitmapToBase64(DrawArea.dragView.currentLabelImage);
        DrawArea.dragView.invalidate();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Declared here but assigned in the constructor. They show the horizontal (left) and vertical
     * (top) margins and are also what the dialog writes back to.
     */
    TextView textViewH, textViewV;
    private GestureDetector mWGestureDetector;
    private GestureDetector mHGestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the two margin fields are routed to a detector. Returning true for them consumes
        // every event, so they get no other touch handling.
        switch (v.getId()) {
            case R.id.text_x_dibian3s://垂直偏移
                mWGestureDetector.onTouchEvent(event);
                return true;
            case R.id.text_x_dibian21://水平偏移
                mHGestureDetector.onTouchEvent(event);
                return true;
            default:
                return false;
        }
    }

    /**
     * Only double taps act. onSingleTapConfirmed and onDoubleTapEvent return false, which leaves
     * those events unhandled.
     */
    private class MyGestureDetector implements GestureDetector.OnDoubleTapListener {

        private View mView;

        MyGestureDetector(View v) {
            this.mView = v;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The stored view's id picks which margin dialog to open, with its title and prompt
            // strings.
            switch (mView.getId()) {
                case R.id.text_x_dibian21://水平偏移
                    showDialog(textViewH,
                            _context.getResources().getString(R.string.Horizontale),
                            _context.getResources().getString(R.string.qswsppyl));
                    return true;
                case R.id.text_x_dibian3s://垂直偏移
                    showDialog(textViewV,
                            _context.getResources().getString(R.string.Vertical),
                            _context.getResources().getString(R.string.qswscpyl));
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

    //水平、垂直偏移对应的弹窗
    private void showDialog(final TextView textView, String name, String tips) {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        View dialog_view = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(dialog_view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        ((TextView) dialog_view.findViewById(R.id.tv_1)).setText(name);
        ((TextView) dialog_view.findViewById(R.id.tv_2)).setText(tips);
        final EditText et_height = (EditText) dialog_view.findViewById(R.id.height_et);
        // The field starts multi-line. The delayed task below switches it to single-line with a
        // digit filter once the dialog is visible.
        et_height.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);

        // Prefills the dialog with the margin currently shown in the text view.
        et_height.setText(textView.getText().toString());

        // dialog.show() runs further down on the same thread, before this task fires 300 ms later.
        // Focus, the keyboard request and select-all therefore apply to a visible field.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);
                et_height.requestFocus();
                et_height.setSingleLine(true);
                // Allowed characters come from the filter_vsize string resource.
                et_height.setKeyListener(DigitsKeyListener.getInstance(_context.getString(R.string.filter_vsize)));
                InputMethodManager input_method = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                input_method.showSoftInput(et_height, 0);
                et_height.selectAll();
            }
        }, 300);

        dialog_view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commas become dots so decimal-comma input parses. For example, "3,5" becomes
                // "3.5" and then "3.50".
                String str = et_height.getText().toString().replace(',', '.');
                // An empty entry keeps the dialog open with an error instead of calling
                // Float.parseFloat on an empty string.
                if (TextUtils.isEmpty(str)) {
                    et_height.setError("输入不能为空");
                    return;
                }

                // Locale.US fixes the decimal separator as a dot, so the formatted text can be
                // parsed again by Float.parseFloat below.
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数，不足的补0
                String filesize = df.format(Float.parseFloat(str));//返回的是String类型的

                switch (textView.getId()) {
                    case R.id.text_x_dibian21://水平偏移
                        // Values over 100 are clamped to "100.00", the same ceiling as the plus
                        // buttons.
                        if (Float.parseFloat(filesize) > 100) {
                            filesize = "100.00";
                        }
                        // Both the label field and the text view get the rounded, clamped value,
                        // so they show the same number.
                        DrawArea.dragView.lb.leftMargin = Float.parseFloat(filesize);
                        textViewH.setText(filesize);
                        break;
                    case R.id.text_x_dibian3s://垂直偏移
                        if (Float.parseFloat(filesize) > 100) {
                            filesize = "100.00";
                        }
                        DrawArea.dragView.lb.topMargin = Float.parseFloat(filesize);
                        textViewV.setText(filesize);
                        break;
                    default:
                        break;
                }
                // The dialog closes only on this path. The empty-input return above leaves it open
                // for correction.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

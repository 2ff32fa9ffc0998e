/*
 * Links the selected label element's content to one of three input modes, picked by the tag on a
 * radio group: typed text (0), a stepped counter (1), or a column of the shared spreadsheet data
 * on DrawArea.dragView (2). The constructor looks up the panel. Only when spreadsheet binding is
 * enabled does it also wire the column picker, the first, previous, next and last buttons, the
 * row-jump dialog, the mode radios and the step buttons; otherwise those view fields stay null. In
 * mode 2 each navigation sets dataSourceRowIndex and calls changeData, which reloads the content,
 * redraws, and then moves every spreadsheet-bound text or barcode element to that row through
 * exceltext and setexceltext. In the other modes the buttons rewrite the content string by ddStep,
 * then re-init and redraw the element. The spreadsheet is read as row 0 holding column names and
 * rows 1 to size() - 1 holding data.
 */
package com.zenvania.app.home.newlabel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.uitls.FormatUtil;
import com.zenvania.app.view.stv.core.Barcode1dElement;
import com.zenvania.app.view.stv.core.Barcode2dElement;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.Label;
import com.zenvania.app.view.stv.core.TableElement;
import com.zenvania.app.view.stv.core.TextElement;
import com.zenvania.app.view.stv.tool.Global;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The listeners read _element when they are clicked, not when they are wired, so they edit
 * whichever element is current at that moment. All of them except the checked-change listener
 * dereference it without a null check.
 */
public abstract class BaseAttr {
    /**
     * The element this panel edits. bindElement, called on any panel, sets this field to null on
     * all ten panels it lists.
     */
    public Element _element = null;
    public NewActivity _context;
    /**
     * Panel root, found in the activity by the constructor's layout id. Every other view is looked
     * up inside it.
     */
    public View contentView;
    public TextView tv_name;
    /**
     * Shows the element's content after each change.
     */
    public TextView textContent;
    /**
     * Shows either the content text or a "row/last" position, depending on the mode. Tapping it
     * opens the row-jump dialog.
     */
    public TextView tv_datapages;
    /**
     * Shows ddStep, the amount the counter buttons add or subtract.
     */
    public TextView textViewdibian;
    ImageView iv_begin;
    ImageView previous;
    ImageView next;
    ImageView iv_shadowe;
    ImageView spareImage;
    /**
     * Mode radios. Each child's tag (0, 1 or 2) is read as the mode, and bindElement and radio
     * also pick a child by index, so the child order must match the tag values.
     */
    RadioGroup radioGroupInputMode;
    /**
     * When false, the constructor stops once contentView is found, so none of the spreadsheet
     * views or listeners are set up.
     */
    boolean _isBindExcel = false;
    private ImageView jian_x_dibian;
    private ImageView jia_x_dibian;

    public BaseAttr(NewActivity context, int layoutResID, boolean isBindExcel) {
        _context = context;
        _isBindExcel = isBindExcel;
        contentView = _context.findViewById(layoutResID);
        // Only binding-enabled panels get the views below. updateListener and radio use those
        // views without checking, so they are meant for such panels only.
        if (!_isBindExcel) {
            return;
        }
        // Mirrors the element content after every edit made through this panel.
        textContent = (TextView) contentView.findViewById(R.id.tv_now);

        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 of the spreadsheet supplies the column names offered in the picker.
                // List.get(0) throws if no data has been loaded.
                List<List<String>> dataSource = DrawArea.dragView.excelDataSource;
                List<String> datalist = dataSource.get(0);
                OptionsPickerView pvCustomOptions = new OptionsPickerView.Builder(_context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {

                        // Picking a column restarts at the first data row. The picked position
                        // becomes the column index because the picker lists the header row in
                        // column order.
                        _element.dataSourceRowIndex = 1;
                        _element.dataSourceColIndex = options1;
                        changeData();
                    }
                }).build();
                pvCustomOptions.setPicker(datalist);
                pvCustomOptions.show();
            }
        });
        tv_datapages = (TextView) contentView.findViewById(R.id.tv_datapages);
        tv_datapages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
        // First button: jumps to row 1 in mode 2, or resets numeric content to 1 in the other
        // modes.
        iv_begin = (ImageView) contentView.findViewById(R.id.iv_begin);
        iv_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked radio's tag decides the mode. The group needs a checked child here,
                // or button is null.
                View button = radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
                int modetag = Integer.parseInt(button.getTag().toString());
                if (modetag == 2) {
                    Label label = DrawArea.dragView.lb;
                    // Row 1 is the first data row after the header.
                    _element.dataSourceRowIndex = 1;
                    changeData();
                } else {
                    // In the other modes, only content that FormatUtil.isNumeric accepts is reset
                    // to "1". Other text is kept but is still re-shown and redrawn.
                    if (FormatUtil.isNumeric(_element._content)) {
                        _element._content = "1";
                    }
                    // Each content edit ends the same way: show the content in both text views,
                    // rebuild the element with init, redraw the canvas and report the selection.
                    textContent.setText(_element._content);
                    tv_datapages.setText(_element._content);
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendSelection(_element);
                }
            }
        });
        // Previous button: one row back in mode 2, or the counter minus ddStep in the other modes.
        previous = (ImageView) contentView.findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View button = radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
                int modetag = Integer.parseInt(button.getTag().toString());
                if (modetag == 2) {
                    // Steps back one row, never below row 1.
                    _element.dataSourceRowIndex--;
                    _element.dataSourceRowIndex = _element.dataSourceRowIndex > 1 ? _element.dataSourceRowIndex : 1;
                    changeData();
                } else {
                    // Numeric content drops by ddStep, floored at 1. For example, "10" with step 3
                    // gives "7", and "2" with step 3 gives "1".
                    if (FormatUtil.isNumeric(_element._content) && _element._content != "") {
                        long number = Long.parseLong(_element._content) - _element.ddStep;
                        number = number > 1 ? number : 1;
                        _element._content = String.valueOf(number);
                    } else {
                        // Otherwise only the trailing run of digits counts down, and it is
                        // rewritten without padding: "A007" with step 1 gives "A6". Text with no
                        // trailing digits is left unchanged.
                        String rex = "\\d+$";
                        Pattern pattern = Pattern.compile(rex);
                        Matcher matcher = pattern.matcher(_element._content);
                        if (matcher.find()) {
                            long number = Long.parseLong(matcher.group()) - _element.ddStep;
                            number = number > 1 ? number : 1;
                            _element._content = _element._content.substring(0, _element._content.length() - matcher.group().length()) + String.valueOf(number);
                        }
                    }

                    textContent.setText(_element._content);
                    tv_datapages.setText(_element._content);
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendSelection(_element);
                }
            }
        });

        // Next button: one row forward in mode 2, or the counter plus ddStep in the other modes.
        next = (ImageView) contentView.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View button = radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
                int modetag = Integer.parseInt(button.getTag().toString());
                if (modetag == 2) {
                    // Steps forward one row, then clamps to the last row, size() - 1. The middle
                    // line only changes the value if it is 0 or below after the step, and then
                    // sets it to 2. With 11 rows (a header plus 10), pressing next on row 10 stays
                    // on 10.
                    _element.dataSourceRowIndex++;
                    _element.dataSourceRowIndex = _element.dataSourceRowIndex > 0 ? _element.dataSourceRowIndex : 2;
                    int end = DrawArea.dragView.excelDataSource.size() - 1;
                    _element.dataSourceRowIndex = _element.dataSourceRowIndex < end ? _element.dataSourceRowIndex : end;
                    changeData();
                } else {
                    // Numeric content grows by ddStep, is capped at sixteen nines, and is
                    // left-padded with zeros back to its old length. For example, "0099" with step
                    // 1 becomes 100, one character short of four, so the result is "0100".
                    if (FormatUtil.isNumeric(_element._content) && _element._content != "") {
                        BigInteger max = new BigInteger("9999999999999999");
                        BigInteger number = new BigInteger(_element._content);
                        int lenght = _element._content.length();
                        number = number.add(BigInteger.valueOf(_element.ddStep));
                        number = number.min(max);
                        String qianmian = String.valueOf(number);
                        String first = "";
                        for (int i = 0; i < lenght - qianmian.length(); i++) {
                            first = first + "0";
                        }
                        _element._content = first + number;
                    } else {
                        // Non-numeric content increments only its trailing digits and pads them so
                        // the overall length is kept. For example, "A009" with step 1 gives 10,
                        // and 4 - 2 - 1 = 1 zero is added, giving "A010". When the count outgrows
                        // the old digits no zero is added: "A9" becomes "A10".
                        String rex = "\\d+$";
                        Pattern pattern = Pattern.compile(rex);
                        Matcher matcher = pattern.matcher(_element._content);
                        if (matcher.find()) {
                            String lingshishuzi = matcher.group();
                            BigInteger max = new BigInteger("9999999999999999");
                            BigInteger number = new BigInteger(lingshishuzi);
                            number = number.add(BigInteger.valueOf(_element.ddStep));
                            number = number.min(max);
                            String qian = _element._content.substring(0, _element._content.length() - matcher.group().length());
                            String houmian = String.valueOf(number);
                            int lenght = _element._content.length() - houmian.length() - qian.length();
                            String first = "";
                            for (int i = 0; i < lenght; i++) {
                                first = first + "0";
                            }
                            _element._content = _element._content.substring(0, _element._content.length() - matcher.group().length()) + first + number;
                        }
                    }
                    textContent.setText(_element._content);
                    tv_datapages.setText(_element._content);
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendSelection(_element);
                }
            }
        });
        // Last button: jumps to the final row in mode 2, or sets numeric content to the cap in the
        // other modes.
        iv_shadowe = (ImageView) contentView.findViewById(R.id.iv_shadowe);
        iv_shadowe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View button = radioGroupInputMode.findViewById(radioGroupInputMode.getCheckedRadioButtonId());
                int tag = Integer.parseInt(button.getTag().toString());
                if (tag == 2) {
                    // The last data row is size() - 1, because row 0 is the header.
                    int end = DrawArea.dragView.excelDataSource.size() - 1;
                    _element.dataSourceRowIndex = end;
                    changeData();
                } else {
                    // Numeric content jumps to the same sixteen-nines cap that the next button
                    // uses.
                    if (FormatUtil.isNumeric(_element._content)) {
                        _element._content = "9999999999999999";
                    }
                    textContent.setText(_element._content);
                    tv_datapages.setText(_element._content);
                    _element.init();
                    DrawArea.dragView.invalidate();
                    DrawArea.dragView.sendSelection(_element);
                }
            }
        });
        // These rows are shown or hidden per mode by the checked-change listener below.
        final View rl_excel_pages = contentView.findViewById(R.id.rl_excel_pages);
        final View rl_name = contentView.findViewById(R.id.rl_name);
        final View rl_name_line = contentView.findViewById(R.id.rl_name_line);

        final View rl_dibian = contentView.findViewById(R.id.rl_dibian);
        final View rl_dibian_line = contentView.findViewById(R.id.rl_dibian_line);
        radioGroupInputMode = (RadioGroup) contentView.findViewById(R.id.radio3);

        // A click listener on each radio sets the element's inputMode and the first and last
        // buttons. The checked-change listener further down sets the visible rows and texttype.
        int childCount = radioGroupInputMode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View rb = radioGroupInputMode.getChildAt(i);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = Integer.parseInt(v.getTag().toString());
                    switch (tag) {
                        case 0://正常录入
                        case 1://递增录入
                            _element.inputMode = tag;
                            tv_datapages.setText(_element._content);
                            // Modes 0 and 1 hide the first and last buttons; mode 2 shows them.
                            iv_begin.setVisibility(View.INVISIBLE);
                            iv_shadowe.setVisibility(View.INVISIBLE);
                            break;
                        case 2://绑定excel
                            // With no spreadsheet loaded, mode 2 is refused. The radio for the
                            // element's previous mode is re-checked by index, so inputMode must be
                            // 0 to 2, and a message is shown; inputMode stays unchanged.
                            if (DrawArea.dragView.excelDataSource.size() <= 0) {
                                radioGroupInputMode.check(radioGroupInputMode.getChildAt(_element.inputMode).getId());
                                Toast.makeText(_context, _context.getResources().getString(R.string.xdrsjkwj), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            iv_begin.setVisibility(View.VISIBLE);
                            iv_shadowe.setVisibility(View.VISIBLE);
                            // The position reads row + 1 over the last row when both indexes are
                            // set, else starts at 1. With row 3 and 11 rows it shows "4/10".
                            String start = "1";
                            if (_element.dataSourceColIndex != -1 && _element.dataSourceRowIndex != -1) {
                                //起始行索引 使用自己的下拉框记录的数值
                                start = String.valueOf(_element.dataSourceRowIndex + 1);
                            }
                            int end = DrawArea.dragView.excelDataSource.size() - 1;
                            tv_datapages.setText(start + "/" + String.valueOf(end));
                            _element.inputMode = 2;
                            break;
                    }
                }
            });
        }
        radioGroupInputMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                // When nothing is checked the tag stays 0, so the mode 0 layout is applied.
                int tag = 0;
                View redioview = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                if (redioview != null) {
                    tag = Integer.parseInt(redioview.getTag().toString());
                }
                // Each mode shows its own rows and copies the mode into texttype on the four
                // element types that have it. exceltext later looks for texttype 2 on text and
                // barcode elements to find spreadsheet-bound ones.
                switch (tag) {
                    case 0:
                        rl_excel_pages.setVisibility(View.GONE);
                        rl_name.setVisibility(View.GONE);
                        rl_name_line.setVisibility(View.GONE);
                        rl_dibian.setVisibility(View.GONE);
                        rl_dibian_line.setVisibility(View.GONE);
                        if (_element != null) {
                            // Matching by simple class name updates only these exact classes. A
                            // subclass of any of them has a different simple name and is skipped.
                            if (_element.getClass().getSimpleName().equals("TextElement")) {
                                TextElement textElement = (TextElement) _element;
                                textElement.texttype = 0;
                            }
                            if (_element.getClass().getSimpleName().equals("Barcode2dElement")) {
                                Barcode2dElement barcode2dElement = (Barcode2dElement) _element;
                                barcode2dElement.texttype = 0;
                            }
                            if (_element.getClass().getSimpleName().equals("Barcode1dElement")) {
                                Barcode1dElement barcode1dElement = (Barcode1dElement) _element;
                                barcode1dElement.texttype = 0;
                            }
                            if (_element.getClass().getSimpleName().equals("TableElement")) {
                                TableElement tableElement = (TableElement) _element;
                                tableElement.texttype = 0;
                            }
                        }
                        break;
                    case 1:
                        // Mode 1 shows the position row and the step controls, and hides the
                        // column name.
                        rl_excel_pages.setVisibility(View.VISIBLE);
                        rl_name.setVisibility(View.GONE);
                        rl_name_line.setVisibility(View.GONE);
                        rl_dibian.setVisibility(View.VISIBLE);
                        rl_dibian_line.setVisibility(View.VISIBLE);
                        if (_element != null) {
                            if (_element.getClass().getSimpleName().equals("TextElement")) {
                                TextElement textElement = (TextElement) _element;
                                textElement.texttype = 1;
                            }
                            if (_element.getClass().getSimpleName().equals("Barcode2dElement")) {
                                Barcode2dElement barcode2dElement = (Barcode2dElement) _element;
                                barcode2dElement.texttype = 1;
                            }
                            if (_element.getClass().getSimpleName().equals("Barcode1dElement")) {
                                Barcode1dElement barcode1dElement = (Barcode1dElement) _element;
                                barcode1dElement.texttype = 1;
                            }
                            if (_element.getClass().getSimpleName().equals("TableElement")) {
                                TableElement tableElement = (TableElement) _element;
                                tableElement.texttype = 1;
                            }
                        }
                        break;
                    case 2:
                        // Without spreadsheet data, the layout and texttype stay as they were; the
                        // radio click listener re-checks the previous mode.
                        if (DrawArea.dragView.excelDataSource.size() <= 0) {
                            return;
                        }
                        // Mode 2 shows the position and column-name rows and hides the step
                        // controls, which only affect counters.
                        rl_excel_pages.setVisibility(View.VISIBLE);
                        rl_name.setVisibility(View.VISIBLE);
                        rl_name_line.setVisibility(View.VISIBLE);
                        rl_dibian.setVisibility(View.GONE);
                        rl_dibian_line.setVisibility(View.GONE);
                        if (_element != null) {
                            if (_element.getClass().getSimpleName().equals("TextElement")) {
                                TextElement textElement = (TextElement) _element;
                                textElement.texttype = 2;
                            }
                            if (_element.getClass().getSimpleName().equals("Barcode2dElement")) {
                                Barcode2dElement barcode2dElement = (Barcode2dElement) _element;
                                barcode2dElement.texttype = 2;
                            }
                            if (_element.getClass().getSimpleName().equals("Barcode1dElement")) {
                                Barcode1dElement barcode1dElement = (Barcode1dElement) _element;
                                barcode1dElement.texttype = 2;
                            }
                            if (_element.getClass().getSimpleName().equals("TableElement")) {
                                TableElement tableElement = (TableElement) _element;
                                tableElement.texttype = 2;
                            }
                        }
                        break;
                }
            }
        });
        // Step controls: the minus and plus buttons change ddStep and show it in textViewdibian.
        textViewdibian = (TextView) contentView.findViewById(R.id.text_x_dibian);
        jia_x_dibian = (ImageView) contentView.findViewById(R.id.jia_x_dibian);
        jian_x_dibian = (ImageView) contentView.findViewById(R.id.jian_x_dibian);
        jian_x_dibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step changes are ignored unless the element is selected.
                if (!_element.isselected) {
                    return;
                }
                // For a table (type 5), callarray is split on "|". Every cell name longer than two
                // characters has its parentheses stripped, and that key gets the step in
                // texttypemap. The step is decremented once per press, floored at 1. With step
                // 5 and three cells, every cell gets 4, and ddStep ends at 4.
                if (_element.type == 5) {
                    TableElement tableElement = (TableElement) _element;
                    String name = tableElement.callarray;
                    String[] strings = name.split("\\|");
                    int stringscount = strings.length;
                    _element.ddStep--;
                    _element.ddStep = _element.ddStep > 0 ? _element.ddStep : 1;
                    for (int i = 0; i < stringscount; i++) {
                        if (strings[i].length() > 2) {
                            strings[i] = strings[i].replace("(", "");
                            strings[i] = strings[i].replace(")", "");
                            tableElement.texttypemap.put(strings[i], String.valueOf(_element.ddStep));
                        }
                    }
                } else {
                    _element.ddStep--;
                    _element.ddStep = _element.ddStep > 0 ? _element.ddStep : 1;
                }

                // The step is shown after either branch.
                textViewdibian.setText(String.valueOf(_element.ddStep));
            }
        });
        jia_x_dibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the minus button, this does nothing unless the element is selected.
                if (!_element.isselected) {
                    return;
                }
                // Same walk as the minus button, with no upper bound. With step 1 and three cells,
                // every cell gets 2, and ddStep ends at 2.
                if (_element.type == 5) {
                    TableElement tableElement = (TableElement) _element;
                    String name = tableElement.callarray;
                    String[] strings = name.split("\\|");
                    int stringscount = strings.length;
                    _element.ddStep++;
                    for (int i = 0; i < stringscount; i++) {
                        if (strings[i].length() > 2) {
                            strings[i] = strings[i].replace("(", "");
                            strings[i] = strings[i].replace(")", "");
                            tableElement.texttypemap.put(strings[i], String.valueOf(_element.ddStep));
                        }
                    }
                } else {
                    _element.ddStep++;
                }

                // Shows the raised step.
                textViewdibian.setText(String.valueOf(_element.ddStep));
            }
        });
    }

    /**
     * Clears the bound element on all ten attribute panels of the activity, sets the lock icon,
     * and refreshes the adapter when tab_1 is set. Then, only when no element is bound here or the
     * id differs, and only on a binding-enabled panel, it loads the element's mode, step, column
     * name and position into the views. It does not assign _element itself.
     */
    public void bindElement(Element element) {
        _context._viewAttributes.labelAttr._element = null;
        _context._viewAttributes.qrCodeAttr._element = null;
        _context._viewAttributes.textAttributes._element = null;
        _context._viewAttributes.imageAttr._element = null;
        _context._viewAttributes.lineAttr._element = null;
        _context._viewAttributes.logoAttr._element = null;
        _context._viewAttributes.rectAttr._element = null;
        _context._viewAttributes.tableAttr._element = null;
        _context._viewAttributes.b1DAttr._element = null;
        _context._viewAttributes.timeAttr._element = null;
        // isLock 0 shows the unlocked icon; any other value shows the locked one.
        if (element.isLock == 0) {
            _context._drawArea.mLock.setImageResource(R.drawable.not_locked_button);
        } else {
            _context._drawArea.mLock.setImageResource(R.drawable.lock_object_button_n);
        }
        if (_context.tab_1) {
            _context.mAdapter.notifyDataSetChanged();
        }
        if (_element == null || !_element.id.equals(element.id)) {
            if (!_isBindExcel) {
                return;
            }
            // With no spreadsheet, mode 2 cannot be shown, so the element is forced to mode 0
            // before its radio is checked.
            if (DrawArea.dragView.excelDataSource.size() <= 0) {
                element.inputMode = 0;
            }
            // The radio is chosen by the child index equal to inputMode. Checking it fires the
            // checked-change listener, which sets the visible rows and writes texttype to whatever
            // _element is at that moment.
            View button = radioGroupInputMode.getChildAt(element.inputMode);
            radioGroupInputMode.check(button.getId());
            textViewdibian.setText(String.valueOf(element.ddStep));
            tv_name.setText(element.dataSourceColName);
            // Same position rule as the mode radios: row + 1 when both indexes are set, else 1.
            String start = "1";
            if (element.dataSourceColIndex != -1 && element.dataSourceRowIndex != -1) {
                //起始行索引 使用自己的下拉框记录的数值
                start = String.valueOf(element.dataSourceRowIndex + 1);
            }
            // Mode 1 shows the counter text. Modes 0 and 2 show the row position, e.g. "1/10" for
            // an element with no row set and 11 rows of data.
            if (element.inputMode == 1) {
                tv_datapages.setText(element._content);
            } else {
                int end = DrawArea.dragView.excelDataSource.size() - 1;
                tv_datapages.setText(start + "/" + String.valueOf(end));
                if (element.inputMode == 2) {
                    if (DrawArea.dragView.excelDataSource.size() > 0 && element.dataSourceRowIndex >= 0) {
                        int colIndex = element.dataSourceColIndex;

                    }
                }
            }
        }
    }

    /**
     * Loads the element's content from row dataSourceRowIndex and column dataSourceColIndex,
     * updates the column name, resizes text elements, redraws and marks the element selected. It
     * then moves all spreadsheet-bound elements to the same row. At least one row must exist,
     * because row 0 is read unconditionally.
     */
    void changeData() {

        // A negative row index is taken as row 1, the first data row.
        if (_element.dataSourceRowIndex < 0)
            _element.dataSourceRowIndex = 1;
        List<String> templist = null;
        List<List<String>> dataSource = DrawArea.dragView.excelDataSource;
        List<String> datalist = dataSource.get(0);
        // A row past the end leaves templist null, which leads to the placeholder case below.
        if (_element.dataSourceRowIndex < dataSource.size()) {
            templist = dataSource.get(_element.dataSourceRowIndex);
        }
        // With no column picked (an index below 0), only the position text, the selection and the
        // sync at the end run; the content is untouched.
        if (_element.dataSourceColIndex >= 0) {
            String tempstring = null;
            String sss = datalist.get(_element.dataSourceColIndex).toString();
            tv_name.setText(sss);
            // A missing or empty row gives type 2 the numeric placeholder and other types "null".
            // Setting tempstring to "null" makes it fail the digit test below.
            if (templist == null || templist.size() == 0) {
                if (_element.type == 2) {
                    _element._content = "123456778";
                } else {
                    _element._content = "null";
                }
                tempstring = "null";
            } else {
                tempstring = _element.dataSourceColIndex < templist.size() ? templist.get(_element.dataSourceColIndex) : "";
            }
            // The pattern [0-9]* used with matches() accepts only all-digit strings, and the empty
            // string too. For example, "0042" passes, while "42a" and "4.2" do not.
            Pattern pattern = Pattern.compile("[0-9]*"); //1正则表达式
            Matcher isNum = pattern.matcher(tempstring);//2matcher是全匹配

            if (isNum.matches()) {
                // Digit cells are copied as text, so leading zeros survive. A column past the
                // row's end gives "null".
                if (templist != null) {
                    if (_element.dataSourceColIndex < templist.size()) {
                        tempstring = templist.get(_element.dataSourceColIndex).toString();
                        if (tempstring != "") {
                            _element._content = tempstring;
                        } else {
                            _element._content = "null";
                        }
                    } else {
                        _element._content = "null";
                    }
                } else {
                    _element._content = "null";
                }
                textContent.setText(_element._content);
                _element.dataSourceColName = sss;

            } else// 判断是否全为0-9的数字
            {
                // Type 2 refuses a non-digit cell: it shows a message and keeps its content,
                // column name and textContent. The only exception is the placeholder set above for
                // a missing row.
                if (_element.type == 2) {
                    Toast.makeText(_context, _context.getResources().getString(R.string.bzcywmgs), Toast.LENGTH_LONG).show();
                } else {
                    // Other types take any cell text, with "null" for an empty or missing cell.
                    if (templist != null) {
                        if (_element.dataSourceColIndex < templist.size()) {
                            tempstring = templist.get(_element.dataSourceColIndex).toString();
                            if (tempstring != "") {
                                _element._content = tempstring;
                            } else {
                                _element._content = "null";
                            }
                        } else {
                            _element._content = "null";
                        }
                    } else {
                        _element._content = "null";
                    }
                    textContent.setText(_element._content);
                    _element.dataSourceColName = sss;
                }
            }
            // Text elements (type 1) are resized to fit the new content: length × the font's
            // fontSize entry × 8 × label scale. The result is applied to the width at 0 or 180
            // degrees and to the height at 90 or 270. For example, 5 characters, a size entry of 2
            // and scale 1 give 80.
            if (_element.type == 1) {


                    if (_element.rate == 0 || _element.rate == 180) {
                        _element.width = _element._content.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
                        // The size is clamped so the element ends 16 × scale short of the canvas
                        // edge. With canvas width 300, left 220 and scale 1, a width of 80 would
                        // reach 300, past 284, so the width becomes 300 - 220 - 16 = 64.
                        if (_element.width + _element.left > DrawArea.dragView.getWidth() - 16 * DrawArea.dragView.lb.scale) {
                            _element.width = DrawArea.dragView.getWidth() - _element.left - 16 * DrawArea.dragView.lb.scale;
                        }
                    }
                    if (_element.rate == 90 || _element.rate == 270) {
                        _element.height = _element._content.length() * Global.fontSize[_element.fontIndex] * 8 * DrawArea.dragView.lb.scale;
                        if (_element.height + _element.top > DrawArea.dragView.getHeight() - 16 * DrawArea.dragView.lb.scale) {
                            _element.height = DrawArea.dragView.getHeight() - _element.top - 16 * DrawArea.dragView.lb.scale;
                        }
                }
            }

            _element.init();
            DrawArea.dragView.invalidate();
        }
        // Shows the raw row index over the last row, e.g. "3/10" for row 3 of 11 rows.
        tv_datapages.setText(String.valueOf(_element.dataSourceRowIndex) + "/" + String.valueOf(DrawArea.dragView.excelDataSource.size() - 1));
        _element.isselected = true;
        DrawArea.dragView.sendSelection(_element);
        // Moves every spreadsheet-bound text or barcode element to the same row, this one included
        // if it qualifies.
        exceltext(_element.dataSourceRowIndex);
    }

    /**
     * Enables or disables every control wired in the constructor, following the element's lock
     * flag: isLock 1 locks and any other value unlocks. The views exist only on binding-enabled
     * panels.
     */
    public void updateListener() {
        if (_element.isLock == 1) {
            tv_name.setClickable(false);
            iv_begin.setClickable(false);
            previous.setClickable(false);
            next.setClickable(false);
            iv_shadowe.setClickable(false);
            for (int i = 0; i < radioGroupInputMode.getChildCount(); i++) {
                View rb = radioGroupInputMode.getChildAt(i);
                rb.setClickable(false);
            }
            radioGroupInputMode.setClickable(false);
            jian_x_dibian.setClickable(false);
            jia_x_dibian.setClickable(false);
        } else {
            tv_name.setClickable(true);
            iv_begin.setClickable(true);
            previous.setClickable(true);
            next.setClickable(true);
            iv_shadowe.setClickable(true);
            for (int i = 0; i < radioGroupInputMode.getChildCount(); i++) {
                View rb = radioGroupInputMode.getChildAt(i);
                rb.setClickable(true);
            }
            radioGroupInputMode.setClickable(true);
            jian_x_dibian.setClickable(true);
            jia_x_dibian.setClickable(true);
        }
    }

    /**
     * For the four element types that carry texttype, checks the mode radio whose index equals it.
     * RadioGroup then fires the checked-change listener, which re-applies the row visibility and
     * writes texttype to the current _element. texttype must be a valid child index.
     */
    public void radio(Element element) {

        if (element != null) {
            if (element.getClass().getSimpleName().equals("TextElement")) {
                TextElement textElement = (TextElement) element;
                RadioButton childAt = (RadioButton) radioGroupInputMode.getChildAt(textElement.texttype);
                childAt.setChecked(true);
            }
            if (element.getClass().getSimpleName().equals("Barcode2dElement")) {
                Barcode2dElement barcode2dElement = (Barcode2dElement) element;
                RadioButton childAt = (RadioButton) radioGroupInputMode.getChildAt(barcode2dElement.texttype);
                childAt.setChecked(true);
            }
            if (element.getClass().getSimpleName().equals("Barcode1dElement")) {
                Barcode1dElement barcode1dElement = (Barcode1dElement) element;
                RadioButton childAt = (RadioButton) radioGroupInputMode.getChildAt(barcode1dElement.texttype);
                childAt.setChecked(true);
            }
            if (element.getClass().getSimpleName().equals("TableElement")) {
                TableElement tableElement = (TableElement) element;
                RadioButton childAt = (RadioButton) radioGroupInputMode.getChildAt(tableElement.texttype);
                childAt.setChecked(true);
            }
        }
    }

    /**
     * Opens the row-jump dialog: digits-only entry, focus and keyboard requested 300 ms later, and
     * a confirm button that accepts rows 1 to size() - 1, loads the row through changeData and
     * closes the dialog. Out-of-range entries show a message and leave the dialog open.
     */
    private void skip() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        final View inflate = View.inflate(_context, R.layout.dialog_height, null);
        builder.setView(inflate);
        builder.setCancelable(true);//可点击外部取消
        final AlertDialog alertDialog = builder.create();
        TextView title = inflate.findViewById(R.id.tv_1);
        title.setText(_context.getResources().getString(R.string.yltz));
        TextView hintText = inflate.findViewById(R.id.tv_2);
        hintText.setText(_context.getResources().getString(R.string.qsrtzy));
        final EditText et_height = inflate.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_height.setSingleLine(true);
        et_height.setGravity(Gravity.TOP);
        // Only digits can be typed, so no sign or decimal point reaches the parse below. Empty and
        // overlong entries are still handled there.
        et_height.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                et_height.setFocusable(true);
                et_height.setFocusableInTouchMode(true);

                et_height.requestFocus();
                et_height.selectAll();
                                        //立刻获取焦点
                InputMethodManager  imm1 = (InputMethodManager) et_height.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.showSoftInput(et_height, 0);

            }
        };
        // Posted with a delay, so the focus and keyboard request run after alertDialog.show() at
        // the end of this method.
        handler.postDelayed(r, 300);
        //为取消按钮设置点击事件
        TextView cancel = inflate.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        //为确定按钮添加事件
        TextView sure = inflate.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepted rows are 1 to size() - 1. An empty entry counts as row 0, and a number
                // too large for an int counts as past the last row.
                String string = et_height.getText().toString();
                int page;
                try {
                    page = Integer.parseInt(string);
                } catch (NumberFormatException e) {
                    page = string.isEmpty() ? 0 : Integer.MAX_VALUE;
                }

                // With 11 rows, entries 1 to 10 are accepted; "0" and an empty entry get the first
                // message, and "11" gets the too-large message.
                if (page < 1) {
                    Toast.makeText(_context, "无法跳转到第" + string + "页", Toast.LENGTH_SHORT).show();
                } else if (page > DrawArea.dragView.excelDataSource.size() - 1) {
                    Toast.makeText(_context, _context.getResources().getString(R.string.cczdys), Toast.LENGTH_SHORT).show();
                } else {
                    // The entry is used as the raw row index, the same number the position text
                    // then shows.
                    _element.dataSourceRowIndex = page;
                    changeData();
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Walks every element on the label. Text (type 1), one-dimensional barcode (type 2) and
     * two-dimensional barcode (type 3) elements whose texttype is 2 are set to row pagetype. Other
     * types, tables included, are skipped, and the casts rely on each type code matching its
     * class.
     */
    private void exceltext(int pagetype) {
        List<Element> ddc = DrawArea.dragView.lb.Elements;
        for (Element element : ddc) {
            if (element.type == 1) {
                TextElement text = (TextElement) element;
                if (text.texttype == 2) {
                    setexceltext(pagetype, element);
                }
            } else if (element.type == 2) {
                Barcode1dElement text = (Barcode1dElement) element;
                if (text.texttype == 2) {
                    setexceltext(pagetype, element);
                }

            } else if (element.type == 3) {
                Barcode2dElement text = (Barcode2dElement) element;
                if (text.texttype == 2) {
                    setexceltext(pagetype, element);
                }
            }
        }
    }

    /**
     * Sets element's row and reloads its content from that row.
     */
    private void setexceltext(int pagetype, Element element) {
        List<String> templist;
        // The row is stored even when the column is unset or the row does not exist, so the
        // element keeps that position.
        element.dataSourceRowIndex = pagetype;
        List<List<String>> dataSource = DrawArea.dragView.excelDataSource;
        // A row index at or past size() leaves templist null, and the placeholder applies.
        if (pagetype < dataSource.size()) {
            templist = dataSource.get(pagetype);
        } else {
            templist = null;
        }
        // Without a column, the content, init and redraw are all skipped.
        if (element.dataSourceColIndex >= 0) {
            String tempstring;
            if (templist != null) {
                if (element.dataSourceColIndex < templist.size()) {
                    tempstring = templist.get(element.dataSourceColIndex).toString();
                    // Same test as in changeData: only all-digit cells pass, the empty string
                    // included.
                    Pattern pattern = Pattern.compile("[0-9]*"); //1正则表达式
                    Matcher isNum = pattern.matcher(tempstring);//2matcher是全匹配
                    if (isNum.matches()) {
                        if (tempstring != "") {
                            element._content = tempstring;
                        } else {
                            element._content = "null";
                        }
                    } else {
                        // When this element is type 2, a non-digit cell keeps the element's
                        // current content instead of the cell text.
                        if (element.type == 2) {
                            if (tempstring == "") {
                                element._content = "null";
                            }
                        } else {
                            if (tempstring != "") {
                                element._content = tempstring;
                            } else {
                                element._content = "null";
                            }
                        }
                    }
                } else {
                    // If the column is past the row's end, or the row is missing, a type 2 element
                    // gets the numeric placeholder. Otherwise the content becomes "null".
                    if (element.type == 2) {
                        element._content = "123456778";
                    } else {
                        element._content = "null";
                    }
                }
            } else {
                if (element.type == 2) {
                    element._content = "123456778";
                } else {
                    element._content = "null";
                }
            }
            // Each synced element is rebuilt, and the canvas is redrawn once per element.
            element.init();
            DrawArea.dragView.invalidate();
        }
    }

    /**
     * A panel dialog's entry rounded to two decimals, written with a point whatever the device's
     * locale, so that it parses back. Text that is not a number, such as a lone ".", marks the
     * field with the not-a-number message and gives null; the dialog then stays open.
     */
    protected String twoDecimals(EditText field, String entry) {
        try {
            // For example, "3.456" gives "3.46" and "2" gives "2.00". Locale.US symbols force a
            // point even where the device locale uses a comma.
            return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(entry));
        } catch (NumberFormatException e) {
            // The error stays on the field for the user, and null tells the caller to stop.
            field.setError(_context.getString(R.string.qsrszlx));
            return null;
        }
    }
}

/*
 * Edits the default text attributes of a label: font, size, alignment, character spacing and
 * spacing mode. initViews loads the object stored under "attrs_text", or falls back to
 * DetaultLabelInfo.textAttributes when nothing is stored, and copies its values into the views.
 * The size and spacing buttons change the object and the views in place, and FontActivity and
 * NewGapDialog send back a font and a spacing text through onActivityResult. onDestroy reads the
 * views back into the object, publishes it in DetaultLabelInfo and saves it under the same key, so
 * edits reach storage only when the screen is destroyed.
 */
package com.zenvania.app.third;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.TextAttributes;
import com.zenvania.app.dialog.NewGapDialog;
import com.zenvania.app.second.FontActivity;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.view.stv.tool.Global;

public class TextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the request code for FontActivity and as the value of the TEXTACTIVITY extra;
     * onActivityResult matches the font result against it.
     */
    public static final int FONT_ACTIVITY = 1;
    public static final String TEXTACTIVITY = "TEXTACTIVITY";

    /**
     * Request code for NewGapDialog, whose result carries the new spacing text under "new_gap".
     */
    public static final int TEXT_GAP = 2;

    private TextView fontTv;

    private int num_n = 1;

    private TextView tv_s;
    private TextView huifu_textsu;

    private TextView tv_j;

    /**
     * The attributes being edited. When nothing is stored, this is the same object as
     * DetaultLabelInfo.textAttributes, so every edit changes that shared default at once;
     * otherwise it is the loaded object until the reset or onDestroy assigns it back.
     */
    TextAttributes textAttributes;

    /**
     * Length of Global.fontSize, used as the upper bound for currentSizeIndex, which the size
     * buttons keep within 0 to textSizeLength - 1.
     */
    private int textSizeLength;
    /**
     * Bound to the same view id as tv_j, so both fields point at the spacing text; the dialog
     * result written through this field is the text that onDestroy and the spacing buttons parse.
     */
    private TextView et_text;

    @Override
    protected void initViews() {
        LinearLayout lL = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_name1 = (TextView) this.findViewById(R.id.tv_title);
        tv_name1.setText(this.getResources().getString(
                R.string.Default_text_attributes));
        lL.setOnClickListener(this);

        fontTv = (TextView) findViewById(R.id.tv_print);

        tv_s = (TextView) findViewById(R.id.text_size);

        tv_j = (TextView) findViewById(R.id.text_j);
        huifu_textsu = (TextView) findViewById(R.id.huifu_textsu);

        ImageView jia_s = (ImageView) findViewById(R.id.jia_s);

        ImageView jian_s = (ImageView) findViewById(R.id.jian_s);

        ImageView jia_j = (ImageView) findViewById(R.id.jia_j);

        ImageView jian_j = (ImageView) findViewById(R.id.jian_j);

        jia_j.setOnClickListener(this);
        jia_s.setOnClickListener(this);
        jian_j.setOnClickListener(this);
        jian_s.setOnClickListener(this);

        RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        et_text = (TextView) findViewById(R.id.text_j);
        // A tap on the spacing value opens NewGapDialog instead of editing the text directly.
        et_text.setOnClickListener(this);
        huifu_textsu.setOnClickListener(this);

        BaseAttributes textProperties = DetaultLabelInfo.load(
                this, "attrs_text");
        if (textProperties != null) {
            textAttributes = (TextAttributes) textProperties;
        } else {
            textAttributes = DetaultLabelInfo.textAttributes;
        }
        // 字体名字
        fontTv.setText(textAttributes.fontName.name);
        // 字体大小
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            // The size label depends on the locale country: CN and TW each use their own table,
            // and any other country uses fontTipUs, all indexed by currentSizeIndex.
            textAttributes.currentSizeName = Global.fontTip[textAttributes.currentSizeIndex];
        } else if (getResources().getConfiguration().locale.getCountry()
                .equals("TW")) {
            textAttributes.currentSizeName = Global.fontTipTw[textAttributes.currentSizeIndex];
        } else {
            textAttributes.currentSizeName = Global.fontTipUs[textAttributes.currentSizeIndex];
        }
        tv_s.setText(textAttributes.currentSizeName);

        // 设置居左，居中，居右
        RadioGroup rg_type = (RadioGroup) findViewById(R.id.radio1);
        // The stored textAlign is used as a child position here, but onDestroy saves the checked
        // button's tag, so a value only round-trips when the button at position n carries tag n;
        // getChildAt returns null for a position outside the group.
        View rBut = rg_type
                .getChildAt(textAttributes.textAlign);
        rg_type.check(rBut.getId());

        // 字间距
        tv_j.setText(String.valueOf(textAttributes.fontCharSpace));

        // 间隔模式
        RadioGroup rg_type_one = (RadioGroup) findViewById(R.id.radio2);
        // The spacing mode follows the same rule: it is loaded by child position and saved from
        // the checked button's tag.
        View rButOne = rg_type_one
                .getChildAt(textAttributes.rowCharSpace.mode);
        rg_type_one.check(rButOne.getId());

        // 文本大小
        textSizeLength = Global.fontSize.length;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_textsu;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Attributes are rebuilt from what the views show, so any change the views missed is lost
        // here. The font path is not read from the views; onActivityResult or the reset has
        // already stored it in textAttributes.
        textAttributes.fontName.name = fontTv.getText().toString();
        // The label is rebuilt from the index using the locale in force at destroy time, so the
        // saved name matches that locale.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            textAttributes.currentSizeName = Global.fontTip[textAttributes.currentSizeIndex];
        } else if (getResources().getConfiguration().locale.getCountry()
                .equals("TW")) {
            textAttributes.currentSizeName = Global.fontTipTw[textAttributes.currentSizeIndex];
        } else {
            textAttributes.currentSizeName = Global.fontTipUs[textAttributes.currentSizeIndex];
        }
        RadioGroup rg_type = (RadioGroup) findViewById(R.id.radio1);
        View select_radio = rg_type.findViewById(rg_type
                .getCheckedRadioButtonId());
        // The checked button's tag must be an integer string, or parseInt throws
        // NumberFormatException.
        textAttributes.textAlign = Integer.parseInt(select_radio.getTag()
                .toString());

        // 字间距
        textAttributes.fontCharSpace = Float.parseFloat(tv_j.getText()
                .toString());

        // 间隔模式
        RadioGroup rg_type_one = (RadioGroup) findViewById(R.id.radio2);
        View select_radio_one = rg_type_one.findViewById(rg_type_one
                .getCheckedRadioButtonId());
        textAttributes.rowCharSpace.mode = Integer.parseInt(select_radio_one
                .getTag().toString());

        // Publishes the edited object as the shared default before saving it under the key that
        // initViews loads.
        DetaultLabelInfo.textAttributes = textAttributes;
        DetaultLabelInfo.save(this, "attrs_text");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name:
                // 选择字体
                Intent printIntent = new Intent(TextActivity.this,
                        FontActivity.class);
                printIntent.putExtra(TEXTACTIVITY, FONT_ACTIVITY);
                // The chosen font comes back in onActivityResult with requestCode FONT_ACTIVITY.
                startActivityForResult(printIntent, FONT_ACTIVITY);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.text_j:
                Intent gapIntent = new Intent(TextActivity.this,
                        NewGapDialog.class);
                startActivityForResult(gapIntent, TEXT_GAP);
                break;
            // Resets to defaults: the print font label with no font file, size index 20, the first
            // align and mode buttons, and a spacing of 1.0. This only updates the shared object.
            // Nothing is saved until onDestroy.
            case R.id.huifu_textsu:
                Toast.makeText(TextActivity.this,
                        getResources().getString(R.string.yhf), Toast.LENGTH_LONG).show();
                fontTv.setText(getResources().getString(R.string.tv_print));
                textAttributes.fontName.fontPath = "";

                textAttributes.currentSizeIndex = 20;
                if (getResources().getConfiguration().locale.getCountry()
                        .equals("CN")) {
                    textAttributes.currentSizeName = Global.fontTip[textAttributes.currentSizeIndex];
                } else if (getResources().getConfiguration().locale.getCountry()
                        .equals("TW")) {
                    textAttributes.currentSizeName = Global.fontTipTw[textAttributes.currentSizeIndex];
                } else {
                    textAttributes.currentSizeName = Global.fontTipUs[textAttributes.currentSizeIndex];
                }
                tv_s.setText(textAttributes.currentSizeName);

                RadioGroup rg_type = (RadioGroup) findViewById(R.id.radio1);
                View rBut = rg_type.getChildAt(0);
                rg_type.check(rBut.getId());
                View select_radio = rg_type.findViewById(rg_type
                        .getCheckedRadioButtonId());
                // textAlign takes the first button's tag, not its position 0.
                textAttributes.textAlign = Integer.parseInt(select_radio
                        .getTag().toString());

                // String.valueOf(1.0) writes "1.0", the same form the spacing buttons produce;
                // fontCharSpace is only updated from this text on the next spacing click or in
                // onDestroy.
                tv_j.setText(String.valueOf(1.0));

                RadioGroup rg_type_one = (RadioGroup) findViewById(R.id.radio2);
                View rBut1 = rg_type_one.getChildAt(0);
                rg_type_one.check(rBut1.getId());
                View select_radio_one = rg_type_one.findViewById(rg_type_one
                        .getCheckedRadioButtonId());
                textAttributes.rowCharSpace.mode = Integer.parseInt(select_radio_one
                        .getTag().toString());

                DetaultLabelInfo.textAttributes = textAttributes;
                break;
            case R.id.jia_j:
                setJiaJNum();
                break;
            case R.id.jia_s:
                setJiaSNum();
                break;
            case R.id.jian_j:
                setJianJNum();
                break;
            case R.id.jian_s:
                setJianSNum();
                break;
            default:
                break;
        }
    }

    /**
     * Bound to jian_s: it raises currentSizeIndex by one and stops at textSizeLength - 1 (with 30
     * entries, 29 stays 29), then shows the label for the new index.
     */
    private void setJianSNum() {
        textAttributes.currentSizeIndex = textAttributes.currentSizeIndex + 1 > textSizeLength - 1 ? textAttributes.currentSizeIndex
                : textAttributes.currentSizeIndex + 1;
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            textAttributes.currentSizeName = Global.fontTip[textAttributes.currentSizeIndex];
        } else if (getResources().getConfiguration().locale.getCountry()
                .equals("TW")) {
            textAttributes.currentSizeName = Global.fontTipTw[textAttributes.currentSizeIndex];
        } else {
            textAttributes.currentSizeName = Global.fontTipUs[textAttributes.currentSizeIndex];
        }
        tv_s.setText(textAttributes.currentSizeName);
    }

    /**
     * Bound to jia_s: it lowers currentSizeIndex by one and stops at 0 (0 stays 0, 5 becomes 4),
     * the opposite direction to setJianSNum.
     */
    private void setJiaSNum() {
        textAttributes.currentSizeIndex = textAttributes.currentSizeIndex - 1 < 0 ? textAttributes.currentSizeIndex
                : textAttributes.currentSizeIndex - 1;
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            textAttributes.currentSizeName = Global.fontTip[textAttributes.currentSizeIndex];
        } else if (getResources().getConfiguration().locale.getCountry()
                .equals("TW")) {
            textAttributes.currentSizeName = Global.fontTipTw[textAttributes.currentSizeIndex];
        } else {
            textAttributes.currentSizeName = Global.fontTipUs[textAttributes.currentSizeIndex];
        }
        tv_s.setText(textAttributes.currentSizeName);
    }

    /**
     * Subtracts 1 from the shown spacing, but a result of 0 or less keeps the old value: 2.5 gives
     * 1.5, while 1.0 stays 1.0 and 0.5 stays 0.5. The result goes into fontCharSpace and back into
     * the view.
     */
    private void setJianJNum() {
        float num = Float.parseFloat(tv_j.getText().toString());
        float setNum = num - 1;
        setNum = setNum <= 0 ? num : setNum;
        textAttributes.fontCharSpace = setNum;
        tv_j.setText(String.valueOf(textAttributes.fontCharSpace));
    }

    /**
     * Adds 1 with no upper bound, so "1.0" becomes 2.0 and is shown as "2.0"; the view text has to
     * parse as a float.
     */
    private void setJiaJNum() {
        float num = Float.parseFloat(tv_j.getText().toString());
        textAttributes.fontCharSpace = num + 1;
        tv_j.setText(String.valueOf(textAttributes.fontCharSpace));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result leaves the views and attributes unchanged
        // and goes straight to the superclass call.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == FONT_ACTIVITY) {
                    String print_name = data
                            .getStringExtra("FONT_STRING");
                    fontTv.setText(print_name);
                    String fontPath = data
                            .getStringExtra("FONT_PATH");
                    // A missing or empty FONT_PATH keeps the previous fontPath, while the label
                    // still takes the returned name.
                    if (!TextUtils.isEmpty(fontPath)) {
                        textAttributes.fontName.fontPath = fontPath;
                    }
                } else if (requestCode == TEXT_GAP) {
                    String str1 = data.getStringExtra("new_gap");
                    // The gap text is kept only in the view; onDestroy parses it into
                    // fontCharSpace.
                    et_text.setText("");
                    et_text.setText(str1);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * Lets the user set the default rectangle settings: a mode chosen by radio button and a line width
 * changed in steps of 0.1, saved under "attrs_rect". initViews loads the saved object, or the
 * shared default when none is saved, checks the radio child at index rectMode and shows lineWidth.
 * onDestroy reads the checked button's tag and the width text back, hands the object to
 * DetaultLabelInfo and saves it; the reset button performs the same save at once.
 */
package com.zenvania.app.third;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.RectAttributes;
import com.zenvania.app.uitls.DetaultLabelInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RectangleActivity extends BaseActivity implements View.OnClickListener {

    private TextView huifu_rectanglesu;

    private TextView tv_w;
    /**
     * Scratch value shared by setJiaNum and setJianNum; the text shown in tv_w, not this field, is
     * what gets saved.
     */
    private float num_n = 0.2F;
    /**
     * One decimal with US symbols keeps a dot separator, so Float.parseFloat can read the shown
     * text back.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

    RectAttributes rectAttributes;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_rectangle;
    }

    @Override
    protected void initViews() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.Default_rectangle_attributes));
        ll_back.setOnClickListener(this);

        huifu_rectanglesu = (TextView) findViewById(R.id.huifu_rectanglesu);
        huifu_rectanglesu.setOnClickListener(this);

        tv_w = (TextView) findViewById(R.id.text_w);
        ImageView jia_w = (ImageView) findViewById(R.id.jia_w);
        ImageView jian_w = (ImageView) findViewById(R.id.jian_w);
        jia_w.setOnClickListener(this);
        jian_w.setOnClickListener(this);

        BaseAttributes baseAttributes = DetaultLabelInfo.load(this, "attrs_rect");
        if (baseAttributes != null) {
            rectAttributes = (RectAttributes) baseAttributes;
        } else {
            rectAttributes = DetaultLabelInfo.rectAttributes;
        }

        RadioGroup dirRadioGroup = ((RadioGroup) findViewById(R.id.radio1));
        // rectMode is used as a child index here while onDestroy stores the tag, so a value is
        // restored correctly only when each button's tag equals its position.
        dirRadioGroup.check(dirRadioGroup.getChildAt(rectAttributes.rectMode).getId());
        tv_w.setText(String.valueOf(rectAttributes.lineWidth));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RadioGroup dirRadioGroup = ((RadioGroup) findViewById(R.id.radio1));
        View r = dirRadioGroup.findViewById(dirRadioGroup
                .getCheckedRadioButtonId());
        rectAttributes.rectMode = Integer.parseInt(r.getTag().toString());
        rectAttributes.lineWidth = Float.parseFloat(tv_w.getText().toString());

        DetaultLabelInfo.rectAttributes = rectAttributes;
        DetaultLabelInfo.save(this, "attrs_rect");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.jia_w:
                setJiaNum(tv_w);
                break;
            case R.id.jian_w:
                setJianNum(tv_w);
                break;
            case R.id.huifu_rectanglesu:
                // Resets to the first mode and a width of 0.2 and saves at once, unlike the plus
                // and minus buttons, whose changes are saved in onDestroy.
                Toast.makeText(this, getResources().getString(R.string.yhf), Toast.LENGTH_LONG).show();
                RadioGroup dirRadioGroup = ((RadioGroup) findViewById(R.id.radio1));
                dirRadioGroup.check(dirRadioGroup.getChildAt(0).getId());
                View r = dirRadioGroup.findViewById(dirRadioGroup
                        .getCheckedRadioButtonId());
                rectAttributes.rectMode = Integer.parseInt(r.getTag().toString());
                tv_w.setText(String.valueOf(0.2f));
                rectAttributes.lineWidth = Float.parseFloat(tv_w.getText().toString());

                DetaultLabelInfo.rectAttributes = rectAttributes;
                DetaultLabelInfo.save(this, "attrs_rect");
                break;
            default:
                break;
        }
    }

    /**
     * Subtracts 0.1 with a floor of 0.1: "0.3" gives "0.2", while "0.1" computes 0.0, formats as
     * "0.0" and is then set back to "0.1". Text at or below 0 becomes 0.1.
     */
    private void setJianNum(TextView tv) {

        if (Float.parseFloat(tv.getText().toString()) <= 0 || Float.parseFloat(tv.getText().toString()) == 0.1) {
            num_n = 0.1f;
            tv.setText(decimalFormat.format(num_n) + "");
        } else {
            num_n = Float.parseFloat(tv.getText().toString());
            num_n -= 0.1;
            tv.setText(decimalFormat.format(num_n) + "");
            if (Float.parseFloat(tv.getText().toString()) <= 0.1) {
                tv.setText("0.1");
                num_n = 0.1f;
            }
        }
    }

    /**
     * Adds 0.1 with no upper cap, so "0.2" gives "0.3"; text at or below 0 starts again at 0.2.
     */
    private void setJiaNum(TextView tv) {
        if (Float.parseFloat(tv.getText().toString()) <= 0 || Float.parseFloat(tv.getText().toString()) == 0.1) {
            num_n = 0.1f;
            num_n += 0.1;
            tv.setText(decimalFormat.format(num_n) + "");
        } else {
            num_n = Float.parseFloat(tv.getText().toString());
            num_n += 0.1;
            tv.setText(decimalFormat.format(num_n) + "");
        }
    }
}

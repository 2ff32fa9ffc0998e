/*
 * Edits the default attributes of a one-dimensional barcode: the font and size of its text,
 * alignment, the code type picked from a grid, and where the text is placed. initViews loads the
 * object stored under "attrs_barcode1d", or uses DetaultLabelInfo.barcode1dAttributes when nothing
 * is stored, and shows its values. The size buttons, the grid and the FontActivity result change
 * the object, the adapter or the views, and the reset button applies fixed defaults. onDestroy
 * copies the views and the adapter's selection back, publishes the object in DetaultLabelInfo and
 * saves it under the same key.
 */
package com.zenvania.app.third;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.adapter.CodeAdapter;
import com.zenvania.app.attributes.Barcode1dAttributes;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.second.FontActivity;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.uitls.GrideviewList;
import com.zenvania.app.view.stv.tool.Global;

public class YiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{



    /**
     * Request code for FontActivity; the value sent under the TEXTACTIVITY extra is the literal 1,
     * not this code.
     */
    public static final int FONT_ACTIVITY = 12;
    public static final String TEXTACTIVITY = "TEXTACTIVITY";

    private int num_n = 1;

    private TextView mTvName;

    private TextView tv_s, huifu_yisu;

    private GridView gv;

    /**
     * When nothing was stored, this is the shared DetaultLabelInfo object itself, so edits reach
     * it before onDestroy publishes it.
     */
    Barcode1dAttributes barcode1dAttributes;

    /**
     * Holds the selected code type position: onItemClick and the reset set it, and onDestroy
     * copies it into Encode.
     */
    private CodeAdapter mAdapter;

    /**
     * Length of Global.fontSize; the size buttons keep currentSizeIndex within 0 to textSizeLength
     * - 1.
     */
    private int textSizeLength;

    @Override
    protected void initViews() {
        //头部
        LinearLayout lL = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_name1 = (TextView) this.findViewById(R.id.tv_title);
        tv_name1.setText(this.getResources().getString(
                R.string.Default_1D_code_attributes));
        lL.setOnClickListener(this);

        tv_s = (TextView) findViewById(R.id.text_size);
        huifu_yisu = (TextView) findViewById(R.id.huifu_yisu);

        ImageView jia_s = (ImageView) findViewById(R.id.jia_s);

        ImageView jian_s = (ImageView) findViewById(R.id.jian_s);

        jia_s.setOnClickListener(this);
        jian_s.setOnClickListener(this);
        huifu_yisu.setOnClickListener(this);

        // 码制适配器
        FrameLayout fl = (FrameLayout) findViewById(R.id.fa_code);
        gv = (GridView) findViewById(R.id.gv_code);
        mAdapter = new CodeAdapter(YiActivity.this);
        mAdapter.getFramlayout(fl);
        // Grid positions index these code titles, and Encode stores such a position.
        mAdapter.setList(GrideviewList.getCodeTitles());
        gv.setAdapter(mAdapter);
        gv.setOnItemClickListener(this);

        //选择字体
        RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_print);

        BaseAttributes barcode1dProperties = DetaultLabelInfo
                .load(this, "attrs_barcode1d");
        if (barcode1dProperties != null) {
            barcode1dAttributes = (Barcode1dAttributes) barcode1dProperties;
        } else {
            barcode1dAttributes = DetaultLabelInfo.barcode1dAttributes;
        }
        mTvName.setText(barcode1dAttributes.fontName.name);

        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            // CN and TW take their own label tables; any other country uses fontTipUs.
            barcode1dAttributes.currentSizeName = Global.fontTip[barcode1dAttributes.currentSizeIndex];
        } else if (getResources().getConfiguration().locale.getCountry()
                .equals("TW")) {
            barcode1dAttributes.currentSizeName = Global.fontTipTw[barcode1dAttributes.currentSizeIndex];
        } else {
            barcode1dAttributes.currentSizeName = Global.fontTipUs[barcode1dAttributes.currentSizeIndex];
        }
        tv_s.setText(barcode1dAttributes.currentSizeName);
        textSizeLength = Global.fontSize.length;

        // 设置居左，居中，居右
        RadioGroup rg_type = (RadioGroup) findViewById(R.id.radio1);
        // textAlign is used as a child position here but saved from the checked button's tag, so
        // each button's tag must equal its position for the value to round-trip; fontPlace below
        // follows the same rule.
        View rBut = rg_type
                .getChildAt(barcode1dAttributes.textAlign);
        rg_type.check(rBut.getId());

        // 码制
        mAdapter.setPosition(barcode1dAttributes.Encode);

        // 文字位置
        RadioGroup rg_type_code = (RadioGroup) findViewById(R.id.radio3);
        View rButCode = rg_type_code
                .getChildAt(barcode1dAttributes.fontPlace);
        rg_type_code.check(rButCode.getId());

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_yi;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        barcode1dAttributes.fontName.name = mTvName.getText().toString();

        // fontSize is derived from the index only here; currentSizeName is not recomputed, since
        // initViews, the size buttons and the reset have already set it.
        barcode1dAttributes.fontSize = Global.fontSize[barcode1dAttributes.currentSizeIndex];

        // 居左 居中 居右
        RadioGroup rg_type = (RadioGroup) findViewById(R.id.radio1);
        View select_radio = rg_type.findViewById(rg_type
                .getCheckedRadioButtonId());
        barcode1dAttributes.textAlign = Integer.parseInt(select_radio.getTag()
                .toString());

        // 码制
        barcode1dAttributes.Encode = mAdapter.getmPosition();

        // 文字位置
        RadioGroup rg_type_code = (RadioGroup) findViewById(R.id.radio3);
        View select_radio_code = rg_type_code.findViewById(rg_type_code
                .getCheckedRadioButtonId());
        barcode1dAttributes.fontPlace = Integer.parseInt(select_radio_code
                .getTag().toString());

        // Publishes the object as the shared default, then saves it under the key that initViews
        // reads.
        DetaultLabelInfo.barcode1dAttributes = barcode1dAttributes;
        DetaultLabelInfo.save(this, "attrs_barcode1d");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_name:
                //选择字体
                Intent printIntent = new Intent(YiActivity.this,
                        FontActivity.class);
                printIntent.putExtra(TEXTACTIVITY, 1);
                startActivityForResult(printIntent, FONT_ACTIVITY);
                break;
            case R.id.jia_s:
                setJiaNum();
                break;
            case R.id.jian_s:
                setJianNum();
                break;
            case R.id.huifu_yisu:
                Toast.makeText(YiActivity.this, getResources().getString(R.string.yhf), Toast.LENGTH_LONG).show();
                mTvName.setText(getResources().getString(R.string.tv_print));

                // Reset defaults: size index 22, the second align button, grid position 3 and the
                // third text-position button, with the label set to the print font text.
                // fontName.fontPath is left as it was, and nothing is published or saved until
                // onDestroy.
                barcode1dAttributes.currentSizeIndex = 22;
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    barcode1dAttributes.currentSizeName = Global.fontTip[barcode1dAttributes.currentSizeIndex];
                } else if (getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    barcode1dAttributes.currentSizeName = Global.fontTipTw[barcode1dAttributes.currentSizeIndex];
                } else {
                    barcode1dAttributes.currentSizeName = Global.fontTipUs[barcode1dAttributes.currentSizeIndex];
                }
                tv_s.setText(barcode1dAttributes.currentSizeName);

                //居左 居中 居右
                RadioGroup rg_type = (RadioGroup) findViewById(R.id.radio1);
                View rButOne = rg_type.getChildAt(1);
                rg_type.check(rButOne.getId());
                View select_radio_one = rg_type.findViewById(rg_type.getCheckedRadioButtonId());
                barcode1dAttributes.textAlign = Integer.parseInt(select_radio_one.getTag().toString());

                //码制
                mAdapter.setPosition(3);
                // Encode is read back from the adapter rather than set to the literal 3, so it
                // holds what the adapter stores after setPosition.
                barcode1dAttributes.Encode = mAdapter.getmPosition();

                // 文字位置
                RadioGroup rg_type_code = (RadioGroup) findViewById(R.id.radio3);
                View rButCodeOne = rg_type_code.getChildAt(2);
                rg_type_code.check(rButCodeOne.getId());
                View select_radio_code = rg_type_code
                        .findViewById(rg_type_code.getCheckedRadioButtonId());
                barcode1dAttributes.fontPlace = Integer.parseInt(select_radio_code
                        .getTag().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Bound to jian_s: it raises the index by one and stops at textSizeLength - 1, so with 25
     * entries, 24 stays 24.
     */
    private void setJianNum() {
        barcode1dAttributes.currentSizeIndex = barcode1dAttributes.currentSizeIndex + 1 > textSizeLength - 1 ? barcode1dAttributes.currentSizeIndex
                : barcode1dAttributes.currentSizeIndex + 1;
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            barcode1dAttributes.currentSizeName = Global.fontTip[barcode1dAttributes.currentSizeIndex];
        } else if (getResources().getConfiguration().locale.getCountry()
                .equals("TW")) {
            barcode1dAttributes.currentSizeName = Global.fontTipTw[barcode1dAttributes.currentSizeIndex];
        } else {
            barcode1dAttributes.currentSizeName = Global.fontTipUs[barcode1dAttributes.currentSizeIndex];
        }
        tv_s.setText(barcode1dAttributes.currentSizeName);
    }

    /**
     * Bound to jia_s: it lowers the index by one and stops at 0, so 0 stays 0 and 5 becomes 4.
     */
    private void setJiaNum() {
        barcode1dAttributes.currentSizeIndex = barcode1dAttributes.currentSizeIndex - 1 < 0 ? barcode1dAttributes.currentSizeIndex
                : barcode1dAttributes.currentSizeIndex - 1;
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            barcode1dAttributes.currentSizeName = Global.fontTip[barcode1dAttributes.currentSizeIndex];
        } else if (getResources().getConfiguration().locale.getCountry()
                .equals("TW")) {
            barcode1dAttributes.currentSizeName = Global.fontTipTw[barcode1dAttributes.currentSizeIndex];
        } else {
            barcode1dAttributes.currentSizeName = Global.fontTipUs[barcode1dAttributes.currentSizeIndex];
        }
        tv_s.setText(barcode1dAttributes.currentSizeName);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the adapter records the choice here; Encode is updated from it in onDestroy.
        mAdapter.setPosition(position);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for FONT_ACTIVITY changes anything; other results and request codes
        // fall through to the superclass call.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == FONT_ACTIVITY) {
                    String print_name = data
                            .getStringExtra("FONT_STRING");
                    mTvName.setText(print_name);
                    String fontPath = data
                            .getStringExtra("FONT_PATH");
                    // A missing or empty FONT_PATH keeps the previous path, while the label still
                    // takes the returned name.
                    if (!TextUtils.isEmpty(fontPath)) {
                        barcode1dAttributes.fontName.fontPath = fontPath;
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

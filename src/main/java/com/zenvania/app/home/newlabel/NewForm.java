/*
 * Sets up the new-label form and moves values between it and dialog activities. The constructor
 * fills name, height and width from the label attributes loaded under "attrs_label", or from
 * DetaultLabelInfo.labelAttributes when none load. It then checks the direction and gap radio
 * buttons and routes clicks on its rows, checkbox and buttons to the activity. openDialog launches
 * a dialog activity for result with a field's current value, and setValue writes a returned value
 * back into a field or passes it to labelAttr.changeLabelInfo.
 */
package com.zenvania.app.home.newlabel;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.LabelAttributes;
import com.zenvania.app.dialog.NewHeightDialog;
import com.zenvania.app.dialog.NewNameDialog;
import com.zenvania.app.dialog.NewWidthDialog;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.NewActivity;
import com.zenvania.app.uitls.DetaultLabelInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NewForm {


    NewActivity _context;
    private LabelAttributes mAttributes;
    LinearLayout mllName;
    RelativeLayout mRlHeight;
    RelativeLayout mRlWidth;
    public TextView mNameTv,mHeightTv,mWidthTv;
    public CheckBox rfidisLock;
    public  NewForm(NewActivity context){
        this._context=context;
        // The default name is R.string.tv_name_new followed by the number SqliteHelper.GetCount()
        // returns; for example, a count of 3 appends "3".
        int size=SqliteHelper.GetCount();
        mNameTv=(TextView) _context.findViewById(R.id.tv_name_new);
        mHeightTv=(TextView) _context.findViewById(R.id.tv_height);
        mWidthTv=(TextView) _context.findViewById(R.id.tv_width);
        //默认标签属性
        BaseAttributes attributes = DetaultLabelInfo.load(_context, "attrs_label");
        // A null load result falls back to the shared default; the cast assumes any attributes
        // that do load are LabelAttributes.
        if (attributes !=null)
        {
            mAttributes = (LabelAttributes)attributes;
        }
        else
        {
            mAttributes = DetaultLabelInfo.labelAttributes;
        }

        mNameTv.setText(context.getResources().getString(R.string.tv_name_new)+String.valueOf(size));
        mHeightTv.setText(String.valueOf(mAttributes.Height));
        mWidthTv.setText(String.valueOf(mAttributes.Width));

        mllName=(LinearLayout) _context.findViewById(R.id.ll_name);
        mRlHeight=(RelativeLayout) _context.findViewById(R.id.rl_height);
        mRlWidth=(RelativeLayout) _context.findViewById(R.id.rl_width);

        RadioGroup rg = (RadioGroup)_context.findViewById(R.id.radio1);
        // Direction and Gap are used as child indices, so each must lie between 0 and the group's
        // child count minus one, or getChildAt returns null.
        rg.check(rg.getChildAt(mAttributes.Direction).getId());

        rg = (RadioGroup)_context.findViewById(R.id.radio2);
        rg.check(rg.getChildAt(mAttributes.Gap).getId());

        // The activity is the click listener for each of these views, so NewActivity must
        // implement View.OnClickListener.
        mllName.setOnClickListener(_context);
        mRlHeight.setOnClickListener(_context);
        mRlWidth.setOnClickListener(_context);
        rfidisLock = (CheckBox)_context.findViewById(R.id.rfidislock);
        rfidisLock.setOnClickListener(_context);
        TextView    cancel=(TextView) _context.findViewById(R.id.cancel);
        TextView    sure = (TextView) _context.findViewById(R.id.sure);
        cancel.setOnClickListener(_context);
        sure.setOnClickListener(_context);
    }

    /**
     * Launches the matching dialog activity with request as its request code; an id outside these
     * cases does nothing.
     */
    public void openDialog(int id, int request)
    {
        DecimalFormat dc = new DecimalFormat("0.00");
        Intent intent = null;
        float value = 0.0f;
        switch (id)
        {
            case R.id.rl_width:
            case R.id.tv_labelwidth:
                String tempValue = mWidthTv.getText().toString();
                // The field may hold a comma separator, which Float.parseFloat rejects, so it is
                // swapped for a dot first. "12,5" becomes 12.5 and is sent with two decimals as dc
                // formats it in the default locale.
                if (tempValue.contains(","))
                    value = Float.parseFloat(tempValue.replace(",", "."));
                else
                    value = Float.parseFloat(mWidthTv.getText().toString());
                intent = new Intent(_context, NewWidthDialog.class);
                intent.putExtra("width", dc.format(value));
                _context.startActivityForResult(intent, request);
                break;
            case R.id.rl_height:
            case R.id.tv_labelheight:
                tempValue = mHeightTv.getText().toString();
                if (tempValue.contains(","))
                    value = Float.parseFloat(tempValue.replace(",", "."));
                else
                    value = Float.parseFloat(mHeightTv.getText().toString());
                intent = new Intent(_context, NewHeightDialog.class);
                intent.putExtra("height", dc.format(value));
                _context.startActivityForResult(intent, request);
                break;
            case R.id.ll_name:
            case R.id.tv_labelname:
                intent = new Intent(_context, NewNameDialog.class);
                intent.putExtra("name", mNameTv.getText().toString());
                _context.startActivityForResult(intent, request);
                break;
            // The tv_now case opens the name dialog without a prefilled extra.
            case R.id.tv_now:
                intent = new Intent(_context, NewNameDialog.class);
                _context.startActivityForResult(intent, request);
                break;
        }
    }

    /**
     * Applies a dialog result by request code. 1 sets height, 2 sets name and 3 sets width. 2345
     * and 3456 are rounded to two decimals and 1234 and 4567 are passed unchanged, all four to
     * labelAttr.changeLabelInfo. Other codes are ignored.
     */
    public void setValue(int requestCode, String value)
    {

        // Locale.US fixes the dot separator whatever the device locale, so a value of "12.5"
        // displays as "12.50" and stays parseable by Float.parseFloat.
        DecimalFormat dd=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        switch (requestCode){
            case 1:
                // Float.parseFloat throws NumberFormatException for non-numeric text, so codes 1,
                // 3, 2345 and 3456 expect a number.
                mHeightTv.setText(dd.format(Float.parseFloat(value)));
                break;
            case 2:
                mNameTv.setText(value);
                break;
            case 3:
                mWidthTv.setText(dd.format(Float.parseFloat(value)));
                break;
            case 2345:
            case 3456:
                value = dd.format(Float.parseFloat(value));
                _context._viewAttributes.labelAttr.changeLabelInfo(value, requestCode);
                break;
            case 1234:
            case 4567:
                _context._viewAttributes.labelAttr.changeLabelInfo(value, requestCode);
                break;
            default:
                break;
        }
    }

}

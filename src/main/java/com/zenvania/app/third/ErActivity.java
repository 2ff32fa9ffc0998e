/*
 * Lets the user choose the default 2D barcode settings (encoding, blank space and error
 * correction) through three radio groups. initViews loads attributes stored under
 * "attrs_barcode2d", falling back to the shared static default, and checks the child whose index
 * equals each stored value. The restore button checks fixed children and copies their tags into
 * the attributes. onDestroy parses each checked button's tag as an int, assigns the object to the
 * shared static field and then calls save with the same key. Because values are read as child
 * indexes but written from tags, a value survives a round trip only when child n carries tag n.
 */
package com.zenvania.app.third;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.attributes.Barcode2dAttriutes;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.uitls.DetaultLabelInfo;

/**
 * 默认二维码属性
 *
 */
public class ErActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private RadioGroup rg_attrs, null_place, rg_error;
	/**
	 * The object edited by this screen: either the loaded copy or the shared default instance
	 * itself.
	 */
	Barcode2dAttriutes barcode2dAttriutes;
	private TextView huifu_erus;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_er;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.iv_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(
				R.string.Default_2D_code_attributes));
		ll_back.setOnClickListener(this);
		huifu_erus = (TextView) findViewById(R.id.huifu_erus);
		huifu_erus.setOnClickListener(this);
		FrameLayout fa_code = (FrameLayout) findViewById(R.id.fa_code);
		// A null result means nothing was stored, so the shared default instance is edited
		// directly and no cast is needed.
		BaseAttributes barcodeAttributes = DetaultLabelInfo.load(this,
				"attrs_barcode2d");
		if (barcodeAttributes != null) {
			barcode2dAttriutes = (Barcode2dAttriutes) barcodeAttributes;
		} else {
			barcode2dAttriutes = DetaultLabelInfo.barcode2dAttriutes;
		}

		rg_attrs = (RadioGroup) findViewById(R.id.rg_attrs);
		// The stored number is used as a child position, so encode 2 checks the third button; an
		// index past the last child makes getChildAt return null.
		rg_attrs.check(rg_attrs.getChildAt(barcode2dAttriutes.encode).getId());
		null_place = (RadioGroup) findViewById(R.id.radio3);
		null_place.check(null_place.getChildAt(barcode2dAttriutes.blankSpace)
				.getId());
		rg_error = (RadioGroup) findViewById(R.id.radio1);
		rg_error.check(rg_error.getChildAt(barcode2dAttriutes.errorCorrectionLevel)
				.getId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each checked button's tag must be a numeric string, or parseInt throws.
		barcode2dAttriutes.encode = Integer
				.parseInt(rg_attrs
						.findViewById(rg_attrs.getCheckedRadioButtonId())
						.getTag().toString());
		barcode2dAttriutes.blankSpace = Integer
				.parseInt(null_place
						.findViewById(null_place.getCheckedRadioButtonId())
						.getTag().toString());
		barcode2dAttriutes.errorCorrectionLevel = Integer
				.parseInt(rg_error
						.findViewById(rg_error.getCheckedRadioButtonId())
						.getTag().toString());

		// The object is published before save, which receives only the context and the key.
		DetaultLabelInfo.barcode2dAttriutes = barcode2dAttriutes;
		DetaultLabelInfo.save(this, "attrs_barcode2d");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Restoring checks child 1 for encoding, child 0 for blank space and child 1 for error
		// correction, then copies those buttons' tags into the attributes; onDestroy reads the
		// same groups again.
		case R.id.huifu_erus:
			Toast.makeText(this,
					getResources().getString(R.string.yhf),
					Toast.LENGTH_LONG).show();
			rg_attrs = (RadioGroup) findViewById(R.id.rg_attrs);
			rg_attrs.check(rg_attrs.getChildAt(1).getId());
			barcode2dAttriutes.encode = Integer
					.parseInt(rg_attrs
							.findViewById(rg_attrs.getCheckedRadioButtonId())
							.getTag().toString());
			null_place = (RadioGroup) findViewById(R.id.radio3);
			null_place.check(null_place.getChildAt(0)
					.getId());
			barcode2dAttriutes.blankSpace = Integer
					.parseInt(null_place
							.findViewById(null_place.getCheckedRadioButtonId())
							.getTag().toString());
			rg_error = (RadioGroup) findViewById(R.id.radio1);
			rg_error.check(rg_error.getChildAt(1).getId());
			barcode2dAttriutes.errorCorrectionLevel = Integer
					.parseInt(rg_error
							.findViewById(rg_error.getCheckedRadioButtonId())
							.getTag().toString());
			break;
		default:
			break;
		}
	}

}

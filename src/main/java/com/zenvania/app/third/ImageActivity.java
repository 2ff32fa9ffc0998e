/*
 * Edits the default image attributes: colour mode through one radio group and a tile flag through
 * a checkbox. initViews reads the shared static DetaultLabelInfo.imageAttributes without loading
 * anything, checks the radio child at index colorMode and ticks the box when tile is 1. onDestroy
 * converts the checked button's tag and the box state back into the fields, republishes the object
 * and calls save under "attrs_image". The restore button selects the first colour mode and clears
 * the box.
 */
package com.zenvania.app.third;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvania.app.BaseActivity;
import com.zenvania.app.R;
import com.zenvania.app.attributes.ImageAttributes;
import com.zenvania.app.uitls.DetaultLabelInfo;

/**
 * 默认图片属性
 */
public class ImageActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView huifu_imgsu;
	/**
	 * Holds the same reference as the static field, so changes here alter the shared instance at
	 * once, before any save.
	 */
	ImageAttributes imageAttributes;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_imag;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.iv_back);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		huifu_imgsu = (TextView) findViewById(R.id.huifu_imgsu);
		tv_title.setText(getResources().getString(R.string.Default_image_attributes));
		ll_back.setOnClickListener(this);
		huifu_imgsu.setOnClickListener(this);
		imageAttributes = DetaultLabelInfo.imageAttributes;

		RadioGroup rg_rotate = (RadioGroup) findViewById(R.id.radio3);
		// colorMode is used as a child position, so 0 checks the first button.
		rg_rotate.check(rg_rotate.getChildAt(imageAttributes.colorMode)
				.getId());
		CheckBox checkB_blue = (CheckBox) findViewById(R.id.checkB_blue);
		// Only a value of exactly 1 ticks the box; any other value shows it unticked and is
		// written back as 0.
		checkB_blue.setChecked(imageAttributes.tile == 1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		RadioGroup rg_rotate = (RadioGroup) findViewById(R.id.radio3);
		imageAttributes.colorMode = Integer.parseInt(rg_rotate
				.findViewById(rg_rotate.getCheckedRadioButtonId()).getTag()
				.toString());
		CheckBox checkB_blue = (CheckBox) findViewById(R.id.checkB_blue);
		// Maps the box back to the 1/0 form that initViews tests.
		imageAttributes.tile = checkB_blue.isChecked() ? 1 : 0;

		DetaultLabelInfo.imageAttributes = imageAttributes;
		DetaultLabelInfo.save(this, "attrs_image");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.huifu_imgsu:
			Toast.makeText(this,
					getResources().getString(R.string.yhfqcq),
					Toast.LENGTH_LONG).show();
			RadioGroup rg_rotate = (RadioGroup) findViewById(R.id.radio3);
			// The first child's tag, not its position, becomes the restored colorMode.
			rg_rotate.check(rg_rotate.getChildAt(0).getId());
			imageAttributes.colorMode = Integer.parseInt(rg_rotate
					.findViewById(rg_rotate.getCheckedRadioButtonId()).getTag()
					.toString());
			CheckBox checkB_blue = (CheckBox) findViewById(R.id.checkB_blue);
			// The checkbox is cleared, so tiling is turned off when defaults are restored.
			checkB_blue.setChecked(false);
			imageAttributes.tile = checkB_blue.isChecked() ? 1 : 0;
			break;
		default:
			break;
		}
	}

}

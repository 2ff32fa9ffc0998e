/*
 * Looks up the tab buttons, the per-element attribute panels and the coordinate text views in the
 * activity's layout and stores them in NewActivity's fields. It also registers the activity as the
 * listener for tab changes. All the work happens in the constructor, which needs the activity's
 * content view to be set already, since findViewById searches that view hierarchy and a missing
 * radio group would fail on the listener call.
 */
package com.zenvania.app.home.newlabel;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.home.NewActivity;

public class InitView {

	/**
	 * Kept only so the constructor can reach the activity; the class has no other methods.
	 */
	NewActivity _context;
	public InitView(NewActivity context)
	{
		_context = context;
		RadioGroup mRadioGroup = (RadioGroup) _context
				.findViewById(R.id.radio_tab);
		// NewActivity itself handles tab changes, so it has to implement
		// RadioGroup.OnCheckedChangeListener.
		mRadioGroup.setOnCheckedChangeListener(_context);

		_context.tab2_bt = (RadioButton) _context.findViewById(R.id.tab_2);
		_context.tab1_bt = (RadioButton) _context.findViewById(R.id.tab_1);

		// One panel per element type; the activity shows one of these depending on which element
		// is selected.
		_context.text_layout = (LinearLayout) _context.findViewById(R.id.text_layout);
		_context.form_layout = (LinearLayout) _context.findViewById(R.id.form_layout);
		_context.rectanger_layout = (LinearLayout) _context.findViewById(R.id.rectanger_layout);
		_context.line_layout = (LinearLayout) _context.findViewById(R.id.line_layout);
		_context.yi_layout = (LinearLayout) _context.findViewById(R.id.yi_layout);
		_context.er_layout = (LinearLayout) _context.findViewById(R.id.er_layout);
		_context.imag_layout = (LinearLayout) _context.findViewById(R.id.imag_layout);
		_context.logo_layout = (LinearLayout) _context.findViewById(R.id.logo_layout);

		_context.mPointX = (TextView) _context.findViewById(R.id.tv_x);
		_context.mPointY = (TextView) _context.findViewById(R.id.tv_y);
		_context.mHeight = (TextView) _context.findViewById(R.id.tv_h);
		_context.mWidth = (TextView) _context.findViewById(R.id.tv_w);
		// From here several panels are bound a second time under another field name; for example
		// logo_layout and mlogoLay both point at R.id.logo_layout, so either field reaches the
		// same view.
		_context.mlogoLay = (LinearLayout) _context.findViewById(R.id.logo_layout);
		_context.mQrlay = (LinearLayout) _context.findViewById(R.id.er_layout);
		_context.mFromlay = (LinearLayout) _context.findViewById(R.id.form_layout);
		// mBitmaplay is the panel that ImageAttr.bindElement passes to setVisibility; it uses the
		// imag_layout id that ImageAttr also hands to BaseAttr.
		_context.mBitmaplay = (LinearLayout) _context.findViewById(R.id.imag_layout);
		_context.mLinelay = (LinearLayout) _context.findViewById(R.id.line_layout);
		_context.mRectLay = (LinearLayout) _context.findViewById(R.id.rectanger_layout);
		_context.mTextlay = (LinearLayout) _context.findViewById(R.id.text_layout);
		_context.mOneCodelay = (LinearLayout) _context.findViewById(R.id.yi_layout);
		// label_layout and time_layout have no twin field and are looked up only here.
		_context.label_layout = (LinearLayout)_context.findViewById(R.id.label_layout);
		_context.time_layout = (LinearLayout)_context.findViewById(R.id.time_layout);
	}
	
}

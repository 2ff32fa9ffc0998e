/*
 * A dialog that takes a ready view and a style, centres itself and can fix its window size in
 * pixels.
 */
package com.zenvania.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog
{
	private static int default_width = 320; // 默认宽度
	private static int default_height = 120;// 默认高度
	public MyDialog(Context context, View layout, int style)
	{
		// Uses the default size of 320 by 120 pixels.
		this(context, default_width, default_height, layout, style);
	}

	public MyDialog(Context context, int width, int height, View layout,int style)
	{
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		// set width and height
		if(width!=0){
			params.width=width;
		}
		if(height!=0){
			params.height=height;
		}
		window.setAttributes(params);
	}
}

/*
 * Draws the text either plainly or as outlined lettering. With the stroke flag on, onDraw paints
 * the text twice: first as a thick bold outline in the border colour, then filled in the text
 * colour on top. setBorderColor sets both colours and the flag together and requests a redraw,
 * while setStroke changes only the flag and does not redraw.
 */
package com.zenvania.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class AddWordTextView extends TextView {
	
	private int borderColor = 0;
	private int textColor = Color.WHITE;
	private boolean isStroke = false;

	public AddWordTextView(Context context) {
		super(context);
	}

	public AddWordTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddWordTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean isStroke() {
		return isStroke;
	}

	public void setStroke(boolean isStroke) {
		this.isStroke = isStroke;
	}

	public void setBorderColor(int borderColor, int textColor, boolean isStroke) {
		this.borderColor = borderColor;
		this.textColor = textColor;
		this.isStroke = isStroke;
		invalidate();
	}
	
	public int getBorderColor() {
		return borderColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline pass must come first so the fill pass covers the inner half of the 5-pixel
		// stroke, leaving only a border around each glyph.
		if(isStroke) {
			setTextColor(borderColor);
			TextPaint paint = getPaint();
			paint.setFakeBoldText(true);
	        paint.setStrokeWidth(5.0f);//设置画笔宽度
	        paint.setStyle(Paint.Style.STROKE); //空心  
	        paint.setColor(borderColor);  //描边颜色  
	        super.onDraw(canvas);
	        paint.setColor(textColor);  //内容颜色  
	        // The second pass switches to FILL, so the inner layer is solid text-coloured lettering
	        // drawn over the wider border outline.
	        paint.setStyle(Paint.Style.FILL);
	        setTextColor(textColor);
	        super.onDraw(canvas);
		} else {
			// Reset the shared paint, since an earlier stroke pass leaves it bold, stroked and
			// wide.
			setTextColor(textColor);
			TextPaint paint = getPaint();
			paint.setFakeBoldText(false);
			paint.setStrokeWidth(0.0f);
			paint.setStyle(Paint.Style.FILL);
			super.onDraw(canvas);
		}
	}
}

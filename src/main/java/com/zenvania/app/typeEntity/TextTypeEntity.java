/*
 * Lays out text character by character, wrapping at a fixed width. It draws either into an
 * intermediate bitmap through getAllText (drawPreView in phone pixels, drawLabel in device pixels)
 * or straight onto a rotated canvas (drawLabel2). getSingleLineData decides how many characters
 * fit on each line and returns the start offset and per-character spacing that produce the chosen
 * alignment. Line height is the smaller of the font size and the font metrics height, with extra
 * row spacing chosen by rowSpaceMode. getAllText and drawLabel2 repeat the same styling and line
 * loop.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.zenvania.app.annotation.LabelAnnotation;
import com.zenvania.app.uitls.Dimension;
import com.zenvania.app.view.stv.core.Element;

public class TextTypeEntity extends BaseTypeEntity {

	@LabelAnnotation(name = "textMode", type = "Integer")
	public int textMode;
	@LabelAnnotation(name = "textCellSpace", type = "Float")
	public float textCellSpace;
	@LabelAnnotation(name = "textAlignMode", type = "Integer")
	public int textAlignMode;
	@LabelAnnotation(name = "rowSpaceMode", type = "Integer")
	public int rowSpaceMode = -1;
	@LabelAnnotation(name = "textRowSpaceHeight", type = "Float")
	public float textRowSpaceHeight;
	float[] fontSizes = {  8f, 9f, 10f, 11f, 12f, 14f, 16f, 18f, 20f, 22f, 24f, 26f, 28f, 36f, 48f, 72f, 42f, 36f, 26f, 24f, 22f, 18f, 16f, 15f, 14f, 12f, 10.5f, 9f, 7.5f, 6.5f, 5.5f, 5f }; 

	@Override
	public void drawPreView(Canvas canvas, String content) {
		// An empty argument falls back to the stored _content; with neither set nothing is drawn.
		if(content==null||"".equals(content)){
			if(_content!=null&&!_content.equals("")){
			      content = byteStringToString(_content, "UTF-8");
			}else{
				 return;
		     }
		}
		// fontSize is in points; 0.3527 converts points to millimetres before the pixel
		// conversion.
		int textSize = Dimension.mm2px_PHONE(fontSize*0.3527f);
		int resWidth = Dimension.mm2px_PHONE(tempWidth);
		// Zeroing tempHeight makes the bitmap height fall back to the canvas space below top. It
		// also tells getAllText to crop the bitmap to the height the text actually used.
		tempHeight = 0.0f;
		int resHeight = Dimension.mm2px_PHONE(tempHeight);
		int left = Dimension.mm2px_PHONE(RectLabelLeft);
		int top = Dimension.mm2px_PHONE(RectLabelTop);
		Bitmap bitmap = null;
		if(resHeight == 0){
			bitmap = getAllText(resWidth, canvas.getHeight()-top, textSize, content);
		}else{
			bitmap = getAllText(resWidth, resHeight, textSize, content);
		}
		if(rate != 0){
			bitmap = setRotate(rate, bitmap);
		}
		canvas.drawBitmap(bitmap, left, top, new Paint());
		if(!bitmap.isRecycled()){
			bitmap.recycle();
		}
	}

	@Override
	public void drawLabel(Canvas canvas, String content) {
		if(content==null||"".equals(content)){
			if(_content!=null&&!_content.equals("")){
			      content = byteStringToString(_content, "UTF-8");
			}else{
				 return;
		     }
		}
		// Same steps as drawPreView, but converted with the device scale instead of the phone one.
		int textSize = Dimension.mm2px_DEV(fontSize*0.3527f);
		int resWidth = Dimension.mm2px_DEV(tempWidth);
		tempHeight = 0.0f;
		int resHeight = Dimension.mm2px_DEV(tempHeight);
		int left = Dimension.mm2px_DEV(RectLabelLeft);
		int top = Dimension.mm2px_DEV(RectLabelTop);
		Bitmap bitmap = null;
		 if(resHeight == 0){
				bitmap = getAllText(resWidth, canvas.getHeight()-top, textSize, content);
			}else{
				bitmap = getAllText(resWidth, resHeight, textSize, content);
			}
		if(rate != 0){
			bitmap = setRotate(rate, bitmap);
		}
		canvas.drawBitmap(bitmap, left, top, new Paint());
		if(!bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	public void drawLabel2(Canvas canvas, Element element) {
		// Unlike the QR label, position and size are used unscaled here; only the font size, 40
		// divided by scale, depends on scale.
		int x = (int)(element.left);
		int y = (int)(element.top);
		// The angle is reduced modulo 360. The canvas moves to the corner that becomes top-left
		// after rotation, and width and height are swapped for 90 and 270 so wrapping follows the
		// rotated axes.
		int oritation = element.rate % 360;
		int resWidth = (int)(element.width);
		int resHeight = (int)(element.height);
		float textSize = 40.0f / element.scale;
		String _content = element._content;
		canvas.save();
		switch(oritation){
		case 0:
			canvas.translate(x,y);
			break;
		case 90:
			canvas.translate(x+resWidth,y);
			canvas.rotate(oritation);
			resWidth ^= resHeight;
			resHeight ^= resWidth;
			resWidth ^= resHeight;
			break;
		case 180:
			canvas.translate(x+resWidth,y+resHeight);
			canvas.rotate(oritation);
			break;
		case 270:
			canvas.translate(x,y+resHeight);
			canvas.rotate(oritation);
			resWidth ^= resHeight;
			resHeight ^= resWidth;
			resWidth ^= resHeight;
			break;
		}
		TextPaint paint = new TextPaint();
		// Carriage returns are stripped and a newline appended, so the last line ends like the
		// others and every line scan stops on a newline.
		char[] chars = (_content.replaceAll("\r", "") + "\n").toCharArray();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		//设置下划线
		paint.setUnderlineText(fontUnderline != 0);
		//修改字体样式
		if(fontBlod != 0 && fontItalic != 0){
			paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD_ITALIC));
		} else if (fontBlod != 0){
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		} else if (fontItalic != 0){
			paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.ITALIC));
		} 
		//设置竖状文字的比例
		if(fontWidthScale != 0.0f){
			paint.setTextScaleX(fontWidthScale);
		}
		//字符之间的间距
		int textCellSpace2px = Dimension.mm2px_DEV(this.textCellSpace);
		float correctedValue = 0;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = fm.descent - fm.ascent;
		//行高取字号与字体高度中较小者
		if(fontHeight > textSize){
			correctedValue = textSize;
		}else{
			correctedValue = fontHeight;
		}
		//行间距
		int deviationValue = 0 ;
		// Mode 1 adds half a line and mode 2 a full line. Mode 3 makes the row pitch equal
		// textRowSpaceHeight, so the extra is that height minus the line height. Other values,
		// including the default -1, add nothing; a 30-unit line in mode 1 steps 45 units per row.
		switch (rowSpaceMode) {
		case 0 :
			break;
		case 1 :
			deviationValue = (int) (correctedValue * 0.5f);
			break;
		case 2 :
			deviationValue = (int) correctedValue;
			break;
		case 3 :
			fontHeight = Dimension.mm2px_DEV(this.textRowSpaceHeight);
			deviationValue = (int) (fontHeight - correctedValue);
			break;
		}
		int offset = 0;
		float drawHeight = 0;
		// Each pass draws one line. charCount is always at least 1, so offset advances each time.
		while(offset < chars.length){
			float[] list = getSingleLineData(textCellSpace2px, offset, chars, resWidth, paint);
			float offSetWidth = list[0];
			float space = list[1];
			int charCount = (int)list[2];
			for(int i = 0; i < charCount; i++){
				// Each character is drawn with its baseline one line height below the line top,
				// then x advances by its glyph width plus the spacing from getSingleLineData.
				canvas.drawText(String.valueOf(chars[offset + i]), offSetWidth, drawHeight + correctedValue, paint);
				offSetWidth += paint.measureText(String.valueOf(chars[offset + i])) + space;
			}
			offset += charCount;
			drawHeight += (correctedValue + deviationValue);
		}
		canvas.restore();
	}
	
	//将文字逐字绘制到指定大小的位图上
	public Bitmap getAllText(int resWidth, int resHeight, int textSize , String resContent){
		char[] chars = (resContent.replaceAll("\r", "") + "\n").toCharArray();
		// The bitmap starts at the full given height and may be cropped at the end.
		Bitmap bitmap = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
		//设置下划线
		paint.setUnderlineText(fontUnderline != 0);
		//修改字体样式
		if(fontBlod != 0 && fontItalic != 0){
			paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD_ITALIC));
		} else if (fontBlod != 0){
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		} else if (fontItalic != 0){
			paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.ITALIC));
		} 
		//设置竖状文字的比例
		if(fontWidthScale != 0.0f){
			paint.setTextScaleX(fontWidthScale);
		}
		//字符之间的间距
		int textCellSpace2px = Dimension.mm2px_DEV(this.textCellSpace);
		float correctedValue = 0;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = fm.descent - fm.ascent;
		//行高取字号与字体高度中较小者
		if(fontHeight > textSize){
			correctedValue = textSize;
		}else{
			correctedValue = fontHeight;
		}
		//行间距
		int deviationValue = 0 ;
		switch (rowSpaceMode) {
		case 0 :
			break;
		case 1 :
			deviationValue = (int) (correctedValue * 0.5f);
			break;
		case 2 :
			deviationValue = (int) correctedValue;
			break;
		case 3 :
			fontHeight = Dimension.mm2px_DEV(this.textRowSpaceHeight);
			deviationValue = (int) (fontHeight - correctedValue);
			break;
		}
		int offset = 0;
		float drawHeight = 0;
		while(offset < chars.length){
			float[] list = getSingleLineData(textCellSpace2px, offset, chars, resWidth, paint);
			float offSetWidth = list[0];
			float space = list[1];
			int charCount = (int)list[2];
			for(int i = 0; i < charCount; i++){
				canvas.drawText(String.valueOf(chars[offset + i]), offSetWidth, drawHeight + correctedValue, paint);
				offSetWidth += paint.measureText(String.valueOf(chars[offset + i])) + space;
			}
			offset += charCount;
			drawHeight += (correctedValue + deviationValue);
		}
		//未固定高度时按实际文字高度裁剪
		if(tempHeight == 0.0f){
			// The crop drops the spacing added after the last line and adds 3 pixels of slack,
			// capped at the bitmap height: three lines of 30 with 15 spacing give 135 - 15 + 3 =
			// 123.
			float value = drawHeight - deviationValue + 3.0f;
			value = value > bitmap.getHeight() ? bitmap.getHeight() : value;
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int)value);
		}
		return bitmap;
	}
	
	/**
	 * Returns {x of the first character, spacing after each character, characters on this line},
	 * starting at offset. Width used counts each glyph plus the spacing after it. The line ends at
	 * a newline, which is counted in the line, or before the first character that would overflow.
	 */
	public float[] getSingleLineData(int spaceDistance, int offset, char[] content, int containerWidth, Paint paint){
		float chLength = 0;
		int charCount = 0;
		char ch;
		//a1 字符间距, a2 已占用宽度, a3 起始偏移, a4 是否以换行结束
		float a1 = spaceDistance, a2 = 0, a3 = 0, a4 = 0;
		float maxWidth = containerWidth;
		for(int i = offset; i < content.length; i++){
			ch = content[i];
			chLength  = paint.measureText(String.valueOf(ch));
			//遇到回车划行,\n表示回车换行,但没有做到换行一个字符,需要代码捕捉
			if(ch == 10){
				a4++;
				charCount = i - offset + 1;
				break;
			}
			//总长度超过了容器长度,需要换行
			if(a2 + chLength > maxWidth){
				// At least one character is taken, so a glyph wider than the container still
				// occupies its own line and the caller keeps advancing.
				charCount = Math.max(1, i - offset);
				break;
			}else{
				a2 = a2 + chLength + a1;
			} 
		}
		//有些字符串无法完全填充整个容器宽度,需要对齐处理
		if(a2 < maxWidth){
			switch (textAlignMode) {
			case 0 :				//左对齐
				break;
			case 1 :				//右对齐
				a3 = maxWidth - a2;
				break;
			case 2 :				//居中
				a3 = (maxWidth - a2) / 2;
				break;
			case 3 :				//把剩余宽度分摊到字符间距
				// Justify spreads the leftover width over the gaps between characters, not
				// counting a trailing newline: 5 characters ending in a newline give 3 gaps.
				a1 += (maxWidth - a2) / (charCount - 1 - a4);
				break;
			}
		}
		return new float[]{a3, a1, charCount};
	}
}

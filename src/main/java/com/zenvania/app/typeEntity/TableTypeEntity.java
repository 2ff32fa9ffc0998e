/*
 * Draws a grid of rowcount rows by cellcount columns into a bitmap and places it on the preview
 * canvas at the element's position, rotating it first when rate is set. Sizes are given in
 * millimetres and converted to phone pixels.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;

import com.zenvania.app.annotation.LabelAnnotation;
import com.zenvania.app.uitls.Dimension;

public class TableTypeEntity extends BaseTypeEntity {
	@LabelAnnotation(name = "strokeWidth",type = "Float")
	public float strokeWidth = 0.5f;
	@LabelAnnotation(name="cellcount", type = "Integer")
	public int cellcount;
	@LabelAnnotation(name="rowcount", type = "Integer")
	public int rowcount;
	@Override
	public void drawPreView(Canvas canvas, String content) {
		// getTable divides by both counts, so a grid with no rows or no columns draws nothing.
		if(cellcount == 0 || rowcount == 0) return;
		int resWidth = Dimension.mm2px_PHONE(tempWidth);
		int resHeight = Dimension.mm2px_PHONE(tempHeight);
		int left = Dimension.mm2px_PHONE(RectLabelLeft);
		int top = Dimension.mm2px_PHONE(RectLabelTop);
		int stroke = Dimension.mm2px_PHONE(strokeWidth);
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		Bitmap bitmap = getTable(resWidth, resHeight, stroke);
		if(rate != 0){
			bitmap = setRotate(rate, bitmap);
		}
		canvas.drawBitmap(bitmap, left, top, paint);
		if(!bitmap.isRecycled()){
			bitmap.recycle();
		}
	}

	@Override
	public void drawLabel(Canvas canvas, String content) {
	}
	public Bitmap  getTable(int resWidth, int resHeight, int stroke){
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(stroke);
		Bitmap bitmap = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		//横线的高度
		float lineHeight = (resHeight - (rowcount + 1.0f) * stroke)/rowcount;
		//竖线的宽度
		float lineWidth = (resWidth - (cellcount + 1.0f) * stroke)/cellcount;
		// The vertical lines loop over cellcount and step by lineWidth, which is computed from
		// cellcount.
		for(int i = 0; i <= cellcount; i++){
			// Each line is centred on its own stroke: with width 100, stroke 2 and 4 cells,
			// lineWidth is 22.5 and lines fall at x = 1, 25.5, 50, 74.5 and 99, the last stroke
			// ending at the edge.
			float x = stroke / 2.0f + i*(lineWidth + stroke);
			canvas.drawLine(x, 0, x, resHeight, paint);
		}
		for(int i = 0; i <= rowcount; i++){
			float y = stroke / 2.0f + i*(lineHeight + stroke);
			canvas.drawLine(0, y, resWidth, y, paint);
		}
		return bitmap;
	}
}

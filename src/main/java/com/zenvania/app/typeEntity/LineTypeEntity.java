/*
 * Draws a straight-line element. drawPreView makes a bitmap as wide as tempWidth and as tall as
 * the stroke, draws one horizontal line with getLine, rotates it by rate if nonzero and draws it
 * at RectLabelLeft/RectLabelTop. drawLabel draws nothing.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.zenvania.app.annotation.LabelAnnotation;
import com.zenvania.app.uitls.Dimension;

/**
 * 线条控件
 * 
 */
public class LineTypeEntity extends BaseTypeEntity {

	@LabelAnnotation(name = "lineStrokeWidth", type = "Float")
	public float lineStrokeWidth;// 线的宽度
	@LabelAnnotation(name = "lineType", type = "Integer")
	public int lineType;// 解析线的类型

	@LabelAnnotation(name = "rectRound", type = "Float")
	public float rectRound;// 矩形圆角

	@LabelAnnotation(name = "fillRect", type = "Integer")
	public int fillRect;// 矩形 是否填充 0 不填充 非0填充

	public LineTypeEntity() {
		// This default stroke of 0.5 is also inherited by FrameTypeEntity.
		lineStrokeWidth = 0.5f;
	}

	/**
	 * 绘制 不实现绘图
	 */
	@Override
	public void drawLabel(Canvas canvas, String data) {

	}

	/**
	 * 绘制
	 */
	@Override
	public void drawPreView(Canvas canvas, String data) {
		int width = Dimension.mm2px_PHONE(this.tempWidth);
		int space = Dimension.mm2px_PHONE(lineStrokeWidth);
		int left = Dimension.mm2px_PHONE(this.RectLabelLeft);
		int top = Dimension.mm2px_PHONE(this.RectLabelTop);
		Bitmap returnBm = null;
		returnBm = getLine(width, space);
		if (this.rate != 0)
			returnBm = setRotate(this.rate, returnBm);
		Paint p = new Paint();
		canvas.drawBitmap(returnBm, left, top, p);
		if (!returnBm.isRecycled())
			returnBm.recycle();
	}

	/**
	 * 生成直线
	 * 
	 * @param width
	 * @param space
	 */
	public Bitmap getLine(int width, int space) {
		// The bitmap height equals the stroke, so a stroke that converts to 0 pixels makes
		// createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(width, space, Bitmap.Config.ARGB_8888);
		TextPaint p = new TextPaint();
		p.setStrokeWidth(space);
		p.setAntiAlias(true);
		Canvas canvas = new Canvas(bitmap);
		// The line runs along y = space/2, for example 1 for a 3-pixel stroke, in the default
		// black paint colour.
		canvas.drawLine(0, space / 2, width, space / 2, p);
		return bitmap;
	}
}

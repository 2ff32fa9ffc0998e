/*
 * Draws a frame element. drawPreView converts size, position and stroke to pixels, builds the
 * shape with getFrame, rotates it if rate is nonzero, draws it and recycles it. Shape, fill and
 * corner radius come from the inherited line fields.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zenvania.app.uitls.Dimension;

/**
 * 框控件
 * 
 */
public class FrameTypeEntity extends LineTypeEntity {
	/**
	 * 绘制
	 */
	@Override
	public void drawPreView(Canvas canvas , String data) {
		int width = Dimension.mm2px_PHONE(this.tempWidth);
		int height = Dimension.mm2px_PHONE(this.tempHeight);
		int left = Dimension.mm2px_PHONE(this.RectLabelLeft);
		int top = Dimension.mm2px_PHONE(this.RectLabelTop);
		int lineW = Dimension.mm2px_PHONE(this.lineStrokeWidth);
		Bitmap returnBm = getFrame(width, height, lineW);

		if (this.rate != 0)
			returnBm = setRotate(this.rate, returnBm);
		Paint p = new Paint();
		canvas.drawBitmap(returnBm, left, top, p);
		if (!returnBm.isRecycled())
			returnBm.recycle();
	}

	/**
	 * 生成 方框、圆角框、椭圆框以及圆框
	 * 
	 * @param w
	 *            控件宽度
	 * @param h
	 *            控件高度
	 * @param lineWidth
	 *            线的宽度
	 */
	public Bitmap getFrame(int w, int h, int lineWidth) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(lineWidth);
		paint.setStyle(this.fillRect == 0 ? Paint.Style.STROKE
				: Paint.Style.FILL);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The rectangle is inset by half the stroke so the stroke stays inside the bitmap: w=100
		// and lineWidth=4 give edges at 2 and 98.
		RectF rectF = new RectF(lineWidth / 2, lineWidth / 2, w - lineWidth / 2,
				h - lineWidth / 2);
		// lineType 0 draws a rectangle, 1 a rounded rectangle, 2 an oval and 3 a circle. Other
		// values leave the bitmap transparent.
		if (this.lineType == 0)
			canvas.drawRect(rectF, paint);
		if (this.lineType == 1) {
			canvas.drawRoundRect(rectF, this.rectRound, this.rectRound, paint);
		}
		if (this.lineType == 2)
			canvas.drawOval(rectF, paint);
		if (this.lineType == 3) {
			float cx = w / 2f;
			float cy = h / 2f;
			// The radius is half the shorter side, so a 100x60 bitmap gives radius 30 at (50,30).
			float radius = w > h ? h / 2f : w / 2f;
			canvas.drawCircle(cx, cy, radius, paint);
		}
		return bitmap;
	}
}

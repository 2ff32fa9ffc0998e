/*
 * Draws a horizontal solid or dashed line into a bitmap sized to the element, then rotates it.
 * init renders tempimg and calls rate; rate rotates from tempimg and swaps the box for quarter
 * turns; zoom changes one dimension chosen by isscale and re-runs init so the line is redrawn at
 * the new size. draw places two handles over the same spots that isscale tests.
 */
package com.zenvania.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class LineElement extends Element {

	// 0实线 1虚线
	public int lineType = 1;
	// 虚线间距
	public float lineSpace = 10;

	public LineElement(Context context, float w, float h) {
		super(context);
		Title = "线属性";
		type = 6;
		this.width = w;
		// The box is twice the given height and init strokes a quarter of that, so h 10 gives a
		// 20-high box and a 5-wide stroke.
		this.height = h * 2;
		init();
	}

	Bitmap tempimg;
	Bitmap img;

	@Override
	public void init() {
		super.init();
		float tw = this.width;
		float th = this.height;
		// At 90 or 270 rate has already swapped width and height, so the bitmap is drawn unrotated
		// and rotating it restores the box shape.
		if (rate == 90 || rate == 270) {
			tw = this.height;
			th = this.width;
		}

		// Truncated sizes must stay at least 1 or createBitmap throws; zoom clamps the side it
		// changes to at least 50.
		Bitmap img = Bitmap.createBitmap((int) tw, (int) th,
				Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(img);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		p.setStrokeWidth(th / 4);
		p.setStyle(Style.FILL);
		if (lineType == 1) {
			// Dash and gap are both lineSpace long, with a phase offset of 1.
			PathEffect effects = new DashPathEffect(new float[] { lineSpace,
					lineSpace, lineSpace, lineSpace }, 1);

			p.setPathEffect(effects);
		}
		float y = th / 2;

		tempCanvas.drawLine(0, y, tw, y, p);

		tempimg = img;
		rate(rate);
	}

	@Override
	public void rate(int v) {

		img = tempimg;

		Matrix matrix = new Matrix();
		// 按指定的度数v进行旋转
		matrix.setRotate(v, img.getWidth() / 2, img.getHeight() / 2);

		img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), // 宽度、高度
				matrix, true);

		int tRote = Math.abs(v - rate);
		if (tRote != 0) {
			if (tRote == 90 || tRote == 270) {
				PointF p = new PointF(left + width / 2, top + height / 2);
				float t = width;
				width = height;
				height = t;
				left = p.x - width / 2;
				top = p.y - height / 2;
			}
		}

		rate = v;

		// 处理其他被选中的
		rateOtherSelected(v);
	}

	// 缩放
	@Override
	public void zoom(float v, float vh, float PaperWidth, float PaperHeight) {
		super.zoom(v, vh, PaperWidth, PaperHeight);

		// zoomdirect comes from the last isscale hit: 0 changes only width by v, 1 only height by
		// vh.
		if (zoomdirect == 0) {
			width += v;

			if (this.width <= 50) {
				this.width = 50;
			} else if (this.left + this.width + 10 >= PaperWidth) {
				this.width -= v;
				return;
			}
		} else {

			height += vh;
			if (this.height <= 50) {
				this.height = 50;
			} else if (this.top + this.height + 10 >= PaperHeight) {
				this.height -= vh;
				return;
			}
		}

		// Redrawing at the new size keeps dashes at their pixel length instead of stretching them.
		init();

		// 处理其他被选中的
		zoomOtherSelected(v, vh);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
		RectF dst = new RectF(left, top, left + width, top + height);
		canvas.drawBitmap(img, src, dst, null);

		if (isselected && isLock == 0) {
			float l = left + width - puhBitmap.getWidth() / 2;
			float t = top + height / 2 - puhBitmap.getHeight() / 2;
			float r = left + width + puhBitmap.getWidth() / 2;
			float b = top + height / 2 + puhBitmap.getHeight() / 2;
			Rect dpu = new Rect(0, 0, puhBitmap.getWidth(),
					puhBitmap.getHeight());
			RectF dsc = new RectF(l, t, r, b);
			canvas.drawBitmap(puhBitmap, dpu, dsc, null);

			l = left + width / 2 - puvBitmap.getWidth() / 2;
			t = top + height - puvBitmap.getHeight() / 2;
			r = left + width / 2 + puvBitmap.getWidth() / 2;
			b = top + height + puvBitmap.getHeight() / 2;
			Rect dpu1 = new Rect(0, 0, puvBitmap.getWidth(),
					puvBitmap.getHeight());
			RectF dsc1 = new RectF(l, t, r, b);
			canvas.drawBitmap(puvBitmap, dpu1, dsc1, null);
		}
	}

	@Override
	public Element isscale(float x, float y) {
		// Both hit zones are squares of side 4*scaleImageWidth, centred on the right-edge midpoint
		// and the bottom-edge midpoint; the right one is tested first, and missing both returns
		// null.
		float l = left + width - scaleImageWidth * 2;
		float t = top + height / 2 - scaleImageWidth * 2;
		float r = left + width + scaleImageWidth * 2;
		float b = top + height / 2 + scaleImageWidth * 2;
		RectF rSscale = new RectF(l, t, r, b);
		if (x >= rSscale.left && x <= rSscale.right) {
			if (y >= rSscale.top && y <= rSscale.bottom) {
				zoomdirect = 0;
				return this;
			}
		}

		l = left + width / 2 - scaleImageWidth * 2;
		t = top + height - scaleImageWidth * 2;
		r = left + width / 2 + scaleImageWidth * 2;
		b = top + height + scaleImageWidth * 2;
		RectF rSscale1 = new RectF(l, t, r, b);
		if (x >= rSscale1.left && x <= rSscale1.right) {
			if (y >= rSscale1.top && y <= rSscale1.bottom) {
				zoomdirect = 1;
				return this;
			}
		}
		return null;
	}
}

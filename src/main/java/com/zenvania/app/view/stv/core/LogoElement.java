/*
 * Holds a logo bitmap sized to its own pixels, optionally reduced to pure black and white and
 * redrawn rotated. tempBitmap keeps the source; rate rebuilds img from it on each call and swaps
 * the box for quarter turns; zoom resizes at a fixed aspect ratio inside the paper; draw stretches
 * img into the box.
 */
package com.zenvania.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

public class LogoElement extends Element {

	private static final long serialVersionUID = -8982600397734844199L;

	public Bitmap img = null;
	public Bitmap tempBitmap;
	public int isblack = 0;
	public int isscale = 1;
	public int grayYZ = 100;
	public String imageUrlString;

	public LogoElement(Context context, Bitmap img) {
		super(context);
		Title = "Logo属性";
		type = 8;
		this.img = img;
		this.tempBitmap = img;
		// The box starts at the bitmap's pixel size, so img must be non-null.
		this.width = img.getWidth();
		this.height = img.getHeight();
		init();
	}

	// 转换为黑白
	Bitmap convertToBMW(Bitmap img, int wid, int hei, int YZ) {
		int width = img.getWidth(); // 获取位图的宽
		int height = img.getHeight(); // 获取位图的高
		int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组
		/* 给定像素值 */
		img.getPixels(pixels, 0, width, 0, 0, width, height);
		int alpha = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int color = pixels[width * i + j];
				// The signed shift keeps the alpha byte: 0xFF gives -1, and shifting left by 24
				// restores 0xFF000000.
				alpha = (color & 0xFF000000) >> 24;
				int red = ((color & 0x00FF0000) >> 16);
				int green = ((color & 0x0000FF00) >> 8);
				int blue = (color & 0x000000FF);
				red = red > YZ ? 255 : 0;
				green = green > YZ ? 255 : 0;
				blue = blue > YZ ? 255 : 0;

				// After thresholding, a pixel stays white only if it is opaque and all three
				// channels exceed YZ; everything else, transparent pixels included, becomes opaque
				// black. Example with YZ 100: an opaque pixel with red 200, green 120, blue 90
				// turns black.
				int grayColor = (alpha << 24 | red << 16 | green << 8 | blue);
				pixels[width * i + j] = grayColor;
				// 只有不透明的纯白保持白色，其余一律变为黑色
				if (pixels[width * i + j] == 0xffffffff)
					pixels[width * i + j] = 0xffffffff;
				else
					pixels[width * i + j] = 0xff000000;
			}
		}
		Bitmap newBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		newBitmap = ThumbnailUtils.extractThumbnail(newBitmap, wid, hei); // 设置位图的宽高
		return newBitmap;
	}

	@Override
	public void init() {
		super.init();
		rate(rate);
	}

	@Override
	public void rate(int v) {

		// Starting from tempBitmap keeps conversion and rotation from stacking; the old rate is
		// compared before it is replaced, so only 90 or 270 changes swap width and height around
		// the centre.
		img = tempBitmap;
		if (isblack == 1) {
			int y = img.getHeight();
			int x = img.getWidth();
			img = convertToBMW(img, x, y, this.grayYZ);
		}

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
		if (isscale == 0)
			return;
		super.zoom(v, vh, PaperWidth, PaperHeight);
		int temprate = rate;

		// These checks run before any change, so once the box is within 10 of the right or bottom
		// paper edge no zoom happens, shrinking included.
		if (this.left + this.width + 10 >= PaperWidth) {
			return;
		}
		if (this.top + this.height + 10 >= PaperHeight) {
			return;
		}
		float vhz = 0;
		// vhz keeps the aspect ratio: 100x50 with v 10 adds 5 to the height.
		vhz += v / width * height;

		height += vhz;
		width += v;

		if (this.width <= 50) {
			this.height = this.height / this.width * 50;
			this.width = 50;
		} else {
			if (this.left + this.width + 10 >= PaperWidth) {
				height -= vhz;
				this.width -= v;
				return;
			}
			if (height <= 50) {
				this.width = this.width / this.height * 50;
				this.height = 50;
			} else if (this.top + this.height + 10 >= PaperHeight) {
				height -= vhz;
				this.width -= v;
				return;
			}
		}

		// 处理其他被选中的
		zoomOtherSelected(v, vh);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect src = new Rect(0, 0, img.getWidth(), img.getHeight());
		// 缩放后的图形的绘制区域
		RectF dst = new RectF(left, top, left + width, top + height);
		canvas.drawBitmap(img, src, dst, null);
		// The handle is a square of side 2*scaleImageWidth+50 centred on the bottom-right corner,
		// shown only when the logo is resizable and unlocked.
		if (isselected && isscale == 1 && isLock == 0) {
			RectF dsc = new RectF(left + width - scaleImageWidth - 25, top
					+ height - scaleImageWidth - 25, left + width
					+ scaleImageWidth + 25, top + height + scaleImageWidth + 25);
			Rect dpu = new Rect(0, 0, puBitmap.getWidth(), puBitmap.getHeight());
			canvas.drawBitmap(puBitmap, dpu, dsc, null);
		}
	}
}

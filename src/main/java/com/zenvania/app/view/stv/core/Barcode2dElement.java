/*
 * Renders a 2D barcode (QR, Data Matrix or PDF417) as a canvas element. The constructor loads
 * saved defaults, init turns the integer codes into ZXing settings and builds sourceImage through
 * B2d, then rate makes the rotated img2d that draw stretches into the element box. rate always
 * works from sourceImage, so init must succeed before rate or draw have anything to use.
 */
package com.zenvania.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zenvania.app.attributes.Barcode2dAttriutes;
import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.view.stv.tool.B2d;

public class Barcode2dElement extends Element {
	
	private static final long serialVersionUID = -4408832763855531282L;
	Bitmap img2d = null;
	Bitmap sourceImage = null;
	public int texttype = 0;

	public Barcode2dElement(Context context, String content, float x, float y,
			float width, float height) {
		super(context);
		
		_context = context;
		Title = "二维码属性";

		type = 3;
		_content = content;
		left = x;
		top = y;
		this.width = width;
		this.height = height;

		BaseAttributes attr = DetaultLabelInfo.load(_context,
				"attrs_barcode2d");
		if (attr != null) {
			Barcode2dAttriutes att = (Barcode2dAttriutes) attr;
			this.encoding = att.encode;
			this.blankSpace = att.blankSpace;
			this.errorCorrectionLevel = att.errorCorrectionLevel;
		}

	}
	
	@Override
	public void init() {
		BarcodeFormat format = BarcodeFormat.QR_CODE;
		// Unknown barcodeType values keep the QR_CODE set above.
		switch (this.barcodeType) {
		case 0:
			format = BarcodeFormat.QR_CODE;
			break;
		case 1:
			format = BarcodeFormat.DATA_MATRIX;
			break;
		case 2:
			format = BarcodeFormat.PDF_417;
			break;
		default:
			break;
		}
		String encode = "utf-8";
		// Only codes 2 and 3 change the charset; any other value, including 1, stays "utf-8".
		switch (this.encoding) {
		case 2:
			encode = "gbk";
			break;
		case 3:
			encode = "iso-8859-1";
			break;
		default:
			break;
		}
		ErrorCorrectionLevel level = ErrorCorrectionLevel.H;
		// Code 3 and any unlisted value give Q, so an out-of-range level ends at Q, not the
		// initial H.
		switch (this.errorCorrectionLevel) {
		case 0:
			level = ErrorCorrectionLevel.L;
			break;
		case 1:
			level = ErrorCorrectionLevel.M;
			break;
		case 2:
			level = ErrorCorrectionLevel.H;
			break;
		case 3:
		default:
			level = ErrorCorrectionLevel.Q;
			break;
		}

		// A null result leaves img2d as it was, so draw shows the previous image or, before any
		// success, nothing.
		sourceImage = B2d.create2DImage(_content, (int) width, (int) height,
				format, encode, blankSpace, level);
		if (sourceImage == null)
			return;
		rate(rate);
	}

	@Override
	public void rate(int v) {
		// v is an absolute angle, because each call rotates the unrotated sourceImage, so rate(90)
		// twice still gives 90 degrees; width and height are not swapped here.
		Matrix matrix = new Matrix();
		// 按指定的度数v进行旋转
		matrix.setRotate(v, sourceImage.getWidth() / 2, sourceImage.getHeight() / 2);

		img2d = Bitmap.createBitmap(sourceImage, 0, 0, sourceImage.getWidth(),
				sourceImage.getHeight(), // 宽度、高度
				matrix, true);
		rate = v;

		// 处理其他被选中的
		rateOtherSelected(rate);
	}

	@Override
	public void zoom(float v, float vh, float PaperWidth, float PaperHeight) {
		super.zoom(v, vh, PaperWidth, PaperHeight);

		int temprate = rate;

		// Both sides grow by v. Example: width 100 with v -60 gives 40, clamped to 50; with left
		// 10, width 200, v 20 and PaperWidth 240, 10+220+10 reaches 240, so the growth is undone
		// and zoomOtherSelected is skipped.
		this.width += v;
		this.height += v;

		if (this.width <= 50) {
			this.width = 50;
		} else if (this.left + this.width + 10 >= PaperWidth) {
			this.width -= v;
			this.height -= v;
			return;
		}

		if (this.height <= 50) {
			this.height = 50;
		} else if (this.top + this.height + 10 >= PaperHeight) {
			this.width -= v;
			this.height -= v;
			return;
		}

		zoomOtherSelected(v, vh);
	}

	@Override
	public void draw(Canvas canvas) {

		// Returning before super.draw hides the whole element until init has produced an image.
		if (img2d == null)
			return;
		super.draw(canvas);
		Rect src = new Rect(0, 0, img2d.getWidth(), img2d.getHeight());
		// 缩放后的图形的绘制区域
		RectF dst = new RectF(left, top, left + width, top + height);
		canvas.drawBitmap(img2d, src, dst, null);
		if (isselected && isLock == 0) {
			RectF dsc = new RectF(left + width - scaleImageWidth - 25, top
					+ height - scaleImageWidth - 25, left + width
					+ scaleImageWidth + 25, top + height + scaleImageWidth + 25);
			Rect dpu = new Rect(0, 0, puBitmap.getWidth(), puBitmap.getHeight());
			canvas.drawBitmap(puBitmap, dpu, dsc, null);
		}
	}
}

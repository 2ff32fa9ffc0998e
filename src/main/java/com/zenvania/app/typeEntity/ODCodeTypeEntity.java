/*
 * Draws a Code 128 barcode element with an optional text caption. drawPreView settles on the data
 * and gets a full-size bitmap from getOneDeCode, which combines getPixels and getText, then
 * rotates and draws it. drawLabel2 draws straight onto a rotated canvas for an Element, sizing the
 * bars from the module count that getMatrix returns. getText writes the drawn text width to
 * useWidth, which callers read right after to centre the caption, so it must run before that
 * offset is computed.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.zenvania.app.annotation.LabelAnnotation;
import com.zenvania.app.uitls.Dimension;
import com.zenvania.app.view.stv.core.Element;

import java.util.Hashtable;
import java.util.Map;

public class ODCodeTypeEntity extends BaseTypeEntity {

	@LabelAnnotation(name = "linew", type = "Integer")
	public int linew;
	/**
	 * A textPlace of -1 means no caption, 0 puts the caption below the bars, and any other value
	 * puts it above.
	 */
	@LabelAnnotation(name = "textPlace", type = "Integer")
	public int textPlace;
	@LabelAnnotation(name = "textCellSpace", type = "Integer")
	public int textCellSpace;
	/**
	 * space is the gap between bars and caption, set in the constructor; useWidth is written by
	 * getText.
	 */
	public int space;
	public int useWidth;

	public ODCodeTypeEntity() {
		this.textPlace = -1;
		space = Dimension.mm2px_PHONE(0.5f);
	}

	/**
	 * 绘制
	 */
	@Override
	public void drawPreView(Canvas canvas, String data) {

		//等于空说明是外部添加，需要判断外部传入的数据是否为空
		if (data == null || "".equals(data)){
			//先判断一下数据是不是空的，为空直接return
			if (this._content == null || this._content.equals("")){
				return;
			}
			//将获取的十六进制字符串转换成8859-1字符串
			data = byteStringToString(_content, "ISO-8859-1");
		}

		int rW = Dimension.mm2px_PHONE(this.tempWidth);
		int rH = Dimension.mm2px_PHONE(this.tempHeight);
		int left = Dimension.mm2px_PHONE(this.RectLabelLeft);
		int top = Dimension.mm2px_PHONE(this.RectLabelTop);
		Bitmap returnBm = getOneDeCode(data, rW, rH);
		if (this.rate != 0)
			returnBm = setRotate(this.rate, returnBm);
		// 绘制
		Paint p = new TextPaint();
		canvas.drawBitmap(returnBm, left, top, p);
		if (!returnBm.isRecycled())
			returnBm.recycle();
	}

	public void drawLabel2(Canvas canvas, Element element) {

		int left = (int) element.left;
		int top = (int) element.top;
		int r = element.rate % 360;
		int w = (int) element.width;
		int h = (int) element.height;
		String code = element._content;
		
		// save and restore bracket the translate and rotate, so later drawing on this canvas is
		// unaffected.
		canvas.save();
		// For 90 the origin moves to the top-right corner, for 180 to the bottom-right and for 270
		// to the bottom-left, and then the canvas turns. For 90 and 270, w and h are swapped by
		// XOR so the turned frame still fills the box: a 200x50 element at (10,20) turned 90 draws
		// a 50x200 frame from (210,20).
		if (r != 0) {
			if (r == 90) {
				canvas.translate(left + w, top);
				canvas.rotate(r);
				w = w ^ h;
				h = h ^ w;
				w = w ^ h;
			} else

			if (r == 180) {
				canvas.translate(left + w, top + h);
				canvas.rotate(r);
			} else if (r == 270) {
				canvas.translate(left, top + h);
				canvas.rotate(r);
				w = w ^ h;
				h = h ^ w;
				w = w ^ h;
			}
		} else
			// 默认角度
			canvas.translate(left, top);

		int x = 0;
		int y = 0;
		if (this.textPlace != -1) {
			// Unlike the preview, this caption height converts with mm2px_DEV.
			int textH = Dimension.mm2px_DEV(this.fontSize * 0.3527f);
			int space2 = this.space;
			Bitmap textBitmap = getText(code, w, textH, textH);
			int textOffX = (textBitmap.getWidth() - this.useWidth) / 2;
			boolean textPlaceTop = this.textPlace == 0;
			// The bars get what is left of h. With h=100, textH=20 and space=4, h2 is 76:
			// textPlace 0 puts the bars at 0–76 and the caption at 80, and other values put the
			// caption at 0 and the bars at 24–100.
			int h2 = h - textH - space2;
			canvas.drawBitmap(textBitmap, textOffX, textPlaceTop ? h2 + space2 : 0, new Paint());
			if (!textBitmap.isRecycled())
				textBitmap.recycle();
			y = textPlaceTop ? 0 : textH + space2;
			h = y + h2;
		}

		BitMatrix m = getMatrix(code);
		int len = m.getWidth();
		// A 1x1 encode gives the minimum width, one column per module. Each module then gets w /
		// len pixels, and deltaW centres the bars in what is left over.
		int lineW = w / len;
		// For example, w=300 and len=137 give lineW 2 and deltaW 13. If len exceeds w, lineW is 0
		// and the bars have no width.
		int deltaW = (w - lineW * len) / 2;
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.FILL);
		if (this.textPlace == -1) {
			for (int i = 0; i < len; i++) {
				if (m.get(i, 0)) {
					x = deltaW + i * lineW;
					canvas.drawRect(x, y, x + lineW, h, p);
				}
			}
		} else {
			for (int i = 0; i < len; i++) {
				if (m.get(i, 0)) {
					x = deltaW + i * lineW;
					canvas.drawRect(x, y, x + lineW, h, p);
				}
			}
		}
		canvas.restore();
	}

	/**
	 * 生成 一维码
	 * 
	 * @param data
	 *            条形码数据
	 * @param w
	 *            控件宽度
	 * @param h
	 *            控件高度
	 */
	public Bitmap getOneDeCode(String data, int w, int h) {
		Bitmap textBitmap = null;
		int textWidth = 0;
		int textHeight = 0;
		int textOffX = 0;
		int h2 = h;
		if (this.textPlace != -1) {
			int textH = Dimension.mm2px_PHONE(this.fontSize * 0.3527f);
			int space2 = this.space;
			textHeight = textH;
			h2 = h - textHeight - space2;
			textBitmap = getText(data, w, textH, textH);
			textWidth = textBitmap.getWidth();
			// This centres the caption: with w=300 and useWidth 120, the text starts at x 90.
			textOffX = (textWidth - this.useWidth) / 2;

		}
		Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		int[] result = getPixels(data, w, h2);
		if (this.textPlace == -1)
			bitmap2.setPixels(result, 0, w, 0, 0, w, h);
		else {
			boolean textPlaceTop = this.textPlace == 0;
			// The layout matches drawLabel2: textPlace 0 draws the bars first and the caption
			// space pixels below them, and other values reverse the order.
			int addY = textPlaceTop ? 0 : textHeight + space;
			bitmap2.setPixels(result, 0, w, 0, addY, w, h2);
			Canvas canvas = new Canvas(bitmap2);
			canvas.drawBitmap(textBitmap, textOffX, textPlaceTop ? h2 + space
					: 0, new Paint());
			if (!textBitmap.isRecycled())
				textBitmap.recycle();
		}
		return bitmap2;
	}

	private BitMatrix getMatrix(String data) {
		Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		Code128Writer writer = new Code128Writer();
		BitMatrix m = writer.encode(data, BarcodeFormat.CODE_128, 1, 1, hints);

		return m;
	}

	private int[] getPixels(String data, int w, int h) {
		Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		/** 条码的白边大小 */
		hints.put(EncodeHintType.MARGIN, 0);
		Code128Writer writer = new Code128Writer();
		// Encoding at the target size lets the matrix be copied pixel for pixel into the row-major
		// array at index i*w+j.
		BitMatrix m = writer.encode(data, BarcodeFormat.CODE_128, w, h, hints);
		int[] result = new int[w * h];
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				// Set modules become opaque black. Unset ones get 0xFFFFFF, whose alpha is zero,
				// so the gaps are transparent.
				if (m.get(j, i))
					result[i * w + j] = 0xFF000000;
				else
					result[i * w + j] = 0xFFFFFF;
			}
		}
		return result;
	}

	/**
	 * 截取字符串
	 * 
	 * @param text
	 *            原始字符串
	 * @param maxWidth
	 *            最大宽度
	 * @param bitmapHeight
	 *            bitmap高度
	 * @param textSize
	 */
	public Bitmap getText(String text, int maxWidth, int bitmapHeight,
			int textSize) {
		Bitmap textBitmap = Bitmap.createBitmap(maxWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(textBitmap);
		TextPaint textP = new TextPaint();
		textP.setAntiAlias(true);
		textP.setColor(Color.BLACK);
		textP.setTextSize(textSize);
		textP.setUnderlineText(this.fontUnderline != 0);
		float textWidth = 0;
		if (this.fontBlod != 0 && this.fontItalic != 0)
			textP.setTypeface(Typeface.create(textP.getTypeface(),
					Typeface.BOLD_ITALIC));
		else if (this.fontBlod != 0)
			textP.setTypeface(Typeface.DEFAULT_BOLD);
		else if (this.fontItalic != 0)
			textP.setTypeface(Typeface.create(textP.getTypeface(),
					Typeface.ITALIC));

		// Characters are measured and drawn one at a time, and drawing stops at the first one that
		// would pass maxWidth, so long text is cut rather than scaled. Empty text leaves useWidth
		// at 0.
		for (int i = 0, len = text.length(); i < len; i++) {
			char c = text.charAt(i);
			String sChar = String.valueOf(c);
			float chartOffX = textP.measureText(sChar) + textWidth;
			if (chartOffX <= maxWidth) {
				// The baseline sits 3 pixels above textSize, and both callers pass a bitmap height
				// equal to textSize.
				canvas.drawText(sChar, textWidth, textSize - 3, textP);
				textWidth = chartOffX;
			} else
				break;
		}
		this.useWidth = (int) textWidth;
		return textBitmap;
	}

	@Override
	public void drawLabel(Canvas canvas, String data) {
	}

}

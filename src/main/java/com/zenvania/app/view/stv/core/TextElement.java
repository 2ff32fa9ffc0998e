/*
 * Lays out the element's text into lines, draws them into a bitmap, rotates that bitmap by the
 * element's angle, and lets the user drag a handle to resize it. The constructor loads saved text
 * attributes, sets the font size and an initial width, then calls init. init calls initBitmap,
 * which calls getTextReelHeight to fill drawTextList and the element's extent before drawing each
 * line into tempImg; rate then rotates a copy of tempImg into img. zoom changes the size, then
 * repeats the same build-and-rotate steps, so the text reflows to the new size.
 */
package com.zenvania.app.view.stv.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.zenvania.app.attributes.BaseAttributes;
import com.zenvania.app.attributes.TextAttributes;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.uitls.AppUtil;
import com.zenvania.app.uitls.DetaultLabelInfo;
import com.zenvania.app.view.stv.tool.Global;

/**
 * 文本元素类
 */
public class TextElement extends Element {
	/**
	 * Opaque black in ARGB; initBitmap passes it to the paint.
	 */
	public int fontColor = 0xFF000000;// 文本颜色
	/**
	 * Only 1 wraps. With any other value, getTextReelHeight inserts no line breaks, so every
	 * content line is joined into one line.
	 */
	public int autoBreak = 1;// 是否自动换行
	/**
	 * Any value other than 0 to 3 falls back to left alignment in initBitmap.
	 */
	public int textMode = 0; // 文本模式 0 左对齐，1 中对齐，2 右对齐，3 两端对齐
	// 单个文字宽度,高度
	public float OneTextWidth = 0;
	public float OneTextHeight = 0;

	/**
	 * Values 0, 1 and 2 give a row space of 0, 0.2 or 0.5 of the font height. Any other value
	 * leaves textRowSpace unchanged.
	 */
	public int textRowMode = 0;// 文字行间距模式
	public float textRowSpace = 0;// 文字行间距
	private static final long serialVersionUID = -6414581828298411241L;
	// 绘制文本行数组
	String[] drawTextList;
	/**
	 * Rotated bitmap that draw shows; tempImg keeps the unrotated render so that rotations start
	 * from it.
	 */
	public Bitmap img;
	public Bitmap tempImg;
	public int texttype = 0;// 文本类型

	public TextElement(Context context, String text, float width, float height) {
		super(context);
		this.Title = "文本属性";
		this.type = 1;
		this._content = text;
		this.fontIndex = 20;
		this.height = height;
		// If no saved attributes load, the defaults stay in place, including fontIndex 20.
		BaseAttributes at = DetaultLabelInfo.load(_context,
				"attrs_text");
		if (at != null) {
			TextAttributes ta = (TextAttributes) at;

			this.familyName = ta.fontName.name;
			this.mFontName = ta.fontName;
			// If the font file can't be loaded, or no path is set, the app's global font is used.
			if (!TextUtils.isEmpty(mFontName.fontPath)) {
				try {
					this.typeface = Typeface.createFromFile(mFontName.fontPath);
				} catch (Exception e) {
					this.typeface = AppUtil.globalFont;
				}
			} else {
				this.typeface = AppUtil.globalFont;
			}
			fontIndex = ta.currentSizeIndex;
			this.textMode = ta.textAlign;

			textRowMode = ta.rowCharSpace.mode;
			textCellSpace = ta.fontCharSpace;
		}
		// Must run after the attributes may have changed fontIndex, because the width below uses
		// fontSize.
		setFontSize();
		// The initial width grows with the text length times the font size it is drawn with, once
		// any saved attributes have set fontIndex.
		this.width = width + text.length() * fontSize;
		// Builds the bitmap from the content and size set above.
		init();
	}

	public void setFontSize() {
		// Example: a table entry of 2 with scale 1.5 gives 2 * 8 * 1.5 = 24. fontIndex must be a
		// valid index into Global.fontSize.
		fontSize = Global.fontSize[fontIndex] * 8 * DrawArea.dragView.lb.scale;
	}

	/*
	 * 初始化
	 */
	public void init() {
		super.init();
		initBitmap();
		// The current angle is passed, so rate finds no change and only rotates the bitmap; width
		// and height are not swapped.
		this.img = tempImg;
		this.rate(this.rate);
	}

	// 根据文本生成位图
	public void initBitmap() {
		Paint p = new Paint();
		// 去锯齿
		p.setAntiAlias(true);
		if (this.typeface != null) {
			p.setTypeface(this.typeface);
		}
		p.setTextSize(this.fontSize);
		p.setFakeBoldText(this.fontBlod == 0 ? false : true);
		p.setTextSkewX(this.fontItalic == 0 ? 0 : -0.25f);
		p.setUnderlineText(this.fontUnderline == 0 ? false : true);
		p.setStrikeThruText(this.fontDelete == 0 ? false : true);
		p.setColor(fontColor);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setLinearText(true);
		// 旋转后文字层的高度对应元素的宽度
		if (this.rate != 0 && this.rate != 180) {
			this.width = this.getTextReelHeight(p);
		} else {
			this.height = this.getTextReelHeight(p);
		}
		float w = this.width;
		float h = this.height;
		// At 90 and 270 the bitmap is built in the unrotated orientation, so the element's width
		// and height trade places.
		if (this.rate == 90 || this.rate == 270) {
			float temp = w;
			w = h;
			h = temp;
		}
		// Sizes are truncated to int. Bitmap.createBitmap throws IllegalArgumentException if
		// either size is 0 or less.
		Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		float textTop = 0;
		Paint.FontMetrics fm = p.getFontMetrics();
		float fontHeight = fm.descent - fm.ascent;
		OneTextHeight = fontHeight;
		// Same row-space rule as in getTextReelHeight, so line positions match the height computed
		// there.
		switch (this.textRowMode) {
		case 0:
			this.textRowSpace = 0;
			break;
		case 1:
			this.textRowSpace = fontHeight * 0.2f;
			break;
		case 2:
			this.textRowSpace = fontHeight * 0.5f;
			break;
		}
		// 逐行绘制文本
		String[] textArray = this.drawTextList;
		// Lines move down only when autoBreak is 1; otherwise every line is drawn at the top.
		for (int i = 0; i < textArray.length; i++) {
			if (this.autoBreak == 1) {
				if (i > 0) {
					textTop += fontHeight + this.textRowSpace;
				}
			}
			switch (this.textMode) {
			case 0:
				textalignLeft(0, textTop, fontHeight, textArray[i], p, canvas);
				break;
			case 1:
				textalignCenter(0, textTop, fontHeight, textArray[i], p, canvas);
				break;
			case 2:
				// Italic text is skewed by setTextSkewX, so these modes get an extra argument of
				// 8, and justified mode also starts 4 to the left.
				textalignRight(0, textTop, fontHeight, textArray[i], p, canvas,
						(fontItalic == 1 ? 8 : 0));
				break;
			case 3:
				textalignPP(0 - (fontItalic == 1 ? 4 : 0), textTop, fontHeight,
						textArray[i], p, canvas, (fontItalic == 1 ? 8 : 0));
				break;
			default:
				textalignLeft(0, textTop, fontHeight, textArray[i], p, canvas);
				break;
			}
		}
		// img is not updated here, so callers follow this with rate to refresh the shown bitmap.
		this.tempImg = bitmap;
	}

	/**
	 * 计算文字层的高度
	 * 
	 * @param p
	 *            画笔
	 * @return 文字层的高度
	 */
	float getTextReelHeight(Paint p) {
		float textTop = 0;// 开始高度
		float maxWidth; // 最大的宽度
		float nowWidth = 0; // 当前行的宽度
		// 如果是旋转了90°或270°，则最大宽度和最大高度刚好转过来
		if (this.rate == 90 || this.rate == 270) {
			maxWidth = this.height;
		} else {
			maxWidth = this.width;
		}
		Paint.FontMetrics fm = p.getFontMetrics();
		float fontHeight = fm.descent - fm.ascent;
		OneTextHeight = fontHeight;
		float aw;
		float textWidth;
		// String.split drops trailing empty strings, so trailing newlines add no height.
		String[] letterset = _content.split("\n");
		String newText = "";

		switch (this.textRowMode) {
		case 0:
			this.textRowSpace = 0;
			break;
		case 1:
			this.textRowSpace = fontHeight * 0.2f;
			break;
		case 2:
			this.textRowSpace = fontHeight * 0.5f;
			break;
		}
		// 对文本元素进行处理，生成新的要显示的文本
		for (int i = 0; i < letterset.length; i++) {
			char[] text = letterset[i].toCharArray();
			int len = text.length;
			if (this.autoBreak == 1) {
				if (i > 0) {
					newText += "\n";
					textTop += fontHeight + this.textRowSpace;
				}
			}
			nowWidth = 0;
			for (int j = 0; j < len; j++) {
				String word = String.valueOf(text[j]);
				textWidth = p.measureText(word);
				OneTextWidth = textWidth;
				// 取得文字的范围
				Rect bounds = new Rect();
				p.getTextBounds(word, 0, word.length(), bounds);

				// The break test uses the glyph's bounds, while the running width below adds the
				// full advance.
				aw = bounds.left + bounds.right;
				if (this.autoBreak == 1) {
					// 按文字范围判断是否超出最大宽度，超出则换行
					if (nowWidth + aw + this.textCellSpace > maxWidth) {
						textTop += fontHeight + this.textRowSpace;
						newText += "\n";
						nowWidth = 0;
					}
				}
				nowWidth += textWidth + this.textCellSpace;
				newText += word;
			}
		}
		this.drawTextList = newText.split("\n");
		// Height is the row steps plus one font height. Example: three lines, font height 30, mode
		// 1 (space 6) give 2 * 36 + 30 = 102.
		return textTop + fontHeight;
	}

	/*
	 * @see com.zenvania.app.view.stv.core.Element#rate(int)
	 */
	public void rate(int rate) {
		// Rotation always starts from the unrotated render, so repeated calls never add angles
		// together.
		this.img = this.tempImg;
		Matrix matrix = new Matrix();
		matrix.setRotate(rate, this.img.getWidth() / 2, this.img.getHeight() / 2);
		this.img = Bitmap.createBitmap(this.img, 0, 0, this.img.getWidth(),
				this.img.getHeight(), matrix, true);
		int changeRate;
		// 取绝对值
		changeRate = Math.abs(rate - this.rate);
		if (changeRate != 0) {
			if (changeRate == 90 || changeRate == 270) {
				// 以中心点为基准交换宽高
				PointF p = new PointF(this.left + this.width / 2, this.top
						+ this.height / 2);
				float tempfloat = this.width;
				this.width = this.height;
				this.height = tempfloat;
				this.left = p.x - this.width / 2;
				this.top = p.y - this.height / 2;
			}
		}
		// Stored only after the difference above is worked out from the old angle.
		this.rate = rate;
		// 其他被选中的元素跟着旋转
		this.rateOtherSelected(rate);
	}

	@Override
	public void zoom(float x, float y, float maxX, float maxY) {
		super.zoom(x, y, maxX, maxY);
		// Minimum size of the dragged side. A drag that brings the far edge within 10 of maxX or
		// maxY is undone, and the method returns before re-rendering.
		float maxW = (float) 50;
		switch (this.rate) {
		case 0:
			maxW = 50;
			this.width += x;
			if (this.width <= maxW) {
				this.width = maxW;
			} else {
				if (this.left + this.width + 10 >= maxX) {
					this.width -= x;
					return;
				}
			}
			break;
		// At 180 the handle sits on the left edge, so left moves with the drag and the right edge
		// stays in place.
		case 180:
			maxW = 50;
			this.width -= x;
			this.left += x;
			if (this.width <= maxW) {
				this.width = maxW;
			} else {
				if (this.left + this.width + 10 >= maxX) {
					this.width += x;
					this.left -= x;
					return;
				}
			}
			break;
		// At 90 and 270 the drag changes height, following the vertical handle.
		case 90:
			this.height += y;
			if (this.height <= maxW) {
				this.height = maxW;
			} else {
				if (this.top + this.height + 10 >= maxY) {
					this.height -= y;
					return;
				}
			}
			break;
		case 270:
			this.height -= y;
			this.top += y;
			if (this.height <= maxW) {
				this.height = maxW;
			} else {
				if (this.top + this.height + 10 >= maxY) {
					this.height += y;
					this.top -= y;
					return;
				}
			}
			break;
		default:
			break;
		}

		this.zoomOtherSelected(x, y);
		// Rebuilds the lines for the new size; at 0 or 180 the height follows the new wrap.
		this.initBitmap();
		this.rate(this.rate);
		this.rateOtherSelected(this.rate);

	}

	/*
	 * @see com.zenvania.app.view.stv.core.Element#draw(android.graphics.Canvas)
	 */
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The bitmap is drawn at its own pixel size from left and top, not stretched to width and
		// height.
		Rect src = new Rect(0, 0, this.img.getWidth(), this.img.getHeight());
		RectF dst = new RectF(this.left, this.top, this.left
				+ this.img.getWidth(), this.top + this.img.getHeight());
		canvas.drawBitmap(this.img, src, dst, null);

		float left, top, right, bottom;
		Rect src1;
		RectF dst1;
		// The resize handle shows only while the element is selected and unlocked. It sits at the
		// middle of the right edge at 0, the left edge at 180, the bottom at 90, and the top
		// otherwise.
		if (this.isselected && (isLock == 0)) {
			if (this.rate == 0) {
				left = this.left + this.width - this.puhBitmap.getWidth() / 2;
				top = this.top + this.height / 2 - this.puhBitmap.getHeight()
						/ 2;
				right = this.left + this.width + this.puhBitmap.getWidth() / 2;
				bottom = this.top + this.height / 2 + this.puhBitmap.getHeight()
						/ 2;
				src1 = new Rect(0, 0, this.puhBitmap.getWidth(),
						this.puhBitmap.getHeight());
				dst1 = new RectF(left, top, right, bottom);
				canvas.drawBitmap(this.puhBitmap, src1, dst1, null);
			} else if (this.rate == 180) {
				left = this.left - this.puhBitmap.getWidth() / 2;
				top = this.top + this.height / 2 - this.puhBitmap.getHeight()
						/ 2;
				right = this.left + this.puhBitmap.getWidth() / 2;
				bottom = this.top + this.height / 2 + this.puhBitmap.getHeight()
						/ 2;
				src1 = new Rect(0, 0, this.puhBitmap.getWidth(),
						this.puhBitmap.getHeight());
				dst1 = new RectF(left, top, right, bottom);
				canvas.drawBitmap(this.puhBitmap, src1, dst1, null);
			} else if (this.rate == 90) {
				left = this.left + this.width / 2 - this.puvBitmap.getWidth()
						/ 2;
				top = this.top + this.height - this.puvBitmap.getHeight() / 2;
				right = this.left + this.width / 2 + this.puvBitmap.getWidth()
						/ 2;
				bottom = this.top + this.height + this.puvBitmap.getHeight()
						/ 2;
				src1 = new Rect(0, 0, this.puvBitmap.getWidth(),
						this.puvBitmap.getHeight());
				dst1 = new RectF(left, top, right, bottom);
				canvas.drawBitmap(this.puvBitmap, src1, dst1, null);
			} else {
				left = this.left + this.width / 2 - this.puvBitmap.getWidth()
						/ 2;
				top = this.top - this.puvBitmap.getHeight() / 2;
				right = this.left + this.width / 2 + this.puvBitmap.getWidth()
						/ 2;
				bottom = this.top + this.puvBitmap.getHeight() / 2;
				src1 = new Rect(0, 0, this.puvBitmap.getWidth(),
						this.puvBitmap.getHeight());
				dst1 = new RectF(left, top, right, bottom);
				canvas.drawBitmap(this.puvBitmap, src1, dst1, null);
			}
		}

	}

	@Override
	public Element isscale(float x, float y) {
		// Hit area is a square of side 4 * scaleImageWidth, centred on the same handle point that
		// draw uses. Example: a value of 10 accepts touches within 20 of that point. Returns this
		// on a hit and null otherwise.
		float left, top, right, bottom;
		if (this.rate == 0) {
			left = this.left + this.width - this.scaleImageWidth * 2;
			top = this.top + this.height / 2 - this.scaleImageWidth * 2;
			right = this.left + this.width + this.scaleImageWidth * 2;
			bottom = this.top + this.height / 2 + this.scaleImageWidth * 2;

		} else if (this.rate == 180) {
			left = this.left - this.scaleImageWidth * 2;
			top = this.top + this.height / 2 - this.scaleImageWidth * 2;
			right = this.left + this.scaleImageWidth * 2;
			bottom = this.top + this.height / 2 + this.scaleImageWidth * 2;
		} else if (this.rate == 90) {
			left = this.left + this.width / 2 - this.scaleImageWidth * 2;
			top = this.top + this.height - this.scaleImageWidth * 2;
			right = this.left + this.width / 2 + this.scaleImageWidth * 2;
			bottom = this.top + this.height + this.scaleImageWidth * 2;
		} else {
			left = this.left + this.width / 2 - this.scaleImageWidth * 2;
			top = this.top - this.scaleImageWidth * 2;
			right = this.left + this.width / 2 + this.scaleImageWidth * 2;
			bottom = this.top + this.scaleImageWidth * 2;
		}
		RectF check = new RectF(left, top, right, bottom);
		if (x >= check.left && x <= check.right && y >= check.top
				&& y <= check.bottom) {
			return this;
		} else {
			return null;
		}

	}
}

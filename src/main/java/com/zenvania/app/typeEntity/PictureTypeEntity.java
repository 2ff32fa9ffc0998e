/*
 * Draws an image element. drawPreView Base64-decodes _content into a bitmap, rotates it if rate is
 * nonzero, and stretches the whole image into a box at RectLabelLeft/RectLabelTop sized from
 * tempWidth and tempHeight. A null _content draws nothing, and drawLabel is empty.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Base64;

import com.zenvania.app.annotation.LabelAnnotation;
import com.zenvania.app.uitls.BitmapUtils;
import com.zenvania.app.uitls.Dimension;

/**
 * 图片控件
 * 
 */
public class PictureTypeEntity extends BaseTypeEntity {

	@LabelAnnotation(name = "imageUrlString", type = "String")
	public String imageUrlString;

	/**
	 * 绘制
	 */
	@Override
	public void drawPreView(Canvas canvas, String data) {
		Paint paint;
		if (this._content == null)
			return;
		paint = new Paint();
		Bitmap returnBm = null;
		/** 转换成字节数组 **/
		byte[] fileBytes = Base64.decode(this._content, Base64.DEFAULT);
		returnBm = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
		
		// 设置旋转角度
		if (this.rate != 0)
			returnBm = this.setRotate(this.rate, returnBm);
		BitmapUtils.saveBitmap(returnBm, "/111111.png");
		int rW = Dimension.mm2px_PHONE(this.tempWidth);
		int rH = Dimension.mm2px_PHONE(this.tempHeight);
		
		// The box is given unrotated, so for 90 or 270 its sides are swapped by XOR: 200 wide and
		// 100 tall becomes 100 wide and 200 tall to fit the turned image.
		if(90f == rate || 270f == rate){
			rW = rW ^ rH;
			rH = rW ^ rH;
			rW = rW ^ rH;
		}
		
		int left = Dimension.mm2px_PHONE(this.RectLabelLeft);
		int top = Dimension.mm2px_PHONE(this.RectLabelTop);
		Rect srcRect = new Rect(0, 0, returnBm.getWidth(), returnBm.getHeight());
		Rect dstRect = new Rect(left, top, left + rW, top + rH);
		canvas.drawBitmap(returnBm, srcRect, dstRect, paint);
		if (!returnBm.isRecycled())
			returnBm.recycle();
	}

	/**
	 * 绘制 不实现
	 */
	@Override
	public void drawLabel(Canvas canvas, String data) {
	}

}

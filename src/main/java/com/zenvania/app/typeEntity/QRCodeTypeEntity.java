/*
 * Renders QR codes onto an Android canvas with the ZXing encoder, in two ways. drawPreView
 * converts the element's millimetre fields to phone pixels and asks getQRcodeBitmap for a bitmap
 * with a transparent background and trimmed blank border. It then rotates that bitmap if needed
 * and stretches it into the target rect. drawLabel2 instead encodes at minimum size and paints
 * each dark module as a filled square on a translated and rotated canvas, restoring the canvas
 * afterwards. updateBit crops a bit matrix to its dark area and pads it with a fixed margin.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvania.app.uitls.Dimension;
import com.zenvania.app.view.stv.core.Element;

import java.util.Hashtable;

public class QRCodeTypeEntity extends BaseTypeEntity {
	@Override
	public void drawPreView(Canvas canvas, String content) {
		// An empty argument falls back to the stored _content, decoded as UTF-8; when both are
		// empty nothing is drawn.
		if(content==null||"".equals(content)){
			if(_content!=null&&!_content.equals("")){
			      content = byteStringToString(_content, "UTF-8");
			}else{
				 return;
		     }
		}
		Paint paint = new Paint(); 
        paint.setAntiAlias(true);
        int width = Dimension.mm2px_PHONE(this.tempWidth);
        int height = Dimension.mm2px_PHONE(this.tempHeight);
        int left = Dimension.mm2px_PHONE(RectLabelLeft);
        int top = Dimension.mm2px_PHONE(RectLabelTop);
        Bitmap bitmap = this.getQRcodeBitmap(content, width, height);
        // Rotation happens after encoding, so a rotated bitmap is still stretched into the
        // unrotated width-by-height destination below.
        if(this.rate != 0.0f){
        	bitmap = setRotate(this.rate, bitmap);
        }
		// The destination rect starts at left and top and spans width and height.
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(left,  top, left + width, top + height), paint);
		// The bitmap is created for this one draw, so it is released right after drawing.
		if(!bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	@Override
	public void drawLabel(Canvas canvas, String content) {
	}
	public void drawLabel2(Canvas canvas,Element element) {
		// Element positions and sizes are divided by the element's scale to get canvas units.
		int x = (int)(element.left / element.scale);
		int y = (int)(element.top / element.scale);
		int oritation = element.rate;
		int width = (int)(element.width / element.scale);
		int height = (int)(element.height / element.scale);
		String _content = element._content;
		canvas.save();
		// Translating to the corner that becomes the top-left after rotation lets the modules
		// below be drawn from (0,0); for 90 and 270 the XOR swaps exchange width and height to
		// match the turned axes.
		switch (oritation) {
		case 0:
			canvas.translate(x,y);
			break;
		case 90:
			canvas.translate(x+width,y);
			canvas.rotate(oritation);
			width^=height;
			height^=width;
			width^=height;
			break;
		case 180:
			canvas.translate(x+width,y+height);
			canvas.rotate(oritation);
			break;
		case 270:
			canvas.translate(x, y+height);
			canvas.rotate(oritation);
			width^=height;
			height^=width;
			width^=height;
			break;
		}
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		QRCodeWriter writer = new QRCodeWriter();
		BitMatrix source;
		try {
			// Asking for a 1x1 size with zero margin yields the bare module grid, one bit per
			// module.
			source = writer.encode(_content, BarcodeFormat.QR_CODE, 1, 1, hints);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
		int srcWidth = source.getWidth();
		int srcHeight = source.getHeight();
		// Modules are square, so only width sets their size: width 210 and a 21-module code give
		// 10-unit squares.
		float eachWidth = (float)width/srcWidth;
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		float left = 0;
		float top = 0;
		float right;
		float bottom;
		for(int rows = 0; rows < srcHeight; rows++){
			for(int cols = 0; cols < srcWidth; cols++){
				if(source.get(cols, rows)){
					left = cols * eachWidth + 0;
					top = rows * eachWidth + 0;
					right = left + eachWidth;
					bottom = top + eachWidth;
					canvas.drawRect(left, top, right, bottom, paint);
				}
			}
		}
		canvas.restore();
	}
	/**
	 * 获取生成二维码图片
	 * @param content 要生成的内容
	 * @param width 生成二维码宽度
	 * @param height 生成二维码高度
	 * @return Bitmap
	 */
	public Bitmap getQRcodeBitmap(String content, int width, int height){
		// Encoding values 0, 1 and 2 pick a charset name; any other value leaves it empty, so no
		// charset hint is set.
		String _encoding = "";
		_encoding = encoding == 0 ? "UTF-8" : _encoding;
		_encoding = encoding == 1 ? "GBK" : _encoding;
		_encoding = encoding == 2 ? "IOS-8" : _encoding;
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		if (!_encoding.isEmpty()) {
			hints.put(EncodeHintType.CHARACTER_SET, _encoding);
		}
		hints.put(EncodeHintType.MARGIN, 0);
		// Codes 2 and 3 map to H and Q respectively; any other value adds no error correction
		// hint.
		switch (errorCorrectionLevel) {
		case 0:
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			break;
		case 1:
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
			break;
		case 2:
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			break;
		case 3:
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
			break;
		}
		QRCodeWriter writer = new QRCodeWriter();
		// The hints built above set the charset, margin and error correction.
		BitMatrix matrix;
		try {
			matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
		// Dark modules become opaque black and the rest fully transparent, so the label shows
		// through; the first dark pixel in row-major order is recorded as the crop origin.
		int[] pixels = new int[width * height];  
		boolean isBlack = false;
		int left = 0;
		int top = 0;
		
        for (int y = 0; y < height; y++) {  
            for (int x = 0; x < width; x++) {
            	if (matrix.get(x, y)) {
            		if( ! isBlack ){
        				isBlack = true;
        				top = y;
        				left = x;
            		}
                    pixels[y * width + x] = 0xff000000;
    			} else {
                    pixels[y * width + x] = 0x00ffffff;
    			}
            }  
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
        // 按第一个黑点的位置裁掉四周留白
        int moveWidth = left - 0 ;
        int moveHeight = top - 0;
        // The same offset is removed from both sides of each axis: a 200x200 bitmap whose first
        // dark pixel is at (12, 12) becomes the 176x176 region starting at (12, 12). No crop
        // happens when the first dark pixel is in column 0.
        if(moveWidth > 0 ){
        	if( moveWidth >= 0 && moveHeight >= 0 )
        	bitmap = Bitmap.createBitmap(bitmap, moveWidth, moveHeight, width - moveWidth * 2, height - moveHeight * 2);
        }
        return bitmap;
	}
	
	/**
	 * Returns a new matrix holding only the dark area of matrix plus margin empty modules on every
	 * side; getEnclosingRectangle gives left, top, width and height. For example, rect {4, 4, 21,
	 * 21} and margin 2 give a 25x25 matrix with source bit (4, 4) placed at (2, 2).
	 */
	BitMatrix updateBit(BitMatrix matrix, int margin){
      int tempM = margin * 2;
      int[] rec = matrix.getEnclosingRectangle();
      int resWidth = rec[2] + tempM;
      int resHeight = rec[3] + tempM;
      BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
      resMatrix.clear();
      for( int i = margin; i < resWidth - margin; i++){
      	for( int j = margin; j < resHeight - margin; j++){
      		if( matrix.get(i - margin + rec[0], j - margin + rec[1])){
      			resMatrix.set(i, j);
      		}
      	}
      }
      return resMatrix;
	}
}

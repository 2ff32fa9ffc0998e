/*
 * Abstract base for label elements. It holds the public state that every element type shares:
 * position, size, rotation, selection-box corners, caption font flags and barcode options, each
 * tagged with a LabelAnnotation giving a name and a value type. Subclasses draw themselves in
 * drawPreView and drawLabel, mostly from tempWidth, tempHeight, RectLabelLeft and RectLabelTop,
 * and call setRotate when rate is nonzero. byteStringToString turns a comma-separated list of hex
 * bytes, as held in _content, into text.
 */
package com.zenvania.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.zenvania.app.annotation.LabelAnnotation;

import java.io.UnsupportedEncodingException;

public abstract class BaseTypeEntity {
	@LabelAnnotation(name = "id", type = "String")
	public String id;
	@LabelAnnotation(name = "_content", type = "String")
	public String _content;
	@LabelAnnotation(name = "width", type = "Float")
	public float width;// 控件宽度

	@LabelAnnotation(name = "height", type = "Float")
	public float height;// 控件高度

	@LabelAnnotation(name = "scale", type = "Float")
	public float scale;// 宽/高的比例
	@LabelAnnotation(name = "type", type = "Integer")
	public int type;
	@LabelAnnotation(name = "top", type = "Float")
	public float top;// 控件上边的坐标
	@LabelAnnotation(name = "left", type = "Float")
	public float left;// 控件左边的坐标

	/**
	 * 绘制
	 */
	public abstract void drawPreView(Canvas canvas, String data);

	/**
	 * 打印
	 *
	 */
	public abstract void drawLabel(Canvas canvas, String data);

	/**
	 * 设置旋转角度后返回的Bitmap
	 * 
	 * @param b
	 *            旋转的角度
	 * @param bitmap
	 */
	public Bitmap setRotate(float b, Bitmap bitmap) {
		Matrix m = new Matrix();
		int iw = bitmap.getWidth();
		int ih = bitmap.getHeight();
		// The pivot is the bitmap centre, found by integer division, so a 101-pixel width puts it
		// at 50.
		m.setRotate(b, iw / 2, ih / 2);// 设置旋转角度及旋转点
		// The result is the bounding box of the rotated image, so a 200x50 bitmap turned 90
		// degrees comes back 50x200.
		Bitmap returnBm = Bitmap.createBitmap(bitmap, 0, 0, iw, ih, m, true);// 创建旋转后的Bitmap
		// The input bitmap is recycled, so callers must keep only the returned bitmap. The callers
		// here reassign their variable to the result and call this only when rate is nonzero.
		if (!bitmap.isRecycled())
			bitmap.recycle();
		return returnBm;
	}

	/**
	 * 旋转角度
	 */
	@LabelAnnotation(name = "rate", type = "Float")
	public float rate;
	/**
	 * 点击了控件
	 */
	@LabelAnnotation(name = "isclicked", type = "String")
	public String isclicked;

	/**
	 * 选中了控件
	 */
	@LabelAnnotation(name = "isselected", type = "String")
	public String isselected;

	/**
	 * 在移动模式下
	 */
	@LabelAnnotation(name = "ismoving", type = "String")
	public String ismoving;
	/****** 控件选中后的选择框坐标值 ********/
	@LabelAnnotation(name = "LtSelectRectLeft", type = "Float")
	public float LtSelectRectLeft;// 左上产生的边框左坐标
	@LabelAnnotation(name = "LtSelectRectTop", type = "Float")
	public float LtSelectRectTop;// 左上产生的边框上坐标
	@LabelAnnotation(name = "LtSelectRectRight", type = "Float")
	public float LtSelectRectRight;// 左上边框右坐标
	@LabelAnnotation(name = "LtSelectRectBottom", type = "Float")
	public float LtSelectRectBottom;// 左上边框下坐标

	@LabelAnnotation(name = "RtSelectRectLeft", type = "Float")
	public float RtSelectRectLeft;// 右上边框左坐标
	@LabelAnnotation(name = "RtSelectRectTop", type = "Float")
	public float RtSelectRectTop;// 右上边框上坐标
	@LabelAnnotation(name = "RtSelectRectRight", type = "Float")
	public float RtSelectRectRight;// 右上边框右坐标
	@LabelAnnotation(name = "RtSelectRectBottom", type = "Float")
	public float RtSelectRectBottom;// 右上边框下坐标

	@LabelAnnotation(name = "RbSelectRectLeft", type = "Float")
	public float RbSelectRectLeft;// 右下产生的边框左坐标
	@LabelAnnotation(name = "RbSelectRectTop", type = "Float")
	public float RbSelectRectTop;// 右下产生的边框上坐标
	@LabelAnnotation(name = "RbSelectRectRight", type = "Float")
	public float RbSelectRectRight;// 右下边框右坐标
	@LabelAnnotation(name = "RbSelectRectBottom", type = "Float")
	public float RbSelectRectBottom;// 右下边框下坐标

	@LabelAnnotation(name = "LbSelectRectLeft", type = "Float")
	public float LbSelectRectLeft;// 左下边框左坐标
	@LabelAnnotation(name = "LbSelectRectBottom", type = "Float")
	public float LbSelectRectBottom;// 左下边框下坐标
	@LabelAnnotation(name = "LbelectRectRight", type = "Float")
	public float LbelectRectRight;// 左下边框右坐标
	@LabelAnnotation(name = "LbelectRectTop", type = "Float")
	public float LbelectRectTop;// 左下边框上坐标

	@LabelAnnotation(name = "barcodeType", type = "Integer")
	public int barcodeType;// 一维码样式
	@LabelAnnotation(name = "encoding", type = "Integer")
	public int encoding;// 二维码编码
	@LabelAnnotation(name = "errorCorrectionLevel", type = "Integer")
	public int errorCorrectionLevel;

	@LabelAnnotation(name = "Title", type = "String")
	public String Title;// 控件名称
	/**
	 * The drawPreView methods convert these, with tempWidth and tempHeight, through
	 * Dimension.mm2px_PHONE to place and size the drawn bitmap.
	 */
	@LabelAnnotation(name = "RectLabelTop", type = "Float")
	public float RectLabelTop;// 控件真实的上边的坐标
	@LabelAnnotation(name = "RectLabelLeft", type = "Float")
	public float RectLabelLeft;// 控件真实的左边的坐标
	@LabelAnnotation(name = "fontSize", type = "Float")
	public float fontSize;
	@LabelAnnotation(name = "fontWidthScale", type = "Float")
	public float fontWidthScale;
	/**
	 * This is the one field here whose annotation name, blankSpace, differs from its field name.
	 */
	@LabelAnnotation(name = "blankSpace", type = "Float")
	public float blankSpaceWidth;
	@LabelAnnotation(name = "fontIndex", type = "Integer")
	public int fontIndex;
	/**
	 * getText in the barcode class treats any nonzero value in these style flags as on.
	 */
	@LabelAnnotation(name = "fontBlod", type = "Integer")
	public int fontBlod;
	@LabelAnnotation(name = "fontUnderline", type = "Integer")
	public int fontUnderline;

	@LabelAnnotation(name = "fontItalic", type = "Integer")
	public int fontItalic;
	@LabelAnnotation(name = "dataSourceColName", type = "String")
	public String dataSourceColName;
	@LabelAnnotation(name = "dataSourceColIndex", type = "Integer")
	public int dataSourceColIndex;
	@LabelAnnotation(name = "tempWidth", type = "Float")
	public float tempWidth;
	@LabelAnnotation(name = "tempHeight", type = "Float")
	public float tempHeight;
	@LabelAnnotation(name = "isPrinter", type = "String")
	public String isPrinter;
	@LabelAnnotation(name = "barckgroundTransparency", type = "Integer")
	public int barckgroundTransparency;
	@LabelAnnotation(name = "img1d", type = "String")
	public String img1d;
	@LabelAnnotation(name = "isLock", type = "String")/*电子锁定控件*/
	public String isLock;
	@LabelAnnotation(name = "rfidisLock", type = "String")/*rfid锁定控件*/
	public String rfidisLock;
	@LabelAnnotation(name = "iszoom", type = "String")
	public String iszoom;
	@LabelAnnotation(name = "zoomdirect", type = "Integer")
	public int zoomdirect;

	/**
	 * 将逗号分隔的十六进制字节串按指定编码转换成字符串
	 */
	public String byteStringToString(String costomStr, String encoding){
		String finalStr = null;
		// A null input throws NullPointerException and a token that is not hex throws
		// NumberFormatException; neither is caught here.
		try {
			// Each token is parsed as base 16 and narrowed to a byte. "41,42" gives bytes 0x41
			// 0x42, which in ISO-8859-1 is "AB", and "FF" parses to 255 and is stored as -1.
			String [] costomStrs = costomStr.split(",");
			byte [] data = new byte[costomStrs.length];
			for (int i = 0; i < costomStrs.length; i++){
				data[i] = (byte) Integer.parseInt(costomStrs[i], 16);
			}
			finalStr = new String(data, encoding);
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported encoding name gives a null result.
			return null;
		}
		return finalStr;
	}
}

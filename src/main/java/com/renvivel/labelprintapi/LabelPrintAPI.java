/*
 * Renders label pages into in-memory ARGB bitmaps with an Android Canvas and prints each finished
 * page on a paired Bluetooth label printer. openPrinter picks and connects a device and derives
 * the dots-per-millimetre factor; startJob (through initJob) fixes the page size and creates the
 * shared canvas, paint and page list. Every draw call first makes sure a page is open, converts
 * its arguments to dots, and either strokes shapes straight onto the page or renders text,
 * barcodes and images into a bitmap that drawAlignedBitmap rotates and aligns. endPage closes a
 * page; commitJob sends the pages in order and then resetState recycles them. Orientation and
 * alignment setters act on items drawn after them, and a draw call made with no startJob opens an
 * implicit job that endPage prints at once.
 */
package com.renvivel.labelprintapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.renvivel.bluetoothprinter.BluetoothPrinterSynchronous;
import com.renvivel.bluetoothprinter.D10Printer;
import com.renvivel.bluetoothprinter.IBluetoothPrinterSynchronous;
import com.renvivel.bluetoothprinter.IBluetoothPrinterSynchronous.BluetoothType;
import com.renvivel.labelpaint.utils.EBarcodeType;
import com.renvivel.labelpaint.utils.EncodeHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A single instance holds one printer connection and at most one job at a time, so its calls must
 * not interleave across threads.
 */
public class LabelPrintAPI implements ILabelPrintAPI {
	private Context context = null;
	private String printerName = null;
	private String printerAddress = null;
	// 打印机实体
	private IBluetoothPrinterSynchronous printer = null;

	/**
	 * Holds one Bitmap per page in drawing order; the last entry is the page the canvas currently
	 * draws into, and commitJob prints them front to back.
	 */
	private LinkedList pages = null;
	
	// 一个打印作业的开启和结束
	private boolean jobStarted = false;
	// 每一页打印的开启和结束
	private boolean pageStarted = false;
	// 画布
	private Canvas canvas = null;
	// 画笔颜色等定义
	private Paint paint = null;
	// 页之间的间隔
	private float spacing = 0;
	
	/**
	 * Item rotation in degrees; setItemOrientation only ever stores 0, 90, 180 or 270, and every
	 * bitmap item is turned by this value before placement.
	 */
	private int orientation = 0;
	/**
	 * Passed unchanged to the printer as PRINT_DIRECTION for each page; initJob accepts 0 to 3 as
	 * well as 90, 180 and 270 and stores the value as given.
	 */
	private int printDirection = 0;

	// 1为百分之一毫米，0为点
	private int unitType = 1;
	// 纸张高度，单位为点
	private float pageHeight = 800;
	// 纸张宽度，单位为点
	private float pageWidth = 800;
	/**
	 * 0, 1 and 2 place an item at the left, centre or right of its box in drawAlignedBitmap;
	 * verticalAlignment uses the same codes for top, middle and bottom.
	 */
	private int horizontalAlignment = 0;
	private int verticalAlignment = 0;

	/**
	 * 0 strokes lines centred on their coordinates; 1 shifts the stroke by half its width so one
	 * edge lies on the given line.
	 */
	private int penAlignment = 0;
	/**
	 * Set by setItemHorizontalAlignment(3) and never cleared here; once true, draw1DBarcode stops
	 * centring its caption text.
	 */
	private boolean alignmentOverridden = false;

	/**
	 * Dots per millimetre, not per inch: openPrinter sets it to ceil(printerDPI / 25.4), so a 203
	 * dpi head gives ceil(7.99) = 8.
	 */
	private int dpi = 8;

	// 把以百分之一毫米为单位的值转换为点
	private float toDots(int value) {
		// With unitType 1 and dpi 8, a value of 2500 (25 mm) becomes 2500 / 100 * 8 = 200 dots;
		// with unitType 0 the value is already in dots.
		return (this.unitType == 1) ? (value / 100.0F * this.dpi) : value;
	}

	// 斜率计算
	private static double slope(double x1, float y1, double x2, double y2) {
		// For vertical lines the denominator is zero, giving positive or negative infinity, or NaN
		// when both points coincide; drawDashLine relies on the infinite results to pick the
		// direction.
		return (y1 - y2) / (x1 - x2);
	}
	
	// 坐标点进行一下反向处理
	private static float orientedWidth(float width, float height, int value) {
		// Items are rendered upright and rotated afterwards, so for 90 and 270 the box's width and
		// height swap before the unrotated bitmap is sized.
		return ((value == 90) || (value == 270)) ? height : width;
	}

	private static float orientedHeight(float width, float height, int value) {
		return ((value == 90) || (value == 270)) ? width : height;
	}


	// 文字绘制宽度的测量
	private static float measureText(String text, Paint textPaint) {
		if (text == null) {
			return 0;
		}
		// Sums per-character widths instead of measuring the whole string, matching the
		// per-character wrapping in drawText so a wrapped line never measures wider than the limit
		// it was cut at.
		float tmpWidth = 0;
		
		for (int i = 0; i < text.length(); ++i) {
			float[] widths = { 0.0F };
			textPaint.getTextWidths(String.valueOf(text.charAt(i)), widths);
			tmpWidth += widths[0];
		}
		return tmpWidth;
	}

	private int toUnits(float dots) {
		return Math.round((float) Math.ceil(this.unitType == 1 ? (dots / this.dpi * 100.0F) : dots));
	}

	/**
	 * Takes coordinates and width already in dots; it changes the shared paint to stroke style
	 * with this width, which later shape calls rely on or overwrite.
	 */
	private int drawStrokedLine(float x0, float y0, float x1, float y1, float lineWith) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(lineWith);
		// Leaves the call with 0 and nothing drawn when penAlignment holds any other value.
		if (this.penAlignment != 0 && this.penAlignment != 1) {
			return 0;
		}
		// Vertical lines are always drawn centred, which also keeps the slope below from dividing
		// by zero.
		if (this.penAlignment == 0 || (x0 == x1)) {
			this.canvas.drawLine(x0, y0, x1, y1, this.paint);
		} else if (this.penAlignment == 1) {
			// Moves both endpoints by half the width along the normal (-m, 1) / sqrt(m*m + 1); the
			// m > 0 and m < 0 branches use the same formula written two ways.
			double m = slope(x0, y0, x1, y1);
			float sp[] = new float[] { x0, y0, x1, y1 };
			float lineWithOffset = lineWith * 0.5f;
			if (m > 0) {
				double rad = 1.0 / Math.sqrt(Math.pow(m, 2) + 1);
				double xOffset = lineWithOffset * rad;
				double yOffset = lineWithOffset * rad;
				sp[0] -= m * xOffset;
				sp[1] += yOffset;
				sp[2] -= m * xOffset;
				sp[3] += yOffset;
			} else if (m < 0) {
				double rad = 1.0 / Math.sqrt(Math.pow(m, 2) + 1);
				double xOffset = lineWithOffset * rad;
				double yOffset = lineWithOffset * rad;
				
				sp[0] += -m * xOffset;
				sp[1] += yOffset;
				sp[2] += -m * xOffset;
				sp[3] += yOffset;
			} else {
				// Horizontal case: a 4-dot line at y = 10 is drawn centred at y = 12, so the
				// stroke covers 10 to 14 and its top edge sits on the given line.
				sp[1] += lineWithOffset;
				sp[3] += lineWithOffset;
			}
			this.canvas.drawLine(sp[0], sp[1], sp[2], sp[3], this.paint);
		}

		ret = 0;
		
		return ret;
	}
	
	/**
	 * Returns 1 for an unknown direction or unit, a non-positive size, or negative spacing, before
	 * touching any state.
	 */
	private int initJob(int width, int height, int spacing, int printDirection, int unitType) {
		if ((printDirection != 0) && (printDirection != 1) && (printDirection != 2) && (printDirection != 3) && (printDirection != 90) && (printDirection != 180) && (printDirection != 270)) {
			return 1;
		}
		if ((width <= 0) || (height <= 0) || (spacing < 0)) {
			return 1;
		}
		if ((unitType != 1) && (unitType != 0)) {
			return 1;
		}

		int ret = 0;
		
		// 打印机未连接时先重新连接
		if (printer == null) {
			// With no connection, any leftover pages are discarded and the last device is reopened
			// from the stored context, name and address; before any successful openPrinter the
			// context is null, so this returns 1.
			abortJob();
			ret = openPrinter(this.context, this.printerName, this.printerAddress);
			if (ret != 0) {
				return ret;
			}
		} else {
			// A live connection first flushes pages from an earlier job to the printer; 5 only
			// means there was nothing to print and is not treated as an error.
			ret = commitJob();
			if ((ret != 0) && (ret != 5)) {
				return ret;
			}
		}

		this.unitType = unitType;
		this.pageHeight = toDots(height);
		this.pageWidth = toDots(width);

		this.printDirection = printDirection;

		// A fresh canvas and paint reset every text style, stroke width and colour left from the
		// previous job.
		this.canvas = new Canvas();
		this.paint = new Paint();
		this.pages = new LinkedList();
		this.pages.clear();
		
		this.paint.setAntiAlias(true);
		this.paint.setColor(Color.BLACK);
		this.paint.setStyle(Paint.Style.STROKE);

		// Stored in dots only; nothing in this class reads it except startPage, which converts it
		// back when rebuilding an implicit job.
		this.spacing = toDots(spacing);

		ret = 0;
		return ret;
	}
	
	private int drawBarcode(String code, int x, int y, int width, int height, EBarcodeType type) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// Shared by the QR and PDF417 entry points; an empty code returns 1 before any encoding is
		// tried.
		if ((code == null) || (code.equalsIgnoreCase("")) || (width < 0) || (height < 0)) {
			return 1;
		}

		float scaledWidth = toDots(width);
		float scaledHeight = toDots(height);
		if ((scaledWidth < 0) || (scaledHeight < 0)) {
			return 1;
		}

		// The symbol is encoded at the swapped size for 90 and 270 because drawAlignedBitmap turns
		// it back to fill the caller's box.
		float bmpWidth = orientedWidth(scaledWidth, scaledHeight, this.orientation);
		float bmpHeight = orientedHeight(scaledWidth, scaledHeight, this.orientation);
		// If either side is zero the symbol becomes a square of the other side, e.g. width 0 and
		// height 2000 units at 8 dots per mm give a 160 x 160 dot bitmap.
		if ((bmpWidth <= 0) || (bmpHeight <= 0)) {
			bmpWidth = Math.max(bmpWidth, bmpHeight);
			bmpHeight = bmpWidth;
		}

		// 进行条码绘制
		EncodeHelper encodeHelper;
		encodeHelper = new EncodeHelper(code);
		encodeHelper.setBarcodeFormat(type);
		// Sizes are rounded up to whole pixels; a null bitmap from the encoder, such as for data
		// it cannot encode, is reported as 2.
		Bitmap code2D = encodeHelper.encodeAsBitmap(Math.round((float) Math.ceil(bmpWidth)), Math.round((float) Math.ceil(bmpHeight)));
		if (code2D == null) {
			return 2;
		}
		drawPlacedBitmap(code2D, toDots(x), toDots(y), scaledWidth, scaledHeight, this.paint);

		ret = 0;
		return ret;
	}
	
	/**
	 * Changes the given bitmap in place, so it must be mutable; drawBitmap passes it a mutable
	 * ARGB_8888 copy.
	 */
	private static Bitmap binarize(Bitmap source, int threshold) {
		if ((source == null) || (source.getHeight() <= 0) || (source.getWidth() <= 0)) {
			return null;
		}

		Bitmap binarizedBitmap = source;
		int height = binarizedBitmap.getHeight();
		int width = binarizedBitmap.getWidth();
		
		double tmpR = 0;
		double tmpG = 0;
		double tmpB = 0;

		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				int pixAndAlpha = binarizedBitmap.getPixel(x, y);
				tmpR = Color.red(pixAndAlpha);
				tmpG = Color.green(pixAndAlpha);
				tmpB = Color.blue(pixAndAlpha);
				// Uses luma 0.3R + 0.59G + 0.11B: pixels above the threshold become opaque white
				// (-1), the rest opaque black. With threshold 127, grey 128 turns white; alpha is
				// ignored, so a fully transparent pixel with zero colour turns black.
				binarizedBitmap.setPixel(x, y, (tmpR * 0.3 + tmpG * 0.59 + tmpB * 0.11 > threshold) ? -1 : -16777216);
			}
		}
		
		return binarizedBitmap;
	}

	/**
	 * Recycles every page bitmap and drops the canvas and paint, so all page bitmaps are unusable
	 * afterwards and the next draw call must rebuild a job through startPage.
	 */
	private void resetState() {
		if (this.pages != null) {
			for (Object b : this.pages) {
		          ((Bitmap) b).recycle();
			}
			this.pages.clear();
		}
		
		this.pages = null;
		this.canvas = null;
		this.paint = null;
		this.jobStarted = false;
		this.pageStarted = false;
	}

	/**
	 * Draws with no reserved caption space; callers ignore the returned placement.
	 */
	private void drawPlacedBitmap(Bitmap bitmap, float x, float y, float width, float height, Paint paint) {
		drawAlignedBitmap(bitmap, x, y, 0.0F, width, height, paint);
	}

	/**
	 * Returns false for a null or unlisted model without touching the current connection.
	 */
	private boolean connectPrinter(SupportedPrinterName sppn, String address, BluetoothType typ) {
		if (sppn == null) {
			return false;
		}

		// closePrinter commits any pending pages to the old printer before the connection is
		// replaced.
		closePrinter();
		switch(sppn) {
		   case T10:
			   printer = new BluetoothPrinterSynchronous();
			   break;
		   case D20:
			   printer = new BluetoothPrinterSynchronous();
			   break;
		   case D10:
			   printer = new D10Printer();
			   break;
		   default:
			   return false;
		}

		// T10 and D20 share one driver class while D10 has its own; success needs the synchronous
		// connect to return true.
		return (this.printer != null) && (this.printer.connectSynchronous(address, typ));
	}
	
	/**
	 * Rotates the bitmap by the current orientation and aligns it inside the x, y, width, height
	 * box, all in dots. extraSpace reserves room for a caption: after the width for 90 and 270,
	 * after the height otherwise. Returns {x, y, width, height} of that reserved strip, which
	 * draw1DBarcode uses for the caption; a null bitmap returns the input box instead.
	 */
	private float[] drawAlignedBitmap(Bitmap bitmap, float x, float y, float extraSpace,
			float width, float height, Paint paint) {
		float[] progress = new float[4];
		if (bitmap == null) {
			progress[0] = x;
			progress[1] = y;
			progress[2] = width;
			progress[3] = height;
			return progress;
		}
		// Negative box sizes are treated as zero, so alignment offsets then go negative and the
		// item hangs out of the box to the left or top.
		width = width > 0.0F ? width : 0.0F;
		height = height > 0.0F ? height : 0.0F;
		// 额外预留的空间：90/270度时加在宽度上，其余加在高度上
		float dx = extraSpace > 0.0F ? extraSpace : 0.0F;
		float dy = 0.0F;
		
		Bitmap workingBitmap = null;
		// rotateBitmap copies into a new ARGB_8888 bitmap even at 0 degrees, so the caller's
		// bitmap is never drawn directly.
		switch (this.orientation) {
		   case 90:
			   workingBitmap = rotateBitmap(bitmap, 90);
			   break;
		   case 180:
			   workingBitmap = rotateBitmap(bitmap, 180);
			   dy = dx;
			   dx = 0.0F;
			   break;
		   case 270:
			   workingBitmap = rotateBitmap(bitmap, -90);
			   break;
		   case 0:
		   default:
			   workingBitmap = rotateBitmap(bitmap, 0);
			   dy = dx;
			   dx = 0.0F;
		}
		
		// Alignment uses the bitmap plus the reserved strip, so a barcode and its caption are
		// centred together as one block.
		float newWidth = workingBitmap.getWidth() + dx;
		float newHeight = workingBitmap.getHeight() + dy;
		float outX = 0.0F;
		float outY = 0.0F;
		// Example: box width 200, block width 160, centre alignment gives outX = (200 - 160) / 2 =
		// 20, plus x.
		switch (this.horizontalAlignment) {
		   case 1:
			   outX = (width - newWidth) / 2.0F;
			   break;
		   case 2:
			   outX = width - newWidth;
			   break;
		   case 0:
		   default:
			   outX = 0.0F;
		}
		
		outX += x;
		switch (this.verticalAlignment) {
		   case 1:
			   outY = (height - newHeight) / 2.0F;
			   break;
		   case 2:
			   outY = height - newHeight;
			   break;
		   case 0:
		   default:
			   outY = 0.0F;
		}
		
		outY += y;
		
		// Example at 0 degrees: box 200 x 100, barcode bitmap 200 x 76 and extraSpace 24 give
		// newHeight 100; top alignment draws the barcode at y and returns the strip y + 76 with
		// height 24 below it.
		switch (this.orientation) {
		   case 90:
			   // At 90 degrees the strip takes the left dx dots and the bitmap is pushed right by
			   // dx.
			   this.canvas.drawBitmap(workingBitmap, outX + dx, outY, paint);
			   progress[0] = outX;
			   progress[1] = Math.min(outY, y);
			   progress[2] = dx;
			   progress[3] = Math.max(workingBitmap.getHeight(), height);
			   break;
		   case 180:
			   // At 180 degrees the strip sits above the bitmap, which is pushed down by dy so the
			   // caption reads upside down on the same side as the turned bars.
			   this.canvas.drawBitmap(workingBitmap, outX, outY + dy, paint);
			   progress[0] = Math.min(outX, x);
			   progress[1] = outY;
			   progress[2] = Math.max(workingBitmap.getWidth(), width);
			   progress[3] = dy;
			   break;
		   case 270:
			   this.canvas.drawBitmap(workingBitmap, outX, outY, paint);
			   // At 270 degrees the strip starts just right of the bitmap.
			   progress[0] = (outX + workingBitmap.getWidth());
			   progress[1] = Math.min(outY, y);
			   progress[2] = dx;
			   progress[3] = Math.max(workingBitmap.getHeight(), height);
			   break;
		   case 0:
		   default:
			   this.canvas.drawBitmap(workingBitmap, outX, outY, paint);			
			   progress[0] = Math.min(outX, x);
			   progress[1] = outY + workingBitmap.getHeight();
			   progress[2] = Math.max(workingBitmap.getWidth(), width);
			   progress[3] = dy;
		}
		
		return progress;
	}
	
	/**
	 * Positive degrees turn clockwise about the centre; 90 and 270 swap width and height. Returns
	 * null when the rotation runs out of memory.
	 */
	private static Bitmap rotateBitmap(Bitmap src, int degrees) {
		Bitmap swap = null;
		if (src == null) {
			return null;
		}
		if (degrees != 0){
			Matrix matrix = new Matrix();
			matrix.setRotate(degrees, src.getWidth() / 2.0F, src.getHeight() / 2.0F);
		 try{
		   swap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,true);
		 }catch(OutOfMemoryError e){
		   
		   return null;
		 }
		 
		 
		 // Copies the turned image onto a blank ARGB_8888 bitmap of the same size, so the result
		 // always has that pixel format.
		 Bitmap rotateBitmap = Bitmap.createBitmap(swap.getWidth(), swap.getHeight(), Bitmap.Config.ARGB_8888);
		 Paint paint = new Paint();
		 paint.setColor(-16777216);
		 Canvas canvas = new Canvas(rotateBitmap);
		 canvas.drawBitmap(swap, 0.0F, 0.0F, paint);
		 return rotateBitmap;
		}
		else{
		  Bitmap rotateBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		  Paint paint = new Paint();
		  paint.setColor(-16777216);
		  Canvas canvas = new Canvas(rotateBitmap);
		  canvas.drawBitmap(src, 0.0F, 0.0F, paint);
		  return rotateBitmap;
		}
		
	}
	
	/**
	 * Every public draw method calls this first: 0 when a page is open, otherwise startPage opens
	 * one and may also build an implicit job.
	 */
	private int ensurePageStarted() {
		return ((this.pages != null) && (this.pages.size() > 0) && (this.pageStarted)) ? 0 : startPage();
	}
	
	@Override
	public int abortJob() {
		// Drops all pages without printing; the printer connection stays open.
		resetState();
		return 0;
	}

	@Override
	public int closePrinter() {
		// Pending pages are printed before the link is dropped, so closing the printer never
		// silently discards a finished job.
		commitJob();
		if (this.printer != null) {
			this.printer.disconnectSynchronous();
			this.printer = null;
		}
		return 0;
	}

	@Override
	public int commitJob() {
		// Returns 5 for a job with no pages, still clearing job state so the next draw starts
		// afresh.
		if ((this.pages == null) || (this.pages.size() <= 0)) {
			resetState();
			return 5;
		}
		
		boolean printSuccess = false;
		// With pages but no printer, printSuccess stays false and the job fails with -1.
		if (this.printer != null) {
		   printSuccess = true;
		   Bundle parameter = new Bundle();
		   parameter.putInt("PRINT_DIRECTION", this.printDirection);
		   parameter.putInt("PRINT_COPIES", 1);
		   Iterator itor = this.pages.iterator();
		   while (itor.hasNext()) {
			  Bitmap curPage = ((Bitmap) itor.next());
			  // Pages go out one at a time, one copy each, with the same direction; the first
			  // failed page stops the rest from being sent.
			  printSuccess = this.printer.printSynchronous(curPage, parameter);
			  if (!printSuccess) {
			    break;
			  }
		   }
		}
		// On failure the pages are recycled and the connection closed; the inner commitJob then
		// sees no pages and returns 5, so only the disconnect happens.
		if (!printSuccess) {
			resetState();
			closePrinter();
			return -1;
		}
		resetState();
		return 0;
	}

	@Override
	public int draw1DBarcode(String data, int x, int y, int width, int height, int barcodeHeight) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// Type 60 maps to automatic 1D format selection in the full overload.
		ret = draw1DBarcode(data, 60, x, y, width, height, barcodeHeight);
		return ret;
	}

	/**
	 * barcodeHeight is the caption text height in the same units; 0 draws no caption. The caption
	 * takes that many units from the box height, so the bars get height minus barcodeHeight.
	 */
	@Override
	public int draw1DBarcode(String code, int type, int x, int y, int width,
			int height, int barcodeHeight) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// The box must be non-empty here, unlike the 2D codes, which accept a zero side.
		if ((code == null) || (code.equalsIgnoreCase(""))
				|| (width <= 0) || (height <= 0) || (barcodeHeight < 0)) {
			return 1;
		}

		float scaledWidth = toDots(width);
		float scaledHeight = toDots(height);
		float scaledTextHeight = toDots(barcodeHeight);

		// 看能否转置
		float bmpWidth = orientedWidth(scaledWidth, scaledHeight, this.orientation);
		// 条形码区域的高度
		float bmpHeight = orientedHeight(scaledWidth, scaledHeight, this.orientation);
		// Example: height 1500 and caption 300 units at 8 dots per mm leave 120 - 24 = 96 dots of
		// bars; a caption as tall as the box returns 1.
		if (bmpHeight <= scaledTextHeight) {
			return 1;
		}

		EncodeHelper encodeHelper;
		encodeHelper = new EncodeHelper(code);
		EBarcodeType internalType = EBarcodeType.NONE;
		// Types 24 and 30 both select CODE_39; any value not listed becomes NONE.
		switch(type) {
		   case 20:
			   internalType = EBarcodeType.UPC_A;
			   break;
		   case 21:
			   internalType = EBarcodeType.UPC_E;
			   break;
		   case 22:
			   internalType = EBarcodeType.EAN_13;
			   break;
		   case 23:
			   internalType = EBarcodeType.EAN_8;
			   break;
		   case 24:
			   internalType = EBarcodeType.CODE_39;
			   break;
		   case 25:
			   internalType = EBarcodeType.ITF;
			   break;
		   case 26:
			   internalType = EBarcodeType.CODABAR;
			   break;
		   case 27:
			   internalType = EBarcodeType.CODE_93;
			   break;
		   case 28:
			   internalType = EBarcodeType.CODE_128;
			   break;
		   case 29:
			   internalType = EBarcodeType.ISBN;
			   break;
		   case 30:
			   internalType = EBarcodeType.CODE_39;
			   break;
		   case 60:
			   internalType = EBarcodeType.BARCODE_1D_AUTO;
			   break;
		   default:
			   internalType = EBarcodeType.NONE;
		}
		
		encodeHelper.setBarcodeFormat(internalType);
		// Width is rounded up to whole pixels and the bar height excludes the caption strip
		// reserved next in drawAlignedBitmap.
		Bitmap barcode1D = encodeHelper.encodeAsBitmap(Math.round((float) Math.ceil(bmpWidth)), Math.round((float) Math.ceil(bmpHeight - scaledTextHeight)));
		
		if (barcode1D == null) {
			return 2;
		}
		// The returned array is the caption strip in dots, beside or below the bars depending on
		// orientation.
		float[] position = drawAlignedBitmap(barcode1D, toDots(x), toDots(y), scaledTextHeight, scaledWidth, scaledHeight, this.paint);
		if ((position == null) || (position.length < 4)) {
			return 2;
		}
		// The caption is centred along its length unless setItemHorizontalAlignment(3) was called;
		// for 90 and 270 this uses vertical alignment, because drawText aligns in those
		// orientations by verticalAlignment.
		if (barcodeHeight > 0) {
			int oldHorizontalAlignment = this.horizontalAlignment;
			int oldVerticalAlignment = this.verticalAlignment;
			if (!this.alignmentOverridden) {
				if ((this.orientation == 90) || (this.orientation == 270)){
					setItemVerticalAlignment(1);
				} else {
					setItemHorizontalAlignment(1);
				}
			}
			
			// The strip is converted back to units since drawText converts again; toUnits rounds
			// up, so the box may grow by a unit.
			ret = drawText(code, this.toUnits(position[0]), this.toUnits(position[1]), this.toUnits(position[2]), this.toUnits(position[3]), barcodeHeight);
			
			// The caller's alignment is restored whatever drawText returned.
			setItemHorizontalAlignment(oldHorizontalAlignment);
			setItemVerticalAlignment(oldVerticalAlignment);
		} else {
			ret = 0;
		}
		
		return ret;
	}

	@Override
	public int draw2DPdf417(String code, int x, int y, int width, int height) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// Validation and encoding happen in drawBarcode; the same applies to the QR variant below.
		ret = drawBarcode(code, x, y, width, height, EBarcodeType.PDF_417);
		return ret;
	}

	@Override
	public int draw2DQRCode(String code, int x, int y, int width, int height) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		ret = drawBarcode(code, x, y, width, height, EBarcodeType.QR_CODE);
		return ret;
	}

	@Override
	public int drawBitmap(Bitmap bitmap, int x, int y, int width, int height) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// Mode 257 draws the bitmap's colours as they are.
		ret = drawBitmap(bitmap, x, y, width, height, 257);
		return ret;
	}

	/**
	 * mode 257 keeps colours, 256 converts to greyscale, and 0 to 255 is a luma threshold that
	 * turns each pixel black or white; values outside 0 to 257 return 1.
	 */
	@Override
	public int drawBitmap(Bitmap bitmap, int x, int y, int width, int height,
			int mode) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		if ((bitmap == null) || (width < 0) || (height < 0)
				|| (mode > 257) || (mode < 0)) {
			return 1;
		}

		float scaledWidth = toDots(width);
		float scaledHeight = toDots(height);
		if ((scaledWidth < 0) || (scaledHeight < 0)) {
			return 1;
		}

		float bmpWidth = orientedWidth(scaledWidth, scaledHeight, this.orientation);
		float bmpHeight = orientedHeight(scaledWidth, scaledHeight, this.orientation);
		if ((bmpWidth < 0) || (bmpHeight < 0)) {
			return 1;
		}

		// A zero width or height falls back to the source's own size on that side.
		bmpWidth = bmpWidth > 0 ? bmpWidth : bitmap.getWidth();
		bmpHeight = bmpHeight > 0 ? bmpHeight : bitmap.getHeight();
		// Takes the top-left region of the oriented size from the source without scaling; the
		// request must fit inside the source for createBitmap to succeed.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, Math.round((float) Math.ceil(bmpWidth)),
				Math.round((float) Math.ceil(bmpHeight)));
		if ((bitmap == null) || (bitmap.getWidth() <= 0) || (bitmap.getHeight() <= 0)) {
			return 2;
		}
		
		float picLeft = 0.0F;
		float picTop = 0.0F;
		Paint pncp = null;
		// All three branches finally draw with the shared paint; only the greyscale conversion
		// uses its own filter paint.
		if (mode == 257) {
			picLeft = toDots(x);
			picTop = toDots(y);
			pncp = this.paint;
		} else if (mode == 256) {
			pncp = new Paint();
			ColorMatrix colorMatrix = new ColorMatrix();
			colorMatrix.setSaturation(0.0F);
			pncp.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(newBitmap);
			canvas.drawBitmap(bitmap, 0.0F, 0.0F, pncp);
			bitmap = newBitmap;
			picLeft = toDots(x);
			picTop = toDots(y);
			pncp = this.paint;
		} else {
			// Works on a mutable ARGB_8888 copy because binarize writes pixels in place.
			bitmap = binarize(bitmap.copy(Bitmap.Config.ARGB_8888, true), mode);
			if (bitmap == null) {
				return 2;
			}
			picLeft = toDots(x);
			picTop = toDots(y);
			pncp = this.paint;
		}
		drawPlacedBitmap(bitmap, picLeft, picTop, scaledWidth, scaledHeight, pncp);
		ret = 0;
		return ret;
	}

	@Override
	public int drawBitmap(InputStream stream, int x, int y, int width, int height) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		if (stream == null) {
			return 1;
		}
		// decodeStream returns null for undecodable data, which the bitmap overload reports as 1;
		// the stream is left open for the caller.
		ret = drawBitmap(BitmapFactory.decodeStream(stream), x, y, width, height);
		return ret;
	}

	@Override
	public int drawBitmap(InputStream stream, int x, int y, int width,
			int height, int mode) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		if (stream == null) {
			return 1;
		}
		ret = drawBitmap(BitmapFactory.decodeStream(stream), x, y, width, height, mode);
		return ret;
	}

	@Override
	public int drawDashLine(int x0, int y0, int x1, int y1, int lineWidth, int segmentLength, int spaceLength) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// A two-entry pattern alternates one dash with one gap.
		int[] segmentsLengthAndSpaceLength = { segmentLength, spaceLength };
		int numberOfSegments = 2;
		ret = drawDashLine(x0, y0, x1, y1, lineWidth, segmentsLengthAndSpaceLength, numberOfSegments);
		return ret;
	}

	@Override
	public int drawDashLine(int x0, int y0, int x1, int y1, int lineWidth,
			int firstSegmentLength, int secondSegmentLength,
			int firstSpaceLength, int secondSpceLength) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// Entries alternate dash, gap, dash, gap, so the second dash comes third in the array.
		int[] segmentsLengthAndSpaceLength = { firstSegmentLength,
				firstSpaceLength, secondSegmentLength, secondSpceLength };
		int numberOfSegments = 4;
		ret = drawDashLine(x0, y0, x1, y1, lineWidth, segmentsLengthAndSpaceLength, numberOfSegments);
		return ret;
	}

	/**
	 * Entries at even positions of the pattern are dashes and odd ones gaps, all in caller units;
	 * numberOfSegment limits how many entries are used and is cut to the array length.
	 */
	@Override
	public int drawDashLine(int x0, int y0, int x1, int y1, int lineWidth, int[] segmentsLengthAndSpaceLength, int numberOfSegment) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// A null pattern array is not checked and fails here.
		if ((segmentsLengthAndSpaceLength.length == 0) || (numberOfSegment <= 0)) {
			return 1;
		}

		float scaledLineW = toDots(lineWidth);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(scaledLineW);

		float scaledX0 = 0.0F;
		float scaledY0 = 0.0F;
		float scaledX1 = 0.0F;
		float scaledY1 = 0.0F;
		// Points are ordered so x grows from start to end, which the direction formulas below
		// assume; vertical lines take the swap branch.
		if (x0 < x1) {
			scaledX0 = toDots(x0);
			scaledY0 = toDots(y0);
			scaledX1 = toDots(x1);
			scaledY1 = toDots(y1);
		} else {
			scaledX0 = toDots(x1);
			scaledY0 = toDots(y1);
			scaledX1 = toDots(x0);
			scaledY1 = toDots(y0);
		}
		
		double dashLineLength = Math
				.sqrt(Math.pow(scaledX0 - scaledX1, 2)
						+ Math.pow(scaledY0 - scaledY1, 2));

		List lengthSeries = new ArrayList();
		if (segmentsLengthAndSpaceLength.length < numberOfSegment) {
			numberOfSegment = segmentsLengthAndSpaceLength.length;
		}
		// 按线段/间隔长度循环切分，直到覆盖整条虚线
		for (double length = 0; ((double) length < dashLineLength);) {
			// Appends pattern lengths in dots, cycling through the pattern, until their sum
			// reaches the line length. Example: a 100-dot line with pattern {10, 5} adds six full
			// cycles (90) and one more dash, 13 entries, and the last dash may run past the end.
			double cycleStart = length;
			int index = 0;
			for (; (index < numberOfSegment) && ((double) length < dashLineLength); ++index) {
				length = length + toDots(segmentsLengthAndSpaceLength[index]);
				lengthSeries.add(Float.valueOf(toDots(segmentsLengthAndSpaceLength[index])));
				if (index == (numberOfSegment - 1)) {
					break;
				}
			}
			// A cycle that adds no length, such as an all-zero pattern, would loop forever, so it
			// returns 1.
			if (length <= cycleStart) {
				return 1;
			}
		}

		// Example: slope 0.75 moves a 5-dot step by x + 4 and y + 3; negative infinity means
		// straight down in canvas y, positive infinity straight up.
		double m = slope(scaledX0, scaledY0, scaledX1, scaledY1);
		// Starts with a dash; isDraw flips after every entry, so gaps advance the pen without
		// drawing.
		int isDraw = 1;
		float sp[] = new float[] { scaledX0, scaledY0, 0.0F, 0.0F };
		Iterator segmentIterator = lengthSeries.iterator();
		while (true) {
			if (!segmentIterator.hasNext()) {
				break;
			}
			
			float segmentLength = ((Float) segmentIterator.next()).floatValue();
			double x1Boost = 0.0;
			double y1Boost = 0.0;
			if (m == Double.NEGATIVE_INFINITY) {
				x1Boost = sp[0];
				y1Boost = (sp[1] + segmentLength);
			} else if (m == Double.POSITIVE_INFINITY) {
				x1Boost = sp[0];
				y1Boost = (sp[1] - segmentLength);
			} else if (m >= 0) {
				x1Boost = (sp[0] + segmentLength * Math.sqrt(1.0 / (Math.pow(m, 2) + 1)));
				y1Boost = (sp[1] + segmentLength * Math.sqrt(Math.pow(m, 2) / (Math.pow(m, 2) + 1)));
			} else if (m < 0) {
				x1Boost = (sp[0] + segmentLength * Math.sqrt(1.0 / (Math.pow(m, 2) + 1)));
				y1Boost = (sp[1] - segmentLength * Math.sqrt(Math.pow(m, 2) / (Math.pow(m, 2) + 1)));
			}
			sp[2] = ((float)x1Boost);
			sp[3] = ((float) y1Boost);
			if (isDraw != 0) {
				if ((ret = drawStrokedLine(sp[0], sp[1], sp[2], sp[3], scaledLineW)) != 0) {
					return ret;
				}
			}
			// The next entry starts where this one ended, so rounding in each step carries along
			// the line.
			isDraw ^= 1;
			sp[0] = sp[2];
			sp[1] = sp[3];
		}

		ret = 0;
		return ret;
	}

	@Override
	public int drawDrawable(Drawable drawable, int x, int y, int width, int height) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		if (drawable == null) {
			return 1;
		}
		// The drawable must be a BitmapDrawable; the cast fails for any other kind.
		ret = drawBitmap(((BitmapDrawable) drawable).getBitmap(), x, y, width, height);
		return ret;
	}

	@Override
	public int drawDrawable(Drawable drawable, int x, int y, int width,
			int height, int mode) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		if (drawable == null) {
			return 1;
		}
		ret = drawBitmap(((BitmapDrawable) drawable).getBitmap(), x, y, width, height, mode);
		return ret;
	}

	@Override
	public int drawEllipse(int x, int y, int width, int height, int lineWidth) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}

		// The stroke is centred on the path, so the oval is shrunk by half the line width to keep
		// the ink inside the box.
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(toDots(lineWidth));

		// Integer division in units: a 50-unit line insets 25 units per side, while an odd width
		// like 5 insets only 2.
		int fixWidth = lineWidth / 2;
		RectF r = new RectF(toDots(x + fixWidth), toDots(y + fixWidth),
				toDots(x + width - fixWidth), toDots(y + height - fixWidth));
		this.canvas.drawOval(r, this.paint);

		ret = 0;
		return ret;
	}

	@Override
	public int drawFillEllipse(int x, int y, int width, int height) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// Fill style is switched back to stroke afterwards because the paint is shared with the
		// outline calls.
		this.paint.setStyle(Paint.Style.FILL);
		RectF r = new RectF(toDots(x), toDots(y), toDots(x + width), toDots(y
				+ height));
		this.canvas.drawOval(r, this.paint);
		this.paint.setStyle(Paint.Style.STROKE);
		ret = 0;
		return ret;
	}

	@Override
	public int drawFillRectangle(int x, int y, int width, int height) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}

		// x, y, width and height are in units; the far corner is x + width, y + height before
		// conversion.
		this.paint.setStyle(Paint.Style.FILL);
		this.canvas.drawRect(toDots(x), toDots(y), toDots(width + x), toDots(height + y), this.paint);
		this.paint.setStyle(Paint.Style.STROKE);

		ret = 0;
		return ret;
	}

	@Override
	public int drawFillRoundRectangle(int x, int y, int width, int height, int cornerWidth, int cornerHeight) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		this.paint.setStyle(Paint.Style.FILL);
		RectF r = new RectF(toDots(x), toDots(y), toDots(width + x), toDots(height + y));
		// Corner radii are converted separately for the x and y axes.
		this.canvas.drawRoundRect(r, toDots(cornerWidth), toDots(cornerHeight), this.paint);
		this.paint.setStyle(Paint.Style.STROKE);
		ret = 0;
		return ret;
	}

	@Override
	public int drawImage(String imagePath, int x, int y, int width, int height) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		if ((imagePath == null) || (width < 0) || (height < 0)) {
			return 1;
		}
		try {
			File picFile = new File(imagePath);
			// A missing path or a directory returns 7 before any decoding.
			if ((!picFile.exists()) || (!picFile.isFile())) {
				return 7;
			}
			// The stream is closed only after decoding finishes inside drawBitmap.
			FileInputStream is = new FileInputStream(picFile);
			ret = drawBitmap(is, x, y, width, height);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 7;
		} catch (IOException e) {
			e.printStackTrace();
			return 2;
		} catch (Exception e) {
			return 2;
		}
		
		return ret;
	}

	@Override
	public int drawLine(int x0, int y0, int x1, int y1, int lineWidth) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		// All values are converted to dots here; the pen alignment is applied in drawStrokedLine.
		ret = drawStrokedLine(toDots(x0), toDots(y0), toDots(x1), toDots(y1),
				toDots(lineWidth));
		return ret;
	}

	@Override
	public int drawRectangle(int x, int y, int width, int height, int lineWidth) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(toDots(lineWidth));
		// As in drawEllipse, the rectangle is inset by half the line width so the stroke stays
		// inside the given box.
		int fixWidth = lineWidth / 2;
		this.canvas.drawRect(toDots(x + fixWidth), toDots(y + fixWidth),
				toDots(x + width - fixWidth),
				toDots(y + height - fixWidth), this.paint);
		ret = 0;
		return ret;
	}

	@Override
	public int drawRoundRectangle(int x, int y, int width, int height,
			int cornerWidth, int cornerHeight, int lineWidth) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}

		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(toDots(lineWidth));
		int fixWidth = lineWidth / 2;
		// The round rectangle is inset the same way, but the corner radii are not reduced.
		RectF rect = new RectF(toDots(x + fixWidth), toDots(y + fixWidth),
				toDots(width + x - fixWidth), toDots(height + y - fixWidth));
		this.canvas.drawRoundRect(rect, toDots(cornerWidth),
				toDots(cornerHeight), this.paint);
		ret = 0;
		return ret;
	}

	/**
	 * Text wraps into lines, renders into its own bitmap, and drawAlignedBitmap rotates and places
	 * that bitmap in the box. The shared paint is left in stroke style on success; typeface and
	 * text size stay as set.
	 */
	@Override
	public int drawText(String text, int x, int y, int width, int height, int fontHeight) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}
		if ((text == null) || (width < 0) || (height < 0) || (fontHeight < 0)) {
			return 1;
		}
		// Text made only of newlines draws nothing and succeeds.
		if ((text.equalsIgnoreCase(""))
				|| (text.replace("\n", "").equalsIgnoreCase(""))) {
			return 0;
		}
		// A zero font height uses the whole box height, so a single line fills the box.
		if (fontHeight <= 0) {
			if (height <= 0) {
				return 1;
			}
			fontHeight = height;
		}

		float scaledWidth = toDots(width);
		float scaledHeight = toDots(height);
		float scaledFontHeight = toDots(fontHeight);
		if ((scaledWidth < 0) ||(scaledHeight < 0) || (scaledFontHeight < 0)){
			return 1;
		}
		if (scaledFontHeight <= 0) {
			if (scaledHeight <= 0) {
				return 1;
			}
			scaledFontHeight = scaledHeight;
		}

		float bmpWidth = orientedWidth(scaledWidth, scaledHeight, this.orientation);
		// 文字块的高度
		float bmpHeight = orientedHeight(scaledWidth, scaledHeight, this.orientation);
		if ((bmpWidth < 0) || (bmpHeight < 0)) {
			return 1;
		}

		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setTextSize(scaledFontHeight);
		
		// A zero oriented width means no wrapping limit.
		if (bmpWidth <= 0) {
			bmpWidth = Float.MAX_VALUE;
		}
		float descent = 0.0F;
		float tmpWidth = 0.0F;
		
		List lines = null;
		if (text != null) {
			lines = new ArrayList<String>();
			
			String line = "";
			// Wraps greedily per character: a character that would push the line past the width
			// starts a new line. Empty lines from repeated newlines are dropped, so blank lines
			// cannot be drawn.
			for (int i = 0; i < text.length(); ++i) {
				char c = text.charAt(i);
				if (c == '\n') {
					if ((line != null) && (!line.equalsIgnoreCase(""))) {
						lines.add(line);
					}
					tmpWidth = 0.0F;
					descent = 0.0F;
					line = "";
				} else {
					float[] widths = { 0.0F };
					
					this.paint.getTextWidths(String.valueOf(c), widths);
					if (tmpWidth + widths[0] > bmpWidth) {
						if ((line != null) && (!line.equalsIgnoreCase(""))) {
							lines.add(line);
						}
						tmpWidth = 0.0F;
						descent = 0.0F;
						line = "";
					}
					line += c;
					tmpWidth += widths[0];
				}
			}
			if ((line != null) && (!line.equalsIgnoreCase(""))) {
				lines.add(line);
			}
		}
		
		Paint tmpPaint = this.paint;
		if ((lines == null) || (lines.size() <= 0)) {
			return 2;
		}

        float textMaxWidth = 0.0F;
        float textMaxHeight = 0.0F;
		tmpWidth = 0.0f;
		// The text bitmap is as wide as the widest line, capped at the box width.
		for (Object line : lines) {
			tmpWidth = measureText((String) line, paint);
			if (tmpWidth > textMaxWidth) {
				textMaxWidth = tmpWidth;
			}
		}
		
		if ((bmpWidth > 0) && (textMaxWidth > bmpWidth)) {
			textMaxWidth = bmpWidth;
		}
		
		bmpWidth = textMaxWidth;

		descent = 0.0F;
		// Each line takes exactly the font height; the total is capped at the box height, e.g.
		// five 24-dot lines in a 100-dot box give 100.
		textMaxHeight = (scaledFontHeight + descent) * lines.size();
		if ((bmpHeight > 0) && (textMaxHeight > bmpHeight)) {
			textMaxHeight = bmpHeight;
		}
		
		bmpHeight = textMaxHeight;

		tmpPaint = this.paint;
		// The new ARGB_8888 bitmap starts transparent, so only glyph pixels cover the page.
		Bitmap textImage = Bitmap.createBitmap(Math.round((float) Math.ceil(bmpWidth)),
				Math.round((float) Math.ceil(bmpHeight)), Bitmap.Config.ARGB_8888);
		
		new Canvas(textImage).drawColor(0);
		Canvas textImageCanvas = new Canvas(textImage);

		// Lines that fit whole: 100 / 24 gives 4, so the fifth line is not drawn; at least one
		// line and never more than exist.
		int numberOfLines = (int) (bmpHeight / (descent + scaledFontHeight) + ((bmpHeight % (descent + scaledFontHeight) > scaledFontHeight) ? 1 : 0));
		if (numberOfLines <= 0) {
			numberOfLines = 1;
		}
		if (numberOfLines > lines.size()) {
			numberOfLines = lines.size();
		}

		float outX = 0.0F;
		// Only the last drawn line is aligned; earlier lines start at 0, and outX grows at most
		// once because only one iteration adds to it.
		for (int h = 0; h < numberOfLines; ++h) {
			// 只有最后一行按对齐方式偏移
			if (h == numberOfLines - 1) {
				textMaxWidth = measureText((String) lines.get(h), this.paint);
				float offset = 0.0F;
				switch (orientation) {
				   case 90:
					   switch (verticalAlignment) {
					      case 1:
					    	  offset = (bmpWidth - textMaxWidth) / 2.0F;
					    	  break;
					      case 2:
					    	  offset = bmpWidth - textMaxWidth;
					    	  break;
					      case 0:
					      default:
					    	  offset = 0.0F;
					   }
					   break;
				   // The bitmap is turned 180 degrees later, so alignment is mirrored: 0 pushes
				   // the line right in the unturned image so it ends up on the left.
				   case 180:
					   switch (horizontalAlignment) {
					      case 0:
					    	  offset = bmpWidth - textMaxWidth;
					    	  break;
					      case 1:
					    	  offset = (bmpWidth - textMaxWidth) / 2.0F;
					    	  break;
					      default:
					    	  offset = 0.0F;
					   }
					   break;
				   // At 270 the vertical alignment is mirrored the same way, with 0 pushing the
				   // line to the far end.
				   case 270:
					   switch (verticalAlignment) {
					      case 0:
					    	  offset = bmpWidth - textMaxWidth;
					    	  break;
					      case 1:
					    	  offset = (bmpWidth - textMaxWidth) / 2.0F;
					    	  break;
					      default:
					    	  offset = 0.0F;
					   }
					   break;
				   case 0:
				   default:
					   switch (horizontalAlignment) {
					      case 1:
					    	  offset = (bmpWidth - textMaxWidth) / 2.0F;
					    	  break;
					      case 2:
					    	  offset = bmpWidth - textMaxWidth;
					    	  break;
					      case 0:
					      default:
					    	  offset = 0.0F;
					   }
				}
				// A line wider than the bitmap would give a negative offset; it is clamped to
				// start at the left.
				if (offset < 0.0F) {
					offset = 0.0F;
				}
				outX += offset;
			}
			tmpPaint = this.paint;
			// Baselines sit one ascent below the top plus one font height per line, so the first
			// line's tops touch the bitmap edge.
			textImageCanvas.drawText((String) lines.get(h), outX, 0.0F - this.paint.getFontMetrics().ascent + h * (scaledFontHeight + descent), tmpPaint);
		}
		
		// The box passed here is the caller's full box; alignment of the whole text block inside
		// it happens in drawAlignedBitmap.
		drawPlacedBitmap(textImage, toDots(x), toDots(y), scaledWidth, scaledHeight, this.paint);
		this.paint.setStyle(Paint.Style.STROKE);
		ret = 0;
		return ret;
	}
	
	@Override
	public int drawText(String text, int x, int y, int width, int height, int fontHeight, int fontStyle) {
		int ret = 0;
		if ((ret = ensurePageStarted()) != 0) {
			return ret;
		}

		// Each style is switched on only around the inner drawText call and switched off again
		// afterwards; style 0 sets the default typeface, which stays on the shared paint. Unlisted
		// values return 1.
		switch(fontStyle) {
		   case 0:
			   this.paint.setTypeface(Typeface.DEFAULT);
			   ret = drawText(text, x, y, width, height, fontHeight);
			   break;
		   case 1:
			   this.paint.setFakeBoldText(true);
			   ret = drawText(text, x, y, width, height, fontHeight);
			   this.paint.setFakeBoldText(false);
			   break;
		   case 2:
			   // A negative horizontal skew of 0.6 slants glyphs for the italic look.
			   this.paint.setTextSkewX(-0.6F);
			   ret = drawText(text, x, y, width, height, fontHeight);
			   this.paint.setTextSkewX(0.0F);
			   break;
		   case 3:
			   this.paint.setFakeBoldText(true);
			   this.paint.setTextSkewX(-0.6F);
			   ret = drawText(text, x, y, width, height, fontHeight);
			   this.paint.setFakeBoldText(false);
			   this.paint.setTextSkewX(0.0F);
			   break;
		   case 4:
			   this.paint.setUnderlineText(true);
			   ret = drawText(text, x, y, width, height, fontHeight);
			   this.paint.setUnderlineText(false);
			   break;
		   case 8:
			   this.paint.setStrikeThruText(true);
			   ret = drawText(text, x, y, width, height, fontHeight);
			   this.paint.setStrikeThruText(false);
			   break;
		   default:
			   ret = 1;
		}

		return ret;
	}

	@Override
	public int endPage() {
		// Without startJob the page came from an implicit job, so ending it prints and clears that
		// job immediately.
		if (!this.jobStarted) {
			return commitJob();
		}
		// Within a started job the page bitmap stays in the list, and the next draw opens a new
		// page.
		this.pageStarted = false;
		return 0;
	}

	@Override
	public int getItemHorizontalAlignment() {
		return this.horizontalAlignment;
	}

	@Override
	public int getItemOrientation() {
		return this.orientation;
	}

	@Override
	public int getItemPenAlignment() {
		return this.penAlignment;
	}

	@Override
	public int getItemVerticalAlignment() {
		return this.verticalAlignment;
	}
	
	@Override
	public int getParam(int id)
	{
	  // Returns 0 for every id; setParam below ignores its arguments too.
	  return 0;
	}

	@Override
	public int isPrinterOnline() {
		// Returns 0 without checking the connection; isPrinterOpen does the same.
		return 0;
	}

	@Override
	public int isPrinterOpen() {
		return 0;
	}

	/**
	 * Searches bonded devices for a supported model and connects the first match over SPP. Returns
	 * 1 for a null context, 2 if Bluetooth is missing or off, 3 when no suitable device is bonded,
	 * 4 for an unsupported name, -1 when the connection fails.
	 */
	@Override
	public int openPrinter(Context context, String printerName) {
		int ret = 0;
		if (context == null) {
			return 1;
		}
	    // getDefaultAdapter is null on devices without Bluetooth.
	    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    if ((bluetoothAdapter == null) || (!bluetoothAdapter.isEnabled())) {
	      return 2;
	    }
	    Set pairedDevices = bluetoothAdapter.getBondedDevices();
	    if (pairedDevices.size() <= 0) {
	      return 3;
	    }
	    List<BluetoothDevice> T10List = new ArrayList<BluetoothDevice>();
	    List<BluetoothDevice> D20List = new ArrayList<BluetoothDevice>();
	    List<BluetoothDevice> D10List = new ArrayList<BluetoothDevice>();
	    T10List.clear();
	    D20List.clear();
	    D10List.clear();
	    // 综合分类打印设备 通过打印机设备名称
	    Iterator itor = pairedDevices.iterator();

	    String selectedPrinterName = null;
	    BluetoothDevice selectedBluetoothDevice = null;
	    SupportedPrinterName devicePrinterName = null;
	    while (itor.hasNext())
	    {
		  // A device is kept only when the model lookup returns a value for its name and its major
		  // class is 1536 (0x0600, the imaging class).
		  BluetoothDevice curDev = ((BluetoothDevice) itor.next());
	      devicePrinterName = SupportedPrinterName.isSupportedPrinterName(curDev.getName());
	      if ((devicePrinterName == null) || (curDev.getBluetoothClass().getMajorDeviceClass() != 1536)) {
	        continue;
	      }
	      switch(devicePrinterName) {
	         case T10:
	           T10List.add(curDev);
	           break;
	         case D20:
	           D20List.add(curDev);
	           break;
	         case D10:
	           D10List.add(curDev);
	           break;
	         default:
	           break;
	      }
	    }
	    // A given name chooses the model, but the device used is the first bonded one of that
	    // model, not one with that exact name.
	    if ((printerName != null) && (!printerName.equalsIgnoreCase(""))) {
	      devicePrinterName = SupportedPrinterName.isSupportedPrinterName(printerName);
	      if (devicePrinterName == null) {
	        return 4;
	      }
	      switch(devicePrinterName) {
	         case T10:
	           if (T10List.size() <= 0) {
	             return 3;
	           }
	           selectedPrinterName = ((BluetoothDevice) T10List.get(0)).getName();
	           selectedBluetoothDevice = T10List.get(0);
	           break;
	         case D20:
	           if (D20List.size() <= 0) {
	             return 3;
	           }
	           selectedPrinterName = ((BluetoothDevice) D20List.get(0)).getName();
	           selectedBluetoothDevice = D20List.get(0);
	           break;
	         case D10:
	           if (D10List.size() <= 0) {
	             return 3;
	           }
	           selectedPrinterName = ((BluetoothDevice) D10List.get(0)).getName();
	           selectedBluetoothDevice = D10List.get(0);
	           break;
	         default:
	           return 4;
	      }
	    } else if (D20List.size() <= 0) {
	      // With no name, D20 devices are preferred, then T10, then D10.
	      if (T10List.size() > 0) {
	    	devicePrinterName = SupportedPrinterName.T10;
	    	selectedPrinterName = ((BluetoothDevice) T10List.get(0)).getName();
	    	selectedBluetoothDevice = T10List.get(0);
	      } else if(D10List.size() > 0)  {
	        devicePrinterName = SupportedPrinterName.D10;
	        selectedPrinterName = ((BluetoothDevice) D10List.get(0)).getName();
	        selectedBluetoothDevice = D10List.get(0);
	      } else {
	        return 3;
	      }
	    } else {
	      devicePrinterName = SupportedPrinterName.D20;
	      selectedPrinterName = ((BluetoothDevice) D20List.get(0)).getName();
	      selectedBluetoothDevice = D20List.get(0);
	    }
	    // Selection above leaves a non-null device on every path that gets here.
	    String selectedPrinterAddress = selectedBluetoothDevice.getAddress();
	    if (!connectPrinter(devicePrinterName, selectedPrinterAddress, BluetoothType.SPP)) {
	      closePrinter();
	      ret = -1;
	    } else {
	      this.printerName = selectedPrinterName;
	      this.printerAddress = selectedPrinterAddress;
	      // The printer's DPI becomes dots per millimetre, rounded up, and all later unit
	      // conversions use it.
	      this.dpi = Math.round((float) Math.ceil(this.printer.getPrinterParam().printerDPI / 25.4F));
	      // The application context is kept so initJob can reconnect later without an activity.
	      this.context = context.getApplicationContext();
	      ret = 0;
	    }
		
		return ret;
	}

	@Override
	public int openPrinter(Context context, String printerName, String btAddress) {
		int ret = 0;
		// An empty address falls back to the bonded-device search.
		if ((btAddress == null) || (btAddress.equalsIgnoreCase(""))) {
			ret = openPrinter(context, printerName);
			return ret;
		}
		if (context == null) {
			return 1;
		}
		// The name only picks the driver class; the connection goes straight to the address
		// without checking bonding.
		SupportedPrinterName devicePrinterName = SupportedPrinterName.isSupportedPrinterName(printerName);
		if (devicePrinterName == null) {
			return 4;
		}
		if ((btAddress == null) || (btAddress.equalsIgnoreCase(""))) {
			return 1;
		}
		if (!connectPrinter(devicePrinterName, btAddress, BluetoothType.SPP)) {
			closePrinter();
			ret = -1;
		} else {
			this.printerName = printerName;
			this.printerAddress = btAddress;
			this.dpi = Math.round((float) Math.ceil(this.printer.getPrinterParam().printerDPI / 25.4F));
			this.context = context.getApplicationContext();
			ret = 0;
		}

		return ret;
	}

	@Override
	public int setItemHorizontalAlignment(int alignment) {
	    switch (alignment)
	    {
	    case 0:
	    case 1:
	    case 2:
	      this.horizontalAlignment = alignment;
	      return 0;
	    // 3 leaves the current alignment unchanged and only stops draw1DBarcode from re-centring
	    // captions, permanently for this instance.
	    case 3:
	      this.alignmentOverridden = true;
	      return 0;
	    }
	    return 1;
	}

	@Override
	public int setItemOrientation(int value) {
		int ret = 0;
		// 0 to 3 count quarter turns and become 0, 90, 180 or 270, so only those four values are
		// ever stored.
		if ((value == 0) || (value == 1) || (value == 2) || (value == 3)){
			value *= 90;
		} else if ((value != 90) && (value != 180) && (value != 270)) {
				return 1;
		}
		this.orientation = value;
		ret = 0;
		return ret;
	}

	@Override
	public int setItemPenAlignment(int alignment) {
		int ret = 0;
		if ((alignment == 0) || (alignment == 1)) {
			this.penAlignment = alignment;
			ret = 0;
		} else {
			ret = 1;
		}
		return ret;
	}

	@Override
	public int setItemVerticalAlignment(int alignment) {
		int ret = 0;
		switch (alignment) {
		   case 0:
		   case 1:
		   case 2:
			   this.verticalAlignment = alignment;
			   ret = 0;
			   break;
		   default:
			   ret = 1;
		}

		return ret;
	}

	@Override
	public int setParam(int id, int value) {
		return 0;
	}

	/**
	 * Only a successful init marks the job as explicit, so endPage will keep pages until
	 * commitJob.
	 */
	@Override
	public int startJob(int paperWidth, int paperHeight, int pageSpacing, int printDirection, int unitType) {
		int ret = initJob(paperWidth, paperHeight, pageSpacing, printDirection, unitType);
		if (ret == 0) {
			this.jobStarted = true;
		}
		return ret;
	}

	/**
	 * The job name is not used.
	 */
	@Override
	public int startJob(int paperWidth, int paperHeight, int pageSpacing, int printDirection, int unitType, String jobName) {
		int ret = 0;
		ret = startJob(paperWidth, paperHeight, pageSpacing, printDirection,
				unitType);
		return ret;
	}

	@Override
	public int startPage() {
		int ret = 0;
		if ((this.canvas == null) || (this.paint == null) || (this.pages == null)) {
			// Without a job, one is rebuilt with the last page size and spacing, converted back to
			// units; before any job this is the 800 x 800 dot default. It is marked implicit so
			// endPage prints it.
			ret = initJob(toUnits(this.pageWidth),
					toUnits(this.pageHeight), toUnits(this.spacing), this.printDirection, this.unitType);
			// 初始化单
			this.jobStarted = false;
			if (ret != 0) {
				return ret;
			}
		}

		// 一页多页特殊处理
		if ((this.pages.size() > 0) && (this.pageStarted)) {
			// A page already open is reused, so repeated calls add no blank pages.
			return 0;
		}

		// 重新新建一页
		Bitmap newPage = Bitmap.createBitmap((int) this.pageWidth,
				(int) this.pageHeight, Bitmap.Config.ARGB_8888);
		// Pages are sized in whole dots by truncation; the canvas now draws into the newest page.
		this.pages.add(newPage);
		this.canvas.setBitmap(newPage);
		// -1 is opaque white, so the page background prints blank.
		this.canvas.drawColor(-1);
		this.pageStarted = true;
		ret = 0;
		return ret;
	}
}

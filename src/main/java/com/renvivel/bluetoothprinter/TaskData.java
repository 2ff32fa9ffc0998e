/*
 * Holds one print job's bitmap and printer settings and turns them into the ordered list of
 * packages for one page. buildPageData emits a start package, then one package for each setting
 * that is zero or more, then page height and width, a statistics package, run-length grouped row
 * packages and an end package, and it logs the summed package lengths. Before that, the bitmap is
 * rotated by the direction setting, centre-cropped to packageSize and converted by toBitRows into
 * 1-bit rows, which both buildStatsPackage and the row loop read. The object can also be cloned,
 * compared field by field and written to a Parcel.
 */
package com.renvivel.bluetoothprinter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class TaskData implements Parcelable, Cloneable
{
	private Bitmap mBitmap = null;	// 打印图像
	/**
	 * Each int setting starts at -100, and buildPageData sends a setting only when it is zero or
	 * more, so any negative value means no package is built for it.
	 */
	private int mPrintDensity = -100;	// 打印浓度
	private int mPrintSpeed = -100;		// 打印速度
	private int mPrintQuality = -100;	// 打印质量
	private int mGapType = -100;	// 定位类型	
	private int mGapLen = -100;	// 纸张长度
	private int mMotorMode = -100;	// 马达模式	
	private int mAutoPowerOff = -100;	// 自动关机时间
	private int mLanguage = -100;	// 打印模式	
	private int mPrintDirection = -100;	// 打印方向
	protected final int mPages;	// 打印页数
	private int mThreshold = -100;	// 黑白阈值
	
	static {
		new TaskData();
	}
	
	/**
	 * constructor
	 */
	private TaskData(){
		super();
		// mPages is final, so this constructor must assign it; -100 matches the unset marker used
		// by the other ints.
		mPages = -100;
	}
	
	/**
	 * to generate a data list which have header/footer bytes
	 * @param packageSize maximum bitmap width in pixels
	 * @param splitTimes number of rows per averaging window
	 * @return
	 */
	protected List buildPageData(int packageSize, int splitTimes)
	{ 
		// Without a bitmap there is no page, so no packages at all are returned, not even the
		// start or end package.
		if(mBitmap == null)
		{
			return null;
		}
		
		Bitmap targetBitmap = null;
		List list = new ArrayList();
		list.clear();
		
		int bytes = 0;	
		BluetoothSocketPackage.DataPackage pack = null;
		
		pack = BluetoothSocketPackage.DataPackage.generateDataPackage(null, (byte)0x20, null);	// starting
		if(pack != null)
		{
			list.add(pack);
			// generateDataPackage may return null, so a package is added and its length counted
			// only when one was built; bytes ends as the sum of all added package lengths and is
			// used only for the log line.
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}
				
		// Settings are added in this fixed order and only when set, so a job with every setting
		// negative yields just the start, size, stats, row and end packages.
		pack = ((mPrintDensity >= 0) ? BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { mPrintDensity }, (byte)0x43, null) : null);	// print density
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}	
		
		pack = ((mPrintSpeed >= 0) ? BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { mPrintSpeed }, (byte)0x44, null) : null);	// print speed
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}	
		
		pack = ((mPrintQuality >= 0) ? BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { mPrintQuality }, (byte)0x46, null) : null);	// print quality
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}

		pack = ((mGapType >= 0) ? BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { mGapType }, (byte)0x42, null) : null);	// gap type
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}
			
		pack = ((mGapLen >= 0) ? BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { mGapLen }, (byte)0x45, null) : null);	// gap len
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}
		
		pack = ((mMotorMode >= 0) ? BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { mMotorMode }, (byte)0x47, null) : null);	// motor mode
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}	
		
		pack = ((mAutoPowerOff >= 0) ? BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { mAutoPowerOff }, (byte)0x48, null) : null);	// auto power off
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}	
		
		pack = ((mLanguage >= 0) ? BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { mLanguage }, (byte)0x49, null) : null);	// language
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}	
				
		// Direction accepts both degree values and codes 1 to 3: 90 or 1 rotates by 90, 180 or 2
		// by 180, 270 or 3 by -90, and 0 or any other value goes through rotateBitmap with 0.
		switch(mPrintDirection)
		{
			case 90:		
				targetBitmap = BluetoothUtil.rotateBitmap(mBitmap, 90);
				break;
				
			case 180:
				targetBitmap = BluetoothUtil.rotateBitmap(mBitmap, 180);
				break;
			
			case 270:
				targetBitmap = BluetoothUtil.rotateBitmap(mBitmap, -90);
				break;
				
			case 1:
				targetBitmap = BluetoothUtil.rotateBitmap(mBitmap, 90);
				break;
				
			case 2:
				targetBitmap = BluetoothUtil.rotateBitmap(mBitmap, 180);
				break;
				
			case 3:
				targetBitmap = BluetoothUtil.rotateBitmap(mBitmap, -90);
				break;
				
			case 0:
			default:
				targetBitmap = BluetoothUtil.rotateBitmap(mBitmap, 0);
				break;
		}
		
		int widthPx = targetBitmap.getWidth();	// bitmap width
		int heightPx = targetBitmap.getHeight();	// bitmap height
		// A wider image is cropped around its centre, for example width 400 with packageSize 384
		// keeps columns 8 to 391; a narrower image keeps its width.
		if(widthPx > packageSize)
		{
			targetBitmap = Bitmap.createBitmap(targetBitmap, (widthPx - packageSize) / 2, 0, packageSize, heightPx);
			widthPx = targetBitmap.getWidth();
			heightPx = targetBitmap.getHeight();
		}
		// Rounds up to whole bytes, so 384 px gives 48 bytes and 385 px gives 49.
		int widthBytes = ((widthPx + 0x7) / 0x8);	// byte number per row
		
		pack = BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { heightPx }, (byte)0x26, null);	// page height
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}
		
		pack = BluetoothSocketPackage.DataPackage.generateDataPackage(new int[] { widthBytes }, (byte)0x27, null);	// page width
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}

		// A negative threshold falls back to gray level 192.
		List graphicsList = toBitRows(targetBitmap, (mThreshold >= 0) ? mThreshold : 192);
		if(graphicsList == null)
		{
			return null;
		}
		else
		{
			// The stats package is placed before any row data; if toBitRows yields null, the whole
			// page is discarded with null.
			pack = buildStatsPackage(graphicsList, splitTimes);	// stats package
			if(pack != null)
			{
				list.add(pack);
				bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
			}
		}
		
		byte[] srcData =null;
		byte[] nextData = null;
		int count = 0;
		int firstNoneZeroIndex = -1;
		byte[] verifiedData = null;
		// Rows that isSameLine matches with the following row are not sent but counted, and the
		// first row that does not match carries that count; rows A, A, A, B give a package for A
		// with count 2, then a package for B with count 0.
		for(int i = 0; i < graphicsList.size(); i++)	// 行
		{
			srcData = (byte[])graphicsList.get(i);	// 源数据
			nextData = (i < (graphicsList.size() - 1)) ? ((byte[])graphicsList.get(i + 1)) : null;	// 下一行数据
			if((nextData != null) && BluetoothUtil.isSameLine(srcData, nextData))	// 同一行的点在下一行也存在
			{
				count++;	// 计数器累加
				continue;
			}
			
			// An all-zero row sends only its count, with no pixel bytes.
			if(BluetoothUtil.isAllZero(srcData))	// 当前行所有数据为 0
			{
				pack = BluetoothSocketPackage.DataPackage.generateDataPackage(
								new int[] { count }, (byte)0x22, null);	// zero rows package
				if(pack != null)
				{
					list.add(pack);
					bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
				}
			}
			else
			{
				// Leading zero bytes are stripped and their number sent as the offset, for example
				// row {0, 0, 5, 7} gives offset 2 and data {5, 7}; toBitRows has already removed
				// trailing zeros.
				firstNoneZeroIndex = BluetoothUtil.firstNonZeroIndex(srcData);	// first index of data which not equal to 0
				verifiedData = BluetoothUtil.fillZero(new byte[srcData.length - firstNoneZeroIndex], (byte)0x0);	// verified byte array
				verifiedData = BluetoothUtil.copyBytesAt(srcData, firstNoneZeroIndex, verifiedData, verifiedData.length);
				pack = BluetoothSocketPackage.DataPackage.generateDataPackage(
								new int[] { count, firstNoneZeroIndex }, (byte)0x21, verifiedData);	// graphics data package
				if(pack != null)
				{
					list.add(pack);
					bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
				}
			}
			
			// The count must return to zero after each package, so every group reports only its
			// own skipped rows.
			count = 0;	// 重置计数器为 0
		}
		
		// The end package closes the page after the last row package.
		pack = BluetoothSocketPackage.DataPackage.generateDataPackage(null, (byte)0x28, null);	// ending
		if(pack != null)
		{
			list.add(pack);
			bytes += (list.size() > 0) ? (((BluetoothSocketPackage.DataPackage)list.get(list.size() - 1)).length()) : 0;
		}
			
		Log.i("DZBluetoothSynchronous", "One Page Data Bytes: " + bytes);
		
		return list;
	}
		
	/**
	 * constructor which with parameters
	 */
	protected TaskData(Bitmap bitmap, int printDensity, 
					int printSpeed, int printQuality, int gapType, int gapLen, 
					int motorMode, int autoPowerOff, int language, int printDirection, int pages, int threshold){
		super();
		mBitmap = bitmap;
		mPrintDensity = printDensity;
		mPrintSpeed = printSpeed;
		mPrintQuality = printQuality;
		mGapType = gapType;
		mGapLen = gapLen;
		mMotorMode = motorMode;
		mAutoPowerOff = autoPowerOff;
		mLanguage = language;
		mPrintDirection = printDirection;
		mPages = pages;
		mThreshold = threshold;
	}
	
	
	/**
	 * build stats data package
	 * @param list bitmap byte list
	 * @param key number of rows per averaging window
	 * @return stats data package (maximum bit count, maximum window average)
	 */
	private static BluetoothSocketPackage.DataPackage buildStatsPackage(List list, int key){

		// stats[0] holds the largest set-bit count of any single row, and stats[1] holds the
		// largest average over any key consecutive rows.
		int[] stats = BluetoothUtil.clearInts(new int[] { 0x0, 0x0 }, 0x0);
		int count = 0;	// default count number
		int totalBitCount = 0;	// total bit count
		int index = 0;	// byte array index
		for(Object item : list)
		{
			int bitCount = BluetoothUtil.countBits((byte[])item);
			stats[0] = (bitCount > stats[0]) ? bitCount : stats[0];
			count++;
			totalBitCount += bitCount;
			// After the first key rows the window slides: the average is taken, then the oldest
			// row's bits are removed; with key 3 and rows of 4, 6, 8 and 2 bits the averages are
			// 18/3 = 6 and then 16/3 = 5, so stats[1] is 6.
			if(count >= key)	// 最大统计数次数
			{
				int averageNumber = totalBitCount / key;
				stats[1] = (averageNumber > stats[1]) ? averageNumber : stats[1];
				// index tracks the oldest row still inside the window, so totalBitCount always
				// covers at most the last key rows.
				totalBitCount -= BluetoothUtil.countBits((byte[])list.get(index));
				index += 1;
			}
		}
		
		// With fewer rows than key, all rows form one window, so rows of 4 and 6 bits with key 3
		// give 10/2 = 5.
		if(count < key)	// 未达到最大统计次数
		{
			int averageNumber = totalBitCount / count;
			stats[1] = (averageNumber > stats[1]) ? averageNumber : stats[1];
		}
		
		return BluetoothSocketPackage.DataPackage.generateDataPackage(stats, (byte)0x25, null);
	}
	
	/**
	 * to convert source bitmap to a list of 1-bit rows, trailing zero bytes removed
	 * @param bitmap
	 * @param threshold gray values at or below this become black
	 * @return row byte array list
	 */
	private static List toBitRows(Bitmap bitmap, int threshold)
	{
		if(bitmap == null)
		{
			return null;
		}
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// All pixels are read at once as ARGB ints in row-major order, so pixel (i, j) is at i *
		// width + j.
		int[] pixels = new int[width * height];	// 像素数组
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		
		byte[] data = null;	// 单行数组
		// Eight pixels per byte, rounded up, so a 10 px wide row needs 2 bytes.
		int widthByteNumber = (width + 0x7) / 0x8;	// 每行实际字节数量
		List list = new ArrayList(height);
		list.clear();
		int pixel = 0x0;
		for(int i = 0; i < height; i++)	// 行、高
		{
			data = new byte[widthByteNumber];	// 1 个字节 8 像素点 ;			
			for(int k = 0; k < widthByteNumber; k++)	// Init
			{
				data[k] = 0;
			}
			for(int j = 0; j < width; j++)	// 列、宽
			{
				// Pixels are packed most significant bit first, and a set bit marks a pixel whose
				// gray value is at or below the threshold; column 10 sets byte 1 with mask 0x80 >>
				// 2 = 0x20.
				pixel = pixels[(i * width) + j];	// 像素点
				boolean temp = BluetoothUtil.toGray(
								Color.red(pixel), 
								Color.green(pixel), 
								Color.blue(pixel)) <= threshold;
				data[j / 8] |= (temp ? (byte)(0x80 >> (j % 8)) : 0x0);
			}
			
			// Trailing zero bytes are cut, so {0x80, 0, 0} becomes {0x80}; a row with no set bit
			// finds no non-zero byte and keeps its full length.
			for(int k = data.length - 1; k >= 0; k--)
			{
				if(data[k] != 0)
				{
					byte[] buffer = new byte[k + 1];
					System.arraycopy(data, 0x0, buffer, 0x0, buffer.length);
					data = buffer;
					buffer = null;
					break;
				}
			}
			
			list.add(data);
		}
		
		return list;
	}
	
	
	/**
	 * clone current object
	 * @return TaskData object which clone from current object
	 */
	private TaskData copy(){

		try {
			// Object.clone makes a field-by-field copy, so the clone shares the same Bitmap
			// instance.
			return (TaskData)super.clone();
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * clone method
	 */	
	protected Object clone(){
		// Returns whatever copy returns, which is null if cloning throws.
		return this.copy();
	}
	
	/**
	 * to compare current object and obj
	 */
	public boolean equals(Object obj){
		
		if(this == obj)
		{
			return true;
		}
		else if(obj == null)
		{
			return false;
		}
		else
		{
			// Any exception in the comparison, such as a ClassCastException for an object of
			// another type, is caught and reported as not equal.
			try
			{
				TaskData oldObject = (TaskData)obj;
				if(mBitmap == null)
				{
					if(oldObject.mBitmap != null)
					{
						return false;
					}
				}
				else
				{
					// Bitmaps are compared by their pixel values rather than by reference, so two
					// images of different sizes give arrays of different length and compare
					// unequal.
					int[] pixels = new int[mBitmap.getWidth() * mBitmap.getHeight()];
					mBitmap.getPixels(pixels, 0, mBitmap.getWidth(), 0x0, 0x0, mBitmap.getWidth(), mBitmap.getHeight());
					int[] oldPixels = new int[oldObject.mBitmap.getWidth() * oldObject.mBitmap.getHeight()];
					oldObject.mBitmap.getPixels(oldPixels, 0, oldObject.mBitmap.getWidth(), 0x0, 0x0, oldObject.mBitmap.getWidth(), oldObject.mBitmap.getHeight());
					if(!Arrays.equals(pixels, oldPixels))
					{
						return false;
					}
				}
				// After the pixels, every int setting including mPages and mThreshold must match
				// exactly; the first difference returns false.
				int myGapLen = mGapLen;
				int oldGapLen = oldObject.mGapLen;
				if(myGapLen != oldGapLen)
				{
					return false;
				}
				int myGapType = mGapType;
				int oldGapType = oldObject.mGapType;
				if(myGapType != oldGapType)
				{
					return false;
				}
				int myPage = mPages;
				int oldPage = oldObject.mPages;
				if(myPage != oldPage)
				{
					return false;
				}

				int myPrintDensity = mPrintDensity;
				int oldPrintDensity = oldObject.mPrintDensity;
				if(myPrintDensity != oldPrintDensity)
				{
					return false;
				}

				if(mPrintQuality != oldObject.mPrintQuality)
				{
					return false;
				}

				int myMotorMode = mMotorMode;
				int oldMotorMode = oldObject.mMotorMode;
				if(myMotorMode != oldMotorMode)
				{
					return false;
				}

				int myAutoPowerOff = mAutoPowerOff;
				int oldAutoPowerOff = oldObject.mAutoPowerOff;
				if(myAutoPowerOff != oldAutoPowerOff)
				{
					return false;
				}

				int myLanguage = mLanguage;
				int oldLanguage = oldObject.mLanguage;
				if(myLanguage != oldLanguage)
				{
					return false;
				}

				int myPrintDirection = mPrintDirection;
				int oldPrintDirection = oldObject.mPrintDirection;
				if(myPrintDirection != oldPrintDirection)
				{
					return false;
				}

				int myPrintSpeed = mPrintSpeed;
				int oldPrintSpeed = oldObject.mPrintSpeed;
				if(myPrintSpeed != oldPrintSpeed)
				{
					return false;
				}
				return mThreshold == oldObject.mThreshold;
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
	}
	
	public String toString(){
		return new StringBuilder()
			.append("TaskData [mBitmap=")
			.append(mBitmap)
			.append(", mPrintDensity=")
			.append(mPrintDensity)
			.append(", mPrintSpeed=")
			.append(mPrintSpeed)
			.append(", mPrintQuality=")
			.append(mPrintQuality)
			.append(", mGapType=")
			.append(mGapType)
			.append(", mGapLen=")
			.append(mGapLen)
			.append(", mMotorMode=")
			.append(mMotorMode)
			.append(", mAutoPowerOff=")
			.append(mAutoPowerOff)
			.append(", mLanguage=")
			.append(mLanguage)
			.append(", mPrintDirection=")
			.append(mPrintDirection)
			.append(", mPages=")
			.append(mPages)
			.append(", mThreshold=")
			.append(mThreshold)
			.append("]")
			.toString();
	}
	
	public int describeContents(){
		// Zero means the parcel contents are not flagged as holding file descriptors.
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags){
		// A null destination is skipped silently rather than throwing.
		if(dest == null)
		{
			return;
		}

		// Fields are written in a fixed order that a reader must match.
		dest.writeParcelable(this.mBitmap, 0);
		// The ints follow the order gap type, gap length, pages, density, quality, motor,
		// power-off, language, direction, speed, threshold, which is not the constructor's
		// argument order, so any reader must follow this list.
		dest.writeInt(this.mGapType);
		dest.writeInt(this.mGapLen);
		dest.writeInt(this.mPages);
		dest.writeInt(this.mPrintDensity);
		dest.writeInt(this.mPrintQuality);
		dest.writeInt(this.mMotorMode);
		dest.writeInt(this.mAutoPowerOff);
		dest.writeInt(this.mLanguage);
		dest.writeInt(this.mPrintDirection);
		dest.writeInt(this.mPrintSpeed);		
		dest.writeInt(this.mThreshold);
		
	}
		
	
}

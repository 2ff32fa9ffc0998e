package com.zenvania.app.view.stv.core;

/**
 * Plain holder of two-dimensional barcode settings as integer codes.
 */
public class Barcode2dProperty
{
	/// <summary>
	/// 条码类型
	/// </summary>
	public int barcodeType = 0;

	/// <summary>
	/// 字符编码
	/// </summary>
	public int encoding = 1;
	
	/// <summary>
	/// 背景透明
	/// </summary>
	public int barckgroundTransparency = 1;
	
	/// <summary>
	/// 空白空间
	/// </summary>
	public int blankSpaceWidth = 0;
	
	/// <summary>
	/// 错误纠正级别
	/// </summary>
	public int errorCorrectionLevel = 1;
	
	
}

package com.zenvania.app.view.stv.core;

/**
 * Font settings as integer flags, with size 3 as the default.
 */
public class Font {
	/// <summary>
	/// 字号
	/// </summary>
	public int FontSize = 3;

	/// <summary>
	/// 粗体
	/// </summary>
	public int Blod = 0;

	/// <summary>
	/// 斜体
	/// </summary>
	public int Italic = 0;

	/// <summary>
	/// 下划线
	/// </summary>
	public int UnderLine = 0;
}

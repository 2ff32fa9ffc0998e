/*
 * Holds one mutable static text height shared across the app, zero until assigned.
 */
package com.zenvania.app.view;

public class AppConst {
	public static int textHeight;
}

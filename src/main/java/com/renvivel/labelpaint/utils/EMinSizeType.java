/*
 * Chooses whether Data Matrix symbols keep their smallest size or grow to fit.
 */
package com.renvivel.labelpaint.utils;

public enum EMinSizeType {
	TYPE_MIN,
	TYPE_AUTO,
}

/*
 * Parcelable.Creator that restores nothing: both methods return null instead of an object or an
 * array.
 */
package com.renvivel.bluetoothprinter;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaceholderCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		return null;
	}

	public Object[] newArray(int size) {
		return null;
	}
}

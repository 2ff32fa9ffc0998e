/*
 * Rebuilds a PrinterParam by reading a Parcel in the same order PrinterParam.writeToParcel writes
 * it: fourteen scalar and string fields, then three count-and-array pairs. It then passes
 * everything to the protected constructor, which it can reach because both classes are in the same
 * package, and that constructor clamps the counts and copies the arrays.
 */
package com.renvivel.bluetoothprinter;

import android.os.Parcel;
import android.os.Parcelable;

final class PrinterParamCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		int deviceType = parcel.readInt();
		String deviceName = parcel.readString();
		String deviceVersion = parcel.readString();
		String softwareVersion = parcel.readString();
		int printerDPI = parcel.readInt();
		int printerWidth = parcel.readInt();
		int printDensity = parcel.readInt();
		int printSpeed = parcel.readInt();
		int printQuality = parcel.readInt();
		int gapType = parcel.readInt();
		int gapLength = parcel.readInt();
		int motorMode = parcel.readInt();
		int autoPowerOffMins = parcel.readInt();
		int language = parcel.readInt();
		// arrays are only written when their count is positive
		int supportedGapTypeCount = parcel.readInt();
		// createIntArray reads the length prefix that writeIntArray stored, so the array size
		// comes from the parcel; null is what the constructor expects for a zero count.
		int[] supportedGapTypes = supportedGapTypeCount > 0 ? parcel.createIntArray() : null;
		int supportedMotorModeCount = parcel.readInt();
		int[] supportedMotorModes = supportedMotorModeCount > 0 ? parcel.createIntArray() : null;
		int supportedLanguageCount = parcel.readInt();
		int[] supportedLanguages = supportedLanguageCount > 0 ? parcel.createIntArray() : null;
		return new IBluetoothPrinterSynchronous.PrinterParam(deviceType, deviceName,
				deviceVersion, softwareVersion, printerDPI, printerWidth,
				printDensity, printSpeed, printQuality, gapType, gapLength,
				motorMode, autoPowerOffMins, language, supportedGapTypeCount,
				supportedGapTypes, supportedMotorModeCount, supportedMotorModes,
				supportedLanguageCount, supportedLanguages);
	}

	public Object[] newArray(int size) {
		return new IBluetoothPrinterSynchronous.PrinterParam[size];
	}
}

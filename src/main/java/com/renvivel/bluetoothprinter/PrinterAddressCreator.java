/*
 * Rebuilds a PrinterAddress by reading the Parcel in the order writeToParcel writes it: the MAC
 * string first, then the BluetoothType name, which valueOf maps back to its constant.
 */
package com.renvivel.bluetoothprinter;

import android.os.Parcel;
import android.os.Parcelable;

final class PrinterAddressCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		String macAddress = parcel.readString();
		IBluetoothPrinterSynchronous.BluetoothType bluetoothType = IBluetoothPrinterSynchronous.BluetoothType
				.valueOf(parcel.readString());
		return new IBluetoothPrinterSynchronous.PrinterAddress(macAddress, bluetoothType);
	}

	public Object[] newArray(int size) {
		return new IBluetoothPrinterSynchronous.PrinterAddress[size];
	}
}

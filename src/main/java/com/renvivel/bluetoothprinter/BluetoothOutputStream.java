/*
 * Wraps an OutputStream by handing it unchanged to the BluetoothSocketPackage constructor.
 */
package com.renvivel.bluetoothprinter;

import java.io.OutputStream;

final class BluetoothOutputStream extends BluetoothSocketPackage {
	public BluetoothOutputStream(OutputStream out) {
		super(out);
	}
}

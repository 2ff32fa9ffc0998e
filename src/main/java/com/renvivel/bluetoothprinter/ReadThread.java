/*
 * Feeds a reader's stream into onReadData one byte at a time until end of stream or a caught
 * exception.
 */
package com.renvivel.bluetoothprinter;

import java.io.IOException;

final class ReadThread extends Thread {
	private BluetoothInputReader reader;

	ReadThread(BluetoothInputReader reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		// Keep listening to the InputStream while connected
		int data;
		try {
			while ((data = reader.mInputStream.read()) >= 0) {
				reader.onReadData((byte) data);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both at end of stream and after any caught exception.
		reader.onReadStop();
	}
}

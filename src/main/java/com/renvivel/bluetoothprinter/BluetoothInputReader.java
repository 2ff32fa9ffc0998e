/*
 * Base class for stream consumers: the constructor rejects a null stream, then starts a ReadThread
 * that passes each byte to onReadData and then calls onReadStop.
 */
package com.renvivel.bluetoothprinter;

import java.io.InputStream;

abstract class BluetoothInputReader {
	protected final InputStream mInputStream;

	public BluetoothInputReader(InputStream input) {
		if (input == null)
			throw new NullPointerException("The input param is null.");
		mInputStream = input;
		new ReadThread(this).start();
	}

	/**
	 * 
	 * @description 读取数据
	 */
	protected abstract void onReadData(byte data);

	/**
	 * 
	 * @description 停止接收数据
	 */
	protected abstract void onReadStop();
}

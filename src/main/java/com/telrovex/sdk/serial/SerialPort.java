/*
 * Wraps a serial device node, opened through the native serial_port library, as a printer port.
 * The constructor checks read/write access and, when it is missing, runs su to chmod the node,
 * throwing SecurityException if that does not work. open() asks the native open() for a
 * FileDescriptor and wraps it in input and output streams that write() and read() use. close()
 * calls the native close1() and drops the streams and the device File, so a later open() on the
 * same instance returns false. Each setState() call posts its code to the optional Handler, even a
 * repeated one.
 */
package com.telrovex.sdk.serial;

import android.os.Handler;
import android.util.Log;

import com.telrovex.sdk.BasePrinterPort;
import com.telrovex.sdk.utils.XLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPort implements BasePrinterPort{

	private static String TAG = "WifiPrinter";

	private File comDevice;
	private int comBaudrate;
	private int comFlags;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;
    private Handler mHandler;
    private FileDescriptor mFd;
	private int mState = 103;

	static {
        // Loading the class fails if this library is missing; it provides open() and close1().
        System.loadLibrary("serial_port");
    }

	public  SerialPort(File device, int baudrate, int flags, Handler handler) throws SecurityException, IOException {

		comDevice = device;
		comBaudrate = baudrate;
		comFlags = flags;
        mHandler = handler;
		mState = 103;
		/* Check access permission */
		if (!comDevice.canRead() || !comDevice.canWrite()) {
			try {
				/* Missing read/write permission, trying to chmod the file */
				Process su;
				su = Runtime.getRuntime().exec("/system/bin/su");
				String cmd = "chmod 777 " + comDevice.getAbsolutePath() + "\n"
						+ "exit\n";
				su.getOutputStream().write(cmd.getBytes());
				// Both su's exit code and a fresh access check must pass; otherwise the throw
				// lands in the catch below.
				if ((su.waitFor() != 0) || !comDevice.canRead()|| !comDevice.canWrite()) {
					throw new SecurityException();
				}
			} catch (Exception e) {
                // Posts 102 to the handler before the constructor throws.
                setState(102);
				e.printStackTrace();
				throw new SecurityException();
			}
		}

	}

    @Override
    public boolean open() {
        Log.i(TAG, "open....");
        try {
            if(comDevice == null)
                return false;

            // A null result or any exception leaves mFd null, which the check below turns into
            // state 102.
            mFd = open(comDevice.getAbsolutePath(),comBaudrate, comFlags);

        }catch (Exception e){
            mFd = null;
            e.printStackTrace();
        }

        if (mFd == null) {
            XLog.e(TAG, "native open returns null");
            setState(102);
            return false;
        }

        mFileInputStream  = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
        setState(101);
        return true;
    }

    public boolean open(String ip ,  int port){
        return false;
    }

    @Override
    public void close() {
        XLog.i(TAG, "close()");
        this.close1();
        // With comDevice null, any later open() returns false without changing the state.
        comDevice = null;
        mFileInputStream = null;
        mFileOutputStream = null;
        if(mState != 102)
            setState(103);
    }

    @Override
    public int connecttype() {
        return 0;
    }

    @Override
    public boolean isconnected() {
        return true;
    }

    @Override
    public int write(byte[] buffer) {
        // Returns -3 when the port was never opened or is closed, -1 on IOException, -2 on any
        // other exception.
        if(mFileOutputStream != null) {
            try {
                mFileOutputStream.write(buffer);
                mFileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }catch(Exception e){
                e.printStackTrace();
                return -2;
            }
            return buffer.length;
        }
        return -3;
    }

    @Override
    public int read(byte[] buffer) {

        int iRet = -1;
        if(buffer == null){
            throw new NullPointerException("buffer is null!");
        }

        try{
            if(mFileInputStream != null) {
                // The method returns this pending count, not read()'s result: 0 when nothing is
                // waiting, -1 with no stream or on IOException.
                iRet = mFileInputStream.available();

                if(iRet > 0) {
                    mFileInputStream.read(buffer);
                }
            }
        }catch (IOException e){
            XLog.i(TAG, "read error");
            e.printStackTrace();
            return -1;
        }

        Log.w(TAG, "read length:" + iRet);

        return iRet;
    }

    private synchronized void setState(int state)
    {
        XLog.i(TAG, "setState() " + mState + " -> " + state);
        // No change check, so every call posts, repeats included.
        mState = state;
        // send the state to the handler
        if(mHandler != null) {
            mHandler.obtainMessage(mState).sendToTarget();
        }
    }

    private static native FileDescriptor open(String path, int baudrate, int flags);

	public  native void close1();
}

/*
 * Opens a serial device file through the native serial_port library and wraps the returned file
 * descriptor in input and output streams for BasePrinterPort. The constructor only records the
 * device, baud rate and flags, and first tries to gain read/write access through su and chmod when
 * the file lacks it. open() then calls the native open. State codes go to the Handler as Message
 * what values: 101 after a successful open, 102 after a failed open or a failed permission change,
 * and 103 after close.
 */
package com.telrovex.zyf.sdk.serial;

import android.os.Handler;
import android.util.Log;

import com.telrovex.zyf.sdk.BasePrinterPort;
import com.telrovex.zyf.sdk.utils.XLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPort implements BasePrinterPort {
    private static String TAG = "WifiPrinter";
    private File comDevice;
    private int comBaudrate;
    private int comFlags;
    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;
    private Handler mHandler;
    private int mState = 103;


    public SerialPort(File comName, int comBaudrate, int flags, Handler mHandler) throws SecurityException, IOException {
        this.comDevice = comName;
        this.comBaudrate = comBaudrate;
        this.comFlags = flags;
        this.mHandler = mHandler;
        mState = 103;
        // Without access it runs su with chmod 777 and accepts the device only if su exits with 0
        // and the file is then readable and writable. Any other outcome, including su failing to
        // start, sets 102 and throws SecurityException.
        if (!comName.canRead() || !comName.canWrite()) {
            try {

                Process su;
                su = Runtime.getRuntime().exec("/system/bin/su");
                String cmd = "chmod 777 " + comName.getAbsolutePath() + "\n"
                        + "exit\n";
                su.getOutputStream().write(cmd.getBytes());

                if ((su.waitFor() == 0 && comName.canRead() && comName
                        .canWrite())) {

                } else {

                    throw new SecurityException();
                }
            } catch (Exception e) {
                setState(102);
                e.printStackTrace();
                throw new SecurityException();
            }
        }
    }

    @Override
    public boolean open() {
        Log.i(TAG,"open....");
        try {
            if(comDevice==null){
                return false;
            }
            // An exception from the native call is handled the same way as a null descriptor.
            mFd = open(comDevice.getAbsolutePath(), comBaudrate, comFlags);
        } catch (Exception e) {
            mFd = null;
            e.printStackTrace();
        }

        if (mFd == null) {
            XLog.e(TAG, "native open returns null");
            setState(102);
            return false;
        } else {
            // Both streams share the one descriptor; close() releases the device through native
            // close1 and then drops these references without closing each stream.
            mFileInputStream = new FileInputStream(mFd);
            mFileOutputStream = new FileOutputStream(mFd);
            setState(101);
        }

        return true;
    }

    @Override
    public void close() {
        XLog.i(TAG, "close()");
        close1();
        // comDevice is cleared here, so open() on this instance returns false from then on.
        comDevice = null;
        mFileInputStream = null;
        mFileOutputStream = null;
        if (mState != 102) {
            setState(103);
        }
    }

    @Override
    public int write(byte[] data) {
        if (mFileOutputStream != null) {
            try {
                mFileOutputStream.write(data);
                mFileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
                return -2;
            }
        } else {
            return -3;
        }

        return data.length;
    }

    @Override
    public int read(byte[] buff) {
        if (buff == null) {
            throw new NullPointerException("buffer is null!");
        }
        int length = -1;

        try {
            if (mFileInputStream != null) {
                length = mFileInputStream.available();
                if (length > 0) {
                    mFileInputStream.read(buff);
                }
            }
        } catch (IOException e) {
            XLog.i(TAG, "read error");
            e.printStackTrace();

            return -1;
        }
        Log.w(TAG, "read length:" + length);
        return length;
    }

    private native static FileDescriptor open(String path, int baudrate, int flags);

    @Override
    public int connecttype() {
        return 0;
    }

    @Override
    public boolean open(String s, int i) {
        return false;
    }

    @Override
    public boolean isconnected() {
        // Always true, whether or not the port is open.
        return true;
    }

    public native void close1();

    static {
        // Loads the native library when the class initialises, before any native method can run;
        // if the library is missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("serial_port");
    }

    /**
     * Unlike the other ports, it posts a Message even when the state has not changed.
     */
    private synchronized void setState(int state) {
        mState = state;
        XLog.i(TAG, "setState() " + mState + " -> " + state);

        // Notify the handler of the new state
        if(mHandler != null){
            mHandler.obtainMessage(mState).sendToTarget();
        }
    }
}

/*
 * Connects to a Bluetooth device over an RFCOMM socket and exposes the socket's byte streams for
 * writing and for polling reads. open() may close an earlier session first, then connect2Device()
 * tries a secure socket and, after a 2 s pause, falls back to ReTryConnect() with an insecure or
 * reflected channel-1 socket, caching both streams on success. State changes go through
 * setState(), which posts the new code to the optional Handler only when it differs: 101 after a
 * connect, 102 after a failure and 103 after a close. write() and both read methods rely on the
 * streams cached by a successful open().
 */
package com.telrovex.sdk.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.telrovex.sdk.BasePrinterPort;
import com.telrovex.sdk.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * bluetooth printer port
 *
 */
public class BluetoothPort implements BasePrinterPort{

	private static final String TAG = "BluetoothPort";
    public BluetoothSocket mSocket;
    private Handler mHandler;// 通过handler 返回printer的状态
    private final UUID PRINTER_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805f9b34fb");

    public BluetoothDevice mDevice;
    public BluetoothAdapter mAdapter;

    /**
     * Starts at 103 and changes only through setState(); close() leaves a 102 in place.
     */
    public int mState;
    /**
     * The streams belong to this BluetoothPort instance, so each port writes to its own socket.
     */
    public InputStream inputStream;
    public OutputStream outputStream;

    public BluetoothPort(BluetoothDevice device, Handler handler) {
        mHandler = handler;
        mDevice = device;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = 103;
    }

    public BluetoothPort(String mac, Handler handler) {
        mHandler = handler;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and
        // getDefaultAdapter returns null on a device without Bluetooth.
        mDevice = mAdapter.getRemoteDevice(mac);
        mState = 103;
    }

    public boolean open() {
        // States 101 and 103 skip close(); with 101 and a socket still connected, connect2Device
        // returns true at once.
        if(mState != 101 && mState != 103)
            this.close();

        return connect2Device();
    }

    public boolean verifyEncryption(String enc) {
        return true;
    }


    public boolean open(String address , int port){
        return false;
    }

    private boolean connect2Device() {
        boolean connectFailed = true;

        // Reuses a live socket without touching the state or the streams.
        if(mSocket != null && mSocket.isConnected())
            return true;

        // A running discovery scan slows the connect, so it is stopped first.
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }

        try {
            mSocket = mDevice.createRfcommSocketToServiceRecord(PRINTER_UUID);
            mSocket.connect();
            connectFailed = false;
        } catch (IOException e1) {
            XLog.v(TAG, "ConnectThread failed. retry.");
            e1.printStackTrace();
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
                // The failed socket is closed and the calling thread sleeps 2 s before the
                // fallback, so open() blocks for the whole attempt.
                Thread.sleep(2000);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // ReTryConnect returns true on failure, the same sense as connectFailed.
            connectFailed = ReTryConnect();
        }catch(Exception e){
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
                Thread.sleep(2000);
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            connectFailed = ReTryConnect();
        }

        // Get the streams of the connected socket
        if (!connectFailed) {
            // A stream failure here turns an otherwise good connect into a failure.
            try {
                inputStream = mSocket.getInputStream();
                outputStream = mSocket.getOutputStream();
            } catch (IOException e) {
                XLog.e(TAG, "Get Stream failed");
                e.printStackTrace();
                connectFailed = true;
            }
        }

        // On failure close() releases the socket; state stays 102 because close() only sets 103
        // when not failed.
        if (connectFailed) {
            setState(102);
            close();
        } else {
            setState(101);
        }
        return !connectFailed;
    }

    /**
     *  * Do nothing when close fail
     */
    public void close() {
        XLog.i(TAG, "close()");

        try {
            if(mSocket != null)
                mSocket.close();
        } catch (IOException e) {
            XLog.i(TAG, "close socket failed");
            e.printStackTrace();
        }
        // Clearing mSocket makes isconnected() false and forces connect2Device to build a new
        // socket; the cached streams are not cleared.
        mSocket = null;

        // A 102 is kept so the handler's last message remains the failure.
        if (mState != 102) {
            setState(103);
        }
    }

    @Override
    public int connecttype() {
        return 1;
    }

    @Override
    public boolean isconnected() {
        return (mSocket == null) ? false : mSocket.isConnected();
    }

    public int write(byte[] buffer) {
        try {
            // Returns -3 when no stream was cached, -1 on IOException, -2 on any other exception,
            // otherwise the full length after flush.
            if(outputStream == null){
                return -3;
            }
            outputStream.write(buffer);
            outputStream.flush();
        }catch (IOException e){
            e.printStackTrace();
            XLog.w(TAG, "write error.");
            return -1;
        }catch (Exception e){
            XLog.w(TAG, "write error.");
            e.printStackTrace();
            return -2;
        }
        return buffer.length;
    }

    public int read(byte[] buffer) {

        int readbytes = -1;
        try{
            if(inputStream != null) {
                // available() does not block; the method returns this count rather than read()'s
                // result, 0 when nothing is pending and -1 with no stream or on an error.
                readbytes = inputStream.available();
                if(readbytes > 0){
                    inputStream.read(buffer);
                }
            }
        }catch (IOException e){
            XLog.w(TAG, "read error");
            e.printStackTrace();
            return -1;
        }catch(Exception e){
            e.printStackTrace();
            return -1;
        }
        Log.w(TAG, "read length:" + readbytes);
        return readbytes;
    }

    public int read(int timeout, byte[] buffer) {

        int readbytes = -1;
        if (inputStream == null) {
            return -1;
        }
        try {
            // Polls every 50 ms until data is pending or the timeout is used up; with timeout 120
            // it checks after about 50, 100 and 150 ms (120 to 70 to 20 to -30), and a timeout of
            // 0 still checks once.
            do {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                /* when Data Coming */
                readbytes = inputStream.available();
                if (readbytes > 0)
                    break;

                timeout -= 50;
            } while (timeout > 0);

            // The data is read into buffer and the available count is returned.
            if (readbytes > 0) {
                inputStream.read(buffer);
            }
        } catch (IOException e){
            // Only logged; the method then returns the count from the last poll.
            XLog.w(TAG, "read error1");
            e.printStackTrace();
        }
        return readbytes;
    }

    @SuppressLint("NewApi")
    private boolean ReTryConnect() {
        boolean connectFailed = true;
        XLog.i(TAG,"android SDK version is:"+android.os.Build.VERSION.SDK_INT);
        try {
            // API 10 and later use the public insecure socket; older versions reach
            // createRfcommSocket(int) by reflection on channel 1.
            if (android.os.Build.VERSION.SDK_INT >= 10) {
                mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(PRINTER_UUID);
            } else {
                Method m = mDevice.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
                mSocket = (BluetoothSocket) m.invoke(mDevice, 1);
            }
            mSocket.connect();
            connectFailed = false;
        } catch (Exception e2) {
            // Any failure, reflection errors included, closes the half-built socket and leaves
            // connectFailed true.
            connectFailed = true;
            XLog.i(TAG,"connect failed:");
            if (mSocket != null) {
                Log.e("fdh","close3");
                try {
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            e2.printStackTrace();

        }

        return connectFailed;
    }

    private synchronized void setState(int state)
    {
        // Repeated states are dropped, so the handler sees each transition once.
        if (mState != state)
        {
            mState = state;

            // send the state to the handler
            if(mHandler != null) {
                // The state code travels as the Message's what field.
                mHandler.obtainMessage(mState).sendToTarget();
            }
        }
    }
}

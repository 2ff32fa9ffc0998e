/*
 * Connects to a Bluetooth device over an RFCOMM socket and exposes that socket's streams through
 * the BasePrinterPort open/close/read/write calls. open() first closes the port when its state is
 * neither 101 nor 103. It then connects a secure socket, with one delayed retry on another socket
 * kind, and fetches the socket's streams. It ends in state 101 on success or 102 on failure, and
 * each state change is posted to the Handler as a Message whose what field is the state code. read
 * and write work only on the streams that a successful open() stored, and they return error codes
 * while those are null.
 */
package com.telrovex.zyf.sdk.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.telrovex.zyf.sdk.BasePrinterPort;
import com.telrovex.zyf.sdk.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothPort implements BasePrinterPort {
    private static final String TAG = "BluetoothPort";
    public BluetoothAdapter mAdapter;
    public BluetoothDevice mDevice;
    public BluetoothSocket mSocket;
    /**
     * inputStream and outputStream belong to this BluetoothPort instance, so each port reads and
     * writes its own socket.
     */
    public  InputStream inputStream;
    public  OutputStream outputStream;
    /**
     * State code: 103 after construction or close, 101 after a successful connect and 102 after a
     * failed one; setState updates it and reports it to mHandler.
     */
    public int mState;
    public String mDeviceAddress;
    private Context mContext;
    private Handler mHandler;
    /**
     * The standard Serial Port Profile UUID, used for both the secure and the insecure RFCOMM
     * socket.
     */
    private final UUID PRINTER_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");


    @Override
    public boolean open()
    {
        // A state other than 101 or 103, such as 102 after a failed attempt, is closed first;
        // connect2Device then returns true at once if the existing socket is still connected.
        if(mState != 101 && mState != 103)
        {
            close();
        }

        return connect2Device();
    }

    public BluetoothPort(BluetoothDevice mDevice, Handler mHandler)
    {
        this.mHandler = mHandler;
        this.mDevice = mDevice;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = 103;
    }

    public BluetoothPort(String mDeviceAddress, Handler mHandler)
    {
        this.mHandler = mHandler;
        this.mAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException for a malformed address, so the
        // constructor fails instead of keeping a bad device.
        this.mDevice = mAdapter.getRemoteDevice(mDeviceAddress);
        this.mState = 103;
    }

    /**
     * Both helpers return true on failure, so rtn means "failed": getStream runs only after a
     * successful connect, and the method returns !rtn. A failure sets 102 before close(), and
     * close() leaves 102 in place instead of replacing it with 103.
     */
    private boolean connect2Device() {
        boolean rtn = false;
        if (mSocket != null && mSocket.isConnected())
            return true;

        // An ongoing device scan slows RFCOMM connects, so discovery is stopped before connecting.
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }

        rtn = ConnectThread();

        if (rtn == false)
            rtn = getStream();

        if (rtn == true) {
            setState(102);
            close();
        } else
            setState(101);

        return !rtn;
    }

    @Override
    public void close(){
        XLog.i(TAG, "close()");
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            XLog.i(TAG, "close socket failed");
            e.printStackTrace();
        }
        // The socket reference is dropped even if closing it threw, so isconnected() reports false
        // afterwards; the stream fields keep their old values.
        mSocket = null;
        // Keeping 102 makes a failed connect end in the failure state rather than 103.
        if (mState != 102) {
            setState(103);
        }
    }

    @Override
    public int write(byte[] data) {
        try {
            if (outputStream != null) {
                outputStream.write(data);
                outputStream.flush();
            } else {
                return -3;
            }
        } catch (IOException e) {
            e.printStackTrace();
            XLog.w(TAG, "write error.");
            return -1;
        } catch (Exception e) {
            XLog.w(TAG, "write error.");
            e.printStackTrace();
            return -2;
        }
        return data.length;
    }

    @Override
    public int read(byte[] buffer) {
        int length = -1;
        try {
            if (inputStream != null) {
                length = inputStream.available();
                if (length > 0) {
                    inputStream.read(buffer);
                }
            }
        } catch (IOException e) {
            XLog.w(TAG, "read error");
            e.printStackTrace();
            return -1;
        }catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        Log.w(TAG, "read length:" + length);
        return length;
    }

    /**
     * Polls available() every 50 ms until data arrives or timeout_millis runs out; a value of 200
     * gives at most four polls, about 200 ms, and 0 still polls once. On timeout it returns that
     * last available() value, 0, and after an IOException it returns whatever ret held.
     */
    public int read(int timeout_millis, byte[] buff) {
        int i;

        int ret = -1;
        if (inputStream == null) {
            return -1;
        }
        try {
            do {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if ((ret = inputStream.available()) <= 0) {
                    timeout_millis -= 50;

                } else
                    break;
            } while (timeout_millis > 0);

            // The available bytes are read into buff, and the count read is returned.
            if (ret > 0) {
                for (i = 0; i < 1; i++) {
                    ret = inputStream.read(buff);
                }
            }
        } catch (IOException e) {
            XLog.w(TAG, "read error1");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns true on failure. If the secure socket's connect throws, either catch branch closes
     * the socket, waits 2 s and makes one attempt through ReTryConnect, whose result is returned.
     */
    private boolean ConnectThread() {
        boolean isFailed = false;
        try {
            mSocket = mDevice.createRfcommSocketToServiceRecord(PRINTER_UUID);
            mSocket.connect();
        }catch (IOException e) {
            XLog.v(TAG, "ConnectThread failed. retry.");
            e.printStackTrace();

            try {
                if (mSocket != null) {
                    mSocket.close();
                }
                Thread.sleep(2000);
            }catch (IOException e2){
                e2.printStackTrace();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            isFailed = ReTryConnect();

        } catch (Exception e) {
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
                Thread.sleep(2000);
            }catch (IOException e2){
                e2.printStackTrace();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            isFailed = ReTryConnect();
        }

        return isFailed;
    }

    @SuppressLint("NewApi")
    private boolean ReTryConnect() {
        boolean isFailed = false;
        int sdk = Build.VERSION.SDK_INT;
        XLog.i(TAG, "android SDK version is:" + sdk);
        try {
            if (sdk >= 10) {
                mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(PRINTER_UUID);
            } else {
                Method m = mDevice.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
                mSocket = (BluetoothSocket) m.invoke(mDevice, Integer.valueOf(1));
            }

            mSocket.connect();

            isFailed = false;
        } catch (Exception e) {
            isFailed = true;
            XLog.i(TAG, "connect failed:");
            if (mSocket != null) {
                Log.e("fdh", "close3");
                try {
                    mSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return isFailed;
    }

    /**
     * Returns true on failure. It expects mSocket to have been connected by ConnectThread and
     * stores both streams on this instance for read and write.
     */
    private boolean getStream()
    {
        boolean isFailed = false;

        try{
            inputStream = this.mSocket.getInputStream();
            outputStream = this.mSocket.getOutputStream();
        }catch (IOException e)
        {
            XLog.e(TAG, "Get Stream failed");
            e.printStackTrace();
            isFailed = true;
        }
        return isFailed;
    }

    /**
     * A repeated state is ignored, so the Handler receives one Message per actual change.
     */
    private synchronized void setState(int state) {
        if (mState == state) {
            return;
        }

        mState = state;

        // Notify the handler of the new state
        if(mHandler != null){
            mHandler.obtainMessage(mState).sendToTarget();
        }
    }

    @Override
    public boolean open(String s, int i) {
        // This port has no address-and-number form of open, so this always returns false.
        return false;
    }

    public boolean verifyEncryption(String encryption) {
        // Accepts any string.
        return true;
    }

    @Override
    public boolean isconnected() {
        return mSocket ==null?false:mSocket.isConnected();
    }

    @Override
    public int connecttype() {
        // Type code 1 here, while SerialPort and USBPort return 0.
        return 1;
    }
}

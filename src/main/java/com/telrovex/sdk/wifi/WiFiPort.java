package com.telrovex.sdk.wifi;

import android.os.Handler;

import com.telrovex.sdk.BasePrinterPort;
import com.telrovex.sdk.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * WiFi (TCP) printer port; states as in the other ports: 101 connected, 102 failed, 103 closed.
 */
public class WiFiPort implements BasePrinterPort {

    private static final String TAG = "WiFiPort";
    private String mIp;
    private int mPort;
    private Handler mHandler;
    private Socket mSocket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private int mState = 103;

    public WiFiPort(String ip, int port, Handler handler) {
        mIp = ip;
        mPort = port;
        mHandler = handler;
    }

    @Override
    public boolean open() {
        if (isconnected())
            return true;
        try {
            mSocket = new Socket();
            mSocket.connect(new InetSocketAddress(mIp, mPort), 5000);
            inputStream = mSocket.getInputStream();
            outputStream = mSocket.getOutputStream();
        } catch (IOException e) {
            XLog.e(TAG, "connect to " + mIp + ":" + mPort + " failed");
            setState(102);
            close();
            return false;
        }
        setState(101);
        return true;
    }

    @Override
    public void close() {
        try {
            if (mSocket != null)
                mSocket.close();
        } catch (IOException e) {
            XLog.i(TAG, "close socket failed");
        }
        mSocket = null;
        inputStream = null;
        outputStream = null;
        if (mState != 102)
            setState(103);
    }

    @Override
    public int write(byte[] buffer) {
        if (outputStream == null)
            return -3;
        try {
            outputStream.write(buffer);
            outputStream.flush();
        } catch (IOException e) {
            XLog.w(TAG, "write error.");
            return -1;
        } catch (Exception e) {
            XLog.w(TAG, "write error.");
            return -2;
        }
        return buffer.length;
    }

    @Override
    public int read(byte[] buffer) {
        int readbytes = -1;
        try {
            if (inputStream != null) {
                readbytes = inputStream.available();
                if (readbytes > 0)
                    inputStream.read(buffer);
            }
        } catch (IOException e) {
            XLog.w(TAG, "read error");
            return -1;
        }
        return readbytes;
    }

    @Override
    public boolean isconnected() {
        return mSocket != null && mSocket.isConnected();
    }

    @Override
    public int connecttype() {
        return 2;
    }

    private synchronized void setState(int state) {
        if (mState != state) {
            mState = state;
            if (mHandler != null)
                mHandler.obtainMessage(mState).sendToTarget();
        }
    }
}

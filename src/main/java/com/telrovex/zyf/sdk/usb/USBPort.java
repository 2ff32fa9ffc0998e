/*
 * Talks to a USB device through Android's USB host API: open() claims interface 0, and data moves
 * by bulk transfers to its OUT endpoint and from its IN endpoint. Every device is accepted as a
 * printer, and each open() first closes a port that is not in state 103. State changes go to the
 * Handler as Message what codes: 101 connected, 102 failed, 103 closed.
 */
package com.telrovex.zyf.sdk.usb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.telrovex.zyf.sdk.BasePrinterPort;
import com.telrovex.zyf.sdk.utils.XLog;

@TargetApi(12)
public class USBPort implements BasePrinterPort {
    private static final String TAG = "USBPrinter";

    private UsbDevice mUsbDevice;
    private UsbManager mUsbManager;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint outEndpoint;
    private UsbEndpoint inEndpoint;
    private boolean isOldUSB;
    private Context mContext;
    private int mState;
    private final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";

    private Handler mHandler;

    @SuppressLint("WrongConstant")
    public USBPort(Context context, UsbDevice usbDevice, Handler handler) {
        this.mContext = context;
        this.mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        this.mUsbDevice = usbDevice;
        this.mHandler = handler;
        mState = 103;
    }

    @Override
    public boolean open() {
        boolean isConnect = false;
        XLog.d(TAG, "connect to: " + mUsbDevice.getDeviceName());
        // Any state other than 103 (connected or failed) is closed first, which releases a claimed
        // interface before reconnecting.
        if (mState != 103) {
            close();
        }

        // isUsbPrinter always returns true, so the else branch is never taken.
        if (isUsbPrinter(mUsbDevice)) {
            isConnect = connect();
        } else {
            setState(102);
        }

        return isConnect;
    }

    private boolean connect() {
        // Without USB permission, the device setup is skipped and false is returned.
        if (mUsbManager.hasPermission(mUsbDevice)) {//有权限，进行底层操作
            // isOldUSB is true only for vendor 1659 together with product 8965.
            if (1659 == mUsbDevice.getVendorId() && 8965 == mUsbDevice.getProductId()) {
                isOldUSB = true;
            } else {
                isOldUSB = false;
            }
            try {
                // Only interface 0 is used. Among its endpoints the last bulk OUT and last bulk IN
                // found are kept, and non-bulk endpoints are skipped.
                usbInterface = mUsbDevice.getInterface(0);
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint ep = usbInterface.getEndpoint(i);
                    if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                            outEndpoint = ep;
                        } else if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                            inEndpoint = ep;
                        }
                    }
                }
                connection = mUsbManager.openDevice(mUsbDevice);
                if (connection != null) {
                    // Passing true lets Android detach a kernel driver that holds the interface.
                    connection.claimInterface(usbInterface, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // State 101 and true are returned only when a device connection was opened.
        if (connection == null) {
            setState(102);
            return false;
        }
        setState(101);
        return true;
    }

    @Override
    public void close() {
        XLog.i(TAG, "close()");
        try {
            if (connection != null) {
                connection.releaseInterface(usbInterface);
                connection.close();
                connection = null;
            }
            if (mState != 102) {
                setState(103);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int write(byte[] data) {
        try {
            if (connection != null) {
                // A negative bulkTransfer result returns -1; the 3000 ms timeout bounds the blocking.
                if (connection.bulkTransfer(outEndpoint, data, data.length, 3000) < 0) {
                    return -1;
                }
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return data.length;
    }

    @Override
    public int read(byte[] data) {
        int length = -1;
        if (connection != null && inEndpoint != null) {
            length = connection.bulkTransfer(inEndpoint, data, data.length, 3000);
            XLog.w(TAG, "read length:" + length);
        }
        return length;
    }

    @Override
    public boolean open(String s, int i) {
        return false;
    }

    @Override
    public boolean isconnected() {
        // Always false, whatever the connection.
        return false;
    }

    @Override
    public int connecttype() {
        return 0;
    }

    /**
     * 记录USB设备的VID、PID，所有设备均视为USB打印机
     *
     * @param usbDevice USB设备
     * @return 始终为true
     */
    public static boolean isUsbPrinter(UsbDevice usbDevice) {
        int vidTemp = usbDevice.getVendorId();
        int pidTemp = usbDevice.getProductId();
        XLog.i(TAG, "device name: " + usbDevice.getDeviceName());
        XLog.i(TAG, "-----------------------------------vid:" + vidTemp + "---------------------------------- pid:" + pidTemp);
        return true;
    }

    /**
     * Logs the old and new state before the check; a repeated state sends no Message.
     */
    private synchronized void setState(int state) {
        XLog.i(TAG, "setState() " + mState + " -> " + state);
        if (mState == state) {
            return;
        }

        mState = state;

        // Notify the handler of the new state
        if (mHandler != null) {
            mHandler.obtainMessage(mState).sendToTarget();
        }
    }
}

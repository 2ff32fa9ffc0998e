/*
 * Drives a USB printer through Android's USB host API with bulk transfers. open() closes any
 * earlier session unless the state is 103, then connect() requires that the app already holds
 * permission for the device: it picks the bulk IN and OUT endpoints of interface 0, opens the
 * device and claims that interface. write() and read() move data through those endpoints with a 3
 * s timeout, and close() releases the interface and closes the connection. State codes go to the
 * optional Handler through setState(), which skips repeats.
 */
package com.telrovex.sdk.usb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;

import com.telrovex.sdk.BasePrinterPort;
import com.telrovex.sdk.utils.XLog;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class USBPort implements BasePrinterPort{

    private static final String TAG = "USBPrinter";
    private Context mContext;
    private final String ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION";
    private UsbManager mUsbManager;
    private UsbDevice  mUsbDevice;
    private Handler mHandler;
    private int mState;

    private UsbInterface usbInterface;
    private UsbDeviceConnection connection;
    //UsbEndpoint对象是一个定义好的端点，与USB接口的通讯通道，Android支持四种方式的传输类型：控制传输，中断传输，批量传输和等时传输.
    private UsbEndpoint inEndpoint, outEndpoint;
    private boolean isOldUSB;

    @SuppressLint("WrongConstant")
    public USBPort(Context context, UsbDevice device, Handler handler) {
        mContext = context;
        mUsbManager = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
        mUsbDevice = device;
        mHandler = handler;
        mState = 103;
    }

    @Override
    public boolean open() {
        XLog.d(TAG, "connect to: " + mUsbDevice.getDeviceName());
        // close() keeps a 102, so after this step the state is 102 or 103.
        if(mState != 103){
            this.close();
        }
        boolean hasPermit = false;

// 需要在activity中增加用户对usb设备访问权限的申请
         if (isUsbPrinter(mUsbDevice)) {
               hasPermit = connect();
           }else{
               setState(102);
           }

        return hasPermit;
    }

    public boolean open(String ip , int port){
        return false;
    }

    private boolean connect() {
        // Without permission nothing is opened, and since close() nulls connection, the method
        // reports 102.
        if (mUsbManager.hasPermission(mUsbDevice)) {
            int    VID = mUsbDevice.getVendorId();
            isOldUSB = (0x067B == VID && 0x2305 == mUsbDevice.getProductId());
            try{
                usbInterface = mUsbDevice.getInterface(0);
                // Only bulk endpoints are kept; with several in one direction the last one wins,
                // and a direction with none keeps the field's earlier value, null on a first open.
                for(int i = 0; i < usbInterface.getEndpointCount(); i++){
                    UsbEndpoint ep = usbInterface.getEndpoint(i);
                    if(ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK){
                        if(ep.getDirection() == UsbConstants.USB_DIR_OUT){
                            outEndpoint = ep;
                        }else if(ep.getDirection() == UsbConstants.USB_DIR_IN){
                            inEndpoint = ep;
                        }
                    }
                }

                //通过usbManager打开该usb设备,通过dir out/int判断该端点为输入还是输出端点
                connection = mUsbManager.openDevice(mUsbDevice);
                if(connection != null){
                    // force true lets the interface be claimed even when a kernel driver is bound
                    // to it.
                    connection.claimInterface(usbInterface, true);
                }
            }catch (Exception e){
                // An exception here, for example when interface 0 is missing, is only logged; the
                // result then depends on whether openDevice had already returned a connection.
                e.printStackTrace();
            }

        }
        // Reports connected and returns true only when openDevice returned a connection.
        if(connection == null){
            setState(102);
            return false;
        }
        setState(101);
        return true;
    }

    @Override
    public void close() {
        XLog.i(TAG, "close()");
        try{

            // The interface is released before close(); nulling connection is what makes write()
            // and read() refuse afterwards.
            if(connection != null){
                connection.releaseInterface(usbInterface);
                connection.close();
                connection = null;
            }

            // A 102 from a failed open is kept; any other state becomes 103.
            if(mState != 102){
                setState(103);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int connecttype() {
        return 0;
    }

    @Override
    public boolean isconnected() {
        return false;
    }

    /**
     * Returns the number of bytes sent; -1 when no connection exists, the transfer fails or an
     * exception is thrown.
     */
    @Override
    public int write(byte[] buffer) {

        //timeoutMillis 超时时间，单位是ms，如果为0，则无限等待。
        try{
            if(connection != null){
                // bulkTransfer returns the bytes sent or a negative value; for a 100-byte buffer,
                // 100 sent returns 100, 60 returns 60 and -1 returns -1.
                int len = connection.bulkTransfer(outEndpoint, buffer, buffer.length, 3000);
                if(len < buffer.length){
                    return len < 0 ? -1 : len;
                }
            }else{
                return -1;
            }

        }catch(Exception e){
            e.printStackTrace();
             return -1;
        }
        return buffer.length;
    }

    @Override
    public int read(byte[] buffer) {
        int readbytes = -1;
        if(connection != null && inEndpoint != null) {
            // Blocks for up to 3000 ms and returns the bytes received or a negative value; without
            // a connection or IN endpoint the method returns -1.
            readbytes = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 3000);
            XLog.w(TAG, "read length:" + readbytes);
        }
        return readbytes;
    }

    public static boolean isUsbPrinter(UsbDevice device){
    	// logs the device ids; every device is accepted
    	int    VID = device.getVendorId();
    	int    PID = device.getProductId();
		XLog.i(TAG, "device name: " + device.getDeviceName());
    	XLog.i(TAG,"-----------------------------------vid:" + VID + "---------------------------------- pid:" + PID);

        return true;
    }

    private synchronized void setState(int state)
    {
        XLog.i(TAG, "setState() " + mState + " -> " + state);
        // Logs every call but posts only on a change.
        if (mState != state)
        {
            mState = state;

            // send the state to the handler
            if(mHandler != null) {
                mHandler.obtainMessage(mState).sendToTarget();
            }
        }
    }

}

/*
 * Keeps one process-wide printer connection and forwards print and query requests to it. A static
 * getPrinterInstance overload builds the singleton around a Bluetooth, USB, serial or network port
 * and stores that port in a static field that every method reads. Later factory calls return the
 * existing instance and ignore their arguments until openConnection fails or closeConnection
 * clears it. Label and receipt commands mostly pass to PrintUtils after a null-instance and range
 * check, while raw bytes go through the block writers, which honour the shared pause and stop
 * flags. When a receive handler is set, a background thread polls the port and posts decoded
 * status replies to that handler.
 */
package com.telrovex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrovex.sdk.bluetooth.BluetoothPort;
import com.telrovex.sdk.serial.SerialPort;
import com.telrovex.sdk.usb.USBPort;
import com.telrovex.sdk.utils.Barcode;
import com.telrovex.sdk.utils.PrintUtils;
import com.telrovex.sdk.utils.XLog;
import com.telrovex.sdk.wifi.WiFiPort;

import java.io.File;
import java.util.ArrayList;

public class PrinterInstance {
    private static final String TAG = "PrinterInstance";
    /**
     * Singleton slot. While it is null, most methods below return false, -1 or null. Both
     * closeConnection and a failed openConnection clear it.
     */
    public static PrinterInstance mPrinter;
    /**
     * Pause flag read after each full block by the send methods. While it is true they spin
     * without sleeping until it clears or isstopwritedata is set.
     */
    public static volatile boolean ispausewritedata = false;
    /**
     * Stop flag checked after each full block. Once it is set, the send methods return -3 and
     * leave the rest unsent. Nothing here resets it, so the caller clears it before the next send.
     */
    public static volatile boolean isstopwritedata = false;
    /**
     * Handler that receives decoded status messages from the reader thread. While it is null, the
     * thread skips reading from the port.
     */
    public static Handler receiveCallHandler;
    public static byte[] receiveData;
    /**
     * 打印机端口
     */
    private static BasePrinterPort myPrinterPort;
    public String charsetName = "";
    public static byte[] data2 = new byte[10];
    public static int len2 = 0;
    public static int times2 = 0;
    int paperWidth = 576;
    int mLineWidth = 0;
    int paperWidthTSPL = 440;
    int paperHeightTSPL = 1500;
    private int MAX_WIDTH_DOT = 384;
    /**
     * Last connection kind recorded here: 2 by the network constructor, 1 by the Bluetooth factory
     * that takes a mode, and -1 until either runs. closeConnection leaves it unchanged.
     */
    private static int connecttype = -1;
    /**
     * Current reader thread. Setting it to null or to another thread ends the old loop at its next
     * check.
     */
    static volatile Thread thread;

    /**
     * 打印机构造方法(蓝牙)
     */
    private PrinterInstance(BluetoothDevice btDevice, Handler callback, Handler receiveCallHandler) {
        // Of the constructors, only this one starts the reader thread.
        myPrinterPort = new BluetoothPort(btDevice, callback);
        PrinterInstance.receiveCallHandler = receiveCallHandler;
        checkReceiveData();
    }

    /**
     * 打印机构造方法(USB)
     */
    private PrinterInstance(Context ctx, UsbDevice usbDevice, Handler callback) {
        myPrinterPort = new USBPort(ctx, usbDevice, callback);
    }

    /**
     * 打印机构造方法(串口)
     */
    public PrinterInstance(File device, int baudrate, int flags, Handler callback) {
        try {
            // An exception from the serial port constructor is printed and swallowed, so
            // myPrinterPort keeps its earlier value. On first use that value is null, and later
            // calls then report a null port instead of throwing.
            myPrinterPort = new SerialPort(device, baudrate, flags, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PrinterInstance(String ip, int port, Handler callback) {
        myPrinterPort = new WiFiPort(ip, port, callback);
        connecttype = 2;
    }

    void checkReceiveData() {
        // Starts at most one reader. While a previous thread is still referenced, this does
        // nothing.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs until closeConnection lets go of this thread.
                    while (thread == Thread.currentThread()) {
                        try {
                            // Reads only when a handler is attached, so with no handler the
                            // replies stay on the port for polling callers such as
                            // getT20PrinterState.
                            if (receiveCallHandler != null) {
                                // A fresh 10-byte buffer on each pass, so bytes from an earlier
                                // reply cannot mix into this one.
                                byte[] result = new byte[10];
                                if (read(result) > 0) {
                                    // Checked again because another thread may clear the handler
                                    // while read is in progress.
                                    if (receiveCallHandler != null) {
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putByteArray("result", result);
                                        // Replies starting with 0x1e carry a type in the second
                                        // byte: 0x01 marks a finished print, and 0x02 a basic
                                        // status whose third byte is decoded below. Any other
                                        // reply is still posted, carrying only the raw bytes and
                                        // no error key.
                                        if (result[0] == 0x1e && result[1] == 0x01) {
                                            bundle.putInt("error", T20PrinterSate.IsPrintSuccess.ordinal());
                                        } else if (result[0] == 0x1e && result[1] == 0x02) {//基本状态
                                            // Specific codes are tested before the generic
                                            // positive check, so 0x01 maps to NoPaper, 0x04 to
                                            // CoverOpened and, for example, 0x02 to Other. Java
                                            // bytes are signed, so a third byte of 0x80 or above
                                            // is negative, matches no branch and adds no error
                                            // key.
                                            if (result[2] == 0x01) {
                                                bundle.putInt("error", T20PrinterSate.NoPaper.ordinal());//缺纸
                                            } else if (result[2] == 0x04) {
                                                bundle.putInt("error", T20PrinterSate.CoverOpened.ordinal());
                                            } else if (result[2] > 0) {
                                                bundle.putInt("error", T20PrinterSate.Other.ordinal());
                                            } else if (result[2] == 0x00) {
                                                bundle.putInt("error", T20PrinterSate.IsOK.ordinal());
                                            }
                                        }
                                        message.setData(bundle);
                                        receiveCallHandler.sendMessage(message);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Fills the caller's buffer straight from the port and returns the port's count. -1 means no
     * port and -2 a null or empty buffer, so callers treat zero or less as no data.
     */
    public int read(byte[] result) {
        if (myPrinterPort == null) {
            XLog.e(TAG, "sendBytesData failed! myPrinterPort is null");
            return -1;
        }
        if (result == null || result.length == 0) {
            XLog.e(TAG, ("buffer is null"));
            return -2; //缓冲区为空
        }
        int reads = myPrinterPort.read(result);
        return reads;
    }

    public T20PrinterSate getT20PrinterState(int timeout) {
        // Detaches the async handler so the reader thread stops consuming replies and leaves this
        // method's reply on the port. The handler is not restored afterwards.
        receiveCallHandler = null;
        if (mPrinter == null) {
            return T20PrinterSate.Fail;
        }
        long currTime = System.currentTimeMillis();
        byte[] cmd = new byte[]{};
        mPrinter.sendBytesData(cmd);
        byte[] result;
        // Polls with a fresh buffer until a read returns data or timeout milliseconds pass,
        // without sleeping between tries. With a timeout of 0 there is normally just one read.
        do {
            result = new byte[10];
        } while (read(result) <= 0 && (System.currentTimeMillis()) - currTime <= timeout);
        // If nothing arrived, the buffer is all zeros, fails the 0x1e check and yields Fail. The
        // decoding matches the reader thread's, so 0x04 gives CoverOpened and any other positive
        // byte gives Other.
        if (result[0] == 0x1e && result[1] == 0x02) {//基本状态

            if (result[2] == 0x01) {
                return T20PrinterSate.NoPaper;//缺纸
            } else if (result[2] == 0x04) {
                return T20PrinterSate.CoverOpened;
            } else if (result[2] > 0) {
                return T20PrinterSate.Other;
            } else if (result[2] == 0x00) {
                return T20PrinterSate.IsOK;
            }
        }
        return T20PrinterSate.Fail;
    }

    /**
     * The reader thread sends these constants' ordinals under the error key, so reordering them
     * changes the numbers that handlers receive.
     */
    public enum T20PrinterSate {
        NoPaper,//无纸
        CoverOpened,//开盖了
        Other,//其他异常
        IsOK,//通过
        Fail,//失败 枚举的第五个参数
        Success,//成功
        StateCodeError,
        IsPrintSuccess
    }

    /**
     * 获取连接设备
     * @return BasePrinterPort
     */
    public static BasePrinterPort getConnectDevice(){
        // Returns the shared port even when no instance is held, because closeConnection clears
        // mPrinter but not the port.
        return myPrinterPort;
    }

    /**
     * 打印机的实例化方法(蓝牙)
     *
     * @param btDevice 蓝牙设备
     * @return PrinterInstance
     */
    public static synchronized PrinterInstance getPrinterInstance(BluetoothDevice btDevice, Handler callback, Handler handler) {
        // dataMode is reset to 0 on every call, even when an existing instance is returned. This
        // overload does not touch connecttype.
        dataMode = 0;
        if (mPrinter == null) {
            mPrinter = new PrinterInstance(btDevice, callback, handler);
        }
        return mPrinter;
    }

    /**
     * Data mode recorded by the Bluetooth factories on each call to them, not only when they
     * create the instance.
     */
    static int dataMode = 0;

    public static synchronized PrinterInstance getPrinterInstance(BluetoothDevice btDevice, Handler callback, int mode, Handler handler) {
        // Keeps the given mode, and sets connecttype to 1 only when it creates the instance.
        dataMode = mode;
        if (mPrinter == null) {
            mPrinter = new PrinterInstance(btDevice, callback, handler);
            connecttype = 1;
        }
        return mPrinter;
    }

    /**
     * 打印机的实例化方法(USB)
     *
     * @param pContext  Activity
     * @param usbDevice USB设备
     * @param callback  回调函数
     * @return PrinterInstance
     */
    public static synchronized PrinterInstance getPrinterInstance(Context pContext, UsbDevice usbDevice, Handler callback) {
        // An existing instance of any port kind is returned unchanged, so switching to another
        // connection needs closeConnection first.
        if (mPrinter == null) {
            mPrinter = new PrinterInstance(pContext, usbDevice, callback);
        }
        return mPrinter;
    }

    /**
     * 打印机的实例化方法(网口)
     *
     * @param ip   IP地址
     * @param port 端口
     * @return PrinterInstance
     */
    public static synchronized PrinterInstance getPrinterInstance(String ip, int port, Handler callback) {
        // The network constructor records connecttype 2. No connection is made until
        // openConnection.
        if (mPrinter == null) {
            mPrinter = new PrinterInstance(ip, port, callback);
        }
        return mPrinter;
    }

    /**
     * 打印机的实例化方法(串口)
     *
     * @return PrinterInstance
     */
    public static synchronized PrinterInstance getPrinterInstance(File device, int baudrate, int flags, Handler callback) {
        if (mPrinter == null) {
            mPrinter = new PrinterInstance(device, baudrate, flags, callback);
        }
        return mPrinter;
    }

    /**
     * 打开端口，并设置打印机属性
     *
     * @return boolean[打开成功/失败]
     */
    public boolean openConnection() {
        boolean isSucess = false;
        if (myPrinterPort == null) {
            XLog.e("printer", "no init the printer and myPrinterPort is null");
            return isSucess;
        }
        // open is where the port actually connects. On failure the singleton is dropped so the
        // next factory call builds a fresh instance and port. The failed port stays in the static
        // field until then.
        isSucess = myPrinterPort.open();
        if (!isSucess) {
            mPrinter = null;
        }
        return isSucess;
    }

    /**
     * 关闭端口
     */
    public void closeConnection() {
        if (myPrinterPort == null) {
            XLog.e("printer", "close failed! myPrinterPort is null");
        } else {
            // The port is closed but stays in the static field. Clearing thread ends the reader
            // loop, and clearing mPrinter makes the wrappers below refuse work until a factory is
            // called again.
            myPrinterPort.close();
        }
        thread = null;
        mPrinter = null;
    }

    /**
     * 开始标签
     *
     * @param widthPixcels  标签宽度
     * @param heightPixcels 标签长度
     * @param mode          模式
     * @return boolean
     */


    public boolean start(int widthPixcels, int heightPixcels, int mode) {
        // Checks the singleton rather than the port. A true result only means the command was
        // handed to PrintUtils, not that the printer accepted it, and the same holds for the
        // wrappers that follow.
        if (mPrinter == null) {
            XLog.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.start(widthPixcels, heightPixcels, mode);
            return true;
        }
        return false;
    }

    /**
     * 打印文字
     *
     * @param type        类型
     * @param size        字体大小
     * @return boolean
     */


    public boolean pringText(int x, int y, int type, int size, int rotate, String text) {
        if (mPrinter == null) {
            XLog.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printText(x, y, type, size, rotate, text);
            return true;
        }
        return false;
    }

    /**
     * 打印条码
     *
     * @param codeType   类型
     * @param moduleSize 模块大小
     * @param w_to_h_ratio 窄条高度
     * @param code_height    高度
     * @param is_show_code 是否显示标题
     * @param rotate 旋转角度
     * @param text   文本
     */

    public boolean pringCode(int codeType, String codeName, int moduleSize, int w_to_h_ratio, int code_height, int is_show_code, int rotate, String text) {
        if (mPrinter == null) {
            XLog.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.pringCode(codeType, codeName, moduleSize, w_to_h_ratio,code_height,is_show_code,rotate,text);
            return true;
        }
        return false;
    }

    /**
     * 打印二维码
     *
     * @param x 坐标X
     * @param y 坐标Y
     * @param ecc_level 纠错等级
     * @param cell_width 宽度
     * @param mode 模式
     * @param text 内容
     */
    public boolean pringQr(int x, int y, int ecc_level, int cell_width, String mode, String text) {
        if (mPrinter == null) {
            XLog.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.pringQr(x, y, ecc_level, cell_width,mode,text);
            return true;
        }
        return false;
    }

    /**
     * 打印图片
     * @param x 坐标X
     * @param y 坐标Y
     * @param mBitmap 图片
     */
    public boolean pringBmp(int x, int y, Bitmap mBitmap) {
        if (mPrinter == null) {
            XLog.e("printer", "close failed! myPrinterPort is null");
        } else {
            PrintUtils.printBmp(x, y,mBitmap);
            return true;
        }
        return false;
    }

    /**
     * 结束打印命令
     */
    public boolean print() {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.print();
        return true;
    }

    /**
     * 对碳带标签校准
     */
    public boolean calibrate() {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.calibrate();
        return true;
    }


    /**
     * 打印文本
     *
     * @param testTxt 要打印的内容
     */
    public boolean printText(String testTxt) {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.printText(testTxt);
        return true;
    }

    /**
     * 打印条码
     *
     * @param codeSytle   条码的样式
     * @param codeHeight  高度
     * @param codeWidth   宽度
     * @param codeContent 是否需要字符
     * @param len         条码内容
     */
    public boolean printCode(byte codeSytle, int codeHeight, int codeWidth, int codeContent, String len) {
        if (mPrinter == null) {
            return false;
        }
        // Builds a Barcode from the five arguments in their declared order and hands it to
        // PrintUtils.
        PrintUtils.printCode(new Barcode(codeSytle, codeHeight, codeWidth, codeContent, len));
        return true;
    }


    /**
     * 打印一幅图片
     *
     * @param bitmap   图片对象
     * @param paperStr 对齐方式
     * @param height   图片的高度
     * @param interval 间隔
     */
    public boolean printImage(Bitmap bitmap, PrinterConstants.PAlign paperStr, int height, boolean interval) {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.printBmp(bitmap, paperStr, height, interval);
        return true;
    }

    /**
     * 彩色图片转灰度打印
     *
     * @param srcImg 图片对象
     * @param paperStr 对齐方式
     * @param width 图片的宽度
     * @param interval 间隔
     */
    public boolean printColorImg2Gray(Bitmap srcImg, PrinterConstants.PAlign paperStr, int width, boolean interval) {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.printColorImg2Gray(srcImg, paperStr, width, interval);
        return true;
    }

    /**
     * 设置热敏打印的打印浓度
     *
     * @param printdensity 浓度数值(0-14)
     */
    public boolean setPrintDesity(int printdensity) {
        // Accepts 0 to 14 inclusive. For example, 15 or -1 returns false without sending anything.
        int densitylimit = 14;
        if (mPrinter == null) {
            return false;
        }
        if (printdensity < 0 || printdensity > densitylimit) {
            return false;
        }
        PrintUtils.setPrintDesity(printdensity);
        return true;
    }

    /**
     * 设置打印速度
     *
     * @param printvalue 数值(0-4)
     */
    public boolean setPrintSpeed(int printvalue) {
        // Accepts 0 to 4 inclusive. Values outside that range return false before PrintUtils is
        // called.
        int printvaluelimit = 4;
        if (mPrinter == null) {
            return false;
        }
        if (printvalue < 0 || printvalue > printvaluelimit) {
            return false;
        }
        PrintUtils.setPrintSpeed(printvalue);
        return true;
    }

    /**
     * 设置标签的纸张类型
     *
     * @param type 数值(0-2)
     */
    public boolean setPageType(int type) {
        // Accepts 0 to 2 inclusive. Any other value returns false.
        int typedefaultlimit = 2;
        if (mPrinter == null) {
            return false;
        }
        if (type > typedefaultlimit || type < 0) {
            return false;
        }
        PrintUtils.setPageType(type);
        return true;
    }


    /**
     * 发命令，查询打印机状态
     *
     * @param type 取值 1、2、3、4
     * @return 状态值，参数无效或未连接时返回-1
     */
    public int getPrinterStatus(int type) {
        // Only types 1 to 4 are forwarded. Here -1 means no instance or a bad type; any other
        // result comes straight from PrintUtils.
        int limit = 4;
        if (mPrinter == null) {
            return -1;
        }
        if (type > limit || type < 1) {
            return -1;
        }
        return PrintUtils.getPrinterStatus(type);
    }


    /**
     * 查询打印机里面的信息,以字符串形式显示
     *
     * @param type 取值 65-70
     * @return 参数无效或未连接时返回null
     */
    public String findPrinterInfo(int type) {
        // The type must lie in 65 to 70 inclusive. For example, 64 or 71 returns null without any
        // query.
        int typedefaultlimit = 70;
        int typemodelimit = 65;
        if (mPrinter == null) {
            return null;
        }
        if (type < typemodelimit || type > typedefaultlimit) {
            return null;
        }
        return PrintUtils.sendFindPrint(type);
    }


    /**
     * Description: 查询打印机的打印状态
     *
     * @param ps 取值 1、2
     * @return 参数无效或未连接时返回-1
     */
    public int queryPrintingStatus(int ps) {
        // Only 1 or 2 reach PrintUtils. Every other value returns -1.
        int psdefaultlimit = 2;
        if (mPrinter == null) {
            return -1;
        }
        if (ps < 1 || ps > psdefaultlimit) {
            return -1;
        }
        return PrintUtils.queryPrintingStatus(ps);
    }


    /**
     * 查询可用的存储空间
     */
    public int[] queryLen() {
        // Returns null when no instance is held, otherwise whatever array PrintUtils produces.
        if (mPrinter == null) {
            return null;
        }
        return PrintUtils.queryLen();
    }


    /**
     * 查询连接是否正常
     */
    public int queryConnectStatus() {
        if (mPrinter == null) {
            return -1;
        }
        return PrintUtils.queryConnectStatus();
    }


    /**
     * 定义线的样式，并且画上线条
     *
     * @param lineStyle 0x00：直线 0x01：点线 0x02：虚线
     * @param lineWide  线宽
     * @param lineHigh  线高
     */
    public boolean drawLine(int lineStyle, int lineWide, int lineHigh) {
        if (mPrinter == null) {
            return false;
        }
        // Only negative values are refused and zero is allowed, so a style above 0x02 is still
        // forwarded to drawVerticalLine.
        if (lineStyle < 0 || lineWide < 0 || lineHigh < 0) {
            return false;
        }
        PrintUtils.drawVerticalLine(lineStyle, lineWide, lineHigh);
        return true;
    }


    /**
     * 进入关机模式
     */
    public boolean powerOff() {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.powerOff();
        return true;
    }


    /**
     * 获取版本号
     */
    public int[] getPrintV() {
        if (mPrinter == null) {
            return null;
        }
        byte[] cmd = new byte[]{};
        mPrinter.sendBytesData(cmd);
        // Reads once without waiting. Only a read of exactly two bytes is accepted, and each
        // signed byte is widened to int, so a byte 0xFF becomes -1 rather than 255.
        byte[] result = new byte[10];
        int len = mPrinter.read(result);
        if (len != 2) {
            return null;
        } else {
            return new int[]{result[0], result[1]};
        }
    }

    /**
     * Description: 直接打印机器下载到内存的某个图片的label
     *
     * @param label label的ID号(0-7)
     */
    public boolean onPrintDownPrinter(int label) {
        if (mPrinter == null) {
            return false;
        }
        // Label slots run from 0 to 7 inclusive.
        int labellimit = 7;
        if (label < 0 || label > labellimit) {
            return false;
        }
        PrintUtils.onPrintDownPrinter(label);
        return true;
    }


    /**
     * Description: 下载一幅图片到内存
     *
     * @param bitmap 图片对象
     * @param label  label的ID号
     */
    public boolean onDownImgIntoPrinter(Bitmap bitmap, int label) {
        if (mPrinter == null) {
            return false;
        }
        // A null bitmap, or a slot outside 0 to 7, returns false before any data is sent.
        if (bitmap == null) {
            return false;
        }
        final int labellimit = 7;
        if (label < 0 || label > labellimit) {
            return false;
        }
        PrintUtils.onDownImgIntoPrinter(bitmap, label);
        return true;
    }

//标签机上面的命令

    /**
     * Description: 兼容通用rfid打码房，对标签制作的封装
     *
     * @param barContent 条码内容
     * @param rfidStr    rfid内容
     */
    public boolean printRfid(String barContent, String rfidStr) {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.printRfid(barContent, rfidStr);
        return true;
    }


    /**
     * Description: 刷新rfid标签
     */
    public boolean printRfid() {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.printRfid();
        return true;
    }


    /**
     * Description: 标签机上的自动排版换行打印
     *
     * @param bitmap 传进来的是已经排好的bitmap
     * @param id     打印几份
     * @param type   是否是RFID打印
     */
    public boolean printLabel(Bitmap bitmap, int id, int type) {
        if (mPrinter == null) {
            return false;
        }
        // Fixed mode 1 and len 1, the same call that printT20Label makes.
        PrintUtils.printLabel(bitmap, id, type, 1, 1);
        return true;
    }

    /**
     * Description: 标签机上的自动排版换行打印
     *
     * @param bitmap 传进来的是已经排好的bitmap
     * @param id     打印几份
     * @param type   是否是RFID打印
     */
    public boolean printLabel(Bitmap bitmap, int id, int type, int mode, int len) {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.printLabel(bitmap, id, type, mode, len);
        return true;
    }

    /**
     * Description: 标签机上的自动排版换行打印
     *
     * @param bitmap 传进来的是已经排好的bitmap
     * @param id     打印几份
     * @param type   是否是RFID打印
     */
    public boolean printLabel(Bitmap bitmap, int id, int type, int mode, int len, Handler callHandler) {
        if (mPrinter == null) {
            return false;
        }
        // Installs the handler that the reader thread posts to, so status replies for this job
        // reach it. The handler stays installed after the job until it is replaced, or cleared by
        // getT20PrinterState.
        receiveCallHandler = callHandler;
        PrintUtils.printLabel(bitmap, id, type, mode, len);
        return true;
    }

    /**
     * @param bitmap     传进来的是已经排好的bitmap
     * @param id         打印几份
     * @param type       rfid是否有内容
     * @param rfidEnable rfid是否启用
     * @param writeCount 几次写入rfid失败则不打印
     * @param distance   贴纸距离打印头的距离
     * @param IsBat      是否碳带
     */
    public boolean printLabel(Bitmap bitmap, boolean type, boolean rfidEnable, boolean IsBat, int id, int writeCount, int distance) {
        if (mPrinter == null) {
            return false;
        }
        PrintUtils.printLabel(bitmap, type, rfidEnable, IsBat, id, writeCount, distance);
        return true;
    }


    /**
     * Splits the data into 512-byte blocks, pausing 20 ms after each full block, then writes the
     * remainder. For 1300 bytes, temp is 2, so bytes 0 to 511 and 512 to 1023 go as full blocks
     * and the last 276 as data1. Returns the byte count on success, -1 with no port, -2 for null
     * or empty input, and -3 when stopped or when the final write reports failure.
     */
    public int sendBytesData(byte[] srcData) {
        if (null == myPrinterPort) {
            XLog.e(TAG, "sendBytesData failed! myPrinterPort is null");
            return -1;
        }
        if (null == srcData || 0 == srcData.length) {
            XLog.w(TAG, "sendBytesData failed! srcData is null or srcData has no srcData!");
            return -2; //srcData为空或者srcData无数据
        }
        Log.d("10000", "");
        byte[] data = new byte[512];//数据小块
        int temp = srcData.length / 512;//循环发送块数

        // For a length that is an exact multiple of 512, such as 1024, data1 is empty but is still
        // passed to write, and that write's result decides the return value.
        byte[] data1 = new byte[srcData.length - temp * 512];//最后一个数据块
        if (temp >= 1) {
            for (int i = 0; i <= temp - 1; i++) {
                System.arraycopy(srcData, i * 512, data, 0, 512);
                // Only the final write's result is checked for failure. Full blocks are written
                // and then followed by the pause and flag checks.
                myPrinterPort.write(data);
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isstopwritedata) {
                    return -3;
                }
                // Busy-waits while paused. Only the stop flag ends the wait early, with -3.
                while (ispausewritedata) {
                    if (isstopwritedata) {
                        return -3;
                    }
                }
            }
            System.arraycopy(srcData, temp * 512, data1, 0, srcData.length - temp * 512);
            if (myPrinterPort.write(data1) < 0) {
                return -3;
            }
        } else {
            // Data shorter than one block is written in a single call, with no pause and no flag
            // checks.
            if (myPrinterPort.write(srcData) < 0) {
                return -3;
            }
        }
        return srcData.length;

    }

    /**
     * Works like sendBytesData but with 500-byte blocks. For example, 1300 bytes go as two
     * 500-byte blocks and a 300-byte remainder.
     */
    public int sendFiveBytesData(byte[] srcData) {
        if (null == myPrinterPort) {
            XLog.e(TAG, "sendBytesData failed! myPrinterPort is null");
            return -1;
        }
        if (null == srcData || 0 == srcData.length) {
            XLog.w(TAG, "sendBytesData failed! srcData is null or srcData has no srcData!");
            return -2; //srcData为空或者srcData无数据
        }
        Log.d("10000", "");
        byte[] data = new byte[500];//数据小块
        int temp = srcData.length / 500;//循环发送块数

        byte[] data1 = new byte[srcData.length - temp * 500];//最后一个数据块
        if (temp >= 1) {
            for (int i = 0; i <= temp - 1; i++) {
                System.arraycopy(srcData, i * 500, data, 0, 500);
                myPrinterPort.write(data);
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isstopwritedata) {
                    return -3;
                }
                while (ispausewritedata) {
                    if (isstopwritedata) {
                        return -3;
                    }
                }
            }
            System.arraycopy(srcData, temp * 500, data1, 0, srcData.length - temp * 500);
            if (myPrinterPort.write(data1) < 0) {
                return -3;
            }
        } else {
            if (myPrinterPort.write(srcData) < 0) {
                return -3;
            }
        }
        return srcData.length;

    }


    /**
     * Description: 标签机上的自动排版换行打印
     *
     * @param bitmap 传进来的是已经排好的bitmap
     * @param type   是否是RFID打印
     */
    public boolean printT20Label(Bitmap bitmap, int id, int type) {
        if (mPrinter == null) {
            return false;
        }
        // Makes the same call as the three-argument printLabel: mode 1 and len 1.
        PrintUtils.printLabel(bitmap, id, type, 1, 1);
        return true;
    }

    /**
     * 初始化打印机
     */
    public void initPrinter() {
        // ESC @, the standard ESC/POS initialise command, sent through the normal block writer.
        byte[] cmd = new byte[]{0x1b, 0x40};
        sendBytesData(cmd);
    }

    /**
     * 打印机左边距
     */
    public void setLeftMargin(int w) {
        // GS L takes the margin as a low byte then a high byte: w = 600 gives 600 % 256 = 88 and
        // 600 / 256 = 2. The cast keeps only the low eight bits of w / 256, so margins above 65535
        // wrap.
        byte[] data = {0x1D, 0x4C, (byte) (w % 256), (byte) (w / 256)};
        sendBytesData(data);
    }

    /**
     * 获取打印机连接状态
     *
     * @return boolean
     */
    public boolean getPrintState() {
        // Reports the port's own connection state, which can differ from whether an instance is
        // held, because closeConnection keeps the port.
        return myPrinterPort.isconnected();
    }

    public static int getDevicetype() {
        if (myPrinterPort == null) {
            return -1;
        } else {
            // Asks the live port for its type, whereas lastDevicetype returns the value recorded
            // at construction.
            return myPrinterPort.connecttype();
        }
    }

    public static int lastDevicetype() {
        return connecttype;
    }

    /**
     * Packs the given commands into blocks of up to 512 bytes without splitting any command. Each
     * block is then written with the same 20 ms pause and stop/pause handling as sendBytesData.
     * For items of 300, 200 and 100 bytes, the first two form a 500-byte block and the third
     * starts a new one, since 600 would exceed 512. A single item longer than 512 bytes is kept
     * whole in its own block.
     */
    public int sendBytesData2(ArrayList<byte[]> list) {
        if (null == myPrinterPort) {
            XLog.e(TAG, "sendBytesData failed! myPrinterPort is null");
            return -1;
        }
        if (null == list || 0 == list.size()) {
            XLog.w(TAG, "sendBytesData failed! srcData is null or srcData has no srcData!");
            return -2; //srcData为空或者srcData无数据
        }


        ArrayList<byte[]> arrayList1 = new ArrayList<>();
        byte[] data = new byte[]{};
        int len = 0;
        for (byte[] tye : list) {
            if (tye.length + len > 512) {
                arrayList1.add(data);
                data = new byte[]{};//数据小块
                len = 0;
            }
            len += tye.length;
            byte[] newarray = new byte[data.length + tye.length];
            System.arraycopy(data, 0, newarray, 0, data.length);
            System.arraycopy(tye, 0, newarray, data.length, tye.length);
            data = newarray;
        }
        // Flushes the last partly filled block. It is skipped if the items added no bytes since
        // the last flush.
        if (data.length> 0) {
            arrayList1.add(data);
        }
        for (byte[] tye : arrayList1) {
            myPrinterPort.write(tye);
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isstopwritedata) {
                return -3;
            }
            while (ispausewritedata) {
                if (isstopwritedata) {
                    return -3;
                }
            }
        }
        // Returns the number of commands in the list, not bytes written, unlike sendBytesData.
        return list.size();

    }

}

/*
 * Turns text, barcodes and bitmaps into printer command bytes and sends them through the shared
 * PrinterInstance.mPrinter connection. The text-style methods build CRLF-terminated ASCII command
 * lines. The raster methods pack pixels into one bit per dot, using a gray threshold near 192 from
 * toGray. Label printing scales the bitmap to label size and turns each row into bytes with
 * bitmapRowToBytesArrayNoPressed. It then sends, in order, a 13-byte header from initPrintOrder,
 * the row data and ORDER_END_CMD. Query methods send a command and then read the reply from the
 * same connection; getPrinterStatus and queryPrintingStatus also record each poll in
 * PrinterInstance.times2, data2 and len2.
 */
package com.telrovex.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telrovex.sdk.PrinterConstants;
import com.telrovex.sdk.PrinterInstance;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintUtils {
    public static final byte[] ORDER_QUERY_LEN = new byte[]{};
    public static final byte[] ORDER_QUERY_BATTERY = new byte[]{};
    public static final byte[] ORDER_QUERY_CONNECT_TYPE = new byte[]{};
    /**
     * bitmapRowToBytesArrayNoPressed returns this very array for a row with no ink. The label
     * loops detect it by its length of 2 and first byte 0x15, and write it once for each blank row
     * that lies between inked rows.
     */
    public static final byte[] ORDER_ONE_LINE = new byte[]{0x15, 0x01};
    /**
     * Sent after the row data to close a label job in printT20Label and in the first printLabel
     * overload.
     */
    public static final byte[] ORDER_END_CMD = new byte[]{0x0c};
    public static final byte[] RFID = new byte[]{};

    public static final int MAX_WIDTH = 48;

    /**
     * Sends one "!" header line built from the three numbers, encoded with the platform default
     * charset.
     */
    public static void start(int num1, int num2, int num3) {
        String cmd = "! " + num1 + "" + num2 + " " + num3 + "\r\n";
        byte[] vCMD = cmd.getBytes();
        PrinterInstance.mPrinter.sendBytesData(vCMD);
    }

    /**
     * A font of 0 selects the bare TEXT keyword; any other value is appended to it, so font 7 at
     * (10,20) gives "TEXT7 10 20 ...". The send is inside the try, so an encoding failure is
     * printed and nothing reaches the printer.
     */
    public static void printText(int font, int x, int y, int num, int size, String text) {
        byte[] vCMD = null;
        try {
            String cmd = "";
            if (font == 0) {
                cmd = "TEXT " + x + " " + y + " " + num + " " + size + " " + text + "\r\n";
            } else {
                cmd = "TEXT" + font + " " + x + " " + y + " " + num + " " + size + " " + text + "\r\n";
            }
            vCMD = cmd.getBytes("");
            PrinterInstance.mPrinter.sendBytesData(vCMD);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * CodeMode 1 selects the BARCODE keyword and 2 selects VBARCODE. Both take the same fields in
     * the same order, separated by spaces and ended with CRLF.
     */
    public static void pringCode(int CodeMode, String CodeData, int X, int Y, int CodeAngle, int CodeType, int High, String Direction) {
        byte[] vCMD = null;
        try {
            String cmd = null;
            if (CodeMode == 1) {
                cmd = "BARCODE " + CodeData + " " + X + " " + Y + " " + CodeAngle + " " + CodeType + " " + High + " " + Direction + "\r\n";
            }
            if (CodeMode == 2) {
                cmd = "VBARCODE " + CodeData + " " + X + " " + Y + " " + CodeAngle + " " + CodeType + " " + High + " " + Direction + "\r\n";
            }
            vCMD = cmd.getBytes("");
            PrinterInstance.mPrinter.sendBytesData(vCMD);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first line carries position, correction level and style; Model and QRCodeWidth follow
     * after the CRLF as the text of the next line.
     */
    public static void pringQr(int X, int Y, int QRcorrectLevel, int QRCodeStyle, String Model, String QRCodeWidth) {
        byte[] vCMD = null;
        try {
            String cmd = "BARCODE QR " + X + " " + Y + QRcorrectLevel + "" + QRCodeStyle + "\r\n" + Model + "" + QRCodeWidth + "";
            vCMD = cmd.getBytes("");
            PrinterInstance.mPrinter.sendBytesData(vCMD);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * bWidth is the row width in bytes, rounded up: a width of 100 gives 12 with remainder 4, so
     * 13. The line carries bytes per row, height, x and y, followed by the hex pixel string from
     * bmp2str.
     */
    public static void printBmp(int x, int y, Bitmap bmp) {
        int bWidth;
        String cmd = "";
        if (bmp.getWidth() % 8 == 0) {
            bWidth = bmp.getWidth() / 8;
        } else {
            bWidth = (bmp.getWidth() / 8) + 1;
        }
        cmd = cmd + bWidth + " " + bmp.getHeight() + " " + x + " " + y + " " + bmp2str(bmp) + "\r\n";
        byte[] vCMD = cmd.getBytes();
        PrinterInstance.mPrinter.sendBytesData(vCMD);
    }

    public static void print() {
        String cmd = "PRINT\r\n";
        byte[] vCMD = cmd.getBytes();
        PrinterInstance.mPrinter.sendBytesData(vCMD);
    }

    public static void calibrate() {
        String cmd = "FORM\r\n";
        byte[] vCMD = cmd.getBytes();
        PrinterInstance.mPrinter.sendBytesData(vCMD);
    }

    /**
     * Each row becomes two hex characters per 8 pixels. A pixel sets its bit unless getPixel
     * returns -1, which is opaque white, so even light gray is printed. In full groups the
     * leftmost pixel is bit 7.
     */
    public static String bmp2str(Bitmap bmp) {
        String str = "";
        int i;
        int j;
        for (i = 0; i < bmp.getHeight(); i++) {
            // The bound stops at the last full group of 8. For width 20, j runs 0 and 8, and the
            // remaining 4 pixels go to the tail block below.
            for (j = 0; j < bmp.getWidth() - bmp.getWidth() % 8; j += 8) {
                int v = 0;
                v += bmp.getPixel(j + 0, i) == -1 ? 0 : 128;
                v += bmp.getPixel(j + 1, i) == -1 ? 0 : 64;
                v += bmp.getPixel(j + 2, i) == -1 ? 0 : 32;
                v += bmp.getPixel(j + 3, i) == -1 ? 0 : 16;
                v += bmp.getPixel(j + 4, i) == -1 ? 0 : 8;
                v += bmp.getPixel(j + 5, i) == -1 ? 0 : 4;
                v += bmp.getPixel(j + 6, i) == -1 ? 0 : 2;
                v += bmp.getPixel(j + 7, i) == -1 ? 0 : 1;
                str += int2String((byte) v);
            }
            // The leftover pixels are read from the right edge inward: for width 20, k = 0..3
            // reads x = 19, 18, 17, 16 into bits 7, 6, 5, 4. The compound += casts the double from
            // Math.pow back to int.
            if (bmp.getWidth() % 8 > 0) {
                int v = 0;
                for (int k = 0; k < bmp.getWidth() % 8; k++) {
                    v += bmp.getPixel(bmp.getWidth() - k - 1, i) == -1 ? 0 : Math.pow(2, 7 - k);
                }
                str += int2String((byte) v);
            }
        }
        return str;
    }

    /**
     * Splits the byte into high and low nibbles and maps each to an uppercase hex ASCII code.
     * Digits 0-9 get OR 0x30, and 10-15 get +0x41-0x0A. For 0xA5, the high nibble 10 becomes 0x41
     * 'A' and the low nibble 5 becomes 0x35 '5'.
     */
    public static String int2String(byte vb) {
        byte b1 = 0;
        byte b2 = 0;
        byte tpb[] = new byte[2];

        // vb is sign-extended to int, but the 0xF0 mask keeps only bits 4-7, so after the shift b1
        // is always 0..15 and exactly one branch below matches.
        b1 = (byte) ((vb & 0xF0) >> 4);
        b2 = (byte) (vb & 0x0F);

        if (b1 >= 0 && b1 <= 9)
            b1 = (byte) (b1 | (byte) 0x30);
        if (b1 >= 10 && b1 <= 15)
            b1 = (byte) (b1 + (byte) 0x41 - (byte) 0x0A);
        if (b2 >= 0 && b2 <= 9)
            b2 = (byte) (b2 | (byte) 0x30);
        if (b2 >= 10 && b2 <= 15)
            b2 = (byte) (b2 + (byte) 0x41 - (byte) 0x0A);

        tpb[0] = b1;
        tpb[1] = b2;
        String tmpstr = "";
        try {
            tmpstr = new String(tpb, "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return tmpstr;
    }

    public static void setPrintDesity(int lev) {
        PrinterInstance.mPrinter.sendBytesData(new byte[]{});
    }

    public static void setPrintSpeed(int speed) {
        PrinterInstance.mPrinter.sendBytesData(new byte[]{});
    }

    public static void setPageType(int type) {
        PrinterInstance.mPrinter.sendBytesData(new byte[]{});
    }


    /**
     * Sends 0x10 0x04 plus the status selector, then polls up to 15 times (30/2), sleeping 200 ms
     * before each read, so it waits at most about 3 seconds. Only a read of exactly one byte that
     * is neither 0 nor -1 ends the loop, and that byte is returned; otherwise the result is -1.
     * The byte is widened with its sign, so a reply of 0x90 comes back as -112.
     */
    public static int getPrinterStatus(final int status) {
        byte[] CMD = new byte[3];
        CMD[0] = 0x10;
        CMD[1] = 0x04;
        CMD[2] = (byte) status;
        PrinterInstance.mPrinter.sendBytesData(CMD);

        byte[] srtbuff = new byte[10];
        int count = 30 / 2;
        byte b = -1;
        try {
            // times2 counts the reads made, and data2 and len2 are overwritten on every pass.
            // After the call they describe the last poll, which lets callers inspect the raw
            // reply.
            PrinterInstance.times2 = 0;
            while (count-- > 0) {//定时读取状态
                Thread.sleep(200);
                int len = PrinterInstance.mPrinter.read(srtbuff);
                PrinterInstance.times2++;
                // All 10 buffer bytes are copied whatever len is, so data2 must hold at least 10
                // bytes.
                System.arraycopy(srtbuff, 0, PrinterInstance.data2, 0, srtbuff.length);
                PrinterInstance.len2 = len;
                if (len == 1) {
                    if (srtbuff[0] == -1 || srtbuff[0] == 0) {

                    } else {
                        b = srtbuff[0];
                        break;
                    }
                }
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return b;
    }


    /**
     * Polls exactly like getPrinterStatus but sends the 0x10 0x06 prefix. It writes the same
     * static times2, data2 and len2 fields, so the two methods overwrite each other's record.
     */
    public static int queryPrintingStatus(final int status) {
        byte[] CMD = new byte[3];
        CMD[0] = 0x10;
        CMD[1] = 0x06;
        CMD[2] = (byte) status;
        PrinterInstance.mPrinter.sendBytesData(CMD);

        byte[] srtbuff = new byte[10];
        int count = 30 / 2;
        byte b = -1;
        try {
            PrinterInstance.times2 = 0;
            while (count-- > 0) {//定时读取状态
                Thread.sleep(200);
                int len = PrinterInstance.mPrinter.read(srtbuff);
                PrinterInstance.times2++;
                System.arraycopy(srtbuff, 0, PrinterInstance.data2, 0, srtbuff.length);
                PrinterInstance.len2 = len;
                if (len == 1) {
                    if (srtbuff[0] == -1 || srtbuff[0] == 0) {

                    } else {
                        b = srtbuff[0];
                        break;
                    }
                }
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return b;
    }

    /**
     * Produces lowercase hex, two characters per byte, padding single digits with a leading zero:
     * {0x0A, 0xFF} gives "0aff". A null or empty input returns null rather than an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Sends 0x1D 'I' and the low byte of dat, reads one reply into a 100-byte buffer, and decodes
     * the first len bytes with the default charset. The read must return a length between 0 and
     * 100.
     */
    public static String sendFindPrint(int dat) {
        PrinterInstance.mPrinter.sendBytesData(new byte[]{0x1D, 'I', (byte) dat});
        byte[] data = new byte[100];
        int len = PrinterInstance.mPrinter.read(data);
        String result = new String(data, 0, len);
        return result;
    }

    /**
     * Expects exactly 4 reply bytes holding two little-endian 16-bit values: bytes 0x10 0x02 give
     * 16 + 2*256 = 528. A reply of any other length gives {-1, -1}.
     */
    public static int[] queryLen() {
        byte[] data = new byte[10];
        PrinterInstance.mPrinter.sendBytesData(ORDER_QUERY_LEN);
        int len = PrinterInstance.mPrinter.read(data);
        if (len != 4) {
            return new int[]{-1, -1};
        }
        int len1 = (data[0] & 0xFF) + (data[1] & 0xFF) * 256;
        int len2 = (data[2] & 0xFF) + (data[3] & 0xFF) * 256;
        return new int[]{len1, len2};
    }

    /**
     * Returns a bitmask: bit 0 when the first reply byte (ble) is 1, and bit 1 when the second
     * (usb) is 1. So {1,1} gives 3 and {0,1} gives 2, and any reply that is not exactly 2 bytes
     * gives 0.
     */
    public static int queryConnectStatus() {
        byte[] data = new byte[10];
        PrinterInstance.mPrinter.sendBytesData(ORDER_QUERY_CONNECT_TYPE);
        int len = PrinterInstance.mPrinter.read(data);
        if (len != 2) {
            return 0;
        }
        byte ble = data[0];
        byte usb = data[1];
        int result = 0;
        if (ble == 1) result |= 1;
        if (usb == 1) result |= 2;
        return result;
    }

    /**
     * labelWidth and labelHeight are in units of 8 dots, because compressBitmap scales to eight
     * times each. Leading blank rows are counted, not sent. Each run of inner blank rows is
     * written as ORDER_ONE_LINE entries only when a later inked row appears, so trailing blank
     * rows never enter the data.
     */
    public static void printT20Label(Bitmap bitmap, int labelWidth, int labelHeight, int speed, int density, boolean isRotate) {
        Bitmap mNewBitmap = compressBitmap(bitmap, labelWidth, labelHeight);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ArrayList<byte[]> list = new ArrayList<>();
            int mWidth = mNewBitmap.getWidth() / 8;
            int mHeight = mNewBitmap.getHeight();
            boolean first = true;
            int emptyBeforeCount = 0, emptyAfterCount = 0, emptyOverHead = 0;
            for (int h = 0; h < mHeight; h++) {
                byte[] eachLineData = bitmapRowToBytesArrayNoPressed(mNewBitmap, h, isRotate);
                // An inked row starts with 0x16, so only the blank-row constant can match this
                // test.
                if (eachLineData.length == 2 && eachLineData[0] == 0x15) {
                    if (first) {
                        emptyBeforeCount++;
                        // Ends as the index of the last leading blank row, and stays 0 when row 0
                        // has ink.
                        emptyOverHead = h;
                    } else {
                        emptyAfterCount++;
                    }
                    continue;
                }
                first = false;
                while (emptyAfterCount > 0) {
                    emptyAfterCount--;
                    baos.write(ORDER_ONE_LINE);
                    list.add(ORDER_ONE_LINE);
                }
                baos.write(eachLineData);
                list.add(eachLineData);
            }

            int valueCount = 0;
            // Counts trailing blank rows from the bottom up, stopping at the first inked row or at
            // emptyOverHead. With 100 rows where rows 0-9 and 90-99 are blank, emptyBeforeCount is
            // 10, valueCount is 10 and highCount is 80. An all-blank bitmap gives emptyOverHead =
            // mHeight-1, skips this loop and gets highCount 0.
            for (int h = mHeight - 1; h > emptyOverHead; h--) {
                byte[] eachLineData = bitmapRowToBytesArrayNoPressed(mNewBitmap, h, isRotate);
                if (eachLineData.length == 2 && eachLineData[0] == 0x15)
                    valueCount++;
                else
                    break;
            }
            int highCount = mHeight - emptyBeforeCount - valueCount;

            // Splits each count into low and high bytes: 300 gives highD 44 and highT 1.
            int highD = highCount % 256;
            int highT = highCount / 256;
            int emptyD = emptyBeforeCount % 256;
            int emptyT = emptyBeforeCount / 256;
            byte[] byteData = baos.toByteArray();
            int len = byteData.length;
            int paperType = 0x00;
            // The length comes from baos, which holds the same bytes in the same order as list, so
            // the 4 little-endian length bytes match what sendBytesData2 sends.
            byte[] oder = initPrintOrder(highD, highT, emptyD, emptyT, mWidth, paperType, speed, density, 0xFF & len, 0xFF & len >> 8, 0xFF & len >> 16, 0xFF & len >> 24);
            PrinterInstance.mPrinter.sendBytesData(oder);
            PrinterInstance.mPrinter.sendBytesData2(list);
            PrinterInstance.mPrinter.sendBytesData(ORDER_END_CMD);
        } catch (IOException e) {
        } finally {
            // Only the scaled copy made by compressBitmap is recycled; the caller's bitmap is left
            // as it was.
            if (mNewBitmap != null && !mNewBitmap.isRecycled()) {
                mNewBitmap.recycle();
                mNewBitmap = null;
            }
            if (baos != null) {
                try {
                    baos.close();
                    baos = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void printRfid(String uid, String data) {
        PrinterInstance.mPrinter.sendBytesData(new byte[]{});
    }

    public static void printRfid() {
        PrinterInstance.mPrinter.sendBytesData(new byte[]{});
    }

    /**
     * Appends CRLF and encodes with the connection's charsetName unless that field is the ""
     * literal, in which case the platform default is used.
     */
    public static void printText(String text) {
        text = text + "\r\n";
        byte[] data = null;
        try {
            if (PrinterInstance.mPrinter.charsetName != "") {
                data = text.getBytes(PrinterInstance.mPrinter.charsetName);
            } else {
                data = text.getBytes();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PrinterInstance.mPrinter.sendBytesData(data);
    }

    /**
     * Sends the bytes already built by Barcode.getBarcodeData without changing them.
     */
    public static void printCode(Barcode barcodeData) {
        PrinterInstance.mPrinter.sendBytesData(barcodeData.getBarcodeData());
    }

    /**
     * buryPoint picks between the two Utils encoders; both receive the same align and threshold.
     */
    public static void printBmp(Bitmap bitmap, PrinterConstants.PAlign align, int threshold, boolean buryPoint) {
        if (buryPoint) {
            byte[] bts = Utils.compressBitmap2PrinterBytes(bitmap, align, threshold);
            PrinterInstance.mPrinter.sendBytesData(bts);
        } else {
            byte[] bts = Utils.bitmap2PrinterBytes(bitmap, align, threshold);
            PrinterInstance.mPrinter.sendBytesData(bts);
        }
    }


    /**
     * Grayscale conversion and layout are done by Utils.convertGreyImg, with buryPoint passed
     * through.
     */
    public static void printColorImg2Gray(Bitmap bitmap, PrinterConstants.PAlign align, int watermarkRatio, boolean buryPoint) {
        PrinterInstance.mPrinter.sendBytesData(Utils.convertGreyImg(bitmap, align, watermarkRatio, buryPoint));
    }

    /**
     * Follows the same blank-row trimming and header as printT20Label, with no right-shift padding
     * and paper type 0, but sends all row data as one joined array from baos.
     */
    public static void printLabel(Bitmap bitmap, int labelWidth, int labelHeight, int speed, int density) {
        Bitmap bitmap1 = compressBitmap(bitmap, labelWidth, labelHeight);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            List<byte[]> lists = new ArrayList<>();
            int mWidth = bitmap1.getWidth() / 8;
            int mHeight = bitmap1.getHeight();
            boolean first = true;
            int emptyBeforeCount = 0, emptyAfterCount = 0, emptyOver = 0;
            for (int h = 0; h < mHeight; h++) {
                byte[] eachLineData = bitmapRowToBytesArrayNoPressed(bitmap1, h, false);
                if (eachLineData.length == 2 && eachLineData[0] == 0x15) {
                    if (first) {
                        emptyBeforeCount++;
                        emptyOver = h;
                    } else {
                        emptyAfterCount++;
                    }
                    continue;
                }
                first = false;
                while (emptyAfterCount > 0) {
                    emptyAfterCount--;
                    baos.write(ORDER_ONE_LINE);
                    lists.add(ORDER_ONE_LINE);
                }
                baos.write(eachLineData);
                lists.add(eachLineData);
            }

            int valueCount = 0;
            for (int h = mHeight - 1; h > emptyOver; h--) {
                byte[] eachLineData = bitmapRowToBytesArrayNoPressed(bitmap1, h, false);
                if (eachLineData.length == 2 && eachLineData[0] == 0x15)
                    valueCount++;
                else
                    break;
            }
            int highCount = mHeight - emptyBeforeCount - valueCount;
            int highD = highCount % 256;
            int highT = highCount / 256;
            int emptyD = emptyBeforeCount % 256;
            int emptyT = emptyBeforeCount / 256;
            byte[] byteData = baos.toByteArray();
            int len = byteData.length;
            byte[] oder = initPrintOrder(highD, highT, emptyD, emptyT, mWidth, 0, speed, density, 0xFF & len, 0xFF & len >> 8, 0xFF & len >> 16, 0xFF & len >> 24);
            PrinterInstance.mPrinter.sendBytesData(oder);
            // toByteArray returns a new copy holding the same bytes that len was measured from.
            PrinterInstance.mPrinter.sendBytesData(baos.toByteArray());
            PrinterInstance.mPrinter.sendBytesData(ORDER_END_CMD);
        } catch (IOException e) {
        } finally {
            if (bitmap1 != null && !bitmap1.isRecycled()) {
                bitmap1.recycle();
                bitmap1 = null;
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new RGB_565 bitmap of labelWidth*8 by labelHeight*8 with the source stretched into
     * it: 48 by 30 gives 384 by 240 dots. The caller owns the result; both label methods recycle
     * it.
     */
    private static Bitmap compressBitmap(Bitmap bitmap, int labelWidth, int labelHeight) {
        Bitmap inputBitmap = Bitmap.createBitmap(labelWidth * 8, labelHeight * 8, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(inputBitmap);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, labelWidth * 8, labelHeight * 8), new Paint());
        return inputBitmap;
    }

    /**
     * Orders the endpoints so that s <= e, then builds a 9-byte command: 27 39 1 0, start
     * low/high, end low/high, then 0x0D. Start 300 and end 20 give s=20, e=300, so the bytes are
     * 20 0 44 1. The same command is sent counts times; equal endpoints or a counts of 0 send
     * nothing.
     */
    public static void drawVerticalLine(int start, int end, int counts) {
        if (start == end || counts == 0) {
            return;
        }
        int s = 0, e = 0;
        if (start < end) {
            s = start;
            e = end;
        } else {
            s = end;
            e = start;
        }

        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        boas.write(27);
        boas.write(39);
        boas.write(1);
        boas.write(0);

        int start_d = s % 256;
        int start_t = s / 256;
        boas.write(start_d);
        boas.write(start_t);

        int end_d = e % 256;
        int end_t = e / 256;
        boas.write(end_d);
        boas.write(end_t);

        boas.write(0x0d);

        for (int i = 0; i < counts; i++) {
            PrinterInstance.mPrinter.sendBytesData(boas.toByteArray());
        }

        try {
            boas.flush();
            boas.close();
        } catch (IOException e1) {
        }

    }

    /**
     * Reads one reply of up to 10 bytes after sending, then discards it.
     */
    public static void powerOff() {
        byte[] ORDER_POWER_OFF = new byte[]{};
        PrinterInstance.mPrinter.sendBytesData(ORDER_POWER_OFF);
        byte[] receiveData = new byte[10];
        PrinterInstance.mPrinter.read(receiveData);
    }

    /**
     * Returns the two reply bytes as received. Any reply that is not exactly 2 bytes returns
     * {0,0}, which a caller cannot tell apart from a real zero reply.
     */
    public static byte[] getPrintV() {
        byte[] printV = new byte[2];
        PrinterInstance.mPrinter.sendBytesData(ORDER_QUERY_BATTERY);
        byte[] receiveData = new byte[10];
        int rsLen = PrinterInstance.mPrinter.read(receiveData);
        if (rsLen != 2) {
            return printV;
        }
        printV[0] = receiveData[0];
        printV[1] = receiveData[1];
        return printV;
    }

    public static void onPrintDownPrinter(int value) {
        byte[] order = new byte[]{0x1C, 0x50, (byte) value};
        PrinterInstance.mPrinter.sendBytesData(order);
    }

    /**
     * Builds a 7-byte header: 0x1B 0xFE, value, width in bytes (little-endian) and height
     * (little-endian). Row-major 1-bit data follows, with bit 7 as the leftmost pixel and ink
     * where gray <= 192. Width 384 and height 100 give 48 bytes per row and 4807 bytes in all. The
     * array holds width/8 bytes per row, so a width that is a multiple of 8 keeps every row
     * aligned.
     */
    public static void onDownImgIntoPrinter(Bitmap bitmap, int value) {
        byte[] data;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int printerWidth = bitmap.getWidth() / 8;
        int printerHeight = height;
        int printSize = printerWidth * printerHeight;
        data = new byte[printSize + 7];
        data[0] = 0x1B;
        data[1] = (byte) 0xFE;
        data[2] = (byte) value;
        data[3] = (byte) (0xFF & printerWidth);
        data[4] = (byte) (0xFF & printerWidth >> 8);
        data[5] = (byte) (0xFF & printerHeight);
        data[6] = (byte) (0xFF & printerHeight >> 8);
        int isPrintbit = 0;
        int printCount = 7;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = bitmap.getPixel(j, i);
                int mcolor = toGray(Color.red(color), Color.green(color), Color.blue(color));
                if (mcolor <= 192) {
                    isPrintbit |= 1 << 7 - j % 8;
                }
                if ((j + 1) % 8 == 0) {
                    data[printCount] = (byte) isPrintbit;
                    printCount += 1;
                    isPrintbit = 0;
                }
            }
        }
        PrinterInstance.mPrinter.sendBytesData(data);
    }

    /**
     * Lays out the 13-byte label header: 0x17, printed row count low/high, leading blank count
     * low/high, bytes per row, paper type, speed, density, then a 4-byte length with the low byte
     * first. Each int is cast to byte, so only its low 8 bits survive.
     */
    public static byte[] initPrintOrder(int highD, int highT, int emptyD, int emptyT,
                                        int mWidth, int paperType, int speed, int density,
                                        int len1, int len2, int len3, int len4) {
        byte[] ORDER_PRINT_ONE_PREFIX = new byte[13];
        ORDER_PRINT_ONE_PREFIX[0] = 0x17;
        ORDER_PRINT_ONE_PREFIX[1] = (byte) highD;
        ORDER_PRINT_ONE_PREFIX[2] = (byte) highT;
        ORDER_PRINT_ONE_PREFIX[3] = (byte) emptyD;
        ORDER_PRINT_ONE_PREFIX[4] = (byte) emptyT;
        ORDER_PRINT_ONE_PREFIX[5] = (byte) (mWidth);
        ORDER_PRINT_ONE_PREFIX[6] = (byte) paperType;
        ORDER_PRINT_ONE_PREFIX[7] = (byte) speed;
        ORDER_PRINT_ONE_PREFIX[8] = (byte) density;

        ORDER_PRINT_ONE_PREFIX[9] = (byte) len1;
        ORDER_PRINT_ONE_PREFIX[10] = (byte) len2;
        ORDER_PRINT_ONE_PREFIX[11] = (byte) len3;
        ORDER_PRINT_ONE_PREFIX[12] = (byte) len4;

        return ORDER_PRINT_ONE_PREFIX;
    }

    /**
     * Reads at most 384 pixels of row h and packs them, with bit 7 as the leftmost pixel. It trims
     * trailing zero bytes and returns 0x16, the byte count, then the data. When isR is set,
     * (384-width)/8 zero bytes are placed first to shift the row right: width 200 gets 23. A row
     * with no ink returns the shared ORDER_ONE_LINE array, which callers must not modify.
     */
    public static byte[] bitmapRowToBytesArrayNoPressed(Bitmap bitmap, int h, boolean isR) {

        int width = bitmap.getWidth();

        if (width >= 384)
            width = 384;

        int eWidth = 0;

        if (isR) {
            eWidth += (384 - width) / 8;
        }

        // width/8 rounds down, so only full groups of 8 pixels are stored.
        byte[] btData = new byte[width / 8];
        pixelToByteArray(width, bitmap, h, btData);
        int lastEnd = btData.length - 1;
        while (lastEnd >= 0 && btData[lastEnd] == 0) {
            lastEnd--;
        }
        if (lastEnd < 0) {
            return ORDER_ONE_LINE;
        }


        // For width 384 with no padding and the last inked byte at index 9, the array is 12 long
        // and the count byte is 10.
        byte[] oder = new byte[2 + eWidth + lastEnd + 1];
        oder[0] = 0x16;
        // Padding plus data is at most (384-width)/8 + width/8, which is no more than 48, so the
        // count always fits in one byte.
        oder[1] = (byte) (eWidth + lastEnd + 1);

        int idx = 2;

        for (int i = 0; i < eWidth; i++) {
            oder[idx] = 0x00;
            idx++;
        }

        for (int i = 0; i <= lastEnd; i++) {
            oder[idx] = btData[i];
            idx++;
        }
        return oder;
    }

    /**
     * Builds one job by joining fields in a fixed order with byteMerger: speed, then the height
     * and width size field, the stop-display choice, density, startSpace, and the image content
     * from ImageToPrintContent. The size, density and startSpace fields end with '&'. Two
     * sendFiveBytesData calls follow, the second carrying the joined body.
     */
    public static void printLabel(Bitmap bitmap, boolean rleEncoding, boolean reverseInk, boolean stopDisplay, int speed, int density, int startSpace) {
        byte[] underLine = "".getBytes();
        byte[] lableSpeed = ("" + speed).getBytes();
        byte[] lableSize = ("" + bitmap.getHeight() + "" + bitmap.getWidth() + "&").getBytes();
        byte[] stopShow = stopDisplay ? "".getBytes() : "".getBytes();
        byte[] labelDensity = ("" + density + "&").getBytes();
        byte[] oderUp = ("" + startSpace + "&").getBytes();
        byte[] offSet = "".getBytes();
        byte[] diffSpeed = "".getBytes();
        byte[] labelbitmap = ImageToPrintContent(bitmap, rleEncoding, reverseInk);
        byte[] brushCount = "".getBytes();
        byte[] matchPaper = "".getBytes();

        byte[] bytes = byteMerger(underLine, lableSpeed);
        bytes = byteMerger(bytes, lableSize);
        bytes = byteMerger(bytes, stopShow);
        bytes = byteMerger(bytes, labelDensity);
        bytes = byteMerger(bytes, oderUp);
        bytes = byteMerger(bytes, offSet);
        bytes = byteMerger(bytes, diffSpeed);
        bytes = byteMerger(bytes, labelbitmap);
        bytes = byteMerger(bytes, brushCount);
        bytes = byteMerger(bytes, matchPaper);
        byte[] fiveBytes = new byte[]{};
        int len = bytes.length;
        int byte1 = (0xff000000 & len) >> 24;
        int byte2 = (0xff0000 & len) >> 16;
        int byte3 = (0xff00 & len) >> 8;
        int byte4 = 0xff & len;
        fiveBytes = new byte[]{};
        PrinterInstance.mPrinter.sendFiveBytesData(fiveBytes);
        PrinterInstance.mPrinter.sendFiveBytesData(bytes);
    }


    //合并两个字节数组
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Returns a new array holding bt1 followed by bt2, leaving both inputs unchanged. Each
        // call copies everything so far, so a chain of merges copies the prefix again at every
        // step.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Encodes runs of equal bytes, up to 63 long, as a count byte 0xC0|n followed by the value. A
     * lone byte in the middle is written as is, unless its top bit is set; then 0xC1 comes first
     * so it cannot be read as a count. Tracing {5,5,5,0x90} gives C3 05 C1 90. Data must not be
     * empty, since Data[0] is read first.
     */
    private static byte[] ToRleData(byte[] Data) {
        List<Byte> BytesList = new ArrayList<Byte>();
        int Pos = 1;
        byte Current = Data[0];
        byte CurrCount = 1;

        while (Pos < Data.length) {
            // The 63 cap keeps the count within the 6 bits below 0xC0, so 0xC0|63 is 0xFF.
            if (Data[Pos] == Current && CurrCount < 63) {
                CurrCount++;
            } else {
                if (CurrCount == 1) {
                    if ((Current & 0x80) == 0x80) {
                        BytesList.add((byte) 0xc1);
                    }
                    BytesList.add(Current);
                } else {
                    BytesList.add((byte) (0xC0 | CurrCount));
                    BytesList.add(Current);
                }

                CurrCount = 1;
                Current = Data[Pos];
            }

            // The last position always writes the current run in count form, so a final byte that
            // extends a run is emitted with the full run length: {7,7} gives C2 07.
            if (Pos == Data.length - 1) {
                if (CurrCount == 0) {
                    if ((Current & 0x80) == 0x80) {
                        BytesList.add((byte) 0xc1);
                    }
                    BytesList.add(Data[Pos]);
                } else {
                    BytesList.add((byte) (0xC0 | CurrCount));
                    BytesList.add(Data[Pos]);
                }
            }

            Pos++;
        }

        byte[] Bytes = new byte[BytesList.size()];
        for (int i = 0; i < BytesList.size(); i++) {
            Bytes[i] = (byte) BytesList.get(i);
        }

        return Bytes;
    }

    private static void ListAddRange(List<Byte> list, byte[] data) {
        for (byte d : data) {
            list.add(d);
        }
    }

    /**
     * Builds rows from the bottom of the image up: Y=0 reads image row height-1. Each row is
     * width/8 bytes, and a pixel with gray < 192 gets NoInk, otherwise Ink. With RleEncoding, byte
     * B covers x = 8B..8B+7 with the leftmost pixel in bit 7. Without it, bytes are taken right to
     * left with the leftmost pixel in bit 0, so the row is mirrored. Every distinct row passes
     * through ToRleData whichever flag is set.
     */
    private static byte[] ImageToPrintContent(Bitmap image, boolean RleEncoding, boolean ReverseInk) {
        List<Byte> TempBuffer = new ArrayList<Byte>();
        byte[] LastLineData = new byte[image.getWidth() / 8];
        int SplitLineCount = 0;

        // Ink and NoInk are 0 and 1, swapped by ReverseInk, and each is shifted into its bit
        // position.
        byte Ink = (byte) (ReverseInk ? 1 : 0);
        byte NoInk = (byte) (!ReverseInk ? 1 : 0);

        for (int Y = 0; Y < image.getHeight(); Y++) {
            int X;
            byte[] LineData = new byte[image.getWidth() / 8];

            for (int B = 0; B < image.getWidth() / 8; B++) {
                if (RleEncoding) {
                    X = B * 8;
                    //8位为一组
                    LineData[B] = (byte) (
                            (byte) (((toGray(image.getPixel(X + 7, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 0) +
                                    (byte) (((toGray(image.getPixel(X + 6, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 1) +
                                    (byte) (((toGray(image.getPixel(X + 5, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 2) +
                                    (byte) (((toGray(image.getPixel(X + 4, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 3) +
                                    (byte) (((toGray(image.getPixel(X + 3, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 4) +
                                    (byte) (((toGray(image.getPixel(X + 2, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 5) +
                                    (byte) (((toGray(image.getPixel(X + 1, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 6) +
                                    (byte) (((toGray(image.getPixel(X + 0, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 7)
                    );
                } else {
                    LineData[B] = (byte) (
                            (byte) (((toGray(image.getPixel((image.getWidth() / 8 - 1 - B) * 8, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 0) +
                                    (byte) (((toGray(image.getPixel((image.getWidth() / 8 - 1 - B) * 8 + 1, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 1) +
                                    (byte) (((toGray(image.getPixel((image.getWidth() / 8 - 1 - B) * 8 + 2, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 2) +
                                    (byte) (((toGray(image.getPixel((image.getWidth() / 8 - 1 - B) * 8 + 3, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 3) +
                                    (byte) (((toGray(image.getPixel((image.getWidth() / 8 - 1 - B) * 8 + 4, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 4) +
                                    (byte) (((toGray(image.getPixel((image.getWidth() / 8 - 1 - B) * 8 + 5, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 5) +
                                    (byte) (((toGray(image.getPixel((image.getWidth() / 8 - 1 - B) * 8 + 6, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 6) +
                                    (byte) (((toGray(image.getPixel((image.getWidth() / 8 - 1 - B) * 8 + 7, image.getHeight() - 1 - Y)) < 192) ? NoInk : Ink) << 7)
                    );
                }
            }

            // 与LastLineData进行比较
            if (Arrays.equals(LineData, LastLineData) && Y > 0) {
                // The Y > 0 guard is needed because LastLineData starts all zero; without it, a
                // blank first row would be counted as a repeat before any row was written.
                SplitLineCount++;
            } else {
                // A run of repeated rows is written as "n&" just before the next distinct row, so
                // the printer repeats the previous row n times.
                if (SplitLineCount > 0) {
                    //写入相似行数量
                    ListAddRange(TempBuffer, ("" + SplitLineCount + "&").getBytes());
                    SplitLineCount = 0;
                }

                //记录此行数据
                byte[] ToSend = ToRleData(LineData);
                //写入此行字节数量
                ListAddRange(TempBuffer, ("" + ToSend.length + "&").getBytes());
                //写入此行数据
                ListAddRange(TempBuffer, ToSend);

                // A copy is kept as the reference for comparing the rows that follow.
                LastLineData = Arrays.copyOf(LineData, LineData.length);
            }
        }

        byte[] Bytes = new byte[TempBuffer.size()];
        for (int i = 0; i < TempBuffer.size(); i++) {
            Bytes[i] = (byte) TempBuffer.get(i);
        }

        return Bytes;
    }

    /**
     * The weights 19661, 38666 and 7209 sum to 65536, so >>16 gives a weighted average from 0 to
     * 255. White maps to 255, and pure red maps to 255*19661>>16 = 76.
     */
    public static int toGray(int pixel) {
        return (((Color.red(pixel) * 19661) + (Color.green(pixel) * 38666) + (Color.blue(pixel) * 7209)) >> 16) & 0xff;
    }

    /**
     * Packs the first width pixels of row h into btData, bit 7 leftmost, setting a bit when gray
     * <= 192. btData must hold width/8 entries.
     */
    private static void pixelToByteArray(int width, Bitmap bitmap, int h, byte[] btData) {
        int btDataIndex = 0;
        int current = 0;
        int val = 0;
        for (int i = 0; i < width; i++) {
            int col = bitmap.getPixel(i, h);
            current = toGray(Color.red(col), Color.green(col), Color.blue(col));
            if (current <= 192) {
                val |= 1 << (7 - i % 8);
            }
            if ((i + 1) % 8 == 0) {
                btData[btDataIndex] = (byte) val;
                btDataIndex++;
                val = 0;
            }
        }
    }

    /**
     * Uses the same weights as the single-pixel toGray, but takes channels that are already
     * separated.
     */
    public static int toGray(int r, int g, int b) {
        return (((r * 19661) + (g * 38666) + (b * 7209)) >> 16) & 0xff;
    }
}

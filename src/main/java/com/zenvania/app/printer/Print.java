/*
 * Renders label elements onto an Android bitmap at 8 pixels per label unit and sends that bitmap
 * to a Bluetooth printer. Convert2Bitmap and CreatePrintBitmap build the image. In cutter mode
 * CreatePrintBitmap also rotates it and places it on a canvas sized from the label margins.
 * PintLabel closes any connection held in the static PrinterInstance.mPrinter, opens one to the
 * label's MAC address and hands the bitmap to PrintHelper. saveBitmap writes a bitmap as a PNG
 * file under /sdcard/.
 */
package com.zenvania.app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrovex.sdk.PrinterInstance;
import com.zenvania.app.dialog.NewProgressDialog;
import com.zenvania.app.home.ConnectionActivity;
import com.zenvania.app.typeEntity.ODCodeTypeEntity;
import com.zenvania.app.typeEntity.QRCodeTypeEntity;
import com.zenvania.app.typeEntity.TextTypeEntity;
import com.zenvania.app.view.stv.core.Element;
import com.zenvania.app.view.stv.core.Label;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class Print {
    private Context _context;

    public Print(Context context) {
        this._context = context;
        new ConnectionActivity();
    }

    /**
     * The canvas is (Width - 2) * 8 by Height * 8 pixels, so a 50 by 30 label gives 384 by 240.
     * Elements of type 1, 2 and 3 are drawn by TextTypeEntity, ODCodeTypeEntity and
     * QRCodeTypeEntity; any other type is skipped.
     */
    public static Bitmap Convert2Bitmap(Label label, List<Element> Elements) {
        Bitmap photoBitmap = Bitmap.createBitmap((int) ((label.Width - 2.0f) * 8.0f), (int) (label.Height * 8.0f), Bitmap.Config.ARGB_8888);
        Element element = null;
        Canvas draw = new Canvas(photoBitmap);
        draw.drawColor(Color.WHITE);
        for (Iterator<Element> iter = Elements.iterator(); iter.hasNext(); ) {
            element = iter.next();
            switch (element.type) {
                case 1:
                    TextTypeEntity tt = new TextTypeEntity();
                    tt.drawLabel2(draw, element);
                    break;
                case 2:
                    new ODCodeTypeEntity().drawLabel2(draw, element);
                    break;
                case 3:
                    new QRCodeTypeEntity().drawLabel2(draw, element);
                    break;
            }
        }
        int w = photoBitmap.getWidth();
        int h = photoBitmap.getHeight();
        Matrix matrix = new Matrix();
        return photoBitmap;
    }

    /**
     * 创建一张画布绘制内容并生成一张图片返回
     */
    public static Bitmap CreatePrintBitmap(Label label, boolean isCutterModel) {
        //获得画布高度与宽度
        if (!isCutterModel) {
            float rate = label.scale;
        }
        // Each side is reduced by 2 only when it is larger than 2, so a width of 50 becomes 48
        // while a width of 2 stays 2.
        float newWidth = label.Width > 2 ? label.Width - 2 : label.Width;
        float newHeight = label.Height > 2 ? label.Height - 2 : label.Height;
        // With newWidth 48 and leftMargin 2 this gives (48 + 2) * 8 = 400 pixels; with newHeight
        // 28 and topMargin 1 it gives (28 + 1 + 1) * 8 = 240.
        int tmpLeftMargin = (int) ((newWidth + label.leftMargin) * 8);
        int tmpTopMargin = (int) ((newHeight + label.topMargin + 1) * 8);
        // The drawing canvas is enlarged by label.scale, so with scale 1.5 a width of 48 becomes
        // 48 * 8 * 1.5 = 576 pixels.
        float rotateX = newWidth * 8 * label.scale;
        float rotateY = newHeight * 8 * label.scale;
        Bitmap photoBitmap = Bitmap.createBitmap((int) rotateX, (int) rotateY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photoBitmap);
        canvas.drawColor(Color.WHITE);
        Element element = null;
        //迭代绘制元素内容
        List<Element> listElements = label.Elements;
        int size = listElements.size();
        for (int i = 0; i < size; i++) {
            element = listElements.get(i);
            //不是打印元素则不参与打印
            if (1 != element.isPrinter) continue;
            //初始化元素内容
            element.init();
            //绘制元素写入画布
            element.rate(element.rate);
            element.draw(canvas);
        }
        if (isCutterModel) {
            Matrix matrix = new Matrix();
            int degrees = 0;
            // PrintDirect values 0 to 3 map to quarter turns; any other value hits default, falls
            // into case 0 and gives no rotation.
            switch (label.printInfo.PrintDirect) {
                default:
                case 0:
                    degrees = 0;
                    break;
                case 1:
                    degrees = 90;
                    break;
                case 2:
                    degrees = 180;
                    break;
                case 3:
                    degrees = 270;
                    break;
            }
            int canvasHeight = (int) tmpLeftMargin;
            int canvasWidth = (int) tmpTopMargin;
            // 旋转设置 原点是Label的左上角
            matrix.postRotate(degrees);
            // Both scale factors reduce to 1 / label.scale, which shrinks the rotated image back
            // to unscaled size. For example, 576 pixels at scale 1.5 becomes 384.
            matrix.postScale(newWidth * 8 / rotateX, newHeight * 8 / rotateY);
            Bitmap newbm = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
            // At 0 or 180 degrees the output is tmpLeftMargin wide and tmpTopMargin tall; at 90 or
            // 270 the two sides are swapped to fit the turned content.
            if (degrees == 0 || degrees == 180) {
                photoBitmap = Bitmap.createBitmap(tmpLeftMargin, tmpTopMargin, Bitmap.Config.ARGB_8888);
            } else {
                photoBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            }
            canvas.setBitmap(photoBitmap);
            canvas.drawColor(Color.WHITE);
            // The image is drawn into the bottom-right corner, so the margin space ends up at the
            // top and left. A 384 by 224 image on a 400 by 240 canvas starts at (16, 16).
            canvas.drawBitmap(newbm, new Rect(0, 0, newbm.getWidth(), newbm.getHeight()), new Rect(photoBitmap.getWidth() - newbm.getWidth(), photoBitmap.getHeight() - newbm.getHeight(), photoBitmap.getWidth(), photoBitmap.getHeight()), new Paint());
        }
        // Outside cutter mode, the scaled canvas bitmap is returned unrotated and without margins.
        return photoBitmap;
    }

    public void PintLabel(Label label, List<Integer> selectedIds, int PrintOffset, int printcount, int isCutterModel,
                          Bitmap printBitmap, final Handler myHandler, NewProgressDialog progressDialog) {
        Bundle PStatus = new Bundle();
        Message msg = new Message();
        msg.what = 1;
        //初始化打印辅助类
        try {
            // The receive callback is cleared before the old connection is closed.
            if (PrinterInstance.mPrinter != null) {
                PrinterInstance.receiveCallHandler = null;
                PrinterInstance.mPrinter.closeConnection();
            }
            PrintHelper mPrinthelper = new PrintHelper(_context, progressDialog, label);
            //打开蓝牙连接
            BluetoothDevice tempBluetoothDevice;
            // A malformed MAC address, or a device with no Bluetooth adapter, throws here and is
            // reported through the catch below.
            tempBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(label.printInfo.PrintMacAddress);
            PrinterInstance.getPrinterInstance(tempBluetoothDevice, null, 0, null);
            // The next lines use PrinterInstance.mPrinter, so they rely on getPrinterInstance
            // having assigned it.
            PrinterInstance.mPrinter.openConnection();
            //打印
            mPrinthelper.PrintBitmap(selectedIds, PrintOffset, printcount, isCutterModel, printBitmap, mPrinthelper.callback);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message has what set to 1, with "error" set to 1 and "msg" holding the
            // exception text, which may be null.
            PStatus.putInt("error", 1);
            PStatus.putString("msg", e.getMessage());
            msg.setData(PStatus);
            myHandler.sendMessage(msg);
        }
    }

    /**
     * 保存图像
     *
     * @param bmp
     * @param fileName
     */
    public static void saveBitmap(Bitmap bmp, String fileName) {
        Log.e("100000", "保存图片");
        // Any existing file of that name is deleted before the bitmap is written again.
        File f = new File("/sdcard/", fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i("100000", "已经保存");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}

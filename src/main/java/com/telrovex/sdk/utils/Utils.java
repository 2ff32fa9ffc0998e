package com.telrovex.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.telrovex.sdk.PrinterConstants;

/**
 * Bitmaps as ESC/POS bytes: ESC a (alignment), then the raster image GS v 0.
 */
public class Utils {
    private static final int PAPER_WIDTH = 384;

    /**
     * A bitmap wider than the paper is first scaled down to its width.
     */
    public static byte[] compressBitmap2PrinterBytes(Bitmap bitmap, PrinterConstants.PAlign align, int threshold) {
        if (bitmap.getWidth() > PAPER_WIDTH) {
            bitmap = Bitmap.createScaledBitmap(bitmap, PAPER_WIDTH, bitmap.getHeight() * PAPER_WIDTH / bitmap.getWidth(), true);
        }
        return bitmap2PrinterBytes(bitmap, align, threshold);
    }

    /**
     * A pixel is printed when its grey value is at most threshold.
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, PrinterConstants.PAlign align, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[11 + rowBytes * height];
        data[0] = 0x1B;
        data[1] = 0x61;
        data[2] = (byte) align.ordinal();
        data[3] = 0x1D;
        data[4] = 0x76;
        data[5] = 0x30;
        data[6] = 0x00;
        data[7] = (byte) (rowBytes % 256);
        data[8] = (byte) (rowBytes / 256);
        data[9] = (byte) (height % 256);
        data[10] = (byte) (height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (PrintUtils.toGray(bitmap.getPixel(x, y)) <= threshold) {
                    data[11 + y * rowBytes + x / 8] |= 1 << (7 - x % 8);
                }
            }
        }
        return data;
    }

    /**
     * 彩色图片转灰度: scaled to width, grey levels dithered (Floyd-Steinberg) to dots.
     */
    public static byte[] convertGreyImg(Bitmap bitmap, PrinterConstants.PAlign align, int width, boolean compress) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        int height = scaled.getHeight();
        int[] grey = new int[width * height];
        for (int i = 0; i < grey.length; i++) {
            grey[i] = PrintUtils.toGray(scaled.getPixel(i % width, i / width));
        }
        Bitmap dots = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < grey.length; i++) {
            int x = i % width;
            int value = grey[i] < 128 ? 0 : 255;
            int error = grey[i] - value;
            dots.setPixel(x, i / width, value == 0 ? Color.BLACK : Color.WHITE);
            if (x + 1 < width) grey[i + 1] += error * 7 / 16;
            if (i + width < grey.length) {
                if (x > 0) grey[i + width - 1] += error * 3 / 16;
                grey[i + width] += error * 5 / 16;
                if (x + 1 < width) grey[i + width + 1] += error / 16;
            }
        }
        return compress ? compressBitmap2PrinterBytes(dots, align, 127) : bitmap2PrinterBytes(dots, align, 127);
    }
}

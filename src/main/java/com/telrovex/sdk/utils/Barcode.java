package com.telrovex.sdk.utils;

import java.io.ByteArrayOutputStream;

/**
 * An ESC/POS barcode: GS h (height), GS w (module width), GS H (where the text goes), then GS k.
 */
public class Barcode {
    private byte codeStyle;
    private int codeHeight;
    private int codeWidth;
    private int codeContent;
    private String content;

    /**
     * @param codeStyle   GS k m: 0-6 send the data NUL-terminated, 65 and up length-prefixed
     * @param codeHeight  height in dots
     * @param codeWidth   module width (2-6)
     * @param codeContent text position: 0 none, 1 above, 2 below, 3 both
     * @param content     条码内容
     */
    public Barcode(byte codeStyle, int codeHeight, int codeWidth, int codeContent, String content) {
        this.codeStyle = codeStyle;
        this.codeHeight = codeHeight;
        this.codeWidth = codeWidth;
        this.codeContent = codeContent;
        this.content = content;
    }

    public byte[] getBarcodeData() {
        byte[] data = content.getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] cmd = {0x1D, 0x68, (byte) codeHeight, 0x1D, 0x77, (byte) codeWidth,
                0x1D, 0x48, (byte) codeContent, 0x1D, 0x6B, codeStyle};
        out.write(cmd, 0, cmd.length);
        if (codeStyle >= 65) {
            out.write(data.length);
        }
        out.write(data, 0, data.length);
        if (codeStyle < 65) {
            out.write(0);
        }
        return out.toByteArray();
    }
}

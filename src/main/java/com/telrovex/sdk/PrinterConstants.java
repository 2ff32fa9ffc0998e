package com.telrovex.sdk;

public class PrinterConstants {

    /**
     * 对齐方式; the ordinal is the ESC a n value.
     */
    public enum PAlign {
        START, CENTER, END
    }
}

/*
 * Character set names handed to the encoder; AUTO makes EncodeHelper pick one from the content.
 */
package com.renvivel.labelpaint.utils;

public interface EncodeConstans {
    public final static String ENCODING_UTF8 = "UTF-8";
    public final static String ENCODING_GBK = "GBK";
    public final static String ENCODING_ISO8859 = "ISO-8859-1";
    public final static String ENCODING_AUTO = "AUTO";
}

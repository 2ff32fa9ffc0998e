/*
 * Static lookup tables sharing one font index. fontSize gives the size, and the tip array for the
 * current locale gives the label shown at the same index. All four arrays hold 25 entries, so
 * adding a size means inserting at the same position in each.
 */
package com.zenvania.app.view.stv.tool;

/**
 * Font size table shared by the editor and the default-attribute screens. fontSize[i] is the
 * character size in mm (drawn at 8 px per mm); a higher index is a smaller font. The tip arrays
 * name the same sizes for CN, TW and other locales and are indexed alike.
 */
public class Global {

    /**
     * Index 0 is 25.4 mm, about 203 px at 8 px per mm. Index 24 is 1.94 mm, about 15.5 px.
     */
    public static float[] fontSize = {
            25.4f, 21.17f, 16.93f, 14.82f, 12.7f,
            9.88f, 9.17f, 8.47f, 7.76f, 7.06f,
            6.35f, 5.64f, 5.29f, 4.94f, 4.59f,
            4.23f, 3.88f, 3.70f, 3.53f, 3.18f,
            2.82f, 2.65f, 2.47f, 2.29f, 1.94f
    };

    /**
     * Point numbers and Chinese size names mixed in one list that runs from largest to smallest.
     */
    public static String[] fontTip = {
            "72", "60", "48", "初号", "小初",
            "28", "一号", "小一", "二号", "20",
            "小二", "三号", "小三", "四号", "13",
            "小四", "11", "五号", "10", "小五",
            "8", "六号", "7", "小六", "七号"
    };

    public static String[] fontTipTw = {
            "72", "60", "48", "初號", "小初",
            "28", "一號", "小一", "二號", "20",
            "小二", "三號", "小三", "四號", "13",
            "小四", "11", "五號", "10", "小五",
            "8", "六號", "7", "小六", "七號"
    };

    /**
     * Aligned by index with the other arrays: index 17 is "五号" in fontTip, "10.5" here, and 3.70
     * mm in fontSize.
     */
    public static String[] fontTipUs = {
            "72", "60", "48", "42", "36",
            "28", "26", "24", "22", "20",
            "18", "16", "15", "14", "13",
            "12", "11", "10.5", "10", "9",
            "8", "7.5", "7", "6.5", "5.5"
    };
}

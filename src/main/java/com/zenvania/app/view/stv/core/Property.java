package com.zenvania.app.view.stv.core;

/**
 * 元素属性
 */
public class Property {

    /* 条码类型
	* QRCODE:二维码,CODE_39:39码,CODE_128:128码,EAN_13:EAN_13
	*/
    public int barcodeType = 0;

    /**
     * Whatever encoding is chosen is kept as an int flag; the default is 1.
     */
    public int encoding = 1;

    public int barckgroundTransparency = 0; //0 生成透明背景，1 生成白色背景

    public int blankSpace = 0;//0四周无空白  1四周有空白

    /**
     * Only values 0 to 3 have a meaning.
     */
    public int errorCorrectionLevel = 1; //纠错等级（0-3） 分别 L（7%） M（15%） Q（25%） H（30%）

    public int isLock = 0;// 是否锁定

    public int isPrinter = 1;// 是否打印

    /**
     * Must be one of the four right angles; RectElement only swaps width and height for 90 and
     * 270.
     */
    public int rate = 0;// 旋转,可以旋转0,90,180,270

    public String dataSourceColName = "";// 数据列名

    /**
     * -1 means no data column is bound.
     */
    public int dataSourceColIndex = -1;// 数据列头索引

    public int dataSourceRowIndex = -1;// 数据列索引

    public int datamode = 0; //插入数据的模式  0-固定数据 1-顺序号 2-数据库

}

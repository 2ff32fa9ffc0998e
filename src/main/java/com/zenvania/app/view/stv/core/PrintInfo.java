/*
 * Holds mutable print settings with defaults, plus label arrays shown beside the density and speed
 * levels. clone yields a shallow copy through Object.clone, so a copy shares the same label array
 * instances.
 */
package com.zenvania.app.view.stv.core;

/**
 * 打印相关设置
 */
public class PrintInfo implements Cloneable {
    /** 用于当前被选中的打印机名称*/
    public String PrintName = "";
    /** 记录当前打印机的地址名称*/
    public String PrintMacAddress = "";
    public int printCopies = 1;
    public int PageType = 2;// 打印页数类型
    public int PrintDirect = 1;// 打印方向
    public int PrintQuantity = 2;// 打印份数
    public int PrintDestiny = 6;// 打印浓度
    /**
     * Fifteen density labels; the three label sets have matching lengths, so one index works for
     * each.
     */
    public String[] PrintDestinyTips = {"(最淡)", "", "", "(较淡)", "", "(正常)", "", "", "", "", "(较浓)", "", "", "", "(最浓)"};
    public String[] PrintDestinyTipsus = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public String[] PrintDestinyTipstw = {"(最淡)", "", "", "(较淡)", "", "(正常)", "", "", "", "", "(较浓)", "", "", "", "(最浓)"};
    public int PrintSpeed = 3;// 打印的速度
    /**
     * Five speed labels, one per speed level.
     */
    public String[] PrintSpeedTips = {"(最慢)", "(较慢)", "(正常)", "(较快)", "(最快)"};
    public String[] PrintSpeedTipsus = {"", "", "", "", ""};
    public String[] PrintSpeedTipstw = {"(最慢)", "(较慢)", "(正常)", "(较快)", "(最快)"};

    @Override
    public PrintInfo clone() throws CloneNotSupportedException {
        // Field-by-field copy: reassigning an array field on the copy leaves the original alone,
        // but changing an element of a shared array is seen by both.
        return (PrintInfo) super.clone();
    }
}

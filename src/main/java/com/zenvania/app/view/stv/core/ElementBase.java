/*
 * Shared mutable state of a label element: font style flags, type code, id, content, position and
 * size, selection and zoom flags, and lock and print flags, all public with defaults.
 */
package com.zenvania.app.view.stv.core;

public class ElementBase extends Property {
    private static final long serialVersionUID = -4562416625227634181L;
    public int fontBlod = 0;//加粗
    public int fontItalic = 0;//斜体
    public int fontUnderline = 0;//下划线

    public float fontSize = 80;//文字大小

    public float scale = 1;
    public int type = -1;//类型(1=文字,2=一维码,3=二维码,5=表格)
    public String Title = "";

    public String id = "";

    public int zoomdirect = 0;//缩放方向

    public float ltRectLeft = 0;
    public float ltRectRight = 0;
    public float ltRectTop = 0;
    public float ltRectBottom = 0;

    public float left;
    public float top;
    public float width;
    public float height;

    public boolean isselected = false;
    public boolean iszoom = false;

    public String _content = "";

    public int rate = 0;

    /**
     * DragView neither moves nor resizes an element whose isLock is 1.
     */
    public int isLock = 0;

    public int rfidisLock = 0;

    public int isPrinter = 1;
}

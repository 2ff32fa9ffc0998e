/*
 * Plain holder of default drawing settings as public mutable fields with initial values and no
 * behaviour.
 */
package com.zenvania.app.view.stv.core;

/**
 * 其它信息
 */
public class Other {
    // 打印设备信息
    public String[] printinfo = {"", "", ""};
    public int barckgroundTransparency = 0;
    // 画笔的宽度
    public float lineWidth = 0.4f;
    // 文本类型
    public int textmode = 0;

    //矩形类型
    public int recttype = 0;
    //圆角角度大小
    public float roundradius = 2.0f;

    // 默认图片路径
    public String defaultimageurl = "";
    public int fill = 0; // 是否填充图形
}

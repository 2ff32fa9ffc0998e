/*
 * Whole-label settings: name, size, scale and print parameters, defaulting to a label 70 wide by
 * 50 high.
 */
package com.zenvania.app.attributes;

public class LabelAttributes extends BaseAttributes {
    public float Scale = 0;
    public String name = "新建标签";
    public float Height = 50f;
    public float Width = 70f;
    public int Direction = 0;//纸张移动方向
    public int Gap = 2;//间隙或标记高度
    public int Desnty = 6;//打印浓度
    public int Speed = 2;//打印速度
}

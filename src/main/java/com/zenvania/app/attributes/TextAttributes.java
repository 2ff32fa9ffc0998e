/*
 * Text element settings added to the base fields: wrapping, font, size, alignment, spacing and
 * four style flags that start at 0.
 */
package com.zenvania.app.attributes;

public class TextAttributes extends BaseAttributes {
    public int autoWrap = 0;//0-不自动折行 1-自动折行
    public FontName fontName = new FontName();

    public float fontSize = 4.218f;
    public int currentSizeIndex = 6;
    public String currentSizeName = "二号";
    public int textAlign = 0;
    /**
     * Holds a spacing mode and value, kept apart from the plain fontCharSpace number.
     */
    public FonyCharSpace rowCharSpace = new FonyCharSpace();
    public float fontCharSpace = 1;//字符间距
    public int blod = 0;
    public int italics = 0;
    public int underLine = 0;
    public int deleteLine = 0;
}

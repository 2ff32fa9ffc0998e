/*
 * Holds settings for a one-dimensional barcode element: font, size, alignment, encoding and text
 * position, each with a default, added to the base fields.
 */
package com.zenvania.app.attributes;

public class Barcode1dAttributes extends BaseAttributes {
    public FontName fontName = new FontName();

    public float fontSize = 4.218f;
    public int currentSizeIndex = 22;
    public String currentSizeName = "小四号";
    public int textAlign = 1;
    public int Encode = 3;
    public int fontPlace = 2;

    @Override
    public String toString() {
        // Covers only the fields declared here; the inherited ID, Type and Content are left out.
        return "Barcode1dAttributes{" +
                "fontName=" + fontName +
                ", fontSize=" + fontSize +
                ", currentSizeIndex=" + currentSizeIndex +
                ", currentSizeName='" + currentSizeName + '\'' +
                ", textAlign=" + textAlign +
                ", Encode=" + Encode +
                ", fontPlace=" + fontPlace +
                '}';
    }
}

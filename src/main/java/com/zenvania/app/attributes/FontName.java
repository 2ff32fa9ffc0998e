/*
 * Pairs a font display name with a file path; the path defaults to empty, and toString prints
 * both.
 */
package com.zenvania.app.attributes;

public class FontName {
    public String name = "黑体";
    public String fontPath = "";

    @Override
    public String toString() {
        return "FontName{" +
                "name='" + name + '\'' +
                ", fontPath='" + fontPath + '\'' +
                '}';
    }
}

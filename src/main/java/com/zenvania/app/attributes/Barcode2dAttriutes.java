/*
 * Two-dimensional barcode settings added to the base ID, type and content.
 */
package com.zenvania.app.attributes;

public class Barcode2dAttriutes extends BaseAttributes {
    public int encode = 1;
    public int blankSpace = 0;
    public int errorCorrectionLevel = 1;
}

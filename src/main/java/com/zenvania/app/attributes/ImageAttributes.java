/*
 * Image element settings: color mode and tile flag, both starting at 0.
 */
package com.zenvania.app.attributes;

public class ImageAttributes extends BaseAttributes {
    public int colorMode = 0;
    public int tile = 0;
}

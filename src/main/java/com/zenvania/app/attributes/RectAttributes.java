/*
 * Rectangle settings: drawing mode and line width, defaulting to 0 and 0.2.
 */
package com.zenvania.app.attributes;

public class RectAttributes extends BaseAttributes {
    public int rectMode = 0;
    public float lineWidth = 0.2f;
}

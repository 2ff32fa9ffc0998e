/*
 * Spacing setting that pairs a mode number with a value, defaulting to 0 and 1.
 */
package com.zenvania.app.attributes;

public class FonyCharSpace {
    public int mode = 0;
    public float charSpace = 1f;
}

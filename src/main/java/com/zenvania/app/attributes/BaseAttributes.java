/*
 * Common fields for the attribute classes; Type defaults to -1 and Content to empty.
 */
package com.zenvania.app.attributes;

public class BaseAttributes {
    public String ID;
    public int Type = -1;
    public String Content = "";
}

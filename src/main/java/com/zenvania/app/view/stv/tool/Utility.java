/*
 * Holds the version name in a static field, in memory only, so any code can read it without a
 * Context.
 */
package com.zenvania.app.view.stv.tool;

public class Utility {

    /** The installed version name; AppUtil.CheckVersion sets it. */
    public static String appVersion = "";
}

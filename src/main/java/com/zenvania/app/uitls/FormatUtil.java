/*
 * Regex checks for numeric text. matches requires the whole string to fit, so " 12", "-3" and ".5"
 * fail both checks.
 */
package com.zenvania.app.uitls;

public class FormatUtil {

    /** Digits only, at least one: "0123" yes, "" and "1.5" no. */
    public static boolean isNumeric(String str) {
        return str.matches("[0-9]+");
    }

    /** A number with an optional decimal part: "3", "1.5". */
    public static boolean isNum(String str) {
        return str.matches("[0-9]+(\\.[0-9]+)?");
    }
}

/*
 * Escapes text for the inside of a JSON string literal in one pass over its characters. Quotes,
 * backslashes and control characters are rewritten, and everything else is copied.
 */
package com.zenvania.app.uitls;

public class StringUtils {

    /** Escapes a value for use inside a JSON string literal. */
    public static String JsonFormat(String str) {
        // Null gives an empty string rather than "null", so a missing value appears as "" in the
        // JSON.
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}

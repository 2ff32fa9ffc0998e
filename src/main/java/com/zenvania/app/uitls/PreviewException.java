/*
 * Unchecked exception type with one static id shared by all instances.
 */
package com.zenvania.app.uitls;

public class PreviewException extends RuntimeException {
    public static int id;

}

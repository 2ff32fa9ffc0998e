/*
 * Checked exception that carries only a message and adds no state of its own.
 */
package com.zenvania.app.uitls;

public class NoFindPrintTypeException extends Exception {
    public NoFindPrintTypeException(String detailMessage) {
        super(detailMessage);
    }
}

/*
 * Checked exception that carries only a message and adds no state of its own.
 */
package com.zenvania.app.uitls;

public class NoFindFileException extends Exception {
    public NoFindFileException(String detailMessage) {
        super(detailMessage);
    }
}

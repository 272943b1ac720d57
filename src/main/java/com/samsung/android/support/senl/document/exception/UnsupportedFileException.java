/*
 * Checked exception that carries only a message and must be declared by methods throwing it.
 */
package com.samsung.android.support.senl.document.exception;

public class UnsupportedFileException extends Exception {
    private static final long serialVersionUID = 3122954573552072878L;

    public UnsupportedFileException(final String message) {
        super(message);
    }
}

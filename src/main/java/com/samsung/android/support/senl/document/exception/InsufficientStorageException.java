/*
 * Checked exception carrying only a message, so methods that throw it must declare it.
 */
package com.samsung.android.support.senl.document.exception;

public class InsufficientStorageException extends Exception {
    private static final long serialVersionUID = 3906284872835082669L;

    public InsufficientStorageException(final String message) {
        super(message);
    }
}

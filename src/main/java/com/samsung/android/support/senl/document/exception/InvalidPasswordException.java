/*
 * Unchecked IllegalArgumentException subclass carrying only a message, so methods throwing it need
 * not declare it.
 */
package com.samsung.android.support.senl.document.exception;

public class InvalidPasswordException extends IllegalArgumentException {
    private static final long serialVersionUID = 5080427740516232624L;

    public InvalidPasswordException(final String message) {
        super(message);
    }
}

package com.samsung.android.support.senl.ntnl.common.exception;

/**
 * Thrown when the native note library cannot be set up or used.
 */
public class NtnlException extends RuntimeException {
    public NtnlException(String message) {
        super(message);
    }
}

/*
 * Checked exception holding just a message; methods that throw it must declare it.
 */
package com.samsung.android.support.senl.document.exception;

public class UnsupportedVersionException extends Exception {
    private static final long serialVersionUID = -1092289702597964862L;

    public UnsupportedVersionException(String message) {
        super(message);
    }
}

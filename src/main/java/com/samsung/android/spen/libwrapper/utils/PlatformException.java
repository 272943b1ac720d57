package com.samsung.android.spen.libwrapper.utils;

/** Thrown by a wrapper when the platform lacks what it wraps (a stock device, for a vendor member). */
public class PlatformException extends Exception {
    public PlatformException(String message) {
        super(message);
    }

    public PlatformException(String message, Throwable cause) {
        super(message, cause);
    }
}

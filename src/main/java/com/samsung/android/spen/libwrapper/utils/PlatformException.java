package com.samsung.android.spen.libwrapper.utils;

/** The vendor platform feature that a wrapper stands for is not on this device. */
public class PlatformException extends RuntimeException {
    public PlatformException(String message) {
        super(message);
    }
}

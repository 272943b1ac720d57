// Stand-in for the vendor's device SDK base: this device lacks what a feature SDK needs; the type
// tells why (0: not the vendor's device, 1: the hardware is missing).
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    private final int mType;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        mType = type;
    }

    public int getType() {
        return mType;
    }
}

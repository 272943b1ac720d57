package com.samsung.android.sdk;

/**
 * Thrown when an SDK package (such as the pen SDK) can not run on this device: the vendor or
 * device is not supported, or its library is missing or must be updated.
 */
public class SsdkUnsupportedException extends Exception {
    public static final int VENDOR_NOT_SUPPORTED = 0;
    public static final int DEVICE_NOT_SUPPORTED = 1;
    public static final int LIBRARY_NOT_INSTALLED = 2;
    public static final int LIBRARY_UPDATE_IS_REQUIRED = 3;
    public static final int LIBRARY_UPDATE_IS_RECOMMENDED = 4;

    private static final long serialVersionUID = 1L;

    private final int mType;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        mType = type;
    }

    /**
     * @return why the package can not run, one of the constants of this class.
     */
    public int getType() {
        return mType;
    }
}

package com.samsung.android.support.senl.nt.base.common.sync;

/**
 * Text for the last sync error codes that the settings keep, for the general log.
 */
public class SyncErrorCode {
    public static final int NO_ERROR = -1;

    public static String getErrorCodesString(int errorCode) {
        if (errorCode == NO_ERROR) {
            return "NO_ERROR";
        }
        return errorCode + " (0x" + Integer.toHexString(errorCode) + ")";
    }
}

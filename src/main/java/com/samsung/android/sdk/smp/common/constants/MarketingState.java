package com.samsung.android.sdk.smp.common.constants;

/**
 * The life of a received marketing, as stored in the database: waiting for its status, its
 * resources or its display, then displayed, and finally gone, canceled or failed.
 */
public enum MarketingState {
    INCOMP_GET_STATUS_API, INCOMP_RESOURCE, INCOMP_DISPLAY, DISPLAYED, GONE, CANCELED, FAILED;

    /** The state stored under this name, or null. */
    public static MarketingState fromName(String name) {
        if (name == null) {
            return null;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

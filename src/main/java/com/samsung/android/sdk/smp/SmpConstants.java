package com.samsung.android.sdk.smp;

/**
 * Public constants of the SDK.
 */
public class SmpConstants {

    /**
     * Which push service the SDK uses on devices in Hong Kong and Macau.
     */
    public enum PushModeForHkAndMo {
        FCM, SPP;

        /** The mode's name for logs; "null" when no mode was given. */
        public static String getName(PushModeForHkAndMo mode) {
            return mode == null ? "null" : mode.name();
        }
    }
}

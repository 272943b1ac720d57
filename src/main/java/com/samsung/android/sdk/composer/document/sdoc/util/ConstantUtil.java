/*
 * Integer codes 0 through 4 for an unlocked document and four named locked variants.
 */
package com.samsung.android.sdk.composer.document.sdoc.util;

public class ConstantUtil {
    public static final int UNLOCKED_SDOC = 0x00;
    public static final int LOCKED_SDOC = 0x01;
    public static final int LOCKED_SPD = 0x02;
    public static final int LOCKED_SNB = 0x03;
    public static final int LOCKED_TMEMO = 0x04;
}

/*
 * Treats two doubles or two floats as equal when they differ by less than an absolute 1e-7.
 */
package com.samsung.android.support.senl.cm.base.common.util;

public class DetourUtils {
    public static boolean equalDoubleValues(double a, double b) {
        // For example, 0.1 + 0.2 against 0.3 counts as equal. A NaN argument never does.
        return Math.abs(a - b) < 0.0000001;
    }

    public static boolean equalFloatValues(float a, float b) {
        return Math.abs(a - b) < 0.0000001f;
    }
}

/*
 * Compares the device API level with a given level, using both strict and inclusive bounds. For
 * example, on API 30 isHigherThan(30) is false and isEqualOrHigherThan(30) is true.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.os.Build;

public class SystemVersionComparator {
    public static boolean isHigherThan(int apiLevel) {
        return Build.VERSION.SDK_INT > apiLevel;
    }

    public static boolean isEqualOrHigherThan(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isLessThan(int apiLevel) {
        return Build.VERSION.SDK_INT < apiLevel;
    }

    public static boolean isEqualOrLessThan(int apiLevel) {
        return Build.VERSION.SDK_INT <= apiLevel;
    }

}

/*
 * Declares queries for which display device a Context or Configuration belongs to, with none, main
 * and sub type codes, and a base factory. The base factory's create ignores its flag and returns
 * an implementation that reports no type and answers false to both display checks.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.display;

import android.content.Context;
import android.content.res.Configuration;

public abstract class AbsDisplayDeviceTypeImplFactory {
    protected static final String TAG = "DisplayDeviceTypeCompat";

    public interface IDisplayDeviceTypeImpl {
        int DISPLAY_DEVICE_TYPE_NONE = -1;
        int DISPLAY_DEVICE_TYPE_MAIN = 0;
        int DISPLAY_DEVICE_TYPE_SUB = 5;

        int getDisplayDeviceType(Context context);

        int getDisplayDeviceType(Configuration config);

        boolean isMainDisplay(Configuration config);

        boolean isSubDisplay(Configuration config);
    }

    public IDisplayDeviceTypeImpl create(boolean useSemPos) {
        return new DisplayDevicePureCompat();
    }

    /**
     * Every query answers DISPLAY_DEVICE_TYPE_NONE, so isMainDisplay and isSubDisplay are both
     * always false.
     */
    public static class DisplayDevicePureCompat implements IDisplayDeviceTypeImpl {
        @Override
        public int getDisplayDeviceType(Context context) {
            return DISPLAY_DEVICE_TYPE_NONE;
        }

        @Override
        public int getDisplayDeviceType(Configuration config) {
            return DISPLAY_DEVICE_TYPE_NONE;
        }

        @Override
        public boolean isMainDisplay(Configuration config) {
            return false;
        }

        @Override
        public boolean isSubDisplay(Configuration config) {
            return false;
        }
    }
}

/*
 * Chooses a display-type implementation: a SEM one when the caller asks for it and the device runs
 * Android P or later, otherwise the inert base one. The SEM implementation reads
 * semDisplayDeviceType from a Configuration and answers the main and sub checks by comparing that
 * value with 0 and 5.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.display;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class DisplayDeviceTypeImplFactory extends AbsDisplayDeviceTypeImplFactory {
    @Override
    public IDisplayDeviceTypeImpl create(boolean useSemPos) {
        if (useSemPos && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new DisplayDeviceSemPosCompat();
        }
        return super.create(useSemPos);
    }

    public static class DisplayDeviceSemPosCompat implements IDisplayDeviceTypeImpl {
        private DisplayDeviceSemPosCompat() {
        }

        @Override
        public int getDisplayDeviceType(Context context) {
            // Reads the context's current resources configuration, so the context must not be
            // null.
            return getDisplayDeviceType(context.getResources().getConfiguration());
        }

        @Override
        public int getDisplayDeviceType(Configuration config) {
            // The default -1 equals DISPLAY_DEVICE_TYPE_NONE and is returned when the field is
            // absent at runtime (the NoSuchFieldError is caught), so neither the main nor the sub
            // check succeeds.
            int displayDeviceType = -1;

            try {
                displayDeviceType = config.semDisplayDeviceType;
            } catch (NoSuchFieldError e) {
                LoggerBase.e(TAG, e.getMessage());
            }
            return displayDeviceType;
        }

        @Override
        public boolean isMainDisplay(Configuration config) {
            return getDisplayDeviceType(config) == IDisplayDeviceTypeImpl.DISPLAY_DEVICE_TYPE_MAIN;
        }

        @Override
        public boolean isSubDisplay(Configuration config) {
            return getDisplayDeviceType(config) == IDisplayDeviceTypeImpl.DISPLAY_DEVICE_TYPE_SUB;
        }
    }
}

/*
 * Defines the desktop-mode query contract, with its mode and screen-location constants, and a base
 * factory. The base factory's create ignores its version and returns an implementation that
 * reports no desktop mode in every case. A subclass may override create and reuse this inert
 * implementation as its fallback and superclass.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.desktopmode;

import android.content.Context;

public abstract class AbsDesktopModeCompatImplFactory {
    public interface IDesktopModeCompatImpl {
        int DEX_OFF_MODE = 0;
        /**
         * DEX_STAND_ALONE_MODE and DEX_ON_MODE share 32768, so a mode check against one also
         * matches the other.
         */
        int DEX_STAND_ALONE_MODE = 32768;
        int DEX_ON_MODE = 32768;
        int DEX_DUAL_MODE = 36864;
        int DEX_NEW_DEX_MODE = 40960;
        int DEX_ON_SCREEN = 256;
        int DEX_ON_DEVICE = 512;

        int getDexModeType(Context context);

        int getScreenLocation(Context context);

        boolean isDexMode(Context context);

        boolean isDexModeType(Context context, int mode);
    }

    public IDesktopModeCompatImpl create(int version) {
        return new DexModeCompatPureImpl();
    }

    public static class DexModeCompatPureImpl implements IDesktopModeCompatImpl {
        @Override
        public int getDexModeType(Context context) {
            return DEX_OFF_MODE;
        }

        @Override
        public int getScreenLocation(Context context) {
            return DEX_OFF_MODE;
        }

        @Override
        public boolean isDexMode(Context context) {
            return false;
        }

        @Override
        public boolean isDexModeType(Context context, int mode) {
            return false;
        }
    }
}

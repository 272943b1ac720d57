/*
 * Picks a desktop-mode implementation from the SEM platform version and answers desktop-mode
 * queries through SemDesktopModeManager and Configuration fields, mostly by reflection. The four
 * implementations form one inheritance chain. Each level overrides isDexMode or getDexModeType and
 * calls up the chain when its own check fails. Reflection and linkage failures are caught and
 * logged, and the query then answers off or false. In the newest level, isDexMode,
 * getScreenLocation and getDexModeType call each other, so the order of those calls matters.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.desktopmode;

import android.content.Context;
import android.content.res.Configuration;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DesktopModeCompatImplFactory extends AbsDesktopModeCompatImplFactory {
    private static final String TAG = "DesktopModeCompatImpl";

    @Override
    public IDesktopModeCompatImpl create(int version) {
        int currentVersion = DeviceInfo.getSemPlatformVersionInt(0);
        IDesktopModeCompatImpl factory = null;

        // Only version 2 on platform 80100 or later gets a SEM implementation; for example,
        // version 2 on platform 85000 gets DexModeCompatSem80200Impl, and any other version gets
        // the inert base implementation.
        if (version == 2 && currentVersion >= 80100) {
            if (currentVersion < 80200) {
                factory = new DexModeCompatSem80100Impl();
            } else if (currentVersion < 90000) {
                factory = new DexModeCompatSem80200Impl();
            } else if (currentVersion < 90500) {
                factory = new DexModeCompatSem90000Impl();
            } else {
                factory = new DexModeCompatSem90500Impl();
            }
        } else {
            factory = super.create(version);
        }
        return factory;
    }

    public static class DexModeCompatSem80100Impl extends DexModeCompatPureImpl {
        /**
         * Private constructors leave instantiation to code inside DesktopModeCompatImplFactory,
         * which is how create builds each level.
         */
        private DexModeCompatSem80100Impl() {
        }

        /**
         * Returns null when the desktop-mode framework classes or methods are absent, because
         * those linkage errors are caught and logged, so callers must check for null.
         */
        public SemDesktopModeManager getDesktopManager(Context context) {
            SemDesktopModeManager dmm = null;
            try {
                dmm = (SemDesktopModeManager) context.getSystemService("desktopmode");
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "isDesktopMode: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "isDesktopMode: NoSuchMethodError] " + e.getMessage());
            }

            return dmm;
        }

        @Override
        public boolean isDexMode(Context context) {
            boolean result = false;
            if (context == null) {
                LoggerBase.d(TAG, "context is null");
                return false;
            }
            SemDesktopModeManager dmm = getDesktopManager(context);
            if (dmm != null) {
                try {
                    // The method is looked up and invoked by reflection, so a failure is caught
                    // here and control falls through to the dock check.
                    Method isDesktopModeApi = SemDesktopModeManager.class.getMethod("isDesktopMode");
                    if ((boolean) isDesktopModeApi.invoke(dmm)) {
                        result = true;
                        LoggerBase.d(TAG, "NOW IN KNOX DESKTOP MODE!");
                        return result;
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, "Failed isDesktopMode : " + e.getMessage());
                }
                try {
                    // This check is reached only when desktop mode was not reported, and it only
                    // logs a connected dock, so the result stays false.
                    Method isDesktopDockConnectedApi = SemDesktopModeManager.class.getMethod("isDesktopDockConnected");
                    if ((boolean) isDesktopDockConnectedApi.invoke(dmm)) {
                        result = false;
                        LoggerBase.d(TAG, "DESKTOP DOCK CONNECTED!");
                    }
                } catch (Exception e) {
                    LoggerBase.e(TAG, "Failed isDesktopDockConnected : " + e.getMessage());
                }
            }
            return result;
        }

        @Override
        public int getDexModeType(Context context) {
            // Maps the boolean to DEX_ON_MODE (32768); because DEX_STAND_ALONE_MODE has the same
            // value, asking isDexModeType for stand-alone also succeeds whenever desktop mode is
            // on.
            return isDexMode(context) ? DEX_ON_MODE : DEX_OFF_MODE;
        }

        @Override
        public int getScreenLocation(Context context) {
            return isDexMode(context) ? DEX_ON_SCREEN : DEX_OFF_MODE;
        }

        @Override
        public boolean isDexModeType(Context context, int mode) {
            return isDexMode(context) && mode == DEX_ON_MODE;
        }
    }

    public static class DexModeCompatSem80200Impl extends DexModeCompatSem80100Impl {
        private DexModeCompatSem80200Impl() {
        }

        /**
         * Returns null for a null context or a missing manager; the 90500 level relies on this
         * null to report the mode as off.
         */
        public SemDesktopModeState getDexState(Context context) {
            if (context != null) {
                SemDesktopModeManager dmm = getDesktopManager(context);
                if (dmm != null) {
                    return dmm.getDesktopModeState();
                }
            }

            return null;
        }

        @Override
        public boolean isDexMode(Context context) {
            if (context == null) {
                // A null context goes to the superclass, which logs it and returns false.
                return super.isDexMode(context);
            }
            Configuration config = context.getResources().getConfiguration();

            try {
                Class<? extends Configuration> configClazz = config.getClass();
                // Compares the static SEM_DESKTOP_MODE_ENABLED constant (getInt ignores its
                // argument for a static field) with this configuration's semDesktopModeEnabled; a
                // mismatch or a missing field falls back to the manager check.
                if (configClazz.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClazz) == configClazz.getField("semDesktopModeEnabled").getInt(config)) {

                    return true;
                }
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                LoggerBase.e(TAG, "Failed isDexMode : " + e.getMessage());
            }

            return super.isDexMode(context);
        }
    }

    /**
     * Adds nothing, so it behaves exactly like the 80200 level.
     */
    public static class DexModeCompatSem90000Impl extends DexModeCompatSem80200Impl {
        private DexModeCompatSem90000Impl() {
        }
    }

    public static class DexModeCompatSem90500Impl extends DexModeCompatSem90000Impl {
        private DexModeCompatSem90500Impl() {
        }

        @Override
        public int getDexModeType(Context context) {
            // Stays DEX_OFF_MODE when there is no state, when a reflective lookup fails, or when
            // no known display type or next-gen flag matches.
            int dexType = DEX_OFF_MODE;
            SemDesktopModeState state = getDexState(context);

            if (state != null) {
                try {
                    Class<?> stateClazz = state.getClass();

                    // Desktop mode counts as enabled when getEnabled() equals the class's static
                    // ENABLED constant.
                    boolean isEnabled = (Integer) stateClazz.getDeclaredMethod("getEnabled").invoke(state)
                            == stateClazz.getDeclaredField("ENABLED").getInt(stateClazz);
                    Method mGetDisplayType = stateClazz.getDeclaredMethod("getDisplayType");

                    if (isEnabled) {
                        int enabledDisplayType = (int) mGetDisplayType.invoke(state);

                        // Enabled dual display gives DEX_DUAL_MODE (36864) and enabled standalone
                        // gives DEX_STAND_ALONE_MODE (32768); any other display type stays off.
                        if (enabledDisplayType == stateClazz.getDeclaredField("DISPLAY_TYPE_DUAL").getInt(stateClazz)) {
                            dexType = DEX_DUAL_MODE;
                            LoggerBase.d(TAG, "getDexModeType : DUAL");
                        } else if (enabledDisplayType == stateClazz
                                .getDeclaredField("DISPLAY_TYPE_STANDALONE").getInt(stateClazz)) {
                            dexType = DEX_STAND_ALONE_MODE;
                            LoggerBase.d(TAG, "getDexModeType : STAND_ALONE");
                        } else {
                            LoggerBase.d(TAG, "getDexModeType : NONE");
                        }
                    } else {
                        // The context is non-null here, because getDexState returns a state only
                        // for a non-null context.
                        Configuration config = context.getResources().getConfiguration();
                        try {
                            Class<? extends Configuration> configClazz = config.getClass();
                            // When the state is not enabled, a configuration whose dexMode equals
                            // DEX_MODE_NEXT_GEN reports DEX_NEW_DEX_MODE (40960).
                            if (configClazz.getField("DEX_MODE_NEXT_GEN").getInt(configClazz) == configClazz.getField("dexMode").getInt(config)) {
                                dexType = DEX_NEW_DEX_MODE;
                                LoggerBase.d(TAG, "getDexModeType : NEW DEX");
                            }
                        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                            LoggerBase.e(TAG, "Failed isDexMode : " + e.getMessage());
                        }
                    }
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException e) {
                    LoggerBase.e(TAG, "Failed getDexModeType : " + e.getMessage());
                }
            }
            return dexType;
        }

        @Override
        public int getScreenLocation(Context context) {
            final int dexType = getDexModeType(context);
            // super.isDexMode is the configuration and manager check from the 80200 level, not
            // this class's override, which itself calls getScreenLocation. For example, dual mode
            // without the configuration flag gives DEX_ON_DEVICE.
            if (super.isDexMode(context)) {
                LoggerBase.d(TAG, "getScreenLocation. : DEX_ON_SCREEN");
                return DEX_ON_SCREEN;
            } else if (dexType == DEX_DUAL_MODE) {
                LoggerBase.d(TAG, "getScreenLocation. : DEX_ON_DEVICE");
                return DEX_ON_DEVICE;
            } else {
                LoggerBase.d(TAG, "getScreenLocation. : DEX_OFF_MODE");
                return DEX_OFF_MODE;
            }
        }

        @Override
        public boolean isDexMode(Context context) {
            // Only DEX_ON_SCREEN counts as desktop mode, so dual mode reported as DEX_ON_DEVICE
            // answers false.
            return getScreenLocation(context) == DEX_ON_SCREEN;
        }

        @Override
        public boolean isDexModeType(Context context, int mode) {
            // Uses an exact match, and since DEX_ON_MODE equals DEX_STAND_ALONE_MODE, asking for
            // either matches stand-alone.
            return getDexModeType(context) == mode;
        }
    }
}

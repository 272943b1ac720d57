/*
 * Reads system, secure and global settings and returns fixed fallbacks when the context is null, a
 * key is missing or DeviceInfo.isOtherCorpDevice() is true. A single lazily built instance wraps
 * an ISettingsCompatImpl that SettingsCompatImplFactory picks from the device type. The easy-mode,
 * font-size, pen and minimal-battery reads are delegated to that implementation, and the rest
 * query android.provider.Settings directly. Only isRDUModel keeps state between calls; it caches
 * its answer after the first real read.
 */
package com.samsung.android.support.senl.cm.base.framework.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.sem.provider.AbsSettingsCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.provider.SettingsCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class SettingsCompat {
    private static final String TAG = "SettingsCompat";
    private static final String UPSM_MODE_KEY = "ultra_powersaving_mode";
    private static final String SETTINGS_GESTURE_NAVIGATION_BAR = "navigation_bar_gesture_while_hidden";
    private static final String NAVIGATION_MODE = "navigation_mode";
    /**
     * Set once by the constructor; every delegated query goes through it, so the device type
     * passed to the factory decides their behaviour.
     */
    private AbsSettingsCompatImplFactory.ISettingsCompatImpl mImpl;

    /**
     * Stays -1 until isRDUModel reads the setting with a usable context; after that it holds 0 or
     * 1 for the life of the instance.
     */
    private int mIsRDUModel = -1; // -1 : default, 0 : false, 1 : true
    private static SettingsCompat mInstance;

    private SettingsCompat(AbsSettingsCompatImplFactory.ISettingsCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized so that two threads making the first call cannot build two instances; later
     * calls return the same object.
     */
    public static synchronized SettingsCompat getInstance() {
        if (mInstance == null) {
            mInstance = new SettingsCompat(new SettingsCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    /**
     * Builds a fresh instance for the given api value that is never stored in mInstance, so the
     * factory's choice for that value can be exercised without touching the shared singleton.
     */
    public static SettingsCompat getTestInstance(int api) {
        return new SettingsCompat(new SettingsCompatImplFactory().create(api));
    }

    public String getAndroidDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Retrieves whether the easy mode is enabled to support the low vision or not
     */
    public int getEasyMode(Context context) {
        return mImpl.getEasyMode(context);
    }

    public Uri getEasyModeUri() {
        return mImpl.getEasyModeUri();
    }

    public int getGlobalFontSize(Context context) {
        return mImpl.getGlobalFontSize(context);
    }

    /**
     * A null context yields 0 without reaching the implementation; getPenUsageDetected below does
     * the same.
     */
    public int getPenDetachOption(Context context) {
        return context == null ? 0 : mImpl.getPenDetachOption(context);
    }

    public int getPenUsageDetected(Context context) {
        return context == null ? 0 : mImpl.getPenUsageDetected(context);
    }

    /**
     * Any nonzero "pen_hovering" value counts as enabled, while isScreenOffMemoEnabled accepts
     * only exactly 1.
     */
    public boolean isAirViewSettingEnabled(Context context) {
        return context != null && !DeviceInfo.isOtherCorpDevice() &&
                Settings.System.getInt(context.getContentResolver(), "pen_hovering", 0) != 0;
    }

    public boolean isScreenOffMemoEnabled(Context context) {
        return context != null && !DeviceInfo.isOtherCorpDevice() &&
                Settings.System.getInt(context.getContentResolver(), "screen_off_memo", 0) == 1;
    }

    /**
     * Returns true when either the system "ultra_powersaving_mode" value or the implementation's
     * minimal-battery value equals 1; for example 0 and 1 give true.
     */
    public boolean isUPSM(@NonNull Context context) {
        boolean bool = false;
        int UPSMValue = 0;
        int minBatteryValue = 0;

        if (context != null && !DeviceInfo.isOtherCorpDevice()) {
            try {
                UPSMValue = Settings.System.getInt(context.getContentResolver(), UPSM_MODE_KEY, 0);
                minBatteryValue = mImpl.getMinimalBatteryUse(context);
            } catch (IllegalArgumentException IAE) {
                LoggerBase.e(TAG, "IllegalArgumentException UPSM");
            }
            // Both values start at 0, so a read that throws counts as off. If the first read
            // succeeds and the second throws, the first value still decides the result.
            bool = (UPSMValue == 1) || (minBatteryValue == 1);
        }

        return bool;
    }

    /**
     * Expects a non-null context; a missing key reads as 0 and gives false.
     */
    public boolean isRemoveAnimation(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "remove_animations", 0) == 1;
    }

    public boolean isHideNavigationMode(Context context) {
        if (null == context) {
            return false;
        }
        int value = 0;
        boolean ret;

        try {
            value = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_MODE, 0);
        } catch (IllegalArgumentException IAE) {
            LoggerBase.e(TAG, "IllegalArgumentException Hide Navigation Mode");
        }

        // Any nonzero navigation_mode counts as hidden; a failed read leaves value at 0 and gives
        // false.
        ret = (value != 0);
        return ret;
    }

    public boolean isShowButtonBackground(Context context) {
        if (null == context) {
            return false;
        }

        int value = 0;
        boolean ret;

        try {
            value = Settings.System.getInt(context.getContentResolver(), "show_button_background", 0);
        } catch (IllegalArgumentException IAE) {
            LoggerBase.e(TAG, "IllegalArgumentException Show button background");
        }
        ret = value != 0;
        return ret;
    }

    /**
     * Returns null rather than a false BOOLEAN for a null context or an absent setting. Because
     * this read has no default, an absent key throws SettingNotFoundException, so callers must
     * handle three states.
     */
    public BOOLEAN isShowImeWithHardKeyboardEnabled(Context context) {
        if (null == context) {
            return null;
        }

        try {
            int value = Settings.Secure.getInt(context.getContentResolver(), "show_ime_with_hard_keyboard");
            return new BOOLEAN(value == 1);
        } catch (Settings.SettingNotFoundException e) {
            LoggerBase.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Asks a desktop-mode settings provider through ContentResolver.call with method "getSettings"
     * and a bundle holding the key and a default of "0". A returned "1" gives true and any other
     * string gives false. A null bundle, a missing key or an IllegalArgumentException gives null.
     */
    public BOOLEAN isShowImeWithHardKeyboardEnabledForDex(Context context) {
        if (null == context) {
            return null;
        }

        Bundle bundle = new Bundle(2);
        bundle.putString("key", "keyboard_dex");
        bundle.putString("def", "0");
        try {
            Uri uri = Uri.parse("content://0@com.sec.android.desktopmode.uiservice.SettingsProvider/settings");
            Bundle b = context.getContentResolver().call(uri, "getSettings", null, bundle);
            if (b != null) {
                String ret = b.getString("keyboard_dex");
                if (null != ret) {
                    return new BOOLEAN("1".equals(ret));
                }
            }
            LoggerBase.d(TAG, "isShowImeWithHardKeyboardEnabledForDex# fail");
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "Failed to get settings", e);
        }
        return null;
    }

    /**
     * True only when the global animator duration scale is exactly 0; an absent setting gives
     * false.
     */
    public boolean isAccessibilityAnimationDisabled(Context context) {
        try {
            return Settings.Global.getFloat(context.getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE) == 0;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public boolean isAutoBlocking(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "rampart_main_switch_enabled", 0) == 1;
    }

    public boolean isAutoBlockingAdvanced(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "rampart_blocked_location_gallery", 0) == 1;
    }

    /**
     * Please see Settings.Secure.HIGH_TEXT_CONTRAST_ENABLED.
     *  ENABLED(1), DISABLED(0)
     */
    public boolean isHighTextContrastEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }

    /**
     * Whether the device is a RDU Device
     */
    public boolean isRDUModel(Context context) {
        // A null context or an other-corp device returns false without filling the cache, so a
        // later call with a valid context still performs the read. Once cached, the context
        // argument is ignored.
        if(mIsRDUModel == -1) {
            if(null == context || DeviceInfo.isOtherCorpDevice()) {
                return false;
            }

            mIsRDUModel = (Settings.Secure.getInt(context.getContentResolver(), "shopdemo", 0) == 1) ? 1 : 0;
        }

        return (mIsRDUModel == 1) ? true : false;
    }

    public boolean hasGestureNavigationBar(Context context) {
        if(null == context) {
            LoggerBase.e(TAG, "hasGestureNavigationBar, context is null");
            return false;
        } else {
            // Any positive value counts as present; a missing key reads as 0 and gives false.
            return Settings.Global.getInt(context.getContentResolver(),
                    SETTINGS_GESTURE_NAVIGATION_BAR, 0) > 0;
        }
    }

    /**
     * @return whether device booting (setup wizard) is done or not.
     */
    public boolean checkSetupWizardDone(Context context) {
        // A null context makes getContentResolver throw, which the catch turns into false. Only a
        // stored value of exactly 1 gives true; 0 or 2 give false.
        int setupWizardStatus = 0;
        try {
            setupWizardStatus = Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
            LoggerBase.d(TAG, "checkSetupWizardDone, SetupWizard state = " + setupWizardStatus);
        } catch (Exception e){
            LoggerBase.e(TAG, "checkSetupWizardDone: Exception] " + e.getMessage());
            return false;
        }

        if (1 == setupWizardStatus) {
            return true;
        } else {
            return false;
        }
    }
}

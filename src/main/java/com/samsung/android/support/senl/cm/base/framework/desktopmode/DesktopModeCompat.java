/*
 * Answers desktop-mode questions for the app through a lazily created singleton. Mode type, screen
 * location and the on/off check go to one implementation, built once by
 * DesktopModeCompatImplFactory from DeviceInfo.getDeviceType(). Font scale and touchpad values are
 * read by calling a settings content provider, and the PC connection state comes from
 * Settings.System. The is... helpers combine isDexModeType and getScreenLocation with the
 * constants below, so their answers depend on how that implementation compares modes and
 * locations.
 */
package com.samsung.android.support.senl.cm.base.framework.desktopmode;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.sem.desktopmode.AbsDesktopModeCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.desktopmode.DesktopModeCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class DesktopModeCompat {
    private static final String TAG = "DesktopModeCompat";

    /**
     * Method name passed to the provider call; also used as the prefix of the fallback log line in
     * getSettings.
     */
    private static final String CALL_METHOD_GET = "getSettings";
    /**
     * The "0@" prefix in the authority is the Android user-id form, so the call addresses the
     * provider of user 0.
     */
    private static final Uri CONTENT_URI =
            Uri.parse("content://0@com.sec.android.desktopmode.uiservice.SettingsProvider" +
                    "/settings");
    public static final int DEX_OFF_MODE = 0;
    public static final int DEX_STAND_ALONE_MODE = 0x8000; // DeX only
    public static final int DEX_DUAL_MODE = 0x9000;
    /**
     * Holds the same value as DEX_STAND_ALONE_MODE, so a mode check with either constant gives the
     * same answer.
     */
    public static final int DEX_ON_MODE = 0x8000;
    public static final int DEX_NEW_DEX_MODE = 0xA000;   // New DeX
    public static final int DEX_ON_SCREEN = 0x100;
    public static final int DEX_ON_DEVICE = 0x200;
    /**
     * Created on the first getInstance call and kept for the process; its mImpl is final and never
     * changes.
     */
    private static DesktopModeCompat mInstance = null;
    private final AbsDesktopModeCompatImplFactory.IDesktopModeCompatImpl mImpl;

    private DesktopModeCompat(AbsDesktopModeCompatImplFactory.IDesktopModeCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the implementation is
     * picked from the device type on the first call only.
     */
    public static synchronized DesktopModeCompat getInstance() {
        if (mInstance == null) {
            mInstance = new DesktopModeCompat(
                    new DesktopModeCompatImplFactory().create(DeviceInfo.getDeviceType()));
        }

        return mInstance;
    }

    /**
     * Reads font_scale with the caller's scale as the default, so when the provider returns no
     * bundle or rejects the call the given scale comes back; e.g. 1.5f becomes "1.5" and then 1.5.
     * scale must be non-null because it is unboxed for Float.toString.
     */
    public Float getDexFontScale(Context context, Float scale) {
        return Float.parseFloat(
                getSettings(context.getContentResolver(), "font_scale", Float.toString(scale)));
    }

    /**
     * Sends the key and default in a Bundle to the provider's getSettings call and returns the
     * string stored under name in the reply. defVal is logged and returned only when the reply is
     * null or the call throws IllegalArgumentException. Other exceptions reach the caller, and a
     * non-null reply without that key yields null.
     */
    private static String getSettings(ContentResolver resolver,
            String name, String defVal) {
        Bundle arg = new Bundle(2);
        arg.putString("key", name);
        arg.putString("def", defVal);
        try {
            Bundle b = resolver.call(CONTENT_URI, CALL_METHOD_GET, null, arg);
            if (b != null) {
                final String ret = b.getString(name);
                return ret;
            }
        } catch (IllegalArgumentException e) {
            LoggerBase.e(TAG, "Failed to get settings", e);
        }
        ComposerLogger.logValue(CALL_METHOD_GET + ". ", defVal, TAG);
        return defVal;
    }

    public int getDexModeType(Context context) {
        return mImpl.getDexModeType(context);
    }

    /**
     * Returns where DeX is shown, e.g. DEX_ON_SCREEN or DEX_ON_DEVICE.
     */
    public int getScreenLocation(Context context) {
        return mImpl.getScreenLocation(context);
    }

    /**
     * True only when dexonpc_connection_state equals SETTING_SOURCE_CONNECT_DEXONPC (3). A missing
     * setting counts as disconnected (0), and a NoSuchMethodError is logged and yields false.
     */
    public boolean isConnectedDoP(Context context) {
        int state = DOPConnectionState.SETTING_SOURCE_CONNECT_DISCONN;
        boolean result = false;
        try {
            state = Settings.System.getInt(
                    context.getContentResolver(),
                    "dexonpc_connection_state",
                    DOPConnectionState.SETTING_SOURCE_CONNECT_DISCONN);
            result = (state
                    == DOPConnectionState.SETTING_SOURCE_CONNECT_DEXONPC);
        } catch (NoSuchMethodError e) {
            kotlin.collections.unsigned.JavaLoggingUtils.logError(e, new StringBuilder("isConnectedDop: NoSuchMethodError] "), TAG);
        }
        return result;
    }

    public boolean isDexDualModeConnected(Context context) {
        return isDexModeType(context, DEX_DUAL_MODE);
    }

    /**
     * Both location checks use exact equality with the implementation's value, not a bit test.
     */
    public boolean isDexDualModeOnDevice(Context context) {
        return getScreenLocation(context) == DEX_ON_DEVICE;
    }

    public boolean isDexDualModeOnScreen(Context context) {
        return getScreenLocation(context) == DEX_ON_SCREEN;
    }

    public boolean isDexMode(Context context) {
        return mImpl.isDexMode(context);
    }

    public boolean isDexModeType(Context context, int mode) {
        return mImpl.isDexModeType(context, mode);
    }

    public boolean isDexNewDexMode(Context context) {
        return isDexModeType(context, DEX_NEW_DEX_MODE);
    }

    /**
     * True for either the stand-alone or the new mode type; each check is a separate call into the
     * implementation.
     */
    public boolean isDexStandAloneMode(Context context) {
        return isDexModeType(context, DEX_STAND_ALONE_MODE)
                || isDexModeType(context, DEX_NEW_DEX_MODE); // New DeX
    }


    /**
     * Passes "false" as the default, so an unreachable provider reports the touchpad as disabled.
     */
    public boolean isDexTouchpadEnabled(Context context) {
        return isDexTouchpadEnabled(context, "false");
    }

    /**
     * Returns false without querying the provider when the mode type is DEX_OFF_MODE. Otherwise
     * only the exact, case-sensitive string "true" enables the touchpad, so def decides the result
     * when the provider gives no answer; e.g. def "true" yields true.
     */
    public boolean isDexTouchpadEnabled(Context context, String def) {
        if (isDexModeType(context, DEX_OFF_MODE)) {
            return false;
        }
        String isEnabled = getSettings(context.getContentResolver(), "touchpad_enabled", def);
        return "true".equals(isEnabled);
    }

    /**
     * True outside desktop mode, or inside it when the mode is stand-alone or new; false only when
     * desktop mode is on with neither of those types.
     */
    public boolean isNotDexModeOrStandAloneMode(Context context) {
        return !isDexMode(context) || isDexStandAloneMode(context);
    }

    /**
     * Values of dexonpc_connection_state; this class uses only SETTING_SOURCE_CONNECT_DEXONPC and
     * SETTING_SOURCE_CONNECT_DISCONN.
     */
    public static class DOPConnectionState {
        public static final int SETTING_SOURCE_CONNECT_CONN = 1;
        public static final int SETTING_SOURCE_CONNECT_DEXONPC = 3;
        public static final int SETTING_SOURCE_CONNECT_DISCONN = 0;
        public static final int SETTING_SOURCE_CONNECT_MIRRORING = 2;
    }

}

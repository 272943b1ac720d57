/*
 * Picks a settings reader by the level passed to create: 2 gives SettingsDelegateSemImpl, 3 gives
 * SettingsCompatSdlImpl, and any other value falls back to the parent's fixed-value version. Both
 * readers share AbsSettingsCompatImpl for easy mode, battery and font size, and differ only in how
 * they read the pen settings. Every read passes 0 as the default, so a missing key reads as 0.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.provider;

import android.content.Context;
import android.net.Uri;
import android.os.UserHandle;
import android.provider.Settings;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class SettingsCompatImplFactory extends AbsSettingsCompatImplFactory {

    private static final String TAG = "SettingsCompatImpl";

    public static final String UPSM_MODE_KEY = "ultra_powersaving_mode";

    @Override
    public ISettingsCompatImpl create(int api) {
        return api == 2 ? new SettingsDelegateSemImpl() :
                api == 3 ? new SettingsCompatSdlImpl() : super.create(api);
    }

    public abstract static class AbsSettingsCompatImpl implements ISettingsCompatImpl {

        /**
         * Private, yet still callable by the two readers nested in this factory, so no class
         * outside it can extend this one.
         */
        private AbsSettingsCompatImpl() { }

        @Override
        public int getEasyMode(Context context) {
            return Settings.System.getInt(context.getContentResolver(), "easy_mode_switch", 0);
        }

        @Override
        public Uri getEasyModeUri() {
            return Settings.System.getUriFor("easy_mode_switch");
        }

        @Override
        public int getMinimalBatteryUse(Context context) {
            return Settings.System.getInt(context.getContentResolver(), "minimal_battery_use", 0);
        }

        @Override
        public int getGlobalFontSize(Context context) {
            // Font size is read from the Global table, while the other keys here come from System.
            return Settings.Global.getInt(context.getContentResolver(), "font_size", 0);
        }
    }

    public static class SettingsCompatSdlImpl extends AbsSettingsCompatImpl {

        private SettingsCompatSdlImpl() { }

        @Override
        public int getPenDetachOption(Context context) {
            return Settings.System.getInt(context.getContentResolver(), ISettingsCompatImpl.PEN_DETACHMENT_OPTION, 0);
        }

        @Override
        public int getPenUsageDetected(Context context) {
            // Pen usage is not read at all on this path; it always reports 0.
            return 0;
        }
    }

    public static class SettingsDelegateSemImpl extends AbsSettingsCompatImpl {

        private SettingsDelegateSemImpl() { }

        @Override
        public int getPenDetachOption(Context context) {
            int penDetachOption = 0;

            try {
                // User -2, the same value as USER_CURRENT in UserHandleCompatImplFactory, is
                // passed as the user argument; if the sem call is missing, the default 0 stays.
                penDetachOption = Settings.System.semGetIntForUser(context.getContentResolver(),
                        ISettingsCompatImpl.PEN_DETACHMENT_OPTION, 0, -2);
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getPenDetachOption: NoSuchMethodError] " + e.getMessage());
            }

            return penDetachOption;
        }

        @Override
        public int getPenUsageDetected(Context context) {
            int penDetectedValue = 0;
            try {
                int userId = UserHandle.semGetMyUserId();
                // Ids that isSecureFolderId or isKnoxId accept are redirected to user 0, so the
                // value comes from user 0's settings rather than the profile's own; a
                // SecurityException on that read yields 0.
                if (SemPersonaManager.isSecureFolderId(userId)) {
                    userId = 0;
                } else if (SemPersonaManager.isKnoxId(userId)) {
                    userId = 0;
                }
                penDetectedValue = Settings.System.semGetIntForUser(context.getContentResolver(),
                        ISettingsCompatImpl.PEN_USAGE_DETECTED,
                        0, userId);
            } catch (NoSuchMethodError | SecurityException e) {
                LoggerBase.e(TAG, "getPenUsageDetected: e " + e.getMessage());
            }
            return penDetectedValue;
        }
    }
}

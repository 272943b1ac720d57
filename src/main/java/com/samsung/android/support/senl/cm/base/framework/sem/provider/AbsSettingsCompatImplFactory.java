/*
 * Base factory for settings lookups: create ignores its argument and always returns
 * SettingsDelegatePureImpl, so subclasses override create to choose versions backed by the
 * platform. The interface fixes the setting keys and the getters every implementation must supply.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.provider;

import android.content.Context;
import android.net.Uri;

public abstract class AbsSettingsCompatImplFactory {

    public AbsSettingsCompatImplFactory() { }

    public ISettingsCompatImpl create(int apilevel) {
        return new SettingsDelegatePureImpl();
    }

    public interface ISettingsCompatImpl {
        String PEN_DETACHMENT_OPTION = "pen_detachment_option";
        String PEN_USAGE_DETECTED = "pen_usage_detected";

        /** Default value for the pen usage detection setting. */
        public int PEN_DETECTED_DEF = 0;

        int getEasyMode(Context context);

        Uri getEasyModeUri();

        int getPenDetachOption(Context context);

        int getPenUsageDetected(Context context);

        int getMinimalBatteryUse(Context context);

        int getGlobalFontSize(Context context);
    }

    public static class SettingsDelegatePureImpl implements ISettingsCompatImpl {
        /**
         * Private, so only code inside this factory builds it.
         */
        private SettingsDelegatePureImpl() {
        }
        @Override
        public int getEasyMode(Context context) {
            return 1;
        }

        @Override
        public Uri getEasyModeUri() {
            return null;
        }

        @Override
        public int getPenDetachOption(Context context) {
            return 0;
        }

        @Override
        public int getPenUsageDetected(Context context) {
            return 0;
        }

        @Override
        public int getMinimalBatteryUse(Context context) {
            return 0;
        }

        @Override
        public int getGlobalFontSize(Context context) {
            return 0;
        }
    }
}

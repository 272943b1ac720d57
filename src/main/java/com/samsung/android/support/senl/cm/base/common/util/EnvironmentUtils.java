/*
 * Answers questions about the runtime: whether laboratory mode is on, whether the app runs in a
 * work profile, and whether the package name marks a container. Laboratory mode is stored in
 * shared preferences and read once into a static cache on the first query. setLaboratoryMode
 * writes both the preference and that cache.
 */
package com.samsung.android.support.senl.cm.base.common.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

import java.util.List;

public class EnvironmentUtils {
    private static final String LABS_ENABLED_PREF_KEY = "ss_labs_enabled";

    /**
     * A Boolean rather than a boolean, so null can mean "not loaded yet" until
     * updateLaboratoryMode fills it.
     */
    private static Boolean mLaboratoryMode;

    public static boolean isRunningLaboratoryMode() {
        updateLaboratoryMode();
        return mLaboratoryMode;
    }

    public static boolean isRunningUnderAndroidForWork(Context context) {
        if (context == null) {
            return false;
        }

        DevicePolicyManager devicePolicyManager =
                (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devicePolicyManager == null) {
            return false;
        }

        // A null admin list is treated as not running in a work profile.
        List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
        if (activeAdmins == null) {
            return false;
        }

        for (ComponentName activeAdmin : activeAdmins) {
            // Returns true as soon as any active admin's package is the profile owner.
            if (devicePolicyManager.isProfileOwnerApp(activeAdmin.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isRunningUnderKnox(Context context) {
        if (context == null) {
            return false;
        }

        // Decided only by the package name prefix.
        if (context.getPackageName().startsWith("sec_container_")) {
            return true;
        } else {
            return false;
        }
    }

    public static void setLaboratoryMode(boolean enabled, String key) {
        // Nothing changes unless the key equals the fixed string compared here. In that case the
        // preference and the in-memory value are updated together.
        if ("LABS_MODE_KEY_PLACEHOLDER".equals(key)) {
            SharedPreferencesCompat.getInstance().putBoolean(LABS_ENABLED_PREF_KEY, enabled);
            mLaboratoryMode = enabled;
        }
    }

    private static void updateLaboratoryMode() {
        // The preference is read only while the cache is empty, and defaults to false when nothing
        // was ever stored.
        if (mLaboratoryMode == null) {
            mLaboratoryMode = SharedPreferencesCompat.getInstance()
                    .getBoolean(LABS_ENABLED_PREF_KEY, false);
        }
    }

}

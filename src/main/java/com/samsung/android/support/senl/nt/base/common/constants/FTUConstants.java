/*
 * Keeps FTU state for the composer, co-edit, in-app collaboration and sign-in guides in shared
 * preferences. Each guide has a static check method and a setter that marks it as used. The values
 * sit in three stores: the default SharedPreferencesCompat instance for in-app collaboration,
 * "APP_LAUNCH" for sign-in, and PREF_FTU for the composer, co-edit and first-join flags. The
 * composer check compares a stored last-used version with TARGET_COMPOSER_FTU_VERSION, so
 * initComposerFTUTargetVersion must run before the check or the setter for any target other than 1
 * to apply. The co-edit check is cut short by an in-memory flag that is set when co-edit is opened
 * from a notification.
 */
package com.samsung.android.support.senl.nt.base.common.constants;

import android.content.SharedPreferences;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;

public class FTUConstants {
    private static final String TAG = "FTUConstants";
    private static final String KEY_IN_APP_COLLABORATION_FTU_NEED = "is_in_app_collaboration_need";
    public static final String KEY_SIGN_IN_FTU = "sign_in_ftu";
    public static final String KEY_FIRST_TIME_TO_COEDIT_JOIN = "first_time_to_coedit_join";
    public static final String KEY_LAST_USED_COMPOSER_FTU_VERSION = "key_last_used_ftu_version";
    public static final String KEY_LAST_USED_CO_EDIT_FTU_VERSION = "key_last_used_co_edit_ftu_version";
    private static final String PREF_FTU = "FTU_Preference";
    public static final String EXTRA_TRY_CO_EDIT = "extra_try_co_edit";

    /**
     * Mutable and shared by isComposerFTUNeeds and setComposerFTUUsed; both use whatever value
     * initComposerFTUTargetVersion last set, or 1 if it was never called.
     */
    public static int TARGET_COMPOSER_FTU_VERSION = 1;
    public static final int TARGET_COMPOSER_FTU_VERSION_FOR_AI = 3;
    /**
     * Held only in memory, so it is false again after a process restart; nothing in this class
     * sets it back to false once setCoeditOpenedByNotification has run.
     */
    private static boolean mIsOpenedCoeditByNotification;


    /**
     * Init composer ftu target version
     */
    public static void initComposerFTUTargetVersion(int targetComposerFtuVersion) {
        ComposerLogger.logInt("initComposerFTUTargetVersion# targetComposerFtuVersion: ", targetComposerFtuVersion, TAG);
        TARGET_COMPOSER_FTU_VERSION = targetComposerFtuVersion;
    }

    /**
     * Check if in app-collaboration ftu need
     *
     * @return boolean
     */
    public static boolean isInAppFTUNeeds() {
        // Defaults to true, so the guide counts as needed until setInAppFTUUsed writes false; this
        // key lives in the default store, not PREF_FTU, so the FTU listeners never hear its
        // changes.
        boolean isInAppFTUNeeds = SharedPreferencesCompat.getInstance().getBoolean(KEY_IN_APP_COLLABORATION_FTU_NEED, true);
        ComposerLogger.logBoolean("isInAppFTUNeeds# isInAppFTUNeeds: ", isInAppFTUNeeds, TAG);

        return isInAppFTUNeeds;
    }

    /**
     * Check if signIn ftu need
     *
     * @return one of the {@link SignIn} values
     */
    public static int isSignInFTUNeeds() {

        // Demo devices get VALUE_USED without touching the store, so the stored value stays as it
        // was.
        if (DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext())) {
            return SignIn.VALUE_USED;
        }

        int isSignInFTUNeeds = SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt(KEY_SIGN_IN_FTU, SignIn.VALUE_NOT_CHECKED);
        // The first call works out the value from "app_version" in the same store and saves it, so
        // later calls skip this branch. With no stored app_version (read as -1) the result is
        // VALUE_NEED_TO_SHOW (0); any other value gives VALUE_USED (1).
        if (isSignInFTUNeeds == SignIn.VALUE_NOT_CHECKED) {
            isSignInFTUNeeds = SharedPreferencesCompat.getInstance("APP_LAUNCH").getInt("app_version", SignIn.VALUE_NOT_CHECKED) == SignIn.VALUE_NOT_CHECKED ?
                    SignIn.VALUE_NEED_TO_SHOW : SignIn.VALUE_USED;
            SharedPreferencesCompat.getInstance("APP_LAUNCH").putInt(KEY_SIGN_IN_FTU, isSignInFTUNeeds);
        }
        ComposerLogger.logInt("isSignInFTUNeeds# isSignInFTUNeeds: ", isSignInFTUNeeds, TAG);

        return isSignInFTUNeeds;
    }

    /**
     * Check if need to show Coedit Ftu
     * @return boolean value
     */
    public static boolean isCoeditFTUNeeds() {

        if (mIsOpenedCoeditByNotification) {
            LoggerBase.i(TAG, "isCoeditFTUNeeds# false. IsOpenedCoeditByNotification");
            return false;
        }

        // Despite the key's name it holds a boolean, true by default and set to false by
        // setCoeditFTUUsed.
        boolean isCoeditFTUNeeds = SharedPreferencesCompat.getInstance(PREF_FTU).getBoolean(KEY_LAST_USED_CO_EDIT_FTU_VERSION, true);
        ComposerLogger.logBoolean("isCoeditFTUNeeds# isCoeditFTUNeeds: ", isCoeditFTUNeeds, TAG);

        return isCoeditFTUNeeds;
    }

    /**
     * Check if Composer Ftu need
     * @return boolean value
     */
    public static boolean isComposerFTUNeeds() {
        boolean isComposerFTUNeeds = isComposerFTUNeeds(TARGET_COMPOSER_FTU_VERSION);
        return isComposerFTUNeeds;
    }

    /**
     * Check if Composer Ftu need
     * @param reqFTUVersion, the target FTU version compared with the last used one
     * @return boolean value
     */
    private static boolean isComposerFTUNeeds(int reqFTUVersion) {
        int lastUsedVersion = SharedPreferencesCompat.getInstance(PREF_FTU).getInt(KEY_LAST_USED_COMPOSER_FTU_VERSION, 0);
        ExceptionLogger.logTwoInts("isComposerFTUNeeds# lastUsedVersion: ", lastUsedVersion, ", target version ", reqFTUVersion, TAG);
        // Any difference, higher or lower, means the guide is needed. With stored 1 and target 3
        // this returns true; once setComposerFTUUsed stores 3 it returns false. An empty store
        // reads 0, so it needs the guide for any target other than 0.
        if (lastUsedVersion == reqFTUVersion) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Check if it is first time to coedit Join
     * @param isCoeditJoin, when true the first-time flag is cleared
     * @return isFirstTime
     */
    public static boolean isFirstTimeToCoeditJoin(boolean isCoeditJoin) {
        boolean isFirstTime = SharedPreferencesCompat.getInstance(PREF_FTU).getBoolean(KEY_FIRST_TIME_TO_COEDIT_JOIN, true);
        // The flag is read before it is cleared, so the first call with true returns true and
        // every later call returns false; calls with false only read it.
        if (isCoeditJoin && isFirstTime) {
            LoggerBase.i(TAG, "isFirstTimeToCoeditJoin#");
            SharedPreferencesCompat.getInstance(PREF_FTU).putBoolean(KEY_FIRST_TIME_TO_COEDIT_JOIN, false);
        }

        return isFirstTime;
    }

    /**
     * Marks the in-app collaboration FTU as used.
     */
    public static void setInAppFTUUsed() {
        LoggerBase.i(TAG, "setInAppFTUUsed# ");
        SharedPreferencesCompat.getInstance().putBoolean(KEY_IN_APP_COLLABORATION_FTU_NEED, false);
    }

    /**
     * Marks the co-edit FTU as used.
     */
    public static void setCoeditFTUUsed() {
        LoggerBase.i(TAG, "setCoeditFTUUsed# ");
        SharedPreferencesCompat.getInstance(PREF_FTU).putBoolean(KEY_LAST_USED_CO_EDIT_FTU_VERSION, false);
    }

    /**
     * Set composer FTU as used
     */
    public static void setComposerFTUUsed() {
        int lastUsedFTUVersion = SharedPreferencesCompat.getInstance(PREF_FTU).getInt(KEY_LAST_USED_COMPOSER_FTU_VERSION, 0);
        StringBuilder sb = new StringBuilder()
                .append("setComposerFTUUsed# ")
                .append("lastUsedVersion: ").append(lastUsedFTUVersion).append(" to ").append(TARGET_COMPOSER_FTU_VERSION);
        LoggerBase.i(TAG, sb.toString());
        // Stores the current target rather than an incremented value, so a later
        // initComposerFTUTargetVersion with another number makes the guide needed again.
        SharedPreferencesCompat.getInstance(PREF_FTU).putInt(KEY_LAST_USED_COMPOSER_FTU_VERSION, TARGET_COMPOSER_FTU_VERSION);
    }

    /**
     * Marks the sign-in FTU as used.
     */
    public static void setSignInFTUUsed() {
        LoggerBase.i(TAG, "setSignInFTUUsed#");
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putInt(KEY_SIGN_IN_FTU, SignIn.VALUE_USED);
    }

    /**
     * Set coedit opened by notification
     */
    public static void setCoeditOpenedByNotification() {
        LoggerBase.i(TAG, "setCoeditOpenedByNotification#");
        mIsOpenedCoeditByNotification = true;
    }

    /**
     * Register sharedPreferenceChangeListener to obtain real-time FTU state change
     *
     * @param listener - OnSharedPreferenceChangeListener
     */
    public static void registerFTUNeedStateChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Only PREF_FTU is watched, so listeners see composer, co-edit and first-join changes but
        // not the in-app or sign-in keys kept in the other stores.
        SharedPreferencesCompat.getInstance(PREF_FTU).registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Unregister registered sharedPreferenceChangeListener for obtaining FTU state change.
     *
     * @param listener - OnSharedPreferenceChangeListener
     */
    public static void unregisterFTUNeedStateChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferencesCompat.getInstance(PREF_FTU).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * VALUE_NOT_CHECKED is also the default on read and marks that isSignInFTUNeeds has not
     * decided yet; once it has, 0 or 1 is stored instead.
     */
    public interface SignIn {
        int VALUE_NOT_CHECKED = -1;
        int VALUE_NEED_TO_SHOW = 0;
        int VALUE_USED = 1;
    }
}

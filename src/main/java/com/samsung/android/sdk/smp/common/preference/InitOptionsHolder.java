/*
 * Keeps init's app id, push mode and options in one eagerly created singleton, and every method is
 * synchronized on it. initialize stores the values in memory only, and saveInitDataToPref copies
 * the app id and two of the options into PrefManager. getAppId and isUserBasedOptIn prefer the
 * in-memory values and fall back to the preferences when initialize has not run in this process.
 * For that fallback to find anything, saveInitDataToPref must have run earlier.
 */
package com.samsung.android.sdk.smp.common.preference;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpConstants;
import com.samsung.android.sdk.smp.SmpInitOptions;

/**
 * The app id and options the app gave to init, held for the process and saved to the preferences
 * so that a process started later (a job, a push) reads the same values.
 */
public class InitOptionsHolder {
    private static final InitOptionsHolder sInstance = new InitOptionsHolder();

    private String mAppId;
    /**
     * Held in memory only. saveInitDataToPref does not store the push mode, and only toString
     * reads it here.
     */
    private SmpConstants.PushModeForHkAndMo mPushMode;
    private SmpInitOptions mOptions;

    private InitOptionsHolder() {
    }

    public static InitOptionsHolder getInstance() {
        return sInstance;
    }

    public synchronized void initialize(String appId, SmpConstants.PushModeForHkAndMo pushMode, SmpInitOptions options) {
        mAppId = appId;
        mPushMode = pushMode;
        mOptions = options;
    }

    /** Writes what init gave; does nothing before init. */
    public synchronized void saveInitDataToPref(Context context) {
        if (TextUtils.isEmpty(mAppId)) {
            return;
        }
        PrefManager pref = PrefManager.getInstance(context);
        pref.setAID(mAppId);
        if (mOptions != null) {
            // Whenever options exist, the opt-in flag is written, and it is false when the option
            // is absent or is not "true" in any letter case. The debug flag is written only when
            // that option is present, so an absent debug option keeps the value stored earlier.
            pref.setUserBasedOptIn("true".equalsIgnoreCase(mOptions.get(SmpInitOptions.Option.ENABLE_USER_BASED_OPT_IN)));
            if (mOptions.has(SmpInitOptions.Option.ENABLE_DEBUG_MODE)) {
                pref.setLogEnabled("true".equalsIgnoreCase(mOptions.get(SmpInitOptions.Option.ENABLE_DEBUG_MODE)));
            }
        }
    }

    public synchronized String getAppId(Context context) {
        if (!TextUtils.isEmpty(mAppId)) {
            return mAppId;
        }
        return PrefManager.getInstance(context).getAID();
    }

    public synchronized boolean isUserBasedOptIn(Context context) {
        // Any non-null options decide the answer, giving false even when they lack the opt-in
        // option. The stored preference is read only when no options were given.
        if (mOptions != null) {
            return "true".equalsIgnoreCase(mOptions.get(SmpInitOptions.Option.ENABLE_USER_BASED_OPT_IN));
        }
        return PrefManager.getInstance(context).isUserBasedOptIn();
    }

    @Override
    public synchronized String toString() {
        // Shows only whether an app id is set, never the id itself.
        return "A:" + !TextUtils.isEmpty(mAppId) + " P:" + SmpConstants.PushModeForHkAndMo.getName(mPushMode)
                + (mOptions == null ? "" : mOptions.toString());
    }
}

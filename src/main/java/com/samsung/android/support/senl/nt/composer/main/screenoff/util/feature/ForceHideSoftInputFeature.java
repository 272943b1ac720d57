package com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature;

import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.app.KeyguardManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

/**
 * A class that manages the features
 * which depends on ;Screen Off memo - Soft Input
 */
public class ForceHideSoftInputFeature {
    private static final String TAG = SOLogger.createTag(ForceHideSoftInputFeature.class.getSimpleName());

    // Public Method

    /**
     * Hides Soft Input Forcibly.
     *
     * @param context The Context object
     */
    @SuppressWarnings("deprecation")
    public static void hideSoftInput(Context context) {
        LoggerBase.d(TAG, "hideSoftInput#");

        // Non-SEM devices use the deprecated toggleSoftInput, hence the suppression. Its
        // exceptions are logged and swallowed.
        if (!DeviceInfo.isSemDevice()) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            } catch (Exception e) {
                ComposerLogger.logException(e, new StringBuilder("hideSoftInput# "), TAG);
            }
        } else {
            InputMethodCompat.getInstance().forceHideSoftInput(context);
        }
    }

    /**
     * Need to force Hide Soft Input
     *
     * @param context A Context object
     * @return if true need to force Hide Soft Input
     */
    public static boolean needToForceHideSoftInput(Context context) {
        // On Q (API 29) and below this is always true. Above Q it is true only while the keyguard
        // is not locked.
        boolean result = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                || !KeyguardManagerCompat.getInstance().isKeyguardLocked(context);

        ComposerLogger.logBoolean("needToForceHideSoftInput# result ", result, TAG);

        return result;
    }
}

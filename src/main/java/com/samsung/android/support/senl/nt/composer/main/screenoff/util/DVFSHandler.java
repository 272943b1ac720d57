/*
 * Asks the platform helper for a temporary performance boost of the given duration, but only on
 * SDK levels up to 30; on later levels it only logs the request.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.util;

import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.os.DVFSHelperCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class DVFSHandler {
    private static final String TAG = SOLogger.createTag("DVFSHandler");

    private static final int VERSION_CODES_R = 30;

    public static void requestDVFSBoost(int time) {
        LoggerBase.d(TAG, "requestDVFSBoost : " + time);
        // Example: SDK 30 proceeds to the boost, while SDK 31 and later return right after
        // logging.
        if (Build.VERSION.SDK_INT > VERSION_CODES_R) {
            return;
        }

        DVFSHelperCompat dvfsHelper = new DVFSHelperCompat(BaseUtils.getApplicationContext());
        dvfsHelper.doBoost(time);
    }
}

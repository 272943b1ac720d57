/*
 * Queries the launcher's settings content provider through ContentResolver.call: once for whether
 * the cover screen mirrors the main screen, and once for the active home mode. The mirroring flag
 * is then combined with the current display type. Each query turns any exception, including a
 * missing result bundle, into a default answer: false for mirroring and null for the home mode.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.display.DisplayDeviceTypeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class HomeScreenUtils {
    private static final String TAG = "HomeScreenUtils";
    private static final Uri CONTENT_URI = Uri.parse("content://com.sec.android.app.launcher.settings");
    private static final String METHOD_NAME = "get_full_sync_state";
    private static final String KEY_STRING = "state";

    private static final String METHOD_NAME_HOME_MODE = "get_home_mode";
    private static final String KEY_ARG_STRING_HOME_MODE = "home_mode";

    private static boolean isCoverScreenMirroring(Context context) {
        boolean isCoverMirroring = false;

        try {
            Bundle bundle = context.getContentResolver().call(CONTENT_URI, METHOD_NAME, null, null);
            // A missing state key counts as not mirroring.
            isCoverMirroring = bundle.getBoolean(KEY_STRING, false);

            LoggerBase.i(TAG, "isCoverScreenMirroring# " + isCoverMirroring);

        } catch (Exception e) {
            LoggerBase.e(TAG, "isCoverScreenMirroring# exception: " + e.getMessage());
        }
        return isCoverMirroring;
    }

    /**
     * While mirroring, the sub display type is returned whatever the current display is; otherwise
     * the current display type is returned.
     */
    public static int getWidgetAddDisplayType(Context context) {
        if (isCoverScreenMirroring(context)) {
            return DisplayDeviceTypeCompat.DISPLAY_DEVICE_TYPE_SUB;
        }

        return DisplayDeviceTypeCompat.getInstance().getDisplayDeviceType(context);
    }

    /**
     * True only while mirroring and while the device reports its main display.
     */
    public static boolean isCurrentCoverScreenMirroringDisplay(Context context) {

        return isCoverScreenMirroring(context) &&
                (DisplayDeviceTypeCompat.getInstance().getDisplayDeviceType(context) == DisplayDeviceTypeCompat.DISPLAY_DEVICE_TYPE_MAIN);
    }

    public static String getHomeMode(Context context) {
        String hoeMode = null;

        try {
            // The key name is also passed as the call's argument; the result is null when the
            // bundle has no such key.
            Bundle bundle = context.getContentResolver().call(CONTENT_URI, METHOD_NAME_HOME_MODE, KEY_ARG_STRING_HOME_MODE, null);
            hoeMode = bundle.getString(KEY_ARG_STRING_HOME_MODE);
            LoggerBase.i(TAG, "getHomeMode# " + hoeMode);

        } catch (Exception e) {
            SepVersionLogger.logError("getHomeMode# exception: ", e, TAG);
        }
        return hoeMode;
    }
}

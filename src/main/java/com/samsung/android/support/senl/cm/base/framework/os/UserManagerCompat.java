/*
 * Static helpers about the current user's mode. The guest check takes one of two paths by SDK
 * level: Q and later ask UserManagerCompatImpl, while older versions call UserManager.isGuestUser
 * by reflection. isDigitalLegacyMode returns false for every input.
 */
package com.samsung.android.support.senl.cm.base.framework.os;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import com.samsung.android.app.notes.nativecomposer.NativeComposerLogUtils;
import com.samsung.android.support.senl.cm.base.framework.sem.os.UserManagerCompatImpl;

import java.lang.reflect.Method;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class UserManagerCompat {

    private static final String TAG = "UserManagerCompat";
    private static int FLAG_DIGITAL_LEGACY_MODE = 0x01000000;
    private static boolean isDigitalLegacyMode = false;
    private static boolean isDigitalLegacyModeChecked = false;

    /**
     * Any failure, including a null result that fails to unbox, is caught and logged and gives
     * false; the result is logged on both paths.
     */
    private static boolean isGuestModeUnderQ(Context context) {
        boolean isGuestMode = false;
        try {
            UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
            // getDeclaredMethod looks only at methods declared on the UserManager's runtime class.
            Method method = um.getClass().getDeclaredMethod("isGuestUser");
            isGuestMode = (Boolean) method.invoke(um);
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("isGuestMode : Exception - "), TAG);
        }
        NativeComposerLogUtils.logWithFlag("isGuestMode : result - ", isGuestMode, TAG);
        return isGuestMode;
    }

    public static boolean isDigitalLegacyMode(Context context) {
        // Returns false whatever context is passed.
        return false;
    }

    public static boolean isGuestMode(Context context) {
        // Q and later go through the implementation class; older versions use reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return isGuestModeQ(context);
        } else {
            return isGuestModeUnderQ(context);
        }
    }

    private static boolean isGuestModeQ(Context context) {
        return UserManagerCompatImpl.isGuestModeQ(context);
    }

    private static boolean semUserInfoHasFlag(Context context, int flag) {
        return UserManagerCompatImpl.semUserInfoHasFlag(context, flag);
    }
}

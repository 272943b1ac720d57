/*
 * Reads facts about the current Android user through sem-prefixed UserManager calls, each in a
 * static method that needs only a Context. Both methods catch failures, log them and return false,
 * and they log their result at debug level.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.content.Context;
import android.content.pm.SemUserInfo;
import android.os.UserHandle;
import android.os.UserManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Field;

public class UserManagerCompatImpl {

    private static final String TAG = "UserManagerCompatImpl";

    public static boolean isGuestModeQ(Context context) {
        boolean isGuestMode = false;
        try {
            UserManager userMgr = (UserManager) context.getSystemService(Context.USER_SERVICE);
            // Without a UserManager the method returns here and skips the result log below.
            if (userMgr == null) {
                return false;
            }
            isGuestMode = userMgr.semIsGuestUser();
            LoggerBase.d(TAG, "isGuestModeQ : NoSuchMethodException");
        } catch (Exception | NoSuchMethodError e) {
            LoggerBase.e(TAG, "isGuestModeQ : Exception - " + e.getMessage());
        }

        LoggerBase.d(TAG, "isGuestModeQ : result - " + isGuestMode);
        return isGuestMode;
    }

    public static boolean semUserInfoHasFlag(Context context, int flag) {
        boolean result = false;
        try {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            SemUserInfo userInfo = userManager.semGetSemUserInfo(UserHandle.semGetMyUserId());
            Class<?> semInfoClass = userInfo.getClass();
            Field flagsField = semInfoClass.getDeclaredField("flags");
            // Reads the flags field by reflection. The result is true only when every bit of flag
            // is set, so flags 0b0110 with flag 0b0010 gives true and with flag 0b1010 gives
            // false.
            int flags = (int) flagsField.get(userInfo);
            int originFlag = flags & flag;
            if (originFlag == flag) {
                result = true;
            }
        } catch (Exception e) {
            LoggerBase.e(TAG, "semUserInfoHasFlag : Exception - " + e.getMessage());
        }

        LoggerBase.d(TAG, "semUserInfoHasFlag : result - " + result);
        return result;
    }


}

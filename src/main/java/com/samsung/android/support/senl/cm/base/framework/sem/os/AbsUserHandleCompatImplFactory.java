/*
 * Answers questions about the current Android user behind a fixed interface. For quirksMode 3,
 * create returns an implementation that reads the user id through reflection on hidden UserHandle
 * methods and classifies it by numeric range. Any other value gets an implementation returning
 * fixed answers. Both implementations return the given Uri unchanged. The reflective one falls
 * back to the fixed answers whenever reflection fails.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.net.Uri;
import android.os.UserHandle;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import kotlin.collections.unsigned.JavaLoggingUtils;

public abstract class AbsUserHandleCompatImplFactory {


    public IUserHandleCompatImpl create(int quirksMode) {
        switch (quirksMode) {
            case 3: {
                return new UserHandleCompatSdlImpl();
            }
            default: {
                return new UserHandleCompatPureImpl();
            }
        }
    }

    public interface IUserHandleCompatImpl {
        int getUserId(int defaultValue);
        Uri getUriWithUserId(Uri uri, int userId);
        boolean isKnoxMode();

        boolean isSecureFolderMode();
        boolean isUserOwner();

    }

    public static class UserHandleCompatSdlImpl implements IUserHandleCompatImpl {

        private UserHandleCompatSdlImpl() {}

        @Override
        public int getUserId( int defaultValue) {
            try {
                // getCallingUserId is static, hence the null receiver. The int cast unboxes the
                // returned Integer.
                int callUid = (int) UserHandle.class.getDeclaredMethod("getCallingUserId").invoke(null);
                return callUid;
            } catch (Exception e) {
                LoggerBase.e("UserHandleCompat", "getUserId", e);
            }
            return defaultValue;
        }

        @Override
        public Uri getUriWithUserId(Uri uri, int userId) {
            return uri;
        }

        @Override
        public boolean isKnoxMode() {
            try {
                int callingUserId = (int) UserHandle.class.getDeclaredMethod("getCallingUserId").invoke(null);
                // Any calling user id of 100 or above counts. For example, 150 is true here and
                // also in isSecureFolderMode, while 0 is false.
                if (callingUserId >= 100) {
                    return true;
                }
            } catch (Exception e) {
                JavaLoggingUtils.logException(e, new StringBuilder("isKnoxMode: Exception] "), "UserHandleCompat");
            }
            return false;
        }

        @Override
        public boolean isSecureFolderMode() {
                try {
                int callingUserId = (int) UserHandle.class.getDeclaredMethod("getCallingUserId").invoke(null);
                // The inclusive range 150 to 160 lies inside the range isKnoxMode accepts. For
                // example, 155 gives true and 161 gives false.
                if (callingUserId >=150 && callingUserId <=160) {
                    return true;
                }
            } catch (Exception e) {
                LoggerBase.e("UserHandleCompat", "isSecureFolderMode()", e);
            }
            return false;
        }

        @Override
        public boolean isUserOwner() {
            // Starts as true, so a reflective failure reports the owner, matching the fixed
            // implementation. Only a successfully read non-zero id gives false.
            boolean result = true;
            try {
                // Uses myUserId, not the getCallingUserId that the other methods call.
                int userId = (int) UserHandle.class.getDeclaredMethod("myUserId").invoke(null);
                if (userId != 0) {
                    result = false;
                }
            } catch (Exception e) {
                LoggerBase.d("UserHandleCompat", e.toString());
            }
            return result;
        }
    }

    public static class UserHandleCompatPureImpl implements IUserHandleCompatImpl {

        private UserHandleCompatPureImpl() {}

        @Override
        public int getUserId( int defaultValue) {
            return defaultValue;
        }

        @Override
        public Uri getUriWithUserId(Uri uri, int userId) {
            return uri;
        }

        @Override
        public boolean isKnoxMode() {
            return false;
        }

        @Override
        public boolean isSecureFolderMode() {
            return false;
        }

        @Override
        public boolean isUserOwner() {
            return true;
        }
    }
}

/*
 * Gives user-handle queries on devices that expose the sem-prefixed UserHandle calls and
 * SemPersonaManager; create returns UserHandleCompatSemImpl when mode is 2 and otherwise defers to
 * the parent factory. Each query asks the platform for the current or calling user id and turns it
 * into a result. Each one catches missing-method and other failures, logs them through LoggerBase
 * and falls back to a fixed answer instead of throwing. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.net.Uri;
import android.os.Build;
import android.os.UserHandle;
import android.text.TextUtils;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Method;

public class UserHandleCompatImplFactory extends AbsUserHandleCompatImplFactory {

    public static final int USER_CURRENT = -2;

    @Override
    public IUserHandleCompatImpl create(int mode) {
        return mode == 2 ? new UserHandleCompatSemImpl() : super.create(mode);
    }

    public static class UserHandleCompatSemImpl implements IUserHandleCompatImpl {
        /**
         * Private, so instances come only from the enclosing factory's create.
         */
        private UserHandleCompatSemImpl() {
        }

        @Override
        public Uri getUriWithUserId(Uri uri, int userId) {
            // The URI comes back unchanged when the target is the current user, when it is not a
            // content URI, or when it already carries user info, so a user prefix is never added
            // twice.
            if (userId == UserHandle.semGetMyUserId() ||
                    !"content".equals(uri.getScheme()) ||
                    !TextUtils.isEmpty(uri.getUserInfo())) {
                return uri;
            }

            Uri.Builder builder = uri.buildUpon();
            builder.encodedAuthority(new StringBuilder()
                    .append(userId).append("@")
                    .append(uri.getEncodedAuthority()).toString());
            return builder.build();
        }

        @Override
        public int getUserId(int def) {
            int userId;
            try {
                userId = UserHandle.semGetCallingUserId();
                // A calling user of 0 is replaced by def, as is any failure: with def 5, a calling
                // user of 0 gives 5 and a calling user of 150 gives 150.
                if (userId == 0) userId = def;
            } catch (NoSuchMethodError e) {
                LoggerBase.e("UserHandleCompat", "getUserId: NoSuchMethodError] " + e.getMessage());
                userId = def;
            } catch (Exception e) {
                LoggerBase.e("UserHandleCompat", "getUserId: Exception] " + e.getMessage());
                userId = def;
            }
            return userId;
        }

        // Up to N_MR1, a calling user id of 100 or more means knox mode.
        // Otherwise the knox SDK decides.
        @Override
        public boolean isKnoxMode() {
            int currentUserId;
            boolean knox = false;
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    currentUserId = UserHandle.semGetCallingUserId();
                    knox = currentUserId >= 100;
                } else {
                    currentUserId = UserHandle.semGetMyUserId();
                    if (SemPersonaManager.isKnoxId(currentUserId)) {
                        knox = true;
                    } else {
                        // Looked up by reflection; a missing method, a failed invoke or a null
                        // result unboxed to boolean all land in the Exception catch and leave knox
                        // false.
                        Method isDoEnabledMethod = SemPersonaManager.class.getDeclaredMethod("isDoEnabled", int.class);
                        knox = (Boolean) isDoEnabledMethod.invoke(null, UserHandle.semGetMyUserId());
                    }
                }
            } catch (NoClassDefFoundError | NoSuchMethodError e) {
                LoggerBase.e("UserHandleCompat", "isKnoxMode: NoSuchMethodError] " + e.getMessage());
            } catch (Exception e) {
                LoggerBase.e("UserHandleCompat", "isKnoxMode: Exception] " + e.getMessage());
            }
            return knox;
        }

        @Override
        public boolean isSecureFolderMode() {
            int currentUserId;
            // Stays false when SemPersonaManager or the sem call is missing or throws.
            boolean result = false;
            try {
                currentUserId = UserHandle.semGetMyUserId();
                result = SemPersonaManager.isSecureFolderId(currentUserId);
            } catch (NoClassDefFoundError e) {
                LoggerBase.e("UserHandleCompat", "isSecureFolderMode: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e("UserHandleCompat", "isSecureFolderMode: NoSuchMethodError] " + e.getMessage());
            } catch (Exception e) {
                LoggerBase.e("UserHandleCompat", "isSecureFolderMode: Exception] " + e.getMessage());
            }
            return result;
        }

        @Override
        public boolean isUserOwner() {
            boolean isOwner = false;
            // Starts at 0, so if semGetMyUserId throws before assigning, the catch blocks still
            // compare 0 and report the user as the owner.
            int myUserId = 0;
            try {
                myUserId = UserHandle.semGetMyUserId();
                isOwner = (myUserId == 0);
            } catch (NoSuchMethodError e) {
                LoggerBase.e("UserHandleCompat", "isUserOwner: NoSuchMethodError] " + e.getMessage());
                isOwner = myUserId == 0;
            } catch (Exception e) {
                LoggerBase.e("UserHandleCompat", "isUserOwner: Exception] " + e.getMessage());
                isOwner = myUserId == 0;
            }
            return isOwner;
        }
    }
}

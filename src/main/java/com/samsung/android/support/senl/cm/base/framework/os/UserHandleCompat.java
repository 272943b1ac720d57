/*
 * Wraps user-handle queries in a singleton. URI rewriting, user id lookup, Knox, secure-folder and
 * owner checks go to an implementation picked by a factory from the device type. allUser reads
 * UserHandle.ALL by reflection on its first call and caches the result in a wrapper, so even a
 * failed lookup is not repeated.
 */
package com.samsung.android.support.senl.cm.base.framework.os;

import android.net.Uri;
import android.os.UserHandle;

import com.samsung.android.support.senl.cm.base.framework.sem.os.AbsUserHandleCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.os.UserHandleCompatImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.support.ObjectWrapper;

/**
 * This class handles the feature about the user handle for SecureFolder.
 */

public class UserHandleCompat {
    public static final int USER_CURRENT = -2;
    private static UserHandleCompat mInstance;
    private final AbsUserHandleCompatImplFactory.IUserHandleCompatImpl mImpl;
    /**
     * Null means not looked up yet; the wrapper lets a null handle be cached as a final answer.
     */
    private ObjectWrapper<UserHandle> mALLUser;

    private UserHandleCompat(AbsUserHandleCompatImplFactory.IUserHandleCompatImpl impl) {
        mALLUser = null;
        mImpl = impl;
    }

    public static synchronized UserHandleCompat getInstance() {
        if (mInstance == null) {
            UserHandleCompatImplFactory factory = new UserHandleCompatImplFactory();
            mInstance = new UserHandleCompat(factory.create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    public UserHandle allUser() {
        if (mALLUser == null) {
            try {
                Class<?> classUserHandle = Class.forName("android.os.UserHandle");
                // ALL is a static field, so it is read with a null receiver.
                mALLUser = new ObjectWrapper<>((UserHandle) classUserHandle.getField("ALL").get(null));
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException ex) {
                LoggerBase.e("UserHandleCompat", "initUserHandle", ex);
                // Storing a wrapped null means a failed lookup is not retried, and allUser keeps
                // returning null from then on.
                mALLUser = new ObjectWrapper<>(null);
            }
        }
        return mALLUser.getObject();
    }

    public Uri getUriWithUserId(Uri source, int userId) {
        return mImpl.getUriWithUserId(source, userId);
    }

    public int getUserId(int uid) {
        return mImpl.getUserId(uid);
    }

    /**
     * This method is for checking KNOX mode.
     */
    public boolean isKnoxMode() {
        return mImpl.isKnoxMode();
    }

    /**
     * This method is for checking secure folder mode.
     */
    public boolean isSecureFolderMode() {
        return mImpl.isSecureFolderMode();
    }

    /**
     * This method is for checking whether the current user is the device owner.
     */
    public boolean isUserOwner() {
        // Logs which case applied before returning the implementation's answer.
        if (mImpl.isUserOwner()) {
            LoggerBase.i("UserHandleCompat", "Main user!");
            return true;
        }

        LoggerBase.i("UserHandleCompat", "Not main user!");
        return false;
    }
}

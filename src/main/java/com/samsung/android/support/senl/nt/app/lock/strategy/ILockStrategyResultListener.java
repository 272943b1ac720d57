/*
 * Callback contract through which a lock strategy reports its outcome. It wraps an
 * ILockManagerListener that can be read and replaced, and extends Parcelable so implementations
 * can be written to a Parcel.
 */
package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.support.senl.nt.base.common.access.lock.ILockManagerListener;

public interface ILockStrategyResultListener extends Parcelable {
    /**
     * CreatePasswordStrategy passes FAIL_CODE_CANCEL here; the codes come from
     * LockManagerStrategyConstants.
     */
    void onFail(int errorCode);

    /**
     * Varargs, so the list may be empty, as in CreatePasswordStrategy's onSuccess() call.
     */
    void onSuccess(String... uuidList);

    ILockManagerListener getListener();

    void setListener(ILockManagerListener listener);

    @Override
    int describeContents();

    @Override
    void writeToParcel(Parcel dest, int flags);
}

package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.os.Parcel;

/**
 * The parcel format of a strategy's result listener: it carries nothing, because a listener keeps
 * no state of its own; the lock manager sets its live listener again after a restore.
 */
public class ResultListenerParcelHelper {
    public static int describeContents(ILockStrategyResultListener listener) {
        return 0;
    }

    public static void writeToParcel(ILockStrategyResultListener listener, Parcel dest, int flags) {
    }
}

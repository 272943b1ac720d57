package com.samsung.android.support.senl.nt.app.lock.strategy;

import android.os.Parcel;

/**
 * The common part of a strategy's result listener's parcel: nothing, because the manager listener
 * is never parcelled; the lock manager sets its live listener again after a restore. A listener
 * writes its own operation and request after this part.
 */
public class ResultListenerParcelHelper {
    public static int describeContents(ILockStrategyResultListener listener) {
        return 0;
    }

    public static void writeToParcel(ILockStrategyResultListener listener, Parcel dest, int flags) {
    }
}

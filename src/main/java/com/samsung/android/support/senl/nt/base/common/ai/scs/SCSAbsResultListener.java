/*
 * Base class for service-task completion listeners. It holds the latch that the waiting requester
 * blocks on, and it turns numeric server error codes into the string keys that callbacks receive.
 * Subclasses supply the text for safety-filter codes.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.scs.base.tasks.OnCompleteListener;

import java.util.concurrent.CountDownLatch;

public abstract class SCSAbsResultListener<TResult> implements OnCompleteListener<TResult> {
    /**
     * Latch shared with the requester. It is package-private so that subclasses can count it down
     * once a result has been handled.
     */
    CountDownLatch mLatch;

    public SCSAbsResultListener(CountDownLatch latch) {
        mLatch = latch;
    }

    /**
     * For example, 8123 gives REMOTE_SERVER_ERROR, 5340 is passed to the subclass, and 404 gives
     * null.
     */
    @Nullable
    public String getErrorMessage(int errorCode) {
        if (errorCode == 14) {
            return "NETWORK_ERROR";
        }

        if (errorCode == 2200) {
            return SCSTools.getAppInfoErrMsg();
        }

        if (errorCode >= 5000 && errorCode <= 5999) {
            return getSafetyError(errorCode);
        }

        if (errorCode >= 8000 && errorCode < 9000) {
            return "REMOTE_SERVER_ERROR";
        }

        if (errorCode >= 9000 && errorCode < 10000) {
            return "INTERNAL_SERVER_ERROR";
        }

        return null;
    }

    public abstract String getSafetyError(@IntRange(from = 5000, to = 5999) int resultCode);
}

package app.soldanor;

import android.content.Context;
import android.os.SystemClock;

import com.samsung.android.sdk.mobileservice.SeMobileService;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import java.util.concurrent.CompletableFuture;

/**
 * Asks the social service agent which social features it supports, off the caller's thread, and
 * completes the future with that set. kind 0 is the group-sharing check, 1 the co-edit check.
 */
public class SesFeatureCheckTask implements Runnable {
    private final Context mContext;
    private final long mStartTime;
    private final CompletableFuture mFuture;
    private final int mKind;

    public SesFeatureCheckTask(Context context, long startTime, CompletableFuture future, int kind) {
        mContext = context;
        mStartTime = startTime;
        mFuture = future;
        mKind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            mFuture.complete(new java.util.HashSet<>(SeMobileService.getSupportedSocialFeatureList()));
        } catch (Exception e) {
            mFuture.completeExceptionally(e);
        }
        Debugger.d("Mde$SesInfoUtil", "SesFeatureCheckTask(" + mKind + ") : et = " + (SystemClock.elapsedRealtime() - mStartTime));
    }
}

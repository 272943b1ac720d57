/*
 * Base class for gRPC tasks that run as a Runnable. It holds a result code, which run resets to
 * the gRPC UNKNOWN code, plus a retry counter and an interrupt flag. Error reports, toasts and
 * closing checks go to the Contract given at construction. UploadNoteRunnable, for one, calls
 * super.run() before streaming and polls isClosing while it waits.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.task;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.util.OtDetectionListener;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import io.grpc.Status;

public abstract class GrpcRunnable implements Runnable, OtDetectionListener {

    public interface Contract {

        void onError(String message);

        boolean isClosing();

        void showToast(String text);
    }

    /**
     * Sleep in milliseconds between polls. Subclasses pass it to Thread.sleep and to timed latch
     * waits.
     */
    public static final long INFINITE_LOOP_SLEEP_DELAY = 10;

    private final Contract mContract;
    private int mResultCode;
    private int mRetryCount = 0;
    private boolean mIsInterrupted = false;

    public GrpcRunnable(Contract contract) {
        mContract = contract;
    }

    /**
     * interrupt and isInterrupt share this object's lock; the result code and retry count are not
     * guarded by it.
     */
    public synchronized void interrupt() {
        mIsInterrupted = true;
    }


    @Override
    public abstract String getTag();

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int rsult) {
        this.mResultCode = rsult;
    }

    public void showToast(String text) {
        if (mContract == null) {
            return;
        }
        mContract.showToast(text);
    }

    /**
     * With no contract this reports closing, so a subclass polling loop stops instead of spinning.
     */
    public boolean isClosing() {
        if (mContract == null) {
            return true;
        }
        return mContract.isClosing();
    }

    public synchronized boolean isInterrupt() {
        return mIsInterrupted;
    }

    public void onError(String message) {
        if (mContract == null) {
            return;
        }
        mContract.onError(message);
    }

    @Override
    public void run() {
        this.mResultCode = Status.Code.UNKNOWN.value();
    }

    public void increaseRetryCount() {
        mRetryCount++;
        CoeditLogger.d(getTag(), "increaseRetryCount : " + mRetryCount);
    }

    public int getRetryCount() {
        CoeditLogger.d(getTag(), "getRetryCount : " + mRetryCount);
        return mRetryCount;
    }
}

/*
 * Completion listener for image-editor tasks. On success it unpacks the output bitmaps from the
 * result bundle and passes them to Callback.onSuccess. On failure it derives an error string from
 * the exception and passes it to Callback.onFailed. Both paths count down the inherited latch so
 * the waiting requester wakes up. After release, results still count down the latch but are no
 * longer delivered.
 */
package com.samsung.android.support.senl.nt.base.common.ai.scs;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.DeadObjectException;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.samsung.android.sdk.scs.ai.visual.ImageEditorResult;
import com.samsung.android.sdk.scs.ai.visual.VisualResultErrorException;
import com.samsung.android.sdk.scs.base.tasks.Task;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class SCSImageResultListener extends SCSAbsResultListener<ImageEditorResult> {
    private static final String TAG = "Ai$LVM$" + SCSImageResultListener.class.getSimpleName();
    /**
     * Becomes null after release, and every use checks for null first.
     */
    private Callback mCallback;

    public interface Callback {
        /**
         * Returning true makes the listener release itself, so no later result reaches this
         * callback.
         */
        boolean onFailed(@NonNull String errorMsg);

        void onSuccess(@NonNull List<Bitmap> arrayList, boolean isComplete);
    }

    public SCSImageResultListener(CountDownLatch latch, Callback callback) {
        super(latch);
        mCallback = callback;
    }

    public void release() {
        LoggerBase.d(TAG,"release");
        mCallback = null;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onComplete(@NonNull Task<ImageEditorResult> task) {
        if (task.isSuccessful()) {
            // An empty list is delivered when the task succeeded but has no result, so the
            // callback can receive zero bitmaps.
            final ArrayList<Bitmap> arrayList = new ArrayList<>();
            if (task.getResult() != null) {
                ArrayList<Bitmap> outputBitmaps = task.getResult().getBundle().
                        getParcelableArrayList("outputBitmapList");
                // requireNonNull throws a NullPointerException if the bundle does not hold the
                // "outputBitmapList" entry.
                arrayList.addAll(Objects.requireNonNull(outputBitmaps));
            }
            if (mCallback != null) {
                mCallback.onSuccess(arrayList, task.isComplete());
            }
            // The latch is counted down after the callback, so the waiting thread resumes only
            // once the delivery has finished.
            mLatch.countDown();
            return;
        }

        Throwable exception = task.getException();
        // Message used when a failed task reports no exception.
        String msg = "service exception is null";
        if (exception != null) {
            // The checks run in order: DeadObjectException gives "service died";
            // VisualResultErrorException is mapped from its server code, which can give null for a
            // code such as 404; any other exception gives its message, or its toString when the
            // message is null.
            msg = exception instanceof DeadObjectException ?
                    "service died" : exception instanceof VisualResultErrorException ?
                    outputException((VisualResultErrorException) exception) :
                    exception.getMessage() == null ? exception.toString() : exception.getMessage();
        }
        onFailed(msg);
    }

    /**
     * Counts down the latch even when no callback is set, so the waiter is always released.
     */
    public void onFailed(String msg) {
        if (mCallback != null) {
            if (mCallback.onFailed(msg)) {
                release();
            }
        }
        mLatch.countDown();
    }

    /**
     * Both codes are logged, but only the server code decides the returned message.
     */
    private String outputException(VisualResultErrorException exception) {
        int serverErrorCode = exception.getServerErrorCode();
        LoggerBase.e(TAG, "onComplete# ServerErrorCode : " + serverErrorCode + ", VisualErrorCode : " + exception.getErrorCode());
        return getErrorMessage(serverErrorCode);
    }

    @Override
    public String getSafetyError(@IntRange(from = 5000, to = 5999) int resultCode) {
        // Every code returns SAFE_FILTER_ERROR. Codes not in the listed set are logged first,
        // which makes unexpected safety codes visible.
        switch (resultCode) {
            case 5340:
            case 5341:
            case 5350:
            case 5353:
            case 5531:
            case 5600:
            case 5551:
            case 5552:
            case 5560:
            case 5561:
                return "SAFE_FILTER_ERROR";
            default:
                LoggerBase.e(TAG, "getSafetyError, unchecked resultCode: " + resultCode);
                return "SAFE_FILTER_ERROR";
        }
    }
}

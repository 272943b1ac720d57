/*
 * Base for a one-shot image request: subclasses prepare the held bitmap, send it, and rework each
 * result. execute queues preProcessing, only once per instance, and then operate on a shared
 * executor. The requester's results come back through mResponse, whose onSuccess moves to the same
 * executor, runs postProcessing on every bitmap and hands the list to the registered Callback.
 * release shuts the executor down and clears the callback, the response and the requester, after
 * which execute and isReleased treat the operator as finished.
 */
package com.samsung.android.support.senl.nt.model.assist.lvm;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.IRequesterBase;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSImageResultListener;
import com.samsung.android.support.senl.nt.base.common.ai.scs.SCSLVMRequesterImpl;

import java.util.List;
import java.util.concurrent.ExecutorService;

public abstract class Operator {
    private static final String TAG = "Ai$LVM$Operator";

    public abstract IRequesterBase.RequestType getRequestType();

    private final ExecutorService mLVMExecutor = ComposerLogger.createExecutor(TAG);

    private Callback mCallback;
    private SCSImageResultListener.Callback mResponse;

    SCSLVMRequesterImpl mImpl;
    Bitmap mContent;

    /**
     * Set on the first requestPreProcess and never reset, so a second execute skips preprocessing
     * and operates on whatever bitmap mContent already holds.
     */
    boolean mIsPreProcessRequested = false;

    public Operator(Bitmap content) {
        LoggerBase.d(TAG, "Constructed : " + hashCode());
        this.mContent = content;

        this.mResponse = new SCSImageResultListener.Callback() {
            @Override
            public boolean onFailed(@NonNull String msg) {
                // With no registered callback the failure counts as unhandled, and false is
                // returned.
                return mCallback != null && mCallback.onFailed(msg);
            }

            @Override
            public void onSuccess(@NonNull List<Bitmap> resultBitmapList, boolean isRemoveExecutor) {

                mLVMExecutor.execute(() -> {
                    // Read once into a local, so a release during post-processing can't null it
                    // between the check and the final call.
                    Callback callback = mCallback;
                    if (callback == null) {
                        return;
                    }

                    for (int i = 0; i < resultBitmapList.size(); i++) {
                        // Results are replaced in place, so the list passed to the callback holds
                        // the post-processed bitmaps at the same indexes.
                        resultBitmapList.set(i, postProcessing(resultBitmapList.get(i), i));
                    }

                    callback.onSuccess(resultBitmapList, isRemoveExecutor);
                });

            }
        };

        initImpl();
    }

    public Bitmap postProcessing(Bitmap content, int idx) {
        return content;
    }

    private void initImpl() {
        mImpl = new SCSLVMRequesterImpl();
        mImpl.setCallback(this.mResponse);
    }

    public void execute() {
        // Only release sets mResponse to null, so a released operator does nothing here.
        if (this.mResponse == null) {
            return;
        }

        requestPreProcess();

        onExecute();
    }

    public boolean isReleased() {
        return this.mResponse == null || mImpl == null;
    }

    public void onExecute() {
        LoggerBase.d(TAG, "onExecute");

        mLVMExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    operate(mContent);
                } catch (Exception e) {
                    LoggerBase.w(TAG, "operate - " + e.getMessage());
                    SCSImageResultListener.Callback response = mResponse;
                    if (response != null) {
                        response.onFailed(e.getMessage());
                    }
                }
            }
        });
    }


    public void requestPreProcess() {
        if (this.mIsPreProcessRequested) {
            return;
        }

        this.mIsPreProcessRequested = true;

        mLVMExecutor.execute(new Runnable() {
            @Override
            public void run() {
                preProcessing(mContent);
            }
        });
    }

    public void preProcessing(Bitmap content) {

    }

    public abstract void operate(Bitmap content);

    public void registerCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void release() {
        // shutdown lets tasks already queued finish; the callback is cleared right after, so a
        // queued onSuccess task that runs later returns without delivering.
        mLVMExecutor.shutdown();
        mCallback = null;
        mResponse = null;

        if (mImpl != null) {
            mImpl.close();
            mImpl = null;
        }

        LoggerBase.d(TAG, "release - " + this.getClass().getSimpleName() + " : " + hashCode());
    }

    public interface Callback extends SCSImageResultListener.Callback {

    }
}

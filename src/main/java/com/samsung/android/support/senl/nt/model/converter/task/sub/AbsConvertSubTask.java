/*
 * Base for one conversion step from a source type to a destination type. It builds the
 * ConvertTaskResult for that pair up front and lets subclasses fill it. The same result object is
 * handed to the callback before and after converting. A null callback makes both hooks do nothing.
 */
package com.samsung.android.support.senl.nt.model.converter.task.sub;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertTaskResult;

public abstract class AbsConvertSubTask<T extends IConvertSubTask.ISubTaskCallback> implements IConvertSubTask {
    private final int mDstType;
    private final int mSrcType;

    T mCallback;
    ConvertTaskResult mTaskResult;

    public AbsConvertSubTask(int srcType, int dstType, T callback) {
        mSrcType = srcType;
        mDstType = dstType;
        mTaskResult = new ConvertTaskResult(mSrcType, mDstType);
        mCallback = callback;
    }

    public abstract long getSrcSize();

    public abstract void run();

    public abstract void setParams(IConvertParams param);

    public void preConvert() {
        if (mCallback != null) {
            mCallback.onPreConvert(mTaskResult);
        }
    }

    public void postConvert() {
        if (mCallback != null) {
            mCallback.onPostConvert(mTaskResult);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return mSrcType + " -> " + mDstType;
    }

}

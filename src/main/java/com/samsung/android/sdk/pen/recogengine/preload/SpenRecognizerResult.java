package com.samsung.android.sdk.pen.recogengine.preload;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;

/** A result read from the recognition engine's result (handle), of one type. */
public abstract class SpenRecognizerResult implements SpenRecognizerResultInterface {
    private final long mHandle;
    private final ResultType mType;

    protected SpenRecognizerResult(long handle, ResultType type) {
        mHandle = handle;
        mType = type;
    }

    @Override
    public ResultType getResultType() {
        return mType;
    }

    /** Throws when the engine gave no result to read. */
    protected void checkResult(String tag) {
        if (mHandle == 0) {
            throw new IllegalStateException(tag + " : the result is empty");
        }
    }

    protected void checkIndex(String tag, int index, int count) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException(tag + " : index " + index + " of " + count);
        }
    }
}

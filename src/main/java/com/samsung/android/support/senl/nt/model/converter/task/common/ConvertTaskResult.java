/*
 * Records the outcome of one conversion task as one item that counts as a success. The state
 * starts at 0. setPathList and setUuidList raise it to 1 or 2 when their input is missing, and
 * setState overwrites it outright. The order of calls matters, because setUuidList flags a missing
 * list only while the state is still 0.
 */
package com.samsung.android.support.senl.nt.model.converter.task.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class ConvertTaskResult implements IConvertResult {
    private final int mDstType;
    private final int mSrcType;
    private int mState = 0;
    private List<String> mPathList;
    private List<String> mUuidList;

    public ConvertTaskResult(int srcType, int dstType) {
        mSrcType = srcType;
        mDstType = dstType;
    }

    @Override
    public int getDstType() {
        return mDstType;
    }

    /**
     * The counts are constants: total, progress and success are 1, and failed and storage failed
     * are 0, whatever the state says.
     */
    @Override
    public int getFailedCount() {
        return 0;
    }

    @Override
    public List<String> getPathList() {
        return mPathList;
    }

    @Override
    public int getProgressCount() {
        return 1;
    }

    @Override
    public int getSrcType() {
        return mSrcType;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public int getStorageFailedCount() {
        return 0;
    }

    @Override
    public int getSuccessCount() {
        return 1;
    }

    @Override
    public int getTotalCount() {
        return 1;
    }

    @Override
    public String getUuid() {
        // With no list stored, or a null or empty list stored while state was already nonzero,
        // this returns "".
        return mUuidList == null || mUuidList.isEmpty() ? "" : mUuidList.get(0);
    }

    @Override
    public List<String> getUuidList() {
        return mUuidList;
    }

    @Override
    public boolean hasMultipleUuids() {
        return mUuidList != null && mUuidList.size() > 1;
    }

    /**
     * A null or empty list sets the state to 1, and a null or empty first entry sets it to 2. In
     * both cases the stored list is left unchanged. The state is overwritten even if an earlier
     * call set it.
     */
    public ConvertTaskResult setPathList(List<String> pathList) {
        if (pathList == null || pathList.isEmpty()) {
            mState = 1;
        } else if (TextUtils.isEmpty(pathList.get(0))) {
            mState = 2;
        } else {
            mPathList = pathList;
        }
        return this;
    }

    public ConvertTaskResult setState(int state) {
        mState = state;
        return this;
    }

    /**
     * Example: after setPathList(["a"]), setUuidList([]) sets the state to 1 and stores nothing.
     * After setPathList(null), setUuidList(null) stores the null list, because the state is
     * already 1.
     */
    public ConvertTaskResult setUuidList(List<String> uuidList) {
        if (mState == 0 && (uuidList == null || uuidList.isEmpty())) {
            mState = 1;
        } else {
            mUuidList = uuidList;
        }
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return "dstType : " + mDstType + ", path : " + mPathList + " / uuid : " + mUuidList;
    }
}

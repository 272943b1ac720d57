/*
 * Presents a single IConvertResult as the result of a group of conversions. Type, state, path and
 * uuid queries are forwarded to the wrapped result. Every count comes from the supplied CountInfo.
 * Both objects are fixed at construction and must not be null.
 */
package com.samsung.android.support.senl.nt.model.converter.task.common;

import androidx.annotation.NonNull;

import java.util.List;

public class ConvertTaskGroupResult implements IConvertResult {
    /**
     * The counts are held apart from mResult, so a wrapped ConvertTaskResult's fixed counts of one
     * item are replaced by the group's real totals.
     */
    private final CountInfo mCountInfo;
    private final IConvertResult mResult;

    public ConvertTaskGroupResult(@NonNull IConvertResult result, @NonNull CountInfo countInfo) {
        mResult = result;
        mCountInfo = countInfo;
    }

    @Override
    public int getDstType() {
        return mResult.getDstType();
    }

    @Override
    public int getFailedCount() {
        return mCountInfo.getFailedCount();
    }

    @Override
    public List<String> getPathList() {
        return mResult.getPathList();
    }

    /**
     * This is CountInfo's sum of invalid, failed and successful items, so it is below
     * getTotalCount while items are still unprocessed.
     */
    @Override
    public int getProgressCount() {
        return mCountInfo.getProgressCount();
    }

    @Override
    public int getSrcType() {
        return mResult.getSrcType();
    }

    @Override
    public int getState() {
        return mResult.getState();
    }

    @Override
    public int getStorageFailedCount() {
        return mCountInfo.getStorageFailedCount();
    }

    @Override
    public int getSuccessCount() {
        return mCountInfo.getSuccessCount();
    }

    @Override
    public int getTotalCount() {
        return mCountInfo.getTotalCount();
    }

    @Override
    public String getUuid() {
        return mResult.getUuid();
    }

    @Override
    public List<String> getUuidList() {
        return mResult.getUuidList();
    }

    @Override
    public boolean hasMultipleUuids() {
        return mResult.hasMultipleUuids();
    }
}

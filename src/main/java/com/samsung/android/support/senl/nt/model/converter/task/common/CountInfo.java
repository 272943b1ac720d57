/*
 * Holds the item counts for a batch of conversions. All values are fixed at construction and are
 * only read afterwards, and toString lists them for logging.
 */
package com.samsung.android.support.senl.nt.model.converter.task.common;

import androidx.annotation.NonNull;

public class CountInfo {
    private final int mFailedCount;
    private final int mInvalidInputCount;
    private final int mStorageFailedCount;
    private final int mSuccessCount;
    private final int mTotalCount;

    public CountInfo(int totalCount, int invalidInputCount, int successCount, int failedCount, int storageFailedCount) {
        mTotalCount = totalCount;
        mInvalidInputCount = invalidInputCount;
        mSuccessCount = successCount;
        mFailedCount = failedCount;
        mStorageFailedCount = storageFailedCount;
    }

    public int getFailedCount() {
        return mFailedCount;
    }

    /**
     * Example: with a total of 10, 1 invalid, 6 successful, 2 failed and 1 storage-failed item,
     * this returns 1+2+6 = 9. Storage failures are not added here.
     */
    public int getProgressCount() {
        return mInvalidInputCount + mFailedCount + mSuccessCount;
    }

    public int getStorageFailedCount() {
        return mStorageFailedCount;
    }

    public int getSuccessCount() {
        return mSuccessCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "total/invalidInput/success/failed/storageFailed = "
                + mTotalCount + "/"
                + mInvalidInputCount + "/"
                + mSuccessCount + "/"
                + mFailedCount + "/"
                + mStorageFailedCount;
    }
}

/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.share.result;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.result.Result;

import java.util.List;

/** The outcome of a request on several items: those done and those refused, each with its reason. */
public class ItemListResult<S, F> extends Result {
    private final List<S> mSuccessList;
    private final List<F> mFailureList;

    public ItemListResult(CommonResultStatus status, List<S> successList, List<F> failureList) {
        super(status);
        mSuccessList = successList;
        mFailureList = failureList;
    }

    public List<S> getSuccessList() {
        return mSuccessList;
    }

    public List<F> getFailureList() {
        return mFailureList;
    }

    public static class SharedItemListSuccessResult {
        private final String mItemId;

        public SharedItemListSuccessResult(String itemId) {
            mItemId = itemId;
        }

        public String getItemId() {
            return mItemId;
        }
    }

    public static class SharedItemListFailureResult {
        private final String mItemId;
        private final long mErrorCode;

        public SharedItemListFailureResult(String itemId, long errorCode) {
            mItemId = itemId;
            mErrorCode = errorCode;
        }

        public String getItemId() {
            return mItemId;
        }

        public long getErrorCode() {
            return mErrorCode;
        }
    }
}

package com.samsung.android.sdk.mobileservice.social.share.result;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.result.Result;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;

import java.util.List;

/*
 * Stand-in for the device's social service SDK (the sharing agent app), which is not installed
 * here; see SeMobileServiceSession.
 */
public class SharedItemListResult extends Result {
    private final List<SharedItem> mSuccessList;
    private final List<ShareApi.SharedItemRequest> mFailureList;

    public SharedItemListResult(CommonResultStatus status, List<SharedItem> successList, List<ShareApi.SharedItemRequest> failureList) {
        super(status);
        mSuccessList = successList;
        mFailureList = failureList;
    }

    public List<SharedItem> getSuccessList() {
        return mSuccessList;
    }

    public List<ShareApi.SharedItemRequest> getFailureList() {
        return mFailureList;
    }
}

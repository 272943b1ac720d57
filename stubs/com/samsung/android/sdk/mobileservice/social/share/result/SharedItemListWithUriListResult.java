package com.samsung.android.sdk.mobileservice.social.share.result;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.result.Result;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SharedItemWithUriList;

import java.util.List;

/*
 * Stand-in for the device's social service SDK (the sharing agent app), which is not installed
 * here; see SeMobileServiceSession.
 */
public class SharedItemListWithUriListResult extends Result {
    private final List<SharedItemWithUriList> mSuccessList;
    private final List<ShareApi.SharedItemWithUriListRequest> mFailureList;

    public SharedItemListWithUriListResult(CommonResultStatus status, List<SharedItemWithUriList> successList,
            List<ShareApi.SharedItemWithUriListRequest> failureList) {
        super(status);
        mSuccessList = successList;
        mFailureList = failureList;
    }

    public List<SharedItemWithUriList> getSuccessList() {
        return mSuccessList;
    }

    public List<ShareApi.SharedItemWithUriListRequest> getFailureList() {
        return mFailureList;
    }
}

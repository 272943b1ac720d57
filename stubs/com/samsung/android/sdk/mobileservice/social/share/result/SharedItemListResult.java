/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.share.result;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.social.share.ShareApi;
import com.samsung.android.sdk.mobileservice.social.share.SharedItem;

import java.util.List;

public class SharedItemListResult extends ItemListResult<SharedItem, ShareApi.SharedItemRequest> {
    public SharedItemListResult(CommonResultStatus status, List<SharedItem> successList,
            List<ShareApi.SharedItemRequest> failureList) {
        super(status, successList, failureList);
    }
}

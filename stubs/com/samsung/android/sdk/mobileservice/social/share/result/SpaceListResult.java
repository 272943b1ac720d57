/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social.share.result;

import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;
import com.samsung.android.sdk.mobileservice.common.result.Result;
import com.samsung.android.sdk.mobileservice.social.share.Space;

import java.util.List;

public class SpaceListResult extends Result {
    private final List<Space> mSpaces;

    public SpaceListResult(CommonResultStatus status, List<Space> spaces) {
        super(status);
        mSpaces = spaces;
    }

    public List<Space> getResult() {
        return mSpaces;
    }
}

/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.common.result;

public class BooleanResult extends Result {
    private final Boolean mResult;

    public BooleanResult(CommonResultStatus status, Boolean result) {
        super(status);
        mResult = result;
    }

    public Boolean getResult() {
        return mResult;
    }
}

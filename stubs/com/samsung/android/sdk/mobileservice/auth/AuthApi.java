/*
 * Stand-in for the mobile service (account social) SDK's account requests to its agent app
 * (SeMobileServiceAgent): a connected session serves the device's Samsung account, which is
 * registered to the agent's services.
 */
package com.samsung.android.sdk.mobileservice.auth;

import android.content.Intent;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.auth.result.AuthInfoResult;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;

public class AuthApi {
    public static final String ACTION_SOCIAL_SIGN_UP = "com.samsung.android.mobileservice.action.ACTION_SOCIAL_SIGN_UP";

    /** Like the SDK, refuses a session that is not connected. */
    public AuthApi(SeMobileServiceSession session) throws com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException,
            com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException,
            com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException {
        if (session == null || !session.isConnected()) {
            throw new com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException("mobile service agent not connected");
        }
        mSession = session;
    }

    private final SeMobileServiceSession mSession;

    /** The account the connected session serves. */
    public AuthInfoResult getAuthInfo() {
        if (!mSession.isConnected()) {
            return new AuthInfoResult(CommonResultStatus.notConnected(), null);
        }
        return new AuthInfoResult(new CommonResultStatus(CommonResultStatus.SUCCESS, ""),
                new AuthInfo(com.samsung.android.sdk.mobileservice.SeMobileServiceAgent.get().getAccountId()));
    }

    /** The account the session serves is registered while the session stays connected. */
    public BooleanResult isServiceRegistered(int serviceType) {
        if (!mSession.isConnected()) {
            return new BooleanResult(CommonResultStatus.notConnected(), false);
        }
        return new BooleanResult(new CommonResultStatus(CommonResultStatus.SUCCESS, ""), true);
    }

    public Intent getIntentForSocialSignUp() {
        return new Intent(ACTION_SOCIAL_SIGN_UP);
    }
}

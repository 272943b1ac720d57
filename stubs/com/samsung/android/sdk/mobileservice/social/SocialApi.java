/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.social;

import android.content.Intent;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;

public class SocialApi {
    public static final String ACTION_AGREEMENT_PROCEDURE = "com.samsung.android.mobileservice.action.ACTION_AGREEMENT_PROCEDURE";
    public static final String ACTION_FORCE_UPDATE = "com.samsung.android.mobileservice.action.ACTION_FORCE_UPDATE";

    /** Like the SDK, refuses a session that is not connected. */
    public SocialApi(SeMobileServiceSession session) throws com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException,
            com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException,
            com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException {
        if (session == null || !session.isConnected()) {
            throw new com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException("mobile service agent not connected");
        }
    }

    /** Agreement runs in the agent app, which is not installed: nothing to agree to here. */
    public boolean isAgreementProcedureNeeded(int serviceType) {
        return false;
    }

    public Intent getIntentForAgreementProcedure(int serviceType) {
        return new Intent(ACTION_AGREEMENT_PROCEDURE);
    }

    public Intent getIntentForForceUpdate() {
        return new Intent(ACTION_FORCE_UPDATE);
    }
}

package com.samsung.android.sdk.mobileservice.auth;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;
import com.samsung.android.sdk.mobileservice.common.result.BooleanResult;
import com.samsung.android.sdk.mobileservice.common.result.CommonResultStatus;

/*
 * Stand-in for the device's social service SDK (the account and sharing agent app). That agent is not
 * installed on this machine: a session never connects, so each API built on it throws
 * NotConnectedException, as the real SDK does without its agent.
 */
public class AuthApi {
    public AuthApi(SeMobileServiceSession session) throws NotConnectedException, NotAuthorizedException, NotSupportedApiException {
        session.checkConnected();
    }

    /** No service is registered without the agent. */
    public BooleanResult isServiceRegistered(int serviceId) {
        return new BooleanResult(new CommonResultStatus(-1, "agent not installed"), Boolean.FALSE);
    }
}

package com.samsung.android.sdk.mobileservice.social;

import com.samsung.android.sdk.mobileservice.SeMobileServiceSession;
import com.samsung.android.sdk.mobileservice.common.exception.NotAuthorizedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotConnectedException;
import com.samsung.android.sdk.mobileservice.common.exception.NotSupportedApiException;

/*
 * Stand-in for the device's social service SDK (the account and sharing agent app). That agent is not
 * installed on this machine: a session never connects, so each API built on it throws
 * NotConnectedException, as the real SDK does without its agent.
 */
public class SocialApi {
    public SocialApi(SeMobileServiceSession session) throws NotConnectedException, NotAuthorizedException, NotSupportedApiException {
        session.checkConnected();
    }
}

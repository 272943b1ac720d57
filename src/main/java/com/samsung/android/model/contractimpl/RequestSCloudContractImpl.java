/*
 * Answers cloud sync requests for network availability, authorization strings and server URLs by
 * forwarding to the sync utilities, the authorization provider and the server URL provider.
 */
package com.samsung.android.model.contractimpl;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.sync.RequestSCloudContract;

import util.SyncUtils;

import auth.AuthorizationProvider;
import serverurl.ServerUrlProvider;

public class RequestSCloudContractImpl implements RequestSCloudContract {

    private static final String TAG = "RequestSCloudContractImpl";
    private final Context mAppContext;

    /**
     * The application context is captured once at construction and reused by the network and
     * authorization calls, so no caller's context is held.
     */
    public RequestSCloudContractImpl() {
        mAppContext = BaseUtils.getApplicationContext();
    }

    @Override
    public boolean isDataNetworkAvailable() {
        return SyncUtils.isDataNetworkAvailable(mAppContext);
    }

    @Override
    public boolean isWiFiAvailable() {
        return SyncUtils.isWiFiAvailable(mAppContext);
    }

    @Override
    public String getAuthorizationSync(String tokenId, String secret) {
        return AuthorizationProvider.getInstance(mAppContext).getAuthorization(tokenId, secret);
    }

    @Override
    public String getServerUrl(String type) {
        return ServerUrlProvider.getInstance().getServerUrl(type);
    }
}

/*
 * Gives the whole process one object that forwards cloud server requests to whatever
 * RequestSCloudContract was registered through setRequestSCloudContract. Callers go through
 * getInstance(). Until a contract is registered, or after it is set to null, every call logs an
 * error and returns a fallback: null for the two string methods and false for the two network
 * checks. setRequestSCloudContract therefore has to run first before any call gives a real answer.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;

public class RequestToSCloudManager {
    private static final String TAG = "RequestToSCloudManager";
    private static RequestToSCloudManager mInstance = null;
    private RequestSCloudContract mRequestSCloudContract = null;

    /**
     * Creates the single instance lazily; the method is synchronized, so concurrent first calls
     * still produce only one object.
     */
    public static synchronized RequestToSCloudManager getInstance() {
        if (mInstance == null) {
            mInstance = new RequestToSCloudManager();
        }
        return mInstance;
    }
    /**
     * Returns null without a contract, so callers must tell apart "no contract" and an empty
     * authorization by null-checking.
     */
    public String getAuthorizationSync(String apiServerAccessToken, String userId) {
        if (mRequestSCloudContract == null) {
            Debugger.e(TAG, "getAuthorization() : No contract!");
            return null;
        }
        return mRequestSCloudContract.getAuthorizationSync(apiServerAccessToken, userId);
    }

    public String getServerUrl(String type) {
        if (mRequestSCloudContract == null) {
            Debugger.e(TAG, "getServerUrl() : No contract!");
            return null;
        }
        return mRequestSCloudContract.getServerUrl(type);
    }

    public boolean isDataNetworkAvailable() {
        if (mRequestSCloudContract == null) {
            Debugger.e(TAG, "isDataNetworkAvailable() : No contract!");
            return false;
        }
        return mRequestSCloudContract.isDataNetworkAvailable();
    }

    public boolean isWiFiAvailable() {
        if (mRequestSCloudContract == null) {
            Debugger.e(TAG, "isWiFiAvailable() : No contract!");
            return false;
        }
        return mRequestSCloudContract.isWiFiAvailable();
    }

    /**
     * Replaces any earlier contract; passing null makes every call fall back again.
     */
    public void setRequestSCloudContract(final RequestSCloudContract requestSCloudContract) {
        mRequestSCloudContract = requestSCloudContract;
    }
}

// Stand-in for the Microsoft account link (notes synced to the user's Microsoft account through
// Microsoft Graph): Microsoft sign-in and its servers stand outside this host, so nobody signs in
// unless the state is set, and no request reaches a server.
package com.samsung.android.app.notes.sync.contentsharing.controllers;

import callback.UserInfoCallback;
import http.AccessTokenStore;

/**
 * Hands the outcome of a Graph request to the callback of its request type (6: the user's name
 * and id).
 */
public class HttpResultHandler {
    private final Object mCallback;
    private final int mRequestType;

    public HttpResultHandler(AccessTokenStore accessTokenStore, Object callback, int requestType) {
        mCallback = callback;
        mRequestType = requestType;
    }

    public void onError(String error) {
        if (mRequestType == 6 && mCallback instanceof UserInfoCallback) {
            ((UserInfoCallback) mCallback).onFailure(error);
        }
    }
}

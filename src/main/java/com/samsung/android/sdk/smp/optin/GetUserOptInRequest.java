/*
 * Supplies the pieces NetworkJSonRequest asks for when reading one user's opt-in. Each piece is
 * computed from the two ids set at construction: no body is sent and gzip is off.
 */
package com.samsung.android.sdk.smp.optin;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;

import org.json.JSONObject;

/**
 * Reads a user's opt-in from the server: a GET of base/{appId}/users/{userId}/optin.
 */
public class GetUserOptInRequest extends NetworkJSonRequest {
    private final String mAppId;
    private final String mUserId;

    public GetUserOptInRequest(String appId, String userId) {
        mAppId = appId;
        mUserId = userId;
    }

    @Override
    public String getServerUrl(Context context) {
        Uri baseUrl = NetworkRequest.getBaseUrl(context);
        // Each id goes in as its own encoded path segment, so appId "a" and userId "u" give
        // base/a/users/u/optin. With no base URL there is no URL at all, and null is returned.
        return baseUrl == null ? null : baseUrl.buildUpon().appendPath(mAppId).appendPath("users")
                .appendPath(mUserId).appendPath("optin").toString();
    }

    @Override
    public int getRequestMethod() {
        return 0;
    }

    @Override
    public JSONObject getJsonRequestBody() {
        return null;
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}

/*
 * Builds the request that writes a user's opt-in flag. The URL is built the same way as the one
 * that reads it. The body is a one-field JSON object holding the flag given at construction, and
 * it is sent without gzip.
 */
package com.samsung.android.sdk.smp.optin;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a user's opt-in on the server: a PUT of {"optin": ...} to base/{appId}/users/{userId}/optin.
 */
public class SetUserOptInRequest extends NetworkJSonRequest {
    private final String mAppId;
    private final String mUserId;
    private final boolean mOptIn;

    public SetUserOptInRequest(String appId, String userId, boolean optIn) {
        mAppId = appId;
        mUserId = userId;
        mOptIn = optIn;
    }

    @Override
    public String getServerUrl(Context context) {
        Uri baseUrl = NetworkRequest.getBaseUrl(context);
        // A null base URL gives a null URL rather than a relative path. For appId "a" and userId
        // "u" the path ends in a/users/u/optin.
        return baseUrl == null ? null : baseUrl.buildUpon().appendPath(mAppId).appendPath("users")
                .appendPath(mUserId).appendPath("optin").toString();
    }

    @Override
    public int getRequestMethod() {
        return 2;
    }

    @Override
    public JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        try {
            // With optIn true the body is {"optin":true}. The JSONException that put declares
            // becomes the SDK's InvalidDataException, so callers handle a single error type.
            return new JSONObject().put("optin", mOptIn);
        } catch (JSONException e) {
            throw new InternalException.InvalidDataException();
        }
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}

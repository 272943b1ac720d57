/*
 * Describes the completion report for a GDPR request. It targets the same gdprs path as
 * GetGDPRRequest but moves the SMP id and uid from the query string into a JSON body.
 */
package com.samsung.android.sdk.smp.gdpr;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;

class PostGDPRRequest extends NetworkJSonRequest {
    private final String mAppId;
    private final String mRequestId;
    private final String mSmpId;
    private final String mUid;

    public PostGDPRRequest(String appId, String requestId, String smpId, String uid) {
        mAppId = appId;
        mRequestId = requestId;
        mSmpId = smpId;
        mUid = uid;
    }

    /**
     * Yields <base>/<appId>/gdprs/<requestId> with no query string, or null when no base URL is
     * available.
     */
    @Override
    public String getServerUrl(Context context) {
        Uri baseUri = NetworkRequest.getBaseUrl(context);
        if(baseUri == null) {
            return null;
        } else {
            baseUri = baseUri.buildUpon()
                    .appendPath(mAppId)
                    .appendPath("gdprs")
                    .appendPath(mRequestId)
                    .build();
            return baseUri.toString();
        }
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    /**
     * Builds {"smpid": smpId, "guid": uid} anew on each call. A JSONException while filling it is
     * reported as InvalidDataException.
     */
    @Override
    public JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("smpid", mSmpId);
            jsonObj.put("guid", mUid);
            return jsonObj;
        } catch (JSONException e) {
            throw new InternalException.InvalidDataException();
        }
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}

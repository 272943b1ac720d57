/*
 * Builds the network call that fetches a marketing item's status for one user. The URL is the base
 * server URL plus the app id, the segment marketings and the mid, and the JSON body carries only
 * the user id. The shared network request layer reads these overrides to send the call, with gzip
 * turned off and a fixed request method code.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;

class GetMarketingStatusRequest extends NetworkJSonRequest {
    private final String mAppId;
    private final String mMid;
    private final String mUserId;

    public GetMarketingStatusRequest(String mid, String appId, String userId) {
        this.mMid = mid;
        this.mAppId = appId;
        this.mUserId = userId;
    }

    @Override
    public JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null user id removes the key, so the body can be an empty
            // object.
            jsonObject.put("uid", this.mUserId);
            return jsonObject;
        } catch (JSONException e) {
            throw new InternalException.InvalidDataException();
        }
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    @Override
    public String getServerUrl(Context context) {
        Uri baseUrl = NetworkRequest.getBaseUrl(context);
        // With no base URL there is no request URL, so this returns null. appendPath encodes each
        // segment, so an id containing a slash stays one segment.
        return baseUrl == null ? null : baseUrl.buildUpon().appendPath(this.mAppId).appendPath("marketings").appendPath(this.mMid).toString();
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}

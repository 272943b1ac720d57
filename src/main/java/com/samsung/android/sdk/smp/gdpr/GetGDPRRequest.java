/*
 * Describes the fetch of one GDPR request. The URL carries the app id, request id, SMP id and uid,
 * and the request has no body and no gzip.
 */
package com.samsung.android.sdk.smp.gdpr;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;

import org.json.JSONObject;

class GetGDPRRequest extends NetworkJSonRequest {
    private final String mAppId;
    private final String mGdprRequestId;
    private final String mSmpId;
    private final String mUid;

    public GetGDPRRequest(String appId, String gdprRequestId, String smpId, String uid) {
        mAppId = appId;
        mGdprRequestId = gdprRequestId;
        mSmpId = smpId;
        mUid = uid;
    }

    /**
     * Yields <base>/<appId>/gdprs/<requestId>?smpid=<smpId>&guid=<uid>, with path segments and
     * query values encoded by Uri.Builder. Returns null when no base URL is available.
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
                    .appendPath(mGdprRequestId)
                    .appendQueryParameter("smpid", mSmpId)
                    .appendQueryParameter("guid", mUid)
                    .build();
            return baseUri.toString();
        }
    }

    /**
     * Returns 0, where PostGDPRRequest returns 1 for the same path.
     */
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

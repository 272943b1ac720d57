/*
 * Describes a request to the app's smpid/issue path without gzip. Its JSON body carries did under
 * "did" and the current smpId under "smpid", each only when the value is non-empty.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SmpIdRequest extends NetworkJSonRequest {
    private final String appId;
    private final String did;
    private final String smpId;

    public SmpIdRequest(String appId, String did, String smpId) {
        this.appId = appId;
        this.did = did;
        this.smpId = smpId;
    }

    @Override
    public JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(did)) {
                json.put("did", did);
            }

            if (!TextUtils.isEmpty(smpId)) {
                json.put("smpid", smpId);
            }

        } catch (JSONException e) {
            throw new InternalException.InvalidDataException();
        }

        return json;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    @Override
    public String getServerUrl(Context context) {
        final Uri baseUri = NetworkRequest.getBaseUrl(context);
        if (baseUri == null) {
            return null;
        }

        final Uri.Builder uriBuilder = baseUri.buildUpon();
        uriBuilder.appendPath(appId);
        uriBuilder.appendPath("smpid");
        uriBuilder.appendPath("issue");

        return uriBuilder.toString();
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}

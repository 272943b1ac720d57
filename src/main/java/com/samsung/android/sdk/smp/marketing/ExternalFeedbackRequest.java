/*
 * Sends one stored external feedback path as a bodiless, ungzipped request to the external
 * feedback host, using method code 1.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;

import org.json.JSONObject;

public class ExternalFeedbackRequest extends NetworkJSonRequest {
    private final String mUrl;

    public ExternalFeedbackRequest(String url) {
        mUrl = url;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    /**
     * Concatenates mUrl onto the base URL text rather than adding a path segment. As a result,
     * mUrl is not encoded and must bring its own separator and any query. Returns null when no
     * external base URL is available.
     */
    @Override
    public String getServerUrl(Context context) {
        Uri baseUri = NetworkRequest.getExternalFeedbackBaseUrl(context);
        if (baseUri == null) {
            return null;
        }

        return baseUri.buildUpon().toString() + mUrl;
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

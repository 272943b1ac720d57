/*
 * Asks for a base URL by adding the dcc value as a query parameter to the getBDomain() address,
 * with no body, method code 0 and no gzip.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.net.Uri;

import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;

import org.json.JSONObject;

public class GetBaseUrlRequest extends NetworkJSonRequest {
    private final String mDcc;

    public GetBaseUrlRequest(String dcc) {
        mDcc = dcc;
    }

    /**
     * The result is the getBDomain() Uri with dcc=<value> added as a query parameter, using ? or &
     * as Uri.Builder chooses.
     */
    @Override
    public String getServerUrl(Context context) {
        Uri re = getBDomain();

        Uri resultUrl = re.buildUpon()
                .appendQueryParameter("dcc", mDcc)
                .build();

        return resultUrl.toString();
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

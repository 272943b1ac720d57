package com.samsung.android.sdk.smp.common.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.GetBaseUrlRequest;

import org.json.JSONObject;

/**
 * A request to the SDK's server: where it goes, with which method (0 GET, 1 POST, 2 PUT,
 * 3 DELETE) and whether its body is gzipped.
 * The server's address comes from the bootstrap domain, which the system property
 * "smp.server.url" sets; the server itself then gives the base URL the requests use.
 */
public abstract class NetworkRequest {
    private static final String TAG = NetworkRequest.class.getSimpleName();
    static final String PROPERTY_SERVER_URL = "smp.server.url";

    public abstract String getServerUrl(Context context);

    public abstract int getRequestMethod();

    public abstract boolean isGzipEnabled();

    /** The bootstrap domain, or null when no server is set. */
    protected Uri getBDomain() {
        String url = System.getProperty(PROPERTY_SERVER_URL);
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * The base URL of the requests: the one the server gave last, else one asked for now from the
     * bootstrap domain for the device's country. Null when none can be had.
     */
    public static Uri getBaseUrl(Context context) {
        PrefManager pref = PrefManager.getInstance(context);
        String baseUrl = pref.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            GetBaseUrlRequest request = new GetBaseUrlRequest(DeviceInfoUtil.getCountryIsoCode());
            if (request.getBDomain() == null) {
                SmpLog.e(TAG, "no server domain");
                return null;
            }
            NetworkResult result = NetworkManager.request(context, request, 30);
            if (!result.isSuccess()) {
                SmpLog.e(TAG, "fail to get base url. " + result.getResponseCode());
                return null;
            }
            try {
                baseUrl = new JSONObject(result.getResponseMsg()).getString("baseUrl");
            } catch (Exception e) {
                SmpLog.e(TAG, "fail to get base url. " + e.toString());
                return null;
            }
            pref.setBaseUrl(baseUrl);
        }
        return Uri.parse(baseUrl);
    }

    /** External feedback paths are relative to the base URL's host. */
    public static Uri getExternalFeedbackBaseUrl(Context context) {
        Uri base = getBaseUrl(context);
        if (base == null) {
            return null;
        }
        return new Uri.Builder().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build();
    }
}

/*
 * Gathers everything a client upload needs. The Builder takes the app id, the SMP id and the basic
 * data, plus optional sections, and build copies them into the request. hasDataChanged compares
 * the request with the last upload saved in PrefManager to decide whether sending is worthwhile;
 * getJsonRequestBody makes the body, and getServerUrl makes the path. The tracking flag is set
 * after build and gates app start and session data in both the change check and the body, and
 * updateAppFilterData can replace the filters after build.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;
import com.samsung.android.sdk.smp.common.preference.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client upload: the device's basic data, the app's filters and referrer keys, app usage,
 * marketing feedback and test data, posted gzipped to base/{appId}/clients/{smpId}.
 */
class ClientsRequest extends NetworkJSonRequest {
    private final Context mContext;
    private final String mAppId;
    private final String mSmpId;
    private final JSONObject mBasicData;
    private JSONObject mAppFilterData;
    private final JSONArray mAppReferrerKeyData;
    private final JSONArray mAppStartData;
    private final JSONArray mSessionData;
    private final JSONArray mMarketingData;
    private final JSONObject mTestData;
    /**
     * The builder does not set this; it stays false, which leaves app usage out, until
     * setTrackingEnabled(true) is called.
     */
    private boolean mTrackingEnabled;

    /**
     * Each field references the same JSON object the builder was given, with no copy made.
     */
    private ClientsRequest(Builder builder) {
        mContext = builder.mContext;
        mAppId = builder.mAppId;
        mSmpId = builder.mSmpId;
        mBasicData = builder.mBasicData;
        mAppFilterData = builder.mAppFilterData;
        mAppReferrerKeyData = builder.mAppReferrerKeyData;
        mAppStartData = builder.mAppStartData;
        mSessionData = builder.mSessionData;
        mMarketingData = builder.mMarketingData;
        mTestData = builder.mTestData;
    }

    static class Builder {
        private final Context mContext;
        private final String mAppId;
        private final String mSmpId;
        private final JSONObject mBasicData;
        private JSONObject mAppFilterData;
        private JSONArray mAppReferrerKeyData;
        private JSONArray mAppStartData;
        private JSONArray mSessionData;
        private JSONArray mMarketingData;
        private JSONObject mTestData;

        /**
         * The four required values; every optional section stays null unless its setter is called.
         */
        Builder(Context context, String appId, String smpId, JSONObject basicData) {
            mContext = context;
            mAppId = appId;
            mSmpId = smpId;
            mBasicData = basicData;
        }

        Builder setAppFilterData(JSONObject appFilterData) {
            mAppFilterData = appFilterData;
            return this;
        }

        Builder setAppReferrerKeyData(JSONArray appReferrerKeyData) {
            mAppReferrerKeyData = appReferrerKeyData;
            return this;
        }

        Builder setAppStartData(JSONArray appStartData) {
            mAppStartData = appStartData;
            return this;
        }

        Builder setSessionData(JSONArray sessionData) {
            mSessionData = sessionData;
            return this;
        }

        Builder setMarketingData(JSONArray marketingData) {
            mMarketingData = marketingData;
            return this;
        }

        Builder setTestData(JSONObject testData) {
            mTestData = testData;
            return this;
        }

        ClientsRequest build() {
            return new ClientsRequest(this);
        }
    }

    void setTrackingEnabled(boolean trackingEnabled) {
        mTrackingEnabled = trackingEnabled;
    }

    JSONObject getBasicData() {
        return mBasicData;
    }

    JSONObject getAppFilterData() {
        return mAppFilterData;
    }

    void updateAppFilterData(JSONObject appFilterData) {
        mAppFilterData = appFilterData;
    }

    JSONArray getAppReferrerKeyData() {
        return mAppReferrerKeyData;
    }

    JSONArray getMarketingData() {
        return mMarketingData;
    }

    boolean hasTestData() {
        return mTestData != null;
    }

    /**
     * Whether there is anything new to tell the server: basic data, filters or referrer keys that
     * differ from the last upload, or feedback or app usage waiting.
     */
    boolean hasDataChanged() {
        PrefManager pref = PrefManager.getInstance(mContext);
        // Short-circuits left to right. For example, basic data with the same string as saved,
        // null filters and a marketing array of length 2 give true at the marketing check.
        return differs(mBasicData, pref.getPrevBasicData())
                || differs(mAppFilterData, pref.getPrevAppFilterData())
                || differs(mAppReferrerKeyData, pref.getPrevAppReferrerKeyData())
                || isNotEmpty(mMarketingData)
                || (mTrackingEnabled && (isNotEmpty(mAppStartData) || isNotEmpty(mSessionData)));
    }

    private static boolean differs(Object data, String prev) {
        // Null data never counts as changed; non-null data is compared by its string form. So data
        // {"a":1} against a saved value of null counts as changed.
        return data != null && !TextUtils.equals(data.toString(), prev);
    }

    private static boolean isNotEmpty(JSONArray array) {
        return array != null && array.length() > 0;
    }

    @Override
    public JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {
        try {
            JSONObject body = new JSONObject();
            // JSONObject.put with a null value adds no key, so any section that is null is left
            // out of the body.
            body.put("basic", mBasicData);
            body.put("appfilter", mAppFilterData);
            body.put("referrer", mAppReferrerKeyData);
            // App usage is added only when tracking is enabled, matching the change check.
            if (mTrackingEnabled) {
                body.put("appstart", mAppStartData);
                body.put("session", mSessionData);
            }
            body.put("marketing", mMarketingData);
            body.put("test", mTestData);
            return body;
        } catch (JSONException e) {
            // Any JSON failure is reported as invalid data instead of as a JSONException.
            throw new InternalException.InvalidDataException();
        }
    }

    @Override
    public String getServerUrl(Context context) {
        Uri baseUri = NetworkRequest.getBaseUrl(context);
        // Null when there is no base URL or no app id.
        if (baseUri == null || TextUtils.isEmpty(mAppId)) {
            return null;
        }
        Uri.Builder builder = baseUri.buildUpon().appendPath(mAppId).appendPath("clients");
        // Without an SMP id the path ends at clients; with id s1 and app a1 it becomes
        // base/a1/clients/s1.
        if (!TextUtils.isEmpty(mSmpId)) {
            builder.appendPath(mSmpId);
        }
        return builder.toString();
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }

    @Override
    public boolean isGzipEnabled() {
        return true;
    }
}

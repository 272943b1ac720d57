/*
 * Describes a request with no JSON body and no gzip. In user opt-in mode it targets the app's
 * users/uid path, and otherwise its clients/smpId path, with an optional deviceName query
 * parameter. clearSmpData sends it through NetworkManager before the local data is wiped.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;

import org.json.JSONObject;

class DeleteRequest extends NetworkJSonRequest {
    private final String mAppId;
    private final String mSmpId;
    private final String mUid;
    private final boolean mIsUserOptInMode;
    private final String mTestDeviceName;

    public DeleteRequest(String appId, String smpId, String uid, boolean isUserOptInMode, String testDeviceName) {
        mAppId = appId;
        mSmpId = smpId;
        mUid = uid;
        mIsUserOptInMode = isUserOptInMode;
        mTestDeviceName = testDeviceName;
    }

    @Override
    public JSONObject getJsonRequestBody() {
        return null;
    }

    @Override
    public int getRequestMethod() {
        return 3;
    }

    @Override
    public String getServerUrl(Context context) {
        final Uri baseUri = NetworkRequest.getBaseUrl(context);
        if (baseUri == null) {
            return null;
        }

        final Uri.Builder uriBuilder = baseUri.buildUpon();
        uriBuilder.appendPath(mAppId);
        if (mIsUserOptInMode) {
            uriBuilder.appendPath("users").appendPath(mUid);

        } else {
            uriBuilder.appendPath("clients").appendPath(mSmpId);
        }

        if (!TextUtils.isEmpty(mTestDeviceName)) {
            uriBuilder.appendQueryParameter("deviceName", mTestDeviceName);
        }

        return uriBuilder.toString();
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }
}

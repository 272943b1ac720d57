/*
 * Builds the HTTP request that posts a batch of stored acks. The JSON body holds the current push
 * type, the push token and one entry per ack. It goes to the base server URL extended by the app
 * id and "ack". Push type and token are read from PrefManager when the body is built, not at
 * construction.
 */
package com.samsung.android.sdk.smp.push.ack;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.database.entity.AckDataEntity;
import com.samsung.android.sdk.smp.common.exception.InternalException;
import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkRequest;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.SmpLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AckRequest extends NetworkJSonRequest {

    private static final String TAG = AckRequest.class.getSimpleName();

    private final Context mContext;
    private final String mAppId;
    /**
     * AckManager passes the same list it deletes after the response, so the body and the deletion
     * cover the same acks.
     */
    private final ArrayList<AckDataEntity> mAckList;

    public AckRequest(Context context, String appId, ArrayList<AckDataEntity> ackList) {
        mContext = context;
        mAppId = appId;
        mAckList = ackList;
    }

    /**
     * Maps one ack to "requestID" and "timestamp", adding errorCode and errorMsg only when
     * non-empty; a null request id becomes "". Example: an FCM mismatch ack yields errorCode
     * "EACK001" and errorMsg "fcm", while a matched one has neither.
     */
    private JSONObject convertAckDataToJson(AckDataEntity ackData) throws JSONException {
        JSONObject jsonAckData = new JSONObject();
        jsonAckData.put("requestID", ackData.getRequestId() != null ? ackData.getRequestId() : "");
        jsonAckData.put("timestamp", ackData.getTimestamp());

        if (!TextUtils.isEmpty(ackData.getErrorCode())) {
            jsonAckData.put("errorCode", ackData.getErrorCode());
        }
        if (!TextUtils.isEmpty(ackData.getErrorMsg())) {
            jsonAckData.put("errorMsg", ackData.getErrorMsg());
        }

        return jsonAckData;
    }

    /**
     * A null push type or token is sent as an empty string; a JSONException is logged and rethrown
     * as InvalidDataException.
     */
    @Override
    public JSONObject getJsonRequestBody() throws InternalException.InvalidDataException {

        PrefManager prefManager = PrefManager.getInstance(mContext);
        String pushToken = prefManager.getPushToken();
        String pushType = prefManager.getPushType();

        JSONObject body = new JSONObject();
        try {
            body.put("ptype", pushType == null ? "" : pushType);
            body.put("pushtoken", pushToken == null ? "" : pushToken);

            JSONArray jsonDataArray = new JSONArray();
            for (AckDataEntity ackData : mAckList) {
                jsonDataArray.put(convertAckDataToJson(ackData));
            }
            body.put("data", jsonDataArray);

        } catch (JSONException e) {
            SmpLog.e(TAG, e.toString());
            throw  new InternalException.InvalidDataException();
        }

        return body;
    }

    /**
     * Null when no base URL is available, otherwise the base URL followed by the app id and "ack".
     */
    @Override
    public String getServerUrl(Context context) {
        Uri baseUri = NetworkRequest.getBaseUrl(context);
        if (baseUri == null) {
            return null;
        }

        return baseUri.buildUpon().appendPath(mAppId).appendPath("ack").toString();
    }

    @Override
    public boolean isGzipEnabled() {
        return false;
    }

    @Override
    public int getRequestMethod() {
        return 1;
    }
}

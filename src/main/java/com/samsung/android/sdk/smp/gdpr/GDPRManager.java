/*
 * Carries out data-protection requests sent to the device. handleGDPRMessage takes the request id
 * from a message's userdata and queues a GDPR task that carries it in a Bundle. requestGDPR with
 * GET fetches the request from the server, and onGetGDPRSuccess applies it: UNSUBSCRIBE stores
 * opt-in state through PrefManager and RECTIFICATION replaces the app filter. It then calls
 * requestGDPR again with POST to report the request done. A request the server already marks
 * COMPLETED is left alone, and failures at any step are only logged, with no retry here.
 */
package com.samsung.android.sdk.smp.gdpr;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.smp.SmpAppFilter;
import com.samsung.android.sdk.smp.common.network.NetworkJSonRequest;
import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.preference.InitOptionsHolder;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.task.STask;
import com.samsung.android.sdk.smp.task.STaskDispatcher;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDPRManager {
    private static final String TAG = GDPRManager.class.getSimpleName();

    private static final String GDPR_REQUEST_TYPE = "gdprRequestType";
    private static final String TYPE_UNSUBSCRIBE = "UNSUBSCRIBE";
    private static final String OPTIN = "optin";
    private static final String OPTIN_TIME = "optinsts";

    private static final String TYPE_RECTIFICATION = "RECTIFICATION";
    private static final String MODIFIED_FILTER = "modifiedFilter";

    private static final String STATUS = "status";
    private static final String STATUS_COMPLETED = "COMPLETED";

    /**
     * Public because the same key names the id inside the message's userdata object and inside the
     * task Bundle built from it.
     */
    public static final String GDPR_REQUEST_ID = "requestId";
    private static final String USERDATA = "userdata";

    public enum GDPRRequestType {
        POST,
        GET
    }

    /**
     * messageObj must hold a userdata object with a string requestId. If either is missing, the
     * JSONException is logged and no task is dispatched.
     */
    public static void handleGDPRMessage(Context context, JSONObject messageObj) {
        try {
            JSONObject userData = messageObj.getJSONObject(USERDATA);
            String gdprRequestId = userData.getString(GDPR_REQUEST_ID);

            Bundle bundle = new Bundle();
            bundle.putString(GDPR_REQUEST_ID, gdprRequestId);
            STaskDispatcher.dispatchOnService(context, new STask(STask.CommonAction.GDPR, bundle));
        } catch (JSONException e) {
            SmpLog.e(TAG, "Fail to handle GDPR:invalid message. " + e.toString());
        }
    }

    /**
     * Only a GET response is passed on to onGetGDPRSuccess. A POST success ends the exchange, so
     * the GET-then-POST chain goes one level deep at most. A null request (missing app or SMP id)
     * or a failed network result is logged and dropped.
     */
    public static void requestGDPR(Context context, String requestId, GDPRRequestType type) {
        SmpLog.i(TAG, "request:" + type.name() + " GDPR");
        NetworkJSonRequest request = createGDPRRequest(context, requestId, type);
        if(request == null) {
            SmpLog.e(TAG, "Fail to handle GDPR request. create request failed");
            return;
        }

        NetworkResult result = NetworkManager.request(context, request, 60);
        if(result.isSuccess()) {
            SmpLog.i(TAG, "GDPR request success");

            if(GDPRRequestType.GET.equals(type)) {
                onGetGDPRSuccess(context, requestId, result.getResponseMsg());
            }
        } else {
            SmpLog.e(TAG, "Fail to handle GDPR request. error code:" + result.getResponseCode() + ", error msg:" + result.getResponseMsg());
        }
    }

    /**
     * Returns null when the app id or the SMP id is empty, so nothing is sent without them. The
     * uid is passed through as stored, even when it is empty.
     */
    private static NetworkJSonRequest createGDPRRequest(Context context, String requestId, GDPRRequestType type) {
        String appId = InitOptionsHolder.getInstance().getAppId(context);
        if(TextUtils.isEmpty(appId)) {
            SmpLog.e(TAG, "Fail to handle GDPR request:appid null");
            return null;
        }

        PrefManager pref = PrefManager.getInstance(context);
        String smpId = pref.getSmpID();
        if(TextUtils.isEmpty(smpId)) {
            SmpLog.e(TAG, "Fail to handle GDPR request:smpid null");
            return null;
        }
        String uid = pref.getUID();

        NetworkJSonRequest request;
        if(GDPRRequestType.GET.equals(type)) {
            request = new GetGDPRRequest(appId, requestId, smpId, uid);
        } else {
            request = new PostGDPRRequest(appId, requestId, smpId, uid);
        }
        return request;
    }

    /**
     * The reply must carry status and gdprRequestType. With any status other than COMPLETED and
     * type UNSUBSCRIBE, opt-in state is applied and then completion is posted. An unrecognised
     * type sets isSuccess to false, so nothing is posted.
     */
    private static void onGetGDPRSuccess(Context context, String requestId, String responseBody) {
        try {
            JSONObject resultObj = new JSONObject(responseBody);
            String status = resultObj.getString(STATUS);
            if(STATUS_COMPLETED.equals(status)) {
                SmpLog.w(TAG, "Stop GDPR request. status:" + status);
                return;
            }

            String requestType = resultObj.getString(GDPR_REQUEST_TYPE);
            // Starts true because unsubscribe reports failure only by throwing, and the throw
            // skips the POST through the catch below.
            boolean isSuccess = true;
            switch(requestType) {
                case TYPE_UNSUBSCRIBE:
                    unsubscribe(context, resultObj);
                    break;
                case TYPE_RECTIFICATION:
                    isSuccess = rectification(context, resultObj);
                    break;
                default:
                    isSuccess = false;
                    break;
            }
            if(isSuccess) {
                requestGDPR(context, requestId, GDPRRequestType.POST);
            }
        } catch (JSONException e) {
            SmpLog.e(TAG, "Fail to get GDPR request. " + e.toString());
        }
    }

    /**
     * Both optin and optinsts must be present. If either is missing or mistyped, the method throws
     * before any preference is written, so the two values are never stored half-updated.
     */
    private static void unsubscribe(Context context, JSONObject result) throws JSONException {
        boolean optin = result.getBoolean(OPTIN);
        long optinTime = result.getLong(OPTIN_TIME);

        PrefManager sp = PrefManager.getInstance(context);
        sp.setOptIn(optin);
        sp.setOptInTime(optinTime);
        SmpLog.hi(TAG, "Apply the GDPR. optin:" + optin + ", time:" + optinTime);
    }

    /**
     * Each array element contributes only the first key its iterator returns, with that key's
     * value as text. An element with no keys is skipped, and a later duplicate key overwrites an
     * earlier one: [{"a":"1"},{},{"a":"2"}] yields {a=2}. An error from SmpAppFilter.set returns
     * false so no completion is posted, while JSON errors propagate to the caller's catch.
     */
    private static boolean rectification(Context context, JSONObject resultObj) throws JSONException {
        HashMap<String, String> filter = new HashMap<>();
        JSONArray array = new JSONArray(resultObj.getString(MODIFIED_FILTER));
        for(int i=0; i<array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            Iterator it = obj.keys();
            if(it.hasNext()) {
                String key = (String)it.next();
                String value = obj.getString(key);
                filter.put(key, value);
            }
        }

        try {
            SmpAppFilter.set(context, filter);
            return true;
        } catch (Exception e) {
            SepVersionLogger.i(e, new StringBuilder("rectification error. "), TAG);
            return false;
        }
    }
}

/*
 * Runs the first clients upload of SMP initialization and reports the outcome to the app by
 * broadcast. beforeRequest makes sure an SMP ID exists, issuing a SmpIdRequest when needed and
 * storing the returned ids both in PrefManager and in the handler. afterSuccess then records the
 * first upload time, handles the response and broadcasts init success. Every failure path,
 * including each false return of beforeRequest, broadcasts an init failure carrying an SMP_ code.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.BroadcastUtil;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.spsclient.SpsUtil;

import org.json.JSONObject;

class ClientsInitialHandler extends ClientsRequestHandler {
    private static final String TAG = ClientsInitialHandler.class.getSimpleName();
    private static final String RESPONSE_SMPID = "smpid";
    private static final String RESPONSE_DEVICEID = "deviceid";

    public ClientsInitialHandler(Context context) {
        super(context);
    }

    /**
     * Parses the ID response; returns true only when every required id was stored, and broadcasts
     * exactly one init failure before any false return.
     */
    private boolean handleSmpIdSuccessResponse(String responseMsg) {
        try {
            JSONObject jsonObject = new JSONObject(responseMsg);

            // If the current device supports Samsung push service,
            // we should set the device id from server response.
            // If the setting process is failed, we should report an error to the application.
            if (DeviceInfoUtil.isSamsungPushService(getContext())) {
                // getString throws when deviceid is missing, which lands in the catch as SMP_0502;
                // the empty check covers a value that is present but empty.
                String deviceId = jsonObject.getString(RESPONSE_DEVICEID);
                if (TextUtils.isEmpty(deviceId)) {
                    SmpLog.e(TAG, "invalid server response. sps deviceid null");
                    BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0502",
                            "Invalid server response");
                    return false;
                }

                // The device id is applied before smpid is read, so a failure here stops before
                // any smp id is stored.
                boolean ret = SpsUtil.setDeviceIdAppFilter(getContext(), deviceId);
                if (!ret) {
                    SmpLog.e(TAG, "fail to set sps deviceid");
                    BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0401",
                            "Internal error");
                    return false;
                }
            }

            String smpId = jsonObject.getString(RESPONSE_SMPID);
            if (TextUtils.isEmpty(smpId)) {
                SmpLog.e(TAG, "invalid server response. smpid is null");
                BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0502",
                        "Invalid server response");
                return false;
            }
            // store received smpId and update the handler's smp id
            getPrefManager().setSmpID(smpId);
            updateSmpId(smpId);

            // webid is optional: optString gives an empty string when it is missing, and the
            // stored web id is then left unchanged.
            String webId = jsonObject.optString("webid");
            if (!TextUtils.isEmpty(webId)) {
                getPrefManager().setWebId(webId);
            }
        } catch (Exception e) {
            SmpLog.i(TAG, "invalid server response. " + e);
            BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0502",
                    "Invalid server response");
            return false;
        }

        return true;
    }

    /**
     * Keeps the first value ever stored: once a positive time is saved, later responses are not
     * parsed for it.
     */
    private boolean setFirstUploadTime(String responseMsg) {
        if (getPrefManager().getSmpFirstUploadTime() > 0) {
            SmpLog.i(TAG, "already have first upload time. skip setting firstUploadTime");
            return true;
        }

        long firstUploadTime;
        try {
            JSONObject jsonObject = new JSONObject(responseMsg);
            // A missing or non-numeric initsts throws and returns false, which makes afterSuccess
            // broadcast SMP_0502 and skip the rest.
            firstUploadTime = jsonObject.getLong("initsts");
            getPrefManager().setSmpFristUploadTime(firstUploadTime);
        } catch (Exception e) {
            SmpLog.i(TAG, "invalid server response. " + e);
            return false;
        }

        return true;
    }

    @Override
    public boolean beforeRequest() {
        String appId = getAppId();
        if (TextUtils.isEmpty(appId)) {
            SmpLog.e(TAG, "request fail. appid null");
            BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0401",
                    "Internal error");
            return false;
        }

        // SPS devices skip the request only once the stored random-id flag is set, even if an smp
        // id is already stored, while other devices skip as soon as any smp id exists.
        boolean isSpsEnabled = DeviceInfoUtil.isSamsungPushService(getContext());
        String smpId = getSmpId();
        if (isSpsEnabled) {
            // skip if a random smp id was already generated
            if (PrefManager.getInstance(getContext()).isRandomSmpIdGenerated()) {
                SmpLog.i(TAG, "already have random smpid. skip generation");
                return true;
            }
        } else {
            // Already have smpid then just return true (No further processing required)
            if (!TextUtils.isEmpty(smpId)) {
                SmpLog.i(TAG, "already have smpid. skip generation");
                return true;
            }
        }

        String seed = null;
        // Only SPS devices send a seed; others send null, and an SPS device without a seed fails
        // with SMP_0102 before any network call.
        if (isSpsEnabled) {
            seed = SpsUtil.getSeedFromSps(getContext());
            if (TextUtils.isEmpty(seed)) {
                SmpLog.e(TAG, "request fail. seed null");
                BroadcastUtil.broadcastSmpInitFail(getContext(),
                        "SMP_0102", "Fail to create smp id. Device Id is not available");
                return false;
            }
        }

        SmpIdRequest request = new SmpIdRequest(
                appId, seed, null /* there is no smpid at this moment */);
        // The result is awaited here; a failed result is mapped to a broadcast code by afterError
        // below.
        NetworkResult result = NetworkManager.request(getContext(), request, 30);
        if (result.isSuccess()) {
            return handleSmpIdSuccessResponse(result.getResponseMsg());
        } else {
            afterError(result.getResponseCode(), result.getResponseMsg());
            return false;
        }
    }

    @Override
    public void afterSuccess(ClientsRequest uploadRequest, String responseMsg) {
        // The first upload time is checked before anything else, so a bad response is neither
        // handled nor used to adjust data.
        if (!setFirstUploadTime(responseMsg)) {
            BroadcastUtil.broadcastSmpInitFail(getContext(), "SMP_0502",
                    "Invalid server response");
            return;
        }

        handleResponse(responseMsg);
        adjustDataAfterUploadDone(uploadRequest);
        BroadcastUtil.broadcastSmpInitSuccess(getContext(), true);
    }

    @Override
    public void afterError(int errorCode, String errorMsg) {
        // The base class handling runs first; the code below only picks the broadcast code.
        super.afterError(errorCode, errorMsg);

        String responseCode;
        String responseMsg;

        // Codes below 1000 are reported as server errors, so a 503 with message m is broadcast as
        // SMP_0501 "Internal server error - 503:m"; codes from 1000 up get fixed messages, and
        // unlisted ones fall to SMP_0401.
        if (errorCode < 1000) {
            responseCode = "SMP_0501";
            responseMsg = "Internal server error" + " - " + errorCode + ":" + errorMsg;
        } else if (errorCode == 1002
                || errorCode == 1003
                || errorCode == 1010) {
            responseCode = "SMP_0301";
            responseMsg = "Network is not available";
        } else if (errorCode == 1015) {
            responseCode = "SMP_0502";
            responseMsg = "Invalid server response";
        } else {
            responseCode = "SMP_0401";
            responseMsg = "Internal error";
        }

        BroadcastUtil.broadcastSmpInitFail(getContext(), responseCode, responseMsg);
    }

    @Override
    public void afterBuildRequestError(String errorCode, String errorMessage) {
        super.afterBuildRequestError(errorCode, errorMessage);
        // The build error code string is broadcast unchanged as the failure code.
        BroadcastUtil.broadcastSmpInitFail(getContext(), errorCode, errorMessage);
    }
}

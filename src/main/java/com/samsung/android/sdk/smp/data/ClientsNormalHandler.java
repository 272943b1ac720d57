/*
 * Runs regular clients uploads after initialization: beforeRequest only ensures a web id is
 * stored, reusing SmpIdRequest with the existing smp id, and afterSuccess handles the response and
 * adjusts uploaded data. Failures, including a malformed web id response, go through afterError,
 * which raises a persisted fail count and may schedule a retry alarm from it. A 4xx status is
 * counted but never retried.
 */
package com.samsung.android.sdk.smp.data;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.Constants;
import com.samsung.android.sdk.smp.common.network.NetworkManager;
import com.samsung.android.sdk.smp.common.network.NetworkResult;
import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.marketing.FeedbackManager;
import com.samsung.android.sdk.smp.spsclient.SpsUtil;

import org.json.JSONObject;

class ClientsNormalHandler extends ClientsRequestHandler {
    private static final String TAG = ClientsNormalHandler.class.getSimpleName();

    /**
     * A response without webid still succeeds; only a body that is not JSON is an error, reported
     * as code 1015 so it is counted and may be retried like other failures.
     */
    private boolean handleWebIdSuccessResponse(String responseMsg) {
        String webId;
        try {
            JSONObject jsonObject = new JSONObject(responseMsg);
            webId = jsonObject.optString("webid");
            if (!TextUtils.isEmpty(webId)) {
                getPrefManager().setWebId(webId);
            }
        } catch (Exception e) {
            SmpLog.i(TAG, "invalid server response. " + e);
            afterError(1015, "server response error");
            return false;
        }

        return true;
    }

    public ClientsNormalHandler(Context context) {
        super(context);
    }

    @Override
    public boolean beforeRequest() {
        // check the webid is required
        PrefManager prefManager = getPrefManager();
        String webId = prefManager.getWebId();
        // With a web id already stored, beforeRequest returns true without any network call.
        if (!TextUtils.isEmpty(webId)) {
            return true;
        }

        SmpLog.i(TAG, "webid is empty. request to issue");
        String appId = getAppId();
        String smpId = getSmpId();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(smpId)) {
            // 1008 lies outside 400-499, so this local failure is counted and may trigger a retry
            // alarm.
            afterError(1008, "webid request fail. appid/smpid is empty");
            return false;
        }

        String seed = null;
        if (DeviceInfoUtil.isSamsungPushService(getContext())) {
            seed = SpsUtil.getSeedFromSps(getContext());
            if (TextUtils.isEmpty(seed)) {
                afterError(1008, "webid request fail. sps seed is empty");
                return false;
            }
        }

        SmpIdRequest request = new SmpIdRequest(appId, seed, smpId);
        NetworkResult result = NetworkManager.request(getContext(), request, 30);
        if (result.isSuccess()) {
            return handleWebIdSuccessResponse(result.getResponseMsg());
        } else {
            afterError(result.getResponseCode(), result.getResponseMsg());
            return false;
        }
    }

    @Override
    public void afterSuccess(ClientsRequest uploadRequest, String responseMsg) {
        handleResponse(responseMsg);
        adjustDataAfterUploadDone(uploadRequest);
    }

    private int increaseFailCount() {
        PrefManager pref = getPrefManager();
        int failCount = pref.getUploadFailCount();
        // Pre-increment stores and returns the new count, so the first failure yields 1.
        pref.setUploadFailCount(++failCount);
        return failCount;
    }

    private void retryUploadClients(int failCount) {
        if (FeedbackManager.hasFeedbacksToSend(getContext())) {
            // retry delay [1h ~ 7h]
            long delay = ((failCount - 1) % 7 + 1) * Constants.HOURMILLIS;
            DataManager.setUploadClientsAlarm(getContext(), System.currentTimeMillis() + delay);
        } else {
            // Without pending feedback only the first three failures schedule a retry; from the
            // fourth on no alarm is set here.
            if (failCount <= 3) {
                DataManager.setUploadClientsAlarm(getContext(), System.currentTimeMillis() + Constants.UPLOAD_RETRY_DELAY_MILLIS);
            }
        }
    }

    @Override
    public void afterError(int errorCode, String errorMsg) {
        super.afterError(errorCode, errorMsg);
        SmpLog.w(TAG, "response code : " + errorCode + ", msg : " + errorMsg);

        int failCount = increaseFailCount();
        // The count is raised before this check, so 4xx failures still lengthen the delay of later
        // retries.
        if (errorCode >= 400 && errorCode < 500) {
            return;
        }

        retryUploadClients(failCount);
    }

    @Override
    public void afterBuildRequestError(String errorCode, String errorMessage) {
        super.afterBuildRequestError(errorCode, errorMessage);

        // Build errors carry no status code, so they always go to the retry logic.
        int failCount = increaseFailCount();
        retryUploadClients(failCount);
    }
}

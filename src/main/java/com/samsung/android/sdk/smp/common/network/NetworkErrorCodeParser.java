package com.samsung.android.sdk.smp.common.network;

import android.os.Bundle;

import com.samsung.android.sdk.smp.SmpResult;

import org.json.JSONObject;

/**
 * Turns a failed request into the result the app is given: the server's own error code and
 * message when its answer carries them, else a network or server error by the status.
 */
public class NetworkErrorCodeParser {

    public static SmpResult parseErrorToSmpResult(int responseCode, String responseMsg) {
        Bundle resultData = new Bundle();
        String code = null;
        String message = null;
        try {
            JSONObject json = new JSONObject(responseMsg);
            code = json.optString("errorCode", null);
            message = json.optString("errorMsg", null);
        } catch (Exception e) {
            // not a server error answer
        }
        if (code == null) {
            if (responseCode > 1000) {
                code = "SMP_0501";
                message = "Network error";
            } else {
                code = "SMP_0502";
                message = "Server error " + responseCode;
            }
        }
        resultData.putString("error_code", code);
        resultData.putString("error_message", message);
        return new SmpResult(false, resultData);
    }
}

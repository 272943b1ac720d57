package com.samsung.android.sdk.smp.common.network;

import android.os.Bundle;

import com.samsung.android.sdk.smp.SmpResult;

import org.json.JSONObject;

/**
 * Turns a failed request into the result the app is given: the server's own error code and
 * message when its answer carries them, else by the status as init failures are reported
 * (ClientsInitialHandler): an HTTP status is a server error, 1002, 1003 and 1010 mean no network,
 * 1015 an answer that could not be read, anything else an internal error.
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
            if (responseCode < 1000) {
                code = "SMP_0501";
                message = "Internal server error - " + responseCode + ":" + responseMsg;
            } else if (responseCode == 1002 || responseCode == 1003 || responseCode == 1010) {
                code = "SMP_0301";
                message = "Network is not available";
            } else if (responseCode == 1015) {
                code = "SMP_0502";
                message = "Invalid server response";
            } else {
                code = "SMP_0401";
                message = "Internal error";
            }
        }
        resultData.putString("error_code", code);
        resultData.putString("error_message", message);
        return new SmpResult(false, resultData);
    }
}

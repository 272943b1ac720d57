/*
 * Abstract base for HTTP get, post and put, each taking a URL, header map, query params and body
 * and returning an SCloudHttpResponse. Static helpers classify a status code and read rcode from a
 * JSON body.
 */
package com.samsung.android.support.senl.nt.coedit.control.networkutils;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequestUtil {
    private static final String TAG = "HttpRequestUtil";

    public static boolean isFailedResponse(int responseCode) {
        // Only codes 200 through 399 count as success, so 302 passes while 199 and 404 fail.
        return responseCode < 200 || responseCode >= 400;
    }

    public static int parseRCode(String responseData) {
        // Stays 0 when the body is empty, unparsable or lacks rcode, since optInt yields 0 for a
        // missing key, so callers cannot tell these cases from a real rcode of 0.
        int rcode = 0;
        if (!TextUtils.isEmpty(responseData)) {
            try {
                JSONObject jObj = new JSONObject(responseData);
                rcode = jObj.optInt("rcode");
            } catch (JSONException e) {
                CoeditLogger.e(TAG, "parseRCode Fail " + e.getMessage());
            }
        } else {
            CoeditLogger.e(TAG, "parseRCode Fail : jsonString is empty!");
        }
        return rcode;
    }

    public abstract SCloudHttpResponse get(String urlString, Map<String, String> header,
        Map<String, String> params, String body)
        throws UnsupportedEncodingException;

    public abstract SCloudHttpResponse post(String urlString, Map<String, String> header,
        Map<String, String> params, String body)
        throws UnsupportedEncodingException;

    public abstract SCloudHttpResponse put(String urlString, Map<String, String> header,
        Map<String, String> params, String body)
        throws UnsupportedEncodingException;
}

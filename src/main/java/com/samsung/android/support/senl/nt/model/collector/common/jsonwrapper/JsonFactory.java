/*
 * Thin wrappers that build org.json objects, either empty or parsed from a string; parsing throws
 * JSONException on malformed text.
 */
package com.samsung.android.support.senl.nt.model.collector.common.jsonwrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFactory {

    public static JSONObject createJsonObject(String jsonStr) throws JSONException {
        return new JSONObject(jsonStr);
    }

    public static JSONObject createJsonObject() {
        return new JSONObject();
    }
}

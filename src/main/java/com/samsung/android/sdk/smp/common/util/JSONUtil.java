package com.samsung.android.sdk.smp.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JSONUtil {

    /** A JSON object with the map's entries; null for a null map. */
    public static JSONObject getJSONObjectFromMap(Map<String, String> map) throws JSONException {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}

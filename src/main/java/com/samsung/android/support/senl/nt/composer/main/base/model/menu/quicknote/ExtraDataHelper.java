/*
 * Describes an intent as JSON and rebuilds its extras from that JSON. createJson writes the
 * action, the URI and an optional MIME type under fixed keys, and putDeviceId adds a device id.
 * ExtraPutter stores each typed extra as a two-element array [type, value]. setExtraToIntent walks
 * the object, skips the fixed keys and copies each typed pair into an Intent. Writer and reader
 * share the EXTRA_TYPE codes and KEY names, so a change to either side must be matched on the
 * other.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.quicknote;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraDataHelper {

    /**
     * Type codes are stored as the first array element and chosen by the switch in
     * setExtraToIntent; an unknown code is silently dropped there.
     */
    public static final int EXTRA_TYPE_BOOL    = 2;
    public static final int EXTRA_TYPE_STRING  = 1;
    public static final int EXTRA_TYPE_LONG    = 3;
    public static final int EXTRA_TYPE_INT     = 0;

    public static final String KEY_MIME_TYPE = "key_mimeType";
    public static final String KEY_URI       = "key_uri";
    public static final String KEY_ACTION    = "key_action";
    public static final String KEY_DEVICE_ID = "key_device_id";

    public void createJson(@NonNull JSONObject obj, String action, String uri, @Nullable String mimeType) throws JSONException {
        obj.put(KEY_ACTION, action);
        obj.put(KEY_URI, uri);
        // A null or empty MIME type leaves the key absent instead of storing an empty string.
        if (!TextUtils.isEmpty(mimeType)) {
            obj.put(KEY_MIME_TYPE, mimeType);
        }
    }

    public void putDeviceId(@NonNull JSONObject obj, String deviceId) throws JSONException {
        if (!TextUtils.isEmpty(deviceId)) {
            obj.put(KEY_DEVICE_ID, deviceId);
        }
    }

    // extras are stored as {"key":[type,value], ...}
    public void setExtraToIntent(Intent intent, JSONObject jsonObject) {
        // extra info
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The fixed keys hold plain strings, not [type, value] arrays, so they must be skipped
            // before the JSONArray cast below.
            if (key.equals(KEY_ACTION) ||
                    key.equals(KEY_URI) ||
                    key.equals(KEY_MIME_TYPE) ||
                    key.equals(KEY_DEVICE_ID)) {
                continue;
            }

            // Every non-fixed key must hold a JSONArray; any other value type makes this cast
            // throw ClassCastException.
            JSONArray jsonArray = (JSONArray) jsonObject.opt(key);
            if (jsonArray == null) {
                continue;
            }

            // optInt returns 0 when the element is missing or not numeric, and 0 is
            // EXTRA_TYPE_INT. For example, ["x"] is read as type 0 and puts the int 0 under its
            // key.
            int type = jsonArray.optInt(0);
            switch (type) {
                case EXTRA_TYPE_BOOL:
                    intent.putExtra(key, jsonArray.optBoolean(1));
                    break;
                case EXTRA_TYPE_STRING:
                    intent.putExtra(key, jsonArray.optString(1));
                    break;
                case EXTRA_TYPE_LONG:
                    intent.putExtra(key, jsonArray.optLong(1));
                    break;
                case EXTRA_TYPE_INT:
                    intent.putExtra(key, jsonArray.optInt(1));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One putter writes one type code, and T should match it. For example,
     * ExtraPutter<Boolean>(EXTRA_TYPE_BOOL) given ("flag", true) writes "flag":[2,true].
     */
    public static class ExtraPutter<T> {
        private final int mType;

        public ExtraPutter(int type) {
            mType = type;
        }

        public void put(JSONObject jsonObject, List<Pair<String, T>> pairs) throws JSONException {
            for (Pair<String, T> pair : pairs) {
                put(jsonObject, pair);
            }
        }

        public void put(JSONObject jsonObject, Pair<String, T> pair) throws JSONException {
            JSONArray array = new JSONArray();
            array.put(mType).put(pair.second);
            // JSONObject.put replaces any earlier value, so for a duplicate key the last pair
            // wins.
            jsonObject.put(pair.first, array);
        }
    }
}

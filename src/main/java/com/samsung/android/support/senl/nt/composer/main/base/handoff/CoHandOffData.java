/*
 * Wraps a JSONObject as a typed key-value store for handoff state. Every parse, read and write
 * catches JSONException, logs its message and carries on, so callers never see that exception.
 * Unparsable input gives an empty object, and missing or mismatched reads return null or the given
 * default. getJsonObject hands out the live object, so changes made through it also change this
 * wrapper.
 */
package com.samsung.android.support.senl.nt.composer.main.base.handoff;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CoHandOffData {
    private static final String TAG = Logger.createTag("CoHandOffData");
    private JSONObject mJsonObject;

    public CoHandOffData() {
        mJsonObject = new JSONObject();
    }

    public CoHandOffData(String jsonString) {
        try {
            // Text that is not a valid JSON object falls back to an empty object, so later reads
            // return their defaults or null.
            mJsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
            mJsonObject = new JSONObject();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            // JSONObject also accepts the strings "true" and "false" here; a missing key or any
            // other value returns defaultValue.
            return mJsonObject.getBoolean(key);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Returns a boxed Double so that a missing or non-numeric value shows as null; numeric strings
     * such as "1.5" are converted by JSONObject.
     */
    public Double getDouble(String key) {
        try {
            return mJsonObject.getDouble(key);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * JSONObject truncates fractional numbers, so a stored 2.9 reads back as 2.
     */
    public Integer getInt(String key) {
        try {
            return mJsonObject.getInt(key);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
        return null;
    }

    public JSONObject getJsonObject() {
        return mJsonObject;
    }

    /**
     * Converts like getInt, truncating fractions; null when the key is missing or the value is not
     * numeric.
     */
    public Long getLong(String key) {
        try {
            return mJsonObject.getLong(key);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Non-string values come back as text, so a stored 5 returns "5"; a missing key returns null.
     */
    public String getString(String key) {
        try {
            return mJsonObject.getString(key);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
        return null;
    }

    public void putBoolean(String key, boolean value) {
        try {
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
    }

    /**
     * JSONObject rejects NaN and infinite values, so they are logged and not stored.
     */
    public void putDouble(String key, double value) {
        try {
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
    }

    public void putInt(String key, int value) {
        try {
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
    }

    public void putLong(String key, long value) {
        try {
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
    }

    /**
     * A null value removes the key, as JSONObject.put does with null.
     */
    public void putString(String key, String value) {
        try {
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            LoggerBase.e(TAG, e.getMessage());
        }
    }
}

/*
 * Stores recognized handwriting as a JSON array of one-entry objects, each mapping a piece of text
 * to an int color, in the order they were added. putContentInfo appends entries, getContentsInfo
 * exposes the array for serialization, and getContentStr and toString join the text keys into one
 * string.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.presenter.somrecognize.model;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizeTextInfo {
    private static final String TAG = "RecognizeTextInfo";

    /**
     * Starts as an empty array, so a failed parse in the constructor still leaves a usable value.
     */
    private JSONArray contentsInfo = new JSONArray();

    public RecognizeTextInfo(String contentsInfo) {
        try {
            this.contentsInfo = new JSONArray(contentsInfo);
        } catch (JSONException e) {
            //no-op
        }
    }

    /**
     * Appends the first key of each element in array order. If an element is not a JSON object,
     * the loop stops, the error is logged and the text gathered so far is returned.
     */
    public SpannableStringBuilder getContentStr() {
        if (contentsInfo == null) {
            return new SpannableStringBuilder();
        }

        int count = contentsInfo.length();
        SpannableStringBuilder str = new SpannableStringBuilder();
        try {
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = contentsInfo.getJSONObject(i);
                str.append(jsonObject.keys().next());
            }
        } catch (JSONException e) {
            MainLogger.e(TAG, "getContentStr, JSONException: " + e.getMessage());
        }

        return str;
    }

    public JSONArray getContentsInfo() {
        return contentsInfo;
    }

    /**
     * Each call adds a new object even when the key repeats, so duplicates keep their order. If
     * put throws, nothing is appended.
     */
    public void putContentInfo(String key, int value) {
        if (contentsInfo == null) {
            contentsInfo = new JSONArray();
        }

        try {
            JSONObject json = new JSONObject();
            json.put(key, value);
            contentsInfo.put(json);
        } catch (JSONException e) {
            MainLogger.e(TAG, "putContentInfo, JSONException: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public String toString() {
        return getContentStr().toString();
    }
}

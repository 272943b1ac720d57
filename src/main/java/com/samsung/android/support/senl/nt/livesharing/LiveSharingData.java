/*
 * Holds shared live-sharing state as a JSON object and converts it to and from UTF-8 byte arrays.
 * A new instance starts with only the version key. One built from bytes or a CoDoingState parses
 * them; on bad input it falls back to an empty object with no version, so getVersion then returns
 * INVALID_VERSION. The getters return an empty string for a missing key.
 */
package com.samsung.android.support.senl.nt.livesharing;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.livesharing.CoDoingState;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Shared state kept as an org.json object with a version key,
 * converted to byte[] for the live-sharing library.
 */
public class LiveSharingData {
    public static final int VERSION = 1;
    public static final int INVALID_VERSION = -1;
    private static final String TAG = "LS$LiveSharingData";
    private static final String KEY_VERSION = "LSKeyVer";
    private static final String KEY_HOST_NAME = "host_name";
    private static final String KEY_NOTE_LINK = "note_link";

    /**
     * Never null after construction, because every constructor assigns it, with an empty object as
     * the fallback on a parse failure.
     */
    private JSONObject mJSONObject;

    public LiveSharingData() {
        mJSONObject = new JSONObject();
        try {
            mJSONObject.put(KEY_VERSION, VERSION);
        } catch (JSONException e) {
            Log.e(TAG, "fail to put version: " + e.getMessage());
        }
    }

    public LiveSharingData(CoDoingState coDoingState) {
        // Delegates to the byte-array constructor with the state bytes.
        this(coDoingState.state());
    }

    public LiveSharingData(byte[] data) {
        try {
            // Input that does not parse as a JSON object leaves an empty object without the
            // version key.
            mJSONObject = new JSONObject(new String(data));
        } catch (JSONException e) {
            Log.e(TAG, "create error# " + e.getMessage());
            mJSONObject = new JSONObject();
        }
    }

    /**
     * Adds the keys of the given shared data that this data does not have yet.
     * Differing values for existing keys are only logged.
     *
     * @param shareState shared data
     */
    public void combine(LiveSharingData shareState) {
        JSONObject shareJObj = shareState.getJSONObject();
        try {
            Iterator<String> iterator = shareJObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // For example, this {LSKeyVer:1, host_name:"A"} combined with {host_name:"B",
                // note_link:"x"} becomes {LSKeyVer:1, host_name:"A", note_link:"x"}, and the
                // host_name difference is logged.
                if (mJSONObject.has(key)) {
                    Object curObj = mJSONObject.get(key);
                    Object newObj = shareJObj.get(key);
                    if (!curObj.equals(newObj)) {
                        Log.i(TAG, "combine# conflict " + curObj + " " + newObj);
                    }
                } else {
                    mJSONObject.put(key, shareJObj.get(key));
                }
            }
        } catch (JSONException e) {
            // An exception stops the merge partway through; keys added before it are kept.
            Log.e(TAG, "combine# " + e.getMessage(), e);
        }
    }

    public byte[] convertBytes() {
        return mJSONObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    public CoDoingState getCoDoingState() {
        // Carries the same bytes as convertBytes, wrapped for the live-sharing library.
        return CoDoingState.builder()
                .setState(mJSONObject.toString().getBytes(StandardCharsets.UTF_8))
                .build();
    }

    public String getHostName() {
        try {
            // A missing key throws a JSONException, which is caught, so callers get an empty
            // string instead of an exception.
            return mJSONObject.getString(KEY_HOST_NAME);
        } catch (JSONException e) {
            Log.e(TAG, "getNoteLink: " + e.getMessage());
            return "";
        }
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public String getNoteLink() {
        try {
            return mJSONObject.getString(KEY_NOTE_LINK);
        } catch (JSONException e) {
            Log.e(TAG, "getNoteLink: " + e.getMessage());
            return "";
        }
    }

    public int getVersion() {
        try {
            // A missing or non-numeric version throws, and the caught exception maps to
            // INVALID_VERSION.
            return mJSONObject.getInt(KEY_VERSION);
        } catch (JSONException e) {
            Log.e(TAG, "getVersion# " + e.getMessage());
            return INVALID_VERSION;
        }
    }

    /**
     * Measured on the encoded UTF-8 bytes, so a multi-byte character counts more than once. The
     * check is strictly less-than: 1023 bytes passes and 1024 fails.
     */
    public boolean isValidSize() {
        // Maximum data size is 1024 bytes
        return convertBytes().length < 1024;
    }

    public void setHostName(String hostName) {
        try {
            // Overwrites any existing host name; in org.json, putting a null value removes the key
            // instead.
            mJSONObject.put(KEY_HOST_NAME, hostName);
        } catch (JSONException e) {
            Log.e(TAG, "setNoteLink: " + e.getMessage());
        }
    }

    public void setNoteLink(String noteLink) {
        try {
            mJSONObject.put(KEY_NOTE_LINK, noteLink);
        } catch (JSONException e) {
            Log.e(TAG, "setNoteLink: " + e.getMessage());
        }
    }

    @Override
    @NonNull
    public String toString() {
        return mJSONObject == null ? "null" : mJSONObject.toString();
    }
}

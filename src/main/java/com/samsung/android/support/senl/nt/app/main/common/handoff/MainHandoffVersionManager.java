/*
 * Decides whether a received handoff payload can be used as is. It upgrades payloads from senders
 * older than version 0.1.0, which still carry a tag_list action or a single tag, to the tag-note
 * form that MainHandoffManager reads. revisionOperation classifies the payload with
 * getVersionState and, for a revision, rewrites the JSON in place.
 */
package com.samsung.android.support.senl.nt.app.main.common.handoff;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHandoffVersionManager {
    private static final String TAG = "MainHandoffVersionManager";
    private static final int VERSION_0_1_0 = 10000;
    private static final int VERSION_INVALID = -1;

    /**
     * DROP rejects the payload, SAME passes it through unchanged, and REVISION triggers the
     * migration check.
     */
    public @interface VersionState {
        public static final int DROP = 0;
        public static final int REVISION = 2;
        public static final int SAME = 1;
    }

    public boolean revisionOperation(@NotNull JSONObject jsonObject) {
        int versionState = getVersionState(jsonObject);
        if (versionState == 0) {
            return false;
        }
        if (1 == versionState) {
            return true;
        }
        revisionOperationForTagListRemovedVersion(jsonObject);
        return true;
    }

    /**
     * True only when the sender's version parses to below 10000 and the local version parses to at
     * least that. A missing version key or an unparsable string returns false, so a REVISION
     * payload without a version is passed on unmigrated.
     */
    private boolean isRevisionOperationForTagListRemovedNeed(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        try {
            int versionNum = getVersionNum(jsonObject.getString("version"));
            int currentVersionNum = getVersionNum("0.1.0");
            if (versionNum == -1 || currentVersionNum == -1 || versionNum >= VERSION_0_1_0 || VERSION_0_1_0 > currentVersionNum) {
                return false;
            }
            return true;
        } catch (JSONException e) {
            MainLogger.e(TAG, "isRevisionOperationForTagListRemovedNeed# JSONException: " + e.getMessage());
            return false;
        }
    }

    /**
     * tag_list becomes TagNote/tag_note with an empty tags array. tag_note turns its single tag
     * key, lowercased, into a one-element tags array, or an empty array when that tag is blank.
     * Each branch confirms the action with equals, and any other action is left untouched.
     */
    private void revisionOperationForTagListRemovedVersion(@NotNull JSONObject jsonObject) {
        if (isRevisionOperationForTagListRemovedNeed(jsonObject)) {
            try {
                JSONArray tags = new JSONArray();
                String action = jsonObject.getString("action");
                int actionIndex = -1;
                int hashCode = action.hashCode();
                if (hashCode != -764061149) {
                    if (hashCode == -763995785 && action.equals("tag_note")) {
                        actionIndex = 1;
                    }
                } else if (action.equals("tag_list")) {
                    actionIndex = 0;
                }
                if (actionIndex != 0) {
                    if (actionIndex != 1) {
                        MainLogger.d(TAG, "revisionOperationForTagListRemovedVersion# do not need to run revisionOperation on actionType: " + action);
                        return;
                    }
                    String tag = jsonObject.getString("tag");
                    if (!TextUtils.isEmpty(tag)) {
                        tags.put(tag.toLowerCase());
                    }
                } else {
                    jsonObject.put("activity_type", "TagNote");
                    jsonObject.put("action", "tag_note");
                }
                jsonObject.put("tags", tags);
            } catch (JSONException e) {
                MainLogger.e(TAG, "revisionOperationForTagListRemovedVersion# " + e.getMessage());
            }
        }
    }

    /**
     * A null object is dropped, a version exactly equal to 0.1.0 is SAME, and any other or missing
     * version is REVISION.
     */
    @VersionState
    private int getVersionState(JSONObject jsonObject) {
        if (jsonObject == null) {
            return 0;
        }
        try {
            if ("0.1.0".equals(jsonObject.getString("version"))) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            MainLogger.e(TAG, "" + e.getMessage());
            return 2;
        }
    }

    /**
     * Packs a three-part version into one integer by adding each part and then multiplying by 100.
     * Example: 0.1.0 gives 0, then 100, then 10000; 0.0.9 gives 900. Any other part count or a
     * non-numeric part gives -1.
     */
    private int getVersionNum(String version) {
        if (TextUtils.isEmpty(version)) {
            return -1;
        }
        String[] parts = version.split("\\.");
        if (parts.length != 3) {
            return -1;
        }
        int versionNum = 0;
        try {
            for (String part : parts) {
                versionNum += Integer.parseInt(part);
                versionNum *= 100;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return versionNum;
    }
}

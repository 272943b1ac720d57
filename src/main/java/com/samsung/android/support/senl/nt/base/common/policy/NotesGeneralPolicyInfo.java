/*
 * Holds the app version string read from a general policy JSON object in a static field.
 * parseGeneralPolicyFile must run first, or getNoteAppVersion returns null.
 */
package com.samsung.android.support.senl.nt.base.common.policy;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesGeneralPolicyInfo {
    public static final String GENERAL_POLICY_NOTE_APP_VERSION_KEY = "noteAppVersion";
    private static final String TAG = "NotesGeneralPolicyInfo";

    private static String noteAppVersion;

    public static void parseGeneralPolicyFile(JSONObject policyObject) throws JSONException {
        // getString throws JSONException when the key is absent; the field is then not reassigned
        // and nothing is logged.
        noteAppVersion = policyObject.getString(GENERAL_POLICY_NOTE_APP_VERSION_KEY);

        ComposerLogger.appendAndLog(new StringBuilder("parseGeneralPolicyFile() : noteAppVersion = "), noteAppVersion,
                TAG);
    }

    public static String getNoteAppVersion() {
        return noteAppVersion;
    }
}

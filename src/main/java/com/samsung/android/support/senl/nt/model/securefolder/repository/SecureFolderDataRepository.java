/*
 * Keeps a mapping from one document UUID to another in a shared-preference store named
 * MOVE_PREFERENCE. Each method fetches that store again through getPreference, so the class holds
 * no state of its own.
 */
package com.samsung.android.support.senl.nt.model.securefolder.repository;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

import java.util.Collection;

public class SecureFolderDataRepository {
    private static final String SECURE_FOLDER_MOVE_PREF_NAME = "MOVE_PREFERENCE";

    private static SharedPreferencesCompat getPreference() {
        return SharedPreferencesCompat.getInstance(SECURE_FOLDER_MOVE_PREF_NAME);
    }

    public void addDocumentUuid(String source, String target) {
        getPreference().putString(source, target);
    }

    public String getDocumentUuid(String source) {
        // Returns an empty string rather than null when the source has no mapping.
        return getPreference().getString(source, "");
    }

    public void removeDocumentUuid(String source) {
        getPreference().remove(source);
    }

    /**
     * Removes each source through the same store instance; keys with no mapping pass through
     * remove without effect.
     */
    public void removeDocumentUuids(Collection<String> sourceList) {
        SharedPreferencesCompat editor = getPreference();
        for (String source : sourceList) {
            editor.remove(source);
        }
    }
}

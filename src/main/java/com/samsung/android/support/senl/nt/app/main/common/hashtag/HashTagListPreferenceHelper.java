/*
 * Lazily created singleton that keeps the set of selected hashtag names in the "MemoFragment"
 * preference store under a single key.
 */
package com.samsung.android.support.senl.nt.app.main.common.hashtag;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

import java.util.HashSet;
import java.util.Set;

public class HashTagListPreferenceHelper {
    private static final String KEY_SELECTED_TAGS = "key_selected_tags";
    private static HashTagListPreferenceHelper mInstance;

    public static synchronized HashTagListPreferenceHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HashTagListPreferenceHelper();
        }
        return mInstance;
    }

    /**
     * Falls back to an empty set when the store yields null, also writing that empty set back. It
     * returns a new HashSet, so callers can change the result without touching the stored set.
     */
    public @NonNull Set<String> getSelectedTags() {
        Set<String> hashFilterSet =
                SharedPreferencesCompat.getInstance("MemoFragment")
                        .getStringSet(KEY_SELECTED_TAGS, new HashSet<>());
        if (hashFilterSet == null) {
            hashFilterSet = new HashSet<>();
            SharedPreferencesCompat.getInstance("MemoFragment")
                    .putStringSet(KEY_SELECTED_TAGS, hashFilterSet);
        }
        return new HashSet<>(hashFilterSet);
    }

    /**
     * A null argument is stored as an empty set.
     */
    public void setSelectedTags(Set<String> tagNames) {
        if (tagNames == null) {
            tagNames = new HashSet<>();
        }
        SharedPreferencesCompat.getInstance("MemoFragment")
                .putStringSet(KEY_SELECTED_TAGS, tagNames);
    }
}

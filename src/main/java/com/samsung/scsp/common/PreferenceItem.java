package com.samsung.scsp.common;

import java.util.Map;

/** One setting of the cloud platform's preferences, by its key. */
public final class PreferenceItem {
    public final String key;

    public PreferenceItem(String key) {
        this.key = key;
    }

    /** Whether a stored preference entry is this item's. */
    public static boolean matchesEntry(Object item, Map.Entry entry) {
        return ((PreferenceItem) item).key.equals(entry.getKey());
    }
}

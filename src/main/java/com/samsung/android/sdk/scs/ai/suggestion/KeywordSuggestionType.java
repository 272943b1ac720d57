/*
 * Maps each keyword suggestion type to the string the service uses for it, and resolves such a
 * string back to its constant through a lookup table built once when the enum class loads.
 */
package com.samsung.android.sdk.scs.ai.suggestion;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  Keyword suggestion types.
 *
 */
public enum  KeywordSuggestionType {

    /**
     * Keyword suggestions for gallery media.
     */
    MEDIA("gallery");

    private static final Map<String, KeywordSuggestionType> mEnumMap;

    static {
        Map<String, KeywordSuggestionType> map = new ConcurrentHashMap<>();
        for (KeywordSuggestionType instance : KeywordSuggestionType.values()) {
            // If two constants shared a string, the later one would replace the earlier one in the
            // table.
            map.put(instance.getType(), instance);
        }
        mEnumMap = Collections.unmodifiableMap(map);
    }

    private final String mSuggestionType;

    /**
     * Create KeywordSuggestionType object
     *
     * @param method the keyword suggestion type.
     */
    KeywordSuggestionType(String method) {
        this.mSuggestionType = method;
    }

    public static KeywordSuggestionType get(String suggestionType) {
        // Lookup is exact and case-sensitive: get("gallery") gives MEDIA, while "Gallery" gives
        // null. A null key makes ConcurrentHashMap throw NullPointerException.
        return mEnumMap.get(suggestionType);
    }

    public String getType() {
        return mSuggestionType;
    }
}

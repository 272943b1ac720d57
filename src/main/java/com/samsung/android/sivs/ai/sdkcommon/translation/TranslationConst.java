/*
 * Holds the string keys used in text translation requests, translation results and language
 * identification payloads, together with the current protocol version and the first version at
 * which each feature appears. Every member is a compile-time constant, and the class is restricted
 * to library scope.
 */
package com.samsung.android.sivs.ai.sdkcommon.translation;

import androidx.annotation.RestrictTo;

/**
 * Translation and language identification constant list.
 *
 * @hide
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TranslationConst {
    /**
     * Request keys; several strings match the result keys below, so a field such as sourceLanguage
     * is read under the same name on both sides.
     */
    public interface KEY_TEXT_TRANSLATION_REQUEST {
        String ID = "id";
        String TID = "tid";
        String REQUESTING_SOURCE_ID = "requestingSourceId";
        String REQUESTING_PACKAGE_NAME = "requestingPackageName";
        String SOURCE_LANGUAGE = "sourceLanguage";
        String TARGET_LANGUAGE = "targetLanguage";
        String SOURCE_TEXT = "sourceText";
        String MODE = "mode";
        String FORMALITY = "formality";
        String APPEND_META = "appendMeta";
        String FORCE_PIVOT = "forcePivot";
        String VERBOSE = "verbose";
        String NEED_SENTENCE_SPLIT = "needSentenceSplit";
    }

    /**
     * Each SINCE_ value is at or below this one; measured against them, a level of 9 clears 1, 7
     * and 8 but not 10 or 11.
     */
    public static final int VERSION = 11;
    public static final Integer SINCE_NEURAL_TRANSLATION = 1; // support NMT since v1
    public static final Integer SINCE_LANGUAGE_LIST_IDENTIFICATION = 7; // support language list identification since v7
    public static final Integer SINCE_LANGUAGE_IDENTIFICATION_AND_GET_CANDIDATE = 8;
    public static final Integer SINCE_CHUNK_TEXT = 11;
    public static final Integer SINCE_CLEAR_WITH_SOURCE_ID = 10;
    /**
     * Aliased rather than given its own number, so changing SINCE_CLEAR_WITH_SOURCE_ID moves this
     * threshold too.
     */
    public static final Integer SINCE_TAGGED_TRANSLATION_SUPPORTED = SINCE_CLEAR_WITH_SOURCE_ID;
    public interface KEY_TEXT_TRANSLATION_RESULT {
        String ID = "id";
        String SOURCE_LANGUAGE = "sourceLanguage";
        String TARGET_LANGUAGE = "targetLanguage";
        String SOURCE_TEXT = "sourceText";
        String TARGET_TEXT = "targetText";
        String INTERIM_RESULT = "interimResult";
        String VERBOSE = "verbose";
        String APPEND_META = "appendMeta";
        String FORCE_PIVOT = "forcePivot";
        String FORMALITY = "formality";
    }

    /**
     * TEXT carries a single string and TEXT_LIST a list; the list form sits behind
     * SINCE_LANGUAGE_LIST_IDENTIFICATION.
     */
    public interface KEY_LANGUAGE_IDENTIFICATION {
        String TEXT = "text";
        String DIFFERENTIATE = "differentiate";
        String VERBOSE = "verbose";
        String TEXT_LIST = "textList";
        String FALLBACK_LANGUAGE = "fallbackLanguage";
        String MAX_CANDIDATES = "maxCandidates";
    }
}

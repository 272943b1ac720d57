/*
 * Central table of character limits for AI features. Fixed limits are public constants, while
 * summary, auto-format and spelling-correction limits depend on language. The static block builds
 * three unmodifiable maps from language code to limit. Each getter looks up Locale.getLanguage()
 * in its map and falls back to a default when the locale is null or its language is absent.
 * getIdentifyTargetStr trims text to the first 1000 characters.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class AiMaxLength {
    /**
     * Keys are lowercase language codes as returned by Locale.getLanguage(); region is ignored, so
     * en_US and en_GB share one limit.
     */
    private static final Map<String, Integer> AUTOFORMAT_MAX_MAP;
    private static final Map<String, Integer> CORRECTION_MAX_MAP;
    public static final int COVER_EXTRACT_MAX_CHAR = 500;
    public static final int COVER_EXTRACT_MIN_CHAR = 100;
    public static final int COVER_SUMMARY_MAX_CHAR = 200;
    public static final int LEN_AUTO_FORMAT_CHINA_MAX = 1400;
    public static final int LEN_AUTO_FORMAT_DEF = 1000;
    public static final int LEN_AUTO_FORMAT_MAX = 2000;
    public static final int LEN_AUTO_FORMAT_MIN = 200;
    public static final int LEN_COMMON_MAX = 10000;
    public static final int LEN_SELECTED_MAX = 10000;
    public static final int LEN_SPELLING_CHINA_MAX = 1400;
    public static final int LEN_SPELLING_CHINA_ONE_TIME_MAX = 1400;
    public static final int LEN_SPELLING_MAX = 1700;
    public static final int LEN_SPELLING_MIN = 1;
    public static final int LEN_SPELLING_ONE_TIME_MAX = 2000;
    public static final int LEN_SUMMARY_CHINA_MAX = 6000;
    public static final int LEN_SUMMARY_MAX = 5000;
    public static final int LEN_SUMMARY_MIN = 200;
    public static final int LEN_SUMMARY_ON_DEVICE_EXTERNAL = 900;
    public static final int LEN_TRANSLATION_MAX = 10000;
    public static final int LEN_TRANSLATION_MIN = 1;
    public static final int SPELLING_MAX_SENTENCE_CHAR_COUNT = 500;
    private static final Map<String, Integer> SUMMARY_MAX_MAP;

    static {
        // Seven languages, all capped at 8000. The loop count must match the array length, or
        // entries are skipped or an index error is thrown.
        Map.Entry[] summaryEntries = {new java.util.AbstractMap.SimpleEntry("pl", 8000), new java.util.AbstractMap.SimpleEntry("pt", 8000), new java.util.AbstractMap.SimpleEntry("es", 8000), new java.util.AbstractMap.SimpleEntry("fr", 8000), new java.util.AbstractMap.SimpleEntry("it", 8000), new java.util.AbstractMap.SimpleEntry("de", 8000), new java.util.AbstractMap.SimpleEntry("en", 8000)};
        HashMap summaryMaxMap = new HashMap(7);
        for (int i = 0; i < 7; i++) {
            Objects.requireNonNull(summaryEntries[i]);
            Object value = summaryEntries[i].getValue();
            Objects.requireNonNull(value);
            // put returns the previous value, so a non-null return means a repeated key; throwing
            // here fails class initialization with ExceptionInInitializerError.
            if (summaryMaxMap.put(Objects.requireNonNull(summaryEntries[i].getKey()), value) != null) {
                throw new IllegalArgumentException("duplicate key: " + summaryEntries[i].getKey());
            }
        }
        SUMMARY_MAX_MAP = Collections.unmodifiableMap(summaryMaxMap);
        // Same pattern with six languages at 2000. pl is absent here, so Polish falls back to the
        // default.
        Map.Entry[] autoFormatEntries = {new java.util.AbstractMap.SimpleEntry("pt", 2000), new java.util.AbstractMap.SimpleEntry("es", 2000), new java.util.AbstractMap.SimpleEntry("fr", 2000), new java.util.AbstractMap.SimpleEntry("it", 2000), new java.util.AbstractMap.SimpleEntry("de", 2000), new java.util.AbstractMap.SimpleEntry("en", 2000)};
        HashMap autoFormatMaxMap = new HashMap(6);
        for (int i = 0; i < 6; i++) {
            Objects.requireNonNull(autoFormatEntries[i]);
            Object value = autoFormatEntries[i].getValue();
            Objects.requireNonNull(value);
            if (autoFormatMaxMap.put(Objects.requireNonNull(autoFormatEntries[i].getKey()), value) != null) {
                throw new IllegalArgumentException("duplicate key: " + autoFormatEntries[i].getKey());
            }
        }
        AUTOFORMAT_MAX_MAP = Collections.unmodifiableMap(autoFormatMaxMap);
        // Six languages at 3000, again without pl.
        Map.Entry[] correctionEntries = {new java.util.AbstractMap.SimpleEntry("pt", 3000), new java.util.AbstractMap.SimpleEntry("es", 3000), new java.util.AbstractMap.SimpleEntry("fr", 3000), new java.util.AbstractMap.SimpleEntry("it", 3000), new java.util.AbstractMap.SimpleEntry("de", 3000), new java.util.AbstractMap.SimpleEntry("en", 3000)};
        HashMap correctionMaxMap = new HashMap(6);
        for (int i = 0; i < 6; i++) {
            Objects.requireNonNull(correctionEntries[i]);
            Object value = correctionEntries[i].getValue();
            Objects.requireNonNull(value);
            if (correctionMaxMap.put(Objects.requireNonNull(correctionEntries[i].getKey()), value) != null) {
                throw new IllegalArgumentException("duplicate key: " + correctionEntries[i].getKey());
            }
        }
        CORRECTION_MAX_MAP = Collections.unmodifiableMap(correctionMaxMap);
    }

    /**
     * Example: Locale.GERMANY gives "de" and 2000; a Korean locale is not in the map and gets
     * 1000, the same value as LEN_AUTO_FORMAT_DEF.
     */
    public static int getAutoFormatMax(Locale locale) {
        if (locale == null) {
            return 1000;
        }
        Integer maxLen = AUTOFORMAT_MAX_MAP.get(locale.getLanguage());
        return maxLen != null ? maxLen.intValue() : 1000;
    }

    /**
     * A 300-character text is returned whole, and a 2500-character text gives its first 1000; a
     * null text throws NullPointerException.
     */
    public static String getIdentifyTargetStr(String noteText) {
        return noteText.substring(0, Math.min(noteText.length(), 1000));
    }

    /**
     * English gives 3000; null or an unlisted language such as pl gives 1000.
     */
    public static int getSpellingCorrectionMax(Locale locale) {
        if (locale == null) {
            return 1000;
        }
        Integer maxLen = CORRECTION_MAX_MAP.get(locale.getLanguage());
        return maxLen != null ? maxLen.intValue() : 1000;
    }

    /**
     * Example: Locale.FRANCE gives 8000; a Japanese locale or null gives 5000, equal to
     * LEN_SUMMARY_MAX.
     */
    public static int getSummaryMax(Locale locale) {
        if (locale == null) {
            return 5000;
        }
        Integer maxLen = SUMMARY_MAX_MAP.get(locale.getLanguage());
        return maxLen != null ? maxLen.intValue() : 5000;
    }
}

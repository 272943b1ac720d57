/*
 * Text helpers for AI results. They strip escape sequences and invisible characters from returned
 * text, trim input to a character limit at a sentence or line boundary, and judge two results
 * similar by edit distance relative to the shorter one.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Array;

public class StringUtils {
    public static final boolean DEBUG = true;
    private static final String TAG = "Ai$StringUtils";

    public static final String NBSP = "\u00A0";
    public static final String ZWS = "\u200B";
    public static final String REPLACEMENT = "\uFFFD";
    /**
     * For example, 1 edit over 5 characters gives 0.2, which counts as similar.
     */
    private static final float SIMILARITY_DIST_RATIO = 0.35f; // levenshtein distance / shorter string length ratio

    public static String convertUnexpectedChars(String value) {
        String replacedValue = value.replace("\\\\n", "");
        replacedValue = convertUnicodeToChar(replacedValue.replace(ZWS, "").replace("\\n", " "));

        if (DEBUG && !value.equals(replacedValue)) {
            LoggerBase.d(TAG, "convertUnexpectedChars: value and replacedValue are not same");
        }

        return replacedValue;
    }

    private static String convertUnicodeToChar(String mStringWithUnicode) {
        StringBuilder buffer = new StringBuilder(mStringWithUnicode.length());
        char unicodeChar;
        for (int i = 0; i < mStringWithUnicode.length(); i++) {
            if (i + 5 < mStringWithUnicode.length()
                && mStringWithUnicode.charAt(i) == '\\'
                && mStringWithUnicode.charAt(i + 1) == 'u') {
                try {
                    unicodeChar = (char) Integer.parseInt(mStringWithUnicode.substring(i + 2, i + 6), 16);
                    buffer.append(unicodeChar);
                    i += 5;
                    continue;
                } catch (NumberFormatException e) {
                    LoggerBase.e(TAG, "convertUnicodeToChar# " + e.getMessage());
                }
            }
            buffer.append(mStringWithUnicode.charAt(i));
        }

        return buffer.toString();
    }

    public static String extractString(String rawString, int maxLimitCharacters) {
        String trimmedString = rawString;
        // Only longer strings are cut, and the result is always shorter than the limit. For
        // example, "Hi. There" with limit 5 cuts at the period at index 2, giving "Hi". With no
        // break found, it keeps the first limit minus 1 characters.
        if (rawString.length() > maxLimitCharacters) {
            int cutIndex = findSliceIndex(rawString, maxLimitCharacters - 1);
            trimmedString = rawString.substring(0, cutIndex);
            LoggerBase.d(TAG, "sliceString " + rawString.length() + " to " + trimmedString.length());
        }
        return trimmedString;
    }

    private static int findSliceIndex(String value, int length) {
        // Picks the latest period or line break starting at or before the given index; the cut
        // falls just before it, so the delimiter is dropped.
        int lastIndex = value.lastIndexOf(".", length);
        lastIndex = Math.max(lastIndex, findLineBreakIndex(value, "\r", "\n\r", length));
        lastIndex = Math.max(lastIndex, findLineBreakIndex(value, "\n", "\r\n", length));

        return lastIndex >= 0 ? lastIndex : length;
    }

    private static int findLineBreakIndex(String value, String single, String pair, int length) {
        int index = value.lastIndexOf(single, length);
        int pairIndex = value.lastIndexOf(pair, length);
        // When the single break is the second character of the pair, returns the pair's start so
        // neither half is kept. For example, "ab\r\ncd" searched for \n returns 2, not 3.
        return pairIndex >= 0 && pairIndex + 1 == index ? pairIndex : index;
    }

    @VisibleForTesting
    public static int getLevenshteinDistance (@NonNull String s, @NonNull String t) {
        int n = s.length();
        int m = t.length();
        // Fills a full (n+1)×(m+1) table, so memory grows with the product of the two lengths.
        // Each cell copies the diagonal when the characters match and otherwise takes one plus the
        // smallest neighbour; for example, kitten to sitting gives 3.
        int[][] dist = (int[][]) Array.newInstance(int.class, n + 1, m + 1);

        for(int i = 1; i <= n; i++) {
            dist[i][0] = i;
        }
        for(int j = 1; j <= m; j++) {
            dist[0][j] = j;
        }
        for(int j = 1; j <= m; j++) {
            for(int i = 1; i <= n; i++) {
                dist[i][j] = s.charAt(i-1) == t.charAt(j-1)
                        ? dist[i-1][j-1]
                        : 1 + getMinimum(dist[i-1][j], dist[i][j-1], dist[i-1][j-1]);
            }
        }
        return dist[n][m];
    }

    private static int getMinimum(int a, int b, int c) {
        int m = a;
        if (m > b) {
            m = b;
        }
        if (m > c) {
            m = c;
        }
        return m;
    }

    /**
     * Null or empty returns false. Only text made solely of \n returns true, so \r\n returns
     * false.
     */
    public static boolean isAllLineFeeds(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String actualText = text.replace("\n", "");
        return TextUtils.isEmpty(actualText);
    }

    public static boolean isSimilarStrings(@Nullable String vlmResult, @Nullable String ocrResult) {
        boolean isOcrResultEmpty = TextUtils.isEmpty(ocrResult);
        boolean isVlmResultEmpty = TextUtils.isEmpty(vlmResult);

        // Two empty or null results count as similar; exactly one empty result does not.
        if (isOcrResultEmpty && isVlmResultEmpty) {
            return true;
        }
        if (isOcrResultEmpty || isVlmResultEmpty) {
            return false;
        }

        // Divides by the shorter length. For example, kitten and sitting give 3 / 6 = 0.5, not
        // similar, while hello and hallo give 1 / 5 = 0.2, similar.
        int less = Math.min(vlmResult.length(), ocrResult.length());
        int levenshteinDistance = getLevenshteinDistance(vlmResult, ocrResult);
        float ratio = (float) levenshteinDistance / less;

        return ratio < SIMILARITY_DIST_RATIO;
    }
}

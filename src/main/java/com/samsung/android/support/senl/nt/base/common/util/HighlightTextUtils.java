/*
 * Copies a text and adds background-color spans where the whitespace-separated words of a search
 * text occur, ignoring case and allowing whitespace between a word's characters. setHighlightText
 * turns the search text into one regex per word. highlightMessage then walks each regex's matches
 * and either lets highlightRegional place the span or spans the match itself. On Samsung platform
 * devices the span bounds come from the characters TextUtilsCompat.semGetPrefixCharForSpan
 * returns, and a NoSuchMethodError from that call falls back to the plain match. The static
 * startHighlightingFrom offset is shared by both helpers across all calls, so concurrent calls
 * would read and move the same value.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;

import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.text.TextUtilsCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightTextUtils {
    private static final String TAG = "HighlightTextUtils";
    /**
     * Offset into the builder's text before which highlightRegional ignores matches.
     * highlightMessage resets it to 0 for each keyword, and highlightRegional moves it to the end
     * of each span it adds, so later spans start after earlier ones.
     */
    private static int startHighlightingFrom;

    /**
     * Returns false without adding anything on non-Samsung-platform devices or when no prefix
     * characters come back, and the caller then spans the match itself. Otherwise it builds
     * patterns from the returned characters and searches the whole text with each. For each
     * pattern it spans only the first match that starts at or after startHighlightingFrom, and it
     * returns true even when nothing matched.
     */
    private static boolean highlightRegional(SpannableStringBuilder ssb,
                                             Matcher matcher,
                                             boolean truncateAtEndPosition, TextPaint textPaint, int highlightColor) {
        if (!DeviceInfo.isSemDevice()) {
            return false;
        }

        char[] highlightRegex;
        try {
            // After an earlier span has moved the offset, only the text after that offset is
            // passed to the prefix lookup.
            if (startHighlightingFrom <= 0) {
                highlightRegex = TextUtilsCompat.semGetPrefixCharForSpan(textPaint, ssb.toString(), matcher.group().toCharArray());
            } else {
                highlightRegex = TextUtilsCompat.semGetPrefixCharForSpan(textPaint, ssb.toString().substring(startHighlightingFrom), matcher.group().toCharArray());
            }

        } catch (NoSuchMethodError nme) {
            LoggerBase.e(TAG, "highlightRegional: NoSuchMethodError] " + nme.getMessage());
            highlightRegex = null;
        }
        if (highlightRegex == null) {
            return false;
        }

        String searchText = new String(highlightRegex);

        Pattern[] pt = createSearchHighlightPattern(searchText);

        if (pt != null) {
            for (Pattern word : pt) {
                Matcher findRegex = word.matcher(ssb.toString());

                while (findRegex.find()) {
                    // Matches before the offset were already covered by an earlier span, so they
                    // are skipped.
                    if (findRegex.start() < startHighlightingFrom)
                        continue;
                    final int start = findRegex.start();
                    final int end = findRegex.end();

                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(highlightColor);

                    if (truncateAtEndPosition) {
                        ssb.setSpan(backgroundColorSpan, start, Math.min(ssb.length(), end), 0);
                    } else {
                        ssb.setSpan(backgroundColorSpan, start, end, 0);
                    }

                    startHighlightingFrom = end;
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Returns null for null or empty input; otherwise it returns one case-insensitive pattern per
     * whitespace-separated word. In each word, regex metacharacters are escaped. For words longer
     * than one character, [\s]{0,} is inserted before every character except the first and except
     * low surrogates, so surrogate pairs stay together. For example, a.b becomes
     * a[\s]{0,}\.[\s]{0,}b, which also matches "a . b".
     */
    private static Pattern[] createSearchHighlightPattern(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return null;
        }

        String[] words = searchText.split("\\s+");
        Pattern[] pt = new Pattern[words.length];
        int idx = 0;

        for (String element : words) {
            boolean needSpaceHandling = true;

            if (element.length() == 1) {
                needSpaceHandling = false;
            }

            Pattern swedish = Pattern.compile("[$*()+|<>?{}\\[\\]\\{\\}\\^\\\\\\.]");
            StringBuilder builder = new StringBuilder(element);
            // Walking backwards keeps the indexes below i valid while text is inserted at i. The
            // backslash goes in first, so the whitespace group ends up in front of it.
            for (int i = element.length() - 1; i >= 0; i--) {
                String temp = element.subSequence(i, i + 1).toString();

                Matcher matcher = swedish.matcher(temp);
                if (matcher.find()) {
                    builder.insert(i, "\\");
                }

                if (needSpaceHandling && !java.lang.Character.isLowSurrogate(element.charAt(i))) {
                    if (i != 0)
                        builder.insert(i, "[\\s]{0,}");
                }
            }
            pt[idx] = Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE);
            idx++;
        }
        return pt;
    }

    /**
     * startIndex and endIndex list ranges where matches get no span. A 0,0 pair ends the list, and
     * a match whose start or end falls inside any range is skipped. The same builder is returned
     * with spans added; any null input returns it unchanged.
     */
    private static SpannableStringBuilder highlightMessage(Pattern[] searchKeywordSpannableStringBuilderList,
                                                           int[] startIndex,
                                                           int[] endIndex,
                                                           SpannableStringBuilder ssb,
                                                           int highlightColor, TextPaint textPaint) {
        // Highlighting the search message
        if ((searchKeywordSpannableStringBuilderList == null) || (startIndex == null)
                || (endIndex == null) || (ssb == null)) {
            return ssb;
        }

        for (Pattern keyword : searchKeywordSpannableStringBuilderList) {
            // An IllegalArgumentException stops only the current keyword; later keywords are still
            // processed.
            try {
                Matcher findRegex = keyword.matcher(ssb.toString());

                startHighlightingFrom = 0;

                while (findRegex.find()) {
                    int blockHighlight = 0;

                    for (int i = 0, n = startIndex.length; i < n; i++) {
                        if (startIndex[i] == 0 && endIndex[i] == 0)
                            break;
                        else if (findRegex.start() >= startIndex[i] && findRegex.start() < endIndex[i] ||
                                findRegex.end() > startIndex[i] && findRegex.end() <= endIndex[i]) {
                            blockHighlight = 1;
                        }
                    }

                    if (blockHighlight == 1) {
                        continue;
                    }

                    final int start = findRegex.start();
                    int end = findRegex.end();
                    // Clamps the end so the span never runs past the text.
                    if (ssb.length() < end) {
                        end = ssb.length();
                        Log.v(TAG, "highligh end=" + end);
                    }

                    char[] highlightRegex = null;

                    if (DeviceInfo.isSemDevice()) {
                        try {
                            highlightRegex = TextUtilsCompat.semGetPrefixCharForSpan(textPaint, ssb.toString().substring(findRegex.start()), findRegex.group().toCharArray());
                        } catch (NoSuchMethodError nme) {
                            LoggerBase.e(TAG, "highlightMessage: NoSuchMethodError] " + nme.getMessage());
                        }
                    }

                    // When a prefix comes back, its length replaces the regex match end for the
                    // fallback span.
                    if (highlightRegex != null) {
                        end = findRegex.start() + highlightRegex.length;
                    }
                    boolean tempHighlightResult;

                    tempHighlightResult = highlightRegional(ssb, findRegex, false, textPaint, highlightColor);

                    if (!tempHighlightResult) {
                        // Spans the match only when highlightRegional added nothing and no earlier
                        // regional span has moved the offset for this keyword.
                        if (startHighlightingFrom <= 0) {
                            ssb.setSpan(new BackgroundColorSpan(highlightColor), start + 0, end, 0);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "IllegalArgumentException");
            }
        }
        return ssb;
    }

    /**
     * An empty search text returns the input object itself. Otherwise the result is a new
     * SpannableString built from a copy, with no blocked ranges because both index arrays are
     * empty.
     */
    public static SpannableString setHighlightText(SpannableString text, String searchText, TextPaint textPaint, int highlightColor) {
        if (TextUtils.isEmpty(searchText)) {
            return text;
        }

        int[] startIdx = new int[0];
        int[] endIdx = new int[0];

        Pattern[] keyword = createSearchHighlightPattern(searchText);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);

        ssb = highlightMessage(keyword, startIdx, endIdx, ssb, highlightColor, textPaint);

        return SpannableString.valueOf(ssb);
    }
}

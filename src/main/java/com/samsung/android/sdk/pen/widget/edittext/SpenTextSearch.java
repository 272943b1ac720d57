package com.samsung.android.sdk.pen.widget.edittext;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds case-insensitive hits for each space-separated word of a search string. Whitespace between
 * characters is tolerated. Hits in scripts matched by isCombinedCode are widened over zero-width
 * and halant-joined chars.
 */
public class SpenTextSearch {
    private static final String TAG = "SpenTextSearch";

    /**
     * Half-open char range [start, end) into the searched text.
     */
    public static class SearchInfo {
        int start;
        int end;

        public SearchInfo(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Returns null for null or empty input. Otherwise spaces are removed, regex special chars are
     * escaped, and "[\s]{0,}" is put between characters. For example, "a.b" becomes
     * a[\s]{0,}\.[\s]{0,}b, which also matches "a . b".
     */
    private Pattern createSearchHightlightPattern(String searchText) {
        if (TextUtils.isEmpty(searchText)) {
            return null;
        } else {
            searchText = searchText.trim().replaceAll(" ", "");
            boolean isOneText = (searchText.length() == 1);
            // Patterns: chars that have a special meaning in regex.
            Pattern pattern = Pattern.compile("[$*()+|<>?{}\\[\\]\\{\\}\\^\\\\\\.]");
            StringBuilder hightlightSb = new StringBuilder(searchText);

            // Walking from the end means an insert at i only shifts text already handled, so i
            // still points at the same char. The escape goes in first, so the spacer lands ahead
            // of the backslash.
            for (int i = searchText.length() - 1; i >= 0; i--) {
                //Patterns: add escape ('\') in front of char for regex if it is a special char.
                if (pattern.matcher(searchText.subSequence(i, i + 1)).find()) {
                    hightlightSb.insert(i, '\\');
                }
                //Patterns: add "spaces" in between chars to search for texts where there are
                // spaces in between characters that are NOT combined characters.
                if (isOneText || Character.isLowSurrogate(searchText.charAt(i)) || i == 0) { // Don't need to add "spaces".
                } else { //Add "spaces" in front of char if current char is not combined-low-surrogate.
                    // Never inserted before index 0 or before a low surrogate, so whitespace
                    // cannot split a surrogate pair.
                    hightlightSb.insert(i, "[\\s]{0,}");
                }
            }
            // Create pattern to compare.
            return Pattern.compile(hightlightSb.toString(), Pattern.CASE_INSENSITIVE);
        }
    }

    private boolean isSurrogate(char c){
        // Masking with 0xFC00 accepts only U+D800 to U+DBFF; low surrogates U+DC00 to U+DFFF
        // return false.
        return((c & 0xFC00) == 0xD800);
    }

    /**
     * A search text holding any such char makes searchTextWithPattern widen its hits instead of
     * using the raw match bounds.
     */
    public boolean isCombinedCode(char c) {
        return (isSurrogate(c) || isIndianChar(c) || isThaiChar(c) || isKhmerChar(c) || isMyanmarChar(c) || isLaoChar(c));
    }

    private boolean isThaiChar(char c) {
        return (c >= '\u0E01' && c < '\u0E5B');
    }

    private boolean isIndianChar(char c) {
        // The upper bound is exclusive, so U+0DFF itself is not counted.
        return (c >= '\u0900' && c < '\u0DFF');
    }

    private boolean isMyanmarChar(char c) {
        return (c >= '\u1000' && c <= '\u1097');
    }

    private boolean isLaoChar(char c) {
        return (c >= '\u0E81' && c <= '\u0EDD') || (c >= '\uE001' && c <= '\uE018');
    }

    private boolean isKhmerChar(char c) {
        return (c >= '\u1780' && c <= '\u17F9');
    }

    private boolean isHalant(char c) {
        return ((c == '\u094D') || (c == '\u09CD') || (c == '\u0A4D') || (c == '\u0ACD') || (c == '\u0BCD')
                || (c == '\u0C4D') || (c == '\u0CCD') || (c == '\u0D4D') || (c == '\u0DDF') || (c == '\u0B4D'));
    }

    /**
     * Appends to searchInfoOut and never clears it. Any null argument logs and returns with
     * nothing added. In the widening path, charsWidths is indexed by char position of editText, so
     * it needs at least editText.length() entries.
     */
    private void searchTextWithPattern(Pattern pattern, String searchText, String editText,
                                       float[] charsWidths, ArrayList<SearchInfo> searchInfoOut) {
        if (pattern == null || searchText == null || editText == null || searchInfoOut == null) {
            Log.e(TAG, "searchTextWithPattern -" + searchInfoOut + " #out is empty");
            return;
        }
        try {
            searchText = searchText.trim().replaceAll(" ", "");
            char[] textChars = searchText.toCharArray();
            int minIndex = 0;
            char[] chars = editText.toCharArray();
            boolean checkCombinedText = false; // Is there any combined text.
            int combinedTextStartIndex = 0; // Start index of combined text.
            // Only the first combined char matters. With none, every match is added unchanged.
            for (int charIndex = 0; charIndex < textChars.length; charIndex++) { // Find combined text index.
                if (isCombinedCode(textChars[charIndex])) {
                    combinedTextStartIndex = charIndex;
                    checkCombinedText = true;
                    break;
                }
            }
            Matcher matcher = pattern.matcher(editText); // Pattern verify. (isOneText && Add escape if required; else add space chars if required)
            while (matcher.find()) { // Highlight only if string is found in pattern.

                // NOT combined text. (English)
                if (!checkCombinedText) {
                    searchInfoOut.add(new SearchInfo(matcher.start(), matcher.end()));
                    continue;
                }
                // combined text. (Not English)
                // Find the real index of combined text.
                char[] searchingText = matcher.group().toCharArray();
                // A match too short to reach that offset is skipped.
                if (searchingText.length <= combinedTextStartIndex) {
                    Log.e(TAG, "highlightMessage:: combine index greater than length.");
                    continue;
                }
                // Find the start index of combined text in the match.
                int searchingTextStartIndex = combinedTextStartIndex;
                while (searchingTextStartIndex < matcher.end() &&
                        searchingTextStartIndex < searchingText.length && !isCombinedCode(searchingText[searchingTextStartIndex])) {
                    searchingTextStartIndex++;
                }
                if (searchingTextStartIndex >= searchingText.length) { // Didn't find combined text start index.
                    Log.e(TAG, "highlightMessage:: current combine index is greater than length.");
                    continue;
                }

                // "searchingText" is a combined text.
                if (searchingTextStartIndex < matcher.end()) {
                    int preIndex = matcher.start();
                    if (isIndianChar(searchingText[searchingTextStartIndex])) { // Indian
                        // Each step moves back over the halant and the char before it, so a
                        // conjunct ending just before the match is included.
                        while (preIndex > minIndex && isHalant(chars[preIndex - 1])) {
                            preIndex -= 2; // Get Pre index above the halant.
                        }
                        // Adjust the backward search index based on minIndex.
                        if (preIndex < minIndex) {
                            Log.e(TAG, "highlightMessage:: pre pos halant is smaller than min.");
                            preIndex = matcher.start();
                        }
                    } else {
                        // Move back over chars that have no width.
                        while (preIndex > minIndex) {
                            if (charsWidths[preIndex] == 0.0F) {
                                preIndex--;
                            } else {
                                break;
                            }
                        }
                    }

                    int postIndex = matcher.end();
                    // Check each srcIndex for width and add [srcIndex-1] index to highlight.
                    while (postIndex < chars.length) {
                        if (charsWidths[postIndex] != 0.00 && !isHalant(chars[postIndex - 1])) {
                            break;
                        }
                        postIndex++;
                    }
                    // Backward widening of later hits stops at this hit's last char. For example,
                    // a hit [3,7) sets minIndex to 6.
                    minIndex = postIndex - 1;
                    searchInfoOut.add(new SearchInfo(preIndex, postIndex));
                } else {
                    Log.e(TAG, "highlightMessage:: it is not combined.");
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException");
        }
    }

    /**
     * Returns searchInfoOut.size(), which includes entries already in the list. Empty search text
     * returns 0 and leaves the list alone; otherwise searchInfoOut must not be null.
     */
    public int search(String screenText, String searchText, float[] charsWidths, ArrayList<SearchInfo> searchInfoOut) {
        if (TextUtils.isEmpty(searchText)) {
            Log.e(TAG, "search -" + searchText + " #search text is empty");
            return 0;
        } else {
            // Consecutive spaces give empty words, which get a null pattern and are skipped with a
            // log line. Hits are appended word by word, so they are not sorted and can overlap.
            String searchingText[] = searchText.split(" ");
            for (String curSearchText : searchingText) {
                Pattern pattern = createSearchHightlightPattern(curSearchText);
                searchTextWithPattern(pattern, curSearchText, screenText, charsWidths, searchInfoOut);
            }

            Log.d(TAG, "search - count:" + searchInfoOut.size());
            return searchInfoOut.size();
        }
    }
}

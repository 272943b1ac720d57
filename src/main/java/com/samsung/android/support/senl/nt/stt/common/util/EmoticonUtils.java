/*
 * Scans the text one code point at a time and stops at the first that isEmoticon accepts; null
 * text counts as having none.
 */
package com.samsung.android.support.senl.nt.stt.common.util;

/**
 * Finds emoticons (emoji and other pictographs) in typed text.
 */
public class EmoticonUtils {
    public static boolean hasEmoticon(CharSequence text) {
        if (text == null) {
            return false;
        }
        return text.codePoints().anyMatch(EmoticonUtils::isEmoticon);
    }

    /**
     * Accepts supplementary-plane symbols, unpaired surrogates, and any code point in the two
     * listed ranges.
     */
    private static boolean isEmoticon(int codePoint) {
        int type = Character.getType(codePoint);
        return (type == Character.OTHER_SYMBOL && Character.isSupplementaryCodePoint(codePoint))
                || type == Character.SURROGATE
                || (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }
}

/*
 * Tests text for emoji with one precompiled character-class pattern; the class has only static
 * members and cannot be instantiated.
 */
package com.samsung.android.sdk.pen.text.inputmethod;

import java.util.regex.Pattern;

/** Finds emoji in text: the Unicode emoji blocks, their modifiers and joiners. */
public final class SpenInputEmojiUtil {
    /**
     * A single character class, so each match is exactly one code point, including code points
     * outside the Basic Multilingual Plane.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}\\x{1F1E6}-\\x{1F1FF}"
                    + "\\x{FE0F}\\x{200D}\\x{20E3}\\x{E0020}-\\x{E007F}]");

    private SpenInputEmojiUtil() {
    }

    public static Pattern getPattern() {
        return EMOJI_PATTERN;
    }

    /**
     * Null gives false rather than an exception; find succeeds when any code point of the class
     * occurs anywhere in text.
     */
    public static boolean hasEmojiString(CharSequence text) {
        return text != null && EMOJI_PATTERN.matcher(text).find();
    }

    public static boolean isHighSurrogate(char c) {
        return Character.isHighSurrogate(c);
    }
}

/*
 * Removes every occurrence of a marker string, such as UNICODE_OBJ, from text.
 */
package com.samsung.android.support.senl.cm.base.common.util;

public class UnicodeUtils {
    public static final String UNICODE_OBJ = "\uFFFC";
    private static final String EMPTY_STRING = "";

    public static String removeUnicodeFromText(String unicode, String text) {
        // The first argument is used as a regular expression, so characters such as . or * act as
        // patterns.
        return text.replaceAll(unicode, EMPTY_STRING);
    }
}

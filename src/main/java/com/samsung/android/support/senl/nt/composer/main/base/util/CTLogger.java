/*
 * Builds log tags with the CPLog$CT$ prefix, e.g. "Pen" becomes "CPLog$CT$Pen".
 */
package com.samsung.android.support.senl.nt.composer.main.base.util;

public class CTLogger extends Logger {
    public static String createTag(String tag) {
        return "CPLog$CT$" + tag;
    }
}

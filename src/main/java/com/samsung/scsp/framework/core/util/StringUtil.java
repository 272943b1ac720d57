/*
 * Null-safe emptiness check: both null and "" count as empty.
 */
package com.samsung.scsp.framework.core.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

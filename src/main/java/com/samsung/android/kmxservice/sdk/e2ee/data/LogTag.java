/*
 * Builds log tags by prefixing KMX|, e.g. KmxDBAdapter becomes KMX|KmxDBAdapter.
 */
package com.samsung.android.kmxservice.sdk.e2ee.data;

public class LogTag {
    public static String getTag(final String className) {
        return "KMX|" + className;
    }
}

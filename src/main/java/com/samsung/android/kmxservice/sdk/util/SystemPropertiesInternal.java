package com.samsung.android.kmxservice.sdk.util;

/** The platform's system properties, which SystemProperties reads through here. */
final class SystemPropertiesInternal {
    private SystemPropertiesInternal() {
    }

    static String get(String key, String def) {
        return android.os.SystemProperties.get(key, def);
    }

    static int getInt(String key, int def) {
        return android.os.SystemProperties.getInt(key, def);
    }
}

/*
 * Formats log lines for android.util.Log, prefixing every tag with an SDK label, and masks IP and
 * MAC values before they are logged. Two flags are fixed at class load: PRINT_SECURE_LOG comes
 * from the product-dev flag, and PRINT_D_LOG comes from the semlevel system property, falling back
 * to PRINT_SECURE_LOG when that property is unset or empty. Only the Supplier overload of d reads
 * PRINT_D_LOG; the string overloads always call Log.
 */
package com.samsung.android.mcf.continuity.common;

import android.os.Debug;
import android.os.SemSystemProperties;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Supplier;

public class DLog {
    private static final boolean PRINT_D_LOG;
    /**
     * Declared before the static block because static initializers run in textual order, and the
     * block reads this value as its fallback.
     */
    private static final boolean PRINT_SECURE_LOG = isProductDev();
    private static final String SEM_D_LOG_ENABLED = "0xFFFFFFFF";
    private static final String SEM_LOG_LEVEL = "persist.log.semlevel";
    private static final String TAG;

    static {
        String format = String.format(Locale.US, "[ContinuitySDK_%s]_", "1.1.21");
        TAG = format;
        String semLogLevel = SemSystemProperties.get(SEM_LOG_LEVEL, (String) null);
        if (!TextUtils.isEmpty(semLogLevel)) {
            // When the property is set, it alone decides: only a case-insensitive match with
            // SEM_D_LOG_ENABLED turns debug logging on, and any other non-empty value turns it
            // off, even on a dev build.
            PRINT_D_LOG = semLogLevel.equalsIgnoreCase(SEM_D_LOG_ENABLED);
        } else {
            PRINT_D_LOG = PRINT_SECURE_LOG;
        }
    }

    /** A stock (non-vendor) framework has no product-dev flag: it counts as a user build. */
    private static boolean isProductDev() {
        try {
            return Debug.semIsProductDev();
        } catch (NoSuchMethodError e) {
            return false;
        }
    }

    public static void d(String tag, String method, String msg) {
        Log.d(TAG + tag, method + " - " + msg);
    }

    public static void i(String tag, String method, String msg) {
        Log.i(TAG + tag, method + " - " + msg);
    }

    @NonNull
    public static String secureIp(@Nullable String ip) {
        if (ip == null) {
            return "";
        }
        if (PRINT_SECURE_LOG) {
            return ip;
        }
        return "-";
    }

    public static void w(String tag, String method, String msg) {
        Log.w(TAG + tag, method + " - " + msg);
    }

    @NonNull
    public static String secureMac(@Nullable String mac) {
        if (mac == null) {
            return "";
        }
        if (PRINT_SECURE_LOG) {
            return mac;
        }
        // Keeps only the fourth and fifth octets: for "12:34:56:78:9A:BC", substring(9, 14) is
        // "78:9A", giving "($m)78:9A". Strings that are not MACs pass through unchanged.
        if (Utils.isMac(mac)) {
            return "($m)" + mac.substring(9, 14);
        }
        return mac;
    }

    @NonNull
    public static String secureMac(@Nullable byte[] mac) {
        if (mac == null) {
            return "";
        }
        if (PRINT_SECURE_LOG) {
            return Utils.toHex(mac);
        }
        // Bytes 3 and 4 are the same octets the string variant keeps, shown without a colon, e.g.
        // "($m)789A"; arrays of any other length give an empty string.
        if (mac.length == 6) {
            return "($m)" + Utils.toHex(Arrays.copyOfRange(mac, 3, 5));
        }
        return "";
    }

    public static void e(String tag, String method, String msg) {
        Log.e(TAG + tag, method + " - " + msg);
    }

    /**
     * The supplier runs only when PRINT_D_LOG is set, so the message is never built while debug
     * logging is off.
     */
    public static void d(String tag, String method, Supplier<String> supplier) {
        if (PRINT_D_LOG) {
            Log.d(TAG + tag, method + " - " + supplier.get());
        }
    }
}

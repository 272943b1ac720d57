/*
 * Builds KmxException message text by mapping a numeric error code to a tag name and formatting
 * the tag, the caller's message and the code into one string. The tag table is filled once in the
 * static initializer and is only read after that.
 */
package com.samsung.android.kmxservice.sdk.e2ee;

import java.util.HashMap;
import java.util.Map;

class KmxExceptionMessageFactory {
    private static final String FORMAT = "[%s] %s: %s";
    /**
     * Keys are the error codes passed with a KmxException, and each value is the tag printed in
     * brackets.
     */
    private static final Map<Integer, String> TAGS;
    static {
        TAGS = new HashMap<>();

        TAGS.put(1, "KMX_ERROR");
        TAGS.put(2, "KMX_CONNECTION_ERROR");
        TAGS.put(3, "FAIL_GET_SAK_UID");
        TAGS.put(4, "INPUT_ERROR");

        TAGS.put(5, "FAIL_CHECK_DEVICE_INTEGRITY");

        TAGS.put(101, "FAIL_IMPORT_KEY");
        TAGS.put(102, "FAIL_EXPORT_KEY");
        TAGS.put(103, "FAIL_GENERATE_KEY");
        TAGS.put(104, "FAIL_REMOVE_KEY");
        TAGS.put(105, "KEY_DOES_NOT_EXIST");
        TAGS.put(106, "FABRIC_KEYSTORE_ERROR");

        TAGS.put(201, "FAIL_ENCRYPT_DATA");
        TAGS.put(202, "FAIL_DECRYPT_DATA");
        TAGS.put(203, "FAIL_GET_DATA");
        TAGS.put(204, "FAIL_SET_DATA");

        TAGS.put(301, "INVALID_FABRIC_ID");
        TAGS.put(302, "INVALID_FABRIC_KEY_ID");
        TAGS.put(303, "INVALID_SAK_UID");
        TAGS.put(304, "INVALID_SERVICE_ID");
        TAGS.put(305, "INVALID_SERVICE_KEY_ID");
        TAGS.put(306, "INVALID_MEMBER_KEY_ID");

        TAGS.put(401, "INVALID_CERTIFICATE");
        TAGS.put(402, "INVALID_SIGNATURE");
        TAGS.put(403, "INVALID_RECOVERY_DATA");
        TAGS.put(404, "INVALID_PACKAGE");

        TAGS.put(6, "TA_ERROR");
    }

    public KmxExceptionMessageFactory() {}

    /**
     * A code with no entry falls back to the tag "Unknown Exception". Example: get("no key", 305)
     * returns "[INVALID_SERVICE_KEY_ID] no key: 305", and get("x", 999) returns "[Unknown
     * Exception] x: 999".
     */
    public static String get(String message, int errorCode) {
        String tag = TAGS.get(errorCode);
        if (tag == null) {
            tag = "Unknown Exception";
        }
        return String.format(FORMAT, tag, message, errorCode);
    }
}

package com.samsung.android.kmxservice.sdk.e2ee.data;

/**
 * KNOX MATRIX ERROR CODE.
 *
 */
public class ERROR_CODE {
    /**
     * Codes are plain ints, so callers compare values only. Ranges group the source: 1-6 app side,
     * 101-107 keystore, 201-204 crypto, 301-306 fabric, 401-406 auth.
     */
    public static final int SUCCESS = 0;

    public static final int KMX_ERROR = 1;

    // KMX_APP error cases
    public static final int KMX_CONNECTION_ERROR = 2;
    public static final int FAIL_GET_SAK_UID = 3;
    public static final int INPUT_ERROR = 4;
    public static final int FAIL_CHECK_DEVICE_INTEGRITY = 5;
    public static final int TA_ERROR = 6;

    // FABRIC error cases
    public static final int INVALID_GUID = 301;
    public static final int INVALID_SAK_UID = 303;

    public static final int INVALID_FABRIC_ID = 301;
    public static final int INVALID_FABRIC_KEY_ID = 302;
    public static final int INVALID_MEMBER_ID = 303;
    public static final int INVALID_SERVICE_ID = 304;
    public static final int INVALID_SERVICE_KEY_ID = 305;
    public static final int INVALID_MEMBER_KEY_ID = 306;

    // KEYSTORE error cases
    public static final int FAIL_IMPORT_KEY = 101;
    public static final int FAIL_EXPORT_KEY = 102;
    public static final int FAIL_GENERATE_KEY = 103;
    public static final int FAIL_REMOVE_KEY = 104;
    public static final int KEY_DOES_NOT_EXIST = 105;
    public static final int FABRIC_KEYSTORE_ERROR = 106;
    public static final int INVALID_REQUESTED_KEY = 107;

    // AUTH error cases
    public static final int INVALID_CERTIFICATE = 401;
    public static final int INVALID_SIGNATURE = 402;
    public static final int INVALID_RECOVERY_DATA = 403;
    public static final int INVALID_PACKAGE = 404;
    public static final int INVALID_CALLER = 405;
    public static final int INVALID_CHALLENGE = 406;

    // "KMX_IOT_CRYPTO" error cases
    //The input byte array failed to be encrypted.
    public static final int FAIL_ENCRYPT_DATA = 201;
    //The input byte array failed to be decrypted.
    public static final int FAIL_DECRYPT_DATA = 202;
    //The input byte couldn't be found in the database
    public static final int FAIL_GET_DATA = 203;
    //The request to store the byte array failed
    public static final int FAIL_SET_DATA = 204;
}

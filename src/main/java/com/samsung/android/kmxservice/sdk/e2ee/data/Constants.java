package com.samsung.android.kmxservice.sdk.e2ee.data;

/**
 * Names shared by KmxDBHelper, KmxDBAdapter and SharedPreferenceHelper; package-private, so only
 * this package reads them.
 */
class Constants {
    /* Database file name */
    static final String DATABASE_NAME = "kmx_sdk.db";
    /* When you add some fields to Table, please change DATABASE_VERSION */
    static final int DATABASE_VERSION = 2;
    static final String DATABASE_TABLE_E2EE = "kmx_sdk_table";
    /* Table Key Names. */
    static final String DATABASE_KEY_ID = "id";
    /**
     * From database version 2 on, this column holds the SHA-256 hash of the guid, not the guid
     * itself.
     */
    static final String DATABASE_KEY_GUID = "user_guid";
    static final String DATABASE_KEY_SERVICE_ID = "service_id";
    static final String DATABASE_KEY_SERVICE_KEY_ID = "service_key_id";
    /* Shared_Preference Name */
    static final String KNOX_MATRIX_SHARED_PREFERENCE = "kmx_sdk_shared_preference";
    /* Shared_Preference Key Name */
    static final String KNOX_MATRIX_SHARED_PREFERENCE_SAK_UID = "kmx_sdk_shared_preference_sak_uid";

    public Constants() {}
}

/*
 * Shared coedit settings: snap result codes, two debug switches persisted in the Pref_Coedit
 * preferences, and fixed limits for page width, object counts, check intervals, server ports and
 * thread pool sizes.
 */
package com.samsung.android.support.senl.nt.coedit.common;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;

public class CoeditConstants {
    public interface SnapResult {
        /**
         * Codes are offsets from 200, so NONE is 200 and ERROR_SAVE_AS_DIRECTORY is 206.
         */
        int SNAP_RESULT_BASE = 200;
        int NONE = SNAP_RESULT_BASE;
        int IGNORE = SNAP_RESULT_BASE + 1;
        int COPY_FAIL = SNAP_RESULT_BASE + 2;
        int NETWORK_FAIL = SNAP_RESULT_BASE + 3;
        int COEDIT_WITH_COMPOSER_RUNNING = SNAP_RESULT_BASE + 4;
        int ERROR_LARGE_XML_SIZE = SNAP_RESULT_BASE + 5;
        int ERROR_SAVE_AS_DIRECTORY = SNAP_RESULT_BASE + 6;
    }

    public static final String STG_SERVER = "STG_SERVER";
    /**
     * Read once when the class loads, defaulting to false; the toggle flips the field and writes
     * the new value back so it survives a restart.
     */
    public static boolean IS_STG_SERVER = SharedPreferencesCompat.getInstance("Pref_Coedit").getBoolean(STG_SERVER, false);
    public static void toogleStgServer() {
        IS_STG_SERVER = !IS_STG_SERVER;
        SharedPreferencesCompat.getInstance("Pref_Coedit").putBoolean(STG_SERVER, IS_STG_SERVER);
    }

    public static final String VALIDATION = "VALIDATION";
    /**
     * Same pattern as the server flag, but validation defaults to true.
     */
    public static boolean IS_VALIDATION = SharedPreferencesCompat.getInstance("Pref_Coedit").getBoolean(VALIDATION, true);
    public static void toogleValidation() {
        IS_VALIDATION = !IS_VALIDATION;
        SharedPreferencesCompat.getInstance("Pref_Coedit").putBoolean(VALIDATION, IS_VALIDATION);
    }

    public static final boolean INITIAL_BODY_TEXT_FEATURE = false;
    public static final String INITIAL_BODY_TEXT = "\n";
    public static final int PAGE_WIDTH = 2160;
    public static final int COEDIT_MAX_OBJECT = 42000;
    /**
     * Evaluates to 41500, leaving a 500-object gap below the maximum.
     */
    public static final int COEDIT_MIN_OBJECT = COEDIT_MAX_OBJECT - 500;
    public static final int COEDIT_CHECK_OBJECT_DURATION = 10000; // 10sec
    public static final int NETWORK_CHECK_DURATION = 1000; // 1sec

    public static final int MAX_RELEASE_SECOND = 5;
    public static final String GRPC_CORE_SERVER_PORT = "443";
    public static final String GRPC_OT_SERVER_PORT = "443";

    public static final int NUM_OF_COEDIT_THREAD_POOL_SIZE = 10;
    public static final int NUM_OF_SNAP_THREAD_POOL_SIZE = 5;

    public enum User {
        Internal,
        External,
        UpDownloader,
        DocumentService,
        Unknown
    }
}

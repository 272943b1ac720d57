/*
 * Defines the main error categories and their numbered sub-errors with readable messages, and maps
 * a main and sub pair to its message text. getErrorMsg picks a per-category lookup from the main
 * string, and that lookup switches on the sub code. An unmatched main or sub yields an empty
 * string. The main strings also serve as the error code in DiagMonLogger reports, and the equal
 * MAIN_PREFERENCE_NAME values serve as SharedPreferences file names there.
 */
package com.samsung.android.support.senl.nt.base.common.diagmon;

@SuppressWarnings({"HardCodedStringLiteral", "unused"})
public class DiagMonError {
    // Sent as the error code of a diagnostic event and used as the case labels in getErrorMsg and
    // DiagMonLogger.
    public interface MAIN {
        String SYNC = "SYNC_ERROR";
        String SERVER = "SERVER_ERROR";
        String APP = "APP_ERROR";
        String SPEN = "SPEN_ERROR";
    }

    // Preference file names that DiagMonLogger opens per category. clearPreferencesForLogger opens
    // files by the MAIN values instead, so the two sets must stay equal for clearing to reach the
    // files that reports write.
    public interface MAIN_PREFERENCE_NAME {
        String SYNC = "SYNC_ERROR";
        String SERVER = "SERVER_ERROR";
        String APP = "APP_ERROR";
        String SPEN = "SPEN_ERROR";
    }

    // Note codes run from 100 to 103 and folder codes from 200 to 201.
    public interface SYNC_SUB {
        int NOTE_SYNC = 100;
        int NOTE_TOO_MANY_OBJECTS = 101;
        int NOTE_OVER_1GB = 102;
        int NOTE_OUT_OF_MEMORY = 103; // OOM error.
        int FOLDER_SYNC = 200;
        int FOLDER_FUTURE_TIME = 201;
    }

    // Messages returned by getSubSyncErrorMsg, each paired with the SYNC_SUB constant of the same
    // name.
    public interface SYNC_SUB_MSG {
        String NOTE_SYNC = "Note sync error";
        String NOTE_TOO_MANY_OBJECTS = "Too many objects";
        String NOTE_OVER_1GB = "The size of a note is over 1GB";
        String NOTE_OUT_OF_MEMORY = "cannot handle this note due to OOM";
        String FOLDER_SYNC = "Folder sync error";
        String FOLDER_FUTURE_TIME = "syncModifiedTime is future";
    }

    // 100 here collides with SYNC_SUB.NOTE_SYNC and APP_SUB.APP_UPDATE_REQUIRED, so getErrorMsg
    // relies on main to choose the right table.
    public interface SERVER_SUB {
        int INTERNAL_SERVER_ERROR = 100;
        int HTTP_BAD_REQUEST = 101; // HTTP call error ( e.g. 400 Bad request )
    }

    public interface SERVER_SUB_MSG {
        String INTERNAL_SERVER_ERROR = "Internal Server Error";
        String HTTP_BAD_REQUEST = "Bad request to server";
    }

    public interface APP_SUB {
        int APP_UPDATE_REQUIRED = 100;
    }

    public interface APP_SUB_MSG {
        String APP_UPDATE_REQUIRED = "App Update Required";
    }

    // SPEN codes start at 300, unlike the other groups.
    public interface SPEN_SUB {
        int SAVE = 300;                 // There is a case that cannot save a note.
        int COMPOSE_XML = 301;
        int PARSE_XML = 302;
        int UNSUPPORTED_TYPE = 303;     // There is a type that cannot be supported by the current version.
        int FILE_VERIFICATION = 304;    // There is a file hash that is not valid.
        int INVALID_DATA_SIZE = 305;
        int RESOURCE_LACKING = 306;     // There is resource lacking, which is reported from server
        int INVALID_FILE_HASH = 307;    // There is invalid file, which data is different from its hash
    }

    public interface SPEN_SUB_MSG {
        String SAVE = "Spen SDK can't save a note";
        String COMPOSE_XML = "Spen SDK can't compose a xml note";
        String PARSE_XML = "Spen SDK can't parse a xml note";
        String UNSUPPORTED_TYPE = "Spen SDK found a unsupported type";
        String FILE_VERIFICATION = "A file hash is not valid";
        String INVALID_DATA_SIZE = "Invalid data size";
        String RESOURCE_LACKING = "Resource lacking is reported from server";
        String INVALID_FILE_HASH = "Invalid file hash";
    }

    // Example: ("SPEN_ERROR", 304) routes to getSubSPenErrorMsg and returns "A file hash is not
    // valid"; ("APP_ERROR", 101) returns an empty string because APP_SUB has no 101. A null main
    // throws NullPointerException from the string switch.
    public static String getErrorMsg(String main, int sub) {
        String errMsg = "";
        switch (main) {
            case MAIN.SYNC:
                errMsg = getSubSyncErrorMsg(sub);
                break;
            case MAIN.SERVER:
                errMsg = getSubServerErrorMsg(sub);
                break;
            case MAIN.APP:
                errMsg = getSubAppErrorMsg(sub);
                break;
            case MAIN.SPEN:
                errMsg = getSubSPenErrorMsg(sub);
                break;
            default:
                // do nothing
        }
        return errMsg;
    }

    // Adding a new SYNC_SUB code needs a case here and a SYNC_SUB_MSG entry, or its message comes
    // back empty.
    private static String getSubSyncErrorMsg(int sub) {
        String errMsg = "";
        switch (sub) {
            case SYNC_SUB.NOTE_SYNC:
                errMsg = SYNC_SUB_MSG.NOTE_SYNC;
                break;
            case SYNC_SUB.NOTE_TOO_MANY_OBJECTS:
                errMsg = SYNC_SUB_MSG.NOTE_TOO_MANY_OBJECTS;
                break;
            case SYNC_SUB.NOTE_OVER_1GB:
                errMsg = SYNC_SUB_MSG.NOTE_OVER_1GB;
                break;
            case SYNC_SUB.NOTE_OUT_OF_MEMORY:
                errMsg = SYNC_SUB_MSG.NOTE_OUT_OF_MEMORY;
                break;
            case SYNC_SUB.FOLDER_SYNC:
                errMsg = SYNC_SUB_MSG.FOLDER_SYNC;
                break;
            case SYNC_SUB.FOLDER_FUTURE_TIME:
                errMsg = SYNC_SUB_MSG.FOLDER_FUTURE_TIME;
                break;
            default:
                // do nothing
        }
        return errMsg;
    }

    // Same pattern for server codes; an unknown sub such as 102 returns the empty default.
    private static String getSubServerErrorMsg(int sub) {
        String errMsg = "";
        switch (sub) {
            case SERVER_SUB.INTERNAL_SERVER_ERROR:
                errMsg = SERVER_SUB_MSG.INTERNAL_SERVER_ERROR;
                break;
            case SERVER_SUB.HTTP_BAD_REQUEST:
                errMsg = SERVER_SUB_MSG.HTTP_BAD_REQUEST;
                break;
            default:
                // do nothing
        }
        return errMsg;
    }

    private static String getSubAppErrorMsg(int sub) {
        String errMsg = "";
        switch (sub) {
            case APP_SUB.APP_UPDATE_REQUIRED:
                errMsg = APP_SUB_MSG.APP_UPDATE_REQUIRED;
                break;
            default:
                // do nothing
        }
        return errMsg;
    }

    // For example 307 gives "Invalid file hash", while 100 gives an empty string because SPEN
    // codes start at 300.
    private static String getSubSPenErrorMsg(int sub) {
        String errMsg = "";
        switch (sub) {
            case SPEN_SUB.SAVE:
                errMsg = SPEN_SUB_MSG.SAVE;
                break;
            case SPEN_SUB.COMPOSE_XML:
                errMsg = SPEN_SUB_MSG.COMPOSE_XML;
                break;
            case SPEN_SUB.PARSE_XML:
                errMsg = SPEN_SUB_MSG.PARSE_XML;
                break;
            case SPEN_SUB.UNSUPPORTED_TYPE:
                errMsg = SPEN_SUB_MSG.UNSUPPORTED_TYPE;
                break;
            case SPEN_SUB.FILE_VERIFICATION:
                errMsg = SPEN_SUB_MSG.FILE_VERIFICATION;
                break;
            case SPEN_SUB.INVALID_DATA_SIZE:
                errMsg = SPEN_SUB_MSG.INVALID_DATA_SIZE;
                break;
            case SPEN_SUB.RESOURCE_LACKING:
                errMsg = SPEN_SUB_MSG.RESOURCE_LACKING;
                break;
            case SPEN_SUB.INVALID_FILE_HASH:
                errMsg = SPEN_SUB_MSG.INVALID_FILE_HASH;
                break;
            default:
                // do nothing
        }
        return errMsg;
    }
}

/*
 * Holds the string and numeric constants used across the co-edit service, plus a few static
 * helpers that classify error codes. Most members are compile-time constants grouped into nested
 * classes and annotation types that act as namespaces. ServerResponseCode checks a server error
 * text by case-sensitive substring matching, so a status name and a numeric or message code in the
 * same text can be tested together. The top-level isClientError, isServerError,
 * isClientUpdateError and isConcurrencyError instead require an exact match against the constants
 * of one annotation type. None of the fields can change, so the helpers can be called in any
 * order.
 */
package com.samsung.android.support.senl.ntnl.coedit.constants;

import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * The public static final primitive and String fields here are compile-time constants, so other
 * classes copy their values when they are compiled. After changing a value, rebuild every class
 * that reads it.
 */
public class CoeditServiceConstants {

    /**
     * This is a constant false, so any branch guarded only by this flag is dead code. Setting it
     * to true takes effect only after the guarded classes are recompiled.
     */
    public static final boolean FEATURE_TEST_DEBUG_INFO = false;

    /**
     * The starting index is 1, not 0.
     */
    public static final int RICH_TEXT_START_INDEX = 1;

    /**
     * The two checkpoint sentinels are negative, -1 and -2, so they can never equal
     * CHECKPOINT_START (0) or any higher checkpoint. A signed comparison such as "checkpoint >=
     * CHECKPOINT_START" rejects both.
     */
    public static final long CHECKPOINT_DEFAULT = -1;
    public static final long CHECKPOINT_INVALID = -2;
    public static final long CHECKPOINT_START = 0;

    /**
     * Interface fields are implicitly public static final, so this works like the nested classes
     * but needs no modifiers.
     */
    public interface Extra {
        String ARG_DOCUMENT_UUID = "document_uuid";
    }

    /**
     * IMAGE_JPEG and IMAGE_JPG are different strings, so an equality check against one of them
     * does not match the other.
     */
    public static class MimeType {
        public static final String MULTI = "*/*";
        public static final String IMAGE_PNG = "image/png";
        public static final String IMAGE_JPEG = "image/jpeg";
        public static final String IMAGE_JPG = "image/jpg";
        public static final String AUDIO_MP4 = "audio/mp4";

        /**
         * OBJECT_SPI has the extension "spi" as its subtype, the same text as Extension.OBJECT_SPI
         * below.
         */
        public static final String OBJECT_STROKE = "object/stroke";
        public static final String OBJECT_SPI = "object/spi";


        public static final String NOTE_TYPE_XML = "application/xml";
        public static final String NOTE_TYPE_STROKE = "application/stroke";
        public static final String NOTE_TYPE_FILE = "application/file";

        public static final String NOTE_TYPE_STREAM = "application/octet-stream";
    }

    public static class Extension {
        public static final String OBJECT_SPI = "spi";
    }

    /**
     * Each prefix ends with a slash, so appending a name gives a key such as "span/" + "x" =
     * "span/x". Because the matching is case-sensitive and the prefixes differ, "objectSpan/" does
     * not start with "span/".
     */
    public static class Annotation {
        public static final String TYPE_SPAN = "span/";
        public static final String TYPE_OBJECT_SPAN = "objectSpan/";
        public static final String TYPE_PARAGRAPH = "paragraph/";
    }

    /**
     * KEY_ constants are attribute names and VALUE_ constants are values stored under them.
     * VALUE_TYPE_IMAGE and VALUE_TYPE_STROKE are the values that pair with KEY_TYPE.
     */
    public static class Attribute {
        public static final String KEY_ID = "id";
        public static final String KEY_TYPE = "type";
        public static final String KEY_REF_COUNT = "refCount";
        public static final String KEY_MODIFIED_TIME = "modifiedTime";
        public static final String KEY_HASH = "hash";
        public static final String KEY_STROKE_BINARY = "strokeBinary";
        public static final String KEY_SESSION_HISTORY = "sessionHistory";
        public static final String VALUE_TYPE_IMAGE = "image";
        public static final String VALUE_TYPE_STROKE = "stroke";
        public static final String VALUE_DUMMY = "Dummy";
        public static final String VALUE_DUMMY_STROKE_BINARY = "DummyStrokeBinaryData";
    }

    public static class Element {
        public static final String NAME_CONTENT_FILE = "contentFile";
        public static final String NAME_OBJECT = "object";
        public static final String NAME_PAGE = "page";
    }

    /**
     * The states run from 0 to 6 and form two groups of three, start, end and abnormally released,
     * first for the XML update (0 to 2) and then for applying files (3 to 5). The last value, 6,
     * stands on its own.
     */
    public static class LastUpdateState {
        public static final int XML_UPDATE_START = 0;
        public static final int XML_UPDATE_END = 1;
        public static final int XML_UPDATE_ABNORMAL_RELEASED = 2;
        public static final int APPLY_FILE_START = 3;
        public static final int APPLY_FILE_END = 4;
        public static final int APPLY_FILE_ABNORMAL_RELEASED = 5;
        public static final int LOST_RETRY_DATA = 6;
    }

    /**
     * Zero is NONE, so a field that was never set reads as no abnormal release. The failure
     * reasons are 1 to 4.
     */
    public static class AbnormalReleaseState {
        public static final int ABNORMAL_RELEASE_STATE_NONE = 0;
        public static final int ABNORMAL_RELEASE_STATE_MULTIPLE_SUBMIT = 1;
        public static final int ABNORMAL_RELEASE_STATE_UPDATE_FAIL_TRANSFORM = 2;
        public static final int ABNORMAL_RELEASE_STATE_SUBMIT_FAIL_TRANSFORM = 3;
        public static final int ABNORMAL_RELEASE_STATE_SUBMIT_FAIL_RESPONSE = 4;
    }
    /**
     * ELEMENT_SIZE and OBJECT_XML_SIZE are both 2 and HASH_DATA_SIZE is 0. Code that reads these
     * fields gets those numbers as they are.
     */
    public static class ContentFile {
        public static final int OBJECT_XML_SIZE = 2;
        public static final int ELEMENT_SIZE = 2;
        public static final int HASH_DATA_SIZE = 0;
    }

    public static class Document {
        public static final String TYPE_WNOTE = "WNote Document";
        public static final String TYPE_CURRENT = "Current Document";
        public static final String TYPE_OPERATION = "Operation";
        public static final String KEY_APP_VERSION = "app_ver";
        public static final String KEY_XML_VERSION = "xml_ver";
        public static final String KEY_SDK_VERSION = "sdk_ver";
    }

    /**
     * Each path is a single character, and all four are different.
     */
    public static class CacheFilePath {
        public static final String TEMP_CACHE = "t";
        public static final String CURRENT_CACHE = "c";
        public static final String SUBMIT_CACHE = "s";
        public static final String UPDATE_CACHE = "u";
    }

    /**
     * All the times are in milliseconds. All are int except COEDIT_NOTE_RELEASE_DELAY_MILLIS,
     * which is long.
     */
    public static class GrpcInterval {
        /**
         * 5 * 1000 = 5000 ms, that is, five seconds.
         */
        public static final int FILE_SERVER_RETRY_INTERVAL_TIME_MILLIS = 5 * 1000;
        public static final int FILE_SERVER_RETRY_INTERVAL_TIME_COUNT = 5;
        public static final int GRPC_TRANSFORM_RETRY_INTERVAL_TIME_MILLIS = 1000;
        /**
         * 10 * 6 * 1000 = 60000 ms, that is, one minute. The reset-workspace and last-info
         * timeouts are 10 * 1000 = 10000 ms each.
         */
        public static final int GRPC_TRANSFORM_TIMEOUT_TIME_MILLIS = 10 * 6 * 1000;
        public static final int GRPC_TRANSFORM_RETRY_COUNT = 3;
        public static final int GRPC_PERMISSION_REQUEST_TIMEOUT_TIME_MILLIS = 3 * 1000;
        public static final int GRPC_GET_NOTE_LAST_INFO_REQUEST_TIMEOUT_TIME_MILLIS = 10 * 1000;
        public static final int GRPC_RESET_WORKSPACE_TIMEOUT_TIME_MILLIS = 10 * 1000;
        public static final int GRPC_RESET_WORKSPACE_RETRY_COUNT = 3;
        public static final int GRPC_RESET_WORKSPACE_INTERVAL_TIME_MILLIS = 1000;
        public static final int GRPC_CATCHUP_RETRY_COUNT = 2;
        public static final int GRPC_CHANNEL_SHUTDOWN_DELAY_TIME_MILLIS = 200;
        public static final long COEDIT_NOTE_RELEASE_DELAY_MILLIS = 1000;
    }

    public static class MetaData {
        public static final String MODEL = "model";
        public static final String METADATA_KEY_REQUEST_ID = "requestId";
        public static final String METADATA_KEY_CONTENT_ID = "cid";
        public static final String METADATA_VAL_CONTENT_ID = "YOUR_CONTENT_ID";
        public static final String USER_AGENT = "useragent";
    }

    /**
     * The codes are matched with contains() on the error text, not with equals(). A message that
     * only embeds a status name, such as "...UNAVAILABLE: ...", still matches.
     */
    public static class ServerResponseCode {
        /**
         * This numeric code is only tested together with NOT_FOUND, in isConnectNeeded.
         */
        public static final String SERVER_RESPONSE_NOT_FOUND_DEVICE = "5002";

        public static final String SERVER_RESPONSE_CODE_OK = "OK";
        public static final String SERVER_RESPONSE_CODE_CANCELLED = "CANCELLED";
        public static final String SERVER_RESPONSE_CODE_UNKNOWN = "UNKNOWN";
        public static final String SERVER_RESPONSE_CODE_INVALID_ARGUMENT = "INVALID_ARGUMENT";
        public static final String SERVER_RESPONSE_CODE_DEADLINE_EXCEEDED = "DEADLINE_EXCEEDED";
        public static final String SERVER_RESPONSE_CODE_NOT_FOUND = "NOT_FOUND";
        public static final String SERVER_RESPONSE_CODE_ALREADY_EXISTS = "ALREADY_EXISTS";
        public static final String SERVER_RESPONSE_CODE_RESOURCE_EXHAUSTED = "RESOURCE_EXHAUSTED";
        public static final String SERVER_RESPONSE_CODE_FAILED_PRECONDITION = "FAILED_PRECONDITION";
        public static final String SERVER_RESPONSE_CODE_ABORTED = "ABORTED";
        public static final String SERVER_RESPONSE_CODE_OUT_OF_RANGE = "OUT_OF_RANGE";
        public static final String SERVER_RESPONSE_CODE_UNIMPLEMENTED = "UNIMPLEMENTED";
        public static final String SERVER_RESPONSE_CODE_INTERNAL = "INTERNAL";
        public static final String SERVER_RESPONSE_CODE_UNAVAILABLE = "UNAVAILABLE";
        public static final String SERVER_RESPONSE_CODE_DATA_LOSS = "DATA_LOSS";
        public static final String SERVER_RESPONSE_CODE_UNAUTHENTICATED = "UNAUTHENTICATED";
        public static final String SERVER_RESPONSE_CODE_PERMISSION_DENIED = "PERMISSION_DENIED";
        public static final String SERVER_RESPONSE_CODE_ABORTED_METRIC = "ABORTED_METRIC";

        /**
         * This is private and is used only inside this class, by isUploadNeeded and isRetryNeeded.
         */
        private static final String ABORTED_FENRIRA_MSG = "Aborted fenrira";

        /**
         * Both substrings must be present. "NOT_FOUND 5002" returns true, while "NOT_FOUND" alone
         * or "5002" alone returns false. A null or empty code returns false because of
         * TextUtils.isEmpty.
         */
        public static boolean isConnectNeeded(String errorCode) {
            if (TextUtils.isEmpty(errorCode)) {
                return false;
            }

            return errorCode.contains(SERVER_RESPONSE_CODE_NOT_FOUND)
                    && errorCode.contains(SERVER_RESPONSE_NOT_FOUND_DEVICE);
        }

        /**
         * This reads constants that are declared further down the class. That is legal because
         * they are used inside a method body. Any one of the four substrings is enough to return
         * true, so "9027" with no message text still counts.
         */
        public static boolean isResetNotNeeded(String errorCode) {
            if (TextUtils.isEmpty(errorCode)) {
                return false;
            }

            // RESET WARKSPACE ERROR : 9026, 9027
            return errorCode.contains(FAILED_PRECONDITION_WORKSPACE_NOT_BLOCKED_MSG)
                    || errorCode.contains(FAILED_PRECONDITION_WORKSPACE_RESET_NO_CHANGE_MSG)
                    || errorCode.contains(WORKSPACE_NOT_BLOCKED_MSG)
                    || errorCode.contains(WORKSPACE_RESET_NO_CHANGE_MSG);
        }

        /**
         * A null or empty code returns false. Otherwise any text that contains "UNAVAILABLE" in
         * that exact case returns true.
         */
        public static boolean isUnavailable(String errorCode) {
            if (TextUtils.isEmpty(errorCode)) {
                return false;
            }

            return errorCode.contains(SERVER_RESPONSE_CODE_UNAVAILABLE);
        }

        /**
         * A null or empty code returns false. Otherwise any text that contains "DEADLINE_EXCEEDED"
         * returns true.
         */
        public static boolean isDeadlineExceeded(String errorCode) {
            if (TextUtils.isEmpty(errorCode)) {
                return false;
            }

            return errorCode.contains(SERVER_RESPONSE_CODE_DEADLINE_EXCEEDED);
        }

        public static boolean isUploadNeeded(String errorCode) {
            if (TextUtils.isEmpty(errorCode)) {
                return false;
            }

            // Both substrings are required, and contains() is case-sensitive. "ABORTED ... Aborted
            // fenrira" matches, but "ABORTED ... aborted fenrira" does not.
            return errorCode.contains(SERVER_RESPONSE_CODE_ABORTED)
                    && errorCode.contains(ABORTED_FENRIRA_MSG);
        }

        /**
         * isUnavailable repeats the null and empty check, so a null code returns false either way.
         */
        public static boolean isRetryNeeded(String errorCode) {
            if (TextUtils.isEmpty(errorCode)) {
                return false;
            }

            // && binds tighter than ||, so this reads as UNAVAILABLE, or else ABORTED without
            // ABORTED_METRIC and without "Aborted fenrira". ABORTED_METRIC itself contains
            // "ABORTED", so it has to be excluded explicitly. A text that isUploadNeeded accepts
            // is retried here only if it also carries UNAVAILABLE.
            return isUnavailable(errorCode)
                    || errorCode.contains(SERVER_RESPONSE_CODE_ABORTED)
                    && (!errorCode.contains(SERVER_RESPONSE_CODE_ABORTED_METRIC)
                    && !errorCode.contains(ABORTED_FENRIRA_MSG));
        }

        /**
         * These two numeric codes are public. The two matching message texts below are private,
         * and isResetNotNeeded treats a code and its message the same way.
         */
        public static final String FAILED_PRECONDITION_WORKSPACE_NOT_BLOCKED_MSG = "9026";
        public static final String FAILED_PRECONDITION_WORKSPACE_RESET_NO_CHANGE_MSG = "9027";

        private static final String WORKSPACE_NOT_BLOCKED_MSG = "workspace is not blocked";
        private static final String WORKSPACE_RESET_NO_CHANGE_MSG = "change no need reset";
        /**
         * This is the same check as ServerResponse.BLOCKED, a case-sensitive substring test.
         * "Workspace has been blocked" with a capital W returns false.
         */
        public static boolean isWorkspaceBlocked(String message) {
            if (TextUtils.isEmpty(message)) {
                return false;
            }

            return message.contains(ServerResponse.BLOCKED);
        }
    }

    /**
     * BLOCKED is message text that isWorkspaceBlocked looks for. The DEVICE_INFO_ values are key
     * names, not messages.
     */
    public static class ServerResponse {
        public static final String BLOCKED = "workspace has been blocked";
        public static final String DEDUPLICATED = "deduplicated";
        public static final String DEVICE_INFO_LIST = "device_info_list";
        public static final String DEVICE_INFO_PERMISSION_TYPE = "device_info_permission_type";
        public static final String DEVICE_INFO_CONNECTION_TYPE = "device_info_connection_type";
        public static final String DEVICE_INFO_DEVICE_ID = "dvc_id";
        public static final String DEVICE_INFO_USER_ID = "uid";
    }

    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface Action {
        String ACTION_LEAVE_BY_HOME_KEY = "LEAVE_BY_HOME_KEY";
        String ACTION_LEAVE_BY_BACK_KEY = "LEAVE_BY_BACK_KEY";
        String ACTION_LEAVE_BY_SCREEN_OFF = "LEAVE_BY_SCREEN_OFF";
        String ACTION_LEAVE_BY_TASK_CHANGE = "LEAVE_BY_TASK_CHANGE";
        String ACTION_CONNECT_BY_RESUME = "CONNECT_BY_RESUME";
    }

    public @interface WorkspaceError {
        String BLOCK = "WORKSPACE_ERROR_BLOCK";
        String RESET = "WORKSPACE_ERROR_RESET";
        String RESET_WORKSPACE_DURATION = "RESET_WORKSPACE_DURATION";
        String CONNECT_BLOCKED = "CONNECT_BLOCKED";
    }

    public @interface SnapError {
        String DOWNLOAD_FAIL = "SNAP_ERROR_DOWNLOAD_FAIL";
        String EMPTY_XML_FAIL = "SNAP_ERROR_EMPTY_XML_FAIL";
        String INVALID_DOCUMENT_FAIL = "SNAP_ERROR_INVALID_DOCUMENT_FAIL";
        String SET_XML_FAIL = "SNAP_ERROR_SET_XML_FAIL";
        String NO_NETWORK = "SNAP_ERROR_NO_NETWORK";
        String INTERNAL_SNAP_PROCESSING = "SNAP_ERROR_PROCESSING_INTERNAL_SNAP";
        String EXTERNAL_SNAP_PROCESSING = "SNAP_ERROR_PROCESSING_EXTERNAL_SNAP";
        String UPLOAD_FAIL = "SNAP_ERROR_UPLOAD_FAIL";
        String UPLOAD_FAIL_LARGE_XML_SIZE = "SNAP_ERROR_UPLOAD_FAIL_LARGE_XML_SIZE";
        String VIEW_REATTACH = "SNAP_ERROR_VIEW_REATTACH";
        String ALREADY_CO_EDITING = "SNAP_ERROR_ALREADY_CO_EDITING";
    }

    /**
     * isServerError accepts only MAINTENANCE, UPDATE_APP_VERSION and UPDATE_XML_VERSION. UNKNOWN
     * and UNEXPECTED return false.
     */
    public @interface ServerError {
        String MAINTENANCE = "SERVER_ERROR_MAINTENANCE";
        String UPDATE_APP_VERSION = "SERVER_ERROR_UPDATE_APP_VERSION";
        String UPDATE_XML_VERSION = "SERVER_ERROR_UPDATE_XML_VERSION";
        String UNKNOWN = "SERVER_ERROR_UNKNOWN";
        String UNEXPECTED = "SERVER_ERRORUNEXPECTED";
    }

    public @interface ConcurrencyError {
        String SERVER = "CONCURRENCY_ERROR_SERVER";
        String SUBMIT_FAILED = "CONCURRENCY_ERROR_SUBMIT_FAILED";
        String TRANSFORM_FAILED = "CONCURRENCY_ERROR_TRANSFORM_FAILED";
        String MULTIPLE_TRANSFORM_FAILED = "CONCURRENCY_ERROR_MULTIPLE_TRANSFORM_FAILED";
        String TRANSFORM_WITH_MULTIPLE_FAILED = "CONCURRENCY_ERROR_TRANSFORM_WITH_MULTIPLE_FAILED";
        String CATCHUP_FAILED = "CONCURRENCY_ERROR_CATCHUP_FAILED";
        String UPLOAD_FAILED = "CONCURRENCY_ERROR_SUBMIT_UPLOAD_FAILED";
    }

    /**
     * isClientError covers all eleven of these codes. Eight of them go through
     * isClientUpdateError, and the other three, FORCE_REFRESH and the two UPDATE_OBJECT_ codes,
     * are listed directly.
     */
    public @interface ClientError {
        String FORCE_REFRESH = "CLIENT_ERROR_FORCE_REFRESH";
        String UPDATE_OBJECT_GET_XML = "CLIENT_ERROR_UPDATE_OBJECT_GET_XML";
        String UPDATE_OBJECT_SET_XML = "CLIENT_ERROR_UPDATE_OBJECT_SET_XML";
        String REQUEST_PARTIAL_UPDATE = "CLIENT_ERROR_REQUEST_PARTIAL_UPDATE";
        String ADD_ANNOTATION = "CLIENT_ERROR_ADD_ANNOTATION";
        String ADD_OBJECT_SPAN = "CLIENT_ERROR_ADD_OBJECT_SPAN";
        String UPDATE_TEXT_VIEW = "CLIENT_ERROR_UPDATE_TEXT_VIEW";
        String INSERT_CONTENT_FILE = "CLIENT_ERROR_INSERT_CONTENT_FILE";
        String REMOVE_CONTENT_FILE = "CLIENT_ERROR_REMOVE_CONTENT_FILE";
        String INSERT_OBJECT = "CLIENT_ERROR_INSERT_OBJECT";
        String REMOVE_OBJECT = "CLIENT_ERROR_REMOVE_OBJECT";
    }

    /**
     * The comparison is an exact equals() called on the constant, so a null code returns false
     * without throwing. Unlike ServerResponseCode, it does not match substrings, so
     * "CLIENT_ERROR_FORCE_REFRESH: x" returns false.
     */
    public static boolean isClientError(String errorCode) {
        return ClientError.FORCE_REFRESH.equals(errorCode)
                || ClientError.UPDATE_OBJECT_GET_XML.equals(errorCode)
                || ClientError.UPDATE_OBJECT_SET_XML.equals(errorCode)
                || isClientUpdateError(errorCode);
    }

    /**
     * This matches exactly and is null-safe. It does not share any codes with the client or
     * concurrency checks, because each annotation type's values begin with a different prefix.
     */
    public static boolean isServerError(String errorCode) {
        return ServerError.UPDATE_XML_VERSION.equals(errorCode)
                || ServerError.UPDATE_APP_VERSION.equals(errorCode)
                || ServerError.MAINTENANCE.equals(errorCode);
    }

    /**
     * This is exactly the set of ClientError codes apart from the three that isClientError checks
     * by itself. A code added to ClientError is counted by neither method until it is listed in
     * one of them.
     */
    public static boolean isClientUpdateError(String errorCode) {
        return ClientError.ADD_ANNOTATION.equals(errorCode)
                || ClientError.ADD_OBJECT_SPAN.equals(errorCode)
                || ClientError.UPDATE_TEXT_VIEW.equals(errorCode)
                || ClientError.INSERT_CONTENT_FILE.equals(errorCode)
                || ClientError.REMOVE_CONTENT_FILE.equals(errorCode)
                || ClientError.INSERT_OBJECT.equals(errorCode)
                || ClientError.REMOVE_OBJECT.equals(errorCode)
                || ClientError.REQUEST_PARTIAL_UPDATE.equals(errorCode);
    }

    /**
     * Six of the seven ConcurrencyError codes count. UPLOAD_FAILED, whose value is
     * "CONCURRENCY_ERROR_SUBMIT_UPLOAD_FAILED", returns false.
     */
    public static boolean isConcurrencyError(String errorCode) {
        return ConcurrencyError.SERVER.equals(errorCode)
                || ConcurrencyError.SUBMIT_FAILED.equals(errorCode)
                || ConcurrencyError.TRANSFORM_FAILED.equals(errorCode)
                || ConcurrencyError.MULTIPLE_TRANSFORM_FAILED.equals(errorCode)
                || ConcurrencyError.TRANSFORM_WITH_MULTIPLE_FAILED.equals(errorCode)
                || ConcurrencyError.CATCHUP_FAILED.equals(errorCode);
    }

    /**
     * INFINITY and AUTO_RELEASE both have a field named COMPOSER_REQUEST, but the values have
     * different prefixes, so the two keys never compare equal.
     */
    public static class CONCURRNCY_KEY {

        public static class INFINITY {
            public static final String NETWORK_ISSUE = "NETWORK_ISSUE";
            public static final String COEDIT_RELEASE = "COEDIT_RELEASE";
            public static final String SNAP_UPLOADING = "SNAP_UPLOADING";
            public static final String COMPOSER_REQUEST = "INFINITY_COMPOSER_REQUEST";
            public static final String ERROR_OCCURED = "ERROR_OCCURED";
            public static final String NO_PERMISSION = "NO_PERMISSION";
        }

        public static class AUTO_RELEASE {
            public static final String COMPOSER_REQUEST = "AUTO_RELEASE_COMPOSER_REQUEST";
        }

    }

    /**
     * The results run from 0 to 7, and 0 is NOT_DEFINE, which is also the default value of an int
     * field that was never set. Success, failure and already-set each come as a resume and pause
     * pair, with EXCEED_MEMORY last.
     */
    public static class CONCURRNCY_RESULT {
        public static final int NOT_DEFINE = 0;
        public static final int SUCCESS_RESUME = 1;
        public static final int SUCCESS_PAUSE = 2;
        public static final int FAIL_RESUME = 3;
        public static final int FAIL_PAUSE = 4;
        public static final int ALREADY_SET_PAUSE = 5;
        public static final int ALREADY_SET_RESUME = 6;
        public static final int EXCEED_MEMORY = 7;
    }
}

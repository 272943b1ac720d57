/*
 * Status codes that getStatus returns: zero means valid, and each other value names one reason the
 * source cannot be converted.
 */
package com.samsung.android.support.senl.cm.base.spenwrapper.converter.common;

public interface IConvertStatus {
    int VALID_STATUS = 0;
    int INVALID_STATUS_EMPTY_RESULT = 1;
    int INVALID_STATUS_INCORRECT_PATH = 2;
    int INVALID_STATUS_FILE_LOCKED = 3;
    int INVALID_STATUS_CONFIRM_NEEDED = 4;
    int INVALID_STATUS_PROGRESS_IN_CONVERTING = 5;
    int INVALID_STATUS_STORAGE_IS_FULL = 6;
    int INVALID_STATUS_UNSUPPORTED_FILE_TYPE = 7;
    int INVALID_STATUS_BLOCKED = 8;
}

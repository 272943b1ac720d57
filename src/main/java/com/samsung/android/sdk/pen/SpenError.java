package com.samsung.android.sdk.pen;

/**
 * The error codes of the pen engine. A native call that fails returns false, null or 0 and leaves
 * its code here; the Java side reads it with getError and rethrows it with ThrowUncheckedException.
 */
public class SpenError {
    /** No error. */
    public static final int E_SUCCESS = 0;
    /** Out of memory. */
    public static final int E_OUT_OF_MEMORY = 2;
    /** An argument is out of its range. */
    public static final int E_OUT_OF_RANGE = 3;
    /** An argument is invalid. */
    public static final int E_INVALID_ARG = 7;
    /** The object is in a state that does not allow the call. */
    public static final int E_INVALID_STATE = 8;
    /** The file can not be found. */
    public static final int E_FILE_NOT_FOUND = 10;
    /** The file can not be opened, read or written. */
    public static final int E_FILE_CAN_NOT_OPEN = 11;
    /** The file is of an unsupported version. */
    public static final int E_UNSUPPORTED_VERSION = 12;
    /** The file is not of a supported type. */
    public static final int E_UNSUPPORTED_TYPE = 13;
    /** The password is wrong. */
    public static final int E_INVALID_PASSWORD = 17;
    /** The document, page or object is already closed. */
    public static final int E_ALREADY_CLOSED = 19;
    /** A file bound to the document can not be found. */
    public static final int E_BOUND_FILE_NOT_FOUND = 24;
    /** The cache of the document is invalid. */
    public static final int E_INVALID_CACHE = 25;

    /**
     * @return the code of the last error of the calling thread in the engine.
     */
    public static native int getError();

    /**
     * Rethrows an error code as the unchecked exception that stands for it. E_SUCCESS throws
     * nothing.
     */
    public static void ThrowUncheckedException(int errno) {
        ThrowUncheckedException(errno, "");
    }

    /** As ThrowUncheckedException(errno), with the message added to the exception's. */
    public static void ThrowUncheckedException(int errno, String message) {
        switch (errno) {
            case E_SUCCESS:
                return;
            case E_OUT_OF_MEMORY:
                throw new OutOfMemoryError("E_OUT_OF_MEMORY" + message);
            case E_OUT_OF_RANGE:
                throw new IndexOutOfBoundsException("E_OUT_OF_RANGE" + message);
            case E_INVALID_ARG:
                throw new IllegalArgumentException("E_INVALID_ARG" + message);
            case E_INVALID_STATE:
                throw new IllegalStateException("E_INVALID_STATE" + message);
            case E_FILE_NOT_FOUND:
            case E_FILE_CAN_NOT_OPEN:
                throw new IllegalArgumentException("E_FILE_CAN_NOT_OPEN" + message);
            case E_INVALID_PASSWORD:
                throw new com.samsung.android.sdk.pen.document.SpenInvalidPasswordException("E_INVALID_PASSWORD" + message);
            case E_ALREADY_CLOSED:
                throw new com.samsung.android.sdk.pen.document.SpenAlreadyClosedException("E_ALREADY_CLOSED" + message);
            default:
                throw new RuntimeException("E_UNKNOWN : " + errno + message);
        }
    }
}

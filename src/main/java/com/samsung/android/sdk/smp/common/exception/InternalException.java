/*
 * Groups the SDK's checked exception types as static nested classes of one outer exception. Each
 * nested type extends Exception directly, not InternalException, so a catch of InternalException
 * does not catch them and callers must name the nested type, as NetworkManager does with
 * InvalidDataException. Most of these types carry no message. BuildClientsException keeps a code
 * and a message, and ImageDecodingException and WrongMarketingDataException can optionally take a
 * message.
 */
package com.samsung.android.sdk.smp.common.exception;

/**
 * The SDK's own checked failures, one class for each cause its callers tell apart.
 */
public class InternalException extends Exception {

    public static class AppIconNotfoundException extends Exception {
    }

    public static class BuildClientsException extends Exception {
        private final String mErrorCode;
        private final String mErrorMessage;

        public BuildClientsException(String errorCode, String errorMessage) {
            // The exception message joins code and text with one space, so code "E1" and text
            // "fail" give "E1 fail". The getters still return the two parts separately.
            super(errorCode + " " + errorMessage);
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
        }

        public String getErrorCode() {
            return mErrorCode;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }
    }

    public static class DBException extends Exception {
    }

    public static class DisplayErrorDueToDoNotDisturbTimeException extends Exception {
    }

    public static class IllegalPushChannelException extends Exception {
    }

    public static class ImageDecodingException extends Exception {
        public ImageDecodingException() {
        }

        public ImageDecodingException(String message) {
            super(message);
        }
    }

    public static class InvalidArgumentException extends Exception {
    }

    public static class InvalidDataException extends Exception {
    }

    public static class InvalidReferrerException extends Exception {
    }

    public static class LocaleNotMatchException extends Exception {
    }

    public static class NotSupportedTypeException extends Exception {
    }

    public static class WrongMarketingDataException extends Exception {
        public WrongMarketingDataException() {
        }

        public WrongMarketingDataException(String message) {
            super(message);
        }
    }
}

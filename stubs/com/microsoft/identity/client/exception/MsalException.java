// Stand-in for the Microsoft identity library (MSAL): Microsoft sign-in is an outside service
// that this host has none of, so its client application holds no account and nobody signs in.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String mErrorCode;

    public MsalException(String errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }
}

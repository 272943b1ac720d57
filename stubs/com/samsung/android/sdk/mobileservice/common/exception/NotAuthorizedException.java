/*
 * Stand-in for the mobile service (account social) SDK, whose agent app is not on this device: a
 * session never connects, so each request ends in a failure status and no item is shared.
 */
package com.samsung.android.sdk.mobileservice.common.exception;

public class NotAuthorizedException extends Exception {
    public NotAuthorizedException(String message) {
        super(message);
    }
}

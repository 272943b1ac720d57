/*
 * Receives the outcome of an authorization request: either an error code and message, or a token.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface IAuthorizationListener {
    void onError(String code, String errorMessage);

    void onReceived(String token);
}

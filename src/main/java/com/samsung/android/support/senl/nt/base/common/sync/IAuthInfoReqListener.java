/*
 * Receives the outcome of an auth-info request: either an error code and message, or a server URL
 * and an email id.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface IAuthInfoReqListener {
    void onError(String errorCode, String errorMessage);

    void onReceived(String authServerUrl, String emailId);
}

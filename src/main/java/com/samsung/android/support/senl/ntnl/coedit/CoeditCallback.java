/*
 * Reports the outcome of a coedit request as a response string or an error string.
 */
package com.samsung.android.support.senl.ntnl.coedit;

public interface CoeditCallback {
    void onCompleted(String response);
    void onError(String error);
}

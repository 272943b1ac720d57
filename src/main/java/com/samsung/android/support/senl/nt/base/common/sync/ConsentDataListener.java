/*
 * Callback pair delivering consent data, or an error code and message.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface ConsentDataListener {

    void onReceived(ResultConsentData data);

    void onError(String errorCode, String errorMessage);
}

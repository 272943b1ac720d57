/*
 * Callback pair delivering a parsed country policy, or an error code and message.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface CountryPolicyListener {

    void onReceived(CountryPolicyItem policyData);

    void onError(String errorCode, String errorMessage);
}

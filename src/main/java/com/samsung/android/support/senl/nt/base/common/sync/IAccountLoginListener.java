/*
 * Callback reporting whether an account is logged in, or a failure code and message.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

public interface IAccountLoginListener {

    void onLoginInfoReceived(boolean isLogin);

    void onFailed(String errorCode, String errorMsg);
}

/*
 * Lists the account operations that RequestToSamsungAccountManager forwards to once an
 * implementation is registered. They cover reads of the token, user id and region; login flows
 * started from an Activity with a request code; and listener-based requests for auth info, consent
 * and country policy. Each of those three requests has a matching cancel that takes the same
 * listener.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.app.Activity;

public interface RequestSamsungAccountContract {
    void cancelAuthInfo(IAuthInfoReqListener listener);

    void cancelConsentInfo(ConsentDataListener listener);

    void cancelCountryPolicy(CountryPolicyListener listener);

    void clearInvalidLoggedIn();

    String getAccessToken();

    String getApiServerUrl();

    boolean getInvalidLoggedIn();

    boolean getIsChildAccount();

    String getRegionMcc();

    String getUserId();

    String getUserIdHash();

    boolean isLogined();

    void loginPopupSamsungAccount(Activity activity, int requestCode);

    void loginRequestAccessToken(Activity activity, int requestCode);

    void loginSamsungAccount(Activity activity, int requestCode);

    /**
     * The result comes back through the listener, not a return value, so a caller that wants to
     * abandon the request passes the same listener instance to cancelAuthInfo.
     */
    void requestAuthInfo(IAuthInfoReqListener listener);

    void requestConsentInfo(ConsentDataListener listener);

    void requestCountryPolicy(CountryPolicyListener listener);

    void requestPreventOnlineProcessingSettings(Activity activity, int requestCode);

    void requestSystemAiPermission(Activity activity, int requestCode);

    void setAccessTokenExpired();
}

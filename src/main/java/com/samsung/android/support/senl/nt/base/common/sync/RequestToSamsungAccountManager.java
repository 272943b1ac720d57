/*
 * Static facade for account operations: each static method fetches the singleton and forwards to
 * the RequestSamsungAccountContract registered through setRequestSamsungAccountContract. When none
 * is registered, calls do nothing and return fixed fallbacks without logging: null for
 * getAccessToken and getUserId, an empty string for getApiServerUrl, getRegionMcc and
 * getUserIdHash, and false for every boolean query. Registering a contract is the one required
 * step before any call gives a real answer. Listener requests made before that are dropped, so
 * their listeners never hear back.
 */
package com.samsung.android.support.senl.nt.base.common.sync;

import android.app.Activity;

public class RequestToSamsungAccountManager {
    private static final String TAG = "RequestToSamsungAccountManager";
    private static RequestToSamsungAccountManager mInstance = null;
    /**
     * Set on the singleton by setRequestSamsungAccountContract and read by every static method
     * through getInstance(); it stays null until then.
     */
    private RequestSamsungAccountContract mRequestSamsungAccountContract = null;

    /**
     * Without a contract the cancel is dropped silently, which is harmless because no request
     * could have been forwarded either.
     */
    public static void cancelAuthInfo(IAuthInfoReqListener listener) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.cancelAuthInfo(listener);
    }

    public static void cancelConsentInfo(ConsentDataListener listener) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.cancelConsentInfo(listener);
    }

    public static void cancelCountryPolicy(CountryPolicyListener listener) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.cancelCountryPolicy(listener);
    }

    public static void clearInvalidLoggedIn() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.clearInvalidLoggedIn();
    }

    /**
     * Returns null rather than an empty string when no contract exists, so callers must null-check
     * before using the token.
     */
    public static String getAccessToken() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return null;
        }
        return getInstance().mRequestSamsungAccountContract.getAccessToken();
    }

    /**
     * Falls back to an empty string, unlike getAccessToken and getUserId, which fall back to null.
     */
    public static String getApiServerUrl() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return "";
        }
        return getInstance().mRequestSamsungAccountContract.getApiServerUrl();
    }

    /**
     * Lazily creates the single instance; the method is synchronized, so concurrent first calls
     * from different threads share one object and one contract field.
     */
    public static synchronized RequestToSamsungAccountManager getInstance() {
        if (mInstance == null) {
            mInstance = new RequestToSamsungAccountManager();
        }
        return mInstance;
    }

    /**
     * With no contract this reports false, so an unregistered state never reads as an invalid
     * login.
     */
    public static boolean getInvalidLoggedIn() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return false;
        }
        return getInstance().mRequestSamsungAccountContract.getInvalidLoggedIn();
    }

    public static boolean getIsChildAccount() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return false;
        }
        return getInstance().mRequestSamsungAccountContract.getIsChildAccount();
    }

    public static String getRegionMcc() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return "";
        }
        return getInstance().mRequestSamsungAccountContract.getRegionMcc();
    }

    /**
     * Returns null when no contract exists, while getUserIdHash returns an empty string in the
     * same case.
     */
    public static String getUserId() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return null;
        }
        return getInstance().mRequestSamsungAccountContract.getUserId();
    }

    public static String getUserIdHash() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return "";
        }
        return getInstance().mRequestSamsungAccountContract.getUserIdHash();
    }

    /**
     * Returns false without a contract, so an unregistered state reads as logged out.
     */
    public static boolean isLogined() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return false;
        }
        return getInstance().mRequestSamsungAccountContract.isLogined();
    }

    /**
     * Without a contract the activity and requestCode are not passed on, so no login flow starts
     * and the caller gets no result for that requestCode from here.
     */
    public static void loginPopupSamsungAccount(Activity activity, int requestCode) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.loginPopupSamsungAccount(activity, requestCode);
    }

    public static void loginRequestAccessToken(Activity activity, int requestCode) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.loginRequestAccessToken(activity, requestCode);
    }

    public static void loginSamsungAccount(Activity activity, int requestCode) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.loginSamsungAccount(activity, requestCode);
    }

    /**
     * Without a contract the listener is never called, neither onReceived nor onError, so a caller
     * waiting for either one gets no answer.
     */
    public static void requestAuthInfo(IAuthInfoReqListener listener) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.requestAuthInfo(listener);
    }

    /**
     * As with requestAuthInfo, the listener receives nothing when no contract is registered.
     */
    public static void requestConsentInfo(ConsentDataListener listener) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.requestConsentInfo(listener);
    }

    /**
     * No contract means no callback of any kind reaches the listener.
     */
    public static void requestCountryPolicy(CountryPolicyListener listener) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.requestCountryPolicy(listener);
    }

    /**
     * Dropped silently without a contract, so nothing is started for requestCode.
     */
    public static void requestPreventOnlineProcessingSettings(Activity activity, int requestCode) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.requestPreventOnlineProcessingSettings(activity, requestCode);
    }

    public static void requestSystemAiPermission(Activity activity, int requestCode) {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.requestSystemAiPermission(activity, requestCode);
    }

    /**
     * Does nothing without a contract, so the token is not marked expired.
     */
    public static void setAccessTokenExpired() {
        if (getInstance().mRequestSamsungAccountContract == null) {
            return;
        }
        getInstance().mRequestSamsungAccountContract.setAccessTokenExpired();
    }

    /**
     * An instance method, so it is called as getInstance().setRequestSamsungAccountContract(...);
     * a later call replaces the earlier contract, and null brings back the fallbacks.
     */
    public void setRequestSamsungAccountContract(RequestSamsungAccountContract requestSamsungAccountContract) {
        mRequestSamsungAccountContract = requestSamsungAccountContract;
    }
}

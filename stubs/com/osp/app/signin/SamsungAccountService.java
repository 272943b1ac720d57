package com.osp.app.signin;

import android.accounts.AccountManager;
import android.content.Context;

/**
 * Stand-in for the Samsung account app's service (package com.osp.app.signin), which the app's
 * account clients ask for the signed-in user's required consents and for the account server's
 * country policy. The account app and its server are not here. With no Samsung account on the
 * device (account type com.osp.app.signin) every request fails as signed out. A test that signs
 * in also gives what the account app would hold for the user: the consent records (a JSON array
 * of {id, type, mandatory, passed}) and the country policy (a JSON object); without them a
 * signed-in user has no consent records and no policy can be had.
 */
public final class SamsungAccountService {
    public static final String ACCOUNT_TYPE = "com.osp.app.signin";
    public static final String ERROR_SIGNED_OUT = "SAC_0102";
    public static final String ERROR_NO_POLICY = "NO_COUNTRY_POLICY";

    private static String sConsentInfo = "";
    private static String sCountryPolicy;

    /** The service's answer to one request. */
    public interface Callback {
        void onSuccess(String data);

        void onFailure(String errorCode, String errorMessage);
    }

    private SamsungAccountService() {
    }

    /** The signed-in user's consent records, as the account app keeps them. */
    public static synchronized void setConsentInfo(String consentInfo) {
        sConsentInfo = consentInfo;
    }

    /** The country policy that the account server hands out. */
    public static synchronized void setCountryPolicy(String countryPolicy) {
        sCountryPolicy = countryPolicy;
    }

    public static void requestRequiredConsent(Context context, Callback callback) {
        String consentInfo;
        synchronized (SamsungAccountService.class) {
            consentInfo = sConsentInfo;
        }
        if (!isSignedIn(context)) {
            callback.onFailure(ERROR_SIGNED_OUT, "no Samsung account on the device");
        } else {
            callback.onSuccess(consentInfo);
        }
    }

    public static void requestCountryPolicy(Context context, Callback callback) {
        String countryPolicy;
        synchronized (SamsungAccountService.class) {
            countryPolicy = sCountryPolicy;
        }
        if (!isSignedIn(context)) {
            callback.onFailure(ERROR_SIGNED_OUT, "no Samsung account on the device");
        } else if (countryPolicy == null) {
            callback.onFailure(ERROR_NO_POLICY, "the account server gave no country policy");
        } else {
            callback.onSuccess(countryPolicy);
        }
    }

    private static boolean isSignedIn(Context context) {
        return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0;
    }
}

/*
 * Decides when the app re-checks a signed-in account's AI eligibility with the account server, and
 * stores the outcome in the "Settings" preferences. checkAIFeatureInfo runs checkValidate. That
 * method checks feature support, network, login and demo-device state, then either skips within a
 * week of the last stored check or starts requestAIFeatureInfo. requestAIFeatureInfo refreshes the
 * auth token on a new thread when the token or server URL is missing. setProgress then sends the
 * consent query (when that interface is available) and the child-account policy query, and each
 * reports through the Listener. Once every expected report of a round has arrived, setCheckPeriod
 * stores the current time, which later drives both the week window and mIsServerChecked.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ai.common.Features;
import com.samsung.android.support.senl.nt.base.common.ai.common.TokenManager;
import com.samsung.android.support.senl.nt.base.common.cms.SamsungAccountConsentHelper;
import com.samsung.android.support.senl.nt.base.common.sync.ConsentDataListener;
import com.samsung.android.support.senl.nt.base.common.sync.CountryPolicyItem;
import com.samsung.android.support.senl.nt.base.common.sync.CountryPolicyListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSCloudManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.sync.ResultConsentData;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class AIFeatureInfoManager {
    private static final String TAG = "AIFeatureInfoManager";
    /**
     * Preference key for the time in milliseconds of the last completed check; an absent key reads
     * as 0. The flag below is computed from it once, when the class loads. If the stored time is 3
     * days ago it starts true. With no stored time (0), the difference spans decades and it starts
     * false.
     */
    private static String AI_CHECK_DURATION_WEEK = "AI_CHECK_DURATION_WEEK";
    // 1 week -> 604,800,000ms
    private static boolean mIsServerChecked = System.currentTimeMillis() - getCheckPeriod() < 604800000L;

    /**
     * Preference keys in the "Settings" store; setProgress writes them and resetAIFeatureInfo
     * removes them.
     */
    public static final String SETTINGS_TYPE_CHILD_AGE = "child_account_age";
    public static final String SETTINGS_TYPE_CHILD_ACCOUNT = "child_account_account";
    public static final String SETTINGS_TYPE_UNCONSENT_PIN_CASE = "unconsent_pin_case";

    // Check 2 server types and increase this variable. - AI Features
    private static int mIsServerCheckedCount;

    /**
     * Counts checkedProgress reports across all rounds since the last reset. checkValidate's
     * listeners add one per report under the class lock, and resetAIFeatureInfo sets it back to
     * zero.
     */
    public static int getServerCheckedCount() {
        return mIsServerCheckedCount;
    }

    public static void setServerCheckedCount(int count) {
        mIsServerCheckedCount = count;
    }

    /**
     * Lets the stored token state decide: a missing access token or API server URL forces a token
     * refresh before the checks.
     */
    public static boolean requestAIFeatureInfo(Listener listener) {
        return requestAIFeatureInfo(listener, checkServerInvalidate());
    }

    public static boolean requestAIFeatureInfo(Listener listener, boolean isTokenInvalidate) {
        return requestAIFeatureInfo(listener, isTokenInvalidate, false);
    }

    /**
     * Returns isTokenInvalidate at once; the token refresh and the checks run on a new thread, and
     * results arrive only through the listener. When isExpired is set, a successful refresh ends
     * with stopProgress instead of running the checks, so that path only renews the token.
     */
    public static boolean requestAIFeatureInfo(Listener listener, boolean isTokenInvalidate, boolean isExpired) {
        LoggerBase.i(TAG, "requestAIFeatureInfo()");
        new SenlThreadFactory(TAG).newThread(new Runnable() {
            @Override
            public void run() {
                if (!isTokenInvalidate) {
                    runProgress(listener);
                } else {
                    TokenManager.setListener(new TokenManager.Contract() {
                        @Override
                        public void onError() {
                            LoggerBase.i(TAG, "requestAuthInfo# onError");
                            // A failed token refresh ends the round without any checkedProgress
                            // call, so no check time is stored.
                            listener.stopProgress();
                        }

                        @Override
                        public void onReceived() {
                            LoggerBase.i(TAG, "requestAuthInfo# onReceived");
                            if (isExpired) {
                                listener.stopProgress();
                            } else {
                                runProgress(listener);
                            }

                        }
                    });
                    if (isExpired) {
                        TokenManager.setTokenExpiredRequestAuthInfo();
                    } else {
                        TokenManager.requestAuthInfo();
                    }
                }
            }
        }).start();
        return isTokenInvalidate;
    }

    public static void runProgress(Listener listener) {
        setProgress(listener);
    }

    /**
     * The token validity check runs only when checkValidate declined to start a round: unsupported
     * feature, offline, logged out, demo device or inside the week window.
     */
    public static void checkAIFeatureInfo() {
        if (!checkValidate()) {
            TokenManager.checkTokenValidate();
        }
    }

    /**
     * True when either the access token or the API server URL is null or empty; TextUtils.isEmpty
     * treats both alike.
     */
    public static boolean checkServerInvalidate() {
        return TextUtils.isEmpty(RequestToSamsungAccountManager.getAccessToken()) || TextUtils.isEmpty(RequestToSamsungAccountManager.getApiServerUrl());
    }

    /**
     * Returns true only when it has started a server round, and false whenever it declined.
     */
    private static boolean checkValidate() {
        Listener checkListener;
        if (!Features.isSupportAiFunction()) {
            LoggerBase.i(TAG, "checkValidate() - not support ai function.");
            return false;
        }

        if (!isNetworkAvailable() || !RequestToSamsungAccountManager.isLogined() || DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext())) {
            LoggerBase.i(TAG, "checkValidate() - not avaliable state.");
            return false;
        }

        long checkPeriod = getCheckPeriod();
        // Local to this call, so each round counts only its own reports while the shared total
        // keeps growing across rounds.
        final AtomicInteger roundCount = new AtomicInteger();
        // Must match the number of checkedProgress calls setProgress can make in one round.
        // Example: with consent available, a consent reply and a non-child report take roundCount
        // to 1 and then 2, and the time is stored on the second.
        final int expectedCount = (new SamsungAccountConsentHelper()).isConsentInterfaceAvailable() ? 2 : 1;
        // At the first app launch
        if (checkPeriod == 0) {
            LoggerBase.i(TAG, "checkValidate() - ai check at the first app launch.");
            checkListener = new Listener() {
                @Override
                public void checkedProgress() {
                    synchronized (AIFeatureInfoManager.class) {
                        setServerCheckedCount(getServerCheckedCount() + 1);
                    }
                    // The time is stored once every check of this round has reported, one report
                    // from each of the consent (when available) and child-account paths.
                    if (roundCount.incrementAndGet() == expectedCount) {
                        setCheckPeriod();
                    }
                }

                // Ignores failures: a stopped round never reaches expectedCount, so the stored
                // time stays as it was. A round started because the time was 0 or over a week old
                // will therefore start again on the next call.
                @Override
                public void stopProgress() {}
            };

        } else {
            // Skips only when the child-account status still equals the stored one and under a
            // week has passed. Example: a check stored 3 days ago with the status unchanged is
            // skipped. A switch from non-child to child forces a new round even a day after the
            // last check.
            if (RequestToSamsungAccountManager.getIsChildAccount() == getChildAccount() &&
                    (System.currentTimeMillis() - checkPeriod) < 604800000L) {
                LoggerBase.i(TAG, "checkTokenValidate() - this is a user who has not used the ai function for a week... So skip. " + checkPeriod);
                mIsServerChecked = true;
                return false;
            }

            // one week and check consent
            checkListener = new Listener() {
                // Same counting and same no-op failure handling as the first-launch listener.
                @Override
                public void checkedProgress() {
                    synchronized (AIFeatureInfoManager.class) {
                        setServerCheckedCount(getServerCheckedCount() + 1);
                    }
                    if (roundCount.incrementAndGet() == expectedCount) {
                        setCheckPeriod();
                    }
                }

                @Override
                public void stopProgress() {}
            };
        }

        // Goes through the default overload, so a missing token or server URL triggers a token
        // refresh first.
        requestAIFeatureInfo(checkListener);
        return true;
    }

    /**
     * Milliseconds of the last stored check; 0 when none has been stored or after
     * resetAIFeatureInfo.
     */
    private static long getCheckPeriod() {
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        return sharedPreferencesCompat.getLong(AI_CHECK_DURATION_WEEK, 0);
    }

    public static boolean getChildAccount() {
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        return sharedPreferencesCompat.getBoolean(SETTINGS_TYPE_CHILD_ACCOUNT, false);
    }

    public static int getChildAge() {
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        // if not contain key, set 13(Adult)
        return sharedPreferencesCompat.getInt(SETTINGS_TYPE_CHILD_AGE, 13);
    }

    public static boolean getIsUnconsentPinCaseRelated() {
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        return sharedPreferencesCompat.getBoolean(SETTINGS_TYPE_UNCONSENT_PIN_CASE, false);
    }

    /**
     * Uses -1 as a sentinel default to tell an absent key from a stored age. getChildAge cannot
     * make that distinction, because it falls back to 13.
     */
    public static boolean hasChildAge() {
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        return sharedPreferencesCompat.getInt(SETTINGS_TYPE_CHILD_AGE, -1) != -1;
    }

    /**
     * True if either Wi-Fi or mobile data is available.
     */
    private static boolean isNetworkAvailable() {
        return RequestToSCloudManager.getInstance().isWiFiAvailable() ||
                RequestToSCloudManager.getInstance().isDataNetworkAvailable();
    }

    public static boolean isServerChecked() {
        return mIsServerChecked;
    }

    /**
     * Clears the in-memory flag, the counter and all four stored keys, so the next checkValidate
     * takes the first-launch path. Returns the flag it has just cleared.
     */
    public static boolean resetAIFeatureInfo() {
        mIsServerChecked = false;
        setServerCheckedCount(0);

        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        sharedPreferencesCompat.remove(AI_CHECK_DURATION_WEEK);
        sharedPreferencesCompat.remove(SETTINGS_TYPE_UNCONSENT_PIN_CASE);
        sharedPreferencesCompat.remove(SETTINGS_TYPE_CHILD_AGE);
        sharedPreferencesCompat.remove(SETTINGS_TYPE_CHILD_ACCOUNT);
        return mIsServerChecked;
    }

    /**
     * Marks the check as done without querying the server; it has the same effect as
     * setCheckPeriod.
     */
    public static void setAIFeatureInfo() {
        mIsServerChecked = true;
        setCheckPeriod();
    }

    /**
     * Stores the current time as the last check; checkValidate measures the one-week skip from it,
     * as does the flag's initial value at class load.
     */
    public static void setCheckPeriod() {
        mIsServerChecked = true;
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        sharedPreferencesCompat.putLong(AI_CHECK_DURATION_WEEK, System.currentTimeMillis());
    }

    public static void setChildAccount(boolean isChild) {
        LoggerBase.i(TAG, "setChildAccount# " + isChild);
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        sharedPreferencesCompat.putBoolean(SETTINGS_TYPE_CHILD_ACCOUNT, isChild);
    }

    public static void setChildAge(int age) {
        LoggerBase.i(TAG, "setChildAge# " + age);
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        sharedPreferencesCompat.putInt(SETTINGS_TYPE_CHILD_AGE, age);
    }

    public static void setIsUnconsentPinCaseRelated(boolean isUnconsent) {
        LoggerBase.i(TAG, "setIsUnconsentPinCaseRelated# " + isUnconsent);
        SharedPreferencesCompat sharedPreferencesCompat = SharedPreferencesCompat.getInstance("Settings");
        sharedPreferencesCompat.putBoolean(SETTINGS_TYPE_UNCONSENT_PIN_CASE, isUnconsent);
    }

    /**
     * Starts both checks without waiting on either. The consent query replies asynchronously,
     * while a non-child account reports at once, so reports can arrive in either order. A null
     * listener is allowed, and the results are still written to preferences.
     */
    private static void setProgress(Listener listener) {
        // Check if user logined with unconsent sAccount PIN.
        // Access Token -> Consent Information -> Response
        if ((new SamsungAccountConsentHelper()).isConsentInterfaceAvailable()) {
            RequestToSamsungAccountManager.requestConsentInfo(new ConsentDataListener() {
                @Override
                public void onError(String errCode, String errMsg) {
                    LoggerBase.i(TAG, "requestConsentInfo# onError #" + errCode + " " + errMsg);
                    // Rate-limit errors count as a finished check, so the round can still complete
                    // and store its time; any other error stops the round.
                    if ("Too Many Requests".equals(errCode)) {
                        if (listener != null) {
                            listener.checkedProgress();
                        }
                    } else {
                        if (listener != null) {
                            listener.stopProgress();
                        }
                    }
                }

                @Override
                public void onReceived(ResultConsentData resultConsentData) {
                    LoggerBase.i(TAG, "requestConsentInfo# onReceived #");

                    if (!resultConsentData.isError()) {
                        // None Consent information -> Mandatory Case
                        if (!TextUtils.isEmpty(resultConsentData.getConsentInfo())) {
                            for (ResultConsentData.ConsentItem item : resultConsentData.getConsentList()) {
                                // The first item that is both mandatory and passed sets the flag
                                // to true and reports; otherwise control falls through and the
                                // flag is set to false. An empty consent info string skips the
                                // loop and also clears the flag.
                                if (item.getMandatory() && item.getPassed()) {
                                    setIsUnconsentPinCaseRelated(true);
                                    if (listener != null) {
                                        listener.checkedProgress();
                                    }
                                    return;
                                }
                            }
                        }

                        setIsUnconsentPinCaseRelated(false);
                        if (listener != null) {
                            listener.checkedProgress();
                        }
                    } else {
                        if (listener != null) {
                            listener.stopProgress();
                        }
                    }
                }
            });
        }

        // Check if user logined with child sAccount.
        // Access Token -> Check Child Account -> Policy Version Check
        boolean isChild = RequestToSamsungAccountManager.getIsChildAccount();
        // Stored for every account, so checkValidate can later compare it with the live status
        // when deciding on the week skip.
        setChildAccount(isChild);
        if (isChild) {
            RequestToSamsungAccountManager.requestCountryPolicy(new CountryPolicyListener() {
                @Override
                public void onError(String errCode, String errMsg) {
                    LoggerBase.i(TAG, "requestCountryPolicy# onError");
                    if (listener != null) {
                        listener.stopProgress();
                    }

                }

                @Override
                public void onReceived(CountryPolicyItem countryPolicyItem) {
                    LoggerBase.i(TAG, "requestCountryPolicy# onReceived");
                    if (!countryPolicyItem.isError()) {
                        // Stores the minor age from the country policy; from then on getChildAge
                        // returns it instead of the default 13.
                        setChildAge(countryPolicyItem.getMinorAge());
                        if (listener != null) {
                            listener.checkedProgress();
                        }
                    } else {
                        if (listener != null) {
                            listener.stopProgress();
                        }
                    }
                }
            });
        } else {
            // A non-child account has no policy to fetch, so this path reports immediately.
            if (listener != null) {
                listener.checkedProgress();
            }

        }
    }

    /**
     * checkedProgress is called once per finished check, and stopProgress when a check fails. A
     * round counts as complete only through checkedProgress calls.
     */
    public interface Listener {
        void checkedProgress();
        void stopProgress();
    }
}

/*
 * Coordinates account token refreshes for the AI features. An ordinary request or an expired-token
 * report starts a background thread that asks the account manager for auth info, and two static
 * flags keep a second request from starting while one is pending. The shared listener clears both
 * flags, passes the outcome once to the single registered Contract, then drops it.
 * checkTokenValidate uses a stored last-use time and an in-memory time of the last request to
 * decide whether a periodic refresh is due.
 */
package com.samsung.android.support.senl.nt.base.common.ai.common;

import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.IAuthInfoReqListener;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSCloudManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSamsungAccountManager;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

public class TokenManager {
    private static final String TAG = "AI#TokenManager";
    /**
     * 604,800,000 ms. A stored last-use time older than this skips the periodic refresh.
     */
    public static final long LAST_USE_CHECK_PERIOD = 7 * 24 * 60 * 60 * 1000L; // 7 days
    /**
     * Minimum gap between the start of the last request, kept in sCheckPeriod, and a new periodic
     * one.
     */
    private static final long LAST_USE_CHECK_MIN_PERIOD = 10 * 1000L; // 10 sec
    /**
     * requestAuthInfo does nothing while this or sRequestAuthInfo is true. Both are cleared only
     * through reset.
     */
    public static boolean sTokenExpiredRequestAuthInfo = false;
    public static boolean sRequestAuthInfo = false;
    /**
     * In-memory time of the last request sent to the account manager, 0 until the first one.
     * Unlike the preference read by getCheckPeriod, it is not stored.
     */
    private static long sCheckPeriod;
    /**
     * Single listener slot. setListener replaces any earlier contract, and the contract is
     * notified at most once before it is cleared.
     */
    private static Contract sContract;
    private static String CHECK_DURATION_WEEK = "CHECK_DURATION_WEEK";

    private static IAuthInfoReqListener sAuthInfoReqListener = new IAuthInfoReqListener() {
        @Override
        public void onError(String s, String s1) {
            // The flags are cleared before the contract is notified, so later requests are no
            // longer blocked.
            TokenManager.clearRequestFlags();

            if (TokenManager.getContract() != null) {
                TokenManager.getContract().onError();
                TokenManager.clearContract();
            }

            LoggerBase.i(TAG, "requestAuthInfo# onError");
        }

        @Override
        public void onReceived(String s, String s1) {
            TokenManager.clearRequestFlags();

            if (TokenManager.getContract() != null) {
                TokenManager.getContract().onReceived();
                TokenManager.clearContract();
            }

            LoggerBase.i(TAG, "requestAuthInfo# onReceived");
        }
    };

    public interface Contract {
        void onError();
        void onReceived();
    }

    public static synchronized void requestAuthInfo() {
        // The flag is checked and set under the class lock before the thread starts, so two
        // concurrent callers cannot both start a request.
        if (!sTokenExpiredRequestAuthInfo && !sRequestAuthInfo) {
            LoggerBase.i(TAG, "requestAuthInfo");
            sRequestAuthInfo = true;

            SenlThreadFactory threadFactory = new SenlThreadFactory(TAG);
            threadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    requestAuthInfoInBackground(false);
                }
            }).start();
        } else {
            LoggerBase.i(TAG, "requestAuthInfo return");
        }
    }

    private static void requestAuthInfo(boolean b) {
        // Offline with on-device mode off fails at once. The flags are reset and the contract gets
        // onError here, because the account manager is never called and its listener will not
        // fire.
        if (!getSettingOnDeviceMode() && !isNetworkAvailable()) {
            LoggerBase.i(TAG, "requestAuthInfo# requested. fail");

            reset();
            if (sContract != null) {
                sContract.onError();
                sContract = null;
            }
        } else {
            LoggerBase.i(TAG, "requestAuthInfo# requested# " + b);

            // Set before the call, so the 10-second gap in checkTokenValidate counts from the
            // start of the request.
            sCheckPeriod = System.currentTimeMillis();
            RequestToSamsungAccountManager.requestAuthInfo(sAuthInfoReqListener);
        }
    }

    public static Contract getContract() {
        return sContract;
    }

    public static void clearContract() {
        sContract = null;
    }

    /**
     * The flag is only logged; the ordinary and expired-token paths run the same steps.
     */
    public static void requestAuthInfoInBackground(boolean b) {
        requestAuthInfo(b);
    }

    public static boolean checkServerDataInvalidate() {
        // On-device mode and shop demo devices never report server data as invalid. Otherwise an
        // empty access token or server URL does.
        if (getSettingOnDeviceMode()
            || DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext())) {
            return false;
        }

        return TextUtils.isEmpty(RequestToSamsungAccountManager.getAccessToken()) ||
                TextUtils.isEmpty(RequestToSamsungAccountManager.getApiServerUrl());
    }

    public static void checkTokenValidate() {
        if (!Features.isSupportAiFunction()) {
            LoggerBase.i(TAG, "checkTokenValidate() - not support ai function.");
            return;
        }

        if (isNetworkAvailable() && RequestToSamsungAccountManager.isLogined()
                && !DeviceUtils.isShopDemoDevice(BaseUtils.getApplicationContext())) {
            // Stored last-use time, 0 when never written. For example, with that time 3 days ago,
            // a last request 5 s ago skips and one 20 s ago requests again; a time 8 days old
            // skips regardless.
            long lastPeriod = getCheckPeriod();
            if (lastPeriod == 0) {
                LoggerBase.i(TAG, "checkTokenValidate() - ai check at the first app launch.");
                requestAuthInfo();
            } else if (System.currentTimeMillis() - lastPeriod > LAST_USE_CHECK_PERIOD) {
                LoggerBase.i(TAG, "checkTokenValidate() - this is a user who has not used the ai function for a week... So skip. " + lastPeriod);
            } else if (System.currentTimeMillis() - sCheckPeriod < LAST_USE_CHECK_MIN_PERIOD) {
                LoggerBase.i(TAG, "checkTokenValidate() - min period So skip. " + lastPeriod);
            } else {
                // get token periodically
                LoggerBase.i(TAG, "checkTokenValidate()");
                requestAuthInfo();
            }
        } else {
            LoggerBase.i(TAG, "checkTokenValidate() - not avaliable state.");
        }
    }

    public static void clearRequestFlags() {
        reset();
    }

    /**
     * Read from the Settings preferences and written only by setCheckPeriod.
     */
    private static long getCheckPeriod() {
        return SharedPreferencesCompat.getInstance("Settings")
                .getLong(CHECK_DURATION_WEEK, 0);
    }

    public static boolean getSettingOnDeviceMode() {
        return SharedPreferencesCompat.getInstance("Settings").getBoolean("settings_notes_assist_on_device_mode", false);
    }

    private static boolean isNetworkAvailable() {
        return RequestToSCloudManager.getInstance().isWiFiAvailable() ||
                RequestToSCloudManager.getInstance().isDataNetworkAvailable();
    }

    /**
     * Synchronized on the same class lock as the methods that check these flags.
     */
    private static synchronized void reset() {
        sTokenExpiredRequestAuthInfo = false;
        sRequestAuthInfo = false;
    }

    public static void setCheckPeriod() {
        SharedPreferencesCompat.getInstance("Settings")
                .putLong(CHECK_DURATION_WEEK, System.currentTimeMillis());
    }

    public static void setListener(Contract contract) {
        sContract = contract;
    }

    public static synchronized void setTokenExpiredRequestAuthInfo() {
        // Runs once until reset. It cancels a pending ordinary request, marks the access token
        // expired, then starts a fresh request on a new thread with the flag set to true.
        if (!sTokenExpiredRequestAuthInfo) {
            LoggerBase.i(TAG, "setTokenExpiredRequestAuthInfo");
            sTokenExpiredRequestAuthInfo = true;

            if (sRequestAuthInfo) {
                RequestToSamsungAccountManager.cancelAuthInfo(sAuthInfoReqListener);
            }

            RequestToSamsungAccountManager.setAccessTokenExpired();
            SenlThreadFactory threadFactory = new SenlThreadFactory(TAG);
            threadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    requestAuthInfoInBackground(true);
                }
            }).start();
        } else {
            LoggerBase.i(TAG, "setTokenExpiredRequestAuthInfo return");
        }
    }
}

/*
 * Static helpers that gather device, account, network and build facts as short strings or flags,
 * such as country codes, sales code, ABI width and pre-deployment status. Each getter reads its
 * source when called and keeps nothing. Several of them turn failures or missing values into fixed
 * strings like "NONE", "FAIL" or "" instead of throwing.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.room.util.ValueLogUtils;

import account.AccountManager;

import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.support.senl.cm.base.framework.content.PackageManagerCompat;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;

import java.io.File;

public class AppUpdateUtil {
    private static final String TAG = "AppUpdateUtil";

    public static class UPDATE_TYPE {
        public static final String OCD  = "ocd";

        public static final String OND  = "ond";

        public static final String SELF = "self";
    }

    public static String getAccountToken() {
        AccountManager.getInstance().accountClient.accountInfoProvider.getClass();
        return AccountInfoProvider.getAccountInfo().accessToken;
    }

    public static String getAccountUrl() {
        AccountManager.getInstance().accountClient.accountInfoProvider.getClass();
        return AccountInfoProvider.getAccountInfo().accountUrl;
    }

    /**
     * Returns "NONE" when no account is signed in and "FAIL" when the account's code is null or
     * empty. A normal return is therefore never empty.
     */
    public static String getISO3Country() {
        if (!AccountManager.getInstance().isSignedIn()) {
            return "NONE";
        }

        AccountManager.getInstance().accountClient.accountInfoProvider.getClass();
        String cC = AccountInfoProvider.getAccountInfo().iso3CountryCode;
        if (TextUtils.isEmpty(cC)) {
            cC = "FAIL";
        }
        return cC;
    }

    /**
     * With no active network, activeNetInfo is null. The resulting NullPointerException is a
     * RuntimeException and is caught here, so no network reads as false.
     */
    public static boolean isDataNetworkConnected(Context context) {
        boolean networkConnected = false;
        try {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            networkConnected = activeNetInfo.isConnected();
        } catch (RuntimeException e) {
            MainLogger.e(TAG, "isDataNetworkConnected # " + e.getMessage());
        }

        ValueLogUtils.logFlag("isDataNetworkConnected() isConnected : ", networkConnected, TAG);
        return networkConnected;
    }

    /**
     * True only when the marker file "go_to_andromeda.test" exists at a path built from the
     * external storage root, the android and obb segments and the marker name. Only the file's
     * presence matters; its contents are never read.
     */
    public static boolean isQaServerEnabled() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getPath());
        String FS = File.separator;
        androidx.constraintlayout.core.parser.MessageFormatUtils.logAppended(sb, FS, "android", FS, "obb");
        sb.append(FS).append("go_to_andromeda.test");
        String goToPreLiveTestFilePath = sb.toString();
        return FileUtils.exists(goToPreLiveTestFilePath);
    }

    /**
     * Only a Wi-Fi active network can give true; a connected mobile network gives false. A null
     * network is caught the same way as in isDataNetworkConnected.
     */
    public static boolean isWifiNetworkConnected(Context context) {
        boolean networkConnected = false;
        try {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkConnected = activeNetInfo.isConnected();
            }
        } catch (RuntimeException e) {
            MainLogger.e(TAG, "isWifiNetworkConnected # " + e.getMessage());
        }

        ValueLogUtils.logFlag("isWifiNetworkConnected() isConnected : ", networkConnected, TAG);
        return networkConnected;
    }

    /**
     * A device that lists both 64-bit and 32-bit ABIs reports "64". "ex" is returned only when
     * both lists are empty.
     */
    public static String getAbiType() {
        if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            return "64";
        }

        if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
            return "32";
        }

        return "ex";
    }

    /**
     * An exception gives "FAIL", which is kept. A null or empty code gives "NONE".
     */
    public static String getCsc() {
        String cscInfo;

        try {
            cscInfo = SystemPropertiesCompat.getInstance().getSalesCode();
        } catch (Exception ignored) {
            cscInfo = "FAIL";
        }

        if (cscInfo == null || cscInfo.isEmpty()) {
            cscInfo = "NONE";
        }

        return cscInfo;
    }

    public static String getDeviceId() {
        // Only the first occurrence of the prefix is removed, wherever it appears in the model
        // string.
        return Build.MODEL.replaceFirst("SAMSUNG-", "");
    }

    /**
     * The SIM operator string holds three country digits followed by the network digits. For
     * "12345" this returns "123" and getMnc returns "45". A string of three or fewer characters,
     * such as exactly "123", makes both return "".
     */
    public static String getMcc() {
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationManager.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        String networkOperator = telephonyManager.getSimOperator();
        if (networkOperator == null || networkOperator.length() <= 3) {
            return "";
        }
        return networkOperator.substring(0, 3);
    }

    public static String getMnc() {
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationManager.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }

        String networkOperator = telephonyManager.getSimOperator();
        if (networkOperator == null || networkOperator.length() <= 3) {
            return "";
        }
        return networkOperator.substring(3);
    }

    public static String getPackageName() {
        return ApplicationManager.getInstance().getAppContext().getPackageName();
    }

    /**
     * Returns "1" when the QA marker file exists and "0" otherwise.
     */
    public static String getPd() {
        if (isQaServerEnabled()) {
            MainLogger.i(TAG, "getPd# in Pre-deployed or Pre-distributed status");
            return "1";
        }

        MainLogger.i(TAG, "getPd# in Deployed or For sale status");
        return "0";
    }

    public static String getSdkVer() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSystemId() {
        // Subtracting the time since boot from wall-clock time gives the wall-clock moment of
        // boot, e.g. 1,000,000 - 400,000 = 600,000. The result stays about the same across calls
        // but shifts if the wall clock is changed.
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    /**
     * Compares the SIM's country digits with two fixed codes. With no SIM or a short operator
     * string, getMcc returns "" and this is false.
     */
    private static boolean isChina() {
        String mcc = getMcc();
        return ("460".equals(mcc) || "461".equals(mcc));
    }

    /**
     * All three conditions must hold. When isChina is false, short-circuiting skips the package
     * lookup.
     */
    public static boolean isDeviceIdServiceSupported() {
        return (isChina()
                && PackageManagerCompat.getInstance().isPackageInstalled(ApplicationManager.getInstance().getAppContext(), "com.samsung.android.deviceidservice")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    }
}

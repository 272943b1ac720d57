package com.samsung.android.sdk.smp.testmode;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.preference.PrefManager;
import com.samsung.android.sdk.smp.common.util.DeviceInfoUtil;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.spsclient.SpsUtil;

/**
 * Test mode: a device registered as a test device with the push service has a nickname; the SDK
 * then logs, sends the nickname with its client data and uploads without waiting. Logging is also
 * on when the app turned debug on (Smp.setDebug) in an earlier run.
 */
public class TestModeChecker {
    private static final String TAG = TestModeChecker.class.getSimpleName();

    private static volatile String sDeviceNickname;

    public static void checkModeAndEnableLog(Context context) {
        String nickname = null;
        if (DeviceInfoUtil.isSamsungPushService(context)) {
            nickname = SpsUtil.getTestDeviceName(context);
        }
        sDeviceNickname = nickname;
        if (isTestMode() || PrefManager.getInstance(context).isLogEnabled()) {
            SmpLog.enableLog(true);
            SmpLog.i(TAG, "test mode : " + nickname);
        }
    }

    public static boolean isTestMode() {
        return !TextUtils.isEmpty(sDeviceNickname);
    }

    public static String getDeviceNickname() {
        return sDeviceNickname;
    }
}

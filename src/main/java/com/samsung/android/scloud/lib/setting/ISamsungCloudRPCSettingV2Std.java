/*
 * Public contract for the standardized setting, which besides opening the setting screen and
 * reading the profile only pushes changes in support, sync status, auto-sync and network option
 * outward, with no getters or sync requests.
 */
package com.samsung.android.scloud.lib.setting;

import android.app.Activity;
import android.os.Bundle;

/**
 * ISamsungCloudRPCSettingV2Std defines new Setting interface for Standardization
 *
 * @see SamsungCloudRPCSettingV2Std
 */
public interface ISamsungCloudRPCSettingV2Std
{
    void showSetting(int flags);
    void showSetting(Activity context, int requestCode);
    void showSetting();

    Bundle getProfile();

    void notifySupportedChanged(boolean supported);
    void notifySyncStatusChanged(String content, int status);
    void notifyAutoSyncChanged(boolean on);
    void notifyNetworkOptionChanged(int option);
}

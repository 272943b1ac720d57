/*
 * Public contract through which an app drives its cloud sync setting: it can watch and stop
 * watching sync status, open the setting screen, read its profile, start, fast-sync, check or
 * cancel a sync, and read or change the auto-sync and network options.
 */
package com.samsung.android.scloud.lib.setting;

import android.app.Activity;
import android.os.Bundle;

import com.samsung.android.scloud.rpc.SamsungCloudRPCStatusObserver;

import java.util.ArrayList;

/**
 * ISamsungCloudRPCSettingV2 defines new Setting interface for common use
 *
 * @see SamsungCloudRPCSettingV2
 */
public interface ISamsungCloudRPCSettingV2
{
    void addSyncStatusObserver(SamsungCloudRPCStatusObserver l);
    void removeSyncStatusObserver();
    void showSetting(int flags);
    void showSetting(Activity context, int requestCode);
    void showSetting();

    void notifySupportedChanged(boolean supported);

    Bundle getProfile();

    void requestSync();
    void requestFastSync(ArrayList<String> contentIds);
    boolean isSyncActive();
    void cancelSync();

    int getNetworkOption();
    boolean getAutoSync();
    void setNetworkOption(int option);
    void setAutoSync(boolean on);
}

/*
 * Package-private sync contract behind SamsungCloudRPCSettingV2Std, which forwards its calls here
 * and maps its auto-sync and network option notices onto the setters. Beyond the public interfaces
 * it adds syncing chosen content ids with a force flag, reading an EDP state, and giving each
 * status observer a name.
 */
package com.samsung.android.scloud.lib.setting;

import android.app.Activity;
import android.os.Bundle;

import com.samsung.android.scloud.rpc.SamsungCloudRPCStatusObserver;

import java.util.ArrayList;

interface ISyncSetting {
    void showSetting(int flags);
    void showSetting(Activity activity, int requestCode);
    void showSetting();

    Bundle getProfile();

    void requestSync();
    void requestSync(ArrayList<String> contentIds, boolean forceSync);
    void requestFastSync(ArrayList<String> contentIds);
    boolean isSyncActive();
    void cancelSync();

    int getNetworkOption();
    boolean getAutoSync();
    int getEdpState();

    void notifySyncStatus(String authority, int status);
    void notifySupportedStatus(boolean supported);
    void setNetworkOption(int networkOption);
    void setAutoSync(boolean autoSync);

    void addSyncStatusObserver(SamsungCloudRPCStatusObserver l, String observerName);
    void removeSyncStatusObserver();
}

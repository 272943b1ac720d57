/*
 * Standardized setting object that hands every call to one SyncSettingProviderClient built in its
 * constructor. Its auto-sync and network option notices become setter calls on that client, while
 * support and sync-status notices go to the client's notify methods. The second constructor is the
 * first with the non-public content Uri filled in.
 */
package com.samsung.android.scloud.lib.setting;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class SamsungCloudRPCSettingV2Std implements ISamsungCloudRPCSettingV2Std {
    private static final String TAG = "[scsettingv2std][2.0.21.0]";

    /**
     * Assigned once in whichever constructor runs; all calls go through it.
     */
    private ISyncSetting iSyncSetting;

    public SamsungCloudRPCSettingV2Std(Context context, Uri uri, String authority, String contract_authority) {
        iSyncSetting = new SyncSettingProviderClient(context, uri, authority, contract_authority, TAG);
    }

    public SamsungCloudRPCSettingV2Std(Context context, String authority, String contract_authority) {
        iSyncSetting = new SyncSettingProviderClient(context, RPCSyncSettingContract.Method.CONTENT_URI,
                authority, contract_authority, TAG);
    }

    /**
     * tabIndex is passed on unchanged as the flags argument of the client's showSetting.
     */
    public void showSetting(int tabIndex) {
        if (iSyncSetting != null)
            iSyncSetting.showSetting(tabIndex);
    }

    public void showSetting() {
        if (iSyncSetting != null)
            iSyncSetting.showSetting();
    }

    /**
     * The activity and tabIndex pass unchanged into the two-argument showSetting, where the int is
     * named a request code.
     */
    public void showSetting(Activity activity, int tabIndex) {
        if (iSyncSetting != null)
            iSyncSetting.showSetting(activity, tabIndex);
    }

    /**
     * Reports a changed option by writing it through setNetworkOption; the value is not checked
     * against the NetworkOption codes here.
     */
    public void notifyNetworkOptionChanged(int option) {
        if (iSyncSetting != null)
            iSyncSetting.setNetworkOption(option);
    }

    public void notifyAutoSyncChanged(boolean on) {
        if (iSyncSetting != null)
            iSyncSetting.setAutoSync(on);
    }

    public void notifySupportedChanged(boolean supported) {
        if (iSyncSetting != null)
            iSyncSetting.notifySupportedStatus(supported);
    }

    public Bundle getProfile() {
        return iSyncSetting.getProfile();
    }

    /**
     * The first argument goes on as an authority, though the interface names it content.
     */
    public void notifySyncStatusChanged(String authority, int status) {
        if (iSyncSetting != null)
            iSyncSetting.notifySyncStatus(authority, status);
    }
}

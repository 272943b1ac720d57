/*
 * Exposes the cloud sync settings API by handing each call to a SyncSettingProviderClient. The
 * client is built once in the constructor with the given provider uri and authorities, plus this
 * class's TAG. Nothing else is kept here, so results, defaults and failure handling all come from
 * that client.
 */
package com.samsung.android.scloud.lib.setting;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.scloud.rpc.SamsungCloudRPCStatusObserver;

import java.util.ArrayList;

/** The cloud app's sync settings for this app's data, through the cloud app's provider. */
public class SamsungCloudRPCSettingV2 implements ISamsungCloudRPCSettingV2 {
    /**
     * Serves as the client's log tag and as the observer's name in its state-change logs.
     */
    private static final String TAG = "[scsettingv2][2.0.21.0]";

    /**
     * The single delegate. Every method below forwards to it unchanged.
     */
    private final ISyncSetting iSyncSetting;

    public SamsungCloudRPCSettingV2(Context context, Uri uri, String authority, String contractAuthority) {
        iSyncSetting = new SyncSettingProviderClient(context, uri, authority, contractAuthority, TAG);
    }

    @Override
    public void addSyncStatusObserver(SamsungCloudRPCStatusObserver l) {
        // TAG is passed as the observer name, so each logged state change carries it. A second
        // call replaces the earlier observer.
        iSyncSetting.addSyncStatusObserver(l, TAG);
    }

    @Override
    public void removeSyncStatusObserver() {
        // Drops the one registered observer. This takes no argument because the client holds at
        // most one.
        iSyncSetting.removeSyncStatusObserver();
    }

    @Override
    public void showSetting(int flags) {
        // The flags reach the settings screen as an intent extra. Without an Activity, no result
        // comes back.
        iSyncSetting.showSetting(flags);
    }

    @Override
    public void showSetting(Activity context, int requestCode) {
        iSyncSetting.showSetting(context, requestCode);
    }

    @Override
    public void showSetting() {
        iSyncSetting.showSetting();
    }

    @Override
    public void notifySupportedChanged(boolean supported) {
        // The client sends this as the contract's SET_SUPPORTED call.
        iSyncSetting.notifySupportedStatus(supported);
    }

    @Override
    public Bundle getProfile() {
        return iSyncSetting.getProfile();
    }

    @Override
    public void requestSync() {
        iSyncSetting.requestSync();
    }

    @Override
    public void requestFastSync(ArrayList<String> contentIds) {
        iSyncSetting.requestFastSync(contentIds);
    }

    @Override
    public boolean isSyncActive() {
        return iSyncSetting.isSyncActive();
    }

    @Override
    public void cancelSync() {
        iSyncSetting.cancelSync();
    }

    @Override
    public int getNetworkOption() {
        return iSyncSetting.getNetworkOption();
    }

    @Override
    public boolean getAutoSync() {
        return iSyncSetting.getAutoSync();
    }

    @Override
    public void setNetworkOption(int option) {
        iSyncSetting.setNetworkOption(option);
    }

    @Override
    public void setAutoSync(boolean on) {
        iSyncSetting.setAutoSync(on);
    }
}

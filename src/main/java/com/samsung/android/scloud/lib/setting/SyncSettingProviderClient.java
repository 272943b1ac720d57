/*
 * Every provider request passes through call, which adds this app's authority to the extras and
 * turns a runtime failure into a logged null. Getters go through callOrEmpty, so a failed call
 * becomes an empty Bundle and each getter returns its key's default. The settings screens share
 * one intent helper, started from an Activity for a result or from the context in a new task. At
 * most one ContentObserver is held at a time. It maps the first path segment of each change to the
 * matching listener method.
 */
package com.samsung.android.scloud.lib.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.scloud.rpc.SamsungCloudRPCStatusObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the cloud app's sync settings: each call goes to the cloud app's provider with
 * this app's data authority. Without the cloud app, reads answer their defaults and writes are
 * dropped. Sync states come back as changes of content://AUTHORITY/STATE.
 */
class SyncSettingProviderClient implements ISyncSetting {
    private final Context context;
    private final Uri uri;
    private final String authority;
    private final String contractAuthority;
    private final String tag;
    /**
     * Null while no observer is registered. Only addSyncStatusObserver sets it, and
     * removeSyncStatusObserver clears it.
     */
    private ContentObserver statusObserver;

    SyncSettingProviderClient(Context context, Uri uri, String authority, String contractAuthority, String tag) {
        this.context = context;
        this.uri = uri;
        this.authority = authority;
        this.contractAuthority = contractAuthority;
        this.tag = tag;
    }

    private Bundle call(String method, Bundle extras) {
        // A non-null extras bundle is itself changed by the put below, so callers pass a fresh
        // one.
        Bundle in = extras == null ? new Bundle() : extras;
        in.putString(RPCSyncSettingContract.Parameter.AUTHORITY, authority);
        try {
            // The uri picks the provider, the method names the action, and contractAuthority goes
            // as the call's string argument.
            return context.getContentResolver().call(uri, method, contractAuthority, in);
        } catch (RuntimeException e) {
            Log.e(tag, method + ": " + e.getMessage());
            return null;
        }
    }

    private Bundle callOrEmpty(String method, Bundle extras) {
        Bundle out = call(method, extras);
        // Example: when the call fails, getNetworkOption reads an empty Bundle and returns
        // MOBILE_OR_WIFI, and isSyncActive returns false.
        return out == null ? new Bundle() : out;
    }

    private void startSettingActivity(Activity activity, int requestCode, int flags) {
        // The intent is aimed at the cloud app's package and carries the authority and the flags.
        Intent intent = new Intent(RPCSyncSettingContract.Action.SHOW_SETTING)
                .setPackage(RPCSyncSettingContract.PACKAGE)
                .putExtra(RPCSyncSettingContract.Parameter.AUTHORITY, authority)
                .putExtra("flags", flags);
        try {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity. No request code applies on this path.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException e) {
            Log.e(tag, "showSetting: " + e.getMessage());
        }
    }

    @Override
    public void showSetting(int flags) {
        startSettingActivity(null, 0, flags);
    }

    @Override
    public void showSetting(Activity activity, int requestCode) {
        // This overload always sends flags 0.
        startSettingActivity(activity, requestCode, 0);
    }

    @Override
    public void showSetting() {
        startSettingActivity(null, 0, 0);
    }

    @Override
    public Bundle getProfile() {
        // Returns null when the answer has no profile, including when the call failed.
        return callOrEmpty(RPCSyncSettingContract.Method.GET_PROFILE, null).getBundle(RPCSyncSettingContract.Parameter.PROFILE);
    }

    @Override
    public void requestSync() {
        call(RPCSyncSettingContract.Method.REQUEST_SYNC, null);
    }

    @Override
    public void requestSync(ArrayList<String> contentIds, boolean forceSync) {
        Bundle extras = new Bundle();
        extras.putStringArrayList(RPCSyncSettingContract.Parameter.CONTENT_IDS, contentIds);
        extras.putBoolean(RPCSyncSettingContract.Parameter.FORCE_SYNC, forceSync);
        call(RPCSyncSettingContract.Method.REQUEST_SYNC_BY_CONTENT_ID, extras);
    }

    @Override
    public void requestFastSync(ArrayList<String> contentIds) {
        Bundle extras = new Bundle();
        extras.putStringArrayList(RPCSyncSettingContract.Parameter.CONTENT_IDS, contentIds);
        call(RPCSyncSettingContract.Method.REQUEST_FAST_SYNC, extras);
    }

    @Override
    public boolean isSyncActive() {
        return callOrEmpty(RPCSyncSettingContract.Method.IS_SYNC_ACTIVE, null).getBoolean(RPCSyncSettingContract.Parameter.IS_SYNC_ACTIVE);
    }

    @Override
    public void cancelSync() {
        call(RPCSyncSettingContract.Method.CANCEL_SYNC, null);
    }

    @Override
    public int getNetworkOption() {
        // MOBILE_OR_WIFI is the answer when the key is absent.
        return callOrEmpty(RPCSyncSettingContract.Method.GET_NETWORK_OPTION, null)
                .getInt(RPCSyncSettingContract.Parameter.NETWORK_OPTION, RPCSyncSettingContract.NetworkOption.MOBILE_OR_WIFI);
    }

    @Override
    public boolean getAutoSync() {
        return callOrEmpty(RPCSyncSettingContract.Method.GET_AUTO_SYNC, null).getBoolean(RPCSyncSettingContract.Parameter.AUTO_SYNC);
    }

    @Override
    public int getEdpState() {
        // Reads 0 when the key is absent.
        return callOrEmpty(RPCSyncSettingContract.Method.GET_EDP_STATE, null).getInt(RPCSyncSettingContract.Parameter.EDP_STATE);
    }

    @Override
    public void notifySyncStatus(String contentId, int status) {
        Bundle extras = new Bundle();
        extras.putString(RPCSyncSettingContract.Parameter.CONTENT_ID, contentId);
        extras.putInt(RPCSyncSettingContract.Parameter.STATUS_ID, status);
        call("notify_sync_status", extras);
    }

    @Override
    public void notifySupportedStatus(boolean supported) {
        Bundle extras = new Bundle();
        extras.putBoolean(RPCSyncSettingContract.Parameter.SUPPORTED, supported);
        call(RPCSyncSettingContract.Method.SET_SUPPORTED, extras);
    }

    @Override
    public void setNetworkOption(int networkOption) {
        Bundle extras = new Bundle();
        extras.putInt(RPCSyncSettingContract.Parameter.NETWORK_OPTION, networkOption);
        call(RPCSyncSettingContract.Method.SET_NETWORK_OPTION, extras);
    }

    @Override
    public void setAutoSync(boolean autoSync) {
        Bundle extras = new Bundle();
        extras.putBoolean(RPCSyncSettingContract.Parameter.AUTO_SYNC, autoSync);
        call(RPCSyncSettingContract.Method.SET_AUTO_SYNC, extras);
    }

    @Override
    public void addSyncStatusObserver(SamsungCloudRPCStatusObserver l, String observerName) {
        // Unregistering first keeps only one observer live. Otherwise the earlier one would stay
        // registered with no reference left to remove it.
        removeSyncStatusObserver();
        // The main-looper Handler runs onChange, and so every listener method, on the main thread.
        statusObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                List<String> path = changed == null ? null : changed.getPathSegments();
                // A null uri, or one with no path such as the bare authority, is not a state
                // change.
                if (path == null || path.isEmpty()) {
                    return;
                }
                Log.i(tag, observerName + ": " + changed);
                switch (path.get(0)) {
                    case RPCSyncSettingContract.State.START:
                        l.onStart();
                        break;
                    case RPCSyncSettingContract.State.PROGRESS:
                        l.onProgress();
                        break;
                    case RPCSyncSettingContract.State.COMPLETE:
                        Bundle result = new Bundle();
                        // Example: segments [COMPLETE, "0"] give rcode "0". A lone COMPLETE
                        // segment gives a null rcode.
                        result.putString("rcode", path.size() > 1 ? path.get(1) : null);
                        l.onComplete(result);
                        break;
                    case RPCSyncSettingContract.State.CANCEL:
                        l.onCancel();
                        break;
                    // Segments that are not one of the four states are ignored.
                    default:
                        break;
                }
            }
        };
        // Descendants are included, so changes to any path under the authority reach the observer.
        context.getContentResolver().registerContentObserver(Uri.parse("content://" + authority), true, statusObserver);
    }

    @Override
    public void removeSyncStatusObserver() {
        // Does nothing when no observer is registered, so it can be called at any time.
        if (statusObserver != null) {
            context.getContentResolver().unregisterContentObserver(statusObserver);
            statusObserver = null;
        }
    }
}

package com.samsung.android.scloud.lib.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.scloud.rpc.SamsungCloudRPCContract;
import com.samsung.android.scloud.rpc.SamsungCloudRPCStatusObserver;

import java.util.ArrayList;

public abstract class SyncSettingStdProviderServer extends ContentProvider {

    private static final String TAG = "[scsettingv2std][2.0.21.0]";
    /**
     * Static, so every instance of every subclass in the process sees the same value; volatile so
     * the value written under the class lock is visible to readers that do not take it.
     */
    private static volatile Context applicationContext;

    /**
     * Supplies the authority part of every state-change URI posted while a sync runs.
     */
    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        Log.i(TAG, "onCreate: ");

        // The class lock and the null check together mean only the first provider created in the
        // process sets the field, and later ones keep that value.
        synchronized (SyncSettingStdProviderServer.class) {
            if (applicationContext == null) {
                applicationContext = getContext().getApplicationContext();
            }

            return true;
        }
    }

    /**
     * The table operations do no work: getType, insert and query return null, and update and
     * delete report 0 rows, so all traffic goes through call.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * The abstract hooks below are the subclass's side of the protocol, and each is reached
     * through a method name handled in call.
     */
    public abstract boolean getAutoSync();

    public abstract void setAutoSync(boolean on);

    public abstract boolean isSyncActive();

    /**
     * Receives the caller's extras as they arrived, plus an observer whose four callbacks call
     * turns into URI change notifications.
     */
    public abstract void requestSync(Bundle arg, SamsungCloudRPCStatusObserver observer);

    public abstract void cancelSync();

    public abstract long getLastSuccessTime();

    public abstract int getIsSyncable();

    public abstract int getNetworkOption();

    public abstract void setNetworkOption(int option);

    public abstract boolean isPermissionGranted();

    public abstract ArrayList<String> getDeniedPermissions();

    public abstract boolean isSupported();

    public abstract void notifyEdpStateChanged(int state);

    public abstract boolean isSyncInEdpSupported();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // This comes before any dispatch, so every method name goes through it, unknown names
        // included.
        SamsungCloudRPCProperty.waitForInitCompleted();

        // The same Bundle is returned in every case; it stays empty for setters, cancel_sync,
        // skipped requests and unknown names.
        Bundle outBundle = new Bundle();

        if ("get_network_option".equals(method)) {
            int networkOption = getNetworkOption();
            Log.i(TAG, "getNetworkOption: " + networkOption);
            outBundle.putInt("network_option", networkOption);
        } else if ("set_network_option".equals(method)) {
            // With null extras the setter is skipped. A missing key reads as 0 through
            // Bundle.getInt, which is NetworkOption.MOBILE_OR_WIFI.
            if(extras != null) {
                int networkOption = extras.getInt("network_option");
                Log.i(TAG, "setNetworkOption: " + networkOption);
                this.setNetworkOption(networkOption);
            }
        } else if ("get_auto_sync".equals(method)) {
            boolean isAutoSync = getAutoSync();
            Log.i(TAG, "getAutoSync: " + isAutoSync);
            outBundle.putBoolean("auto_sync", isAutoSync);
        } else if ("set_auto_sync".equals(method)) {
            if(extras != null) {
                // A missing auto_sync key reads as false, so the hook is asked to turn auto sync
                // off.
                boolean autoSync = extras.getBoolean("auto_sync");
                Log.i(TAG, "setAutoSync: " + autoSync);
                this.setAutoSync(autoSync);
            }
        } else if ("is_sync_active".equals(method)) {
            boolean isSyncActive = isSyncActive();
            Log.i(TAG, "isSyncActive: " + isSyncActive);
            outBundle.putBoolean("is_sync_active", isSyncActive);
        } else if ("start_sync".equals(method)) {
            // No sync is requested when extras is null or a sync is already active, and the caller
            // gets an empty Bundle either way, so the reply does not say whether a sync started.
            if(extras != null && !isSyncActive()) {
                requestSync(extras, new SamsungCloudRPCStatusObserver() {
                    @Override
                    public void onStart() {
                        Log.i(TAG, "onStart: ");
                        getContext().getContentResolver().notifyChange(Uri.parse("content://" + getAuthority() + "/" + SamsungCloudRPCContract.State.START), null);
                    }

                    @Override
                    public void onProgress() {
                        Log.i(TAG, "onProgress: ");
                        getContext().getContentResolver().notifyChange(Uri.parse("content://" + getAuthority() + "/" + SamsungCloudRPCContract.State.PROGRESS), null);
                    }

                    @Override
                    public void onComplete(Bundle result) {
                        Log.i(TAG, "onComplete: ");
                        String rcode = result.getString("rcode");
                        getContext().getContentResolver().notifyChange(Uri.parse("content://" + getAuthority() + "/" + SamsungCloudRPCContract.State.COMPLETE + "/" + rcode), null);
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel: ");
                        getContext().getContentResolver().notifyChange(Uri.parse("content://" + getAuthority() + "/" + SamsungCloudRPCContract.State.CANCEL), null);
                    }
                });
            }
        } else if ("cancel_sync".equals(method)) {
            // The hook is called whether or not isSyncActive reports a running sync.
            Log.i(TAG, "cancelSync: ");
            cancelSync();
        } else if ("get_last_success_time".equals(method)) {
            long lastSuccessTime = getLastSuccessTime();
            Log.i(TAG, "getLastSuccessTime: " + lastSuccessTime);
            outBundle.putLong("last_success_time", lastSuccessTime);
        } else if ("is_syncable".equals(method)) {
            int isSyncable = getIsSyncable();
            Log.i(TAG, "getIsSyncable: " + isSyncable);
            outBundle.putInt("is_syncable", isSyncable);
        } else if ("is_permission_granted".equals(method)) {
            boolean isGranted = isPermissionGranted();
            Log.i(TAG, "isPermissionGranted: " + isGranted);
            outBundle.putBoolean("is_permission_granted", isGranted);
        } else if ("get_denied_permissions".equals(method)) {
            ArrayList<String> deniedPermissions = getDeniedPermissions();
            // A null list only skips the log line; the null is still stored under
            // denied_permissions.
            if (deniedPermissions != null) {
                Log.i(TAG, "getDeniedPermissions: " + deniedPermissions.toString());
            }
            outBundle.putStringArrayList("denied_permissions", deniedPermissions);
        } else if ("is_supported".equals(method)) {
            boolean isSupported = isSupported();
            Log.i(TAG, "isSupported: " + isSupported);
            outBundle.putBoolean("supported", isSupported);
        } else if ("notify_edp_state".equals(method)) {
            if(extras != null) {
                // A missing edp_state key reads as 0, which is EdpState.OFF.
                int edpState = extras.getInt("edp_state");
                Log.i(TAG, "notifyEdpStateChanged: " + edpState);
                notifyEdpStateChanged(edpState);
            }
        } else if ("is_sync_in_edp_supported".equals(method)) {
            boolean isSync = isSyncInEdpSupported();
            Log.i(TAG, "isSyncInEdpSupported: " + isSync);
            // This uses the same key, "supported", as is_supported, so callers tell the two
            // answers apart only by the method name they sent.
            outBundle.putBoolean("supported", isSync);
        }

        return outBundle;
    }
}

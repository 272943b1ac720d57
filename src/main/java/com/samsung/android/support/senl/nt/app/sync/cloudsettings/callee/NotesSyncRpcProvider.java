/*
 * Answers a cloud settings client's sync queries and commands for notes sync. Queries such as
 * auto-sync state, syncability, denied permissions, last success time and network option are read
 * straight from the sync singletons and logged. setAutoSync and requestSync first call init(),
 * which gives the application context to the account helpers and lazily starts sync; they do
 * nothing unless the shared init state is initialized afterwards. Sync requests and cancellation
 * run on newly started named threads, so the caller returns at once. The query methods never call
 * init().
 */
package com.samsung.android.support.senl.nt.app.sync.cloudsettings.callee;

import android.content.Context;
import android.os.Bundle;

import account.AccountManager;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.common.SyncInitState;
import com.samsung.android.app.notes.sync.saccount.samsungaccountclient.AccountInfoProvider;
import com.samsung.android.scloud.lib.setting.SyncSettingStdProviderServer;
import com.samsung.android.scloud.rpc.SamsungCloudRPCStatusObserver;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.app.sync.SyncInitializer;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;

import sync.SyncManager;
import session.AccountSessionManager;
import util.SyncUtils;

import java.util.ArrayList;

import autosync.AutoSyncManager;
import syncstate.SyncStateHolder;

public class NotesSyncRpcProvider extends SyncSettingStdProviderServer {
    private static final String TAG = "NotesSyncRpcProvider";
    private static final String PROVIDER_AUTHORITY = "com.samsung.android.app.notes.syncv2";
    public static final String FORCE_SYNC = "force";

    /**
     * Returns true only when sync setup has reached the initialized state. Any Error or Exception
     * thrown while setting the contexts or lazily initializing is swallowed and reported as false,
     * so callers just skip their action.
     */
    private boolean init() {
        try {
            // both account helpers share the application context
            AccountInfoProvider.appContext = AccountManager.appContext = getContext().getApplicationContext();
            SyncInitializer.lazyInitialize(getContext().getApplicationContext());
        } catch (Error | Exception e) {
            return false;
        }

        // The calls above finishing without a throw is not taken as readiness; the shared init
        // state holder decides.
        if (SyncStateHolder.initState != SyncInitState.InitState.initialized) {
            Debugger.i(TAG, "init() : Not initialized!!");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean getAutoSync() {
        boolean autoSync;
        // If the auto-sync manager throws, auto sync is reported as off.
        try {
            autoSync = AutoSyncManager.getInstance().isAutoSyncOn();
        } catch (Exception e) {
            autoSync = false;
            ComposerLogger.logException(e, new StringBuilder("getAutoSync() : "), TAG);
        }
        Debugger.i(TAG, "getAutoSync() : " + autoSync);
        return autoSync;
    }

    @Override
    public int getIsSyncable() {
        int syncable;
        Context context = getContext().getApplicationContext();
        // On any exception this reports syncable (1), the opposite default from getAutoSync.
        try {
            // The instance is fetched only so that a failure to obtain the manager lands in the
            // catch; the result is not used.
            AutoSyncManager.getInstance();
            // Maps support to 1 and no support to 0; a device where isSupportedSync is false
            // yields 0.
            syncable = DeviceUtils.isSupportedSync(context) ? 1 : 0;
        } catch (Exception e) {
            syncable = 1;
            ComposerLogger.logException(e, new StringBuilder("getIsSyncable() : "), TAG);
        }
        Debugger.i(TAG, "getIsSyncable() : " + syncable);
        return syncable;
    }

    @Override
    public boolean isSupported() {
        Context context = getContext().getApplicationContext();
        boolean supported;
        // Same checks and fallback as getIsSyncable, returned as a boolean, so an exception
        // reports supported.
        try {
            AutoSyncManager.getInstance();
            supported = DeviceUtils.isSupportedSync(context);
        } catch (Exception e) {
            supported = true;
            ComposerLogger.logException(e, new StringBuilder("isSupported() : "), TAG);
        }
        Debugger.i(TAG, "isSupported() : " + supported);
        return supported;
    }

    @Override
    public void notifyEdpStateChanged(int state) {
        // Only logs the state; nothing else changes.
        ComposerLogger.logValue("notifyEdpStateChanged() : ", state, TAG);
    }

    @Override
    public void setAutoSync(boolean enabled) {
        Debugger.i(TAG, "setAutoSync() : " + enabled);
        if (!init()) {
            return;
        }

        SyncManager.getInstance().autoSyncController.setAutoSync(enabled, false, false);
    }

    @Override
    public void cancelSync() {
        Debugger.i(TAG, "cancelSync()");
        // Cancellation does not go through init(). It runs on its own thread, so an exception
        // there is logged and never reaches the caller.
        new SenlThreadFactory("RequestCancelSyncBySCloud").newThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SyncManager.getInstance().cancelSync(103);
                } catch (Exception e) {
                    ComposerLogger.logException(e, new StringBuilder("cancelSync() : "), TAG);
                }
            }
        }).start();
    }

    @Override
    public String getAuthority() {
        Debugger.i(TAG, "getAuthority()");
        return PROVIDER_AUTHORITY;
    }

    @Override
    public ArrayList<String> getDeniedPermissions() {
        AccountSessionManager.getInstance();
        ArrayList<String> deniedPermissions = AccountSessionManager.getDeniedPermissions();
        Debugger.i(TAG, "getDeniedPermissions() : " + deniedPermissions.toString());
        return deniedPermissions;
    }

    @Override
    public long getLastSuccessTime() {
        long lastSuccessTime = SyncUtils.getSyncSuccessTime();
        Debugger.i(TAG, "getLastSuccessTime() : " + lastSuccessTime);
        return lastSuccessTime;
    }

    @Override
    public int getNetworkOption() {
        // 1 means Wi-Fi only and 0 means any network; setNetworkOption reads any non-zero value
        // back as enabled.
        int networkOption = SyncUtils.isWiFiSyncOnly(getContext().getApplicationContext()) ? 1 : 0;
        Debugger.i(TAG, "getNetworkOption() : " + networkOption);
        return networkOption;
    }

    @Override
    public boolean isPermissionGranted() {
        AccountSessionManager.getInstance();
        // Permission counts as granted exactly when the denied list is empty.
        boolean isEmpty = AccountSessionManager.getDeniedPermissions().isEmpty();
        Debugger.i(TAG, "isPermissionGranted() : " + isEmpty);
        return isEmpty;
    }

    @Override
    public boolean isSyncActive() {
        // Any state other than idle counts as active.
        boolean active = !SyncManager.getInstance().isSyncIdle();
        Debugger.i(TAG, "isSyncActive() : " + active);
        return active;
    }

    @Override
    public boolean isSyncInEdpSupported() {
        Debugger.d(TAG, "isSyncInEdpSupported() : false");
        return false;
    }

    @Override
    public boolean onCreate() {
        Debugger.i(TAG, "onCreate()");
        return super.onCreate();
    }

    @Override
    public void requestSync(Bundle bundle, SamsungCloudRPCStatusObserver samsungCloudRPCStatusObserver) {
        Debugger.i(TAG, "requestSync()");
        // init() runs on the calling thread before any thread is started; if it fails, no sync is
        // scheduled.
        if (!init()) {
            return;
        }

        new SenlThreadFactory("RequestSyncBackgroundBySCloud").newThread(new Runnable() {
            @Override
            public void run() {
                boolean forceSync;
                // A null bundle or a missing key means a normal request. A bundle holding
                // force=true forces sync regardless of auto-sync.
                if (bundle != null && bundle.containsKey(FORCE_SYNC)) {
                    forceSync = bundle.getBoolean(FORCE_SYNC);
                } else {
                    forceSync = false;
                }

                if (forceSync) {
                    SyncManager.getInstance().requestForceSync();
                } else if (AutoSyncManager.getInstance().isAutoSyncPossible()) {
                    SyncManager.getInstance().requestSync("requestSync() : requested by the cloud setting!");
                } else {
                    Debugger.e(TAG, "requestSync() : fail to requestSync due to the impossible autosync!");
                }
            }
        }).start();
    }

    @Override
    public void setNetworkOption(int option) {
        // Any non-zero option, for example 2, counts as enabled.
        boolean enabled = option != 0;
        Debugger.d(TAG, "setNetworkOption() : " + enabled);
        Context context = getContext().getApplicationContext();
        SyncManager.getInstance().setNetworkOption(context, enabled);
    }
}

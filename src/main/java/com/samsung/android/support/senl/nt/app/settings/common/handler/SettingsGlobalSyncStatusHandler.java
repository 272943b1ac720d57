/*
 * Relays Android sync-settings changes to a listener on the main thread. `initialize` builds one
 * `SyncStatusObserver` and registers it for `SYNC_OBSERVER_TYPE_SETTINGS`, keeping the returned
 * handle. `release` drops the observer and listener, then unregisters the handle. Each observer
 * callback is posted to this handler, and the listener is read again when the posted runnable
 * runs.
 */
package com.samsung.android.support.senl.nt.app.settings.common.handler;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;
import android.os.Handler;
import android.os.Looper;

public class SettingsGlobalSyncStatusHandler extends Handler {
    private Listener mListener;
    /**
     * Reads the field at call time, so the posted runnable sees null once `release` has cleared
     * the listener.
     */
    public static Listener getListener(SettingsGlobalSyncStatusHandler settingsGlobalSyncStatusHandler) {
        return settingsGlobalSyncStatusHandler.mListener;
    }

    private SyncStatusObserver mSyncStatusObserver;

    /**
     * Token from `addStatusChangeListener`; non-null means the observer is currently registered.
     */
    private Object mSyncStatusChangeHandle;

    public SettingsGlobalSyncStatusHandler(Listener listener) {
        // Binding to the main looper makes every posted runnable, and so every listener call, run
        // on the UI thread.
        super(Looper.getMainLooper());
        mListener = listener;
    }

    private void initSyncStatusChangeHandle() {
        // Needs the observer to exist, so `initialize` creates it first; the null-handle check
        // stops a second `initialize` from registering twice.
        if (mSyncStatusObserver != null && mSyncStatusChangeHandle == null) {
            mSyncStatusChangeHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, mSyncStatusObserver);
        }
    }

    private void initSyncStatusObserver() {
        if (mSyncStatusObserver != null) {
            return;
        }

        mSyncStatusObserver = new SyncStatusObserver() {
            @Override
            public void onStatusChanged(int which) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener may have been released between the post and this run, so
                        // the null check skips the call.
                        if (getListener(SettingsGlobalSyncStatusHandler.this) == null) {
                            return;
                        }
                        getListener(SettingsGlobalSyncStatusHandler.this).onGlobalSyncChanged();
                    }
                });
            }
        };
    }

    private void releaseSyncStatusChangeHandle() {
        if (mSyncStatusChangeHandle == null) {
            return;
        }

        ContentResolver.removeStatusChangeListener(mSyncStatusChangeHandle);
        mSyncStatusChangeHandle = null;
    }

    private void releaseSyncStatusObserver() {
        if (mSyncStatusObserver != null) {
            mSyncStatusObserver = null;
        }

        if (mListener != null) {
            mListener = null;
        }
    }

    public void initialize() {
        initSyncStatusObserver();
        initSyncStatusChangeHandle();
    }

    public void release() {
        // After `release`, a new `initialize` registers a fresh observer, but with the listener
        // gone its callbacks do nothing.
        releaseSyncStatusObserver();
        releaseSyncStatusChangeHandle();
    }

    public interface Listener {
        void onGlobalSyncChanged();
    }
}

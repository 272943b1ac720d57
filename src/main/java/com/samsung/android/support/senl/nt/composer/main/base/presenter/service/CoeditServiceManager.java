/*
 * Binds an activity to CoeditService and forwards co-edit requests for one document uuid. connect
 * records the activity and uuid and starts the bind. When the service connects, it subscribes as
 * the internal user and fires at most one pending connection callback. waitConnection either fires
 * that callback at once or parks it until the connection arrives. disconnect unsubscribes, unbinds
 * and clears the state. Most forwarding methods do nothing, or return a default, while the service
 * is absent. The internal channel and snap methods call mService directly, so they need a
 * connected service.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.service.CoeditService;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.CoeditAdapter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.sync.resolver.NoteDbResolver;

public class CoeditServiceManager implements CoeditAdapter.ICoeditController {

    private static final String TAG = Logger.createTag("CoeditServiceManager");

    private CoeditService mService;
    /**
     * Non-null from connect until disconnect, meaning a bind was requested; mService is non-null
     * only once the bind has actually delivered the service.
     */
    private ServiceConnection mConnection;
    private Activity mActivity;
    private CoeditAdapter.ConnectionCallback mConnectionCallback;
    private String mUuid;
    private String mGroupId;
    /**
     * Filled by getWorkspaceId and reused by internalChannelOpen and internalSnapRestart.
     */
    private String mResourceId;
    private boolean mPreviousIsWritePermissionGranted;
    /**
     * Uptime of the last real permission query, used to throttle isWritePermissionGranted.
     */
    private long mTimeIsWritePermissionGranted;

    @Override
    public void checkDeleteOnlyMode() {
        if (mService != null) {
            mService.checkDeleteOnlyMode(mUuid);
        }
    }

    @Override
    public void clearCoeditCallback() {
        CoeditLogger.d(TAG, "clearCoeditCallback() uuid : " + mUuid);
        // Drops the pending callback so a later connection does not call onConnected.
        this.mConnectionCallback = null;
    }

    /**
     * The activity and uuid stored here are used by every later forwarding call. The uuid also
     * goes to the service as the "document_uuid" extra.
     */
    public void connect(Activity activity, String uuid) {
        LoggerBase.d(TAG, "connect() CoeditService uuid: " + uuid);
        mActivity = activity;
        mUuid = uuid;
        Intent intent = new Intent(mActivity, CoeditService.class);
        intent.putExtra("document_uuid", uuid);
        mConnection = new ServiceConnection() {
            @Override
            public void onNullBinding(ComponentName name) {
                // The service returned no binder, so the bind is undone and all state cleared
                // through disconnect.
                disconnect(mActivity);
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                CoeditLogger.d(TAG, "ServiceConnection, onServiceConnected()");
                if (binder == null) {
                    CoeditLogger.d(TAG,
                            "ServiceConnection, onServiceConnected() CoeditService is unavailable");
                    return;
                }

                // The binder is cast to CoeditService.LocalBinder to obtain the CoeditService
                // instance. The cast works only when the binder really is that class, which is why
                // the null check above returns first.
                mService = ((CoeditService.LocalBinder)binder).getService();
                mService.subscribe(CoeditConstants.User.Internal.name());
                // The pending callback is one-shot and cleared after use. If none is pending, a
                // later waitConnection sees isConnected and calls back at once.
                if (mConnectionCallback != null) {
                    mConnectionCallback.onConnected();
                    mConnectionCallback = null;
                } else {
                    CoeditLogger.w(TAG, "ServiceConnection, onServiceConnected() ConnectionCallback is invalid");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                CoeditLogger.d(TAG, "ServiceConnection, onServiceDisconnected()");
                // mConnection is kept, so hasConnection stays true and waitConnection parks its
                // callback until the service connects again.
                mService = null;
            }
        };

        activity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Activity activity) {
        // Never bound, or already disconnected, so there is nothing to undo.
        if (mConnection == null) {
            CoeditLogger.d(TAG, "disconnect() CoeditService, service is not connected");
            return;
        }

        CoeditLogger.d(TAG, "disconnect() CoeditService");
        if (mService != null) {
            // Mirrors the subscribe done in onServiceConnected.
            mService.unsubscribe(CoeditConstants.User.Internal.name());
        }

        try {
            activity.unbindService(mConnection);
        } catch (IllegalArgumentException e) {
            CoeditLogger.e(TAG, "unbindService() CoeditServiceManager, service is not bind");
        }

        mConnection = null;
        mService = null;
        mConnectionCallback = null;
    }

    @Override
    public String getWorkspaceId() {
        // Queries the note database on every call and caches the answer. A null workspace id
        // becomes an empty string, so callers always get a non-null value.
        mResourceId = new NoteDbResolver(mUuid).getWorkspaceId();
        if (mResourceId == null) {
            mResourceId = "";
        }
        return mResourceId;
    }

    public boolean hasConnection() {
        return mConnection != null;
    }

    @Override
    public void internalChannelOpen(SpenWNote note, CoeditAdapter.ActionCallback callback) {
        CoeditLogger.d(TAG, "internalChannelOpen() uuid : " + mUuid + ", groupId = " + mGroupId
                + ", resourceId = " + mResourceId);
        // mGroupId and mResourceId come from the last internalSnapStart or getWorkspaceId call and
        // are null before either has run.
        mService.internalChannelOpen(mActivity, note, mUuid, mGroupId, mResourceId,
                new CoeditServiceAdapterCallback(callback));
    }

    @Override
    public void internalSnapRefresh() {
        CoeditLogger.d(TAG, "internalSnapRefresh() uuid : " + mUuid + ", groupId = " + mGroupId
                + ", resourceId = " + mResourceId);
        mService.internalSnapRefresh(mUuid);
    }

    @Override
    public void internalSnapRestart(String message, CoeditAdapter.ActionCallback callback, CoeditAdapter.ActionCallback discardCallback) {
        CoeditLogger.d(TAG, "internalSnapRestart() uuid : " + mUuid + ", groupId = " + mGroupId
                + ", resourceId = " + mResourceId + ", msg = " + message);
        mService.internalSnapRestart(mUuid, message, new CoeditServiceAdapterCallback(callback),
                new CoeditServiceAdapterCallback(discardCallback));
    }

    @Override
    public void internalSnapStart(SpenWNote note, String message, String groupId, String resourceId, CoeditAdapter.ActionCallback callback, CoeditHandlerManager.Contract mContract) {
        // The group id is kept for later channel-open and restart calls. The workspace id from the
        // database is passed ahead of the caller's resourceId, which the log calls the space id.
        mGroupId = groupId;
        String workspaceId = getWorkspaceId();
        CoeditLogger.d(TAG, "internalSnapStart() : uuid = " + mUuid + ", groupId = " + mGroupId
                + ", resourceId = " + workspaceId + ", spaceId = " + resourceId);
        mService.internalSnapStart(note, message, mUuid, mGroupId, workspaceId, resourceId,
                new CoeditServiceAdapterCallback(callback), mContract);
    }

    @Override
    public boolean isCoeditMode() {
        CoeditLogger.d(TAG, "isCoeditMode(), uuid : " + mUuid);
        // Answered by the CoeditHandlerManager singleton for this uuid, not by the bound service.
        return CoeditHandlerManager.getInstance().isCoeditWithComposerRunning(mUuid);
    }

    public boolean isConnected() {
        return mService != null;
    }

    @Override
    public boolean isWritePermissionGranted() {
        // Without a service, writing is allowed.
        if (mService == null) {
            return true;
        }
        // Repeated calls within 1000 ms reuse the cached answer. Example: after a query at 5000
        // ms, a call at 5600 returns the cached value, and a call at 6000 queries again because
        // 6000 < 6000 is false.
        if (SystemClock.uptimeMillis() < mTimeIsWritePermissionGranted + 1000) {
            LoggerBase.d(TAG, "isWritePermissionGranted# frequently called");
        } else {
            mPreviousIsWritePermissionGranted = mService.isWritePermissionGranted(mUuid);
            mTimeIsWritePermissionGranted = SystemClock.uptimeMillis();
        }

        return mPreviousIsWritePermissionGranted;
    }

    @Override
    public int pauseConcurrency(String hash, CoeditAdapter.PauseTimeoutCallback pauseTimeoutCallback) {
        if (mService == null) {
            // 0 is returned when no service is bound; the same default is used by
            // resumeConcurrency.
            return 0;
        }
        return mService.pauseConcurrency(mUuid, hash, pauseTimeoutCallback);
    }

    @Override
    public void readyCoedit(Activity activity, String uuid) {
        connect(activity, uuid);
    }

    @Override
    public void requestReadPermission() {
        if (mService == null) {
            return;
        }
        mService.requestReadPermission(mUuid);
    }

    @Override
    public int resumeConcurrency(String hash) {
        if (mService == null) {
            return 0;
        }
        return mService.resumeConcurrency(mUuid, hash);
    }

    @Override
    public void saveCoeditCache() {
        if (mService != null) {
            mService.saveCoeditCache(mUuid);
        }
    }

    @Override
    public void trimMemory(int level) {
        if (mService != null) {
            mService.trimMemory(level);
        }
    }

    @Override
    public boolean waitConnection(CoeditAdapter.ConnectionCallback callback) {
        if (!hasConnection()) {
            return false;
        }

        if (isConnected()) {
            callback.onConnected();
        } else {
            LoggerBase.d(TAG, "waitConnection# not connected");
            mConnectionCallback = callback;
        }
        return true;
    }

    /**
     * Adapts CoeditService callbacks to a CoeditAdapter.ActionCallback. onCompleted and onError
     * each reach the adapter at most once, because the reference is cleared after the first of
     * them. onStartOfflineMode can be forwarded repeatedly before that.
     */
    public static class CoeditServiceAdapterCallback implements CoeditService.Callback {
        CoeditAdapter.ActionCallback mAdapterCallback;

        public CoeditServiceAdapterCallback(CoeditAdapter.ActionCallback adapterCallback) {
            this.mAdapterCallback = adapterCallback;
        }

        @Override
        public void onCompleted() {
            LoggerBase.d(TAG, "CoeditServiceAdapterCallback#onCompleted# ");
            if (mAdapterCallback != null) {
                mAdapterCallback.onCompleted();
                mAdapterCallback = null;
            }
        }

        @Override
        public void onStartOfflineMode(String message) {
            if (mAdapterCallback != null) {
                // The reference is not cleared, so completion or error can still follow.
                mAdapterCallback.onStartOfflineMode(message);
            }
        }

        @Override
        public void onError(String message) {
            LoggerBase.e(TAG, "CoeditServiceAdapterCallback#onError# " + message);
            if (mAdapterCallback != null) {
                mAdapterCallback.onError(message);
                mAdapterCallback = null;
            }
        }

        @Override
        public void onRelease() {
            // Drops the adapter callback without notifying it, so no later event reaches it.
            mAdapterCallback = null;
        }
    }
}

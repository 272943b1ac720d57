/*
 * An Android service, reached in-process through LocalBinder or through start intents, that hands
 * co-edit and snap work for a document uuid to the CoeditHandlerManager singleton. It keeps itself
 * alive with a set of named subscribers: subscribe binds a ServiceMaintainer to this service, and
 * the last unsubscribe unbinds it. A stop is requested only when that set is empty and the service
 * has been bound or started, and stopSelf runs through a runnable passed to the manager. Handler
 * releases report an int state through a post action, which may close the document and request a
 * stop. Snap start results are posted to the main thread, and external tasks run on a dedicated
 * executor with this service as their contract.
 */
package com.samsung.android.support.senl.nt.coedit.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.soldanor.CoeditNoteHelper;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.common.data.DocumentUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.service.ServiceMaintainer;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.service.ServiceType;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.coedit.R;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.coedit.control.CoeditHandlerManager;
import com.samsung.android.support.senl.nt.coedit.control.common.CoeditControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.SnapControlCallback;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.nt.coedit.service.task.ExternalBaseTask;
import com.samsung.android.support.senl.nt.coedit.service.task.SnapUploadTask;
import com.samsung.android.support.senl.nt.coedit.utils.CoeditUtils;
import com.samsung.android.support.senl.ntnl.coedit.CoeditNativeLibrary;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * releaseHandler is the method marked as an override from ExternalBaseTask.Contract, which is how
 * tasks run by executeExternalTask reach back into the service.
 */
public class CoeditService extends Service implements ExternalBaseTask.Contract {

    private static final String TAG = "CT/CoeditService";
    private static final String COEDIT_SERVICE_NOTIFICATION_CHANNEL = "CoeditServiceNotificationChannel";

    /**
     * Names of current users of the service, and also the lock that subscribe, unsubscribe and
     * requestStopSelf share, so the emptiness check and the bind, unbind or stop request happen
     * together.
     */
    private final Set<String> mSubscribers;
    /**
     * Main-looper handler used to deliver snap start callbacks; all of its pending posts are
     * dropped in onDestroy.
     */
    private final Handler mUIThreadHandler;
    /**
     * Runs ExternalBaseTask instances one at a time or in parallel as the executor from
     * createExecutor decides, off the caller's thread.
     */
    private final Executor mExternalExecutor;
    /**
     * Bound on every subscribe and unbound when the last subscriber leaves; its unbind listener
     * asks the service to stop. It is set to null at the end of onDestroy.
     */
    private ServiceMaintainer mMaintainer = new ServiceMaintainer(TAG);
    /**
     * Set by onBind or onStartCommand; while false, unsubscribe does not unbind, requestStopSelf
     * does nothing and onDestroy skips handler cleanup.
     */
    private boolean mIsServiceStarted;

    public CoeditService() {
        super();

        mSubscribers = new HashSet<>();
        mUIThreadHandler = new Handler(Looper.getMainLooper());
        mExternalExecutor = ComposerLogger.createExecutor(TAG + "_external");
    }

    public interface Callback {
        void onCompleted();

        void onError(String error);

        void onStartOfflineMode(String message);

        void onRelease();
    }

    /**
     * Binding alone sets the started flag, so a bound-only service can also unbind and stop
     * itself; each call returns a fresh LocalBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        mIsServiceStarted = true;
        CoeditLogger.d(TAG, "onBind() uuid : " + getBundleUuid(intent.getExtras()));
        return new LocalBinder();
    }

    /**
     * The running flag, the native libraries and the notification registration are set up before
     * the maintainer listener, so they exist before any client can subscribe.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        TaskState.getInstance().setIsRunning("COEDIT_SERVICE", true);
        CoeditLogger.d(TAG, "onCreate: " + hashCode());
        initCoeditNativeLibrary();
        String title = this.getApplicationContext().getResources().getString(R.string.co_edit_title);
        ServiceManager.getInstance().registerService(this, COEDIT_SERVICE_NOTIFICATION_CHANNEL,
                title,
                title,
                ServiceType.DEFAULT, 1);
        // When the maintainer's own connection goes away, a stop is requested, but requestStopSelf
        // still refuses while any subscriber remains.
        mMaintainer.setServiceMaintainerListener(new ServiceMaintainer.ServiceMaintainerListener() {
            @Override
            public void onBind() {
                CoeditLogger.i(TAG, "maintainConnection$onBind()");
            }

            @Override
            public void onUnbind() {
                CoeditLogger.i(TAG, "maintainConnection$onUnbind()");
                requestStopSelf();
            }
        });
    }

    /**
     * The running flag and the ServiceManager registration are always cleared; handler cleanup
     * only follows if the service was bound or started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskState.getInstance().setIsRunning("COEDIT_SERVICE", false);
        CoeditLogger.d(TAG, "onDestroy: " + hashCode());

        ServiceManager.getInstance().unregisterService(this);

        if (!mIsServiceStarted) {
            return;
        }

        // Cleared before the releases below, so a release that reaches state 1 and calls
        // requestStopSelf finds the flag false and does not request another stop.
        mIsServiceStarted = false;

        // Passing null removes every pending callback, so no snap result is delivered after
        // destruction.
        mUIThreadHandler.removeCallbacksAndMessages(null);

        // Each handled uuid is released with no follow-up task and the caller name "onDestroy
        // service", which appears in the release log tag.
        for (String uuid : CoeditHandlerManager.getInstance().getAllHandledUuids()) {
            releaseHandler(uuid, "onDestroy service", null);
        }
        mMaintainer = null;
    }

    /**
     * Never returns null: a null bundle or a missing or null "document_uuid" entry yields "", so
     * logging and subscriber names still work.
     */
    private String getBundleUuid(Bundle bundle) {
        String uuid = "";
        if (bundle != null) {
            String extra = bundle.getString("document_uuid");
            if (extra != null) {
                uuid = extra;
            }
        }
        return uuid;
    }

    /**
     * Marks the service started before anything else; a null intent is only logged and answered
     * with START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mIsServiceStarted = true;
        if (intent == null) {
            CoeditLogger.e(TAG, "onStartCommand# Intent is null");
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        String uuid = getBundleUuid(intent.getExtras());
        try {
            CoeditLogger.d(TAG, "onStartCommand# action : " + action);
            // The temporary subscriber keeps the set non-empty during the release, so a state-1
            // post action run before unsubscribe cannot stop the service early. For uuid "abc" the
            // subscriber is "DocumentService_abc", and unsubscribe then unbinds if it was the last
            // one.
            if ("ACTION_COEDIT_DOC_CLOSE".equals(action)) {
                String subscriber = CoeditConstants.User.DocumentService.name() + "_" + uuid;
                subscribe(subscriber);
                releaseHandler(uuid, "DocumentService", null);
                unsubscribe(subscriber);
            } else {
                CoeditLogger.e(TAG, "onStartCommand# unexpected action : " + action);
            }
        } catch (IllegalArgumentException e) {
            CoeditLogger.e(TAG, "onStartCommand# IllegalArgumentException: " + e.getMessage());
            handleException(action, uuid);
        }
        // Normal paths return the base Service default instead of the START_NOT_STICKY used for a
        // null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only the close action needs a fallback; any other action is ignored here.
     */
    private void handleException(@Nullable String action, @NonNull String uuid) {
        if ("ACTION_COEDIT_DOC_CLOSE".equals(action)) {
            DocumentUpdateManager.getInstance().onCoeditDocumentClosed(uuid);
        }
    }

    @Override
    public void releaseHandler(String uuid, String caller, @Nullable Runnable handlerReleasedTask) {
        final String callerTag = TAG + "/" + caller + "/releaseHandler";
        // The log tag combines service, caller and method, for example
        // "CT/CoeditService/DocumentService/releaseHandler". For states other than 0 and 1 the
        // caller's task is not run, only logged.
        CoeditHandlerManager.getInstance().releaseHandler(uuid, new CoeditHandlerManager.IReleasePostAction() {
            @Override
            public void execute(int state) {
                // state 1 additionally closes the document and requests the service to stop
                if (state == 0) {
                    if (handlerReleasedTask != null) {
                        handlerReleasedTask.run();
                    }
                } else if (state == 1) {
                    if (handlerReleasedTask != null) {
                        handlerReleasedTask.run();
                    }
                    // The caller's task runs first, then the close is reported, and only then is a
                    // stop requested, which still depends on an empty subscriber set.
                    DocumentUpdateManager.getInstance().onCoeditDocumentClosed(uuid);
                    requestStopSelf();
                } else {
                    CoeditLogger.i(TAG, "skip releaseHandler, already closing uuid, " + uuid + " caller, " + caller);
                }
            }
        }, callerTag);
    }

    /**
     * The pen SDK is initialized before the co-edit native library, which receives the SDK version
     * from CoeditUtils.
     */
    private void initCoeditNativeLibrary() {
        Context context = getApplicationContext();
        SpenSdkInitializer.initialize(context);
        CoeditNativeLibrary.initialize(context, CoeditUtils.getSdkVersion());
    }

    /**
     * A name already in the set is not added twice, yet bind is still called each time under the
     * same lock.
     */
    public void subscribe(String subscriber) {
        ExceptionLogger.logMessage("subscribe, userId: ", subscriber, TAG);
        synchronized (mSubscribers) {
            mSubscribers.add(subscriber);
            mMaintainer.bind(getApplicationContext(), getClass());
        }
    }

    /**
     * Removing an absent name changes nothing. For example, with A and B subscribed, unsubscribing
     * A keeps the binding and unsubscribing B unbinds.
     */
    public void unsubscribe(String subscriber) {
        ExceptionLogger.logMessage("unsubscribe, userId: ", subscriber, TAG);
        synchronized (mSubscribers) {
            mSubscribers.remove(subscriber);
            if (mSubscribers.isEmpty() && mIsServiceStarted) {
                mMaintainer.unbind(getApplicationContext());
            }
        }
    }

    /**
     * The manager is given a runnable that calls stopSelf, so the actual stop happens whenever the
     * manager runs it, after the check made under the subscriber lock.
     */
    private void requestStopSelf() {
        CoeditLogger.d(TAG, "request, stopSelf: " + hashCode());
        synchronized (mSubscribers) {
            if (mSubscribers.isEmpty() && mIsServiceStarted) {
                CoeditHandlerManager.getInstance().requestStopSelf(new Runnable() {
                    @Override
                    public void run() {
                        stopSelf();
                    }
                });
            }
        }
    }

    /**
     * Returns the manager's int result unchanged; resumeConcurrency below does the same.
     */
    public int pauseConcurrency(String uuid, String caller, Runnable task) {
        return CoeditHandlerManager.getInstance().pauseConcurrency(uuid, caller, task);
    }

    public int resumeConcurrency(String uuid, String caller) {
        return CoeditHandlerManager.getInstance().resumeConcurrency(uuid, caller);
    }

    public void requestReadPermission(String uuid) {
        CoeditHandlerManager.getInstance().requestReadPermission(uuid);
    }

    public void saveCoeditCache(String uuid) {
        CoeditHandlerManager.getInstance().saveCoeditCache(uuid);
    }

    public void checkDeleteOnlyMode(String uuid) {
        CoeditHandlerManager.getInstance().checkDeleteOnlyMode(uuid);
    }

    /**
     * The session id from onCompleted is only logged, and a null callback is allowed. Results come
     * on whatever thread the manager uses, with no post to the main thread.
     */
    public void internalChannelOpen(
            @NonNull Activity activity, @NonNull SpenWNote doc,
            @NonNull String uuid, @NonNull String spaceId, @NonNull String accessToken,
            Callback callback) {
        CoeditLogger.d(TAG, "internalChannelOpen()");

        CoeditControlCallback coeditCallback = new CoeditControlCallback () {

            @Override
            public void onCompleted(String coeditSessionId) {
                SepVersionLogger.logMessage("onCompleted, ", coeditSessionId, TAG);
                if (callback != null) {
                    callback.onCompleted();
                }
            }

            @Override
            public void onError(String errorBundle) {
                SepVersionLogger.logMessage("onError, ", errorBundle, TAG);
                if (callback != null) {
                    callback.onError(errorBundle);
                }
            }
        };

        CoeditHandlerManager.getInstance().internalChannelOpen(activity, doc,
                uuid, spaceId, accessToken, coeditCallback);
    }

    /**
     * The three guards report failure synchronously on the caller's thread and in a fixed order:
     * empty group id, an up/down loader already running for the uuid, then a note being deleted.
     */
    public void internalSnapStart(
            @NonNull SpenWNote doc, @NonNull String snapshotName, @NonNull String uuid,
            @NonNull String groupId, @NonNull String accessToken, @NonNull String spaceId,
            @NonNull Callback callback, @NonNull CoeditHandlerManager.Contract contract) {
        CoeditLogger.d(TAG, "internalSnapStart()");

        if (TextUtils.isEmpty(groupId)) {
            callback.onError("group id is empty");
            return;
        }

        if (CoeditHandlerManager.getInstance().isCoeditWithUpDownloaderRunning(uuid)) {
            callback.onError("snap is running on external");
            return;
        }

        if (CoeditNoteHelper.isDeleting(uuid)) {
            callback.onError("snap is isDeleting on");
            return;
        }

        SnapControlCallback snapCallback = new SnapControlCallback() {
            @Override
            public void onRelease() {
                // onRelease is forwarded on the manager's thread, unlike the other three
                // callbacks, which are posted to the main thread.
                callback.onRelease();
            }

            @Override
            public void onCompleted(String snapId, boolean needUpload) {
                SepVersionLogger.logMessage("onCompleted. Success to start snap. ", snapId, TAG);
                // When the manager reports an upload is needed, the upload step is started with
                // spaceId before completion is posted to the caller.
                if (needUpload) {
                    SnapUploadTask.onSnapUploadCompleted(getApplicationContext(),
                            uuid, snapId, spaceId, mUIThreadHandler);
                }
                mUIThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted();
                    }
                });
            }

            @Override
            public void onError(String errorBundle) {
                SepVersionLogger.logMessage("onError. Failed to start snap. ", errorBundle, TAG);
                mUIThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorBundle);
                    }
                });
            }

            @Override
            public void onStartOfflineMode(String snapId) {
                mUIThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStartOfflineMode(snapId);
                    }
                });
            }
        };
        // The manager takes uuid before snapshotName, the reverse of this method's parameters, and
        // spaceId is not passed; it is used only for the upload.
        CoeditHandlerManager.getInstance().internalSnapStart(doc, uuid,
                snapshotName, groupId, accessToken, snapCallback, contract);
    }

    /**
     * Two separate callbacks, either of which may be null: snap events go to snapCallback and
     * session start results to coeditCallback, all forwarded without posting to the main thread.
     */
    public void internalSnapRestart(
            String uuid, String userName, Callback snapCallback, Callback coeditCallback) {
        CoeditLogger.d(TAG, "internalSnapRestart()");
        SnapControlCallback snapControlCallback = new SnapControlCallback() {
            @Override
            public void onCompleted(String snapId, boolean needUpload) {
                SepVersionLogger.logMessage("onCompleted, ", snapId, TAG);
                if (snapCallback != null) {
                    snapCallback.onCompleted();
                }
            }

            @Override
            public void onError(String errorBundle) {
                SepVersionLogger.logMessage("onError, ", errorBundle, TAG);
                if (snapCallback != null) {
                    snapCallback.onError(errorBundle);
                }
            }

            @Override
            public void onStartOfflineMode(String snapId) {
                SepVersionLogger.logMessage("onStartOfflineMode, ", snapId, TAG);
                if (snapCallback != null) {
                    snapCallback.onStartOfflineMode(snapId);
                }
            }

            @Override
            public void onRelease() {
                if (snapCallback != null) {
                    snapCallback.onRelease();
                }
            }
        };

        CoeditControlCallback startCallback = new CoeditControlCallback() {

            @Override
            public void onCompleted(String coeditSessionId) {
                SepVersionLogger.logMessage("onCompleted, ", coeditSessionId, TAG);
                if (coeditCallback != null) {
                    coeditCallback.onCompleted();
                }
            }

            @Override
            public void onError(String errorBundle) {
                SepVersionLogger.logMessage("onError, ", errorBundle, TAG);
                if (coeditCallback != null) {
                    coeditCallback.onError(errorBundle);
                }
            }
        };
        CoeditHandlerManager.getInstance().internalSnapRestart
                (uuid, userName, snapControlCallback, startCallback);
    }

    public void internalSnapRefresh(String uuid) {
        CoeditHandlerManager.getInstance().internalSnapRefresh(uuid);
    }

    public boolean isWritePermissionGranted(String uuid) {
        return CoeditHandlerManager.getInstance().isWritePermissionGranted(uuid);
    }

    public void trimMemory(int level) {
        CoeditUtils.trimMemory(level);
    }

    /**
     * The task is given this service as its contract, and the object setContract returns is what
     * the executor runs.
     */
    public void executeExternalTask(@NonNull ExternalBaseTask externalBaseTask) {
        mExternalExecutor.execute(externalBaseTask.setContract(this));
    }

    /**
     * Static accessors let code holding a service reference reach its private main-thread handler
     * and stop request.
     */
    public static Handler getUiThreadHandler(CoeditService service) {
        return service.mUIThreadHandler;
    }

    public static void requestStopSelfOf(CoeditService service) {
        service.requestStopSelf();
    }

    /**
     * In-process binder whose getService returns this running instance, so bound clients call its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public CoeditService getService() {
            return CoeditService.this;
        }
    }
}

/*
 * Runs as an Android service that handles intent actions: it prepares, restores and closes
 * document caches, resaves caches, trims caches and saves memos built from a title and body. Most
 * of the work is handed to the document intent handler reached through getNotesDocumentHandler().
 * A foreground notification is registered only while the activity tracker reports the application
 * idle. That check runs on create, on each start command, on each idle callback and on each
 * handler working-state change, and the notification text follows the current state. Registration
 * is removed when the app comes to the foreground, on destroy and on task removal. Restored
 * documents are tracked in RestoreCacheManager, and each UUID is removed from it once its document
 * is closed, saved or fails to open, so any callback waiting on it fires.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.screenoffmemo.ScreenOffMemoService;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.service.ServiceType;
import com.samsung.android.support.senl.nt.base.framework.support.ActivityManagerUtil;
import com.samsung.android.support.senl.nt.model.R;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;
import com.samsung.android.support.senl.nt.model.utils.NotesDocumentIntentUtils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A {@link NotesWordDocumentService} restores, trims, saves and closes document caches on request of intent actions.
 */
public class NotesWordDocumentService extends NotesDocumentService {
    private static final String TAG = ModelLogger.createTag("NotesWordDocumentService");

    private static final String DOCUMENT_SERVICE_NOTIFICATION_CHANNEL = "DocumentServiceNotificationChannel";

    /**
     * Filled in by the static block below and left null if the lookup fails, in which case
     * trimCache skips its running-service check.
     */
    private static Class<?> SCREEN_OFF_MEMO_SERVICE_CLASS = null;

    static {
        try {
            SCREEN_OFF_MEMO_SERVICE_CLASS = Class.forName(ScreenOffMemoService.class.getName());
        } catch (ClassNotFoundException e) {
            LoggerBase.e(TAG, "screenOffMemoServiceClass, e : " + e.getMessage());
        }
    }

    /**
     * Set by the first task removal that passes its checks and never reset, so the base
     * onTaskRemoved runs at most once for this instance.
     */
    private boolean mIsOnTaskRemoving;
    /**
     * Kept so onDestroy can remove the same callback instance that onCreate registered.
     */
    private ActivityLifecycleTracker.ApplicationLifecycleCallback mApplicationLifeCycleCallback;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static entry points that forward to the private start and stop methods; the lifecycle and
     * state callbacks in onCreate use them.
     */
    public static void startForegroundForService(NotesWordDocumentService service, SchedulerDataSource.WorkingState workingState) {
        service.startForeground(workingState);
    }

    public static void stopForegroundForService(NotesWordDocumentService service) {
        service.stopForeground();
    }

    /**
     * Wrapper emptiness and activity count are read only for the log. Registration with
     * ServiceManager happens only when the app is idle, and a call made while it is not idle
     * leaves any earlier registration as it is.
     */
    private void startForeground(@NonNull SchedulerDataSource.WorkingState workingState) {
        boolean isEmpty;
        // Reads under the wrapper manager's own monitor, the same lock that trimCache and
        // dumpServiceWrapper take.
        synchronized (getServiceWrapperManager()) {
            isEmpty = getServiceWrapperManager().isEmpty();
        }
        int activityCount = ApplicationManager.getInstance().getActivityTracker().getActivityCount();
        boolean isApplicationInIdle = ApplicationManager.getInstance().getActivityTracker().isApplicationInIdle();
        SepVersionLogger.appendAndLog(new StringBuilder("startForeground, isEmpty : ").append(isEmpty).append(", remains : ")
                .append(activityCount).append(", isApplicationInIdle : "), isApplicationInIdle, TAG);
        if (isApplicationInIdle) {
            ServiceManager.getInstance().registerService(this, DOCUMENT_SERVICE_NOTIFICATION_CHANNEL,
                    getString(R.string.document_service_notification_channel_name),
                    getNotificationText(workingState), ServiceType.DEFAULT, 0);
        }
    }

    private void dumpServiceWrapper() {
        synchronized (getServiceWrapperManager()) {
            LoggerBase.w(TAG, "dumpServiceWrapper, wrappers : " + getServiceWrapperManager());
        }
    }

    /**
     * Maps the working state to a string resource: the three saving states give the saving text
     * and the three loading states give the plain name. Every other state gives the closing text,
     * so for example RELOADING yields document_service_notification_name.
     */
    private String getNotificationText(@NonNull SchedulerDataSource.WorkingState workingState) {
        int resourceId;
        switch (workingState) {
            case SAVING:
            case SAVING_CACHE:
            case SNAP_SAVE:
                resourceId = R.string.document_service_notification_name_saving;
                break;
            case LOADING:
            case LOADING_CACHE:
            case RELOADING:
                resourceId = R.string.document_service_notification_name;
                break;
            default:
                resourceId = R.string.document_service_notification_name_closing;
                break;
        }
        String notification = getString(resourceId);
        LoggerBase.d(TAG, "getNotificationText, workingState : " + workingState + ", notificationText : " + notification);
        return notification;
    }

    /**
     * Asks the intent handler to load the document named by the intent into cache. When loading
     * completes, the result is closed again right away, with 3000L and a null listener passed
     * through.
     */
    private void prepareCache(@NonNull Intent intent) {
        getNotesDocumentHandler().getDocumentIntentHandler().prepareCache(intent, new NotesDocumentCompletionListener<ISpenDocument>() {
            @Override
            public void completed(@NonNull NotesDocument<ISpenDocument> result, @NonNull String uuid) {
                LoggerBase.i(getTag(), "prepareCache, uuid : " + uuid + ", result : " + result);
                close(result, 3000L, null);
            }

            @Override
            public void failed(Throwable exc, String uuid) {
            }
        });
    }

    /**
     * Extras are read here, before the asynchronous callback runs. With no extras at all, the
     * folder is "" and the subscription is null.
     */
    private void restoreCaches(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        String folderUuid = bundle != null ? bundle.getString("folder_uuid") : "";
        DocumentSubscriptionId subscriptionId = bundle != null ? bundle.getParcelable("subscription_id") : null;

        getNotesDocumentHandler().getDocumentIntentHandler().restoreCaches(intent, new NotesDocumentCompletionListener<ISpenDocument>() {
            @Override
            public void completed(@NonNull NotesDocument<ISpenDocument> result, @NonNull String uuid) {
                LoggerBase.f(getTag(), "restoreCaches, openCache, completed, uuid : " + uuid);
                // In writing mode 0, an empty document is closed without saving. Otherwise it is
                // marked dirty, moved to the given folder if there is one, and given three save
                // strategies before the save. In any other mode the document is only marked dirty
                // and then saved.
                if (result.getWritingMode() == 0) {
                    boolean isContentEmpty = result.isContentEmpty();
                    ComposerLogger.logFlag("restoreCaches, isContentEmpty: ", isContentEmpty, getTag());
                    // The UUID is still removed from RestoreCacheManager, so a waiting callback
                    // fires even though nothing was saved.
                    if (isContentEmpty) { // Do not save.
                        close(result, null);
                        RestoreCacheManager.remove(uuid);
                        return;
                    }
                    result.setDirty(true);

                    /**
                     * Change folder UUID if one was given
                     */
                    if (!TextUtils.isEmpty(folderUuid)) {
                        result.getDocumentEntityContainer().getEntity().setCategoryUuid(folderUuid);
                    }
                    // These strategies are added only on the writing-mode-0 path; the else branch
                    // saves with whatever strategies the repository already has.
                    result.getDocumentRepository().addSaveStrategy(8);
                    result.getDocumentRepository().addSaveStrategy(2048);
                    result.getDocumentRepository().addSaveStrategy(8192);
                } else {
                    result.setDirty(true);
                }
                saveDocument(result);
            }

            /**
             * Save to store from internal cache
             * @param result cached data
             */
            private void saveDocument(NotesDocument<ISpenDocument> result) {
                // Success and failure both close the document and remove the UUID from
                // RestoreCacheManager, so a registered callback fires either way.
                NotesWordDocumentService.this.save(result, false, false, new NotesDocumentCompletionListener<ISpenDocument>() {
                    @Override
                    public void completed(@NonNull NotesDocument<ISpenDocument> result, @NonNull String uuid) {
                        ComposerLogger.logValue("restore, saveCache, completed, uuid : ", uuid, getTag());
                        NotesWordDocumentService.this.close(result, null);
                        RestoreCacheManager.remove(uuid);
                    }

                    @Override
                    public void failed(Throwable exc, String uuid) {
                        LoggerBase.i(getTag(), "restore, saveCache, failed, uuid : " + uuid + ", exc : " + exc);
                        NotesWordDocumentService.this.close(result, null);
                        RestoreCacheManager.remove(uuid);
                    }
                });
            }

            @Override
            public void failed(Throwable exc, String uuid) {
                // No document was produced, so there is nothing to close; only the restoring mark
                // is cleared.
                LoggerBase.i(getTag(), "restoreCaches, openCache, failed, uuid : " + uuid + ", exc : " + exc);
                RestoreCacheManager.remove(uuid);
            }
        }, subscriptionId);
    }

    /**
     * The intent carries the sdoc_uuid, title, body, folder and colour extras that
     * NotesWordDocumentServiceIntent.saveMemo puts on it.
     */
    private void save(@NonNull Intent intent) {
        LoggerBase.i(TAG, "save#");
        getNotesDocumentHandler().getDocumentIntentHandler().save(intent);
    }

    /**
     * Called when the app comes to the foreground, on destroy and on task removal.
     */
    private void stopForeground() {
        LoggerBase.d(TAG, "stopForeground");
        ServiceManager.getInstance().unregisterService(this);
    }

    /**
     * Trimming goes ahead only after four checks pass, in this order: no service wrappers are
     * subscribed, the screen-off memo service is not running, no activity is tracked and the
     * handler is idle. With one live activity, for example, it stops at the third check.
     */
    private void trimCache(@NonNull Intent intent) {
        LoggerBase.i(TAG, "trimCache");

        synchronized (getServiceWrapperManager()) {
            if (!getServiceWrapperManager().isEmpty()) {
                LoggerBase.i(TAG, "trimCache, stopped. service wrappers are not empty.");
                return;
            }
        }

        if (SCREEN_OFF_MEMO_SERVICE_CLASS != null) {
            if (ActivityManagerUtil.isServiceRunning(getContext(), SCREEN_OFF_MEMO_SERVICE_CLASS)) {
                LoggerBase.i(TAG, "trimCache, stopped. SCREEN_OFF_MEMO_SERVICE_CLASS is running...");
                return;
            }
        }

        if (ApplicationManager.getInstance().getActivityTracker().getActivityCount() > 0) {
            LoggerBase.e(TAG, "trimCache, stopped. getActivityCount > 0");
            return;
        }
        if (!getNotesDocumentHandler().isIdle()) {
            LoggerBase.e(TAG, "trimCache, stopped. existCaches.");
            return;
        }
        getNotesDocumentHandler().getDocumentIntentHandler().trimCache(intent);
    }

    /**
     * It is for only test case
     *
     * @return ApplicationLifecycleCallback
     */
    @VisibleForTesting
    public ActivityLifecycleTracker.ApplicationLifecycleCallback getApplicationLifeCycleCallback() {
        return mApplicationLifeCycleCallback;
    }

    /**
     * A null intent or action goes straight to the stop check. Otherwise the foreground state is
     * refreshed with the handler's current state before dispatch. Unknown actions match no case.
     */
    @Override
    public void handleStartCommand(Intent intent, int startId, int flags) {
        if (intent == null || intent.getAction() == null) {
            LoggerBase.d(TAG, "handleStartCommand, not exist intent : " + intent);
            stopSelfIfNoLongerUsed();
            return;
        }

        startForeground(getNotesDocumentHandler().getState());

        String action = intent.getAction();
        LoggerBase.d(TAG, "handleStartCommand, intent action: " + action + ", caller : " + NotesDocumentIntentUtils.getIntentCaller(intent));

        switch (action) {
            case "ACTION_QUICK_LOAD_BY_UUID": {
                prepareCache(intent);
                break;
            }
            case "ACTION_RESTORE_CACHE": {
                restoreCaches(intent);
                break;
            }
            case "ACTION_REMOVE_CACHE_AND_RESAVE": {
                removeCacheAndResave(intent);
                break;
            }
            case "ACTION_QUICK_CLOSE_BY_UUID": {
                close(intent);
                break;
            }
            case "ACTION_TRIMCACHE": {
                trimCache(intent);
                break;
            }
            case "ACTION_SAVE_BY_TITLE_BODY": {
                save(intent);
                break;
            }
        }
        // Runs after every handled or unmatched action, so the service stops only when its base
        // class reports it is no longer used.
        stopSelfIfNoLongerUsed();
    }

    private void removeCacheAndResave(Intent intent) {
        getNotesDocumentHandler().getDocumentIntentHandler().removeCacheAndResave(intent);
    }

    /**
     * getStringExtra returns null when sdoc_uuid is absent, and that value is passed on as it is.
     * The close is issued under the document service's own subscription id.
     */
    private void close(@NonNull Intent intent) {
        String uuid = intent.getStringExtra("sdoc_uuid");
        String caller = NotesDocumentIntentUtils.getIntentCaller(intent);
        LoggerBase.w(TAG, "close, uuid : " + uuid + ", caller : " + caller);
        getNotesDocumentHandler().close(DocumentSubscriptionId.DOCUMENT_SERVICE_ID, uuid, caller, null);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding cancels any pending cache trim before the base class binds.
        DocumentCacheUtils.stopTrimCache(mContext);
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The callback is stored in the field as it is registered. Idle starts the foreground
        // notification with the handler's current state, foreground removes it, background only
        // logs, and the remaining events do nothing.
        ApplicationManager.getInstance().getActivityTracker().addOnApplicationLifecycleCallback(
                mApplicationLifeCycleCallback = new ActivityLifecycleTracker.ApplicationLifecycleCallback() {

                    @Override
                    public void onApplicationCreated() {
                    }

                    @Override
                    public void onApplicationIdle() {
                        LoggerBase.w(getTag(), "onApplicationIdle, activity count : "
                                + ApplicationManager.getInstance().getActivityTracker().getActivityCount());
                        startForegroundForService(NotesWordDocumentService.this, getNotesDocumentHandler().getState());
                    }

                    @Override
                    public void onApplicationForeground() {
                        LoggerBase.w(getTag(), "onApplicationForeground, activity count : "
                                + ApplicationManager.getInstance().getActivityTracker().getActivityCount());
                        stopForegroundForService(NotesWordDocumentService.this);
                    }

                    @Override
                    public void onApplicationBackground() {
                        LoggerBase.w(getTag(), "onApplicationBackground, activity count : "
                                + ApplicationManager.getInstance().getActivityTracker().getActivityCount());
                    }

                    @Override
                    public void onApplicationRunningCritical() {
                    }
                });

        // Each working-state change re-registers the notification while the app is idle, so its
        // text follows saving, loading or closing.
        getNotesDocumentHandler().setOnDocumentHandlerStateListener(new SchedulerDataSource.OnWorkingStateListener() {
            @Override
            public void onState(@Nullable ThreadPoolExecutor executor, @NonNull String uuid, @NonNull SchedulerDataSource.WorkingState workingState, @NonNull DocumentSubscriptionId owner) {
                boolean isApplicationInIdle = ApplicationManager.getInstance().getActivityTracker().isApplicationInIdle();
                LoggerBase.d(getTag(), "setOnDocumentHandlerStateListener - onState, isApplicationInIdle : " + isApplicationInIdle
                        + ", uuid : " + uuid + ", state : " + workingState + ", owner : " + owner);
                if (isApplicationInIdle) {
                    startForegroundForService(NotesWordDocumentService.this, workingState);
                }
            }
        });
        // First attempt, made after both listeners are in place.
        startForeground(getNotesDocumentHandler().getState());
    }

    @Override
    public void onDestroy() {
        // Wrappers are logged before the base teardown. After it, the notification is unregistered
        // and the lifecycle callback is removed.
        dumpServiceWrapper();
        super.onDestroy();
        stopForeground();
        ApplicationManager.getInstance().getActivityTracker().removeOnApplicationLifecycleCallback(mApplicationLifeCycleCallback);
    }

    @Override
    public void onSubscribed(@NonNull IDocumentServiceWrapper wrapper) {
        super.onSubscribed(wrapper);
        LoggerBase.w(TAG, "onSubscribed, wrapper : " + wrapper);
        dumpServiceWrapper();
        // Keeps the connection and also starts the service, so it stays started and not only
        // bound. An IllegalStateException from startService, as Android throws when a start is not
        // allowed, is logged and not rethrown.
        maintainConnection(true, getClass());
        try {
            startService(new Intent(getContext(), NotesWordDocumentService.class));
        } catch (IllegalStateException e) {
            LoggerBase.e(TAG, "onSubscribed, wrapper : " + wrapper + ", e : " + e.getMessage());
        }
    }

    @Override
    public void onUnsubscribed(@NonNull IDocumentServiceWrapper wrapper) {
        LoggerBase.w(TAG, "onUnsubscribed, wrapper : " + wrapper);
        dumpServiceWrapper();
        // Releases the connection kept in onSubscribed, then stops the service if nothing else
        // uses it.
        maintainConnection(false, getClass());
        stopSelfIfNoLongerUsed();
    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        int activityCount = ApplicationManager.getInstance().getActivityTracker().getActivityCount();
        LoggerBase.i(TAG, "onTaskRemoved, call stopRecording, rootIntent: "
                + rootIntent + ", activity count : " + activityCount);
        // Runs on every task removal, before the activity-count check.
        PostLaunchManager.getInstance().executeBaseLogic(1);
        // Proceeds only when no activity is tracked and no earlier removal has run; every other
        // call only logs.
        if (activityCount <= 0 && !mIsOnTaskRemoving) {
            mIsOnTaskRemoving = true;
            super.onTaskRemoved(rootIntent);
            stopForeground();
            LoggerBase.i(TAG, "onTaskRemoved, done");
        } else {
            LoggerBase.i(TAG, "onTaskRemoved, activity count : " + activityCount + ", isOnTaskRemoving : "
                    + mIsOnTaskRemoving);
        }
    }
}

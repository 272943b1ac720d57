/*
 * Android service that takes document requests (open, open from cache, save, snap save, cache
 * save, reload, close, release, discard) from subscribed clients and passes each one, tagged with
 * the caller's subscription id, to a document handler that it creates on first use. Clients bind
 * through LocalBinder, whose subscribe builds a wrapper that the service registers in a shared
 * wrapper manager. Notifications about opened, changed and force-closed documents, working-state
 * changes and broadcast messages fan out to the registered wrappers while holding the manager's
 * monitor. Delayed close and release go through DelayedRunnable objects kept in a shared queue, so
 * pending work can be run early or canceled. The service stops itself once no wrapper is
 * registered and the handler is idle; on destroy or task removal it first runs pending delayed
 * work and waits a bounded time for the handler.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.service.ServiceMaintainer;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.NotesDocumentInteractor;
import com.samsung.android.support.senl.nt.model.executor.injector.NotesDocumentInjector;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class NotesDocumentService extends Service implements IDocumentService {
    private static final String TAG = ModelLogger.createTag("NotesDocumentService");
    /**
     * Upper bound that awaitTermination waits for the handler to finish; when it runs out, the
     * handler is quit anyway and an error is logged.
     */
    private static final long THREAD_TIME_OUT_SECONDS = 5;

    /**
     * Holds every DelayedRunnable that has been created but has not run yet: each adds itself on
     * construction and removes itself at the start of run. The queue is unbounded, so offer does
     * not fail for lack of capacity.
     */
    private final BlockingQueue<DelayedRunnable> mDelayedRunnableQueue = new LinkedBlockingQueue<>();
    /**
     * Not final because onDestroy sets it to null.
     */
    private ServiceMaintainer mServiceMaintainer = new ServiceMaintainer(TAG);
    private final DocumentServiceWrapperManager mServiceWrapperManager;
    /**
     * Null until getNotesDocumentHandler creates it on first use or setDocumentHandler injects it.
     */
    private NotesDocumentHandlerWrapper mNotesDocumentHandler;
    /**
     * Set to the application context in onCreate; getNotesDocumentHandler needs it before first
     * use because the handler wrapper is built from it.
     */
    protected Context mContext;

    public NotesDocumentService() {
        mServiceWrapperManager = new DocumentServiceWrapperManager();
    }

    /**
     * Delayed close: the handler runs the runnable after delay ms. Until then, discardQuickSave
     * for the same uuid runs it at once, and openCache by the same user cancels it.
     */
    @Override
    public void close(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource, long delay, DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - close, uuid : " + documentDataSource.getUuid() + ", user : " + documentDataSource.getSubscriptionId() + ", delay : " + delay);
        getNotesDocumentHandler().postDelayed(
                new DelayedRunnable(documentDataSource.getSubscriptionId(), documentDataSource.getUuid(), mDelayedRunnableQueue) {
                    @Override
                    public void run() {
                        LoggerBase.w(NotesDocumentService.getTag(), "ModelRefactoring$delayed - close, uuid : " + documentDataSource.getUuid() + ", user : " + user + ", delay : " + delay);
                        // Leaves the shared queue before closing, so a later flush or cancel no
                        // longer finds this runnable, which has already fired.
                        removeDelayedRunnable(this);
                        getNotesDocumentHandler().close(user, documentDataSource, listener);
                    }
                },
                delay);
    }

    /**
     * Immediate close: no DelayedRunnable is created, so openCache cannot cancel it and queue
     * flushes do not touch it.
     */
    @Override
    public void close(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource, DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - close, uuid : " + documentDataSource.getUuid() + ", user : " + documentDataSource.getSubscriptionId());
        getNotesDocumentHandler().close(documentDataSource.getSubscriptionId(), documentDataSource, listener);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Runs on every onStartCommand and every new subscription. Each call re-marks the service as
     * running, replaces the handler's working-state listener and calls init on the use-case
     * executor again.
     */
    private void onDocumentServiceStarted() {
        TaskState.getInstance().setIsRunning("DOC_SERVICE", true);

        // Forwards each working-state change to all registered wrappers, including the owner's own
        // wrapper.
        getNotesDocumentHandler().setOnWorkingStateListener((threadPoolExecutor, uuid, workingState, owner) -> {
            LoggerBase.d(TAG, "setOnWorkingStateListener - onState, uuid : " + uuid + ", state : " + workingState + ", owner : " + owner);
            notifyOnChangedWorkingState(uuid, workingState, owner);
        });

        getNotesDocumentHandler().getDocumentUsecaseExecutor().init();
    }

    /**
     * Only logs whether the handler still has work; awaitTermination calls it before and after
     * waiting.
     */
    private void printRemainedTasks() {
        LoggerBase.w(TAG, "printRemainedTasks");
        boolean isIdle = getNotesDocumentHandler().isIdle();
        if (!isIdle) {
            LoggerBase.i(TAG, "printRemainedTasks, tasks exist.");
        }
    }

    /**
     * Does nothing while no handler wrapper exists. Both places that set the wrapper call it right
     * afterwards, so the listener stays on the current wrapper's handler.
     */
    private void setTaskProgressListener() {
        if (mNotesDocumentHandler != null) {
            mNotesDocumentHandler.getDocumentHandler().setTaskProgressListener(new NotesDocumentInteractor.DocumentInteractorListener() {
                @Override
                public void onEnd() {
                    LoggerBase.i(TAG, "TaskProgressListener$onEnd");
                    // Whenever the handler reports that its tasks ended, the service checks
                    // whether it can stop itself.
                    stopSelfIfNoLongerUsed();
                }

                @Override
                public void onSaved(@Nullable DocumentSubscriptionId subscriptionId, boolean doNotShowSavedToast) {
                    LoggerBase.i(TAG, "TaskProgressListener$onSaved, subscriptionId : " + subscriptionId + ", doNotShowSavedToast : " + doNotShowSavedToast);
                    // Checks registration under the same monitor that subscribe and unsubscribe
                    // use. The log line is reached only when the toast is not suppressed and the
                    // subscription id, which may be null, has no registered wrapper.
                    synchronized (getServiceWrapperManager()) {
                        if (!doNotShowSavedToast) {
                            boolean exist = getServiceWrapperManager().exist(subscriptionId);
                            if (!exist) {
                                LoggerBase.i(TAG, "showSavedToast, subscriptionId : " + subscriptionId);
                            }
                        }
                    }
                }

                @Override
                public void onStart() {
                    LoggerBase.i(TAG, "TaskProgressListener$onStart");
                }
            });
        }
    }

    @Override
    public boolean askForReadyToDownloadDocument(@NonNull DocumentSubscriptionId inquirer, @NonNull String uuid) {
        LoggerBase.w(TAG, "askForReadyToDownloadDocument, inquirer : " + inquirer + ", uuid : " + uuid);
        synchronized (getServiceWrapperManager()) {
            Collection<IDocumentServiceWrapper> wrappers = getServiceWrapperManager().getWrappers();
            for (IDocumentServiceWrapper wrapper : wrappers) {
                if (inquirer.equals(wrapper.getUser()) || wrapper.notifyOnReadyToDownloadDocument(inquirer, uuid)) {
                    continue;
                }

                LoggerBase.w(TAG, "askForReadyToDownloadDocument, editor : " + wrapper.getUser() + ", uuid : " + uuid);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean askForReadyToReplaceOriginalDocument(@NonNull DocumentSubscriptionId inquirer, @NonNull String uuid) {
        LoggerBase.w(TAG, "askForReadyToReplaceOriginalDocument, inquirer : " + inquirer + ", uuid : " + uuid);
        synchronized (getServiceWrapperManager()) {
            Collection<IDocumentServiceWrapper> wrappers = getServiceWrapperManager().getWrappers();
            for (IDocumentServiceWrapper wrapper : wrappers) {
                if (inquirer.equals(wrapper.getUser()) || wrapper.notifyOnReadyToReplaceDocument(inquirer, uuid)) {
                    continue;
                }

                LoggerBase.w(TAG, "askForReadyToReplaceOriginalDocument, editor : " + wrapper.getUser() + ", uuid : " + uuid);
                return false;
            }
        }
        return true;
    }

    // If you don't call this method directly, run automatically by onDestroy().
    public void awaitTermination() {
        // Runs on the calling thread and blocks for up to THREAD_TIME_OUT_SECONDS.
        LoggerBase.i(TAG, "awaitTermination, ");
        printRemainedTasks();

        // Runs every pending delayed close and release right now, whatever its user or uuid, so
        // none of them is dropped when the handler quits below.
        DelayedRunnable.executeDelayedRunnables(mDelayedRunnableQueue, getNotesDocumentHandler());
        long startTime = System.currentTimeMillis();
        try {
            boolean awaitTermination = getNotesDocumentHandler().awaitTermination(THREAD_TIME_OUT_SECONDS, TimeUnit.SECONDS);
            if (!awaitTermination) {
                LoggerBase.e(TAG, "awaitTermination, running tasks exist.");
            }
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "awaitTermination, e : " + e.getMessage());
            // Restores the interrupt flag that the caught exception cleared, so callers up the
            // stack can still see it.
            Thread.currentThread().interrupt();
        } finally {
            // In finally, so the handler is quit whether the wait succeeded, timed out or was
            // interrupted.
            getNotesDocumentHandler().quit(false);
        }
        LoggerBase.d(TAG, "awaitTermination, done, duration: " + (System.currentTimeMillis() - startTime));

        printRemainedTasks();
    }

    @Override
    public void discardQuickSave(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource, @Nullable DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - discardQuickSave, documentDataSource : " + documentDataSource + ", user : " + documentDataSource.getSubscriptionId() + ", listener : " + listener);
        // Clears save strategy 64 on the repository before the cache is discarded; save clears the
        // same flag.
        documentDataSource.getDocumentRepository().removeSaveStrategy(64);
        getNotesDocumentHandler().discardCache(documentDataSource.getSubscriptionId(), documentDataSource, listener);
        DelayedRunnable.executeDelayedRunnables(documentDataSource.getSubscriptionId(), documentDataSource.getUuid(), mDelayedRunnableQueue, getNotesDocumentHandler());
    }

    @Override
    public boolean existUsingDocument(@NonNull DocumentSubscriptionId inquirer, @NonNull String uuid) {
        LoggerBase.w(TAG, "existUsingDocument, inquirer : " + inquirer + ", uuid : " + uuid);
        return getNotesDocumentHandler().existUsingDocument(inquirer, uuid);
    }

    @NonNull
    public Context getContext() {
        return mContext;
    }

    @NonNull
    public ServiceMaintainer getDocumentServiceMaintainer() {
        mServiceMaintainer.setServiceMaintainerListener(new ServiceMaintainer.ServiceMaintainerListener() {
            @Override
            public void onBind() {
                LoggerBase.w(TAG, "maintainConnection$onBind()");
            }

            @Override
            public void onUnbind() {
                LoggerBase.w(TAG, "maintainConnection$onUnbind()");
                stopSelfIfNoLongerUsed();
            }
        });

        return mServiceMaintainer;
    }

    @NonNull
    public NotesDocumentHandler getNotesDocumentHandler() {
        if (mNotesDocumentHandler == null) {
            mNotesDocumentHandler = new NotesDocumentHandlerWrapper(getContext());
            setTaskProgressListener();
        }

        return mNotesDocumentHandler.getDocumentHandler();
    }

    @NonNull
    public DocumentServiceWrapperManager getServiceWrapperManager() {
        return mServiceWrapperManager;
    }

    /**
     * Called from onStartCommand after the service has been marked started and its working-state
     * listener is in place.
     */
    public abstract void handleStartCommand(Intent intent, int flags, int startId);

    /**
     * true always binds the given service. false unbinds only when no wrapper is registered;
     * otherwise the request is ignored. The emptiness check and the unbind run under the manager's
     * monitor, so a subscribe cannot register a wrapper between them.
     */
    public void maintainConnection(boolean maintain, Class<?> bindService) {
        LoggerBase.w(TAG, "maintainConnection, maintain : " + maintain + ", bindService : " + bindService);
        if (maintain) {
            getDocumentServiceMaintainer().bind(getContext(), bindService);
            return;
        }

        synchronized (getServiceWrapperManager()) {
            LoggerBase.w(TAG, "maintainConnection, wrappers isEmpty : " + getServiceWrapperManager().isEmpty());
            if (getServiceWrapperManager().isEmpty()) {
                getDocumentServiceMaintainer().unbind(getContext());
            }
        }
    }

    /**
     * Tells every other wrapper that requestUser opened uuid, skipping null entries and the
     * requester's own wrapper; openCache calls it after a successful load.
     */
    public void notifyDocumentOpenedListeners(@NonNull DocumentSubscriptionId requestUser, @NonNull String uuid) {
        LoggerBase.i(TAG, "notifyDocumentOpenedListeners, uuid : " + uuid + ", requestUser : " + requestUser);
        synchronized (getServiceWrapperManager()) {
            Collection<IDocumentServiceWrapper> wrappers = getServiceWrapperManager().getWrappers();
            for (IDocumentServiceWrapper wrapper : wrappers) {
                if (wrapper == null || wrapper.getUser().equals(requestUser)) {
                    continue;
                }

                wrapper.notifyDocumentOpenedListener(requestUser, uuid);
            }
        }
    }

    /**
     * Reaches every registered wrapper, sender or not. onTaskRemoved calls it before pending work
     * is flushed.
     */
    public void notifyForceClosedDocument() {
        synchronized (getServiceWrapperManager()) {
            Collection<IDocumentServiceWrapper> wrappers = getServiceWrapperManager().getWrappers();
            for (IDocumentServiceWrapper wrapper : wrappers) {
                wrapper.notifyForceClosedDocument();
            }
        }
    }

    /**
     * Notify to all other clients that the document with the given uuid is changed.
     */
    public void notifyOnChangedDocumentListeners(@NonNull DocumentSubscriptionId modifier, @NonNull String uuid) {
        // Called from the completion of save when the saved repository has save strategy 2 set.
        LoggerBase.i(TAG, "notifyOnChangedDocumentListeners, modifier : " + modifier + ", uuid : " + uuid);
        synchronized (getServiceWrapperManager()) {
            Collection<IDocumentServiceWrapper> wrappers = getServiceWrapperManager().getWrappers();
            for (IDocumentServiceWrapper wrapper : wrappers) {
                if (wrapper == null || wrapper.getUser().equals(modifier)) {
                    continue;
                }

                wrapper.notifyOnChangedDocumentListener(modifier, uuid);
            }
        }
    }

    @WorkerThread
    public void notifyOnChangedWorkingState(@NonNull String uuid, @NonNull SchedulerDataSource.WorkingState workingState, @NonNull DocumentSubscriptionId owner) {
        synchronized (getServiceWrapperManager()) {
            Collection<IDocumentServiceWrapper> wrappers = getServiceWrapperManager().getWrappers();
            for (IDocumentServiceWrapper wrapper : wrappers) {
                wrapper.notifyOnChangedWorkingState(uuid, workingState, owner);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new LocalBinder, but all binders act on this same service instance and
        // its wrapper manager.
        LoggerBase.w(TAG, "onBind");
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        // The context is set here, before any request can reach getNotesDocumentHandler.
        super.onCreate();
        LoggerBase.w(TAG, "onCreate: " + hashCode());
        setContext(getApplicationContext());
        TaskState.getInstance().setIsRunning("DOC_SERVICE", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerBase.w(TAG, "onDestroy: " + hashCode());
        // Cleared first; unbind callbacks from this object no longer have a target after this
        // point.
        mServiceMaintainer = null;
        awaitTermination();

        // Removed after the flush and wait, so state changes caused by that final work still reach
        // the wrappers.
        getNotesDocumentHandler().setOnWorkingStateListener(null);

        // The running flag follows the handler's idleness rather than being forced to false, so
        // work that is still pending after the timeout keeps it set.
        TaskState.getInstance().setIsRunning("DOC_SERVICE", !getNotesDocumentHandler().isIdle());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerBase.f(TAG, "ModelRefactoring - onStartCommand, intent : " + intent);
        // Start-up setup runs before the subclass handles the intent; the return value is the one
        // from Service.
        onDocumentServiceStarted();
        handleStartCommand(intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * By the time this runs, the binder's listener has already added the wrapper to the manager.
     */
    public void onSubscribed(@NonNull IDocumentServiceWrapper wrapper) {
        onDocumentServiceStarted();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Marks the task as removed for the whole process, tells every wrapper its document was
        // force-closed, then flushes pending runnables and waits as in awaitTermination.
        super.onTaskRemoved(rootIntent);
        LoggerBase.w(TAG, "onTaskRemoved");
        ServiceManager.getInstance().setTaskRemoved(true);
        notifyForceClosedDocument();
        awaitTermination();
    }

    /**
     * Called after the wrapper has been removed from the manager, outside its monitor.
     */
    public abstract void onUnsubscribed(@NonNull IDocumentServiceWrapper wrapper);

    @Override
    public void open(@NonNull DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> documentRepository, DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - open, documentRepository : " + documentRepository + ", user : " + documentRepository.getDocumentSubscriptionId());
        NotesDocument document = NotesDocumentInjector.provide(mContext, documentRepository);
        getNotesDocumentHandler().open(documentRepository.getDocumentSubscriptionId(), document, listener);
    }

    @Override
    public void openCache(@NonNull DocumentRepository<? extends ISpenDocument, ? extends DocumentEntityContainer> documentRepository, DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - openCache, documentRepository : " + documentRepository + ", listener : " + listener);
        DelayedRunnable.cancelDelayedRunnable(documentRepository.getDocumentSubscriptionId(), documentRepository.getUuid(), mDelayedRunnableQueue, getNotesDocumentHandler());
        getNotesDocumentHandler().openCache(documentRepository.getDocumentSubscriptionId(), documentRepository, new DocumentCompletionListener<ISpenDocument>() {
            @Override
            public void completed(DocumentDataSource<ISpenDocument, ? extends DocumentEntityContainer> documentDataSource, String uuid) {
                // Raw cast because the caller's listener is typed with a wildcard; the caller is
                // told first, then the other wrappers are notified that the document opened.
                if (listener != null) {
                    ((DocumentCompletionListener) listener).completed(documentDataSource, uuid);
                }
                notifyDocumentOpenedListeners(documentRepository.getDocumentSubscriptionId(), uuid);
            }

            @Override
            public void failed(Throwable e, String uuid) {
                if (listener != null) {
                    listener.failed(e, uuid);
                }
            }
        });
    }

    @Override
    public void release(@NonNull DocumentSubscriptionId requestUser, long delay, DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - release, user : " + requestUser + ", delay : " + delay);
        getNotesDocumentHandler().postDelayed(new DelayedRunnable(requestUser, mDelayedRunnableQueue) {
            @Override
            public void run() {
                LoggerBase.w(NotesDocumentService.getTag(), "ModelRefactoring$delayed - release, user : " + user + ", delay : " + delay);
                removeDelayedRunnable(this);
                getNotesDocumentHandler().release(user, listener);
            }
        }, delay);
    }

    @Override
    public void reload(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource, DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - reload, uuid : " + documentDataSource.getUuid() + ", user : " + documentDataSource.getSubscriptionId());
        getNotesDocumentHandler().reload(documentDataSource.getSubscriptionId(), documentDataSource, listener);
    }

    @Override
    public void save(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource, boolean sync, boolean doNotShowSavedToast, DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - save, uuid : " + documentDataSource.getUuid() + ", user : " + documentDataSource.getSubscriptionId() + ", sync : " + sync + ", doNotShowSavedToast : " + doNotShowSavedToast);
        documentDataSource.getDocumentRepository().removeSaveStrategy(64);

        getNotesDocumentHandler().save(documentDataSource.getSubscriptionId(), documentDataSource, sync, doNotShowSavedToast, new DocumentCompletionListener<ISpenDocument>() {
            @Override
            public void completed(DocumentDataSource<ISpenDocument, ? extends DocumentEntityContainer> savedDataSource, String uuid) {
                if (listener != null) {
                    ((DocumentCompletionListener) listener).completed(savedDataSource, uuid);
                }

                // Read after the caller's listener has run and from the saved data source's
                // repository. Only when strategy 2 is set are the other wrappers told to treat the
                // document as changed.
                boolean notifyOnChangedDocumentListeners = savedDataSource.getDocumentRepository().checkSaveStrategy(2);
                LoggerBase.w(TAG, "save#completed, uuid : " + documentDataSource.getUuid() + ", modifier : " + documentDataSource.getSubscriptionId() + ", BROADCAST_RELOAD_AFTER_SAVE : " + notifyOnChangedDocumentListeners);
                if (notifyOnChangedDocumentListeners) {
                    notifyOnChangedDocumentListeners(documentDataSource.getSubscriptionId(), uuid);
                }
            }

            @Override
            public void failed(Throwable e, String uuid) {
                if (listener != null) {
                    listener.failed(e, uuid);
                }
            }
        });
    }

    @Override
    public void saveCache(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource, boolean closeDocument, @Nullable DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - saveCache, uuid : " + documentDataSource.getUuid() + ", user : " + documentDataSource.getSubscriptionId());
        getNotesDocumentHandler().saveCache(documentDataSource.getSubscriptionId(), documentDataSource, closeDocument, listener);
    }

    @Override
    public void sendBroadcastMessage(@NonNull DocumentSubscriptionId sender, @NonNull Intent intent) {
        LoggerBase.w(TAG, "sendBroadcastMessage, sender : " + sender + ", intent : " + intent);
        synchronized (getServiceWrapperManager()) {
            Collection<IDocumentServiceWrapper> wrappers = getServiceWrapperManager().getWrappers();
            for (IDocumentServiceWrapper wrapper : wrappers) {
                if (!sender.equals(wrapper.getUser())) {
                    wrapper.notifyOnReceiveBroadcastMessage(sender, intent);
                }
            }
        }
    }

    public void setContext(@NonNull Context context) {
        mContext = context;
    }

    @VisibleForTesting
    public void setDocumentHandler(NotesDocumentHandlerWrapper notesDocumentHandler) {
        mNotesDocumentHandler = notesDocumentHandler;
        setTaskProgressListener();
    }

    @Override
    public void snapSave(@NonNull DocumentDataSource<? extends ISpenDocument, ? extends DocumentEntityContainer> documentDataSource, boolean closeDocument, @Nullable DocumentCompletionListener<? extends ISpenDocument> listener) {
        LoggerBase.f(TAG, "ModelRefactoring - snapSave, uuid : " + documentDataSource.getUuid() + ", user : " + documentDataSource.getSubscriptionId());
        getNotesDocumentHandler().snapSave(documentDataSource.getSubscriptionId(), documentDataSource, closeDocument, listener);
    }

    /**
     * The service stops only when no wrapper is registered and the handler is idle. Emptiness is
     * read under the manager's monitor; idleness is read outside it. The handler is quit before
     * stopSelf, and the global running flag is cleared last.
     */
    public void stopSelfIfNoLongerUsed() {
        boolean isIdleHandler = getNotesDocumentHandler().isIdle();

        boolean isEmptyWrapper;
        synchronized (getServiceWrapperManager()) {
            isEmptyWrapper = getServiceWrapperManager().isEmpty();
        }

        LoggerBase.w(TAG, "stopSelfIfNoLongerUsed, wrappers is empty : " + isEmptyWrapper + ", isIdle : " + isIdleHandler);
        if (isEmptyWrapper && isIdleHandler) {
            getNotesDocumentHandler().quit(true);

            LoggerBase.w(TAG, "stopSelfIfNoLongerUsed, There are no wrappers. so try to stop self.");
            stopSelf();

            TaskState.getInstance().setIsRunning("DOC_SERVICE", false);
        }
    }

    /**
     * Binder returned from onBind. Clients call subscribe on it to get their wrapper, and
     * registration happens through the listener passed to the factory.
     */
    public class LocalBinder extends Binder implements IDocumentServiceBinder {

        @Override
        public IDocumentServiceWrapper subscribe(@NonNull String tag, @Nullable DocumentSubscriptionId restoredId) {
            LoggerBase.i(TAG, "subscribe, userName : " + tag + ", restoredId : " + restoredId);
            return subscribe(tag, restoredId, false);
        }

        @Override
        public IDocumentServiceWrapper subscribe(@NonNull String tag, @Nullable DocumentSubscriptionId restoredId, boolean skipReferenceCount) {
            SepVersionLogger.logWithFlag(new StringBuilder().append("subscribe, userName : ").append(tag).append(", restoredId : ")
                    .append(restoredId).append(", skipReferenceCount : "), skipReferenceCount, TAG);

            DocumentSubscriptionId documentSubscriptionId = skipReferenceCount ? DocumentSubscriptionId.REFERENCE_SKIP_ID : restoredId;
            return new DocumentServiceWrapperFactory().create(NotesDocumentService.this, tag, documentSubscriptionId, new IDocumentServiceWrapper.DocumentSubscriptionListener() {
                @Override
                public void onSubscribed(@NonNull IDocumentServiceWrapper wrapper) {
                    LoggerBase.w(TAG, "onSubscribed, wrapper : " + wrapper);
                    synchronized (getServiceWrapperManager()) {
                        getServiceWrapperManager().subscribe(wrapper);
                    }
                    NotesDocumentService.this.onSubscribed(wrapper);
                }

                @Override
                public void onUnsubscribed(@NonNull IDocumentServiceWrapper wrapper) {
                    LoggerBase.w(TAG, "onUnsubscribed, wrapper : " + wrapper);
                    synchronized (getServiceWrapperManager()) {
                        getServiceWrapperManager().unsubscribe(wrapper);
                    }
                    NotesDocumentService.this.onUnsubscribed(wrapper);
                }
            });
        }
    }

    /**
     * Runnable that records its user and an optional uuid and joins a shared queue as soon as it
     * is built. Each subclass's run must call removeDelayedRunnable so the queue holds only work
     * that has not fired.
     */
    public static abstract class DelayedRunnable implements Runnable {
        private static final String TAG = ModelLogger.createTag("DelayedRunnable");
        String uuid;
        DocumentSubscriptionId user;
        BlockingQueue<DelayedRunnable> sharedQueue;

        /**
         * Iterates over a copy because each run removes itself from the shared queue. Entries are
         * matched by uuid only; requestUser is just logged. Each match is removed from the handler
         * so it cannot fire again later, then run on the caller's thread.
         */
        public static void executeDelayedRunnables(@NonNull DocumentSubscriptionId requestUser, @NonNull String uuid, @NonNull BlockingQueue<DelayedRunnable> sharedQueue, @NonNull Handler handler) {
            LinkedBlockingQueue<DelayedRunnable> copiedQueue = new LinkedBlockingQueue<>(sharedQueue);
            LoggerBase.i(TAG, "executeDelayedRunnables, user : " + requestUser + ", uuid : " + uuid + ", size : " + copiedQueue.size());
            for (DelayedRunnable runnable : copiedQueue) {
                if (uuid.equals(runnable.getUuid())) {
                    handler.removeCallbacks(runnable);
                    runnable.run();
                }
            }
        }

        /**
         * The object is enqueued from inside its constructor, so it sits in the queue even before
         * postDelayed schedules it.
         */
        public DelayedRunnable(DocumentSubscriptionId user, @Nullable String uuid, @NonNull BlockingQueue<DelayedRunnable> sharedQueue) {
            this.uuid = uuid;
            this.user = user;
            this.sharedQueue = sharedQueue;

            enqueueDelayedRunnable(this);
        }

        public DelayedRunnable(DocumentSubscriptionId user, @NonNull BlockingQueue<DelayedRunnable> sharedQueue) {
            this(user, null, sharedQueue);
        }

        /**
         * Same as the uuid form but without a filter: every pending runnable is unscheduled and
         * run now, in queue order.
         */
        public static void executeDelayedRunnables(@NonNull BlockingQueue<DelayedRunnable> sharedQueue, @NonNull Handler handler) {
            LinkedBlockingQueue<DelayedRunnable> copiedQueue = new LinkedBlockingQueue<>(sharedQueue);
            LoggerBase.i(TAG, "executeDelayedRunnables, size : " + copiedQueue.size());
            for (DelayedRunnable runnable : copiedQueue) {
                handler.removeCallbacks(runnable);
                runnable.run();
            }
        }

        /**
         * Unlike the execute methods, matching entries are dropped without running. Every runnable
         * owned by requestUser is removed from both the handler and the queue, whatever its uuid.
         * A DOCUMENT_SERVICE_ID requester skips every entry.
         */
        public static void cancelDelayedRunnable(@NonNull DocumentSubscriptionId requestUser, @NonNull String uuid, @NonNull BlockingQueue<DelayedRunnable> sharedQueue, @NonNull Handler handler) {
            LinkedBlockingQueue<DelayedRunnable> copiedQueue = new LinkedBlockingQueue<>(sharedQueue);
            LoggerBase.i(TAG, "cancelDelayedRunnable, user : " + requestUser + ", uuid : " + uuid + ", size : " + copiedQueue.size());
            for (DelayedRunnable runnable : copiedQueue) {
                if (requestUser.equals(DocumentSubscriptionId.DOCUMENT_SERVICE_ID) || !requestUser.equals(runnable.getUser())) {
                    continue;
                }

                handler.removeCallbacks(runnable);
                sharedQueue.remove(runnable);
            }
        }

        /**
         * A failed offer is only logged; the runnable can still be posted, but flushes and cancels
         * will not find it.
         */
        private void enqueueDelayedRunnable(@NonNull DelayedRunnable runnable) {
            LoggerBase.i(TAG, "enqueueDelayedRunnable, runnable : " + runnable);
            boolean added = getQueue().offer(runnable);
            if (!added) {
                LoggerBase.e(TAG, "enqueueDelayedRunnable, the element was not added to this queue");
            }
        }

        public BlockingQueue<DelayedRunnable> getQueue() {
            return sharedQueue;
        }

        public DocumentSubscriptionId getUser() {
            return user;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Removal uses equals; because no override is shown, each runnable matches only itself.
         */
        public void removeDelayedRunnable(@NonNull DelayedRunnable runnable) {
            LoggerBase.i(TAG, "removeDelayedRunnable, runnable : " + runnable);
            boolean removed = getQueue().remove(runnable);
            if (!removed) {
                LoggerBase.e(TAG, "removeDelayedRunnable, failed to remove element.");
            }
        }

        @NonNull
        @Override
        public String toString() {
            return "uuid : " + getUuid() + ", " + super.toString();
        }
    }
}

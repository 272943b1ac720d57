/*
 * Runs document work (open, cache open, reload, close, discard and three kinds of save) on
 * per-document thread pools that a SchedulerDataSource keeps by document uuid. It also tracks
 * loaded documents in an in-memory map and counts users per document. Each public operation builds
 * a task, wraps the caller's listener in a CompletionCallback and hands it to enqueue. enqueue
 * refuses work after quit(true) until init, and refuses it while a document's pool is shut down
 * but not yet terminated. Tasks report back on worker threads; CompletionCallback updates
 * reference counts and scheduler wiring, then posts the caller's callback to the front of the
 * handler queue. Synchronous saves block the caller on a per-call lock object until the task's
 * onEnd wakes it.
 */
package com.samsung.android.support.senl.nt.model.executor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.R;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.SpenSDocDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.NotesDocumentThreadPool;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.executor.task.BaseSaveDocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.CloseDocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.DiscardCacheDocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.LoadCacheDocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.LoadDocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.ReloadDocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.SaveCacheDocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.SaveDocumentTask;
import com.samsung.android.support.senl.nt.model.executor.task.SnapSaveDocumentTask;
import com.samsung.android.support.senl.nt.model.repository.cache.DocumentCacheRepository;
import com.samsung.android.support.senl.nt.model.repository.data.scheduler.DocumentSchedulerRepository;
import com.samsung.android.support.senl.nt.model.service.DocumentServiceConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NotesDocumentInteractor {
    private static final String TAG = ModelLogger.createTag(NotesDocumentInteractor.class.getSimpleName());

    private final Context mContext;
    private final SchedulerDataSource mSchedulerDataSource;
    private final DocumentUserManager mDocumentUserManager;
    private final Handler mHandler;
    /**
     * Read into a local in each notify method, so a concurrent setDocumentInteractorListener(null)
     * cannot clear it between the null check and the call.
     */
    private DocumentInteractorListener mDocumentInteractorListener;
    /**
     * Wait objects for synchronous saves. Each save call uses a fresh UUID as its key, not the
     * document uuid, so two synchronous saves of the same document each wait on their own object.
     */
    private final Map<String, Object> mLocks = new ConcurrentHashMap<>();
    /**
     * Loaded documents keyed by document uuid. Although the map is concurrent, every access here
     * also synchronizes on the map itself, so forceClose, release and isIdle see a stable set
     * while they iterate or check it.
     */
    private final Map<String, SpenSDocDataSource> mSDocMap = new ConcurrentHashMap<>();
    /**
     * Set by quit(true) and cleared by init. Every read and write happens inside the
     * mSchedulerDataSource monitor, which also makes the change visible across threads.
     */
    private boolean mIsClosing;

    public NotesDocumentInteractor(@NonNull Context context, @NonNull SchedulerDataSource schedulerDataSource, @Nullable Handler handler) {
        mContext = context;
        mSchedulerDataSource = schedulerDataSource;
        // Completion callbacks, saved notifications and toasts are all posted to this handler.
        // Without an explicit handler, callers get results on the main thread.
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        mDocumentUserManager = new DocumentUserManager();
    }

    /**
     * Records a document once a load task has it in memory, replacing any earlier entry for the
     * same uuid.
     */
    @WorkerThread
    private void putSpenSDocDataSource(@NonNull String uuid, @NonNull SpenSDocDataSource sdocDataSource) {
        LoggerBase.i(TAG, "putSpenSDocDataSource, uuid : " + uuid + ", sdoc : " + sdocDataSource);
        synchronized (mSDocMap) {
            mSDocMap.put(uuid, sdocDataSource);
        }
    }

    /**
     * Returns null when no document with this uuid is loaded. Load tasks use it as their cache
     * lookup, close uses it to unsubscribe a user, and fail uses a null result to decide that the
     * pool can be shut down.
     */
    @WorkerThread
    public SpenSDocDataSource getSpenSDocDataSource(@NonNull String uuid) {
        LoggerBase.i(TAG, "getSpenSDocDataSource, uuid");
        synchronized (mSDocMap) {
            SpenSDocDataSource spenSDocDataSource = mSDocMap.get(uuid);
            LoggerBase.i(TAG, "getSpenSDocDataSource, uuid : " + uuid + ", result : " + spenSDocDataSource);
            return spenSDocDataSource;
        }
    }

    /**
     * Drops the cached document and detaches its scheduler. The pool shutdown attempt runs after
     * the mSDocMap block ends, so the two monitors are never held together here.
     */
    @WorkerThread
    private void removeSpenSDocDataSource(@NonNull String uuid) {
        LoggerBase.i(TAG, "removeSpenSDocDataSource, uuid : " + uuid);

        synchronized (mSDocMap) {
            SpenSDocDataSource removed = mSDocMap.remove(uuid);
            if (removed != null) {
                removed.getDocument().setScheduler(null);
            }
        }
        removeSchedulerDataSource(uuid);
    }

    /**
     * Gives the data source a scheduler built on the document's pool, but only if a pool exists
     * for the uuid; otherwise the data source is left as it is. This runs on every successful
     * completion, including reloads.
     */
    @WorkerThread
    private void injectSchedulerDataSource(@NonNull String uuid, @NonNull DocumentDataSource<?, ?> dataSource) {
        LoggerBase.i(TAG, "injectSchedulerDataSource, uuid : " + uuid);
        synchronized (mSchedulerDataSource) {
            if (mSchedulerDataSource.existExecutorService(uuid)) {
                dataSource.setScheduler(DocumentSchedulerRepository.create(mSchedulerDataSource.getExecutorService(uuid)));
            }
        }
    }

    /**
     * Shuts the document's pool only when its queue holds no waiting tasks. If more work is queued
     * for the document, the pool stays up so those tasks still run.
     */
    @WorkerThread
    private void removeSchedulerDataSource(@NonNull String uuid) {
        LoggerBase.i(TAG, "removeSchedulerDataSource, uuid : " + uuid);
        synchronized (mSchedulerDataSource) {
            if (mSchedulerDataSource.getExecutorService(uuid).getQueue().isEmpty()) {
                mSchedulerDataSource.shutdownExecutorService(uuid);
            }
        }
    }

    /**
     * Default refusal handling: the refused task's own callback, if it has one, receives
     * DocumentServiceAlreadyClosedException. Nothing is thrown to the caller of enqueue.
     */
    public void enqueue(@NonNull DocumentTask request) {
        enqueue(request, task -> {
            DocumentCompletionListener listener = task.callback();
            LoggerBase.i(TAG, "enqueue, already closed, listener exists : " + (listener != null));
            if (listener != null) {
                listener.failed(new DocumentServiceConstants.DocumentServiceAlreadyClosedException("Document service is already closed"), task.getUuid());
            }
        });
    }

    /**
     * The closing check, the pool lookup and the submit all happen inside the mSchedulerDataSource
     * monitor. This keeps quit from closing the scheduler between the check and the submit.
     */
    public void enqueue(@NonNull DocumentTask request, @NonNull TaskSubmitListener listener) {
        boolean refused = false;
        // The labelled block lets a refusal leave the synchronized section early, so
        // listener.onFailed runs after the monitor is released rather than running caller code
        // while the lock is held.
        refusal:
        synchronized (mSchedulerDataSource) {
            DataLogger.p(TAG, "enqueue, request : " + request);
            if (mIsClosing) {
                refused = true;
                break refusal;
            }
            NotesDocumentThreadPool threadPool = mSchedulerDataSource.getExecutorService(request.getUuid());
            // Example: a close leaves the queue empty, so removeSchedulerDataSource shuts the pool
            // down. An open that arrives after the last task has finished finds the pool
            // terminated and gets a replacement. One that arrives while that task is still running
            // finds it shut down but not terminated and is refused.
            if (threadPool.isTerminated()) {
                LoggerBase.i(TAG, "enqueue, ThreadPool: " + threadPool);
                // re-initialize
                threadPool = mSchedulerDataSource.replaceExecutorService(request.getUuid());
            } else if (threadPool.isShutdown()) {
                refused = true;
                break refusal;
            }

            threadPool.submit(request);
        }
        if (refused) {
            listener.onFailed(request);
            return;
        }
        // Sent only after a successful submit, on the thread that called enqueue and outside the
        // lock.
        notifyTaskStartedListener();
    }

    /**
     * The repository mode picks the caching. Mode 0 uses CACHE_MEMORY and counts the user on
     * completion; any other value uses CACHE_NONE and adds no count. For example, mode 1 loads
     * without touching the user counts.
     */
    public void open(@NonNull DocumentSubscriptionId user, @NonNull DocumentDataSource<?, ?> dataSource,
                     @Nullable DocumentCompletionListener callback) {
        int mode = dataSource.getDocumentRepository().getMode();
        enqueue(
                LoadDocumentTask.Builder.build(mContext, dataSource, mHandler)
                        .mode(mode)
                        .taskListener(new LoadDocumentTask.LoadTaskCallback() {

                            // getCache lets the load task reuse a document already in mSDocMap,
                            // and onLoaded records a newly loaded one there.
                            @WorkerThread
                            @Override
                            public SpenSDocDataSource getCache(@NonNull String uuid) {
                                return getSpenSDocDataSource(uuid);
                            }

                            @WorkerThread
                            @Override
                            public void onLoaded(@NonNull String uuid, @NonNull SpenSDocDataSource cache) {
                                putSpenSDocDataSource(uuid, cache);
                            }
                        })
                        .cacheStrategy(mode != 0 ? DocumentTask.CacheStrategy.CACHE_NONE : DocumentTask.CacheStrategy.CACHE_MEMORY)
                        .target(dataSource)
                        .uuid(dataSource.getUuid())
                        .user(user)
                        .listener(new CompletionCallback<>(callback).needToCountUpDocReference(mode == 0))
        );
    }

    /**
     * Loads through the repository instead of a DocumentDataSource, taking its uuid, lock
     * confirmation and caller from it. The user is counted on completion regardless of any mode.
     */
    public void openCache(@NonNull DocumentSubscriptionId user, @NonNull DocumentRepository dataRepository, @Nullable DocumentCompletionListener callback) {
        enqueue(
                LoadCacheDocumentTask.Builder.build(mContext, mHandler)
                        .lockConfirm(dataRepository.getLockConfirm())
                        .caller(dataRepository.getCaller())
                        .taskListener(new LoadCacheDocumentTask.LoadCacheTaskCallback() {

                            @WorkerThread
                            @Override
                            public SpenSDocDataSource getCache(@NonNull String uuid) {
                                return getSpenSDocDataSource(uuid);
                            }

                            @Override
                            public void onLoaded(@NonNull String uuid, @NonNull SpenSDocDataSource cache) {
                                putSpenSDocDataSource(uuid, cache);
                            }
                        })
                        .documentRepository(dataRepository)
                        .uuid(dataRepository.getUuid())
                        .user(user)
                        .listener(new CompletionCallback<>(callback).needToCountUpDocReference(true))
        );
    }

    /**
     * Enqueues a reload task for the given document.
     */
    public void reload(@NonNull DocumentSubscriptionId user, @NonNull DocumentDataSource<?, ?> dataSource,
                       @Nullable DocumentCompletionListener callback) {
        // The CompletionCallback keeps its default of false, so a reload never adds the user to
        // the document's count.
        enqueue(
                ReloadDocumentTask.Builder.build(mContext, dataSource, mHandler)
                        .target(dataSource)
                        .uuid(dataSource.getUuid())
                        .user(user)
                        .listener(new CompletionCallback<>(callback))
        );

    }

    /**
     * Called after the scheduler lock is released whenever enqueue refuses a task.
     */
    public interface TaskSubmitListener {
        void onFailed(DocumentTask request);
    }

    /**
     * Enqueues a close task for the given document.
     */
    public void close(@NonNull DocumentSubscriptionId user, @NonNull DocumentDataSource<?, ?> dataSource,
                      @Nullable DocumentCompletionListener callback) {

        // The close task drives the bookkeeping through this callback: it counts the user down,
        // asks whether the user or any user still holds the document, and on closing removes the
        // cached document, which may also shut down its pool.
        enqueue(
                CloseDocumentTask.Builder.build(mContext, dataSource, mHandler)
                        .taskListener(new CloseDocumentTask.CloseTaskCallback() {
                            @WorkerThread
                            @Override
                            public void countDownDocReference(@NonNull String uuid, @NonNull DocumentSubscriptionId user) {
                                LoggerBase.i(TAG, "countDownDocReference, uuid : " + uuid + ", user : " + user);
                                // The user is unsubscribed from the cached document first, then
                                // removed from the user manager.
                                DocumentCacheRepository.unsubscribe(getSpenSDocDataSource(uuid), user);
                                synchronized (mDocumentUserManager) {
                                    // Keyed by the captured dataSource's uuid, not by the uuid
                                    // argument.
                                    mDocumentUserManager.disuse(dataSource.getUuid(), user);
                                }

                            }

                            @WorkerThread
                            @Override
                            public boolean existUsingDocReference(@NonNull String uuid) {
                                synchronized (mDocumentUserManager) {
                                    // Called without a user, so it asks whether any user at all
                                    // still holds this document.
                                    return mDocumentUserManager.exist(dataSource.getUuid());
                                }
                            }

                            @Override
                            public int getDocReferenceCount(@NonNull String uuid, @NonNull DocumentSubscriptionId user) {
                                LoggerBase.i(TAG, "getDocReferenceCount, uuid : " + uuid + ", user : " + user);
                                synchronized (mDocumentUserManager) {
                                    // Returns how many uses this user holds on the document, under
                                    // the same monitor that use and disuse take.
                                    return mDocumentUserManager.getUsingCount(dataSource.getUuid(), user);
                                }
                            }

                            @WorkerThread
                            @Override
                            public void onClosed(@NonNull String uuid, @Nullable ISpenDocument cache) {
                                LoggerBase.i(TAG, "onClosed, uuid : " + uuid + ", spenSDoc : " + cache);
                                // Removes the document from the cache, then tries to shut down its
                                // pool.
                                removeSpenSDocDataSource(uuid);
                            }

                            @WorkerThread
                            @Override
                            public void successForceSave() {
                                // Posted to the front of the handler queue, so the saved
                                // notification runs ahead of messages already waiting; the toast
                                // is not suppressed.
                                mHandler.postAtFrontOfQueue(() -> NotesDocumentInteractor.this.notifyTaskSavedListener(user, false));
                            }

                            @Override
                            public void deleteEmptyDoc(@NonNull String uuid) {
                                // Shown from the handler's thread as a long toast using the
                                // resource string.
                                mHandler.postAtFrontOfQueue(() ->
                                        ToastHandler.show(mContext, mContext.getResources().getString(R.string.base_string_no_content_to_save_note_discarded), Toast.LENGTH_LONG, true));
                            }
                        })
                        .target(dataSource)
                        .uuid(dataSource.getUuid())
                        .user(user)
                        .listener(new CompletionCallback<>(callback))
        );
    }

    /**
     * Enqueues a task that discards the cached document.
     */
    public void discardCache(@NonNull DocumentSubscriptionId user, @NonNull DocumentDataSource<?, ?> dataSource,
                             @Nullable DocumentCompletionListener callback) {
        // No reference bookkeeping happens here; the callback keeps its default of not counting.
        enqueue(
                DiscardCacheDocumentTask.Builder.build(mContext, dataSource, mHandler)
                        .target(dataSource)
                        .uuid(dataSource.getUuid())
                        .user(user)
                        .listener(new CompletionCallback<>(callback))
        );

    }

    /**
     * Enqueues a cache save task; when isSyncTask is true, blocks until the task ends.
     */
    public void saveCache(@NonNull DocumentSubscriptionId user, @NonNull DocumentDataSource<?, ?> dataSource, boolean isSyncTask,
                          @Nullable DocumentCompletionListener callback) {
        // For an async call the locker stays false and nothing waits. For a sync call it is set
        // true before enqueue, so an onEnd that fires before the caller reaches wait() clears it
        // under the lock, and the caller's check then skips the wait instead of missing the
        // notify.
        AtomicBoolean locker = new AtomicBoolean(false);
        // A fresh id per call, unrelated to the document uuid, used only as the key into mLocks.
        String uuid = UUIDUtils.newUUID(mContext);
        if (isSyncTask) {
            // The lock must be in mLocks before the task is submitted, because onEnd looks it up
            // by id and skips the notify when no entry exists.
            mLocks.put(uuid, new Object());

            locker.set(true);
        }

        BaseSaveTaskCallback taskCallback = new BaseSaveTaskCallback("saveCache", isSyncTask, uuid, locker);

        // If enqueue refuses the task, SaveTaskSubmitListener calls onEnd, so a synchronous caller
        // is released instead of waiting for a task that never runs.
        enqueue(
                SaveCacheDocumentTask.Builder.build(mContext, dataSource, mHandler)
                        .taskListener(taskCallback)
                        .target(dataSource)
                        .uuid(dataSource.getUuid())
                        .user(user)
                        .listener(new CompletionCallback<>(callback)),
                new SaveTaskSubmitListener(taskCallback)
        );

        if (isSyncTask) {
            try {
                LoggerBase.w(TAG, "saveCache, thread locked.");
                // Two orders are possible. If the task ends first, onEnd has already set the
                // locker false, so there is no wait. Otherwise the caller waits until onEnd
                // notifies while holding the same monitor.
                synchronized (mLocks.get(uuid)) {
                    if (locker.get()) {
                        mLocks.get(uuid).wait();
                    }
                }
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, "saveCache, e : " + e.getMessage());
                // Restores the interrupt status that wait() cleared, so code above this call can
                // still see it.
                Thread.currentThread().interrupt();
            } finally {
                locker.set(false);
                LoggerBase.w(TAG, "saveCache, thread unlocked.");
            }
            // Removed after the wait ends, so a later onEnd for this id finds no lock and does
            // nothing.
            mLocks.remove(uuid);
        }
    }

    /**
     * Enqueues a snap save task; when isSyncTask is true, blocks until the task ends.
     */
    public void snapSave(@NonNull DocumentSubscriptionId user, @NonNull DocumentDataSource<?, ?> dataSource, boolean isSyncTask,
                         @Nullable DocumentCompletionListener callback) {
        // Same blocking pattern as saveCache, with a snap save task.
        AtomicBoolean locker = new AtomicBoolean(false);
        String uuid = UUIDUtils.newUUID(mContext);
        if (isSyncTask) {
            mLocks.put(uuid, new Object());

            locker.set(true);
        }

        BaseSaveTaskCallback taskCallback = new BaseSaveTaskCallback("snapSave", isSyncTask, uuid, locker);

        enqueue(
                SnapSaveDocumentTask.Builder.build(mContext, dataSource, mHandler)
                        .taskListener(taskCallback)
                        .target(dataSource)
                        .uuid(dataSource.getUuid())
                        .user(user)
                        .listener(new CompletionCallback<>(callback)),
                new SaveTaskSubmitListener(taskCallback)
        );

        if (isSyncTask) {
            try {
                LoggerBase.w(TAG, "snapSave, thread locked.");
                synchronized (mLocks.get(uuid)) {
                    if (locker.get()) {
                        mLocks.get(uuid).wait();
                    }
                }
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, "snapSave, e : " + e.getMessage());
                Thread.currentThread().interrupt();
            } finally {
                locker.set(false);
                LoggerBase.w(TAG, "snapSave, thread unlocked.");
            }
            mLocks.remove(uuid);
        }
    }

    /**
     * Enqueues a save task; when isSyncTask is true, blocks until the task ends.
     */
    public void save(@NonNull DocumentSubscriptionId user, @NonNull DocumentDataSource<?, ?> dataSource, boolean isSyncTask,
                     boolean noShowToast, @Nullable DocumentCompletionListener callback) {
        // Same blocking pattern as saveCache. In addition, a successful save notifies the saved
        // listener on the handler, passing noShowToast.
        AtomicBoolean locker = new AtomicBoolean(false);
        String uuid = UUIDUtils.newUUID(mContext);
        if (isSyncTask) {
            mLocks.put(uuid, new Object());

            locker.set(true);
        }

        BaseSaveTaskCallback taskCallback = new BaseSaveTaskCallback("save", isSyncTask, uuid, locker);

        // The success post runs on the handler after the caller's completed callback and before
        // the end notification.
        enqueue(
                SaveDocumentTask.Builder.build(mContext, mHandler)
                        .taskListener(taskCallback)
                        .target(dataSource)
                        .uuid(dataSource.getUuid())
                        .user(user)
                        .listener(new CompletionCallback<>(callback, () -> NotesDocumentInteractor.this.notifyTaskSavedListener(user, noShowToast))),
                new SaveTaskSubmitListener(taskCallback)
        );

        if (isSyncTask) {
            try {
                LoggerBase.w(TAG, "save, thread locked.");
                synchronized (mLocks.get(uuid)) {
                    if (locker.get()) {
                        mLocks.get(uuid).wait();
                    }
                }
            } catch (InterruptedException e) {
                LoggerBase.e(TAG, "save, e : " + e.getMessage());
                Thread.currentThread().interrupt();
            } finally {
                locker.set(false);
                LoggerBase.w(TAG, "save, thread unlocked.");
            }
            mLocks.remove(uuid);
        }
    }

    /**
     * Static, so it holds no reference to the interactor and reaches the waiter only through the
     * given save callback.
     */
    public static class SaveTaskSubmitListener implements TaskSubmitListener {
        private final BaseSaveTaskCallback mSaveTaskCallback;

        public SaveTaskSubmitListener(@NonNull BaseSaveTaskCallback mSaveTaskCallback) {
            this.mSaveTaskCallback = mSaveTaskCallback;
        }

        @Override
        public void onFailed(DocumentTask request) {
            DocumentCompletionListener listener = request.callback();
            LoggerBase.i(TAG, mSaveTaskCallback.getTag() + "$enqueue, already closed, listener exists : " + (listener != null));
            // The waiting caller is released first, and only then does the task's callback get the
            // already-closed failure.
            mSaveTaskCallback.onEnd(request.getUuid());
            if (listener != null) {
                listener.failed(new DocumentServiceConstants.DocumentServiceAlreadyClosedException("Document service is already closed"), request.getUuid());
            }
        }
    }

    /**
     * Wakes up the thread waiting on a synchronous save when the task ends.
     */
    public class BaseSaveTaskCallback implements BaseSaveDocumentTask.SaveTaskCallback {

        /**
         * mLockId is the key into mLocks. mLocker is the same AtomicBoolean the blocked caller
         * checks before it waits.
         */
        private final String mTaskTag;
        private final boolean mIsSyncTask;
        private final String mLockId;
        private final AtomicBoolean mLocker;

        public BaseSaveTaskCallback(String taskTag, boolean isSyncTask, String lockId, AtomicBoolean locker) {
            mTaskTag = taskTag;
            mIsSyncTask = isSyncTask;
            mLockId = lockId;
            mLocker = locker;
        }

        public String getTag() {
            return mTaskTag;
        }

        @Override
        public void onEnd(@NonNull String uuid) {
            LoggerBase.i(TAG, mTaskTag + "$onEnd, uuid : " + uuid + ", isSyncTask : " + mIsSyncTask);
            if (mIsSyncTask) {
                Object lock = mLocks.get(mLockId);
                if (lock != null) {
                    synchronized (lock) {
                        lock.notify();
                        mLocker.set(false);
                    }
                }
            }
        }
    }

    /**
     * With needToClose, the closing flag is set and the scheduler is closed in one locked step, so
     * no enqueue can slip in between; later tasks are refused until init. Without it, this only
     * logs.
     */
    public void quit(boolean needToClose) {
        synchronized (mSchedulerDataSource) {
            LoggerBase.d(TAG, "quit, remains : { [SchedulerDataSource - " + mSchedulerDataSource + "] }");

            if (needToClose) {
                mIsClosing = true;
                mSchedulerDataSource.close();
            }
        }
    }

    /**
     * Closes every document still held in the cache.
     */
    private void forceClose() {
        // Enqueues a close for every cached document, using that document's own subscription id
        // and no callback. The map lock is held only while the tasks are submitted; the removals
        // happen later on worker threads.
        LoggerBase.d(TAG, "forceClose, start");
        synchronized (mSDocMap) {
            if (mSDocMap.isEmpty()) {
                LoggerBase.d(TAG, "forceClose, remains are not exist.");
                return;
            }

            for (SpenSDocDataSource spenSDocDataSource : mSDocMap.values()) {
                LoggerBase.d(TAG, "forceClose, remained document : " + spenSDocDataSource);
                DocumentDataSource<?, ?> documentDataSource = spenSDocDataSource.getDocument();
                close(documentDataSource.getSubscriptionId(), documentDataSource, null);
            }
        }
        LoggerBase.d(TAG, "forceClose, end");
    }

    /**
     * Closes remaining documents first, so their close tasks are queued before the wait starts.
     * Returns whatever the scheduler reports for the given timeout.
     */
    public boolean awaitTerminationAll(long timeout, TimeUnit unit) {
        LoggerBase.d(TAG, "awaitTerminationAll, timeout : " + timeout + ", unit : " + unit);
        boolean result;
        forceClose();
        result = mSchedulerDataSource.awaitTerminationAll(timeout, unit);
        return result;
    }

    private void printInformations() {
    }

    /**
     * Takes mSDocMap and then mSchedulerDataSource. It is idle only when no documents are cached
     * and the scheduler also reports idle.
     */
    public boolean isIdle() {
        LoggerBase.i(TAG, "isIdle");
        synchronized (mSDocMap) {
            synchronized (mSchedulerDataSource) {
                LoggerBase.i(TAG, "isIdle, sDocMap: " + mSDocMap.isEmpty() + ", detail: " + mSDocMap);
                LoggerBase.i(TAG, "isIdle, scheduler: " + mSchedulerDataSource.isIdle() + ", detail: " + mSchedulerDataSource);
                return mSDocMap.isEmpty() && mSchedulerDataSource.isIdle();
            }
        }
    }

    /**
     * Returns true if the document is used by the inquirer.
     */
    public boolean existUsingDocument(@NonNull DocumentSubscriptionId inquirer, @NonNull String uuid) {
        // Checks this one user's use of the document, unlike the close callback's check for any
        // user.
        LoggerBase.w(TAG, "existUsingDocument, inquirer : " + inquirer + ", uuid : " + uuid);
        synchronized (mDocumentUserManager) {
            return mDocumentUserManager.exist(uuid, inquirer);
        }
    }

    /**
     * Releases all documents used by the user.
     */
    public void release(@NonNull DocumentSubscriptionId user, @Nullable DocumentCompletionListener callback) {
        // Enqueues a close for each cached document this user is using and passes the same
        // callback to each, so it may fire once per document, or not at all when none are in use.
        LoggerBase.i(TAG, "release, user : " + user);
        synchronized (mSDocMap) {
            for (SpenSDocDataSource spenSDocDataSource : mSDocMap.values()) {
                if (spenSDocDataSource.isUsed(user)) {
                    LoggerBase.w(TAG, "release, exist using cache : " + spenSDocDataSource);
                    close(user, spenSDocDataSource.getDocument(), callback);
                }
            }
        }
    }

    /**
     * Wraps the caller's listener. On a worker thread it counts the user if asked, gives the
     * result a scheduler, and then posts the caller's callback, an optional extra runnable and the
     * end notification to the handler.
     */
    public class CompletionCallback<T extends ISpenDocument> implements DocumentCompletionListener<T> {

        private DocumentCompletionListener<T> callback;
        private Runnable successPost;
        private Runnable failPost;
        /**
         * False unless a builder turns it on, as open with mode 0 and openCache do.
         */
        private boolean needToCountUpReference;

        public CompletionCallback(@Nullable DocumentCompletionListener<T> callback) {
            this(callback, null, null);
        }

        public CompletionCallback(@Nullable DocumentCompletionListener<T> callback, @Nullable Runnable successPost) {
            this(callback, successPost, null);
        }

        public CompletionCallback(@Nullable DocumentCompletionListener<T> callback, @Nullable Runnable successPost,
                                  @Nullable Runnable failPost) {
            this.callback = callback;
            this.successPost = successPost;
            this.failPost = failPost;
            needToCountUpDocReference(false);
        }

        /**
         * Users that the manager marks as skipped are not added to the document's count.
         */
        private void countUpDocReference(@NonNull String uuid, @NonNull DocumentSubscriptionId user) {
            LoggerBase.w(TAG, "countUpDocReference, uuid : " + uuid + ", user : " + user);
            synchronized (mDocumentUserManager) {
                if (!mDocumentUserManager.isSkipped(user)) {
                    mDocumentUserManager.use(uuid, user);
                } else {
                    LoggerBase.w(TAG, "countUpDocReference skipped, uuid : " + uuid + ", user : " + user);
                }
            }
        }

        /**
         * Posted to the front of the handler queue. For a save this runs the caller's completed,
         * then notifyTaskSavedListener, then onEnd, in that order.
         */
        public void success(DocumentDataSource<T, ? extends DocumentEntityContainer> result, String uuid,
                            @Nullable DocumentCompletionListener<T> callback, @Nullable Runnable post) {
            LoggerBase.i(TAG, "success, uuid : " + uuid + ", callback : " + callback + ", result : " + result);
            mHandler.postAtFrontOfQueue(() -> {
                LoggerBase.i(TAG, "post$success, uuid : " + uuid);
                if (callback != null) {
                    callback.completed(result, uuid);
                }
                if (post != null) {
                    post.run();
                }

                NotesDocumentInteractor.this.printInformations();

                notifyTaskEndedListener();
            });
        }

        /**
         * When the document is not cached, for example after a failed load, the pool shutdown is
         * tried on the worker before the failure is posted. A cached document keeps its pool.
         */
        public void fail(Throwable exc, String uuid, @Nullable DocumentCompletionListener<T> callback, @Nullable Runnable post) {
            LoggerBase.i(TAG, "fail, uuid : " + uuid + ", callback : " + callback);
            if (getSpenSDocDataSource(uuid) == null) {
                removeSchedulerDataSource(uuid);
            }

            mHandler.postAtFrontOfQueue(() -> {
                LoggerBase.i(TAG, "post$fail, uuid : " + uuid);
                if (callback != null) {
                    callback.failed(exc, uuid);
                }
                if (post != null) {
                    post.run();
                }

                NotesDocumentInteractor.this.printInformations();

                notifyTaskEndedListener();
            });
        }

        @WorkerThread
        @Override
        public void completed(@NonNull DocumentDataSource<T, ? extends DocumentEntityContainer> result, @NonNull String uuid) {
            LoggerBase.d(TAG, "completed, uuid : " + uuid + ", result : " + result);
            if (needToCountUpReference) {
                countUpDocReference(uuid, result.getSubscriptionId());
            }
            // Runs after the count-up, so a document is counted before its data source gets a
            // scheduler and the success is posted.
            injectSchedulerDataSource(uuid, result);
            success(result, uuid, getCallback(), getSuccessPost());
        }

        @WorkerThread
        @Override
        public void failed(@Nullable Throwable exc, @NonNull String uuid) {
            LoggerBase.d(TAG, "failed, uuid : " + uuid + ", exc : " + exc);
            fail(exc, uuid, getCallback(), getFailPost());
        }

        @Nullable
        public DocumentCompletionListener<T> getCallback() {
            return callback;
        }

        @Nullable
        public Runnable getSuccessPost() {
            return successPost;
        }

        @Nullable
        public Runnable getFailPost() {
            return failPost;
        }

        /**
         * Returns this so the call can be chained inside a builder expression; it is also called
         * from the constructor to reset the flag.
         */
        public CompletionCallback needToCountUpDocReference(boolean needToCountUpReference) {
            this.needToCountUpReference = needToCountUpReference;
            return this;
        }
    }

    /**
     * Passing null stops all start, saved and end notifications.
     */
    public void setDocumentInteractorListener(@Nullable DocumentInteractorListener listener) {
        mDocumentInteractorListener = listener;
    }

    /**
     * Clears the closing flag under the same monitor that quit and enqueue use, so enqueue accepts
     * work again and replaces any terminated pool it finds.
     */
    public void init() {
        synchronized (mSchedulerDataSource) {
            mIsClosing = false;
            LoggerBase.i(TAG, "init, isClosing: " + mIsClosing);
        }
    }

    /**
     * Called on the thread that enqueued the task, unlike the saved and ended notifications, which
     * run on the handler.
     */
    public void notifyTaskStartedListener() {
        DocumentInteractorListener listener = mDocumentInteractorListener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public void notifyTaskSavedListener(@Nullable DocumentSubscriptionId user, boolean doNotShowToast) {
        DocumentInteractorListener listener = mDocumentInteractorListener;
        if (listener != null) {
            listener.onSaved(user, doNotShowToast);
        }
    }

    public void notifyTaskEndedListener() {
        DocumentInteractorListener listener = mDocumentInteractorListener;
        if (listener != null) {
            listener.onEnd();
        }
    }

    /**
     * onStart fires once per accepted task, and onEnd fires each time a CompletionCallback posts a
     * success or a failure.
     */
    public interface DocumentInteractorListener {
        void onStart();
        void onSaved(@Nullable DocumentSubscriptionId user, boolean doNotShowToast);
        void onEnd();
    }
}

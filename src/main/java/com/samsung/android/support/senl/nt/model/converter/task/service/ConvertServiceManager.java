/*
 * Runs a batch pipeline that turns each queued source path into a new word document through a
 * bound document service, in four steps: open, convert, save and close. Items wait in a concurrent
 * queue until the service is connected. The open, save and close outcomes are reported through the
 * caller's IServiceListener, and later callbacks pull further items, so opens start as earlier
 * items finish rather than all at once. The service handle, running-job list and thread pool are
 * shared by caller threads, pool threads and service callbacks, and each has its own lock.
 * disconnect cancels work, shuts the pool, releases the service and clears the context, after
 * which the manager is not reusable.
 */
package com.samsung.android.support.senl.nt.model.converter.task.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.common.ISDocXConverter;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.sdoc.SDocXConverterWrapper;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.widget.util.BaseWidgetUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentFileUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.lock.DocumentLockResolver;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.common.IConvertInfo;
import com.samsung.android.support.senl.nt.model.converter.task.service.job.ConvertThreadPoolExecutor;
import com.samsung.android.support.senl.nt.model.converter.task.service.job.JobRunner;
import com.samsung.android.support.senl.nt.model.converter.task.service.job.JobRunnerFuture;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.BaseDocListener;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.CancelListener;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.IServiceRequestor;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.ServiceMsg;
import com.samsung.android.support.senl.nt.model.converter.task.service.listener.WConvertQueueItem;
import com.samsung.android.support.senl.nt.model.converter.utils.ConvertingUtils;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.documents.data.SaveResult;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.executor.scheduler.SchedulerDataSource;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.SpenDocumentRepositoryFactory;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.SpenWordDocRepository;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.entity.WordDocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.service.IDocumentService;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceBinder;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceWrapper;
import com.samsung.android.support.senl.nt.model.service.NotesWordDocumentService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ConvertServiceManager implements IServiceRequestor {
    private static final String TAG = ModelLogger.createConverterTag("ConvertServiceManager");
    /**
     * Capacity is fixed at construction: 1 on devices whose memory level is below 1, otherwise 2.
     * It sets the pool's core and max thread counts and the number of opens execute tries to
     * start. It is also the pool-queue length at which produceOpenJob stops adding opens.
     */
    private static final int SDOCX_CONVERT_SERVICE_JOB_MIN_CAPACITY = 1;
    private static final int SDOCX_CONVERT_SERVICE_JOB_MAX_CAPACITY = 2;
    private final int SDOCX_CONVERT_SERVICE_JOB_CAPACITY;
    /**
     * Holds pending items, one per source path, in arrival order. convertDocument adds to it,
     * produceOpenJob polls it, and cancel, cancelAll and disconnect drain it.
     */
    private final ConcurrentLinkedQueue<WConvertQueueItem> mItemQueue = new ConcurrentLinkedQueue<>();
    /**
     * Holds the futures of submitted runners, used to forward cancel requests. Finished entries
     * are pruned on each submit, and the list is cleared in disconnect.
     */
    private final List<JobRunnerFuture<?>> mRunningJobs = new ArrayList<>();
    /**
     * Separate locks guard the service handle and save counter, conversion, the item queue, the
     * running-job list and the pool. submit takes mThreadPoolLock while holding mRunningJobsLock,
     * so new code that nests these two should keep that order.
     */
    private final Object mServiceLock = new Object();
    private final Object mConverterLock = new Object();
    private final Object mItemQueueLock = new Object();
    private final Object mRunningJobsLock = new Object();
    private final Object mThreadPoolLock = new Object();
    private Context mAppContext;
    /**
     * Rises when a save goes through the service and falls when a close is requested. It is only
     * logged.
     */
    private int mCountRunningSave = 0;
    /**
     * Page size applied to each new repository and each converted document. It is computed from
     * the display in onServiceConnected.
     */
    private int mPageWidth;
    private int mPageHeight;
    private DocumentServiceConnection mConnection;
    private IDocumentServiceWrapper mService;
    private ConvertThreadPoolExecutor mConvertThreadPool;
    /**
     * Starts as null and is passed to subscribe. It is then replaced by the user id the service
     * returns, which new repositories carry.
     */
    private DocumentSubscriptionId mSubscriptionId;

    /**
     * Keeps the application context, sizes and creates the pool, then binds the word document
     * service with auto-create. Queued work can start only once onServiceConnected has set the
     * service.
     */
    public ConvertServiceManager(Context context) {
        mAppContext = context.getApplicationContext();

        // Example: memory level 0 gives capacity 1, so a single pool thread; level 1 or higher
        // gives 2.
        SDOCX_CONVERT_SERVICE_JOB_CAPACITY = DeviceUtils.getDeviceMemoryLevel() < 1 ?
                SDOCX_CONVERT_SERVICE_JOB_MIN_CAPACITY : SDOCX_CONVERT_SERVICE_JOB_MAX_CAPACITY;

        // Core and max sizes are equal, so the thread count is fixed. The unbounded
        // LinkedBlockingQueue holds extra runners, and produceOpenJob reads its size to throttle
        // opens.
        mConvertThreadPool = new ConvertThreadPoolExecutor(
                SDOCX_CONVERT_SERVICE_JOB_CAPACITY, SDOCX_CONVERT_SERVICE_JOB_CAPACITY,
                1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

        mConnection = new DocumentServiceConnection();
        Intent intent = new Intent(mAppContext, NotesWordDocumentService.class);
        mAppContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The caller must hold mItemQueueLock. Each queued item of the given caller is reported with
     * onSuccess code 2 and its path, then removed through the iterator, which the concurrent queue
     * allows during iteration. Other callers' items keep their order.
     */
    private void cancelItemQueue(int callerId) {
        Iterator<WConvertQueueItem> iterator = mItemQueue.iterator();
        while (iterator.hasNext()) {
            WConvertQueueItem item = iterator.next();
            if (item.getInfo().getCallerId() == callerId) {
                item.getListener().onSuccess(2,
                        new ServiceMsg(item.getPath()));
                iterator.remove();
            }
        }
    }

    /**
     * Runs on a pool thread after the document has been opened. The default page size is set
     * before conversion so that pages created by the converter use the size taken from the
     * display.
     */
    private void convert(WConvertQueueItem item) {
        NotesDocument<ISpenDocument> notesDocument = item.getState();
        String srcPath = item.getPath();

        // The opened document must be a SpenWordDocument; any other type makes this cast throw
        // ClassCastException.
        SpenWNote doc = (SpenWordDocument) notesDocument.getDoc();
        doc.setPageDefaultWidth(mPageWidth);
        doc.setPageDefaultHeight(mPageHeight);

        // mConverterLock serialises conversions across pool threads. With capacity 2, one runner
        // can open or save while another converts, but two conversions never overlap. A converter
        // supplied in the convert info is used if present, otherwise a new wrapper is made; either
        // way it is released right after the call.
        synchronized (mConverterLock) {
            ISDocXConverter converter = item.getInfo().getConverter();
            if (converter == null) {
                converter = new SDocXConverterWrapper(mAppContext);
            }
            converter.convert(mAppContext, srcPath, doc);
            converter.release();
        }
    }

    /**
     * Builds the target repository for one item. An empty destination uuid gets a fresh one. With
     * no destination path, a new .sdocx path is generated from the prefix and the mode drops from
     * 10000 to 0. With a destination path the mode stays 10000, and ConvertRunner later saves
     * through saveTempFile instead of the service.
     */
    private DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> createSDocXRepository(WConvertQueueItem item) {
        IConvertInfo convertInfo = item.getInfo();
        String uuid = convertInfo.getDstUuid();
        uuid = TextUtils.isEmpty(uuid) ? UUIDUtils.newUUID(mAppContext) : uuid;

        int saveMode = 10000;
        String path = item.getInfo().getDstPath();
        if (TextUtils.isEmpty(path)) {
            path = NotesDocumentFileUtils.createSavePathWithPrefix(mAppContext,
                    item.getInfo().getDstFilePrefix(), ".sdocx");
            saveMode = 0;
        }

        SpenWordDocRepository repository =
                SpenDocumentRepositoryFactory.newInstance(
                        uuid,
                        null,
                        path,
                        "",
                        "ConvertServiceManager",
                        mSubscriptionId
                ).createWordDocRepository();

        // Individual-page requests use LIST page mode and all others use SINGLE. The width is the
        // shorter display side computed at connection.
        return repository.setPageMode(convertInfo.isIndividualPage()
                        ? SpenWNote.PageMode.LIST : SpenWNote.PageMode.SINGLE)
                .setPageWidth(mPageWidth)
                .setSaveStrategy(296960)
                .setMode(saveMode);
    }

    /**
     * With no connected service nothing starts; the items stay queued, and onServiceConnected
     * calls execute again. Otherwise up to capacity opens are started.
     */
    private void execute() {
        synchronized (mServiceLock) {
            if (mService == null) {
                LoggerBase.w(TAG, "execute, service is null");
                return;
            }
        }

        // Each pass may start one open. Example: with capacity 2 and three queued paths, two opens
        // start, and the third path is pulled later by a close or failure callback.
        for (int i = 0; i < SDOCX_CONVERT_SERVICE_JOB_CAPACITY; i++) {
            produceOpenJob();
        }
    }

    /**
     * Starts at most one open. It returns when the pool is gone, or when the pool's waiting queue
     * already holds capacity runners, leaving the item queued for a later callback.
     */
    private void produceOpenJob() {
        synchronized (mThreadPoolLock) {
            if (mConvertThreadPool == null) {
                return;
            }

            int currentThreadQueueSize = mConvertThreadPool.getQueue().size();
            if (currentThreadQueueSize >= SDOCX_CONVERT_SERVICE_JOB_CAPACITY) {
                return;
            }
        }

        WConvertQueueItem nextConvertItem;
        // Polling under mItemQueueLock means cancel cannot report an item that is at the same
        // moment being handed to an open job.
        synchronized (mItemQueueLock) {
            nextConvertItem = mItemQueue.poll();
        }
        if (nextConvertItem != null) {
            submit(new OpenRunner(nextConvertItem));
        }
    }

    /**
     * Hands the document back to the service for closing. A result of 3 attaches CloseListener,
     * which reports and pulls the next item; any other result attaches CancelListener. Without a
     * service, the listener gets onFailed with that result and the path, and no next item is
     * pulled.
     */
    private void requestClose(NotesDocument<ISpenDocument> notesDocument, int result,
                              String path, IServiceListener listener) {
        boolean success = false;
        synchronized (mServiceLock) {
            if (mService != null) {
                mService.close(notesDocument, result == 3
                        ? new CloseListener(new WConvertQueueItem(path, listener))
                        : new CancelListener(new WConvertQueueItem(path, listener)));
                mCountRunningSave--;
                LoggerBase.d(TAG, "requestClose#, count of running save : " + mCountRunningSave);
                success = true;
            }
        }

        if (!success) {
            listener.onFailed(result, new ServiceMsg(path));
        }
    }

    /**
     * Prunes finished futures, then submits the runner. Only futures that are JobRunnerFuture
     * instances are tracked, and cancel reaches only those. If the pool has already been shut
     * down, the runner is dropped without any listener call.
     */
    private void submit(JobRunner runner) {
        LoggerBase.d(TAG, "submit : " + runner.getTaskType());
        synchronized (mRunningJobsLock) {
            List<JobRunnerFuture<?>> completedJobs = new ArrayList<>();
            for (JobRunnerFuture<?> future : mRunningJobs) {
                if (future.isDone()) {
                    completedJobs.add(future);
                }
            }
            mRunningJobs.removeAll(completedJobs);

            Future<?> holder = null;
            synchronized (mThreadPoolLock) {
                if (mConvertThreadPool == null) {
                    return;
                }
                holder = mConvertThreadPool.submit(runner);
                LoggerBase.d(TAG," submit : queue size : " + mConvertThreadPool.getQueue().size());
            }

            if (holder instanceof JobRunnerFuture) {
                mRunningJobs.add((JobRunnerFuture<?>) holder);
            }
        }
    }

    /**
     * Adds one queue item per source path, all sharing the same info and listener, then tries to
     * start work. An empty list only calls execute.
     */
    @Override
    public void convertDocument(@NonNull IConvertInfo convertInfo, List<String> srcPathList,
                                IServiceListener listener) {
        for (String path : srcPathList) {
            synchronized (mItemQueueLock) {
                mItemQueue.add(new WConvertQueueItem(path, listener, convertInfo));
            }
        }
        execute();
    }

    /**
     * Queued items of this caller are reported and removed. The caller id is then passed to the
     * cancel method of every tracked future.
     */
    public void cancel(int callerId) {
        synchronized (mItemQueueLock) {
            cancelItemQueue(callerId);
        }

        synchronized (mRunningJobsLock) {
            for (JobRunnerFuture<?> future : mRunningJobs) {
                future.cancel(callerId);
            }
        }
    }

    /**
     * Unlike cancel, this reports every queued item with code 2 before clearing the queue. It then
     * cancels every tracked future without a caller filter.
     */
    public void cancelAll() {
        synchronized (mItemQueueLock) {
            for (WConvertQueueItem item : mItemQueue) {
                item.getListener().onSuccess(2,
                        new ServiceMsg(item.getPath()));
            }
            mItemQueue.clear();
        }

        synchronized (mRunningJobsLock) {
            for (JobRunnerFuture<?> future : mRunningJobs) {
                future.cancel();
            }
        }
    }

    /**
     * Tears down in order: queued items are dropped without being reported, tracked jobs are
     * cancelled, the pool is stopped, the service is released, and the connection is unbound.
     */
    public void disconnect() {
        LoggerBase.d(TAG, "disconnect");
        synchronized (mItemQueueLock) {
            mItemQueue.clear();
        }

        synchronized (mRunningJobsLock) {
            for (JobRunnerFuture<?> future : mRunningJobs) {
                future.cancel();
            }
        }

        synchronized (mThreadPoolLock) {
            if (mConvertThreadPool != null) {
                // Waits up to one second for running runners before forcing shutdown. If the wait
                // is interrupted, the interrupt flag is restored. The pool reference is cleared in
                // every case, so submit and produceOpenJob do nothing afterwards.
                mConvertThreadPool.shutdown();
                try {
                    if (!mConvertThreadPool.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                        mConvertThreadPool.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    LoggerBase.e(TAG, "disconnect : " + e.getMessage());
                    mConvertThreadPool.shutdownNow();
                    Thread.currentThread().interrupt();
                } finally {
                    mConvertThreadPool = null;
                }
            }
        }

        // After this, open, save and close requests find a null service and report failure
        // instead.
        synchronized (mServiceLock) {
            if (mService != null) {
                mService.unsubscribe();
                mService = null;
            }
        }

        synchronized (mRunningJobsLock) {
            mRunningJobs.clear();
        }

        // Clears the context and the connection, so the manager cannot be bound or used again.
        mAppContext.unbindService(mConnection);
        mAppContext = null;
        mConnection = null;
        ConvertingUtils.resetConvertingSize();
    }

    public class DocumentServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            LoggerBase.d(TAG, "onServiceConnected");
            synchronized (mServiceLock) {
                // Subscribes with the convert service user and the current id, then keeps the id
                // returned by the service for later repositories.
                mService = ((IDocumentServiceBinder) binder).subscribe(
                        DocumentSubscriptionId.CONVERT_SERVICE_ID.getUser(), mSubscriptionId);
                mSubscriptionId = mService.getUser();
                // The registered callbacks only log. Nothing here reacts to documents opened,
                // changed or force-closed by other users.
                mService.registerDocumentServiceListener(
                        new IDocumentServiceWrapper.DocumentServiceListener() {
                            @Override
                            public void onOpenedByUser(@NonNull DocumentSubscriptionId sender,
                                                       @NonNull String uuid) {
                                LoggerBase.d(TAG, "onServiceConnected, onOpenedByUser");
                            }

                            @Override
                            public void onChangedDocumentByUser(@NonNull DocumentSubscriptionId sender,
                                                                @NonNull String uuid) {
                                LoggerBase.d(TAG, "onServiceConnected, onChangedDocumentByUser");
                            }

                            @Override
                            public void onForceClosedDocument() {
                                LoggerBase.d(TAG, "onServiceConnected, onForceClosedDocument");
                            }

                            @Override
                            public void onReceiveBroadcastMessage(@NonNull DocumentSubscriptionId sender,
                                                                  @NonNull Intent intent) {
                                LoggerBase.d(TAG, "onReceiveBroadcastMessage, sender : "
                                        + sender + ", intent : " + intent);
                            }

                            @Override
                            @WorkerThread
                            public void onChangedWorkingState(@NonNull String fileUuid,
                                                              @NonNull SchedulerDataSource.WorkingState state,
                                                              @NonNull DocumentSubscriptionId sender) {
                            }
                        });
            }

            // Page width is the shorter display side in pixels, and the height is that width times
            // 1.4142857, truncated. Example: a 1080 x 2340 display gives width 1080 and height
            // (int) 1527.43 = 1527.
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;

            mPageWidth = Math.min(width, height);
            mPageHeight = (int) (mPageWidth * 1.4142857f);

            // Starts any items that were queued before the service connected.
            execute();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Intentionally empty
        }
    }

    /**
     * Job of type 0 that asks the service to open the target repository for one item. The result
     * arrives in OpenListener through a service callback.
     */
    public class OpenRunner extends JobRunner {
        private static final String TAG = ModelLogger.createConverterTag("OpenRunner");

        public OpenRunner(@NonNull WConvertQueueItem item) {
            super(item, 0);
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public void run() {
            LoggerBase.i(TAG, "request open : " + DataLogger.getEncode(mItem.getPath()));
            boolean success = false;
            synchronized (mServiceLock) {
                if (mService != null) {
                    // The new document records the source item's uuid as its origin before it is
                    // opened.
                    DocumentRepository repository = createSDocXRepository(mItem);
                    ((WordDocumentEntityContainer) repository.getDocumentEntity()).getEntity()
                            .setOriginUuid(mItem.getInfo().getUuid());
                    mService.open(repository, new OpenListener(mItem));
                    success = true;
                }
            }
            // With no service, an open failure is reported. Unlike OpenListener.failed, this path
            // does not pull the next item.
            if (!success) {
                mItem.getListener().onFailed(0,
                        new ServiceMsg(mItem.getPath()));
            }
        }

        /**
         * Cancellation of a pending open is reported with onSuccess code 0 and the path.
         */
        @Override
        public void cancel() {
            mItem.getListener().onSuccess(0,
                    new ServiceMsg(mItem.getPath()));
        }
    }

    /**
     * Job of type 1 that converts an already opened document and then saves it.
     */
    public class ConvertRunner extends JobRunner {
        private static final String TAG = ModelLogger.createConverterTag("ConvertRunner");

        public ConvertRunner(WConvertQueueItem item) {
            super(item, 1);
        }

        /**
         * Only a converter supplied in the convert info can be stopped. When convert created its
         * own wrapper, nothing is reachable from here, and the call only logs.
         */
        @Override
        public void cancel() {
            ISDocXConverter converter = mItem.getInfo().getConverter();
            if (converter != null) {
                converter.cancel();
                LoggerBase.w(TAG, "canceled : " + mItem.getInfo().getCallerId());
            } else {
                LoggerBase.w(TAG, "cancel - converter is null : " +
                        mItem.getInfo().getCallerId());
            }
        }

        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public void run() {
            // Checks memory against the requested file size before any conversion work starts.
            boolean isAvailable =
                    ConvertingUtils.isAvailableMemoryForSDocXConverting(mItem.getInfo().getReqFileSize());
            // On low memory the item is reported with a false flag, its opened document is closed
            // without a further report, and the next path is pulled, so the batch keeps moving.
            if (!isAvailable) {
                mItem.getListener().onFailed(1,
                        new ServiceMsg(mItem.getPath(), false));
                synchronized (mServiceLock) {
                    if (mService != null) {
                        mService.close(mItem.getState(), null);
                    }
                }
                produceOpenJob();
                return;
            }
            long convertThreadId = Thread.currentThread().getId();
            LoggerBase.d(TAG, "convert start : (" + convertThreadId + ") " +
                    DataLogger.getEncode(mItem.getPath()));

            // Times the conversion with the monotonic elapsed clock, for the log only.
            long start = SystemClock.elapsedRealtime();
            convert(mItem);
            long end = SystemClock.elapsedRealtime();
            LoggerBase.d(TAG, "convert end : (" + convertThreadId + ") " +
                    DataLogger.getEncode(mItem.getPath()) + " " + (end - start) + "ms");

            LoggerBase.d(TAG, "request save : " + DataLogger.getEncode(mItem.getPath()));

            boolean success = false;
            // With a destination path, the document is saved directly, bypassing the service.
            // Passing true makes SaveListener skip the lock, widget and collector steps.
            if (!TextUtils.isEmpty(mItem.getInfo().getDstPath())) {
                NotesDocument<ISpenDocument> notesDocument = mItem.getState();
                saveTempFile(notesDocument, new SaveListener(mItem, true));
                return;
            }

            // Updates the entity fields from the convert info before the service save.
            new ConvertedDocumentUpdater(mAppContext, mItem.getState(),
                    mItem.getInfo()).updateEntity();

            synchronized (mServiceLock) {
                if (mService != null) {
                    IDocumentService service = mService;
                    // The running-save counter rises only on this service path.
                    service.save(mItem.getState(), false, true,
                            new SaveListener(mItem, false));
                    mCountRunningSave++;
                    success = true;
                    LoggerBase.d(TAG, "convert#, count of running save : " + mCountRunningSave);
                }
            }
            // With no service, no SaveListener will run, so the converting size is reduced here
            // before the failure is reported.
            if (!success) {
                ConvertingUtils.reduceConvertingSize(mItem.getInfo().getReqFileSize());
                mItem.getListener().onFailed(1,
                        new ServiceMsg(mItem.getPath()));
            }
        }

        /**
         * Saves synchronously on the pool thread and passes the outcome to the listener in the
         * same way a service callback would.
         */
        private void saveTempFile(NotesDocument<ISpenDocument> notesDocument, SaveListener listener) {
            SaveResult saveResult = notesDocument.saveSpenDocument(mAppContext);
            if (saveResult.get()) {
                listener.completed(notesDocument, notesDocument.getUuid());
            } else {
                listener.failed(saveResult.getException("fail to saveTempFile"), notesDocument.getUuid());
            }
        }
    }

    /**
     * Open callback. On success it reports code 0 and submits a ConvertRunner that carries the
     * opened document. On failure it reports and pulls the next item, since no close will follow.
     */
    public class OpenListener extends BaseDocListener {

        public OpenListener(WConvertQueueItem item) {
            super(item);
        }

        @Override
        public void completed(@NonNull NotesDocument<ISpenDocument> notesDocument, @NonNull String id) {
            super.completed(notesDocument, id);
            LoggerBase.i(ConvertServiceManager.TAG,
                    "open completed : " + DataLogger.getEncode(mSrcPath) + " " + mTakenTime + "ms");
            mListener.onSuccess(0, null);
            submit(new ConvertRunner(new WConvertQueueItem(mSrcPath, mListener, mInfo, notesDocument)));
        }

        @Override
        public void failed(Throwable error, String uuid) {
            LoggerBase.w(ConvertServiceManager.TAG, "open failed : " + DataLogger.getEncode(mSrcPath)
                    + ", " + error.getMessage());
            mListener.onFailed(0,
                    new ServiceMsg(mSrcPath));
            produceOpenJob();
        }
    }

    public class SaveListener extends BaseDocListener {
        /**
         * Captures the document at creation so that failed, which receives no document, can still
         * close it.
         */
        private final NotesDocument<ISpenDocument> mState;
        private final boolean mIsTempDocument;

        public SaveListener(WConvertQueueItem item, boolean isTempDocument) {
            super(item);
            mState = item.getState();
            mIsTempDocument = isTempDocument;
        }

        /**
         * On success it runs the post-save steps for non-temporary saves and releases the
         * converting size. It then reports code 1 with the source path, new path and save id, and
         * finally requests the close.
         */
        @Override
        public void completed(@NonNull NotesDocument<ISpenDocument> notesDocument,
                              @NonNull String saveId) {
            super.completed(notesDocument, saveId);
            LoggerBase.i(ConvertServiceManager.TAG, "save completed, src : " + DataLogger.getEncode(mSrcPath)
                    + " -> " + DataLogger.getEncode(notesDocument.getPath())
                    + " / " + mTakenTime + "ms");
            if (!mIsTempDocument) {
                encryptData(saveId);
                notifyWidgetMemoConverted(saveId);
                setReadyStateForCollector(notesDocument);
            }

            ConvertingUtils.reduceConvertingSize(mInfo.getReqFileSize());

            mListener.onSuccess(1,
                    new ServiceMsg(mSrcPath, notesDocument.getPath(), saveId));

            requestClose(notesDocument, 3, mSrcPath, mListener);
        }

        private void encryptData(String uuid) {
            // Lock type 5 locks the saved document by its new uuid.
            if (mInfo.getLockType() == 5) {
                DocumentLockResolver.lock(mAppContext, uuid);
            }
        }

        private void notifyWidgetMemoConverted(String uuid) {
            // For widget memos, the widget is told that the source uuid now maps to the saved
            // uuid.
            if (mInfo.getIsWidgetMemo()) {
                BaseWidgetUtils.notifyWidgetNoteConverted(mAppContext, mInfo.getUuid(), uuid);
            }
        }

        /**
         * Deletes any retry record for the uuid, then marks the document ready for the collector
         * with its last-modified time and flag 1.
         */
        private void setReadyStateForCollector(@NonNull NotesDocument<ISpenDocument> notesDocument) {
            NotesDataRepositoryFactory.newInstance(mAppContext)
                    .createDocumentRetryRepository().deleteByUuid(notesDocument.getUuid());

            CollectResolver.setReadyState(notesDocument.getUuid(),
                    notesDocument.getDocumentRepository().getDocumentEntity().getEntity().getLastModifiedAt(), 1);
        }

        /**
         * A failed save still closes the document with result 3, so CloseListener pulls the next
         * item.
         */
        @Override
        public void failed(Throwable error, String uuid) {
            LoggerBase.w(ConvertServiceManager.TAG, "save failed : " + DataLogger.getEncode(mSrcPath)
                    + ", " + error.getMessage());
            ConvertingUtils.reduceConvertingSize(mInfo.getReqFileSize());
            mListener.onFailed(1, new ServiceMsg(mSrcPath));

            requestClose(mState, 3, mSrcPath, mListener);
        }
    }

    /**
     * Close callback. Both outcomes report code 3 and pull the next item, which keeps the queue
     * draining after each document.
     */
    public class CloseListener extends BaseDocListener {

        public CloseListener(WConvertQueueItem item) {
            super(item);
        }

        @Override
        public void completed(@NonNull NotesDocument<ISpenDocument> notesDocument, @NonNull String id) {
            super.completed(notesDocument, id);
            LoggerBase.i(ConvertServiceManager.TAG, "close completed : " + DataLogger.getEncode(mSrcPath) + " " + mTakenTime + "ms");
            mListener.onSuccess(3, null);

            produceOpenJob();
        }

        @Override
        public void failed(Throwable error, String uuid) {
            LoggerBase.d(ConvertServiceManager.TAG, "close failed : " + DataLogger.getEncode(mSrcPath)
                    + "," + error.getMessage());
            mListener.onFailed(3,
                    new ServiceMsg(mSrcPath));

            produceOpenJob();
        }
    }
}

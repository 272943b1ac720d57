/*
 * Keeps one co-edit task per note uuid in a shared map and routes start, channel-open, permission,
 * concurrency and release requests to that task's handler, on that task's worker or UI thread.
 * Each task wraps a handler tagged with a user mode (Internal, External, UpDownloader). A lookup
 * that misses, or whose mode does not match, returns a throwaway task around an EmptyCoeditHandler
 * instead of null. A task is created only when the lookup for its uuid reports the Unknown user,
 * and it is removed when the handler's release runs the manager's runnable. Removal re-checks
 * whether any Internal task is running, notifying running-state listeners, and wakes queued
 * external snaps while the map holds five tasks or fewer.
 */
package com.samsung.android.support.senl.nt.coedit.control;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.WorkerThread;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.base.common.data.DocumentUpdateManager;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.coedit.common.CoeditConstants;
import com.samsung.android.support.senl.nt.coedit.control.common.CoeditControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.ExternalControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.common.SnapControlCallback;
import com.samsung.android.support.senl.nt.coedit.control.presenter.ThreadHandler;
import com.samsung.android.support.senl.nt.coedit.log.CoeditLogger;
import com.samsung.android.support.senl.ntnl.base.NtnlDebugger;
import com.samsung.android.support.senl.ntnl.coedit.CoeditDeviceInfo;

import snapblock.ExternalSnapBlocker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

// - 이 매니저는 mHandlerMap를 관리 - mHandlerMap에 이 매니저의 메소드로만 쓰기 요청
// - 기타 CoeditHandler들의 메소드들을 관리하고 있다.
public class CoeditHandlerManager {
    private static final String TAG = "CoeditHandlerManager";
    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static CoeditHandlerManager sInstance;

    /**
     * Adapts a manager Contract to the handler's ComposerContract by forwarding each call
     * unchanged. Only isCoeditUpdateListenerNonNull inspects the wrapped value; every other method
     * dereferences it directly.
     */
    public static class CoeditHandlerContractImpl implements ICoeditHandler.ComposerContract {
        final Contract mContract;

        public CoeditHandlerContractImpl(Contract contract) {
            mContract = contract;
        }

        @Override
        public boolean isCoeditUpdateListenerNonNull() {
            // Reports whether a contract was supplied. The constructor accepts null, so handlers
            // check this before calling the forwarding methods.
            return mContract != null;
        }

        @Override
        public void onEditorUpdate(String filePath, String result) {
            mContract.onEditorUpdate(filePath, result);
        }

        @Override
        public void onClickCloseComposer() {
            mContract.onClickCloseComposer();
        }

        @Override
        public void onListUpdate(List<CoeditDeviceInfo> list) {
            mContract.onListUpdate(list);
        }

        @Override
        public boolean showProgress(String taskName) {
            return mContract.showProgress(taskName);
        }

        @Override
        public boolean hideProgress(String taskName) {
            return mContract.hideProgress(taskName);
        }

        @Override
        public void hideInitProgress(String taskName) {
            mContract.hideInitProgress(taskName);
        }

        @Override
        public void setRequestUpdate(boolean set) {
            mContract.setRequestUpdate(set);
        }

        @Override
        public boolean isDeleteOnlyMode() {
            return mContract.isDeleteOnlyMode();
        }

        @Override
        public void setDeleteOnlyMode(boolean enable) {
            mContract.setDeleteOnlyMode(enable);
        }

        @Override
        public boolean canShowProgress() {
            return mContract.canShowProgress();
        }

        @Override
        public int getXmlDataWeight() {
            return mContract.getXmlDataWeight();
        }

        @Override
        public boolean isFixedReadPermission() {
            return mContract.isFixedReadPermission();
        }

        @WorkerThread
        @Override
        public void setFixedReadPermission(boolean isFixed, String from) {
            mContract.setFixedReadPermission(isFixed, from);
        }

        @Override
        public String getWorkspaceId() {
            return mContract.getWorkspaceId();
        }

        @Override
        public void requestReopen(String filePath, boolean isEditMode, String tag) {
            mContract.requestReopen(filePath, isEditMode, tag);
        }

        @Override
        public void requestSaveToDevice(@StringRes int strResId) {
            mContract.requestSaveToDevice(strResId);
        }

        @Override
        public boolean isEditMode() {
            return mContract.isEditMode();
        }
    }
    /**
     * Callback surface the editor side passes to internalSnapStart. It is wrapped in
     * CoeditHandlerContractImpl before it reaches the handler.
     */
    public interface Contract {

        void onEditorUpdate(String filePath, String data);

        void onClickCloseComposer();

        void onListUpdate(List<CoeditDeviceInfo> coeditDeviceInfoList);

        boolean showProgress(String taskName);

        boolean hideProgress(String taskName);

        void hideInitProgress(String threadName);

        void setRequestUpdate(boolean requestUpdate);

        boolean isDeleteOnlyMode();

        void setDeleteOnlyMode(boolean deleteOnlyMode);

        boolean canShowProgress();

        boolean isFixedReadPermission();

        void setFixedReadPermission(boolean fixedReadPermission, String from);

        String getWorkspaceId();

        void requestReopen(String filePath, boolean preferEditMode, String tag);

        void requestSaveToDevice(@StringRes int reasonPhraseId);

        int getXmlDataWeight();

        boolean isEditMode();
    }

    /**
     * Last result of isCoeditWithComposerRunning seen by checkCoeditWithComposerRunningState,
     * which notifies listeners only when a fresh check differs from it. It starts false, so the
     * first Internal task added produces a true notification.
     */
    private boolean mIsLastCheckedComposerRunning;
    /**
     * Manager-level thread helper for bookkeeping work such as running-state checks and listener
     * and waiting-queue updates. It is separate from each task's own ThreadHandler.
     */
    private final ThreadHandler mMainThreadHandler = new ThreadHandler();
    /**
     * Maps a note uuid to its active task, one task per uuid because put replaces. Its monitor is
     * the single lock for this map, mRunningStateListeners and mWaitingStateListeners.
     */
    private final Map<String, CoeditTask> mHandlerMap = new HashMap<>();
    /**
     * Keyed by uuid, so registering again for the same uuid replaces the earlier listener.
     */
    private final Map<String, RunningStateListener> mRunningStateListeners = new HashMap<>();
    /**
     * Queue of external snaps waiting for capacity. checkWaitingExternalSnap polls it from the
     * head.
     */
    private final ConcurrentLinkedQueue<ExternalSnapState> mWaitingStateListeners = new ConcurrentLinkedQueue<>();


    /**
     * Pairs one handler with its own ThreadHandler, so work for different notes goes through
     * separate thread helpers. The static post helpers let the manager and the handler contract
     * reach the private run methods.
     */
    public static class CoeditTask {
        final ThreadHandler mThreadHandler;     // thread 호출을 위한 유틸
        final ICoeditHandler mICoeditHandler;   // 실 CoeditHandler의 로직을 처리하기 위함

        public CoeditTask(ICoeditHandler coeditHandler, ThreadHandler threadHandler) {
            mICoeditHandler = coeditHandler;
            mThreadHandler = threadHandler;
        }

        // public -> CoeditHandlerManager에서 runOnWorkerThread/runOnUIThread를 사용하기 위함
        public static void postToWorkerThread(CoeditTask task, Runnable runnable) {
            task.runOnWorkerThread(runnable);
        }

        public static void postToWorkerThreadDelayed(CoeditTask task, Runnable runnable, long delayInMs) {
            task.runOnWorkerThread(runnable, delayInMs);
        }

        public static void postToUiThread(CoeditTask task, Runnable runnable) {
            task.runOnUIThread(runnable);
        }

        public static boolean checkClosingState(CoeditTask task, IReleasePostAction postAction) {
            return task.isClosingState(postAction);
        }

        private void runOnUIThread(Runnable runnable) {
            mThreadHandler.runOnUIThread(runnable);
        }

        public String getUuid() {
            return mICoeditHandler.getUuid();
        }

        public CoeditConstants.User getUser() {
            return mICoeditHandler.getUser();
        }

        public int getState() {
            return mICoeditHandler.getState();
        }

        public boolean isSnapEndState() {
            return mICoeditHandler.isSnapEndState();
        }

        public boolean isInitializing() {
            return mICoeditHandler.isInitializing();
        }

        public boolean isWritePermissionGranted() {
            return mICoeditHandler.isWritePermissionGranted();
        }

        private void runOnWorkerThread(Runnable runnable) {
            mThreadHandler.runOnWorkerThread(runnable);
        }

        private void runOnWorkerThread(Runnable runnable, long delay) {
            mThreadHandler.runOnWorkerThread(runnable, delay);
        }

        /**
         * Called through the handler contract by uuid, so it acts on whichever task the map holds
         * for that uuid at that moment.
         */
        public void initUiThreadHandler() {
            mThreadHandler.initUiThreadHandler();
        }

        public void releaseUiThreadHandler() {
            mThreadHandler.releaseUiThreadHandler();
        }

        /**
         * Every start and open call below is posted to this task's worker thread and returns
         * immediately. Results arrive only through the callbacks.
         */
        public void internalSnapStart(SpenWNote note, String filePath, String groupId, String workspaceId,
                                      SnapControlCallback callback,
                                      CoeditHandlerContractImpl contractCallback) {
            runOnWorkerThread(() ->
                    mICoeditHandler.internalSnapStart(note, filePath, groupId, workspaceId, callback, contractCallback)
            );
        }

        public void internalSnapRestart(String msg, SnapControlCallback snapCallback,
                                        CoeditControlCallback coeditCallback) {
            runOnWorkerThread(() ->
                    mICoeditHandler.internalSnapRestart(msg, snapCallback, coeditCallback)
            );
        }

        public void internalChannelOpen(Activity activity, SpenWNote note, String groupId, String workspaceId,
                                        CoeditControlCallback callback) {
            runOnWorkerThread(() ->
                    mICoeditHandler.internalChannelOpen(activity, note, groupId, workspaceId, callback)
            );
        }

        public void externalSnapStart(SpenWNote note, String filePath, String groupId, String workspaceId,
                                      ExternalControlCallback callback) {
            runOnWorkerThread(() ->
                    mICoeditHandler.externalSnapStart(note, filePath, groupId, workspaceId, callback)
            );
        }

        public void externalChannelOpen(SpenWNote note, String groupId, String workspaceId,
                                        ExternalControlCallback callback) {
            runOnWorkerThread(() ->
                    mICoeditHandler.externalChannelOpen(note, groupId, workspaceId, callback)
            );
        }

        public void externalSnapDownload(SpenWNote note, String filePath, String groupId, String workspaceId,
                                         ExternalControlCallback callback) {
            runOnWorkerThread(() ->
                    mICoeditHandler.externalSnapDownload(note, filePath, groupId, workspaceId, callback)
            );
        }

        public void externalSnapUpload(SpenWNote note, String filePath, String groupId, String workspaceId,
                                       ExternalControlCallback callback) {
            runOnWorkerThread(() ->
                    mICoeditHandler.externalSnapUpload(note, filePath, groupId, workspaceId, callback)
            );
        }

        /**
         * Skips posting when the handler is already closing, and reports FAIL to action.
         * Otherwise, on the worker thread, action receives SUCCESS or FAIL from the handler's own
         * release. The runnable goes to the handler; releaseHandler supplies one that removes the
         * map entry.
         */
        public void release(Runnable runnable, IReleasePostAction action, final String from) {
            if (!isClosingState(action)) {
                runOnWorkerThread(() -> {
                    // The closing state is checked again on the worker thread because another
                    // release may have started between the first check and this post running.
                    if (checkClosingState(this, action)) {
                        return;
                    }

                    boolean success = mICoeditHandler.release(runnable, from);
                    if (action != null) {
                        action.execute(success ? IReleasePostAction.SUCCESS : IReleasePostAction.FAIL);
                    }
                });
            }
        }

        /**
         * Runs synchronously on the caller's thread, unlike the posted methods, and returns the
         * handler's int result directly.
         */
        public int pauseConcurrency(String from, Runnable snapSendRunnable) {
            return mICoeditHandler.pauseConcurrency(from, snapSendRunnable);
        }

        public int resumeConcurrency(String from) {
            return mICoeditHandler.resumeConcurrency(from);
        }

        /**
         * Synchronous, so the cancel flag is set before this returns.
         */
        public void setCancelled() {
            mICoeditHandler.setCancelled();
        }

        /**
         * This method, saveCoeditCache and requestReadPermission are posted to the worker thread
         * and return at once.
         */
        public void checkDeleteOnlyMode() {
            runOnWorkerThread(mICoeditHandler::checkDeleteOnlyMode);
        }

        public void saveCoeditCache() {
            runOnWorkerThread(mICoeditHandler::saveCoeditCache);
        }

        public void requestReadPermission() {
            runOnWorkerThread(mICoeditHandler::requestReadPermission);
        }

        /**
         * Posted to the UI thread, not the worker thread.
         */
        public void internalSnapRefresh() {
            runOnUIThread(mICoeditHandler::internalSnapRefresh);
        }

        // CoeditHandler release인 경우에는 본 객체가 살아남아 있어야 이중체크 pass.
        private boolean isClosingState(IReleasePostAction postAction) {
            // When the handler is closing, postAction receives FAIL before this returns true.
            if (mICoeditHandler.isClosingState()) {
                if (postAction != null) {
                    postAction.execute(IReleasePostAction.FAIL);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * An empty or null uuid, or one not in the map, yields a fresh task around an
     * EmptyCoeditHandler that is never added to the map. For example, getCoeditTask("") skips the
     * lock entirely and returns such a throwaway task.
     */
    @Nullable
    @WorkerThread
    private CoeditTask getCoeditTask(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            synchronized (mHandlerMap) {
                if (mHandlerMap.containsKey(uuid)) {
                    return mHandlerMap.get(uuid);
                }
            }
        }

        // Each miss builds a new handler and a new thread helper; nothing is cached.
        return new CoeditTask(new EmptyCoeditHandler(), new ThreadHandler());
    }

    /**
     * Narrows the lookup by user mode. A task registered as External for uuid still yields a
     * throwaway empty task when Internal is requested, so Internal-only operations never reach
     * another kind of handler.
     */
    @WorkerThread
    private CoeditTask getCoeditTask(String uuid, CoeditConstants.User userMode) {
        CoeditTask task = getCoeditTask(uuid);
        if (!task.getUser().equals(userMode)) {
            return new CoeditTask(new EmptyCoeditHandler(), new ThreadHandler());
        }
        return task;
    }

    /**
     * put replaces any task already stored under the same uuid. The running-state re-check is
     * posted, so listeners hear about the change only after this returns.
     */
    @WorkerThread
    private void addCoeditTask(CoeditTask task) {
        CoeditLogger.f(TAG, "addCoeditTask, add: " + task.getUuid()
                + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        synchronized (mHandlerMap) {
            mHandlerMap.put(task.getUuid(), task);
        }
        checkCoeditWithComposerRunningState();
    }

    /**
     * Removing a task frees capacity. Besides the running-state re-check, it also posts a pass
     * over the waiting external snaps.
     */
    @WorkerThread
    private void removeCoeditTask(String uuid, String from) {
        CoeditLogger.f(TAG, "removeCoeditHandler, remove: " + uuid
                + ", caller: " + from
                + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        synchronized (mHandlerMap) {
            mHandlerMap.remove(uuid);
        }
        checkCoeditWithComposerRunningState();
        checkWaitingExternalSnap();
    }

    /**
     * Compares the current Internal-running state with the last one seen and notifies every
     * listener only on a change. Example: with one Internal task, adding an External task keeps
     * the state true and notifies no one. Removing the Internal task then flips it to false and
     * notifies all listeners.
     */
    private void checkCoeditWithComposerRunningState() {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHandlerMap) {
                    // isCoeditWithComposerRunning takes the map's lock again; Java monitors are
                    // reentrant, so this thread does not block on itself.
                    boolean isRunning = isCoeditWithComposerRunning();
                    if (mIsLastCheckedComposerRunning != isRunning) {
                        CoeditLogger.i(TAG, "checkCoeditWithComposerRunningState, composerRunningState changed "
                                + mIsLastCheckedComposerRunning + " to " + isRunning);
                        mIsLastCheckedComposerRunning = isRunning;
                        for (RunningStateListener stateListener : mRunningStateListeners.values()) {
                            stateListener.onComposerRunningStateChanged(mIsLastCheckedComposerRunning);
                        }
                    }
                }
            }
        });
    }

    private CoeditHandlerManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls create just one instance.
     */
    public static synchronized CoeditHandlerManager getInstance() {
        if (sInstance == null) {
            sInstance = new CoeditHandlerManager();
        }
        return sInstance;
    }

    private void runOnWorkerThread(Runnable runnable) {
        mMainThreadHandler.runOnWorkerThread(runnable);
    }

    /**
     * Builds a new list under the lock, so callers can iterate it while tasks are added or
     * removed.
     */
    @WorkerThread
    public ArrayList<String> getAllHandledUuids() {
        synchronized (mHandlerMap) {
            ArrayList<String> handledUuids = new ArrayList<>();
            for (CoeditTask value : mHandlerMap.values()) {
                handledUuids.add(value.getUuid());
            }
            return handledUuids;
        }
    }

    /**
     * True for a task of any kind under uuid. An empty or null uuid returns false without taking
     * the lock.
     */
    @WorkerThread
    public boolean isCoeditRunning(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        synchronized (mHandlerMap) {
            return mHandlerMap.containsKey(uuid);
        }
    }

    /**
     * Also requires the stored task's user to equal userMode. containsKey and get run under one
     * lock, so the entry cannot disappear between them.
     */
    @WorkerThread
    private boolean isCoeditRunning(String uuid, CoeditConstants.User userMode) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }

        synchronized (mHandlerMap) {
            if (!mHandlerMap.containsKey(uuid)) {
                return false;
            }
            CoeditTask task = mHandlerMap.get(uuid);
            return task.getUser().equals(userMode);
        }
    }

    public boolean isCoeditWithComposerRunning() {
        // Iterates a copy of the values, taken under the map's lock. The result is true as soon
        // as any Internal task exists, whatever its uuid.
        ArrayList<CoeditTask> values;
        synchronized (mHandlerMap) {
            values = new ArrayList<>(mHandlerMap.values());
        }
        for (CoeditTask value : values) {
            if (value.getUser() == CoeditConstants.User.Internal) {
                CoeditLogger.i(TAG, "isCoeditWithComposerRunning, uuid: " + value.getUuid()
                        + ", state: " + value.getState());
                return true;
            }
        }
        return false;
    }

    /**
     * This wrapper and the next two differ only in the user mode they require for uuid.
     */
    public boolean isCoeditWithComposerRunning(String uuid) {
        return isCoeditRunning(uuid, CoeditConstants.User.Internal);
    }

    public boolean isCoeditWithExternalRunning(String uuid) {
        return isCoeditRunning(uuid, CoeditConstants.User.External);
    }

    public boolean isCoeditWithUpDownloaderRunning(String uuid) {
        return isCoeditRunning(uuid, CoeditConstants.User.UpDownloader);
    }

    /**
     * Uses the lookup that ignores mode, so a task of any kind is asked. An unknown uuid asks the
     * empty handler.
     */
    public boolean isCoeditInitializing(String uuid) {
        CoeditTask task = getCoeditTask(uuid);
        return task != null && task.isInitializing();
    }

    /**
     * Only an Internal task's answer counts. Other kinds, and unknown uuids, are answered by an
     * empty handler.
     */
    public boolean isWritePermissionGranted(String uuid) {
        return getCoeditTask(uuid, CoeditConstants.User.Internal).isWritePermissionGranted();
    }

    public boolean isSnapEndState(String uuid) {
        return getCoeditTask(uuid).isSnapEndState();
    }

    /**
     * Both concurrency calls run synchronously on the caller's thread, against the Internal task
     * only.
     */
    public int pauseConcurrency(String uuid, String from, Runnable snapSendRunnable) {
        return getCoeditTask(uuid, CoeditConstants.User.Internal).pauseConcurrency(from, snapSendRunnable);
    }

    public int resumeConcurrency(String uuid, String from) {
        return getCoeditTask(uuid, CoeditConstants.User.Internal).resumeConcurrency(from);
    }

    /**
     * Cancels whatever kind of task holds uuid, unlike the Internal-only operations around it.
     */
    public void cancel(String uuid) {
        getCoeditTask(uuid).setCancelled();
    }

    public void checkDeleteOnlyMode(String uuid) {
        getCoeditTask(uuid, CoeditConstants.User.Internal).checkDeleteOnlyMode();
    }

    public void saveCoeditCache(String uuid) {
        getCoeditTask(uuid, CoeditConstants.User.Internal).saveCoeditCache();
    }

    public void requestReadPermission(String uuid) {
        getCoeditTask(uuid, CoeditConstants.User.Internal).requestReadPermission();
    }

    public void internalSnapRefresh(String uuid) {
        getCoeditTask(uuid, CoeditConstants.User.Internal).internalSnapRefresh();
    }

    public void internalSnapRestart(String uuid, String msg, SnapControlCallback snapCallback,
                                    CoeditControlCallback coeditCallback) {
        getCoeditTask(uuid, CoeditConstants.User.Internal).internalSnapRestart(msg, snapCallback, coeditCallback);
    }

    /**
     * Used when uuid already holds a task. It releases that task, then creates an Internal task
     * and starts the snap. The calling thread blocks on a one-count latch until the release
     * callback finishes either path.
     */
    @WorkerThread
    private void clearAfterCreateCoeditTask(@NonNull SpenWNote note, @NonNull String uuid, @NonNull String filePath,
                                            @NonNull String groupId, @NonNull String workspaceId, SnapControlCallback callback,
                                            Contract contractCallback) {
        CoeditLogger.w(TAG, "clearAfterCreateCoeditTask, current handler is not Internal Handler, uuid: " + uuid);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        releaseHandler(uuid, status -> {
            // SUCCESS or NOT_FOUND means the slot is free, so the Internal task is created and
            // started at once.
            if (status == IReleasePostAction.SUCCESS || status == IReleasePostAction.NOT_FOUND) {
                createCoeditTask(uuid, CoeditConstants.User.Internal).internalSnapStart(note, filePath, groupId, workspaceId,
                        callback, new CoeditHandlerContractImpl(contractCallback));
                countDownLatch.countDown();
                return;
            }

            // On FAIL, it checks up to 10 times, sleeping 200 ms after each check, for the old
            // entry to leave the map. That is 10 checks and about 2 seconds in all. If the entry
            // is still there, the latch is released and callback.onError reports the failure.
            int count = 0;
            while (count < 10) {
                getCoeditTask(uuid);
                if (!mHandlerMap.containsKey(uuid)) {
                    createCoeditTask(uuid, CoeditConstants.User.Internal).internalSnapStart(note, filePath, groupId,
                            workspaceId, callback, new CoeditHandlerContractImpl(contractCallback));
                    countDownLatch.countDown();
                    return;
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps counting.
                    CoeditLogger.e(TAG, "waitRelease wait, exception: " + e.getMessage());
                }
                count++;
                CoeditLogger.e(TAG, "clearAfterCreateCoeditTask wait, " + count);
            }
            // Counted down before onError, so the waiting thread is released even if the callback
            // throws.
            countDownLatch.countDown();
            callback.onError("clearAfterCreateCoeditTask, releaseHandler, releaseSnapStart failed");
        }, "clearAfterCreateCoeditTask");

        try {
            // An interrupt while waiting is logged, and the method returns without waiting
            // further.
            countDownLatch.await();
        } catch (InterruptedException e) {
            CoeditLogger.e(TAG, "clearAfterCreateCoeditTask, await failed, InterruptedException: " + e.getMessage());
        }
    }

    /**
     * Starts only when no task of any kind holds uuid. Otherwise the request ends with an error
     * log, and this code does not invoke the callback.
     */
    public void externalSnapStart(SpenWNote note, String uuid, String filePath, String groupId, String workspaceId,
                                  ExternalControlCallback callback) {
        CoeditTask coeditTask = getCoeditTask(uuid);
        if (coeditTask.getUser().equals(CoeditConstants.User.Unknown)) {
            createCoeditTask(uuid, CoeditConstants.User.External).externalSnapStart(note, filePath, groupId, workspaceId, callback);
        } else {
            CoeditLogger.e(TAG, "externalSnapStart task error# uuid: " + uuid);
        }
    }

    /**
     * Unlike the external starts, an occupied uuid is not refused. The clear-and-create sequence
     * is posted to the existing task's worker thread and releases that task first.
     */
    public void internalSnapStart(@NonNull SpenWNote note, @NonNull String uuid, @NonNull String filePath,
                                  @NonNull String groupId, @NonNull String workspaceId, SnapControlCallback callback,
                                  Contract contractCallback) {
        CoeditTask coeditTask = getCoeditTask(uuid);
        if (!coeditTask.getUser().equals(CoeditConstants.User.Unknown)) {
            CoeditTask.postToWorkerThread(coeditTask, () ->
                    clearAfterCreateCoeditTask(note, uuid, filePath, groupId, workspaceId, callback, contractCallback));
        } else {
            createCoeditTask(uuid, CoeditConstants.User.Internal)
                    .internalSnapStart(note, filePath, groupId, workspaceId, callback, new CoeditHandlerContractImpl(contractCallback));
        }
    }

    /**
     * Download and upload both register under the UpDownloader mode. A download in progress
     * therefore blocks an upload for the same uuid, and the reverse.
     */
    public void externalSnapDownload(SpenWNote note, String uuid, String filePath, String groupId, String workspaceId,
                                     ExternalControlCallback callback) {
        CoeditTask coeditTask = getCoeditTask(uuid);
        if (coeditTask.getUser().equals(CoeditConstants.User.Unknown)) {
            createCoeditTask(uuid, CoeditConstants.User.UpDownloader)
                    .externalSnapDownload(note, filePath, groupId, workspaceId, callback);
        } else {
            CoeditLogger.e(TAG, "externalSnapDownload task error# uuid: " + uuid);
        }
    }

    public void externalSnapUpload(SpenWNote note, String uuid, String filePath, String groupId, String workspaceId,
                                   ExternalControlCallback callback) {
        CoeditTask coeditTask = getCoeditTask(uuid);
        if (coeditTask.getUser().equals(CoeditConstants.User.Unknown)) {
            createCoeditTask(uuid, CoeditConstants.User.UpDownloader)
                    .externalSnapUpload(note, filePath, groupId, workspaceId, callback);
        } else {
            CoeditLogger.e(TAG, "externalSnapUpload task error# uuid: " + uuid);
        }
    }

    /**
     * Lets each handler schedule work by uuid. Every call looks the task up afresh, so once the
     * uuid is gone from the map, the work lands on a new throwaway task and its new ThreadHandler.
     */
    private ICoeditHandler.HandlerMangeContract createHandlerMangeContract() {
        return new ICoeditHandler.HandlerMangeContract() {
            @Override
            public void runOnWorkerThread(Runnable runnable, String uuid) {
                CoeditTask.postToWorkerThread(getCoeditTask(uuid), runnable);
            }

            @Override
            public void runOnWorkerThread(Runnable runnable, String uuid, int delayInMs) {
                CoeditTask.postToWorkerThreadDelayed(getCoeditTask(uuid), runnable, delayInMs);
            }

            @Override
            public void initUiThreadHandler(String uuid) {
                getCoeditTask(uuid).initUiThreadHandler();
            }

            @Override
            public void releaseUiThreadHandler(String uuid) {
                getCoeditTask(uuid).releaseUiThreadHandler();
            }

            @Override
            public void runOnUIThread(Runnable runnable, String uuid) {
                CoeditTask.postToUiThread(getCoeditTask(uuid), runnable);
            }
        };
    }

    /**
     * Returns the existing task unchanged whenever the lookup reports a known user, even when that
     * user differs from userMode. Callers therefore check the slot before calling.
     */
    @WorkerThread
    private CoeditTask createCoeditTask(String uuid, CoeditConstants.User userMode) {
        CoeditTask task = getCoeditTask(uuid);
        if (task.getUser().equals(CoeditConstants.User.Unknown)) {
            task = new CoeditTask(new CoeditHandler(uuid, userMode, createHandlerMangeContract()), new ThreadHandler());
            addCoeditTask(task);
        }
        return task;
    }

    /**
     * Result codes passed to execute. NOT_FOUND means the map had no entry. SUCCESS or FAIL comes
     * from the release itself; FAIL is also sent when the handler was already closing.
     */
    public interface IReleasePostAction {
        int NOT_FOUND = 0;
        int SUCCESS = 1;
        int FAIL = 2;

        void execute(int result);
    }

    /**
     * Releases only tasks that are not Internal; a note open in the composer is left alone. The
     * document-closed notification goes out only when release reports SUCCESS.
     */
    @WorkerThread
    public void forceCancel(String uuid, String from) {
        if (!isCoeditRunning(uuid)) {
            return;
        }
        if (isCoeditWithComposerRunning(uuid)) {
            CoeditLogger.d(TAG, "forceCancel ignore, note run with composer caller: " + from + ", uuid: " + uuid);
            return;
        }
        CoeditLogger.d(TAG, "forceCancel, uuid: " + uuid + ", caller: " + from);
        releaseHandler(uuid, status -> {
            if (status == IReleasePostAction.SUCCESS) {
                CoeditLogger.d(TAG, "forceCancel onCoeditDocumentClosed, uuid: " + uuid
                        + ", caller: " + from);
                DocumentUpdateManager.getInstance().onCoeditDocumentClosed(uuid);
            }
        }, from + "/forceCancel");
    }

    @WorkerThread
    public void releaseHandler(String uuid, IReleasePostAction postAction, String from) {
        // When uuid is absent, NOT_FOUND is reported synchronously on the caller's thread.
        // Otherwise release is posted to the task's worker thread, and the runnable handed to the
        // handler removes the map entry.
        if (!mHandlerMap.containsKey(uuid)) {
            CoeditLogger.w(TAG, "releaseHandler, ignore, handler is invalid, caller: " + from);
            if (postAction != null) {
                postAction.execute(IReleasePostAction.NOT_FOUND);
            }
            return;
        }

        CoeditTask coeditTask = getCoeditTask(uuid);
        coeditTask.release(() -> {
            CoeditLogger.d(TAG, "releaseHandler finished, caller: " + from + ", uuid: " + uuid);
            removeCoeditTask(uuid, from + "/releaseHandler");
        }, postAction, from + "/releaseHandler");
    }

    public void internalChannelOpen(@NonNull Activity activity, @NonNull SpenWNote note, @NonNull String uuid,
                                    @NonNull String groupId, @NonNull String workspaceId, CoeditControlCallback callback) {
        // Channel opens require a matching mode; a mismatch sends the call to an empty handler.
        getCoeditTask(uuid, CoeditConstants.User.Internal).internalChannelOpen(activity, note, groupId, workspaceId, callback);
    }

    public void externalChannelOpen(SpenWNote note, String uuid, String groupId, String workspaceId,
                                    ExternalControlCallback callback) {
        getCoeditTask(uuid, CoeditConstants.User.External).externalChannelOpen(note, groupId, workspaceId, callback);
    }

    /**
     * Receives the new value whenever the any-Internal-task state flips. It is called on the
     * manager's worker thread while the map lock is held.
     */
    public interface RunningStateListener {
        void onComposerRunningStateChanged(boolean running);
    }

    /**
     * The put runs later, on the manager's worker thread under the map lock. A second registration
     * for the same uuid replaces the first.
     */
    public void registerRunningStateListener(String uuid, RunningStateListener stateListener) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHandlerMap) {
                    mRunningStateListeners.put(uuid, stateListener);
                }
            }
        });
    }

    public void unregisterRunningStateListener(String uuid) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHandlerMap) {
                    mRunningStateListeners.remove(uuid);
                }
            }
        });
    }

    /**
     * Skips a state that is already queued, judged by contains and therefore equals. It also skips
     * a uuid the blocker reports as blocked.
     */
    public void registerExternalSnap(ExternalSnapState externalSnapState) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHandlerMap) {
                    if (mWaitingStateListeners.contains(externalSnapState) || ExternalSnapBlocker.isBlocked(externalSnapState.getUuid())) {
                        return;
                    }
                    mWaitingStateListeners.add(externalSnapState);
                }
            }
        });
    }

    /**
     * Removes only the first queued state for uuid that is not a download; download states stay
     * queued. When none matches, remove(null) leaves the queue unchanged.
     */
    public void unregisterExternalSnap(String uuid) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHandlerMap) {
                    ExternalSnapState targetSnapState = null;
                    for (ExternalSnapState snapState : mWaitingStateListeners) {
                        if (snapState.getUuid().equals(uuid) && !snapState.isDownload()) {
                            targetSnapState = snapState;
                            break;
                        }
                    }
                    mWaitingStateListeners.remove(targetSnapState);
                }
            }
        });
    }

    /**
     * Waiting snaps are woken only while the map holds this many tasks or fewer.
     */
    private static final int DEFAULT_MAX_RUNNING_COUNT_FOR_WAITING_TASK = 5;

    /**
     * Wakes queued snaps from the head while the map size, re-read before each poll, is five or
     * less. Example: with 5 tasks the loop still polls; with 6 it polls nothing. A head that
     * exceeds its limit or is blocked ends the pass; it has already been polled and is not
     * re-queued here.
     */
    public void checkWaitingExternalSnap() {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHandlerMap) {
                    while (!mWaitingStateListeners.isEmpty() &&
                            mHandlerMap.size() <= DEFAULT_MAX_RUNNING_COUNT_FOR_WAITING_TASK) {
                        ExternalSnapState snapState = mWaitingStateListeners.poll();
                        if (snapState != null) {
                            if (snapState.isExceedExternalSnap() || ExternalSnapBlocker.isBlocked(snapState.getUuid())) {
                                break;
                            }
                            snapState.wakeExternalSnap();
                        } else {
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs stopAction and the leak check only when no task remains at the moment the posted check
     * executes. Otherwise only the count is logged.
     */
    public void requestStopSelf(Runnable stopAction) {
        runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHandlerMap) {
                    int count = mHandlerMap.size();
                    if (count == 0) {
                        if (stopAction != null) {
                            stopAction.run();
                        }
                        NtnlDebugger.getInstance().checkLeakState();
                    }
                    CoeditLogger.i(TAG, "requestStopSelf : handlerCount = " + count);
                }
            }
        });
    }
}

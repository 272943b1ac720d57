/*
 * Keeps one shared conversion manager alive while callers hold connections: connect counts a
 * reference and on first use creates the service manager, marks the CONVERT task state running and
 * starts a 30-second status poll on the main thread, and disconnect releases everything once the
 * count reaches zero. Submitted tasks are recorded by uuid, refused when conversion is blocked or
 * that uuid is already in progress, and otherwise queued on the single-thread executor with the
 * service manager as requester. Groups are kept by id until cancelled or until their status
 * callback removes them. Cancelling marks tracked tasks CANCELLD, drops queued work and forwards
 * the cancel to the service manager.
 */
package com.samsung.android.support.senl.nt.model.converter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.startmanager.ModelStartManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTask;
import com.samsung.android.support.senl.nt.model.converter.task.ConvertTaskGroup;
import com.samsung.android.support.senl.nt.model.converter.task.IConvertTaskCallback;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertTaskResult;
import com.samsung.android.support.senl.nt.model.converter.task.common.ConvertTaskStatus;
import com.samsung.android.support.senl.nt.model.converter.task.service.ConvertServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertTaskManager {
    /**
     * 30 000 ms, used both for the first status check after initService and for each repeat of
     * mStatusUpdateRunnable.
     */
    private static final long CONVERTING_STATE_UPDATE_INTERVAL = 30 * 1000;
    private static final String TAG = ModelLogger.createConverterTag("ConvertTaskManager");

    /**
     * Counts connect calls not yet matched by disconnect; only the static synchronized methods
     * change it.
     */
    private static int sReferenceCount = 0;
    private static ConvertTaskManager sInstance = null;

    private ConvertTaskExecutor mExecutor = new ConvertTaskExecutor();
    private ConvertServiceManager mServiceManager;
    private Handler mHandler;
    private Map<Integer, ConvertTaskGroup> mGroupTaskMap = new HashMap<>();
    /**
     * Tasks keyed by uuid; a finished task stays here until a new task with the same uuid replaces
     * it or release clears the map.
     */
    private Map<String, ConvertTask> mTaskMap = new HashMap<>();

    private final Runnable mStatusUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper: while any tracked task is in progress it posts itself
            // again, otherwise it leaves the converting state and posts nothing more, so polling
            // stops.
            boolean convertingTasks = hasConvertingTask();
            ComposerLogger.logBoolean("SyncStateUpdateCheck#, hasConverting : ", convertingTasks, TAG);
            if (convertingTasks) {
                if (mHandler != null) {
                    mHandler.postDelayed(this, CONVERTING_STATE_UPDATE_INTERVAL);
                }
            } else {
                stopConvertingState();
            }
        }
    };

    /**
     * Null entries are skipped, and the scan returns true at the first task still in progress.
     */
    private synchronized boolean hasConvertingTask() {
        for (ConvertTask convertTask : mTaskMap.values()) {
            if (convertTask != null && convertTask.isInProgress()) {
                return true;
            }
        }
        return false;
    }

    private void stopConvertingState() {
        enableConvertingState(false);
    }

    private void enableConvertingState(boolean enable) {
        ComposerLogger.logBoolean("enableConvertingState, enable : ", enable, TAG);
        // Each branch acts only on a real change, so repeated calls neither set the flag again nor
        // request extra syncs.
        if (enable && !TaskState.getInstance().isRunning("CONVERT")) {
            TaskState.getInstance().setIsRunning("CONVERT", true);
        } else if (!enable && TaskState.getInstance().isRunning("CONVERT")) {
            TaskState.getInstance().setIsRunning("CONVERT", false);
            // Leaving the converting state is followed by a sync request through
            // RequestToSyncManager.
            RequestToSyncManager.requestSyncWithoutCancel();
        }
    }

    /**
     * Only the first call after the instance is created does any work; later connects reuse the
     * existing service manager and their context goes unused.
     */
    private synchronized void initService(Context context) {
        if (mServiceManager == null) {
            mServiceManager = new ConvertServiceManager(context);
            enableConvertingState(true);
            mHandler = new Handler(Looper.getMainLooper());
            // The first check comes 30 s after init, so the converting state stays on at least
            // that long unless release ends it first.
            mHandler.postDelayed(mStatusUpdateRunnable, CONVERTING_STATE_UPDATE_INTERVAL);
            LoggerBase.d(TAG, "init service");
        }
    }

    private void removeGroupByIdSync(int groupId) {
        synchronized (this) {
            mGroupTaskMap.remove(groupId);
        }
    }

    /**
     * The group status callback's end of a group: forgets the group.
     */
    public static void removeGroupById(ConvertTaskManager manager, int groupId) {
        manager.removeGroupByIdSync(groupId);
    }

    /**
     * Builds the result from the task's source and destination types plus the given state; when
     * the task has no external callback, nothing is reported or logged.
     */
    private void onFailed(ConvertTask task, String msg, int failedState) {
        IConvertTaskCallback callback = task.getCallback().getExternalCallback();
        if (callback != null) {
            ConvertTaskResult result =
                    new ConvertTaskResult(task.getInfo().getSrcType(),
                            task.getInfo().getDstType()).setState(failedState);
            callback.onFailed(task.getInfo(), result);
            LoggerBase.i(TAG, "onFailed#, uuid : " + task.getInfo().getUuid() + ", msg: "+msg);
        }
    }

    /**
     * Reached only from disconnect while the class lock is held, so that lock stays held for up to
     * about 2 seconds while the executor shuts down.
     */
    private synchronized void release() {
        if (mServiceManager != null) {
            mServiceManager.disconnect();
            mServiceManager = null;
        }

        if (mExecutor != null) {
            mExecutor.shutdownAndAwaitTermination();
            mExecutor = null;
        }

        mGroupTaskMap.clear();
        mGroupTaskMap = null;

        mTaskMap.clear();
        mTaskMap = null;

        mGroupStatusCallback = null;

        // mHandler was set by initService, which connect runs before any disconnect can reach
        // release.
        mHandler.removeCallbacks(mStatusUpdateRunnable);
        mHandler = null;
        // Runs after the maps are cleared; if CONVERT was still marked running, this also requests
        // a sync.
        enableConvertingState(false);
        // With conversion finished, the collector is asked to run its update for notes whose
        // object recognition was skipped.
        startCollector();
        LoggerBase.d(TAG, "release");
    }

    private void removeAllTaskGroupOnMap() {
        mGroupTaskMap.clear();
    }

    /**
     * The group is removed only when it belongs to the given caller, so a caller cannot drop
     * another caller's group by id.
     */
    private void removeTaskGroupOnMap(int callerId, int groupId) {
        ConvertTaskGroup convertTaskGroup = mGroupTaskMap.get(groupId);
        if (convertTaskGroup != null && convertTaskGroup.getCallerId() == callerId) {
            mGroupTaskMap.remove(groupId);
        }
    }

    private void startCollector() {
        LoggerBase.d(TAG, "startCollector");
        CollectParam param = new CollectParam.CollectParamBuilder()
                .setActionType(ICollectParam.ActionType.UPDATE_SKIPPED_NOTES_OBJECT_RECOGNITION.getValue())
                .build();
        CollectController.getInstance().postCollectorTask(param);
    }

    /**
     * Every tracked task is marked, regardless of its current status.
     */
    private void updateAllTaskMapByCancel() {
        LoggerBase.i(TAG, "updateAllTaskMapByCancel");
        for (ConvertTask task : mTaskMap.values()) {
            task.getStatus().updateStatus(ConvertTaskStatus.State.CANCELLD);
        }
    }

    /**
     * A task matches only when both its caller id and its group id equal the arguments.
     */
    private void updateTaskMapByCancel(int callerId, int groupId) {
        ComposerLogger.logInt("updateTaskMapByCancel, groupId : ", groupId, TAG);
        for (ConvertTask task : mTaskMap.values()) {
            if (callerId == task.getInfo().getCallerId()
                    && groupId == task.getInfo().getGroupId()) {
                task.getStatus().updateStatus(ConvertTaskStatus.State.CANCELLD);
            }
        }

    }

    /**
     * A uuid keeps its stored task while that task is in progress; otherwise a later task with that
     * uuid replaces it. An empty uuid is never tracked, so the duplicate check cannot catch it.
     */
    private synchronized void updateStatusMap(String uuid, ConvertTask task) {
        LoggerBase.i(TAG, "updateStatusMap, uuid : " + uuid + ", status : " + task.getStatus().toString());
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        if (!isConverting(uuid)) {
            mTaskMap.put(uuid, task);
        }
    }

    private ConvertTaskManager() {
        LoggerBase.d(TAG, "construct : " + hashCode());
    }

    /**
     * Each connect must be paired with one disconnect; for example two connects and one disconnect
     * leave the count at 1 and the manager alive.
     */
    public synchronized static void connect(Context context) {
        ++sReferenceCount;
        getInstance().initService(context);
        LoggerBase.d(TAG, "connect, reference count : " + sReferenceCount);
    }

    public synchronized static void disconnect() {
        --sReferenceCount;

        // A count at or below zero with a live instance releases it and resets the count to 0; the
        // next connect then gets a fresh manager from getInstance.
        if (sInstance != null && 0 >= sReferenceCount) {
            sReferenceCount = 0;
            sInstance.release();
            sInstance = null;
        }
        LoggerBase.d(TAG, "disconnect, reference count : " + sReferenceCount);
    }

    public synchronized static ConvertTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConvertTaskManager();
        }
        return sInstance;
    }

    public synchronized void put(ConvertTaskGroup convertTaskGroup) {
        // An empty group is neither stored nor given the status callback.
        if (convertTaskGroup.getTaskList().isEmpty()) {
            LoggerBase.i(TAG, "put, ConvertTaskGroup is empty");
            return;
        }
        // The group is stored before its tasks are submitted, so findConvertTaskGroup can find it
        // while those tasks are queued.
        mGroupTaskMap.put(convertTaskGroup.getId(), convertTaskGroup);

        convertTaskGroup.setStatusCallback(mGroupStatusCallback);

        // Each task goes through the single-task checks, so a blocked or duplicate task fails on
        // its own while the group stays registered.
        for (ConvertTask task : convertTaskGroup.getTaskList()) {
            put(task);
        }
    }

    /**
     * Only a tracked task still in progress gets the new callback; false means the uuid is unknown
     * or its task is no longer in progress.
     */
    public synchronized boolean changeTaskCallback(String uuid, IConvertTaskCallback callback) {
        ConvertTask convertTask = mTaskMap.get(uuid);
        if (convertTask != null && convertTask.isInProgress()) {
            convertTask.getCallback().setExternalCallback(callback);
            return true;
        }
        return false;
    }

    public synchronized boolean isConverting(String uuid) {
        ConvertTask convertTask = mTaskMap.get(uuid);
        return convertTask != null && convertTask.isInProgress();
    }

    public synchronized void put(ConvertTask task) {
        // Checks run in order: null or empty tasks are dropped silently, a blocked start fails
        // with state 8, and a uuid already in progress fails with state 5.
        if (task == null || task.isEmptyTask()) {
            return;
        }

        if (ModelStartManager.isBlocked()) {
            onFailed(task, "converting is blocked", 8);
            return;
        }

        if (isConverting(task.getInfo().getUuid())) {
            onFailed(task, "progress in converting", 5);
            return;
        }

        // The task is in mTaskMap before the executor can start it.
        updateStatusMap(task.getInfo().getUuid(), task);
        // The requester is the current service manager, which is null if put runs before any
        // connect.
        task.setRequestor(mServiceManager);
        mExecutor.runConvert(task);
    }

    /**
     * Not synchronized itself; each element is checked and submitted separately under the instance
     * lock.
     */
    public void put(List<ConvertTask> taskList) {
        for (ConvertTask task : taskList) {
            put(task);
        }
    }

    /**
     * Group removal and task marking are limited to this caller and group, but the executor and
     * service manager cancel by caller only, so queued tasks of the caller's other groups are
     * dropped as well.
     */
    public synchronized void cancel(int callerId, int groupId) {
        removeTaskGroupOnMap(callerId, groupId);
        updateTaskMapByCancel(callerId, groupId);

        if (mExecutor != null) {
            mExecutor.cancel(callerId);
        }

        if (mServiceManager != null) {
            mServiceManager.cancel(callerId);
        }
    }

    /**
     * Applies to every caller: clears all groups, marks every tracked task CANCELLD, empties the
     * executor queue and cancels all service work.
     */
    public synchronized void cancelAll() {
        removeAllTaskGroupOnMap();
        updateAllTaskMapByCancel();

        if (mExecutor != null) {
            mExecutor.cancelAll();
        }

        if (mServiceManager != null) {
            mServiceManager.cancelAll();
        }
    }

    public synchronized boolean findConvertTaskGroup(int callerId, int groupId,
            @Nullable ConvertTaskGroup.IGroupTaskCallback callback) {
        // Returns true whenever the group exists and belongs to the caller, even with a null
        // callback, in which case the group keeps its current external callback.
        ConvertTaskGroup group = mGroupTaskMap.get(groupId);
        if (group != null && group.getCallerId() == callerId) {
            if (callback != null) {
                group.setExternalCallback(callback);
            }
            return true;
        }
        return false;
    }

    // Removes a finished group from the group map
    private ConvertTaskGroup.IGroupStatusCallback mGroupStatusCallback = groupId -> removeGroupByIdSync(groupId);
}

/*
 * Schedules and tracks collection work for notes and their attached PDF content on three
 * single-thread executors: one for immediate-priority notes, one for ordinary notes and one for
 * PDFs. runCollect stores each request in a uuid-keyed parameter map and submits a note task,
 * which reports back through the ICollectStateListener callbacks. When a finished note has a PDF,
 * the same stored parameter drives a follow-up PDF task; otherwise the parameter is dropped and
 * the done state is written. PDF work is held back while any caller has a pause registered, and
 * parked tasks are rebuilt and run once the last caller resumes. The maps and executor lists are
 * guarded by the instance monitor, which is reentrant across the nested calls here.
 */
package com.samsung.android.support.senl.nt.model.collector.manager;

import android.text.TextUtils;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.jobscheduler.INoteJob;
import com.samsung.android.support.senl.nt.base.common.service.ServiceManager;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectInfo;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.common.CollectThreadPoolExecutor;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.manager.task.AbsCollectTask;
import com.samsung.android.support.senl.nt.model.collector.manager.task.NoteCollectTask;
import com.samsung.android.support.senl.nt.model.collector.manager.task.PdfCollectTask;
import com.samsung.android.support.senl.nt.model.collector.subcollectors.ICollectStateListener;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Manages note and pdf collect tasks.
 */
public class CollectTaskManager implements ICollectStateListener {
    private static final String TAG = CollectLogger.createTag("CollectTaskManager");
    /**
     * PriorityBlockingQueue(int) takes this as an initial capacity and the queue is unbounded, so
     * a 101st submission is still enqueued rather than rejected.
     */
    private static final int BLOCKING_QUEUE_CAPACITY = 100;
    /**
     * With core and max both 1, each executor runs one task at a time, and the rest wait in the
     * order the priority queue yields them.
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    /**
     * Created lazily by getInstance under the class lock, so every caller shares this one manager.
     */
    private static CollectTaskManager sInstance;
    /**
     * Key is the pdf action key of each caller that paused PDF work; the caller class is kept only
     * for logging. A non-empty map means PdfState.PAUSE. Guarded by this.
     */
    private final HashMap<String, Class<?>> mPausedPdfMap;
    /**
     * Holds the latest CollectParam per uuid from runCollect until its note, and its PDF if any,
     * finishes or its queued task is cancelled. An empty map is what lets setNoteJobFinished fire
     * the job callback.
     */
    private final HashMap<String, CollectParam> mCollectParamMap;
    /**
     * Receives IMMEDIATELY-priority requests so they never wait behind ordinary notes in
     * mNoteThreadPoolExecutor.
     */
    private final CollectThreadPoolExecutor mPriorityNoteThreadPoolExecutor;
    private final CollectThreadPoolExecutor mNoteThreadPoolExecutor;
    /**
     * Its paused-task list is filled while PdfState is PAUSE and drained by resumePdfCollect.
     */
    private final CollectThreadPoolExecutor mPdfThreadPoolExecutor;


    /**
     * Decides which note tasks cancelCollect removes: cancelActiveTask says whether running tasks
     * are cancelled too, and isCancelable tests one active, queued or paused task against the
     * request.
     */
    public interface CancelStrategy {
        boolean cancelActiveTask();
        boolean isCancelable(CollectParam collectParam, AbsCollectTask collectTask);
    }

    /**
     * Forwards both questions to the chosen strategy, so cancelCollect treats either strategy the
     * same way.
     */
    public static class CancelContext {
        private final CancelStrategy mStrategy;
        public CancelContext(CancelStrategy strategy) {
            mStrategy = strategy;
        }
        public boolean cancelActiveTask() {
            return mStrategy.cancelActiveTask();
        }
        public boolean isCancelable(CollectParam collectParam, AbsCollectTask collectTask) {
            return mStrategy.isCancelable(collectParam, collectTask);
        }
    }

    /**
     * Used for SAVE and AUTO_TITLE cancels: only tasks of the request's own note match, including
     * one already running. The private constructor leaves creation to the outer class.
     */
    public static class CancelSpecificNoteStrategy implements CancelStrategy {
        private CancelSpecificNoteStrategy() {
        }
        @Override
        public boolean cancelActiveTask() {
            return true;
        }
        @Override
        public boolean isCancelable(CollectParam collectParam, AbsCollectTask collectTask) {
            // uuid is non-null here because cancelCollect returns on an empty uuid before any task
            // is tested; a null task never matches.
            String uuid = collectParam.getUuid();
            if (collectTask == null || !uuid.equals(collectTask.getUuid())) {
                return false;
            }
            // Same uuid is not enough: the request's cancel type must equal the task's trigger
            // type, otherwise the task is kept.
            return collectParam.getCancelType() == collectTask.getTriggerType();
        }
    }

    /**
     * Used for every other cancel type: matches tasks of any note by trigger type alone and leaves
     * running tasks alone, since cancelActiveTask is false.
     */
    public static class CancelSpecificTriggerStrategy implements CancelStrategy {
        private CancelSpecificTriggerStrategy() {
        }

        @Override
        public boolean cancelActiveTask() {
            return false;
        }

        @Override
        public boolean isCancelable(CollectParam collectParam, AbsCollectTask collectTask) {
            if (collectTask == null) {
                return false;
            }
            return collectParam.getCancelType() == collectTask.getTriggerType();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls still build only one manager.
     */
    public static synchronized CollectTaskManager getInstance() {
        if (sInstance == null) {
            sInstance = new CollectTaskManager();
        }
        return sInstance;
    }

    private CollectTaskManager() {
        mPausedPdfMap = new HashMap<>();
        mCollectParamMap = new HashMap<>();
        // Every submit in this class passes a NoteCollectTask or PdfCollectTask, and the casts in
        // the queue scans rely on that.
        mPriorityNoteThreadPoolExecutor = new CollectThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, new PriorityBlockingQueue<Runnable>(BLOCKING_QUEUE_CAPACITY));
        mNoteThreadPoolExecutor = new CollectThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, new PriorityBlockingQueue<Runnable>(BLOCKING_QUEUE_CAPACITY));
        mPdfThreadPoolExecutor = new CollectThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, new PriorityBlockingQueue<Runnable>(BLOCKING_QUEUE_CAPACITY));
    }

    /**
     * Caller must hold the lock. The dump runs before the put, so the log shows the earlier map;
     * pausing twice with one key still needs just one resume.
     */
    private void addPausedPdf(CollectParam param) {
        dumpPausedPdfMap();
        mPausedPdfMap.put(param.getPdfActionKey(), param.getPdfActionCaller());
    }

    /**
     * Asks both the priority and ordinary note executors to cancel and remove work for this uuid;
     * one builder gathers their log text.
     */
    private void cancelPriorityNoteCollect(CollectParam collectParam) {
        String uuid = collectParam.getUuid();
        // Null or empty uuid: nothing is cancelled, but runPriorityNoteCollect still submits the
        // new task.
        if (TextUtils.isEmpty(uuid)) {
            LoggerBase.i(TAG, "cancelPriorityNoteCollect uuid is empty !!!");
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Reentered when called from runPriorityNoteCollect, which already holds this lock.
        synchronized (this) {
            mPriorityNoteThreadPoolExecutor.cancelAndRemoveTask(uuid, stringBuilder);
            mNoteThreadPoolExecutor.cancelAndRemoveTask(uuid, stringBuilder);
        }
        LoggerBase.i(TAG, "cancelPriorityNoteCollect : " + stringBuilder);
    }

    /**
     * Logging only, called before each change to the map. Entries with a null caller are left out
     * of the log yet still count toward PAUSE.
     */
    private void dumpPausedPdfMap() {
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, Class<?>>> entrySet = mPausedPdfMap.entrySet();
        Iterator<Map.Entry<String, Class<?>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Class<?>> entry = iterator.next();
            if (entry == null || entry.getValue() == null) {
                // skip entries without a caller
                continue;
            }
            stringBuilder.append(entry.getKey());
            stringBuilder.append(", ");
            stringBuilder.append(entry.getValue().getSimpleName());
            stringBuilder.append('\n');
        }
        LoggerBase.i(TAG, "dumpPdfStateMap : " + stringBuilder);
    }

    /**
     * Example: callers A and B pause, so the map holds two keys; resuming A leaves {B}, still
     * PAUSE; resuming B empties it and the state becomes RESUME.
     */
    private PdfState getPdfState() {
        return mPausedPdfMap.isEmpty() ? PdfState.RESUME : PdfState.PAUSE;
    }

    /**
     * Returns true when an UPDATE request's uuid is already active, queued or paused in the
     * ordinary note executor. Any other trigger, or an empty uuid, is never skipped. The priority
     * executor is not scanned, so a priority task for the same note does not cause a skip.
     */
    private boolean needToSkipRunNoteCollect(CollectParam collectParam) {
        String uuid = collectParam.getUuid();
        int triggerType = collectParam.getTriggerType();
        boolean isRunning = false;

        if (triggerType == ICollectParam.TriggerType.UPDATE.getValue() && !TextUtils.isEmpty(uuid)) {
            synchronized (this) {
                // if a note of UUID to be collected is running
                for (Runnable runnable : mNoteThreadPoolExecutor.getActiveTasks()) {
                    // A null entry is passed over rather than compared.
                    NoteCollectTask noteCollectTask = (NoteCollectTask) runnable;
                    if (noteCollectTask != null && uuid.equals(noteCollectTask.getUuid())) {
                        isRunning = true;
                    }
                }

                // do not run the note task on the queue
                for (Runnable runnable : mNoteThreadPoolExecutor.getQueue()) {
                    NoteCollectTask noteCollectTask = (NoteCollectTask) runnable;
                    if (noteCollectTask != null && uuid.equals(noteCollectTask.getUuid())) {
                        isRunning = true;
                    }
                }

                // if a note of UUID to be collected is paused
                for (Runnable runnable : mNoteThreadPoolExecutor.getPausedTasks()) {
                    NoteCollectTask noteCollectTask = (NoteCollectTask) runnable;
                    if (noteCollectTask != null && uuid.equals(noteCollectTask.getUuid())) {
                        isRunning = true;
                    }
                }
            }
        }
        LoggerBase.i(TAG, "needToSkipRunNoteCollect uuid/result " + uuid + "/" + isRunning);
        return isRunning;
    }

    /**
     * Same rule as needToSkipRunNoteCollect applied to the PDF executor, including its parked
     * tasks, so an UPDATE for a note whose PDF is paused adds no second PDF task.
     */
    private boolean needToSkipRunPdfCollect(CollectParam collectParam) {
        String uuid = collectParam.getUuid();
        int triggerType = collectParam.getTriggerType();
        boolean isRunning = false;

        if (triggerType == ICollectParam.TriggerType.UPDATE.getValue() && !TextUtils.isEmpty(uuid)) {
            synchronized (this) {
                // if a pdf of UUID to be collected is running
                for (Runnable runnable : mPdfThreadPoolExecutor.getActiveTasks()) {
                    PdfCollectTask pdfCollectTask = (PdfCollectTask) runnable;
                    if (pdfCollectTask != null && uuid.equals(pdfCollectTask.getUuid())) {
                        isRunning = true;
                    }
                }

                // do not run the pdf task on the queue
                for (Runnable runnable : mPdfThreadPoolExecutor.getQueue()) {
                    PdfCollectTask pdfCollectTask = (PdfCollectTask) runnable;
                    if (pdfCollectTask != null && uuid.equals(pdfCollectTask.getUuid())) {
                        isRunning = true;
                    }
                }

                // if a pdf of UUID to be collected is paused
                for (Runnable runnable : mPdfThreadPoolExecutor.getPausedTasks()) {
                    PdfCollectTask pdfCollectTask = (PdfCollectTask) runnable;
                    if (pdfCollectTask != null && uuid.equals(pdfCollectTask.getUuid())) {
                        isRunning = true;
                    }
                }
            }
        }
        LoggerBase.i(TAG, "needToSkipRunPdfCollect uuid/result " + uuid + "/" + isRunning);
        return isRunning;
    }

    /**
     * Posts a param with only the FINISH action type set; while the service can work in the
     * background nothing is posted.
     */
    private void notifyCollectFinished() {
        // update collector when app is in foreground
        if (!ServiceManager.getInstance().canWorkOnBackground()) {
            LoggerBase.i(TAG, "notifyCollectFinished#");
            CollectParam.CollectParamBuilder collectParamBuilder = new CollectParam.CollectParamBuilder();
            collectParamBuilder.setActionType(ICollectParam.ActionType.FINISH.getValue());
            CollectController.getInstance().postCollectorTask(collectParamBuilder.build());
        }
    }

    /**
     * Reached from a task when it ends. For a note with a PDF the param is read but kept, since
     * the PDF stage still needs it and the job is not over; a later finish with another task type,
     * or a note without PDF, takes the removing branch.
     */
    @Override
    public void onCollectFinished(CollectInfo collectInfo) {
        String uuid = collectInfo.getUuid();
        CollectInfo.TaskType taskType = collectInfo.getTaskType();
        boolean hasPdf = collectInfo.hasPdf();
        SepVersionLogger.log(new StringBuilder("onCollectFinished# uuid/taskType/hasPdf/isSharedNote ")
                .append(uuid).append("/").append(taskType).append("/"), hasPdf, TAG);

        CollectParam collectParam;
        if (taskType == CollectInfo.TaskType.NOTE && hasPdf) {
            synchronized (this) {
                collectParam = mCollectParamMap.get(uuid);
            }
            if (collectParam != null) {
                // when note collect was finished
                runPdfCollect(collectParam);
            } else {
                // With no stored param no PDF stage can be built, so the note is marked done
                // directly; no job callback or FINISH notice is sent on this path.
                LoggerBase.w(TAG, "onCollectFinished# invalid collectParam");
                setDoneState(collectInfo);
            }
        } else {
            synchronized (this) {
                // Removing before setNoteJobFinished lets it see the map empty. Example: A and B
                // pending; A finishes leaving {B}, no callback; B finishes leaving {}, onFinishJob
                // runs.
                collectParam = mCollectParamMap.remove(uuid);
            }
            if (collectParam != null) {
                setNoteJobFinished(collectParam);
            }
            // Done state and the FINISH notice follow even when no param was stored for the uuid.
            setDoneState(collectInfo);
            notifyCollectFinished();
        }
    }

    /**
     * skipReadyState lets a note task keep its current ready state; a PDF start always writes its
     * ready state.
     */
    @Override
    public void onCollectStarted(CollectInfo collectInfo, boolean skipReadyState) {
        String uuid = collectInfo.getUuid();
        long lastModifiedAt = collectInfo.getLastModifiedAt();
        CollectInfo.TaskType taskType = collectInfo.getTaskType();
        LoggerBase.i(TAG, "onCollectStarted# uuid/taskType " + uuid + "/" + taskType);

        if (CollectInfo.TaskType.NOTE == taskType) {
            if (!skipReadyState) {
                setNoteReadyState(uuid, lastModifiedAt);
            }
        } else {
            setPdfReadyState(uuid, lastModifiedAt);
        }
    }

    /**
     * taskType is only logged; note and PDF failures take the same path, and the parameter map is
     * not touched here.
     */
    @Override
    public void onCollectFailed(CollectInfo collectInfo) {
        String uuid = collectInfo.getUuid();
        CollectInfo.TaskType taskType = collectInfo.getTaskType();
        LoggerBase.i(TAG, "onCollectFailed# taskType " + taskType);

        // delete readyState and keep note's state
        CollectResolver.deleteReadyState(uuid);
    }

    /**
     * Caller must hold the lock; removing a key that was never added leaves the map unchanged.
     */
    private void removePausedPdf(CollectParam collectParam) {
        dumpPausedPdfMap();
        mPausedPdfMap.remove(collectParam.getPdfActionKey());
    }

    /**
     * Only the paused list is searched: a parked PDF task for this uuid is dropped with its param,
     * so it is not resumed later with old data. Active or queued PDF tasks for the uuid stay.
     */
    private void removePausedPdfCollect(CollectParam collectParam) {
        synchronized (this) {
            String uuid = collectParam.getUuid();
            PdfCollectTask pdfCollectTask = (PdfCollectTask) mPdfThreadPoolExecutor.getContainsPausedTasks(uuid);
            if (pdfCollectTask != null) {
                mPdfThreadPoolExecutor.getPausedTasks().remove(pdfCollectTask);
                mCollectParamMap.remove(uuid);
                LoggerBase.i(TAG, "removePausedPdfCollect uuid : " + uuid);
            }
        }
    }

    /**
     * The lock spans check and submit, so another thread cannot queue the same uuid in between.
     */
    private void runNoteCollect(CollectParam collectParam) {
        synchronized (this) {
            LoggerBase.i(TAG, "runNoteCollect uuid " + collectParam.getUuid());
            // skip when the same note is already running, queued or paused for an UPDATE trigger
            if (needToSkipRunNoteCollect(collectParam)) {
                LoggerBase.i(TAG, "runNoteCollect skipped");
                return;
            }

            // The task gets this manager as its listener, which is how the onCollect callbacks are
            // reached.
            mNoteThreadPoolExecutor.execute(new NoteCollectTask(collectParam, this));
        }
    }

    /**
     * Entered from onCollectFinished once a note stage has ended; the skip check runs before the
     * pause check.
     */
    private void runPdfCollect(CollectParam collectParam) {
        synchronized (this) {
            LoggerBase.i(TAG, "runPdfCollect uuid/pdfState " + collectParam.getUuid() + "/" + getPdfState());
            // skip when the same pdf is already running, queued or paused for an UPDATE trigger
            if (needToSkipRunPdfCollect(collectParam)) {
                LoggerBase.i(TAG, "runPdfCollect skipped");
                return;
            }

            if (getPdfState() == PdfState.PAUSE) {
                // While paused the task is parked, not executed; resumePdfCollect later runs a new
                // task built from its param.
                mPdfThreadPoolExecutor.addPausedTask(new PdfCollectTask(collectParam, this));
            } else {
                mPdfThreadPoolExecutor.execute(new PdfCollectTask(collectParam, this));
            }
        }
    }

    /**
     * No skip check: an immediate request always replaces earlier work for the uuid in both note
     * executors.
     */
    private void runPriorityNoteCollect(CollectParam collectParam) {
        synchronized (this) {
            LoggerBase.i(TAG, "runPriorityNoteCollect, uuid " + collectParam.getUuid());
            cancelPriorityNoteCollect(collectParam);
            mPriorityNoteThreadPoolExecutor.execute(new NoteCollectTask(collectParam, this));
        }
    }

    /**
     * Called after a param leaves the map. The callback fires only when no param is pending and
     * this param carries one; a param without a callback never fires it, even as the last.
     */
    private void setNoteJobFinished(CollectParam collectParam) {
        INoteJob.INoteJobFinishCallback noteJobFinishCallback = collectParam.getNoteJobFinishCallback();
        boolean isEmpty;
        synchronized (this) {
            isEmpty = mCollectParamMap.isEmpty();
        }
        if (isEmpty && noteJobFinishCallback != null) {
            // collect job done when all CollectParam removed and noteJobFinishCallback exists
            noteJobFinishCallback.onFinishJob();
        }
    }

    public void setNoteReadyState(String uuid, long lastModifiedAt) {
        // Ready state value 1 marks the note stage, stamped with the note's last-modified time.
        CollectResolver.setReadyState(uuid, lastModifiedAt, 1);
    }

    public void setPdfReadyState(String uuid, long lastModifiedAt) {
        // Ready state value 3 marks the PDF stage, stamped the same way.
        CollectResolver.setReadyState(uuid, lastModifiedAt, 3);
    }

    /**
     * The resolver's done state is always written; the search-data update goes out only for notes
     * that are neither locked nor shared.
     */
    public void setDoneState(CollectInfo collectInfo) {
        String uuid = collectInfo.getUuid();
        boolean isSharedNote = collectInfo.isSharedNote();
        boolean isLocked = LockUtils.isLockedType(collectInfo.getLockType());
        CollectResolver.setDoneState(uuid);
        if (!isLocked && !isSharedNote) {
            DataUpdateManager.getInstance().onSearchDataCollected(uuid);
        }
    }

    /**
     * Acts on the ordinary note executor only; the priority and PDF executors are untouched. The
     * cancel type picks the strategy.
     */
    public void cancelCollect(CollectParam collectParam) {
        String uuid = collectParam.getUuid();
        CancelContext cancelContext;
        if (collectParam.getCancelType() == ICollectParam.CancelType.SAVE.getValue() ||
                collectParam.getCancelType() == ICollectParam.CancelType.AUTO_TITLE.getValue()) {
            cancelContext = new CancelContext(new CancelSpecificNoteStrategy());
            // A note-targeted cancel without a uuid returns before anything is touched.
            if (TextUtils.isEmpty(uuid)) {
                LoggerBase.i(TAG, "cancelCollect uuid is empty !!!");
                return;
            }
        } else {
            cancelContext = new CancelContext(new CancelSpecificTriggerStrategy());
        }

        StringBuilder stringBuilder = new StringBuilder();
        synchronized (this) {
            // Only the note strategy reaches running tasks. A cancelled running task gets its
            // ready state written again from its own uuid and last-modified time. The log uses the
            // request's uuid, so trigger cancels without one log nothing.
            if (cancelContext.cancelActiveTask()) {
                for (Runnable runnable : mNoteThreadPoolExecutor.getActiveTasks()) {
                    NoteCollectTask task = (NoteCollectTask) runnable;
                    if (cancelContext.isCancelable(collectParam, task)) {
                        task.cancel();
                        setNoteReadyState(task.getUuid(), task.getLastModifiedAt());
                        if (!TextUtils.isEmpty(uuid)) {
                            stringBuilder.append(uuid).append(" from activeTasks, ");
                        }
                    }
                }
            }

            // The PriorityBlockingQueue iterator is weakly consistent, so removing from the queue
            // inside this loop does not throw ConcurrentModificationException.
            Iterator<Runnable> queueIter = mNoteThreadPoolExecutor.getQueue().iterator();
            while (queueIter.hasNext()) {
                NoteCollectTask collectTask = (NoteCollectTask) queueIter.next();
                if (cancelContext.isCancelable(collectParam, collectTask)) {
                    mNoteThreadPoolExecutor.getQueue().remove(collectTask);
                    // A removed task never reaches onCollectFinished, so it ends here: its own
                    // param leaves the map, which may let the job finish.
                    if (mCollectParamMap.remove(collectTask.getUuid(), collectTask.getCollectParam())) {
                        setNoteJobFinished(collectTask.getCollectParam());
                    }
                    if (!TextUtils.isEmpty(uuid)) {
                        stringBuilder.append(uuid).append(" from queue, ");
                    }
                }
            }

            // Matching paused note tasks leave the paused list; the parameter map and job callback
            // are not touched on this path.
            for (Runnable runnable : mNoteThreadPoolExecutor.getPausedTasks()) {
                NoteCollectTask collectTask = (NoteCollectTask) runnable;
                if (cancelContext.isCancelable(collectParam, collectTask)) {
                    mNoteThreadPoolExecutor.getPausedTasks().remove(collectTask);
                    if (!TextUtils.isEmpty(uuid)) {
                        stringBuilder.append(uuid).append(" from pausedTasks, ");
                    }
                }
            }
        }
        LoggerBase.i(TAG, "cancelCollect : " + stringBuilder);
    }

    /**
     * True while any executor has a running task; queued or parked tasks alone give false.
     */
    public synchronized boolean isRunning() {
        return mPriorityNoteThreadPoolExecutor.getActiveCount() > 0 ||
            mNoteThreadPoolExecutor.getActiveCount() > 0 ||
            mPdfThreadPoolExecutor.getActiveCount() > 0;
    }

    /**
     * The caller is registered first, so any runPdfCollect after this parks new work. Each running
     * and queued PDF task is then cancelled and added to the paused list for resumePdfCollect to
     * rebuild.
     */
    public void pausePdfCollect(CollectParam collectParam) {
        LoggerBase.i(TAG, "pausePdfCollect key/caller " + collectParam.getPdfActionKey() + "/" + collectParam.getPdfActionCaller());
        StringBuilder stringBuilder = new StringBuilder();

        synchronized (this) {
            PdfCollectTask pdfCollectTask;
            addPausedPdf(collectParam);

            for (Runnable runnable : mPdfThreadPoolExecutor.getActiveTasks()) {
                pdfCollectTask = (PdfCollectTask) runnable;
                if (pdfCollectTask != null) {
                    pdfCollectTask.cancel();
                    mPdfThreadPoolExecutor.addPausedTask(pdfCollectTask);
                    stringBuilder.append(pdfCollectTask.hashCode()).append(", ");
                }
            }

            Iterator<Runnable> iterator = mPdfThreadPoolExecutor.getQueue().iterator();
            while (iterator.hasNext()) {
                pdfCollectTask = (PdfCollectTask) iterator.next();
                if (pdfCollectTask != null) {
                    pdfCollectTask.cancel();
                    mPdfThreadPoolExecutor.addPausedTask(pdfCollectTask);
                    stringBuilder.append(pdfCollectTask.hashCode()).append(", ");
                }
            }
        }
        LoggerBase.i(TAG, "pausePdfCollect : " + stringBuilder);
    }

    /**
     * Drops this caller's key; PDF work restarts only when no other caller still holds a pause.
     */
    public void resumePdfCollect(CollectParam collectParam) {
        LoggerBase.i(TAG, "resumePdfCollect key/caller " + collectParam.getPdfActionKey() + "/" + collectParam.getPdfActionCaller());
        StringBuilder stringBuilder = new StringBuilder();

        synchronized (this) {
            removePausedPdf(collectParam);

            // Another caller still paused: leave the parked tasks in place.
            if (getPdfState() == PdfState.PAUSE) {
                return;
            }

            PdfCollectTask pausedPdfCollectTask;
            for (Runnable runnable : mPdfThreadPoolExecutor.getPausedTasks()) {
                pausedPdfCollectTask = (PdfCollectTask) runnable;
                if (pausedPdfCollectTask != null) {
                    // The cancelled instances are not reused; each gets a fresh PdfCollectTask
                    // from the same param, with this manager as listener.
                    mPdfThreadPoolExecutor.execute(new PdfCollectTask(pausedPdfCollectTask.getCollectParam(), this));
                    stringBuilder.append(pausedPdfCollectTask.hashCode()).append(", ");
                }
            }
            // Cleared after the loop, so the list no longer holds the resubmitted tasks and a
            // later pause starts from an empty list.
            mPdfThreadPoolExecutor.clearPausedTasks();
        }
        LoggerBase.i(TAG, "resumePdfCollect : " + stringBuilder);
    }

    /**
     * Entry point for a collect request. The param is stored before the note task is submitted, so
     * onCollectFinished finds it even if the task ends at once.
     */
    public void runCollect(CollectParam collectParam) {
        // drop any paused pdf collect left for this note before running it again
        removePausedPdfCollect(collectParam);

        synchronized (this) {
            // Replaces any param stored for this uuid; if runNoteCollect then skips the UPDATE as
            // a duplicate, the pending task's finish reads this newer param.
            mCollectParamMap.put(collectParam.getUuid(), collectParam);
        }
        // IMMEDIATELY goes to the priority executor after older work is cleared; every other
        // priority passes the skip check.
        if (collectParam.getPriority() == ICollectParam.Priority.IMMEDIATELY.getValue()) {
            runPriorityNoteCollect(collectParam);
        } else {
            runNoteCollect(collectParam);
        }
    }

    /**
     * Not stored anywhere; getPdfState derives it on demand from whether any pause is registered.
     */
    public enum PdfState {
        PAUSE,
        RESUME
    }
}

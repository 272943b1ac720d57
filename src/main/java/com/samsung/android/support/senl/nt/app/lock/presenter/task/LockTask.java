/*
 * Locks or unlocks a batch of notes in the background and then reports failure on the activity.
 * doInBackground runs one lock or unlock callable per document on a five-thread pool and waits for
 * all of them. It then notifies data, tag board and sync listeners. The callables record outcomes
 * in mLockTaskSuccess and mLockFailed, and onPostExecute reads both to choose between the widget
 * warning, a toast or nothing.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.task;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskWithActivity;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.lock.DocumentLockResolver;
import com.samsung.android.support.senl.nt.data.resolver.tag.OldHashtagResolver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LockTask extends AsyncTaskWithActivity<ArrayList<LockTask.DocumentInfo>, Void,
        AsyncTaskManager.TaskResult> {
    public static final String TAG = "LockTask";

    public static final Executor SINGLE_THREAD_EXECUTOR = ComposerLogger.createSingleThreadExecutor(TAG);

    /**
     * Holds the activity weakly so a running task does not keep it alive; each background use
     * calls get(), which yields null once the activity has been collected.
     */
    private final WeakReference<Context> weakReference;
    /**
     * Each callable overwrites this with its own result, so after the batch it holds only the most
     * recently finished call's result; mLockFailed records whether any call failed.
     */
    boolean mLockTaskSuccess;
    /**
     * Any callable whose call returns false sets this to true, and nothing resets it, so one
     * failure marks the whole batch failed; it is atomic because up to five pool threads write it.
     */
    private final AtomicBoolean mLockFailed = new AtomicBoolean();
    private final boolean mIsLock;
    private final boolean mShowWidgetNoteWarning;
    private final boolean mNeedResult;
    private final Runnable mPostRunnable;
    private final AsyncTaskManager.TaskResult taskResult;

    public LockTask(Activity activity, boolean isLock, boolean showWidgetNoteWarning, boolean
            needResult, Runnable postRunnable) {
        super(ApplicationManager.getInstance().getAsyncTaskManager(), activity);
        mIsLock = isLock;
        weakReference = new WeakReference<>(activity);
        mShowWidgetNoteWarning = showWidgetNoteWarning;
        mNeedResult = needResult;
        mPostRunnable = postRunnable;
        taskResult = new AsyncTaskManager.TaskResult() {
            @Override
            public String getType() {
                return TAG;
            }
        };
    }

    @Override
    public void onPreExecute(Activity activity) {
        super.onPreExecute(activity);
        ApplicationManager.getInstance().getAsyncTaskManager().onStart(this);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        super.onActivityCreated(activity);
    }

    @Override
    public void onPostExecute(Activity activity, AsyncTaskManager.TaskResult taskResult) {
        super.onPostExecute(activity, taskResult);
        // UI work is skipped when the activity is gone or finishing, so neither the post runnable
        // nor a dialog or toast runs against a closing window.
        if (null != activity && !activity.isFinishing()) {
            if (null != mPostRunnable) {
                mPostRunnable.run();
            }
            // The widget warning replaces the failure toast. The toast shows only when no warning
            // was requested and the stored result is false or any call returned false.
            if (mShowWidgetNoteWarning) {
                DialogUtils.showWidgetNoteWarning(activity);
            } else {
                // Example: three notes where the second fails and the third finishes last with
                // success leave mLockTaskSuccess true but mLockFailed true, so the toast still
                // shows.
                if (!mLockTaskSuccess || mLockFailed.get()) {
                    ToastHandler.show(activity,
                            R.string.base_string_failed_to_load_image, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public AsyncTaskManager.TaskResult doInBackground(ArrayList<DocumentInfo>... params) {
        // Only the first argument list is read; executing with no arguments would throw at this
        // index.
        ArrayList<DocumentInfo> list = params[0];
        ExecutorService executorService = Executors.newFixedThreadPool(5,
                new SenlThreadFactory(TAG));
        ArrayList<Callable<Void>> callableList = new ArrayList<>();
        // Uuids are split by isSdoc because the two kinds notify different tag boards after the
        // batch: sdoc uuids go through OldHashtagResolver, the others through the document tag
        // repository.
        ArrayList<String> sdocUuids = new ArrayList<>();
        ArrayList<String> uuids = new ArrayList<>();
        for (DocumentInfo documentInfo : list) {
            if (documentInfo.isSdoc) {
                sdocUuids.add(documentInfo.uuid);
            } else {
                uuids.add(documentInfo.uuid);
            }

            callableList.add(mIsLock ? toCallableSetLockNotes(documentInfo) :
                    toCallableSetUnLockNotes(documentInfo));
        }
        try {
            // invokeAll blocks until every callable has completed, and each callable catches its
            // own exceptions, so one failing document does not stop the others.
            executorService.invokeAll(callableList);
            executorService.shutdown();
            executorService.awaitTermination(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            LoggerBase.e(TAG, "InterruptedException# " + e.getMessage());
            // On interruption pending work is cancelled and the interrupt flag is restored so
            // callers can still see it; the notifications below run anyway.
            executorService.shutdownNow();
            Thread.currentThread().interrupt();
        }
        // Notifications run after all lock changes have been attempted, whether or not any failed,
        // so listeners and sync are told of the change once per batch.
        DataUpdateManager.getInstance().onDataUpdated(2);

        NotesDataRepositoryFactory.newInstance(weakReference.get()).createDocumentTagRepository()
                .notifyTagBoardByUuid(uuids);

        OldHashtagResolver.notifyTagBoardByUuid(weakReference.get(), sdocUuids);
        RequestToSyncManager.requestSyncByModification();
        return taskResult;
    }

    private Callable<Void> toCallableSetLockNotes(DocumentInfo documentInfo) {
        return new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // A false return counts as failure, while an exception is only logged and
                    // leaves both flags as they were; if every call throws, mLockTaskSuccess keeps
                    // its initial false and the toast still appears.
                    boolean success = DocumentLockResolver.lock(weakReference.get(),
                            documentInfo.uuid, false);
                    mLockTaskSuccess = success;
                    if (!success) {
                        mLockFailed.set(true);
                    }
                    LoggerBase.i(TAG, "toCallableSetLockNotes# success - " +
                            "isSdoc : " + documentInfo.isSdoc);
                } catch (Exception e) {
                    ComposerLogger.logException(e, new StringBuilder("toCallableSetLockNotes# failed : "),
                            TAG, e);
                }
                return null;
            }
        };
    }

    private Callable<Void> toCallableSetUnLockNotes(DocumentInfo documentInfo) {
        return new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // Same outcome handling as the lock callable: false sets mLockFailed, and
                    // exceptions are only logged.
                    boolean success = DocumentLockResolver.unlock(weakReference.get(),
                            documentInfo.uuid);
                    mLockTaskSuccess = success;
                    if (!success) {
                        mLockFailed.set(true);
                    }
                    LoggerBase.i(TAG, "toCallableSetUnLockNotes# success - " +
                            "isSdoc : " + documentInfo.isSdoc);
                } catch (Exception e) {
                    ComposerLogger.logException(e, new StringBuilder("toCallableSetUnLockNotes# failed : "),
                            TAG, e);
                }
                return null;
            }
        };
    }

    /**
     * Pairs a note uuid with its isSdoc flag, which decides which tag board is notified after the
     * batch.
     */
    public static class DocumentInfo {
        final String uuid;
        final boolean isSdoc;

        public DocumentInfo(String uuid, boolean isSdoc) {
            this.uuid = uuid;
            this.isSdoc = isSdoc;
        }
    }
}

/*
 * Cleans up the document table when a launch-time check has flagged dirty rows. It removes rows
 * whose file is gone, then removes one row for each file path shared by several rows.
 * checkNeedToArrange sets the "arrange_db" flag in the "APP_LAUNCH" preferences, and execute does
 * nothing unless that flag is set. The work runs on one shared background thread. Completion is
 * delivered on the main thread, where the flag is cleared and the listener's onFinish is called.
 */
package com.samsung.android.support.senl.nt.app.updater.restore;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDebugDAO;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback.OnCompletionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DuplicatedDatabaseDetector {
    private static final String TAG = "DuplicatedDatabaseDetector";
    /**
     * One thread shared by every instance, so executions run one after another.
     */
    private static final Executor sExecutor = Executors.newFixedThreadPool(1, new SenlThreadFactory(TAG));
    public static final String NEED_TO_BE_ARRANGED = "arrange_db";

    private final NotesDebugDAO mNotesDebugDAO;
    private DuplicatedDatabaseDetector.OnArrangeListener mOnArrageListener;

    /**
     * Only ever sets the flag; a clean table leaves any earlier flag as it was.
     */
    public static void checkNeedToArrange() {
        LoggerBase.d(TAG, "checkNeedToArrange");
        NotesDatabase manager = NotesDatabaseManager.getInstance();
        final NotesDebugDAO notesDebugDAO = manager.notesDebugDAO();
        boolean isDirty = notesDebugDAO.existDirtyRows();
        if (!isDirty) {
            return;
        }

        LoggerBase.f(TAG, "checkNeedToArrange, need to arrange database");
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean(DuplicatedDatabaseDetector.NEED_TO_BE_ARRANGED, true);
    }

    public DuplicatedDatabaseDetector() {
        mNotesDebugDAO = NotesDatabaseManager.getInstance().notesDebugDAO();
    }

    /**
     * Collects uuids of rows whose file path no longer exists on disk. It passes them to
     * SplitTaskExecutor, whose callback deletes each list of uuids it receives.
     */
    private void deleteDatabaseNotExist() {
        List<DocumentData> totalDocument = mNotesDebugDAO.dumpDocumentsForUsed();
        ArrayList<String> removeDocument = new ArrayList<>();
        for (DocumentData doc : totalDocument) {
            if (!new File(doc.getFilePath()).exists()) {
                removeDocument.add(doc.getUuid());
            }
        }
        LoggerBase.f(TAG, "deleteDatabaseNotExist, count : " + removeDocument.size());

        if (!removeDocument.isEmpty()) {
            new SplitTaskExecutor<>((List<String> uuids) -> callDeleteDatabaseNotExist(uuids)).execute(removeDocument);
        }
    }

    /**
     * For each row, looks up all rows with the same file path; when there is more than one, it
     * queues the first returned row's uuid and path. A path shared by three rows is met three
     * times, and each time queues that same first row, so the returned count is queued entries (3
     * here), not distinct rows. All queued deletions run in one transaction.
     */
    private int deleteDuplicated() {
        LoggerBase.f(TAG, "deleteDuplicated, start");
        List<DocumentData> totalDocument = mNotesDebugDAO.dumpDocumentsForUsed();
        ArrayList<Pair<String, String>> removeDocument = new ArrayList<>();

        for (DocumentData doc : totalDocument) {
            List<DocumentData> recentlyDocumentData = mNotesDebugDAO.findRecentlyUsed(doc.getFilePath());
            if (existDuplicatedPath(recentlyDocumentData.size())) {
                LoggerBase.i(TAG, "deleteDuplicated$findRecentlyUsed, path : "
                        + LoggerBase.getEncode(doc.getFilePath()) + ", count : " + recentlyDocumentData.size());
                removeDocument.add(new Pair<>(recentlyDocumentData.get(0).getUuid(),
                        recentlyDocumentData.get(0).getFilePath()));
            }
        }

        LoggerBase.f(TAG, "deleteDuplicated, count : " + removeDocument.size());
        NotesDatabaseManager.getInstance()
                .runInTransaction(() -> callDeleteDuplicated(removeDocument));
        return removeDocument.size();
    }

    private boolean existDuplicatedPath(int countByFilePath) {
        return countByFilePath > 1;
    }

    /**
     * Callback for SplitTaskExecutor; the list it returns is always empty.
     */
    private List<String> callDeleteDatabaseNotExist(List<String> localFiles) {
        mNotesDebugDAO.deleteDocuments(localFiles);
        return new ArrayList<>();
    }

    private void callDeleteDuplicated(List<Pair<String, String>> removeDocument) {
        for (Pair<String, String> docInfo : removeDocument) {
            mNotesDebugDAO.deleteDocuments(docInfo.first, docInfo.second);
        }
    }

    /**
     * The result is only the duplicate count; deletions for missing files are logged but not
     * counted.
     */
    private Integer callExecute() {
        deleteDatabaseNotExist();
        return deleteDuplicated();
    }

    /**
     * Returns true once the work is scheduled, not when it ends, and onStart runs on the calling
     * thread. The flag is cleared only in onComplete, so a run that never completes leaves it set
     * for the next call.
     */
    public boolean execute() {
        if (!SharedPreferencesCompat.getInstance("APP_LAUNCH").getBoolean(NEED_TO_BE_ARRANGED, false)) {
            return false;
        }

        if (mOnArrageListener != null) {
            mOnArrageListener.onStart();
        }

        DataRepositoryScheduler.callable(this::callExecute)
                .observeOn(NotesDataTaskExecutor.getMainThreadExecutor())
                .observe(new OnCompletionListener<Integer>() {
                    @Override
                    public void onComplete(@Nullable Integer result) {
                        LoggerBase.f(TAG, "execute, result : " + result);
                        SharedPreferencesCompat.getInstance("APP_LAUNCH")
                                .putBoolean(NEED_TO_BE_ARRANGED, false);

                        if (mOnArrageListener != null) {
                            mOnArrageListener.onFinish();
                        }
                    }
                })
                .executeOn(sExecutor)
                .execute();
        return true;
    }

    public interface OnArrangeListener {
        void onStart();
        void onFinish();
    }

    /**
     * Returns this so the call can be chained with execute.
     */
    public DuplicatedDatabaseDetector setOnArrangeListener(DuplicatedDatabaseDetector.OnArrangeListener onArrageListener) {
        mOnArrageListener = onArrageListener;
        return this;
    }
}

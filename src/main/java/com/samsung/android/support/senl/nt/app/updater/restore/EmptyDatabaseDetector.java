/*
 * Reimports note files that exist on disk but have no row in the document table.
 * checkNeedToRestore compares the table's count of undeleted notes with the file count, and sets
 * the "restore_db" flag in the "APP_LAUNCH" preferences when files outnumber rows by more than a
 * threshold. execute takes the unmatched paths, or a given set, creates the restore folders and
 * starts an ImportDocumentManager on a three-thread pool. mPendingPath tracks paths whose import
 * has not started, so cancel can hand them back.
 */
package com.samsung.android.support.senl.nt.app.updater.restore;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtensionUtils;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import importer.ImportDocumentManager;

public class EmptyDatabaseDetector {
    private static final String TAG = "EmptyDatabaseDetector";
    /**
     * Files must exceed undeleted rows by more than this before a restore is flagged.
     */
    private static final int RESTORE_DOCUMENT_THRESHOLD = 10;
    public static final String NEED_TO_BE_RESTORED = "restore_db";
    public static final String PREF_KEY_PENDING_PATH_SET = "pending_path_set";
    private final Context mContext;
    private OnRestoreListener mOnRestoreListener;
    private final NotesDocumentRepository mNotesDocumentRepository;
    private ImportDocumentManager mImportDocumentManager;
    private static final int MAX_THREAD_POOL_COUNT = 3;

    /**
     * Paths handed to execute whose import has not begun. execute refills it, the import
     * listener's onStart trims it, and cancel returns it as it stands.
     */
    private final Set<String> mPendingPath = new ConcurrentSkipListSet<>();

    /**
     * Notifies onStart, then builds the manager with a new pool. The listener, the
     * mImportDocumentManager field that onFinish uses and the executor are all set before
     * queryCategories(true) is called.
     */
    private void internalExecute(List<ImportDocument> importDocuments) {
        if (getOnRestoreListener() != null) {
            getOnRestoreListener().onStart();
        }

        ExecutorService executorService = Executors.newFixedThreadPool(MAX_THREAD_POOL_COUNT,
                new SenlThreadFactory("EmptyDatabaseDetector"));
        ImportDocumentManager importDocumentManager =
                new ImportDocumentManager(getContext(), "EmptyDatabaseDetector", importDocuments);
        importDocumentManager.taskListener = new ImportDocumentManagerContract.ImportTaskListener() {
            @Override
            public void onStart(final String from, final String path) {
                mPendingPath.remove(path);
            }

            @Override
            public void onFinish(final int success, final int failed,
                                 @NonNull final Map<String, Integer> failedItems, final int total) {
                if (getOnRestoreListener() != null) {
                    getOnRestoreListener().onFinish();
                }
                // Shuts down the pool once the import manager reports that all imports are
                // finished.
                mImportDocumentManager.terminateExecutor();
            }
        };
        mImportDocumentManager = importDocumentManager;
        importDocumentManager.executorService = executorService;
        importDocumentManager.queryCategories(true);
    }

    public boolean execute() {
        return execute(getRestorePath());
    }

    public boolean execute(final Set<String> paths) {
        if (paths.isEmpty()) {
            return false;
        }

        // The pending set is replaced, not merged, so each call drops paths left from an earlier
        // run.
        mPendingPath.clear();
        mPendingPath.addAll(paths);

        ArrayList<ImportDocument> importDocuments = new ArrayList<>();
        for (String path : paths) {
            String parentFolder = DocumentExtensionUtils.isSdoc(path)
                    ? "old_restored" : "restored:///";
            importDocuments.add(new ImportDocument(path, parentFolder));
        }

        // On failure nothing is imported, but mPendingPath still holds every path.
        try {
            makeRestoreFolder();
        } catch (InvalidParentFolderException e) {
            LoggerBase.e(TAG, "fail to make restored folders, e : " + e.getMessage());
            return false;
        }
        internalExecute(importDocuments);
        return true;
    }

    public EmptyDatabaseDetector(@NonNull Context context) {
        // Only the application context is kept; the repository receives the context as passed in.
        mContext = context.getApplicationContext();
        mNotesDocumentRepository = new NotesDocumentRepository(context);
    }

    /**
     * Example: 5 undeleted rows and 16 files give 15 < 16, so the flag is set; 15 files would not
     * set it. This method never clears the flag.
     */
    public static void checkNeedToRestore(Context context) {
        int noteCountInDatabase = getNoteCountInDatabase(context);
        int noteFileCount = getNoteFileCount(context);
        if (noteCountInDatabase + RESTORE_DOCUMENT_THRESHOLD < noteFileCount) {
            SharedPreferencesCompat.getInstance("APP_LAUNCH").putBoolean(NEED_TO_BE_RESTORED, true);
        }
    }

    /**
     * Returns the note files on disk minus every path the cursor lists. It is empty when the
     * folder has no such files or cannot be listed. A path is removed only if it equals
     * file.getPath() exactly, and each cursor row removes one occurrence.
     */
    private List<String> findRestorePath(Cursor cursor) {
        File[] spenDocument = getSpenDocument(getContext());
        if (spenDocument != null && spenDocument.length > 0) {
            ArrayList<String> localFiles = new ArrayList<>();
            for (final File file : spenDocument) {
                localFiles.add(file.getPath());
            }

            if (cursor.getCount() <= 0) {
                return localFiles;
            }

            cursor.moveToFirst();
            do {
                localFiles.remove(cursor.getString(cursor.getColumnIndex("filePath")));
            } while (cursor.moveToNext());
            return localFiles;
        }

        return new ArrayList<>();
    }

    private static int getNoteCountInDatabase(Context context) {
        int noteCount = 0;
        // Counts rows not marked deleted; returns 0 when the cursor is null or empty.
        try (Cursor cursor = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository()
                .query("SELECT COUNT(UUID) FROM sdoc WHERE isDeleted != 1", null)) {
            if (cursor != null && cursor.moveToFirst()) {
                noteCount = cursor.getInt(0);
                LoggerBase.f(TAG, "getNoteCountInDatabase: " + noteCount);
            }
        }
        return noteCount;
    }

    private static int getNoteFileCount(final Context context) {
        File[] spenDocument = getSpenDocument(context);
        return spenDocument != null ? spenDocument.length : 0;
    }

    /**
     * listFiles returns null when the directory is missing or cannot be read, which both callers
     * treat as no files. Only names ending in ".sdoc" or ".sdocx" are kept.
     */
    private static File[] getSpenDocument(final Context context) {
        return new File(WDocUtils.getNoteFilePath(context)).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(final File dir, final String filename) {
                return filename.endsWith(".sdoc")
                        || filename.endsWith(".sdocx");
            }
        });
    }

    private void makeRestoreFolder() throws InvalidParentFolderException {
        new RestoreFolderCreator(mContext).createFolders();
    }

    /**
     * Stops the import pool if one was started. It returns the pending set object itself, holding
     * the paths whose import never began.
     */
    public Set<String> cancel() {
        if (mImportDocumentManager != null) {
            LoggerBase.i(TAG, "cancel, remains : " + mImportDocumentManager.terminateExecutor());
        }
        return mPendingPath;
    }

    public Context getContext() {
        return mContext;
    }

    public OnRestoreListener getOnRestoreListener() {
        return mOnRestoreListener;
    }

    /**
     * Unlike the count check, this query also includes rows marked deleted, so a file that has any
     * row is not reimported.
     */
    public Set<String> getRestorePath() {
        Set<String> restorePaths = new ConcurrentSkipListSet<>();
        try (Cursor cursor = mNotesDocumentRepository.query(
                "SELECT filePath FROM sdoc WHERE filePath LIKE '%.sdoc' OR filePath LIKE '%.sdocx'", null)) {
            LoggerBase.i(TAG, "getRestorePath, count : " + cursor.getCount());
            restorePaths.addAll(findRestorePath(cursor));
        }

        LoggerBase.i(TAG, "getRestorePath, restore count : " + restorePaths.size());
        return restorePaths;
    }

    /**
     * Returns this so the call can be chained before execute.
     */
    public EmptyDatabaseDetector setOnRestoreListener(OnRestoreListener onRestoreListener) {
        mOnRestoreListener = onRestoreListener;
        return this;
    }

    public interface OnRestoreListener {
        void onStart();

        void onFinish();
    }
}

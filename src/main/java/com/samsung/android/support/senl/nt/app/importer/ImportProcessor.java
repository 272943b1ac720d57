/*
 * Holds a single import session in static fields. initialize builds an ImportDocumentManager for
 * the given documents, marks the IMPORT_BY_SETTING task as running and attaches an
 * ImportTaskCallback, and execute then starts the work through queryCategories. The callback
 * forwards each event to an external listener that may be registered later. On onFinish it clears
 * the running flag and drops the session without terminating the executor, while cancel, or a new
 * initialize, drops the session and terminates the executor.
 */
package com.samsung.android.support.senl.nt.app.importer;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract.ImportTaskListener;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;

import java.util.List;
import java.util.Map;

import importer.ImportDocumentManager;

public class ImportProcessor {
    private static final String TAG = "ImportProcessor";
    private static ImportDocumentManager sDocumentManager;
    private static ImportTaskCallback sCallback;
    /**
     * A null value means no session, and getImportDocumentsSize reports it as 0.
     */
    private static Integer sImportDocumentsSize;


    public static synchronized void execute() {
        // Does nothing before initialize has received a non-empty list, or after the session has
        // been released.
        if (sDocumentManager != null && getImportDocumentsSize() > 0) {
            sDocumentManager.queryCategories(false);
            LoggerBase.i(TAG, "construct : " + sDocumentManager.hashCode());
        }
    }

    public static synchronized void initialize(@NonNull List<ImportDocument> doc) {
        // Any earlier session is dropped, and its executor terminated, before the new one is set
        // up.
        release(true);

        sImportDocumentsSize = doc.size();
        // An empty list leaves no manager or callback, so execute and registerListener both do
        // nothing.
        if (getImportDocumentsSize() <= 0) {
            return;
        }

        // The callback starts with no external listener; registerListener attaches one afterwards.
        sCallback = new ImportTaskCallback(null, ImportProcessor::onInitializeComplete);
        TaskState.getInstance().setIsRunning("IMPORT_BY_SETTING", true);

        ImportDocumentManager documentManager = new ImportDocumentManager(BaseUtils.getApplicationContext(), TAG, doc);
        documentManager.taskListener = sCallback;
        documentManager.imported = true;

        sDocumentManager = documentManager;
    }

    /**
     * Runs the same completion as the callback's onFinish: it clears the running flag and releases
     * without terminating the executor.
     */
    public static void finishInitialize() {
        onInitializeComplete();
    }

    public static synchronized void cancel() {
        release(true);
    }


    public static synchronized int getImportDocumentsSize() {
        return sImportDocumentsSize == null ? 0 : sImportDocumentsSize;
    }

    private static void onInitializeComplete() {
        TaskState.getInstance().setIsRunning("IMPORT_BY_SETTING", false);
        // Passing false skips terminateExecutor, unlike the cancel and re-initialize paths.
        release(false);
    }

    public static synchronized boolean registerListener(ImportTaskListener externalTaskListener) {
        // Returns false when no session is live, so the caller knows its listener will receive no
        // events.
        if (sCallback == null || getImportDocumentsSize() <= 0) {
            return false;
        }

        sCallback.setExternalListener(externalTaskListener);
        return true;
    }


    private static synchronized void release(boolean isNeedTerminate) {
        if (sDocumentManager != null) {
            LoggerBase.i(TAG, "release, manager : " + sDocumentManager.hashCode()
                    + ", terminate : " + isNeedTerminate);

            if (isNeedTerminate) {
                sDocumentManager.terminateExecutor();
            }
            sDocumentManager = null;
        }
        if (sCallback != null) {
            sCallback = null;
        }
        if (sImportDocumentsSize != null) {
            sImportDocumentsSize = null;
        }
    }

    public static class ImportTaskCallback implements ImportTaskListener {
        private final Runnable mOnFinishRunnable;
        private ImportTaskListener mExternalListener;

        public ImportTaskCallback(ImportTaskListener externalTaskListener, @NonNull Runnable runnable) {
            mOnFinishRunnable = runnable;
            setExternalListener(externalTaskListener);
        }

        public void setExternalListener(@Nullable ImportTaskListener externalTaskListener) {
            mExternalListener = externalTaskListener;
        }

        @Override
        public void onStart(String packageName, String title) {
            if (mExternalListener != null) {
                mExternalListener.onStart(packageName, title);
            }
        }

        @Override
        public void onProgress(int currentPage, int totalPage) {
            if (mExternalListener != null) {
                mExternalListener.onProgress(currentPage, totalPage);
            }
        }

        @Override
        public void onEnd(String packageName, String title, String path, Pair<String, String> result) {
            if (mExternalListener != null) {
                mExternalListener.onEnd(packageName, title, path, result);
            }
        }

        @Override
        public void onError(String packageName, String title, int errorCode, String errorName) {
            if (mExternalListener != null) {
                mExternalListener.onError(packageName, title, errorCode, errorName);
            }
        }

        @Override
        public boolean onUnsupportedVersionError(String packageName, String unReadableVersion) {
            // With no external listener this returns true; otherwise the listener's own answer is
            // passed back.
            return mExternalListener == null || mExternalListener.onUnsupportedVersionError(packageName, unReadableVersion);
        }

        @Override
        public void onFinish(int allCount, int failCount, @NonNull Map<String, Integer> typeMap, int mofFailCount) {
            if (mExternalListener != null) {
                mExternalListener.onFinish(allCount, failCount, typeMap, mofFailCount);
            }
            // The external listener gets onFinish before the session is released through the
            // finish runnable.
            mOnFinishRunnable.run();
        }
    }
}

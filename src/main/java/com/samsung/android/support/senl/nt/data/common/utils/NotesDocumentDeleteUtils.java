/*
 * Deletes a note document's files from disk: the closed Spen cache for its path, the page cache
 * folder named by its UUID, each file in the note directory whose name starts with the document's
 * file name, and the private files keyed by its document, content and stroke UUIDs. The
 * single-document overload does these steps while holding the lock object that DocFileThreadSafe
 * hands out for the file path. Afterwards it drops that lock object and, on success, notifies
 * DataUpdateManager. The list overload spreads documents over a parallel stream on API 24 and up,
 * and over a lazily built pool of five threads below that.
 */
package com.samsung.android.support.senl.nt.data.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.FileExtensions;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.PageCacheUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotesDocumentDeleteUtils {
    public static final String TAG = DataLogger.createTag("NotesDocumentDeleteUtils");

    /**
     * Built on first use by execute and replaceable through setExecutor; both are synchronized on
     * the class, so they never race on this field.
     */
    private static Executor sDeleteExecutor;

    public static void deleteDocumentFile(Context context, DocumentData documentData) {
        if (documentData == null) {
            return;
        }

        deleteDocumentFile(context, documentData.getUuid(), documentData.getFilePath(),
                documentData.getContentUuid(), documentData.getStrokeUuid());
    }

    /**
     * On API 24 and up the parallel stream's forEach blocks until every document is handled. Below
     * that, the deletions are only queued, so this returns before they finish. Null entries are
     * skipped by the single-document overload, while a null list throws.
     */
    public static void deleteDocumentFile(Context context, List<DocumentData> documentDataList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            documentDataList.parallelStream().forEach(d -> {
                NotesDocumentDeleteUtils.deleteDocumentFile(context, d);
            });
        } else {
            // Without parallel streams, each deletion is queued on the delete executor.
            int count = documentDataList.size();
            for (int i = 0; i < count; i++) {
                DocumentData data = documentDataList.get(i);
                execute(() -> {
                    NotesDocumentDeleteUtils.deleteDocumentFile(context, data);
                });
            }
        }
    }

    /**
     * Returns false without touching disk when context or path is null or empty. It also returns
     * false when a step throws IOException, RuntimeException or OutOfMemoryError; steps already
     * done stay done and no deletion event is sent.
     */
    public static boolean deleteDocumentFile(Context context, String documentUuid, String filePath, String contentUuid, String strokeUuid) {
        LoggerBase.d(TAG, "deleteDocumentByPath, filePath: " + DataLogger.getEncode(filePath)
                + ", callee: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        if (context == null || filePath == null || filePath.isEmpty()) {
            return false;
        }

        try {
            // Serialises this deletion with other work that locks the same path; the finally below
            // removes the lock object even on the early return from the catch.
            synchronized (DocFileThreadSafe.getSynchronizedObjectByFilePath(filePath)) {
                try {
                    LoggerBase.i(TAG, "deleteDocumentByPath, start");
                    SpenSdkInitializer.initialize(context);
                    SpenWNoteFile.removeClosedCache(context, filePath);
                    FileUtils.deleteFile(new File(PageCacheUtils.getRootCacheDirectory(context), documentUuid));
                    deleteOriginalSpenDocument(context, filePath);

                    List<String> list = Arrays.asList(documentUuid, contentUuid, strokeUuid);
                    FileExtensions.deletePrivateFiles(context, list);
                    LoggerBase.i(TAG, "deleteDocumentByPath, end");
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    LoggerBase.e(TAG, "deleteDocumentFile, e : " + e.getMessage());
                    return false;
                }
            }
        } finally {
            DocFileThreadSafe.removeSynchronizedObject(filePath);
        }
        // Reached only when every step succeeded, and only after the lock has been released.
        DataUpdateManager.getInstance().onDocumentFileDeleted(documentUuid);
        return true;
    }

    /**
     * Deletes each entry of the note directory whose name starts with the name
     * FileUtils.extractFile takes from filePath; being a prefix match, it also catches longer
     * names that begin with it. Returns quietly when either name is empty or the directory can't
     * be listed.
     */
    private static void deleteOriginalSpenDocument(@NonNull Context context, @NonNull String filePath) throws IOException {
        LoggerBase.d(TAG, "deleteDocumentByPath, filePath: " + DataLogger.getEncode(filePath));

        String notePath = WDocUtils.getNoteFilePath(context);
        if (TextUtils.isEmpty(notePath)) {
            return;
        }

        String sdocxFileName = FileUtils.extractFile(filePath);
        if (TextUtils.isEmpty(sdocxFileName)) {
            return;
        }

        File note = new File(notePath);
        File[] files = note.listFiles((dir, name) -> name.startsWith(sdocxFileName));
        if (files == null) {
            return;
        }
        for (File f : files) {
            FileUtils.deleteFile(f);
        }
    }

    /**
     * Lazily builds a fixed pool of five threads from SenlThreadFactory; tasks beyond five wait in
     * the pool's queue.
     */
    public static synchronized void execute(@NonNull Runnable runnable) {
        if (sDeleteExecutor == null) {
            sDeleteExecutor = Executors.newFixedThreadPool(5, new SenlThreadFactory(TAG));
        }

        sDeleteExecutor.execute(runnable);
    }

    @VisibleForTesting
    public static synchronized void setExecutor(ExecutorService executor) {
        sDeleteExecutor = executor;
    }
}

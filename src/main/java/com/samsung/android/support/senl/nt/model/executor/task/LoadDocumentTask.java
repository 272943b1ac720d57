/*
 * Opens the document behind mTarget, reusing a memory cache when allowed. run checks the
 * callback's memory cache under CACHE_MEMORY and, on a hit, only attaches the cached document.
 * Otherwise runTask works out whether the target counts as new and whether unsaved cache data
 * should be restored, then creates or reuses the document. For the composer service it removes
 * page rows the document rejects, then checks the lock guid and attaches the document. The target
 * must be set through target() before run, because both paths dereference mTarget.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.SDocLocker;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentPageRepository;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.SpenSDocDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.repository.cache.DocumentCacheRepository;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

import java.io.File;
import java.util.List;

/**
 * The task to create or open the document and return it.
 */
public class LoadDocumentTask extends DocumentTask {
    private static final String TAG = ModelLogger.createTag("LoadDocumentTask");

    /**
     * run asks getCache for a memory copy before opening from disk, and onLoaded receives a new
     * cache entry after a mode-0 open.
     */
    public interface LoadTaskCallback extends TaskCallback {
        @WorkerThread
        void onLoaded(@NonNull String uuid, @NonNull SpenSDocDataSource cache);

        @WorkerThread
        SpenSDocDataSource getCache(@NonNull String uuid);
    }

    public static String getLogTag() {
        return TAG;
    }

    private SDocLocker mLocker;
    /**
     * Passed through to createSpenDocument; only mode 0 registers the opened document through the
     * task callback.
     */
    private int mMode;
    private ISpenDocument mSpenDocument;

    private LoadTaskCallback mLoadTaskCallback;

    // Constructor --------------------
    public LoadDocumentTask(@NonNull Context context) {
        super(context);
    }

    public LoadDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    /**
     * Skips silently when the data source or its document is null or no task callback is set;
     * otherwise it creates a cache entry for the uuid and load path, subscribes the user and hands
     * the entry to onLoaded.
     */
    @WorkerThread
    private void notifyOnLoadedCallback(@NonNull String uuid, @NonNull DocumentSubscriptionId user, @NonNull String loadPath, @Nullable DocumentDataSource<?, ?> document) {
        LoggerBase.d(TAG, "notifyOnLoadedCallback, uuid : " + uuid + ", path : " + DataLogger.getEncode(loadPath) + ", document " +
                " : " + document);
        if (document != null && document.getDoc() != null) {
            if (mLoadTaskCallback != null) {
                SpenSDocDataSource cache = DocumentCacheRepository.create(uuid, loadPath, document);
                mLoadTaskCallback.onLoaded(uuid, DocumentCacheRepository.subscribe(cache, user));
            }
        }
    }

    /**
     * Removes the pages that the document reports as invalid from the database.
     *
     * @param target the opened {@link ISpenDocument}.
     */
    private void checkDatabase(@NonNull ISpenDocument target) {
        // Compares user strings, so any task whose user differs from the composer service id
        // leaves the database untouched.
        if (!DocumentSubscriptionId.COMPOSER_SERVICE_ID.getUser().equals(getUser().getUser())) {
            // Only applies to the composer service.
            return;
        }

        NotesDataRepositoryFactory notesDataRepositoryFactory = NotesDataRepositoryFactory.newInstance(mContext);
        NotesDocumentPageRepository notesDocumentPageRepository = notesDataRepositoryFactory.createNotesDocumentPageRepository();
        List<String> dbPageIds = notesDocumentPageRepository.getPageIDs(getUuid());
        if (dbPageIds.isEmpty()) {
            return;
        }
        // get invalid page ids from document.
        List<String> validPageIds = target.getInvalidPageIds(dbPageIds);
        if (validPageIds.isEmpty()) {
            return;
        }
        // remove invalid pages from db.
        notesDocumentPageRepository.removeInvalidPages(getUuid(), validPageIds);
    }

    private int getMode() {
        return mMode;
    }

    public LoadDocumentTask locker(@Nullable SDocLocker locker) {
        mLocker = locker;
        return this;
    }

    public LoadDocumentTask mode(int mode) {
        mMode = mode;
        return this;
    }

    public LoadDocumentTask spenSDoc(@Nullable ISpenDocument spenDocument) {
        mSpenDocument = spenDocument;
        return this;
    }

    public LoadDocumentTask taskListener(LoadTaskCallback callback) {
        mLoadTaskCallback = callback;
        return this;
    }

    @Override
    public Type getType() {
        return Type.LOAD;
    }

    /**
     * Only attaches the cached SpenSDoc to mTarget; unlike runTask, it leaves the target's
     * new-document flags unchanged.
     */
    private void runCacheTask(@NonNull SpenSDocDataSource cache) {
        try {
            DocumentDataSource target = mTarget;
            LoggerBase.d(TAG, "runCacheTask, cache : " + cache + ", target : " + target);

            target.setDoc(cache.getSpenSDoc());
            success(TAG, target, getUuid());
        } catch (Exception e) {
            LoggerBase.e(TAG, "runCacheTask failed, e : " + e.getMessage());
            fail(TAG, e, mTarget.getUuid());
        }
    }

    private void runTask() {
        DocumentDataSource target = mTarget;
        try {
            LoggerBase.e(TAG, "run, create doc instance. mode : " + getMode());
            // The load file's existence drives the new-document flag: for a target not already
            // marked new, a missing file gives docExist false and isNewDoc true, set on both the
            // target and its repository.
            boolean docExist = new File(target.getLoadPath()).exists();
            if (!target.isNew()) {
                boolean isNewDoc = !docExist;
                target.setNewDocument(isNewDoc);
                target.getDocumentRepository().setNewDocument(isNewDoc);
            }
            String log = "run, docExist : " + docExist;
            LoggerBase.d(TAG, log);
            String cachePath = (target.getWritingMode() == 100) ?
                    DocumentCacheUtils.getPDFWriterCachePath(mContext, getUuid()) :
                    DocumentCacheUtils.getCachePath(mContext, getUuid());
            // The cache file's existence alone decides whether createSpenDocument restores unsaved
            // data; the path again depends on whether the writing mode is exactly 100.
            boolean restoreUnsavedData = new File(cachePath).exists();
            LoggerBase.f(TAG, "Try to open doc, mode : " + getMode() + ", restoreUnsavedData : " + restoreUnsavedData + ", cachePath : " + DataLogger.getEncode(cachePath));
            SDocLocker locker = (mLocker == null) ? new SDocLocker(mContext) : mLocker;
            ISpenDocument spenDocument = mSpenDocument;
            if (spenDocument == null) {
                boolean coEditMemory = UUIDUtils.isCoeditUuid(getUuid());
                spenDocument = target.getDocumentRepository().createSpenDocument(mContext, locker.getUserCode(), getMode(), restoreUnsavedData, coEditMemory);
                // Page pruning runs only for a document created here, not for one injected through
                // spenSDoc.
                checkDatabase(spenDocument);
            }

            // A mismatch throws into the catch before setDoc, so a locked document is never
            // attached for a non-matching account.
            verifyLockAccountGuid(spenDocument, target.getDocumentRepository().getLockAccountGuid());

            target.setDoc(spenDocument);
            // In any other mode the document opens without being registered through the task
            // callback.
            if (getMode() == 0) {
                notifyOnLoadedCallback(getUuid(), getUser(), target.getLoadPath(), target);
            }
            String log2 = "run, done.";
            LoggerBase.d(TAG, log2);
            LoggerBase.f(TAG, "try to open sdoc - success, uuid: " + getUuid());
            success(TAG, target, getUuid());
        } catch (Exception e) {
            LoggerBase.f(TAG, "try to open sdoc - fail, uuid: " + getUuid() + ", e: " + e.getMessage());
            fail(TAG, e, target.getUuid());
        }
    }

    // Overrides --------------------
    @Override
    public void run() {
        // On a cache hit run returns without logging the end marker; a disk open always goes
        // through runTask.
        LoggerBase.d(TAG, "running... target : " + mTarget + ", cacheStrategy : " + mCacheStrategy);
        DataLogger.p(TAG, "open document task - start");
        // CACHE_NONE or a missing task callback forces a disk open even if a memory copy exists.
        if (getCacheStrategy().equals(CacheStrategy.CACHE_MEMORY) && mLoadTaskCallback != null) {
            SpenSDocDataSource spenSDocDataSource = mLoadTaskCallback.getCache(getUuid());
            if (spenSDocDataSource != null) {
                runCacheTask(DocumentCacheRepository.subscribe(spenSDocDataSource, getUser()));
                return;
            }
        }

        runTask();
        DataLogger.p(TAG, "open document task - end");
    }

    // Builder --------------------
    public static class Builder {
        /**
         * Builds a task from only the context and handler; the returned task has no target until
         * target() is called.
         */
        @NonNull
        public static LoadDocumentTask build(@NonNull Context context,
                                             @NonNull DocumentDataSource documentDataSource,
                                             @Nullable Handler handler) {
            LoggerBase.d(getLogTag(), "build, documentDataSource : " + documentDataSource);
            return new LoadDocumentTask(context, handler);
        }
    }
}

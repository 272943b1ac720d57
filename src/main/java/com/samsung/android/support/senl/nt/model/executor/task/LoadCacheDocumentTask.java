/*
 * Reopens a note from its cache, preferring a live in-memory copy over a restore from disk. run
 * first asks the task callback for a memory cache keyed by uuid. On a hit it builds a target
 * around that cache and copies state across in runCacheTask. Otherwise it restores a NotesDocument
 * from the cache file and opens it in runTask, which checks the lock account guid, restores the
 * voice recording path, registers the result through the callback and reports success. run
 * dereferences the document repository, so documentRepository must be set first.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.SDocLocker;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.SpenSDocDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.executor.injector.NotesDocumentInjector;
import com.samsung.android.support.senl.nt.model.repository.cache.DocumentCacheRepository;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;
import com.samsung.android.support.senl.nt.model.utils.VoiceDataUtil;

/**
 * The task to load cached document
 */
public class LoadCacheDocumentTask extends DocumentTask {
    private static final String TAG = ModelLogger.createTag("LoadCacheDocumentTask");

    /**
     * Supplies the memory cache that run checks first, and receives the freshly opened document
     * once runTask has attached it.
     */
    public interface LoadCacheTaskCallback extends TaskCallback {
        @WorkerThread
        void onLoaded(@NonNull String uuid, @NonNull SpenSDocDataSource document);

        @WorkerThread
        SpenSDocDataSource getCache(@NonNull String uuid);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Optional pre-opened document; when it is set, runTask uses it instead of creating one.
     */
    private ISpenDocument mSpenDocument;
    /**
     * Optional; when it is null, runTask creates a new SDocLocker from the context.
     */
    private SDocLocker mLocker;

    private DocumentRepository<?, ?> mDocumentRepository;

    private String mCaller;

    private LoadCacheTaskCallback mLoadCacheTaskCallback;

    // Constructor --------------------
    public LoadCacheDocumentTask(@NonNull Context context) {
        super(context);
    }

    public LoadCacheDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    /**
     * Does nothing unless the data source and its document are both non-null and a task callback
     * is set; otherwise it wraps the document in a new cache entry for the uuid and load path,
     * subscribes the user and passes the subscribed cache to onLoaded.
     */
    @WorkerThread
    private void notifyOnLoadedCallback(@NonNull String uuid, @NonNull DocumentSubscriptionId user, @NonNull String loadPath, @Nullable DocumentDataSource<?, ?> document) {
        LoggerBase.d(TAG, "notifyOnLoadedCallback, uuid : " + uuid + ", path : " + DataLogger.getEncode(loadPath) + ", document : " + document);
        if (document != null && document.getDoc() != null) {
            if (mLoadCacheTaskCallback != null) {
                SpenSDocDataSource cache = DocumentCacheRepository.create(uuid, loadPath, document);
                mLoadCacheTaskCallback.onLoaded(uuid, DocumentCacheRepository.subscribe(cache, user));
            }
        }
    }

    // Getter & Setter --------------------
    public LoadCacheDocumentTask locker(@Nullable SDocLocker locker) {
        LoggerBase.i(TAG, "locker : " + locker);
        mLocker = locker;
        return this;
    }

    public LoadCacheDocumentTask spenSDoc(@Nullable ISpenDocument spenDocument) {
        mSpenDocument = spenDocument;
        return this;
    }

    public LoadCacheDocumentTask documentRepository(DocumentRepository<?, ?> onlineRepository) {
        mDocumentRepository = onlineRepository;
        return this;
    }

    public DocumentRepository<?, ?> getDocumentRepository() {
        return mDocumentRepository;
    }

    public LoadCacheDocumentTask taskListener(LoadCacheTaskCallback loadCacheTaskCallback) {
        mLoadCacheTaskCallback = loadCacheTaskCallback;
        return this;
    }

    public LoadCacheDocumentTask caller(@NonNull String caller) {
        ComposerLogger.log("caller : ", caller, TAG);
        mCaller = caller;
        return this;
    }

    public LoadCacheDocumentTask lockConfirm(@Nullable String lockConfirm) {
        ComposerLogger.log("lockConfirm : ", lockConfirm, TAG);
        return this;
    }

    @Override
    public Type getType() {
        return Type.LOAD_CACHE;
    }

    /**
     * Copies the cached document's new-document flag and save strategy onto the provided target's
     * repository before attaching the cached SpenSDoc. Any exception in this chain is reported
     * through fail instead of propagating.
     */
    private void runCacheTask(@NonNull DocumentDataSource target, @NonNull SpenSDocDataSource cache) {
        try {
            LoggerBase.d(TAG, "runCacheTask, cache : " + cache + ", target : " + target);
            target.getDocumentRepository().setNewDocument(cache.getDocument().getDocumentRepository().isNewDocument());
            target.getDocumentRepository().setSaveStrategy(cache.getDocument().getDocumentRepository().getSaveStrategy());
            target.setDoc(cache.getSpenSDoc());
            success(TAG, target, getUuid());
        } catch (Exception e) {
            LoggerBase.e(TAG, "runCacheTask failed, e : " + e.getMessage());
            fail(TAG, e, getUuid());
        }
    }

    /**
     * Execute the runTask on BG thread to open the saved document.
     *
     * @param target target {@link DocumentDataSource}.
     */
    private void runTask(@NonNull DocumentDataSource target) {
        // The locker supplies the user code for document creation; here the mode argument is 0 and
        // unsaved-data restore is always requested.
        try {
            LoggerBase.d(TAG, "runTask, create doc instance.");
            SDocLocker locker = (mLocker == null) ? new SDocLocker(mContext) : mLocker;
            ISpenDocument spenDocument = mSpenDocument;
            // Stays false when a document was injected, so the SpenWNote voice path restore then
            // receives false.
            boolean coEditMemory = false;
            if (spenDocument == null) {
                coEditMemory = UUIDUtils.isCoeditUuid(getUuid());
                spenDocument = target.getDocumentRepository().createSpenDocument(mContext, locker.getUserCode(), 0, true, coEditMemory);
            }
            if (target instanceof NotesDocument) {
                ((NotesDocument) target).setLoadTime(System.currentTimeMillis(), "LoadCacheDocumentTask");
            }
            // Verification comes before setDoc, so a lock-guid mismatch throws into the catch and
            // the target is never given the document.
            verifyLockAccountGuid(spenDocument, target.getDocumentRepository().getLockAccountGuid());
            target.setDoc(spenDocument);
            // Restore the cached voice recording path.
            if (spenDocument instanceof SpenSDoc) {
                // Only SpenSDoc and SpenWNote instances get their voice recording path restored;
                // other document types skip this step.
                VoiceDataUtil.setCachedVoiceRecordingPath(target, (SpenSDoc) spenDocument);
            } else if (spenDocument instanceof SpenWNote) {
                VoiceDataUtil.setCachedVoiceRecordingPath(target, (SpenWNote) spenDocument, coEditMemory);
            }
            // Runs before success, so the task callback receives the new cache entry before the
            // completion listener is called.
            notifyOnLoadedCallback(getUuid(), getUser(), target.getLoadPath(), target);
            LoggerBase.d(TAG, "runTask, done.");
            success(TAG, target, getUuid());

        } catch (Exception e) {
            LoggerBase.e(TAG, "runTask failed, e : " + e.getMessage());
            fail(TAG, e, getUuid());
        }
    }

    @Override
    public void run() {
        String cachePath = null;
        try {
            DataLogger.p(TAG, "open cache document task - start");
            // A writing mode of exactly 100 picks the PDF-writer cache path; any other value picks
            // the regular cache path, both keyed by uuid.
            cachePath = (mDocumentRepository.getWritingMode() == 100) ?
                    DocumentCacheUtils.getPDFWriterCachePath(mContext, getUuid()) :
                    DocumentCacheUtils.getCachePath(mContext, getUuid());

            LoggerBase.d(TAG, "running... target : " + mTarget + ", caller : " + mCaller + ", uuid : " + getUuid() +
                    ", cachePath : " + DataLogger.getEncode(cachePath));

            // Without a task callback the memory lookup is skipped, and the disk restore below is
            // the only source.
            SpenSDocDataSource spenSDocDataSource = mLoadCacheTaskCallback == null ? null : mLoadCacheTaskCallback.getCache(getUuid());
            LoggerBase.i(TAG, "running, SpenSDocDataSource : " + spenSDocDataSource);
            if (spenSDocDataSource != null) {
                // The provided data source, not mTarget, becomes the target, and the cache is
                // subscribed for this task's user first; the return skips the disk restore while
                // finally still logs the end marker.
                DocumentDataSource<?, ?> target = NotesDocumentInjector.provide(mContext, spenSDocDataSource, getDocumentRepository());
                runCacheTask(target, DocumentCacheRepository.subscribe(spenSDocDataSource, getUser()));
                return;
            }

            // Restores from the cache path chosen above; a null result means nothing could be
            // restored.
            NotesDocument restoredDocument = NotesDocumentInjector.restoreCache(mContext, cachePath, mCaller, getUser());
            if (restoredDocument != null) {
                runTask(restoredDocument);
            } else {
                LoggerBase.i(TAG, "running, document not exist - uuid : " + getUuid());
                LoggerBase.e(TAG, "running, cache not exist.");
                // Neither a memory cache nor a restorable cache file exists, so the task fails
                // with an IllegalArgumentException instead of opening anything.
                fail(TAG, new IllegalArgumentException("Can't restore cache and memory cache not exist."), getUuid());
            }
        } finally {
            DataLogger.p(TAG, "open cache document task - end");
        }
    }

    /**
     * Creates the task with the given handler, or with the main-looper default when the handler is
     * null; every other setting goes through the fluent setters.
     */
    public static class Builder {
        @NonNull
        public static LoadCacheDocumentTask build(@NonNull Context context,
                                                  @Nullable Handler handler) {
            LoggerBase.d(getLogTag(), "build");
            return new LoadCacheDocumentTask(context, handler);
        }
    }
}

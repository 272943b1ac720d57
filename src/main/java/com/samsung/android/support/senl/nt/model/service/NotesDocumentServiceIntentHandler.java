/*
 * Manages on-disk note caches and background saves from service intents: it pauses or trims the
 * cache, resaves or restores documents from leftover ".dat" cache files, and creates a new note
 * from intent extras. Each flow builds a word-document repository through
 * SpenDocumentRepositoryFactory and hands it to the DocumentUsecaseExecutor, whose open, save,
 * close and openCache calls report back through completion listeners. A resave chains open, save
 * and close for each document and marks the uuid in RestoreCacheManager while it is in flight. A
 * shared-preference flag stays true from the start of a resave batch until the last document in it
 * reports back.
 */
package com.samsung.android.support.senl.nt.model.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constants.WritingMode;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentRepository;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentSubscriptionId;
import com.samsung.android.support.senl.nt.model.documents.data.ISpenDocument;
import com.samsung.android.support.senl.nt.model.documents.spen.SpenWordDocument;
import com.samsung.android.support.senl.nt.model.executor.DocumentUsecaseExecutor;
import com.samsung.android.support.senl.nt.model.executor.injector.NotesDocumentInjector;
import com.samsung.android.support.senl.nt.model.executor.task.DocumentCompletionListener;
import com.samsung.android.support.senl.nt.model.repository.data.NotesDocument;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.SpenDocumentRepositoryFactory;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.SpenWordDocRepository;
import com.samsung.android.support.senl.nt.model.repository.data.sdoc.entity.WordDocumentEntityContainer;
import com.samsung.android.support.senl.nt.model.service.callback.NotesDocumentCompletionListener;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;
import com.samsung.android.support.senl.nt.model.utils.NotesDocumentIntentUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class NotesDocumentServiceIntentHandler extends Handler {
    private static final String TAG = ModelLogger.createTag("NotesDocumentServiceIntentHandler");

    private final Context mContext;
    private final DocumentUsecaseExecutor mNotesDocumentUsecaseExecutor;

    /**
     * The handler is bound to the main looper, so any message posted to it runs on the main thread
     * whatever thread built it.
     */
    public NotesDocumentServiceIntentHandler(@NonNull Context context, DocumentUsecaseExecutor usecaseExecutor) {
        super(Looper.getMainLooper());
        mContext = context;
        mNotesDocumentUsecaseExecutor = usecaseExecutor;
    }

    /**
     * Static factory that only wraps the constructor.
     */
    @NonNull
    public static NotesDocumentServiceIntentHandler provideNotesDocumentIntentHandler(@NonNull Context context, @NonNull DocumentUsecaseExecutor notesDocumentUsecaseExecutor) {
        return new NotesDocumentServiceIntentHandler(context, notesDocumentUsecaseExecutor);
    }

    /**
     * The uuid and caller are read from the intent only for logging, and the completion listener
     * is never called; the only real work is stopping cache trimming.
     */
    public void prepareCache(@NonNull Intent intent, DocumentCompletionListener completedHandler) {
        String uuid = intent.getStringExtra("sdoc_uuid");
        String caller = NotesDocumentIntentUtils.getIntentCaller(intent);

        LoggerBase.i(TAG, "prepareCache, uuid : " + uuid + ", caller : " + caller);

        prepareCache();
    }

    private void prepareCache() {
        DocumentCacheUtils.stopTrimCache(mContext);
    }

    public void trimCache(@NonNull Intent intent) {
        // Uses the explicit component's class name as the caller, or an empty string when the
        // intent has no component.
        String caller = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        LoggerBase.d(TAG, "trimCache, caller : " + caller);

        // The pen SDK is initialized before the cache is touched, which is the same order save and
        // removeCacheAndResave follow.
        SpenSdkInitializer.initialize(mContext);

        DocumentCacheUtils.trimCache(mContext);
    }

    /**
     * Returns without doing anything when no cache files exist; otherwise every non-screen-off
     * ".dat" cache in the cache folder becomes one resave.
     */
    public void removeCacheAndResave(@NonNull Intent intent) {
        if (!DocumentCacheUtils.existAnyCacheFiles(mContext)) {
            LoggerBase.i(TAG, "removeCacheAndResave, cache dir is not exist.");
            return;
        }

        // File.listFiles returns null when the folder is not a directory or cannot be read; the
        // filter keeps only names ending in ".dat".
        File[] files = DocumentCacheUtils.getCacheFolderFile(mContext).listFiles((dir, name) -> name.endsWith(".dat"));
        if (files == null) {
            LoggerBase.i(TAG, "removeCacheAndResave, listFiles is empty");
            return;
        }

        SpenSdkInitializer.initialize(mContext);

        String intentCaller = NotesDocumentIntentUtils.getIntentCaller(intent);
        // Collecting into a set means a uuid that appears twice is resaved only once.
        Set<String> dirtyDocuments = new HashSet<>();
        StringBuilder logMsg = new StringBuilder();
        for (File file : files) {
            logMsg.append("removeCacheAndResave, cache file : ");
            logMsg.append(DataLogger.getEncode(file.toString()));
            logMsg.append('\n');
            // The cache file's name, as getFileName gives it with false, is used as the document
            // uuid.
            String uuid = DocumentCacheUtils.getFileName(file.getPath(), false);
            // Caches whose uuid ends in "_screenoff" are logged and left in place; they are not
            // resaved.
            if (uuid.endsWith("_screenoff")) {
                logMsg.append("removeCacheAndResave, do not restore screen off caches - uuid : ");
                logMsg.append(uuid);
                logMsg.append('\n');
                continue;
            }
            dirtyDocuments.add(uuid);
        }
        LoggerBase.i(TAG, logMsg.toString());

        // When every cache was skipped, the flag is written false so an earlier true value does
        // not stay behind.
        if (dirtyDocuments.isEmpty()) {
            updateResaveTaskPreference(false);
            return;
        }

        updateResaveTaskPreference(true);

        // The copy is the countdown of unfinished documents, while dirtyDocuments stays unchanged
        // for the loop. With three uuids, the flag is set true, each callback removes one uuid,
        // and the third removal empties the set and writes false.
        final Set<String> remainingDocs = new HashSet<>(dirtyDocuments);
        for (String uuid : dirtyDocuments) {
            // The uuid is marked before the resave starts; it is unmarked when the close completes
            // or in removeCache.
            RestoreCacheManager.add(uuid);
            resave(uuid, intentCaller, new Runnable() {
                @Override
                public void run() {
                    remainingDocs.remove(uuid);
                    if (remainingDocs.isEmpty()) {
                        updateResaveTaskPreference(false);
                    }
                }
            });
        }
    }

    /**
     * Opens the document, marks it dirty, saves it and then closes it. completedRunnable runs
     * exactly once on each path: after a successful close, or through removeCache when the open or
     * the close fails.
     */
    private void resave(@NonNull String uuid, @NonNull String caller, Runnable completedRunnable) {
        LoggerBase.i(TAG, "resave, uuid : " + uuid + ", caller : " + caller);
        NotesDocumentCompletionListener<ISpenDocument> openListener = new NotesDocumentCompletionListener<ISpenDocument>() {
            @Override
            public void completed(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid) {
                LoggerBase.f(TAG, "resave, open$completed, uuid : " + uuid);
                document.setDirty(true);
                // The strategy is added after the open succeeds and before the save starts, so it
                // applies to this save.
                document.getDocumentRepository().addSaveStrategy(8192);
                mNotesDocumentUsecaseExecutor.save(document, true, true, new NotesDocumentCompletionListener<ISpenDocument>() {
                    // Both the success and the failure of the save lead to the same close
                    // listener, so a failed save still closes the document, and the close result
                    // alone decides whether the cache is kept or deleted.
                    final NotesDocumentCompletionListener<ISpenDocument> closeListener = new NotesDocumentCompletionListener<ISpenDocument>() {
                        @Override
                        public void completed(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid) {
                            LoggerBase.i(TAG, "resave, close$completed, uuid : " + uuid);
                            RestoreCacheManager.remove(uuid);

                            completedRunnable.run();
                        }

                        @Override
                        public void failed(Throwable e, String uuid) {
                            LoggerBase.e(TAG, "resave, close$failed, uuid : " + uuid + ", exc : " + e);
                            // A failed close deletes the cache file, so it will not be picked up
                            // again, and still runs the countdown.
                            removeCache(uuid, completedRunnable);
                        }
                    };

                    @Override
                    public void completed(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid) {
                        LoggerBase.i(TAG, "resave, save$completed, uuid : " + uuid);
                        mNotesDocumentUsecaseExecutor.close(document, closeListener);
                    }

                    @Override
                    public void failed(Throwable e, String uuid) {
                        LoggerBase.e(TAG, "resave, save$failed, uuid : " + uuid + ", exc : " + e);
                        mNotesDocumentUsecaseExecutor.close(document, closeListener);
                    }
                });
            }

            @Override
            public void failed(Throwable e, String uuid) {
                LoggerBase.e(TAG, "resave, open$failed, uuid : " + uuid + ", exc : " + e);
                // A failed open deletes the cache as well, which keeps the countdown moving
                // instead of leaving the flag stuck at true.
                removeCache(uuid, completedRunnable);
            }
        };

        // When the data repository has no stored path for the uuid, the document is rebuilt from
        // its cache by uuid with the same open listener, and the null subscription makes that
        // restore use DOCUMENT_SERVICE_ID. Otherwise the stored file is opened directly.
        String lastOpenDocument = NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().getPath(uuid);
        if (TextUtils.isEmpty(lastOpenDocument)) {
            restoreByUuid(uuid, openListener, null);
            return;
        }

        SpenWordDocRepository wordDocRepository = SpenDocumentRepositoryFactory.newInstance(uuid, "",
                lastOpenDocument, null, caller, DocumentSubscriptionId.DOCUMENT_SERVICE_ID)
                .createWordDocRepository();

        NotesDocument notesDocument = NotesDocumentInjector.provide(mContext, wordDocRepository);
        mNotesDocumentUsecaseExecutor.open(notesDocument, openListener);
    }

    /**
     * Unmarks the uuid, deletes its ".dat" file and still runs completedRunnable, so failures
     * count toward finishing the batch.
     */
    private void removeCache(String uuid, Runnable completedRunnable) {
        RestoreCacheManager.remove(uuid);
        DocumentCacheUtils.deleteDocumentDat(mContext, uuid);

        completedRunnable.run();
    }

    /**
     * Restores note caches first and then PDF writer caches; both use the same listener and
     * subscription.
     */
    public void restoreCaches(@NonNull Intent intent, @Nullable DocumentCompletionListener<?> completedListener, @Nullable DocumentSubscriptionId documentSubscriptionId) {
        LoggerBase.i(TAG, "restoreCache, intent : " + intent + ", callback : " + completedListener);

        // Notes Original Files
        restoreDocumentCaches(intent, completedListener, documentSubscriptionId);

        // PDF Writer Files
        restorePDFWriterCaches(completedListener, documentSubscriptionId);
    }

    private void restoreDocumentCaches(Intent intent, DocumentCompletionListener<?> completedListener, DocumentSubscriptionId documentSubscriptionId) {
        // Only the note cache check guards this step; the PDF writer pass runs whether or not note
        // caches exist.
        if (!DocumentCacheUtils.existAnyCacheFiles(mContext)) {
            LoggerBase.d(TAG, "restoreCache, cache dir is not exist.");
            return;
        }

        // A "restore_uuid" extra limits the restore to that one document. With no extras, or an
        // empty value, every ".dat" cache is restored.
        String restoreUuid = intent.getExtras() == null ? "" : intent.getExtras().getString("restore_uuid");
        if (!TextUtils.isEmpty(restoreUuid)) {
            restoreByUuid(restoreUuid, completedListener, documentSubscriptionId);
            return;
        }

        File[] files = DocumentCacheUtils.getCacheFolderFile(mContext).listFiles((dir, name) -> name.endsWith(".dat"));
        if (files == null) {
            return;
        }

        for (File file : files) {
            // Note caches are restored with writing mode 0, while PDF writer caches use 100.
            restore(file, completedListener, documentSubscriptionId, 0);
        }
    }

    /**
     * Unlike restore, this path does not check for the screen-off suffix and does not mark the
     * uuid in RestoreCacheManager. Its caller is TAG, and a null subscription falls back to
     * DOCUMENT_SERVICE_ID.
     */
    private void restoreByUuid(@NonNull String uuid, @Nullable DocumentCompletionListener<?> completedListener, @Nullable DocumentSubscriptionId documentSubscriptionId) {
        LoggerBase.d(TAG, "restoreByUuid, cache uuid :" + uuid);

        SpenDocumentRepositoryFactory factory = SpenDocumentRepositoryFactory.newInstance(uuid, "", "", null,
                TAG, documentSubscriptionId == null ? DocumentSubscriptionId.DOCUMENT_SERVICE_ID : documentSubscriptionId);

        SpenWordDocRepository sdocRepository = factory.createWordDocRepository();

        mNotesDocumentUsecaseExecutor.openCache(sdocRepository, completedListener);
    }

    /**
     * Opens one cache file as a word document with the given writing mode, after skipping
     * screen-off caches and marking the uuid as being restored.
     */
    private void restore(@NonNull File cacheFile, @Nullable DocumentCompletionListener<?> completedListener
            , @Nullable DocumentSubscriptionId documentSubscriptionId, @WritingMode int writingMode) {
        LoggerBase.d(TAG, "restore, cache file :" + DataLogger.getEncode(cacheFile.getPath()));
        String cacheUuid = DocumentCacheUtils.getFileName(cacheFile.getPath(), false);
        if (cacheUuid.endsWith("_screenoff")) {
            LoggerBase.e(TAG, "restore, do not restore screen off caches - uuid : " + cacheUuid);
            return;
        }

        RestoreCacheManager.add(cacheUuid);
        SpenDocumentRepositoryFactory factory = SpenDocumentRepositoryFactory.newInstance(cacheUuid, "", "", null,
                TAG, documentSubscriptionId == null ? DocumentSubscriptionId.DOCUMENT_SERVICE_ID : documentSubscriptionId);

        // setWritingMode returns the repository itself, so the call can be chained and the same
        // repository passed to openCache.
        DocumentRepository<SpenWordDocument, WordDocumentEntityContainer> sdocRepository = factory.createWordDocRepository().setWritingMode(writingMode);
        mNotesDocumentUsecaseExecutor.openCache(sdocRepository, completedListener);
    }

    /**
     * Reads the note fields from intent extras, checks them and hands off to the full save. A
     * missing background color becomes 0, and a missing inversion flag becomes false.
     */
    public void save(@NonNull Intent intent) {
        String uuid = intent.getStringExtra("sdoc_uuid");
        String title = intent.getStringExtra("title");
        String body = intent.getStringExtra("body");
        String folderUuid = intent.getStringExtra("folder_path");
        int backgroundColor = intent.getIntExtra("background_color", 0);
        boolean backgroundColorInverted = intent.getBooleanExtra("background_color_inverted", false);
        String caller = NotesDocumentIntentUtils.getIntentCaller(intent);

        LoggerBase.i(TAG, "save, intent caller : " + caller + ", uuid : " + uuid + ", title : " + DataLogger.getEncode(title)
                + ", body : " + DataLogger.getEncode(body) + ", folderPath : " + folderUuid
                + ", backgroundColor : " + backgroundColor + ", backgroundColorInverted : " + backgroundColorInverted);

        // && binds tighter than ||, so the save is rejected when the uuid is empty, or when title
        // and body are both empty. For example, uuid "x" with an empty title and body "hi" goes
        // ahead.
        if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            LoggerBase.e(TAG, "save failed");
            return;
        }
        // The "folder_path" extra is turned into a folder uuid before saving.
        folderUuid = NotesDocumentIntentUtils.getFolderUuid(mContext, folderUuid);
        save(DocumentSubscriptionId.DOCUMENT_SERVICE_ID, uuid, title, body, folderUuid, backgroundColor, backgroundColorInverted, caller);
    }

    /**
     * Creates a new document for the uuid, fills in title, body and background once it opens,
     * saves it and then closes it. The close runs whether the save succeeds or fails, and no
     * result goes back to the caller.
     */
    public void save(@NonNull DocumentSubscriptionId documentSubscriptionId, @NonNull String uuid, @Nullable String title, @Nullable String body
            , @Nullable String folderUuid, int backgroundColor, boolean backgroundColorInverted, @NonNull String caller) {
        LoggerBase.d(TAG, "save, uuid : " + uuid + ", user : " + documentSubscriptionId + ", title : " + DataLogger.getEncode(title)
                + ", body : " + DataLogger.getEncode(body) + ", folderUuid : " + folderUuid + ", backgroundColor : " + backgroundColor
                + ", backgroundColorInverted : " + backgroundColorInverted + ", caller : " + caller);

        SpenSdkInitializer.initialize(mContext);

        SpenDocumentRepositoryFactory repositoryFactory = SpenDocumentRepositoryFactory.newInstance(uuid, "",
                "", null, caller, documentSubscriptionId);
        SpenWordDocRepository wordDocRepository = repositoryFactory.createWordDocRepository();
        // Both the repository and the NotesDocument are flagged as new.
        wordDocRepository.setNewDocument(true);
        NotesDocument notesDocument = NotesDocumentInjector.provide(mContext, wordDocRepository);
        notesDocument.setNewDocument(true);

        WordDocumentEntityContainer handlerDocumentEntity = wordDocRepository.getDocumentEntity();
        // The folder is written into the entity before the open, so the document is created inside
        // that folder.
        NotesDocumentIntentUtils.setFolderUuid(handlerDocumentEntity.getEntity(), folderUuid);

        NotesDocumentCompletionListener<ISpenDocument> openListener = new NotesDocumentCompletionListener<ISpenDocument>() {
            @Override
            public void completed(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid) {
                LoggerBase.i(TAG, "open$completed, uuid : " + uuid);

                NotesDocumentCompletionListener<ISpenDocument> saveListener = new NotesDocumentCompletionListener<ISpenDocument>() {
                    @Override
                    public void completed(@NonNull NotesDocument<ISpenDocument> document, @NonNull String uuid) {
                        LoggerBase.i(TAG, "save$completed, uuid : " + uuid);

                        mNotesDocumentUsecaseExecutor.close(document, null);
                    }

                    @Override
                    public void failed(Throwable e, String uuid) {
                        LoggerBase.i(TAG, "save$failed, uuid : " + uuid + ", exc : " + e);

                        mNotesDocumentUsecaseExecutor.close(document, null);
                    }
                };
                ISpenDocument sdoc = document.getDoc();
                // If the open produced no underlying document, it is closed without saving.
                if (sdoc == null) {
                    mNotesDocumentUsecaseExecutor.close(document, null);
                    return;
                }

                // An exception while filling in the content is only logged; the save still runs
                // with whatever was inserted before the failure.
                try {
                    sdoc.insertTitle(title);
                    sdoc.insertBody(body);
                    sdoc.setBackgroundColor(backgroundColor, true);
                    sdoc.invertBackgroundColor(backgroundColorInverted);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "open, e : " + e);
                }

                mNotesDocumentUsecaseExecutor.save(document, false, true, saveListener);
            }

            @Override
            public void failed(Throwable e, String uuid) {
                // A failed open is only logged, because there is no opened document to close.
                LoggerBase.i(TAG, "open$failed, uuid : " + uuid + ", exc : " + e);
            }
        };

        mNotesDocumentUsecaseExecutor.open(notesDocument, openListener);
    }

    /**
     * Restores PDF writer caches with writing mode 100. When the folder is missing or unreadable,
     * listFiles returns null and nothing is restored.
     */
    private void restorePDFWriterCaches(@Nullable DocumentCompletionListener<?> completedListener, @Nullable DocumentSubscriptionId documentSubscriptionId) {
        File[] files = DocumentCacheUtils.getPDFWriterCacheFolderFile(mContext).listFiles((dir, name) -> name.endsWith(".dat"));
        if (files == null) {
            return;
        }

        for (File file : files) {
            restore(file, completedListener, documentSubscriptionId, 100);
        }
    }

    /**
     * Writes CACHE_RESAVE_TASK_IN_PROGRESS in the APP_UPDATE_PREFERENCE store: true when a resave
     * batch starts, false when it has nothing to do or its last document finishes.
     */
    private void updateResaveTaskPreference(boolean inProgress) {
        LoggerBase.i(TAG, "updateResaveTaskPreference, inProgress : " + inProgress);
        SharedPreferencesCompat.getInstance("APP_UPDATE_PREFERENCE")
                .putBoolean("CACHE_RESAVE_TASK_IN_PROGRESS", inProgress);
    }
}

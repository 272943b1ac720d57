package com.samsung.android.support.senl.nt.model.collector.updater;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.DocumentConstructor;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.CollectResolver;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.manager.CollectTaskManager;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Background pass that writes handwriting search data for .sdoc notes that have no stroke rows
 * yet. Notes it cannot fill are sent to a full collect instead.
 */
public class SDocSearchDataUpdater extends AbstractUpdater {
    private static final String TAG = CollectLogger.createTag(SDocSearchDataUpdater.class.getSimpleName());

    private SDocSearchDataUpdater() {
        super(TAG);
    }

    /**
     * Each call queues a new Executor on the shared pool. Nothing here stops a second run from
     * being queued while one is still pending.
     */
    public static void execute() {
        new SDocSearchDataUpdater().runExecutor();
    }

    private void runExecutor() {
        LoggerBase.d(TAG, "execute");
        mThreadPoolExecutor.execute(new Executor());
    }

    @VisibleForTesting
    public static class Executor implements Runnable {
        private static final String TAG = CollectLogger.createTag("SDocSearchDataUpdater$Executor");

        // read sdoc and write sdoc search data
        private boolean preRecognizeDocument(Context context, NotesDocumentEntity documentEntity) {
            // Stays false unless at least one search item was inserted. If an exception comes
            // after an insert, true is still returned, so the caller does not retry that note.
            boolean result = false;
            SpenNoteDoc spenNoteDoc = null;
            SpenSDoc spenSDoc = null;

            try {
                spenSDoc = DocumentConstructor.makeSpenSDoc(context, documentEntity.getFilePath(),
                        "CONFIRMED_PASSWORD", ToolConstructor.makeSDocLocker(context).getUserCode(), 4);
                ArrayList<SpenContentBase> contenBases = spenSDoc.getContentList();
                if (contenBases == null || contenBases.isEmpty()) {
                    LoggerBase.d(TAG, "preRecognizeDocument, empty content base.");
                    return false;
                }

                // Uses the shorter display side, so the page width does not depend on orientation.
                // For example, 1080x2340 and 2340x1080 both give a width of 1080.
                int height = context.getResources().getDisplayMetrics().heightPixels;
                int width = context.getResources().getDisplayMetrics().widthPixels;
                if (height < width) {
                    width = height;
                }

                for (SpenContentBase data : contenBases) {
                    // 3 : handwriting content
                    if (data.getType() == 3) {
                        SpenContentHandWriting handwriting = (SpenContentHandWriting) data;
                        String path = handwriting.getAttachedFile();
                        if (!TextUtils.isEmpty(path)) {
                            // Opens one note doc per attached handwriting file.
                            spenNoteDoc = DocumentConstructor.makeSpenNoteDoc(context, path, width, 0);

                            // Every search item from this attachment is stored against the id of
                            // page 0.
                            SpenPageDoc spenPageDoc = spenNoteDoc.getPage(0);
                            String fileName = new File(path).getName();
                            // Search data is keyed by the attachment's file name, not its full
                            // path.
                            ArrayList<SpenSDoc.SearchData> searchData = spenSDoc.getSearchData(fileName);

                            if (searchData != null && !searchData.isEmpty()) {
                                for (SpenSDoc.SearchData searchItem : searchData) {
                                    CollectResolver.insertSDocSearchEntities(searchItem, documentEntity.getUuid(), spenPageDoc.getId());
                                    result = true;
                                }
                            }
                            spenNoteDoc.close(true);
                            // Nulled after closing so the finally block only closes a doc left
                            // open by an exception, and never closes the same doc twice.
                            spenNoteDoc = null;
                        }
                    }
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "preRecognizeDocument, exception : " + e.getMessage());
            } finally {
                try {
                    if (spenNoteDoc != null) {
                        spenNoteDoc.close(true);
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("preRecognizeDocument, close noteDoc failed : "), TAG);
                }
                try {
                    // Skipped if the doc is already closed, so it is not closed a second time.
                    if (spenSDoc != null && !spenSDoc.isClosed()) {
                        spenSDoc.close(true);
                    }
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("preRecognizeDocument, close sdoc failed : "), TAG);
                }
            }

            ComposerLogger.logResult("preRecognizeDocument, result : ", result, TAG);
            return result;
        }

        private List<String> getUpdateList() {
            // Picks notes not deleted, stored as .sdoc, and with no stroke rows. Once a note has
            // strokes, later runs skip it. Under SQL rules a NULL isDeleted fails the != test, so
            // such rows are left out.
            String sql = "SELECT sdoc.UUID FROM sdoc"
                    + " WHERE sdoc.isDeleted != 1"
                    + " AND sdoc.filePath LIKE '%.sdoc'"
                    + " AND sdoc.UUID NOT IN ("
                    + " SELECT Distinct stroke.sdocUUID"
                    + " FROM stroke) ";
            ArrayList<String> uuidList = new ArrayList<>();
            try (Cursor cursor = NotesDatabaseManager.getInstance().query(new SimpleSQLiteQuery(sql))) {
                // An empty result gives an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        uuidList.add(cursor.getString(cursor.getColumnIndex("UUID")));
                    } while (cursor.moveToNext());
                }
            }
            return uuidList;
        }

        private void recognizeDocument(Context context, NotesDocumentEntity documentEntity) {
            LoggerBase.i(TAG, "recognizeDocument : " + documentEntity.getUuid());

            // delete the previous retryInfo
            NotesDataRepositoryFactory.newInstance(context).createDocumentRetryRepository().deleteByUuid(documentEntity.getUuid());
            // A false result, whether from no data or from an error, hands the note to a full
            // collect run.
            if (!preRecognizeDocument(context, documentEntity)) {
                // retry Recognition
                CollectParam collectParam = new CollectParam.CollectParamBuilder()
                        .setUuid(documentEntity.getUuid())
                        .setLastModifiedAt(documentEntity.getLastModifiedAt())
                        .setTriggerType(ICollectParam.TriggerType.UPDATE.getValue())
                        .setActionType(ICollectParam.ActionType.START.getValue())
                        .setSourceType(ICollectParam.SourceType.OTHERS.getValue())
                        .setLinkWith(ICollectParam.LinkWith.DEFAULT.getValue())
                        .build();
                CollectTaskManager.getInstance().runCollect(collectParam);
            }
        }

        /**
         * Writes the whole remaining set after each note, so the stored set always lists the notes
         * still unhandled.
         */
        private void updateRemains(SharedPreferencesCompat prefs, Set<String> remains, @NonNull String uuid) {
            remains.remove(uuid);
            prefs.putStringSet("KEY_RECOGNITION_SDOC_LIST", remains);
        }

        @Override
        public void run() {
            SharedPreferencesCompat prefs = SharedPreferencesCompat.getInstance("APP_UPDATE_PREFERENCE");
            // LinkedHashSet removes duplicate UUIDs and keeps the query order.
            Set<String> uuidSet = new LinkedHashSet<>(getUpdateList());
            LoggerBase.i(TAG, "execute, uuidSet size : " + uuidSet.size());
            if (!uuidSet.isEmpty()) {
                String uuid;
                // A separate copy, so removing from it does not disturb the iteration over
                // uuidSet.
                Set<String> remains = new LinkedHashSet<>(uuidSet);
                NotesDocumentRepository documentRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                        .createDocumentDataRepository();
                Iterator<String> iter = uuidSet.iterator();
                while (iter.hasNext()) {
                    uuid = iter.next();
                    // An empty UUID is skipped without being removed, so it stays in the stored
                    // set.
                    if (TextUtils.isEmpty(uuid)) {
                        continue;
                    }
                    NotesDocumentEntity documentEntity = documentRepository.get(uuid);
                    // A UUID with no entity is still removed from the remaining set.
                    if (documentEntity != null) {
                        recognizeDocument(BaseUtils.getApplicationContext(), documentEntity);
                        uuid = documentEntity.getUuid();
                    }
                    updateRemains(prefs, remains, uuid);
                }
            }

            LoggerBase.i(TAG, "execute - end");
            // Set after the loop even when no notes were found. It is not set if run throws before
            // this line.
            prefs.putInt("KEY_RECOGNIZE_SDOC", 1);
        }
    }
}

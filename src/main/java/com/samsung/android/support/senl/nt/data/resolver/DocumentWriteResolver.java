/*
 * Writes and removes notes in the local data layer. Every save goes through one private method,
 * which hashes the lock account, checks the target folder and hands the entity to a save
 * operation. A delete either moves notes to the recycle bin or purges their files and the related
 * table rows. The public overloads only fill in a document type, a default save strategy or a
 * DeleteParam before they reach these paths. Repositories are created on each call, and the class
 * holds only its log tag.
 */
package com.samsung.android.support.senl.nt.data.resolver;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.constants.SaveStrategy;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.common.pendingIntent.PendingNotification;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentDeleteUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeClosureEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeClosureRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;
import com.samsung.android.support.senl.nt.data.resolver.operation.NotesDocumentOperationProcessor;
import com.samsung.android.support.senl.nt.data.resolver.operation.common.DocumentTitleCreator;
import com.samsung.android.support.senl.nt.data.resolver.operation.constants.DocumentType;
import com.samsung.android.support.senl.nt.data.resolver.tag.OldHashtagResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class DocumentWriteResolver {

    private static final String TAG = DataLogger.createTag("DocumentWriteResolver");

    /**
     * Wraps the single UUID in a mutable ArrayList and passes it to the list overload, so the
     * default options apply: no expired-note handling, and files are removed.
     */
    public static boolean delete(Context context, String targetUuid, @DeleteType int deleteType, @NonNull String caller) {
        return delete(context, new ArrayList<>(Collections.singleton(targetUuid)), deleteType, caller);
    }

    /**
     * SDOC save with an explicit save strategy; the document type is fixed to DocumentType.SDOC
     * before the shared private save runs.
     */
    public static boolean save(Context context, boolean isNew, String filePath, @NonNull NotesDocumentEntity entity, @NonNull SpenSDoc spenSDoc, @Nullable String lockAccountUuid, boolean needToUpdateDateTime, int saveStrategy, @NonNull String caller) {
        return save(context, isNew, filePath, DocumentType.SDOC, entity, spenSDoc, lockAccountUuid, needToUpdateDateTime, saveStrategy, caller);
    }

    /**
     * Fills in a generated title only when the note has none. It returns false if a title is
     * already set, if the generated title equals the current text, or if anything throws, and
     * returns true only after the repository stores the new title.
     */
    public static boolean updateRecommendedTitle(Context context, @NonNull String uuid, @NonNull SpenWNote spenWNote) {
        try {
            String title = spenWNote.getTitle().getText();
            if (!TextUtils.isEmpty(title)) {
                return false;
            }

            // The hint text is read only for the log line below.
            String hintText = spenWNote.getTitle().getHintText();
            LoggerBase.d(TAG, "updateRecommendedTitle" + ", title : " + DataLogger.getEncode(title) + ", hintText : " + DataLogger.getEncode(hintText));

            String recommendedTitle = new DocumentTitleCreator().create(context.getResources(), spenWNote);
            LoggerBase.d(TAG, "updateRecommendedTitle" + ", recommendedTitle : " + DataLogger.getEncode(recommendedTitle));

            // The title is read again rather than reusing title; Objects.equals accepts null on
            // either side, so two null values also return false here.
            if (Objects.equals(recommendedTitle, spenWNote.getTitle().getText())) {
                return false;
            }

            // Only the repository is written for this UUID; this method does not change the
            // SpenWNote object itself.
            NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().updateRecommendedTitle(uuid, recommendedTitle);
            return true;
        } catch (Exception e) {
            LoggerBase.e(TAG, "updateRecommendedTitle" + ", e : " + e);
        }
        return false;
    }

    /**
     * Default options: expired-note handling is off, and note files are removed when the delete
     * turns out to be permanent.
     */
    public static boolean delete(Context context, List<String> uuids, @DeleteType int deleteType, @NonNull String caller) {
        return delete(context, uuids, new DeleteParam(deleteType, caller, false, true));
    }

    /**
     * When the caller gives no strategy, the fixed save strategy value 2056 is used.
     */
    public static boolean save(Context context, boolean isNew, String filePath, @NonNull NotesDocumentEntity entity, @NonNull SpenSDoc spenSDoc, @Nullable String lockAccountUuid, boolean needToUpdateDateTime, @NonNull String caller) {
        return save(context, isNew, filePath, DocumentType.SDOC, entity, spenSDoc, lockAccountUuid, needToUpdateDateTime, 2056, caller);
    }

    /**
     * Central delete path. An empty list returns false with no logging or notifications; otherwise
     * the result is always true, since no step here reports a failure. Type 2 moves the notes to
     * the recycle bin, and type 1 purges files and related rows. Any other type skips both
     * branches but still runs the sync, widget and notification steps below.
     */
    public static boolean delete(Context context, List<String> uuids, DeleteParam deleteParam) {
        if (uuids.isEmpty()) {
            return false;
        }

        // Logs the delete type under the isDeleted label, together with the document count, the
        // caller and the calling frame.
        LoggerBase.f(TAG, "#delete" + ", isDeleted: " + deleteParam.getDeleteType() + ", doc count: " + uuids.size() + ", caller : " + deleteParam.getCaller() + ", backtrace: " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));

        NotesDocumentRepository notesDocumentRepository = NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository();
        // Without a recycle bin, a move to it becomes a permanent delete
        if (FloatingFeature.getInstance().isDisableRecycleBinModel() && deleteParam.getDeleteType() == 2) {
            // This changes the caller's DeleteParam, so it reports type 1 after the call returns.
            deleteParam.setDeleteType(1);
        }

        if (deleteParam.getDeleteType() == 2) {
            // Files and related table rows are not touched in this branch.
            notesDocumentRepository.moveToRecycleBinByUuid(uuids);

            // Notes that carry old-style hashtags need their own tag board refresh, which runs
            // only if at least one of these notes has one.
            if (OldHashtagResolver.hashTagExists(uuids)) {
                new NotesTagRepository(context).notifyTagBoard();
            }

            NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository().notifyTagBoardByUuid(uuids);
        } else if (deleteParam.getDeleteType() == 1) {
            // Document data is read before anything is deleted, because file removal and
            // mapped-document cleanup both need it; the document rows are removed last.
            List<DocumentData> documentDataList = notesDocumentRepository.getDocumentDataList(uuids);
            // Both overloads in this class pass true; a caller that builds its own DeleteParam can
            // keep the files and still drop the database rows.
            if (deleteParam.isDeleteFile()) {
                deleteNotesFiles(context, documentDataList);
            }
            deleteRelatedNoteDbEntries(context, uuids, documentDataList);

            // Expired-note deletes use the variant that increases the timestamp; this flag has no
            // effect on recycle-bin moves.
            if (deleteParam.isDeleteExpiredNotes()) {
                notesDocumentRepository.deleteByUuidWithTimestampIncrease(uuids);
            } else {
                notesDocumentRepository.deleteByUuid(uuids);
            }
        }
        // The steps from here on run whichever branch was taken, including when neither branch
        // matched.
        RequestToSyncManager.requestSyncByModification();
        NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository().notifyTagBoardByUuid(uuids);

        // Each broadcast gets its own copy of the list, so neither one holds the caller's list.
        WidgetAccessHandler.getWidgetAccessContract().sendDeleteUUIDWidgetBroadcast(context, new ArrayList<>(uuids));
        WidgetAccessHandler.getWidgetAccessContract().sendDeleteUUIDListWidgetSettingBroadcast(context, new ArrayList<>(uuids), "action_widget_list_setting_delete");

        PendingNotification.removePendingNotification(context, uuids);
        DataUpdateManager.getInstance().onDataUpdated(1);
        return true;
    }

    /**
     * SDOCX save with an explicit save strategy; the document type is fixed to DocumentType.SDOCX.
     */
    public static boolean save(Context context, boolean isNew, String filePath, @NonNull NotesDocumentEntity entity, @NonNull SpenWNote spenWNote, @Nullable String lockAccountUuid, boolean needToUpdateDateTime, @SaveStrategy int saveStrategy, @NonNull String caller) {
        return save(context, isNew, filePath, DocumentType.SDOCX, entity, spenWNote, lockAccountUuid, needToUpdateDateTime, saveStrategy, caller);
    }

    public static boolean save(Context context, boolean isNew, String filePath, @NonNull NotesDocumentEntity entity, @NonNull SpenWNote spenWNote, @Nullable String lockAccountUuid, boolean needToUpdateDateTime, @NonNull String caller) {
        // When the caller gives no strategy, the fixed save strategy value 67592 is used.
        return save(context, isNew, filePath, DocumentType.SDOCX, entity, spenWNote, lockAccountUuid, needToUpdateDateTime, 67592, caller);
    }

    /**
     * Shared save path for both document kinds. spenDocument is passed as an Object and is handled
     * by the save operation that createSaveOperation returns for docType.
     */
    private static boolean save(Context context, boolean isNew, String filePath, DocumentType docType, NotesDocumentEntity entity, Object spenDocument, String lockAccountUuid, boolean needToUpdateDateTime, @SaveStrategy int saveStrategy, @NonNull String caller) {
        // The account GUID is hashed before it is logged or set on the operation, so the raw value
        // reaches neither.
        lockAccountUuid = LockUtils.getHashedAccountGuid(lockAccountUuid);
        String msg = "save, isNew : " + isNew + ", savePath : " + DataLogger.getEncode(filePath) + ", accountGuid : " + LoggerBase.pii(lockAccountUuid) + ", updateModifiedTime : " + needToUpdateDateTime + ", docType : " + docType + ", saveStrategy : " + saveStrategy + ", caller : " + caller + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace());
        LoggerBase.f(TAG, msg);

        if (!needToUpdateDateTime) {
            // When the modification time must stay unchanged, the time save parameter is pinned to
            // the entity's current creation and modification times.
            entity.getTimeSaveParam().setTime(entity.getCreatedAt(), entity.getLastModifiedAt());
        }

        // The path is set on the entity before the folder check, so it stays set even when the
        // save is refused.
        entity.setFilePath(filePath);

        // Short-circuit: if isVaildFolder rejects the folder, the method returns false without
        // creating the save operation; otherwise it returns the result of apply. Example: an SDOCX
        // note whose category the closure table relates to OLD_NOTES is not saved.
        return isVaildFolder(context, docType, entity) && NotesDocumentOperationProcessor.createSaveOperation(context, docType)
                .setNew(isNew)
                .setLockAccountGuid(lockAccountUuid)
                .setSaveStrategy(saveStrategy)
                .setSpenDocument(spenDocument)
                .apply(entity);
    }

    /**
     * Fully removes one note. Files and related rows go first, while its document row can still be
     * read for the file and mapping lookups, and then the document row itself is deleted.
     */
    public static void deleteAllNoteData(Context context, @NonNull String uuid) {
        final ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(uuid);
        deleteNoteFilesAndRelatedNoteDb(context, uuidList);
        deleteEntityFromDocumentTable(context, uuid);
        // Widget broadcasts are skipped for co-edit UUIDs.
        if (!UUIDUtils.isCoeditUuid(uuid)) {
            WidgetAccessHandler.getWidgetAccessContract().sendDeleteUUIDWidgetBroadcast(context, new ArrayList<>(uuidList));
            WidgetAccessHandler.getWidgetAccessContract().sendDeleteUUIDListWidgetSettingBroadcast(context, new ArrayList<>(uuidList), "action_widget_list_setting_delete");
        }
    }

    public static void deleteEntityFromDocumentTable(Context context, @NonNull String uuid) {
        // Deletes only the document row; the related tables are left to the other helpers.
        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().deleteByUuidDb(uuid);
    }

    private static void deleteEntriesFromAutoTagTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createDocumentAutoTagRepository().deleteByUuid(uuids);
    }

    private static void deleteEntriesFromContentTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createDocumentContentRepository().deleteBySDocUuid(uuids);
    }

    private static void deleteEntriesFromDocumentCoverTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createDocumentCoverRepository().deleteByUuids(uuids);
    }

    private static void deleteEntriesFromDocumentPageTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createNotesDocumentPageRepository().deleteByDocumentUuid(uuids);
    }

    private static void deleteEntriesFromHashTagContentTable(Context context, List<String> uuids) {
        // Uses the hashtag content DAO directly and refreshes the tag board only when at least one
        // row was removed, so notes without hashtags trigger no refresh.
        int deletedCount = NotesDatabaseManager.getInstance()
                .notesHashtagContentDAO()
                .deleteByUuids(uuids);
        if (deletedCount > 0) {
            new NotesTagRepository(context).notifyTagBoard();
        }
    }

    private static void deleteEntriesFromMappedDocumentTable(Context context, List<DocumentData> deleteDocumentData) {
        // Takes DocumentData instead of UUIDs, so it relies on the list read before the document
        // rows are deleted.
        NotesDataRepositoryFactory.newInstance(context).createMappedDocumentRepository().delete(deleteDocumentData);
    }

    private static void deleteEntriesFromOrganizedDocumentTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createOrganizedDocumentRepository().deleteByUuids(uuids);
    }

    private static void deleteEntriesFromPageSearchInfoTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createPageSearchInfoRepository().deleteByUuid(uuids);
    }

    private static void deleteEntriesFromRetryTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createDocumentRetryRepository().deleteByUuid(uuids);
    }

    private static void deleteEntriesFromStrokeSearchTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createDocumentStrokeRepository().deleteByUuid(uuids);
    }

    private static void deleteEntriesFromSuggestedCoverTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createSuggestedCoverRepository().deleteByUuids(uuids);
    }

    private static void deleteEntriesFromTagListTable(Context context, List<String> uuids) {
        NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository().deleteByUuid(uuids);
    }

    public static boolean deleteExpiredNotes(Context context, List<String> uuids, @DeleteType int deleteType, @NonNull String caller) {
        // Same as the list delete but with expired-note handling turned on, which matters only
        // when the delete is permanent.
        return delete(context, uuids, new DeleteParam(deleteType, caller, true, true));
    }

    private static void deleteNoteFilesAndRelatedNoteDb(Context context, List<String> uuids) {
        // Reads the document data once and uses it for both the file removal and the related-row
        // cleanup.
        List<DocumentData> deleteDocumentData = NotesDataRepositoryFactory.newInstance(context)
                .createDocumentDataRepository()
                .getDocumentDataList(uuids);

        deleteNotesFiles(context, deleteDocumentData);
        deleteRelatedNoteDbEntries(context, uuids, deleteDocumentData);
    }

    private static void deleteNotesFiles(Context context, List<DocumentData> deleteDocumentData) {
        NotesDocumentDeleteUtils.deleteDocumentFile(context, deleteDocumentData);
    }

    /**
     * Clears every table tied to the given notes except the document table itself, which each
     * caller deletes afterwards.
     */
    private static void deleteRelatedNoteDbEntries(Context context, List<String> uuids, List<DocumentData> deleteDocumentData) {
        deleteEntriesFromMappedDocumentTable(context, deleteDocumentData);
        deleteEntriesFromDocumentPageTable(context, uuids);
        deleteEntriesFromContentTable(context, uuids);
        // The search-info, stroke-search and retry cleanups are grouped into one block and handed
        // to NotesDocumentDeleteUtils.execute instead of running inline; that helper decides when
        // the block runs.
        NotesDocumentDeleteUtils.execute(() -> {
            deleteEntriesFromPageSearchInfoTable(context, uuids);
            deleteEntriesFromStrokeSearchTable(context, uuids);
            deleteEntriesFromRetryTable(context, uuids);
        });
        deleteEntriesFromTagListTable(context, uuids);
        deleteEntriesFromAutoTagTable(context, uuids);
        deleteEntriesFromHashTagContentTable(context, uuids);
        deleteEntriesFromDocumentCoverTable(context, uuids);
        deleteEntriesFromSuggestedCoverTable(context, uuids);
        deleteEntriesFromOrganizedDocumentTable(context, uuids);
    }

    /**
     * Returns false when the closure table reports a relationship between the default folder for
     * this document type and the note's category, which refuses the save; the log line and the
     * closure dump record the rejected folder.
     */
    private static boolean isVaildFolder(Context context, DocumentType docType, NotesDocumentEntity entity) {
        // SDOCX notes are checked against OLD_NOTES, and every other type against UNCATEGORIZED.
        String defaultFolderUuid = docType == DocumentType.SDOCX ? PredefinedCategory.OLD_NOTES.getUuid() : PredefinedCategory.UNCATEGORIZED.getUuid();
        NotesCategoryTreeClosureRepository closureRepository = NotesDataRepositoryFactory.newInstance(context).createCategoryTreeClosureRepository();
        boolean isDeletedFolder = closureRepository.hasRelationShip(defaultFolderUuid, entity.getCategoryUuid());

        if (isDeletedFolder) {
            LoggerBase.f(TAG, "invalid folder, uuid: " + entity.getUuid() + ", folderUuid: " + entity.getCategoryUuid());
            printClosureTable(closureRepository, entity.getCategoryUuid());
        }

        return !isDeletedFolder;
    }

    private static void printClosureTable(NotesCategoryTreeClosureRepository closureRepository, String descendantUuid) {
        // Logs the row count and then each closure row returned for the given category, with its
        // ancestor, descendant and depth.
        List<NotesCategoryTreeClosureEntity> entities = closureRepository.getEntities(descendantUuid);
        LoggerBase.i(TAG, "printClosureTable, entities: " + entities.size());

        for (NotesCategoryTreeClosureEntity entity : entities) {
            LoggerBase.i(TAG, "ans= " + entity.getAncestor() + ", des= " + entity.getDescendant() + ", depth= " + entity.getDepth());
        }
    }

    public static void removeDeletedPages(Context context, String documentPath) {
        // Hands page cleanup for this document path to the page repository.
        NotesDataRepositoryFactory.newInstance(context)
                .createNotesDocumentPageRepository()
                .removeDeletedPages(documentPath);
    }

    /**
     * Works like deleteAllNoteData but keeps the note files and sends no widget broadcasts:
     * related rows go first, then the document row.
     */
    public static void removeFromDB(Context context, @NonNull String uuid) {
        final ArrayList<String> uuidList = new ArrayList<>();
        uuidList.add(uuid);
        deleteRelatedNoteDbEntries(context, uuidList, NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().getDocumentDataList(uuidList));
        deleteEntityFromDocumentTable(context, uuid);
    }
}

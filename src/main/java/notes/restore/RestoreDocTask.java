/*
 * Restores notes from a backup folder into the local notes store. update reads the backup's JSON
 * list files and document files under documentPath. For each listed document it decides whether to
 * import it as new, recover it, overwrite it or skip it, and adds an ImportItem for each import to
 * the inherited items list. A document that clashes with a different local note gets a fresh UUID,
 * and the old-to-new UUID maps built in that loop re-point the hash tags, tag contents and
 * bookmarks restored after it. Widget link files are moved out first and rewritten per document,
 * page templates are inserted and their files copied, and temporary folders are removed whether
 * the run succeeds or fails.
 */
package notes.restore;

import android.content.Context;

import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.app.notes.sync.migration.MigrationManager;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sdk.SpenSdkCompat;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtensionUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentPageEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTemplateEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentPageRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import contract.AppContextHolder;
import backup.BackupFileUtils;
import app.sync.util.BackupNotifierHolder;
import app.sync.util.BackupProgressNotifier;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import common.RestoreFolderUtils;
import hashtag.HashTagItem;
import model.BookmarkInfo;
import model.HashTagInfo;
import model.PageTemplateInfo;
import model.SDocRestoreInfo;
import util.SyncUtils;
import tagsync.TagDao;
import template.PageTemplateRestoreHelper;

/**
 * update holds the whole restore flow. The static read methods each parse one list file into model
 * objects, and the static restore methods write those objects to the database, so they need no
 * instance state.
 */
public abstract class RestoreDocTask extends BaseSyncTask {
    public static final String TAG = LoggerBase.createTag("RestoreDocTask");

    /**
     * Backup folder holding the list files (sdoc.list, hashtag.list, bookMark.list and others) and
     * the document files they name. It is read from BackupProgressNotifier once, in the
     * constructor.
     */
    public final String documentPath;
    /**
     * Destination folder for restored documents. makeImportItem looks here for an existing local
     * copy and rejects any file name that resolves outside it.
     */
    public final String sdocPath;
    /**
     * Fixed subfolder of documentPath, deleted by clearTempFiles at the end of every update
     * whether it succeeded or not.
     */
    public final String restoreDbPath;
    /**
     * Subfolder of sdocPath. It receives the .widget files moved out of the backup tree and the
     * widget files rewritten by writeNewWidgetInfo.
     */
    public final String widgetPath;

    /**
     * Note repository that makeImportItem queries by the backup's UUID to find a local note with
     * the same identifier.
     */
    public final NotesDocumentRepository documentRepository;

    /**
     * Copies at most one trigger bit from params.flags into syncFlag, which resetState later
     * passes to enqueue. It then fixes the four folder paths and builds the document repository
     * from the application context.
     */
    public RestoreDocTask(SyncTaskParams params) {
        super(params);

        // Only the first matching trigger flag is taken over
        if ((params.flags & 0x1) != 0) {
            // Example: flags 0x81 has both the 0x1 and the 0x80 bits set, and syncFlag becomes 1
            // because 0x1 is tested first. When none of the six listed bits is set, syncFlag keeps
            // its existing value.
            syncFlag = 1;
        } else if ((params.flags & 0x80) != 0) {
            syncFlag = 128;
        } else if ((params.flags & 0x40) != 0) {
            syncFlag = 64;
        } else if ((params.flags & 0x400) != 0) {
            syncFlag = 1024;
        } else if ((params.flags & 0x800) != 0) {
            syncFlag = 2048;
        } else if ((params.flags & 0x1000) != 0) {
            syncFlag = 4096;
        }

        // restoreDbPath and widgetPath are built from the same two getters as documentPath and
        // sdocPath, so all four paths stay consistent for the lifetime of this task.
        documentPath = BackupProgressNotifier.getDocumentPath();
        sdocPath = BackupProgressNotifier.getSdocPath();
        restoreDbPath = BackupFileUtils.joinPath(BackupProgressNotifier.getDocumentPath(), "SmartSwitchRestoreDB");
        widgetPath = BackupFileUtils.joinPath(BackupProgressNotifier.getSdocPath(), "SSWL");

        // The repository is created once per task and reused for every makeImportItem call in the
        // loop.
        documentRepository = NotesDataRepositoryFactory.newInstance(AppContextHolder.getInstance().appInfoContract.getAppContext()).createDocumentDataRepository();
    }

    /**
     * Parses the file_info array of the document list into one SDocRestoreInfo per entry. It
     * returns null when the file can't be opened, when the root has no file_info array, or when
     * the array is empty. A bad entry stops the loop, and the entries already parsed are returned.
     */
    public static ArrayList<SDocRestoreInfo> readSDocInfo(String jsonFilePath) {
        Debugger.d(TAG, "restoreSDocInfo");
        ArrayList<SDocRestoreInfo> syncItemInfo = null;

        FileInputStream edObjList = null;
        try {
            edObjList = new FileInputStream(jsonFilePath);
            JSONObject jsonObject = BackupFileUtils.readJsonStream(edObjList);
            JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("file_info") : null;
            int itemSize = jsonArray != null ? jsonArray.length() : 0;
            if (itemSize < 1) {
                Debugger.e(TAG, "restoreSDocInfo size Error");
                return null;
            }
            syncItemInfo = new ArrayList<>();
            for (int i = 0; i < itemSize; i++) {
                JSONObject info = jsonArray.getJSONObject(i);
                String uuid = info.getString("uuid");
                String fileName = info.getString("filename");
                long timestamp = info.getLong("timestamp");
                // An entry without a deleted key counts as 0. Each key read with a plain get call
                // is required, and a missing one throws, which ends the loop at this entry.
                int isDeleted = info.has("deleted") ? info.getInt("deleted") : 0;
                SDocRestoreInfo syncItem = new SDocRestoreInfo(isDeleted, timestamp, uuid, fileName);

                // Every entry must carry the saved time, favorite, category, extra timestamp, lock
                // state and creation time. update later uses savedtime and createTime as the
                // document times for .sdocx files.
                syncItem.savedTime = info.getLong("savedtime");
                syncItem.favorite = info.getBoolean("favorite");
                syncItem.categoryUuid = info.getString("category_uuid");
                syncItem.extraTimestamp = info.getLong("extra_timestamp");
                syncItem.lockState = info.getInt("lockstate");
                syncItem.createdTime = info.getLong("createTime");
                info.getString("filepath");

                // These keys are optional and are copied onto the item only when present.
                if (info.has("restorePath")) {
                    syncItem.restorePath = info.getString("restorePath");
                }
                if (info.has("msSyncAccountId")) {
                    syncItem.msSyncAccountId = info.getString("msSyncAccountId");
                }
                if (info.has("msSyncDocumentId")) {
                    syncItem.msSyncDocumentId = info.getString("msSyncDocumentId");
                }
                if (info.has("msLastSyncTime")) {
                    syncItem.msLastSyncTime = info.getLong("msLastSyncTime");
                }
                if (info.has("recycle_bin_time_moved")) {
                    info.getLong("recycle_bin_time_moved");
                }
                syncItemInfo.add(syncItem);
            }
        } catch (Exception e) {
            // Items read before the failure are still returned
            Debugger.d(TAG, "restoreSDocInfo failed to " + e.getMessage());
        } finally {
            // Runs on every exit, including the early return of null inside the try and the path
            // where the open itself failed.
            closeQuietly(edObjList);
        }
        return syncItemInfo;
    }

    /**
     * Copies backupFile into restoreFolderPath under the same file name, creating the folder first
     * when needed. Every exception is logged and swallowed, so callers get no failure signal.
     */
    public static void copyFileTo(File backupFile, String restoreFolderPath) {
        try {
            File restoreFolder = new File(restoreFolderPath);
            if (!restoreFolder.exists()) {
                if (!restoreFolder.mkdirs()) {
                    Debugger.e(TAG, "copyFile failed to mkdirs path " + FileUtils.logPath(restoreFolderPath));
                }
            }
            // The copy depends on this second check rather than on the mkdirs result. When mkdirs
            // fails and the folder still doesn't exist, the copy is skipped after the log line.
            if (restoreFolder.exists()) {
                Debugger.d(TAG, "copyFile " + FileUtils.logPath(backupFile.getName()));
                String restoreFile = BackupFileUtils.joinPath(restoreFolderPath, backupFile.getName());
                FileUtils.copyFile(backupFile, new File(restoreFile));
            }
        } catch (Exception e) {
            Debugger.e(TAG, "copyFile exception failed to " + e.getMessage());
        }
    }

    /**
     * Parses bookmark_info into BookmarkInfo objects. It never returns null: a missing file, a
     * missing array or a null root object all end in the catch block and yield the list as built
     * so far, which is empty in those cases. update relies on this when it calls isEmpty without a
     * null check.
     */
    public static ArrayList<BookmarkInfo> readBookmarkItems(String jsonFilePath) {
        Debugger.d(TAG, "getBookMarkItems");
        ArrayList<BookmarkInfo> bookmarkList = new ArrayList<>();

        FileInputStream edObjList = null;
        try {
            edObjList = new FileInputStream(jsonFilePath);
            JSONObject jsonObject = BackupFileUtils.readJsonStream(edObjList);
            JSONArray jsonArray = jsonObject.getJSONArray("bookmark_info");

            int itemSize = jsonArray.length();
            for (int i = 0; i < itemSize; i++) {
                JSONObject info = jsonArray.getJSONObject(i);

                BookmarkInfo bookmarkInfo = new BookmarkInfo();
                // All seven bookmark keys are required. A missing one throws and keeps only the
                // bookmarks parsed before this entry.
                bookmarkInfo.id = info.getLong("bookmark_id");
                bookmarkInfo.docUuid = info.getString("bookmark_doc_uuid");
                bookmarkInfo.pageUuid = info.getString("bookmark_page_uuid");
                bookmarkInfo.index = info.getInt("bookmark_index");
                bookmarkInfo.favorite = info.getInt("bookmark_favorite");
                bookmarkInfo.isDeleted = info.getInt("bookmark_is_deleted");
                bookmarkInfo.isDirty = info.getInt("bookmark_is_dirty");
                bookmarkList.add(bookmarkInfo);
            }
        } catch (Exception e) {
            Debugger.d(TAG, "getBookMarkItems failed to " + e.getMessage());
            // The finally block still closes the stream after this return.
            return bookmarkList;
        } finally {
            closeQuietly(edObjList);
        }
        return bookmarkList;
    }

    /**
     * Parses hashtag_content into SDocRestoreInfo objects that carry a note UUID plus tag fields.
     * It returns null for a missing file, a missing array or an empty array, and returns a partial
     * list when an entry fails.
     */
    public static ArrayList<SDocRestoreInfo> readHashTagContents(String jsonFilePath) {
        Debugger.d(TAG, "getHashTagContent");
        ArrayList<SDocRestoreInfo> hashTagContentList = null;

        FileInputStream edObjList = null;
        try {
            edObjList = new FileInputStream(jsonFilePath);
            JSONObject jsonObject = BackupFileUtils.readJsonStream(edObjList);
            JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("hashtag_content") : null;
            int itemSize = jsonArray != null ? jsonArray.length() : 0;
            if (itemSize < 1) {
                Debugger.e(TAG, "getHashTagContent size error");
                return null;
            }
            hashTagContentList = new ArrayList<>();
            for (int i = 0; i < itemSize; i++) {
                JSONObject info = jsonArray.getJSONObject(i);
                String uuid = info.getString("uuid");
                String tagUUID = info.getString("tag_uuid");
                String tagExtraInfo = info.getString("tag_extra_info");

                info.getInt("deleted");
                long timestamp = info.getLong("timestamp");
                long extraTimestamp = info.getLong("extra_timestamp");

                // Only the note UUID goes through the constructor; the tag UUID, both timestamps
                // and the extra info are set afterwards. restoreHashTagContents reads these five
                // fields back.
                SDocRestoreInfo syncItem = new SDocRestoreInfo(uuid);
                syncItem.tagUuid = tagUUID;
                syncItem.tagTimestamp = timestamp;
                syncItem.tagExtraTimestamp = extraTimestamp;
                syncItem.tagExtraInfo = tagExtraInfo;
                hashTagContentList.add(syncItem);
            }
        } catch (Exception e) {
            // Items read before the failure are still returned
            Debugger.d(TAG, "getHashTagContent failed to " + e.getMessage());
        } finally {
            closeQuietly(edObjList);
        }
        return hashTagContentList;
    }

    /**
     * Parses hashtag_info into HashTagItem objects for the newer tag format. It returns null for a
     * missing file or an empty array, so update checks for null before restoring.
     */
    public static ArrayList<HashTagItem> readHashTagItems(String jsonFilePath) {
        Debugger.d(TAG, "getHashTagItem");
        ArrayList<HashTagItem> hashTagItemList = null;

        FileInputStream edObjList = null;
        try {
            edObjList = new FileInputStream(jsonFilePath);
            JSONObject jsonObject = BackupFileUtils.readJsonStream(edObjList);
            JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("hashtag_info") : null;
            int itemSize = jsonArray != null ? jsonArray.length() : 0;
            if (itemSize < 1) {
                Debugger.e(TAG, "getHashTagItem size error");
                return null;
            }
            hashTagItemList = new ArrayList<>();
            for (int i = 0; i < itemSize; i++) {
                JSONObject info = jsonArray.getJSONObject(i);
                // The tag id is kept as a boxed Long because restoreHashTags compares it with
                // equals against the ids of existing tag rows.
                Long tagID = info.getLong("tag_id");
                String docUUID = info.getString("doc_uuid");
                String displayName = info.getString("display_name");
                String normalizeName = info.getString("nomalize_name");

                HashTagItem hashTagItem = new HashTagItem(tagID, docUUID, displayName, normalizeName);
                hashTagItemList.add(hashTagItem);
            }
        } catch (Exception e) {
            // Items read before the failure are still returned
            Debugger.d(TAG, "getHashTagItem failed to " + e.getMessage());
        } finally {
            closeQuietly(edObjList);
        }
        return hashTagItemList;
    }

    /**
     * Parses pageTemplate_info into PageTemplateInfo objects. Like readBookmarkItems it never
     * returns null, and any failure yields the list built so far.
     */
    public static ArrayList<PageTemplateInfo> readPageTemplateItems(String jsonFilePath) {
        Debugger.d(TAG, "getPageTemplateItems");
        ArrayList<PageTemplateInfo> pageTemplateList = new ArrayList<>();

        FileInputStream edObjList = null;
        try {
            edObjList = new FileInputStream(jsonFilePath);
            JSONObject jsonObject = BackupFileUtils.readJsonStream(edObjList);
            JSONArray jsonArray = jsonObject.getJSONArray("pageTemplate_info");

            int itemSize = jsonArray.length();
            for (int i = 0; i < itemSize; i++) {
                JSONObject info = jsonArray.getJSONObject(i);

                PageTemplateInfo pageTemplateInfo = new PageTemplateInfo();
                pageTemplateInfo.uuid = info.getString("page_template_uuid");
                // The data string is later passed to FileUtils.extractFile in restorePageTemplates
                // to get the template file name that update copies.
                pageTemplateInfo.data = info.getString("page_template_data");
                pageTemplateInfo.size = info.getInt("page_template_size");
                pageTemplateInfo.displayName = info.getString("page_template_display_name");
                pageTemplateInfo.title = info.getString("page_template_title");
                pageTemplateInfo.createdAt = info.getLong("page_template_created_at");
                pageTemplateInfo.lastModifiedAt = info.getLong("page_template_last_modified_at");
                pageTemplateInfo.mimeType = info.getString("page_template_mime_type");
                pageTemplateInfo.width = info.getInt("page_template_width");
                pageTemplateInfo.height = info.getInt("page_template_height");
                pageTemplateInfo.type = info.getInt("page_template_type");

                pageTemplateList.add(pageTemplateInfo);
            }
        } catch (Exception e) {
            Debugger.d(TAG, "getPageTemplateItems failed to " + e.getMessage());
            return pageTemplateList;
        } finally {
            closeQuietly(edObjList);
        }
        return pageTemplateList;
    }

    /**
     * Writes the JSON {"file_info":[{"uuid":changeUUID}]} as UTF-8 to the file sdocUUID plus
     * .widget inside restoreFolderPath, replacing any file already there. Example: old UUID a1 and
     * new UUID b2 produce a1.widget containing b2. When a note keeps its identifier,
     * makeImportItem passes the same UUID twice.
     */
    public static void writeNewWidgetInfo(String restoreFolderPath, String changeUUID, String sdocUUID) {
        Debugger.d(TAG, "makeNewWidgetInfo old " + sdocUUID + " => new " + changeUUID);
        FileOutputStream edObjList = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject info = new JSONObject();
            info.put("uuid", changeUUID);
            jsonArray.put(info);

            jsonObject.put("file_info", jsonArray);
            String oldWidgetFile = BackupFileUtils.joinPath(restoreFolderPath, sdocUUID);
            // sdocUUID comes from backup data, so a value such as ../x would resolve outside the
            // widget folder. Such names are rejected before any file is touched.
            if (!isWithinFolder(restoreFolderPath, oldWidgetFile + ".widget")) {
                Debugger.e(TAG, "makeNewWidgetInfo invalid widget file name");
                return;
            }
            File sdWidgetId = new File(oldWidgetFile + ".widget");
            // The old file is removed first because createNewFile returns false for an existing
            // file, and the write below would then be skipped. If the delete fails, the write is
            // skipped the same way.
            if (sdWidgetId.exists() && !sdWidgetId.delete()) {
                Debugger.e(TAG, "makeNewWidgetInfo failed to delete file (.widget)");
            }
            if (sdWidgetId.createNewFile()) {
                edObjList = new FileOutputStream(sdWidgetId);
                edObjList.write(jsonObject.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | IOException e) {
            Debugger.d(TAG, "makeNewWidgetInfo failed to " + e.getMessage());
        } catch (Exception e) {
            Debugger.d(TAG, "makeNewWidgetInfo exception failed to " + e.getMessage());
        } finally {
            // Closes the stream, which is still null when createNewFile returned false or an
            // exception came before the open.
            closeQuietly(edObjList);
        }
    }

    /**
     * Replaces the page rows of every document that has a live bookmark in the backup. It remaps
     * document UUIDs through restoredSdocUUIDMap, drops repeated document-and-page pairs, deletes
     * those documents' existing page rows, then inserts the collected rows.
     */
    public static void restoreBookmarks(ArrayList<BookmarkInfo> bookmarkList, HashMap<String, String> restoredSdocUUIDMap) {
        Debugger.d(TAG, "restoreBookMarkItems");
        HashSet<String> deletePageDocumentUUIDList = new HashSet<>();
        ArrayList<NotesDocumentPageEntity> bookmarkEntityList = new ArrayList<>();
        int listSize = bookmarkList.size();
        HashSet<String> processedBookmarkList = new HashSet<>();
        for (int i = 0; i < listSize; i++) {
            final BookmarkInfo bookmarkInfo = bookmarkList.get(i);
            // Deleted bookmarks are neither inserted nor the reason for clearing a document's
            // rows.
            if (bookmarkInfo.isDeleted == 1) {
                continue;
            }

            final String sdocUUID = bookmarkInfo.docUuid;
            final String changeUUID = restoredSdocUUIDMap.get(sdocUUID);
            // A document that received a new UUID during import gets its bookmarks under that new
            // UUID. Unmapped UUIDs pass through unchanged.
            final String documentUUID = (changeUUID != null) ? changeUUID : sdocUUID;
            NotesDocumentPageEntity entity = new NotesDocumentPageEntity();
            // The document is marked for clearing before the duplicate check, so a document whose
            // only bookmark is a duplicate is still cleared.
            deletePageDocumentUUIDList.add(documentUUID);

            entity.setId(bookmarkInfo.id);
            entity.setDocumentUuid(documentUUID);
            entity.setPageUuid(bookmarkInfo.pageUuid);
            entity.setIndex(bookmarkInfo.index);
            entity.setFavorite(bookmarkInfo.favorite);
            entity.setIsDeleted(bookmarkInfo.isDeleted);
            entity.setIsDirty(bookmarkInfo.isDirty);

            // Example: two bookmarks for document d1 and page p1 both give the key d1p1. Only the
            // first is inserted, with its id, index and flags.
            String key = entity.getDocumentUuid() + entity.getPageUuid();
            if (!processedBookmarkList.contains(key)) {
                processedBookmarkList.add(key);
                bookmarkEntityList.add(entity);
            }
        }

        final Context applicationContext = BaseUtils.getApplicationContext();
        final NotesDataRepositoryFactory dataRepositoryFactory = NotesDataRepositoryFactory.newInstance(applicationContext);
        final NotesDocumentPageRepository documentPageRepository = dataRepositoryFactory.createNotesDocumentPageRepository();
        // Deletion has to come before insertion; in the other order the rows just inserted would
        // be removed with the old ones. Documents that have no bookmark in the backup keep their
        // rows.
        documentPageRepository.deleteByDocumentUuid(new ArrayList<>(deletePageDocumentUUIDList));
        documentPageRepository.insert(bookmarkEntityList);
    }

    // Restore hash tag items
    public static void restoreHashTags(ArrayList<HashTagItem> hashTagItems, HashMap<String, String> restoredSdocUUIDMap) {
        // All existing tags are read once before the loop. Rows inserted during this call are not
        // added to that list, so later items are compared only against the database as it was on
        // entry.
        final NotesDataRepositoryFactory dataRepositoryFactory = NotesDataRepositoryFactory.newInstance(AppContextHolder.getInstance().appInfoContract.getAppContext());
        final NotesTagRepository hashTagRepository = dataRepositoryFactory.createDocumentTagRepository();
        final List<NotesTagEntity> tagEntityList = hashTagRepository.getAll();
        for (HashTagItem hashTagItem : hashTagItems) {
            String displayName = hashTagItem.displayName;
            String sdocUUID = hashTagItem.docUuid;
            String changeUUID = restoredSdocUUIDMap.get(sdocUUID);
            // The document UUID is remapped through the map passed in; update passes the .sdocx
            // map here.
            String input = changeUUID != null ? changeUUID : sdocUUID;
            boolean isIdNotDuplicated = true;
            boolean isAddedTag = true;
            // An item is skipped when a row already has the same document UUID and display name.
            // While scanning the rows before such a match, the loop also records whether any row
            // already uses the backup's tag id.
            for (NotesTagEntity entity : tagEntityList) {
                if (entity.getDocUuid().equals(input) && entity.getDisplayName().equals(displayName)) {
                    isAddedTag = false;
                    Debugger.d(TAG, "restoreHashTag ignore hash tag, doc uuid ".concat(input));
                    break;
                } else {
                    if (entity.getId().equals(hashTagItem.tagId)) {
                        isIdNotDuplicated = false;
                    }
                }
            }
            if (isAddedTag) {
                Debugger.d(TAG, "restoreHashTag add hash tag, doc uuid ".concat(input));
                NotesTagEntity entity = new NotesTagEntity();
                // Example: backup tag id 7 for document d1 named work, and an existing row with id
                // 7 for d2 named home. The new row is inserted for d1 without the id 7, so it
                // doesn't collide with that row.
                if (isIdNotDuplicated) {
                    entity.setId(hashTagItem.tagId);
                }
                entity.setDocUuid(input);
                entity.setDisplayName(displayName);
                entity.setNormalizeName(hashTagItem.normalizeName);
                hashTagRepository.insert(entity);
            }
        }
    }

    // Restore hash tag contents
    public static void restoreHashTagContents(ArrayList<SDocRestoreInfo> hashTagContents, HashMap<String, String> restoredSdocUUIDMap) {
        // A null list, which readHashTagContents returns for a missing or empty file, restores
        // nothing.
        if (hashTagContents == null) {
            return;
        }
        String TAG_ALL = "restoreHashTagContentOld size ".concat("" + hashTagContents.size());
        Debugger.d(TAG, TAG_ALL);

        final Context applicationContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
        final TagDao tagDao = AppContextHolder.getInstance().sDocTagResolverContract;
        for (int i = 0; i < hashTagContents.size(); i++) {
            String sdocUUID = hashTagContents.get(i).uuid;
            String changeUUID = restoredSdocUUIDMap.get(sdocUUID);
            // Note UUIDs are remapped through the map update passes here, its .sdoc map. Entries
            // for notes that kept their UUID pass through unchanged.
            String input = changeUUID != null ? changeUUID : sdocUUID;
            String hashtagUuid = hashTagContents.get(i).tagUuid;
            Debugger.d(TAG, "restoreHashTagContentOld sDocUuid ".concat(input) + ", hashtagUuid ".concat(hashtagUuid));
            // One setNoteTagContent call per entry, passing the remapped note UUID, the tag UUID,
            // the entry's timestamps and extra info, and the contract number read from
            // sDocResolverContract.
            tagDao.setNoteTagContent(applicationContext, input, hashtagUuid, hashTagContents.get(i).deleteType, hashTagContents.get(i).tagTimestamp, hashTagContents.get(i).tagExtraTimestamp, hashTagContents.get(i).tagExtraInfo, AppContextHolder.getInstance().sDocResolverContract.getSdocContractNo());
        }
    }

    // Restore hash tags of the old format
    public static void restoreOldHashTags(ArrayList<HashTagInfo> hashTagList) {
        // A null list, returned by readHashTagInfo for a missing or empty file, restores nothing.
        if (hashTagList == null) {
            return;
        }
        int size = hashTagList.size();
        Debugger.d(TAG, "restoreHashTagOld size ".concat(size + ""));
        final Context applicationContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
        for (int i = 0; i < size; i++) {
            final String hashTagUuidItem = hashTagList.get(i).tagUuid;
            final String hashtagNameItem = hashTagList.get(i).name;
            final boolean hashTagIsDeleted = hashTagList.get(i).isDeleted;
            final long timestampItem = hashTagList.get(i).timestamp;
            final String extraInfoItem = hashTagList.get(i).extraInfo;
            // Only tags with a non-empty name that are not marked deleted are restored; the others
            // are just logged.
            if (hashtagNameItem != null && !hashtagNameItem.isEmpty() && !hashTagIsDeleted) {
                final TagDao tagDao = AppContextHolder.getInstance().sDocTagResolverContract;
                // The tag is looked up by name, not by UUID. When nothing is found, it is added
                // under the backup's UUID and gets the backup timestamp and extra info with the
                // current server time. Otherwise the existing tag UUID is recovered with the
                // current time, and the backup's UUID is not used.
                String originalHashTagItem = tagDao.getTagUUID(hashtagNameItem, true);
                if (originalHashTagItem == null || originalHashTagItem.isEmpty()) {
                    Debugger.d(TAG, "restoreHashTagOld ".concat("add hashtagItemInfo " + hashtagNameItem));
                    tagDao.addTag(applicationContext, hashTagUuidItem, hashtagNameItem, false);
                    tagDao.setTagModifiedAndServerTimestampAndExtraInfo(hashTagUuidItem, timestampItem, TimeManager.getCurrentTime(applicationContext), extraInfoItem);
                } else {
                    Debugger.d(TAG, "restoreHashTagOld recovery");
                    tagDao.recoveryTag(applicationContext, originalHashTagItem, TimeManager.getCurrentTime(applicationContext), 0);
                }
            } else {
                Debugger.d(TAG, "restoreHashTagOld ignore hashtagName isDeleted ".concat(hashTagIsDeleted + ""));
            }
        }
    }

    /**
     * Inserts the templates whose UUID is not yet in the template table, in one insert call, and
     * returns the template file names extracted from their data. Example: three backup templates,
     * one of which is already present, give two inserted rows and two file names.
     */
    public static ArrayList<String> restorePageTemplates(ArrayList<PageTemplateInfo> pageTemplates) {
        Debugger.d(TAG, "restorePageTemplateItems");
        ArrayList<String> oldTemplateUUIDList = new ArrayList<>();

        // The existing UUIDs are collected once, so two backup entries with the same new UUID are
        // both inserted.
        for (NotesTemplateEntity entity : NotesDatabaseManager.getInstance().notesTemplateDAO().getAll()) {
            oldTemplateUUIDList.add(entity.getUuid());
        }

        ArrayList<String> destFileList = new ArrayList<>();
        ArrayList<NotesTemplateEntity> templateEntityList = new ArrayList<>();

        for (PageTemplateInfo info : pageTemplates) {
            NotesTemplateEntity entity = new NotesTemplateEntity();
            String uuid = info.uuid;
            if (oldTemplateUUIDList.contains(uuid)) {
                continue;
            }
            entity.setUuid(uuid);
            entity.setSize(info.size);
            entity.setDisplayName(info.displayName);
            entity.setTitle(info.title);
            entity.setCreatedAt(info.createdAt);
            entity.setLastModifiedAt(info.lastModifiedAt);
            entity.setMimeType(info.mimeType);
            entity.setWidth(info.width);
            entity.setHeight(info.height);
            entity.setType(info.type);

            String data = info.data;
            entity.setData(data);
            // This name is the one update validates and copies from the backup's pageTemplate
            // folder. Templates that are skipped contribute no file.
            destFileList.add(FileUtils.extractFile(data));
            templateEntityList.add(entity);
        }

        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createTemplateRepository()
                .insert(templateEntityList);
        return destFileList;
    }

    /**
     * Always deletes the temporary folders and clears the shared update flag that initSdk set.
     * When the last update returned 0 and produced no import items, it calls enqueue with 0 and
     * syncFlag.
     */
    @Override
    public final void resetState() {
        clearTempFiles();
        BackupNotifierHolder.INSTANCE.isNeedToUpdate = false;
        if (resultCode == 0 && items.size() == 0) {
            enqueue(0, syncFlag);
        }
    }

    /**
     * Initializes the pen SDK before any document file is read, and raises the shared update flag
     * that resetState lowers again.
     */
    @Override
    public void initSdk() {
        SpenSdkInitializer.initialize(getContext());
        BackupNotifierHolder.INSTANCE.isNeedToUpdate = true;
    }

    /**
     * Returns 0, or -1 when an exception escapes the main document, tag and template section; the
     * same value is stored in resultCode for resetState. Failures in the password-time block, in
     * copyWidgetFiles and in the template file copy are only logged and don't change the result.
     */
    @Override
    public final int update() {
        Debugger.d(TAG, "update start");

        int errorCode = 0;

        // The password time is optional: only the first element of file_info is read, and its
        // server_password_time is saved as a long preference.
        String serverPasswordTimeFilePath = BackupFileUtils.joinPath(documentPath, "serverPasswordTime.list");
        File file = new File(serverPasswordTimeFilePath);
        if (!file.exists()) {
            Debugger.d(TAG, "restoreServerPasswordTimeInfo file not exist");
        } else {
            Debugger.d(TAG, "restoreServerPasswordTimeInfo");
            FileInputStream edObjList = null;
            try {
                edObjList = new FileInputStream(file);
                JSONObject jsonObject = BackupFileUtils.readJsonStream(edObjList);
                JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("file_info") : null;
                JSONObject info = jsonArray != null ? jsonArray.getJSONObject(0) : null;
                if (info != null) {
                    long serverPasswordTime = info.getLong("server_password_time");
                    SyncUtils.saveLongPreference(serverPasswordTime, "serverPassword", "serverPasswordKey");
                }
            } catch (JSONException | IOException e) {
                Debugger.d(TAG, "restoreServerPasswordTimeInfo failed to " + e.getMessage());
            } catch (Exception e) {
                Debugger.d(TAG, "restoreServerPasswordTimeInfo exception failed to " + e.getMessage());
            } finally {
                closeQuietly(edObjList);
            }
        }

        // Every .widget file anywhere under documentPath is moved into widgetPath before the
        // document list is read, so the document loop and copyTempFiles never see those files.
        copyWidgetFiles(new File(documentPath));

        String documentJsonFilePath = BackupFileUtils.joinPath(documentPath, "sdoc.list");
        // restoredSdocUUIDMap gets the old-to-new pairs of .sdoc files and newSdocUUIDMap those of
        // .sdocx files. A pair is added only when makeImportItem assigned a fresh UUID.
        HashMap<String, String> restoredSdocUUIDMap = new HashMap<>();
        HashMap<String, String> newSdocUUIDMap = new HashMap<>();
        ArrayList<SDocRestoreInfo> syncItemInfo = null;
        try {
            // Called inside the try, so an exception here makes the result -1 and still clears the
            // temporary files.
            RestoreFolderUtils.prepareFolder(documentPath);

            syncItemInfo = readSDocInfo(documentJsonFilePath);
            // With a missing or empty list, no documents, tags, bookmarks or templates are
            // restored. Only copyTempFiles runs, and with no entries to exclude it copies every
            // .sdocx file in documentPath.
            if (syncItemInfo == null || syncItemInfo.isEmpty()) {
                Debugger.d(TAG, "update syncItemInfo == null or syncItemInfo.size == 0");
                copyTempFiles(syncItemInfo);
            } else {
                Debugger.d(TAG, "update syncItemInfo size " + syncItemInfo.size());
                // A single timestamp is taken for the whole run and becomes the recycle-bin move
                // time of every item whose deleteType is 2.
                long restoreTime = System.currentTimeMillis();
                for (int i = 0; i < syncItemInfo.size(); i++) {
                    String sdocUUID = syncItemInfo.get(i).uuid;
                    String fileName = syncItemInfo.get(i).fileName;
                    String filePath = BackupFileUtils.joinPath(documentPath, fileName);
                    // The file name comes from the list file. A name that resolves outside
                    // documentPath, for example ../other.sdocx, is skipped.
                    if (!isWithinFolder(documentPath, filePath)) {
                        Debugger.d(TAG, "update skip0 invalid file name");
                        continue;
                    }
                    File backupFile = new File(filePath);
                    if (!backupFile.exists()) {
                        Debugger.d(TAG, "update skip1 backupFile is not exist");
                        continue;
                    }

                    final int lockState = syncItemInfo.get(i).lockState;
                    // This evaluates as (.sdoc file and locked sdoc type) or (locked other type),
                    // so the second lock check applies to every extension.
                    if (backupFile.getName().endsWith(".sdoc") && LockUtils.isLockedSdocType(lockState) || LockUtils.isLockedOtherDocType(lockState)) {
                        Debugger.d(TAG, "update skip2 not supported lockState " + lockState);
                        continue;
                    }

                    String hashedAccountGuid = null;
                    if (backupFile.getName().endsWith(".sdocx")) {
                        try {
                            // .sdocx files are skipped when their format version is below 2034 or
                            // when their minimum version is above what the SDK supports. If
                            // reading either version throws, the error is only logged and the file
                            // goes on as supported.
                            int formatVersion = SpenWNoteFile.getFormatVersion(backupFile.getAbsolutePath());
                            if (formatVersion < 2034) {
                                Debugger.d(TAG, "update skip3 unsupported previous format. version " + formatVersion);
                                continue;
                            }
                            int minFormatVersion = SpenWNoteFile.getMinFormatVersion(backupFile.getAbsolutePath());
                            int sdkVersion = SpenWNoteFile.getSdkFormatVersion();
                            if (minFormatVersion > sdkVersion) {
                                Debugger.d(TAG, "update skip4 unsupported forward format version min " + minFormatVersion + ", sdk : " + sdkVersion);
                                continue;
                            }
                        } catch (Exception e) {
                            Debugger.e(TAG, "update failed to get format version " + e.getMessage());
                        }

                        // For lockState 5 the file is skipped in secure folder mode. Otherwise the
                        // owner id stored in the file is hashed and later set on the item, and a
                        // failure to read that owner id skips the document.
                        if (lockState == 5) {
                            if (UserHandleCompat.getInstance().isSecureFolderMode()) {
                                Debugger.d(TAG, "update skip5 locked sdocx file in Secure Folder Mode " + lockState);
                                continue;
                            }
                            try {
                                String ownerId = SpenWNoteFile.getOwnerId(backupFile.getAbsolutePath());
                                hashedAccountGuid = LockUtils.getHashedAccountGuid(ownerId);
                            } catch (Exception e) {
                                Debugger.e(TAG, "update failed to get owner id " + e.getMessage());
                                continue;
                            }
                        }
                    }

                    long docModifiedTime;
                    long docCreatedTime;
                    try {
                        // .sdocx files take their modified and created times from the list entry,
                        // while other files have both times read from the document itself. Any
                        // failure skips the document.
                        if (DocumentExtensionUtils.isSdocx(backupFile.getAbsolutePath())) {
                            docModifiedTime = syncItemInfo.get(i).savedTime;
                            docCreatedTime = syncItemInfo.get(i).createdTime;
                        } else {
                            SpenSdkCompat.with(AppContextHolder.getInstance().appInfoContract.getAppContext()).asSpenSDocFile();
                            docModifiedTime = SpenSDocFile.getModifiedTime(backupFile.getAbsolutePath(), false);
                            SpenSdkCompat.with(AppContextHolder.getInstance().appInfoContract.getAppContext()).asSpenSDocFile();
                            docCreatedTime = SpenSDocFile.getCreatedTime(backupFile.getAbsolutePath(), false);
                        }
                    } catch (Exception e) {
                        Debugger.d(TAG, "update exception get doc data " + e.getMessage());
                        continue;
                    }

                    final boolean favorite = syncItemInfo.get(i).favorite;
                    final String categoryUUID = syncItemInfo.get(i).categoryUuid;
                    final int deleteType = syncItemInfo.get(i).deleteType;

                    Debugger.d(TAG, "update need to save memo");
                    // A null result means a rejected name, an unreadable local copy, or a local
                    // copy that is the same or newer; in every case the document is not imported.
                    final ImportItem item = makeImportItem(fileName, sdocUUID, categoryUUID, favorite, deleteType, lockState, docModifiedTime, docCreatedTime, backupFile);
                    if (item == null) {
                        continue;
                    }

                    // The list's saved and created times are set on every item, including .sdoc
                    // items whose comparison used the file's own times.
                    final long docSaveTime = syncItemInfo.get(i).savedTime;
                    item.setSaveTime(docSaveTime);

                    final long docCreateTime = syncItemInfo.get(i).createdTime;
                    item.setCreatedTime(docCreateTime);

                    // Null unless the document is a .sdocx file with lockState 5.
                    item.setOwnerId(hashedAccountGuid);

                    final String restorePath = syncItemInfo.get(i).restorePath;
                    item.setRestorePath(restorePath);

                    final String accountID = syncItemInfo.get(i).msSyncAccountId;
                    item.setMsSyncAccountId(accountID);

                    final String oneDriveDocumentId = syncItemInfo.get(i).msSyncDocumentId;
                    item.setMsSyncDocumentid(oneDriveDocumentId);

                    final long oneDriveLastSyncTime = syncItemInfo.get(i).msLastSyncTime;
                    item.setMsLastSyncTime(oneDriveLastSyncTime);

                    if (deleteType == 2) {
                        item.setRecycleBinTimeMoved(restoreTime);
                    }

                    // The item goes into the inherited items list, whose size resetState checks.
                    items.add(item);
                    // Example: old.sdocx with UUID A gets new UUID B, so newSdocUUIDMap maps A to
                    // B, which the hashtagNote4.list tags and the bookmarks use below. A remapped
                    // .sdoc file goes into restoredSdocUUIDMap, which only hashtagContent.list
                    // uses.
                    if (item.getChangeUUIDFlag()) {
                        if (DocumentExtensionUtils.isSdocx(fileName)) {
                            newSdocUUIDMap.put(sdocUUID, item.getServerKey());
                        } else {
                            if (DocumentExtensionUtils.isSdoc(fileName)) {
                                restoredSdocUUIDMap.put(sdocUUID, item.getServerKey());
                            }
                        }
                    }
                }

                Debugger.d(TAG, "update restore old tag list");
                String readHashTagJson = BackupFileUtils.joinPath(documentPath, "hashtag.list");
                // Old-format tags are matched by name and need no UUID remapping.
                ArrayList<HashTagInfo> hashTagList = readHashTagInfo(readHashTagJson);
                restoreOldHashTags(hashTagList);

                String readHashTagContentJson = BackupFileUtils.joinPath(documentPath, "hashtagContent.list");
                ArrayList<SDocRestoreInfo> hashTagContentList = readHashTagContents(readHashTagContentJson);
                restoreHashTagContents(hashTagContentList, restoredSdocUUIDMap);

                Debugger.d(TAG, "update restore new tag list");
                String restoreHashTagPath = BackupFileUtils.joinPath(documentPath, "hashtagNote4.list");
                ArrayList<HashTagItem> hashTagItems = readHashTagItems(restoreHashTagPath);
                // Needed because readHashTagItems returns null for a missing or empty file.
                if (hashTagItems != null && !hashTagItems.isEmpty()) {
                    restoreHashTags(hashTagItems, newSdocUUIDMap);
                }

                String restoreBookMarkPath = BackupFileUtils.joinPath(documentPath, "bookMark.list");
                ArrayList<BookmarkInfo> bookMarkInfos = readBookmarkItems(restoreBookMarkPath);
                // No null check is needed, because readBookmarkItems always returns a list.
                if (!bookMarkInfos.isEmpty()) {
                    restoreBookmarks(bookMarkInfos, newSdocUUIDMap);
                } else {
                    Debugger.d(TAG, "update restore bookmark no items");
                }

                String restorePageTemplatePath = BackupFileUtils.joinPath(documentPath, "pageTemplate.list");
                ArrayList<PageTemplateInfo> pageTemplateInfos = readPageTemplateItems(restorePageTemplatePath);
                if (!pageTemplateInfos.isEmpty()) {
                    // Rows for new templates are inserted first, and their files are copied from
                    // the backup's pageTemplate folder into the app_templates/added folder under
                    // the note directory.
                    ArrayList<String> templateCopyListPath = restorePageTemplates(pageTemplateInfos);
                    String backupTemplatePath = BackupFileUtils.joinPath(documentPath, "pageTemplate");
                    String restoreTemplatePath = BackupFileUtils.joinPath(WDocUtils.getNoteDirPath(AppContextHolder.getInstance().appInfoContract.getAppContext()),
                            "app_templates/added");
                    ArrayList<String> checkedTemplatePaths = new ArrayList<>();
                    for (String templateFile : templateCopyListPath) {
                        // Each extracted name must resolve inside both the source and the
                        // destination folder; null names and names that escape either folder are
                        // dropped.
                        if (templateFile != null
                                && isWithinFolder(backupTemplatePath, BackupFileUtils.joinPath(backupTemplatePath, templateFile))
                                && isWithinFolder(restoreTemplatePath, BackupFileUtils.joinPath(restoreTemplatePath, templateFile))) {
                            checkedTemplatePaths.add(templateFile);
                        } else {
                            Debugger.e(TAG, "update skip invalid template file name");
                        }
                    }
                    templateCopyListPath = checkedTemplatePaths;
                    try {
                        // A failed copy is logged under the template helper's tag and leaves the
                        // inserted template rows in place.
                        FileUtils.copyDirectory(templateCopyListPath, new File(backupTemplatePath), new File(restoreTemplatePath));
                    } catch (IOException e) {
                        Debugger.e(PageTemplateRestoreHelper.TAG, "restoreMove failed " + e.getMessage());
                    }
                } else {
                    Debugger.d(TAG, "update restore pageTemplate no items");
                }
                // Migration runs after all database writes of this run. Then the .sdocx files not
                // named in the list are copied to the temporary sdoc folder.
                MigrationManager.getInstance().runMigration();
                copyTempFiles(syncItemInfo);
            }
            // Temporary folders are cleared on success here and on failure in the catch block, and
            // resetState clears them again.
            clearTempFiles();
        } catch (Exception e) {
            Debugger.d(TAG, "update failed updateDB exception " + e.getMessage());
            clearTempFiles();
            errorCode = -1;
        }

        Debugger.d(TAG, "update end " + errorCode);
        resultCode = errorCode;
        return errorCode;
    }

    /**
     * Deletes restoreDbPath unconditionally, and the notifier's tempPath only when it exists.
     * IOExceptions are logged, so cleanup never throws.
     */
    public final void clearTempFiles() {
        Debugger.d(TAG, "clearSDocTempFiles");
        try {
            FileUtils.deleteFile(new File(restoreDbPath));
        } catch (IOException e) {
            Debugger.d(TAG, "clearSDocTempFiles failed to deleteFile Databases_Restore_PATH " + e.getMessage());
        }
        final File tempFile = new File(BackupProgressNotifier.tempPath);
        if (tempFile.exists()) {
            try {
                FileUtils.deleteFile(tempFile);
            } catch (IOException e) {
                Debugger.d(TAG, "clearSDocTempFiles " + e.getMessage());
            }
        }
    }

    /**
     * Walks dirFile recursively and moves each .widget file found into widgetPath, leaving all
     * other files in place.
     */
    public final void copyWidgetFiles(File dirFile) {
        Debugger.d(TAG, "copyFileWidget");
        final File widgetIdFolder = new File(widgetPath);
        // Runs on every recursive call; after the first call the exists check skips mkdirs.
        if (!widgetIdFolder.exists()) {
            if (!widgetIdFolder.mkdirs()) {
                Debugger.d(TAG, "copyFileWidget to mkdirs widgetIdFolder path");
            }
        }

        if (!dirFile.exists()) {
            return;
        }
        if (dirFile.isDirectory()) {
            // list() can return null when the directory can't be read, and then nothing below it
            // is visited.
            String[] children = dirFile.list();
            if (children != null) {
                for (String s : children) {
                    File widgetFile = new File(dirFile, s);
                    copyWidgetFiles(widgetFile);
                }
            }
        } else { // Copy the .widget file into widgetPath and delete the original
            String fileName = dirFile.getName();
            if (fileName.endsWith(".widget")) {
                String widgetIdFile = BackupFileUtils.joinPath(widgetPath, fileName);
                try {
                    BackupNotifierHolder.INSTANCE.log.append("copyFileWidget " + widgetIdFile).append("||");
                    FileUtils.copyFile(dirFile, new File(widgetIdFile));
                } catch (IOException e) {
                    Debugger.d(TAG, "copyFileWidget exception while copying widgets " + e.getMessage());
                } finally {
                    // The source file is deleted even when the copy threw, because the delete sits
                    // in finally.
                    if (!dirFile.delete()) {
                        Debugger.e(TAG, "copyFileWidget exception failed to delete waste files");
                    }
                }
            }
        }
    }

    /**
     * Copies .sdocx files in documentPath that no restore entry names into the temporary sdoc
     * folder. It does nothing unless the folder holds more entries than the list has items; that
     * count includes non-.sdocx files and subfolders. Example: five files and three items pass the
     * guard, and each .sdocx whose name matches no item's fileName is copied.
     */
    public final void copyTempFiles(ArrayList<SDocRestoreInfo> items) {
        File sdocFiles = new File(documentPath);
        File[] files = sdocFiles.listFiles();
        int fileCount = files != null ? files.length : 0;
        int importCount = items != null ? items.size() : 0;
        if (files != null && fileCount > importCount) {
            for (File tempFile : files) {
                if (!DocumentExtensionUtils.isSdocx(tempFile.getAbsolutePath())) {
                    continue;
                }
                Debugger.d(TAG, "copyTempFiles " + FileUtils.logPath(tempFile.getName()));
                // With a null or empty items list every .sdocx file qualifies, which is the case
                // update hits when sdoc.list is missing or empty.
                if (items != null && !items.isEmpty()) {
                    boolean ignoreCopy = false;
                    for (SDocRestoreInfo restoreItem : items) {
                        if (tempFile.getName().equals(restoreItem.fileName)) {
                            ignoreCopy = true;
                            Debugger.d(TAG, "copyTempFiles ignore copy because this file is already included in the restore item " + FileUtils.logPath(restoreItem.fileName));
                            break;
                        }
                    }
                    if (ignoreCopy) {
                        continue;
                    }
                }
                copyFileTo(tempFile, BackupProgressNotifier.getTempSdocPath());
            }
        }
    }

    /**
     * Decides how one backup document is restored, from the local note with the same UUID and the
     * local file in sdocPath, and returns null when it must not be imported. A missing note means
     * a new save. A note in the bin is recovered when its times match or its file is gone, and
     * otherwise becomes a new note with a fresh UUID. A live note is given a new UUID when its
     * created time differs, skipped when it is the same or newer, and overwritten when the backup
     * is newer.
     */
    public final ImportItem makeImportItem(String srcFileName, String sdocUUID, String categoryUUID, boolean favorite, int deleteType, int lockState, long docModifiedTime, long docCreatedTime, File backupFile) {
        ImportItem item = null;
        String restoreFileFullPath = BackupFileUtils.joinPath(sdocPath, srcFileName);
        // The file name is checked against sdocPath here, just as update checked it against
        // documentPath, because the same name is joined to both folders.
        if (!isWithinFolder(sdocPath, restoreFileFullPath)) {
            Debugger.d(TAG, "makeImportItem invalid file name");
            return null;
        }
        File restoreFile = new File(restoreFileFullPath);
        Context applicationContext = AppContextHolder.getInstance().appInfoContract.getAppContext();
        MainListEntry entity = documentRepository.get(sdocUUID);
        boolean isNeedToCopySDocFlag = true;
        boolean isRestoreSDocFlag = false;
        boolean isNewSdocFlag = false;
        boolean isChangeUUIDFlag = false;
        final String widgetFullPath = widgetPath;
        if (entity != null) {
            Debugger.d(TAG, "makeImportItem exist note" + lockState);
            // A non-zero isDeleted means the local note is deleted, which the log calls in the
            // bin.
            if (entity.getIsDeleted() != 0) {
                Debugger.d(TAG, "makeImportItem not existing note");
                if (restoreFile.exists()) {
                    long restoreTimestamp;
                    long restoreCreatedTime;
                    try {
                        // For .sdocx files, the local times compared are those stored in the note
                        // entry, not read from the file.
                        if (DocumentExtensionUtils.isSdocx(restoreFile.getAbsolutePath())) {
                            restoreTimestamp = entity.getLastModifiedAt();
                            restoreCreatedTime = entity.getCreatedAt();
                        } else {
                            SpenSdkCompat.with(applicationContext).asSpenSDocFile();
                            restoreTimestamp = SpenSDocFile.getModifiedTime(restoreFile.getAbsolutePath(), false);
                            SpenSdkCompat.with(applicationContext).asSpenSDocFile();
                            restoreCreatedTime = SpenSDocFile.getCreatedTime(restoreFile.getAbsolutePath(), false);
                        }
                    } catch (Exception e) {
                        Debugger.d(TAG, "makeImportItem exception get doc data " + e.getMessage());
                        return null;
                    }
                    // Both times equal: the binned note is the same document, so it is recovered
                    // in place without copying the file again.
                    if (docModifiedTime == restoreTimestamp && docCreatedTime == restoreCreatedTime) {
                        Debugger.d(TAG, "makeImportItem same memo is in bin, recovery");
                        isNewSdocFlag = true;
                        isNeedToCopySDocFlag = false;
                    } else {
                        Debugger.d(TAG, "makeImportItem different doc in bin, make new");
                        isNeedToCopySDocFlag = true;
                        isRestoreSDocFlag = true;
                        // Different times: the backup is a different document that shares the
                        // UUID, so it is saved as a new note under a fresh UUID and its file is
                        // copied.
                        isChangeUUIDFlag = true;
                    }
                } else {
                    // No local file: the note is recovered and its file copied from the backup.
                    Debugger.d(TAG, "makeImportItem restoreFile is not exist, recovery");
                    isNeedToCopySDocFlag = true;
                    isNewSdocFlag = true;
                }
            } else {
                Debugger.d(TAG, "makeImportItem existing note");
                if (restoreFile.exists()) {
                    long restoreTimestamp;
                    long restoreCreatedTime;
                    try {
                        if (DocumentExtensionUtils.isSdocx(restoreFile.getAbsolutePath())) {
                            restoreTimestamp = entity.getLastModifiedAt();
                            restoreCreatedTime = entity.getCreatedAt();
                        } else {
                            restoreTimestamp = SpenSDocFile.getModifiedTime(restoreFile.getAbsolutePath(), false);
                            restoreCreatedTime = SpenSDocFile.getCreatedTime(restoreFile.getAbsolutePath(), false);
                        }
                    } catch (Exception e) {
                        Debugger.d(TAG, "makeImportItem exception get doc data " + e.getMessage());
                        return null;
                    }
                    // A different creation time means a different document with the same UUID. It
                    // gets a fresh UUID and a new save, and the file is copied because the flag
                    // keeps its default of true.
                    if (docCreatedTime != restoreCreatedTime) {
                        Debugger.d(TAG, "makeImportItem different memo in list");
                        isChangeUUIDFlag = true;
                        isRestoreSDocFlag = true;
                    } else if (docModifiedTime <= restoreTimestamp) {
                        // Example: backup modified at 100 and local copy at 150. The local note is
                        // newer, so it is kept, the backup file is copied into the temporary sdoc
                        // folder, and no item is made.
                        if (docModifiedTime < restoreTimestamp) {
                            Debugger.d(TAG, "makeImportItem changed memo in list");
                            try {
                                File tempSdocFolder = new File(BackupProgressNotifier.getTempSdocPath());
                                if (!tempSdocFolder.exists() && !tempSdocFolder.mkdirs()) {
                                    Debugger.e(TAG, "makeImportItem failed to mkdirs mSDocTempPath path");
                                }
                                if (tempSdocFolder.exists()) {
                                    String tempSdocFile = BackupFileUtils.joinPath(BackupProgressNotifier.getTempSdocPath(), backupFile.getName());
                                    FileUtils.copyFile(backupFile, new File(tempSdocFile));
                                }
                            } catch (Exception e) {
                                Debugger.e(TAG, "makeImportItem failed copy file " + e.getMessage());
                            }
                            return null;
                        }
                        Debugger.d(TAG, "makeImportItem same memo in list, skip");
                        // Same document, same time: nothing is imported, but the widget file is
                        // still rewritten so that it maps the UUID to itself.
                        writeNewWidgetInfo(widgetFullPath, sdocUUID, sdocUUID);
                        return null;
                    } else {
                        // Backup newer than the local copy: the item keeps the same UUID and
                        // overwrites the file.
                        Debugger.d(TAG, "makeImportItem previous memo in list");
                        isNeedToCopySDocFlag = true;
                    }
                } else {
                    Debugger.d(TAG, "makeImportItem restoreFile is not exist, recovery");
                    isNeedToCopySDocFlag = true;
                    isNewSdocFlag = true;
                }
            }
        } else {
            // No local note with this UUID: the document is saved as new under its own UUID, and
            // the file is copied.
            Debugger.d(TAG, "makeImportItem not exist note " + lockState);
            isRestoreSDocFlag = true;
        }

        item = new ImportItem(30);

        String newSdocUUID = "";
        String newSdocPath = "";
        // Each path that reaches here rewrites the widget file named after the old UUID, pointing
        // it at the new UUID or back at the same one.
        if (isChangeUUIDFlag) {
            newSdocUUID = UUIDUtils.newUUID(applicationContext);
            item.setServerKey(newSdocUUID);
            newSdocPath = newSdocUUID;
            writeNewWidgetInfo(widgetFullPath, newSdocPath, sdocUUID);
        } else {
            item.setServerKey(sdocUUID);
            newSdocPath = sdocUUID;
            writeNewWidgetInfo(widgetFullPath, newSdocPath, sdocUUID);
        }
        Debugger.d(TAG, "makeImportItem changeUUID/sdocUUID/newSdocUUID " + isChangeUUIDFlag + "/" + sdocUUID + "/" + newSdocUUID);
        item.setTitle(srcFileName);
        item.setLocalFullPath(documentPath);
        item.setDownloadCompleted(true);
        item.setFavorite(favorite);
        item.setDeleteType(deleteType);
        item.setCategoryUUID(categoryUUID);
        // The server and category timestamps get the current time rather than the backup's times.
        long currentTime = TimeManager.getCurrentTime(applicationContext);
        item.setServerTimeStamp(currentTime);
        item.setCategoryServerTimeStamp(currentTime);
        item.setSaveNew(isRestoreSDocFlag);
        item.setSaveRecovery(isNewSdocFlag);
        item.setChangeUUIDFlag(isChangeUUIDFlag);
        item.setNeedToCopySDocFlag(isNeedToCopySDocFlag);
        item.setLockState(lockState);
        // The UUID pair maps the old UUID to the new one, or to itself when no new UUID was
        // assigned. update reads getServerKey for the same new UUID when it fills its remap
        // tables.
        item.setUuidPair(sdocUUID, isChangeUUIDFlag ? newSdocUUID : sdocUUID);
        return item;
    }

    /**
     * Parses the old-format hashtag_info array into HashTagInfo objects, with the file path passed
     * as the second constructor argument. It returns null for a missing file, a missing array or
     * an empty array, and the partial list when an entry fails.
     */
    public static ArrayList<HashTagInfo> readHashTagInfo(String jsonFilePath) {
        Debugger.d(TAG, "getHashTagInfo");

        ArrayList<HashTagInfo> hashTagList = null;
        FileInputStream edObjList = null;
        try {
            edObjList = new FileInputStream(jsonFilePath);
            JSONObject jsonObject = BackupFileUtils.readJsonStream(edObjList);
            JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("hashtag_info") : null;
            int itemSize = jsonArray != null ? jsonArray.length() : 0;
            if (itemSize < 1) {
                Debugger.e(TAG, "getHashTagInfo size error");
                return null;
            }

            hashTagList = new ArrayList<>();
            for (int i = 0; i < itemSize; i++) {
                JSONObject info = jsonArray.getJSONObject(i);
                String uuid = info.getString("tag_uuid");
                String name = info.getString("name");
                long timestamp = info.getLong("timestamp");
                // deleted is read as a boolean here, unlike the integer deleted flags in the other
                // list files; restoreOldHashTags skips the entries where it is true.
                boolean isDeleted = info.getBoolean("deleted");
                String extraInfo = info.getString("extra_info");

                HashTagInfo hashTagItem = new HashTagInfo(uuid, jsonFilePath, name, isDeleted, timestamp, extraInfo);
                hashTagList.add(hashTagItem);
            }
        } catch (Exception e) {
            // Items read before the failure are still returned
            Debugger.d(TAG, "getHashTagInfo failed to " + e.getMessage());
        } finally {
            closeQuietly(edObjList);
        }
        return hashTagList;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     * The trailing separator stops a sibling such as /data/notes2 from matching the base
     * /data/notes. A child equal to the base returns false, and any IOException also returns
     * false.
     */
    private static boolean isWithinFolder(String basePath, String childPath) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String child = new File(childPath).getCanonicalPath();
            return child.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every instance reports the same fixed priority, 0.
     */
    @Override
    public int getPriority() {
        return 0;
    }
}

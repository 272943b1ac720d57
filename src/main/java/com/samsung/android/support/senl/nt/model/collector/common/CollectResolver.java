/*
 * Moves handwriting search and recognition data between note documents and the app's database,
 * mostly through thin static wrappers over repositories obtained fresh from
 * NotesDataRepositoryFactory on each call. Stroke search entities are regrouped in two ways.
 * Grouped by file path, they are written into an SpenSDoc, which is then saved and closed. Grouped
 * by page uuid, they form per-page search and action-link maps that mergeSearchActionLinkData
 * combines into SpenWPage stroke recognition data. Page search info rows are read into a page-uuid
 * map and stamped with page modification times, and retry rows for each note uuid are replaced,
 * moved to a fixed state or deleted.
 */
package com.samsung.android.support.senl.nt.model.collector.common;

import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.sdk.composer.document.sdoc.SpenContentBase;
import com.samsung.android.sdk.composer.document.sdoc.SpenContentHandWriting;
import com.samsung.android.sdk.composer.document.sdoc.SpenSDoc;
import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.spenwrapper.constructor.ToolConstructor;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.constants.RetryState;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesAutoTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentTextSearchEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesPageSearchInfoEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesRetryEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesStrokeSearchEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.recognition.NotesRetryRepository;
import com.samsung.android.support.senl.nt.data.repository.recognition.NotesStrokeRepository;
import com.samsung.android.support.senl.nt.data.resolver.lock.encryption.SDocEncryptionHelper;
import com.samsung.android.support.senl.nt.model.collector.common.jsonwrapper.StrokeDataJsonConverter;
import com.samsung.android.support.senl.nt.model.common.log.CollectLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class CollectResolver {
    private static final String TAG = CollectLogger.createTag("CollectResolver");

    /**
     * Deletes one note's stroke search rows for the given pages, with no type filter; the set is
     * copied to a list because the repository takes a List. A call with only a uuid and a set
     * binds here, not to the varargs overload below, because Java prefers a non-varargs match.
     */
    public static void removeStrokeSearchEntities(String uuid, Set<String> uuidList) {
        LoggerBase.i(TAG, "removeStrokeSearchEntities#, uuid : " + uuid);
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository()
                .deleteByUuidAndPageIds(uuid, new ArrayList<>(uuidList));
    }

    /**
     * Same page-scoped delete, limited to rows whose type is among includedTypes; the page count
     * and types are only logged.
     */
    public static void removeStrokeSearchEntitiesWithType(String uuid, @NonNull Set<String> uuidList, int... includedTypes) {
        LoggerBase.i(TAG, "removeStrokeSearchEntitiesWithType#, uuid/page count/includeTypes : " + uuid + "/" + uuidList.size() + "/" + Arrays.toString(includedTypes));
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository()
                .deleteByUuidAndPageIds(uuid, new ArrayList<>(uuidList), includedTypes);
    }

    /**
     * Deletes the note's rows of the given types across all of its pages, with no page filter.
     */
    public static void removeStrokeSearchEntitiesWithTypes(String notesUuid, int... types) {
        LoggerBase.i(TAG, "removeStrokeSearchEntitiesWithTypes#, uuid/types : " + notesUuid + "/" + Arrays.toString(types));
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository()
                .deleteByUuidWithTypes(notesUuid, types);
    }

    /**
     * Page-scoped delete that keeps rows whose type is listed in excludedTypes. This overload is
     * reached only when at least one type argument is passed; with none, the two-argument overload
     * above wins and no exclusion applies.
     */
    public static void removeStrokeSearchEntities(String uuid, @NonNull Set<String> uuidList, int... excludedTypes) {
        LoggerBase.i(TAG, "removeStrokeSearchEntities#, uuid/page count/excludeTypes : " + uuid + "/" + uuidList.size() + "/" + Arrays.toString(excludedTypes));
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository()
                .deleteByUuidAndPageIdsWithExcludedTypes(uuid, new ArrayList<>(uuidList), excludedTypes);
    }

    /**
     * Writes the given stroke search entities into doc grouped by file path, attaches action link
     * data to matching handwriting contents, then saves doc to filePath. The method takes
     * ownership of doc: the finally block closes it whether the save succeeds, fails with a logged
     * IOException or IllegalArgumentException, or rethrows another exception, so callers must not
     * use doc afterwards.
     */
    public static void setSearchEntityToNoteDoc(SpenSDoc doc, String filePath, List<NotesStrokeSearchEntity> searchDataList, List<NotesStrokeSearchEntity> actionLinkDataList) {
        try {
            // Stream grouping needs API level 24 (Build.VERSION_CODES.N); older devices take the
            // manual loop below, which builds the same map from file path to entity list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                searchDataList.stream()
                        .collect(Collectors.groupingBy(NotesStrokeSearchEntity::getFilePath, Collectors.toCollection(ArrayList::new)))
                        .entrySet()
                        .forEach(entry -> setSDocSearchDataFromEntry(doc, entry));
            } else {
                Map<String, ArrayList<NotesStrokeSearchEntity>> newMap = new HashMap<>();
                // checked marks entities already placed in a group, so each entity is grouped
                // once. For file paths [a, b, a], i=0 collects indexes 0 and 2 under a, and i=1
                // collects index 1 under b. At i=2 its own entry is already checked, so the group
                // stays empty and nothing is added.
                boolean[] checked = new boolean[searchDataList.size()];

                for (int i = 0; i < searchDataList.size(); i++) {
                    ArrayList<NotesStrokeSearchEntity> strokeSearchEntities = new ArrayList<>();
                    // The scan can start at i, since any earlier entity with the same path would
                    // already have claimed index i.
                    for (int j = i; j < searchDataList.size(); j++) {
                        if (!checked[j] && searchDataList.get(i).getFilePath().equals(searchDataList.get(j).getFilePath())) {
                            strokeSearchEntities.add(searchDataList.get(j));
                            checked[j] = true;
                        }
                    }
                    // Skipping an empty group keeps an already grouped path from being overwritten
                    // with an empty list.
                    if (!strokeSearchEntities.isEmpty()) {
                        newMap.put(searchDataList.get(i).getFilePath(), strokeSearchEntities);
                    }
                }
                for (Map.Entry<String, ArrayList<NotesStrokeSearchEntity>> entry : newMap.entrySet()) {
                    setSDocSearchDataFromEntry(doc, entry);
                }
            }
            // set Action link Data
            setActionLinkData(doc, new File(filePath).getName(), actionLinkDataList);

            // Saves with the user code from the app's SDoc locker. It passes back the document's
            // existing created and modified times rather than new ones.
            doc.save(filePath, ToolConstructor.makeSDocLocker(ApplicationManager.getInstance().getAppContext()).getUserCode(), true, doc.getCreatedTime(), doc.getModifiedTime());

        } catch (Exception e) {
            // save() throws its IOException undeclared, so it is caught as Exception here.
            if (!(e instanceof IOException || e instanceof IllegalArgumentException)) {
                // Any other exception escapes only after the finally block has closed doc.
                throw e;
            }
            LoggerBase.e(TAG, "setSearchEntityToNoteDoc, exception : " + e.getMessage());
        } finally {
            // A close failure is logged and not rethrown, so it cannot replace the outcome of the
            // try block.
            try {
                if (doc != null && !doc.isClosed()) {
                    doc.close(true);
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("setSearchEntityToNoteDoc, close doc failed, e : "), TAG);
            }
        }
    }

    /**
     * Converts one file-path group to SDoc search data in the entities' order and stores it on doc
     * under that path.
     */
    private static void setSDocSearchDataFromEntry(SpenSDoc doc, Map.Entry<String, ArrayList<NotesStrokeSearchEntity>> entry) {
        String filePath = entry.getKey();
        ArrayList<SpenSDoc.SearchData> data = new ArrayList<>();
        for (NotesStrokeSearchEntity entity : entry.getValue()) {
            data.add(getSDocSearchDataFromEntity(entity));
        }

        doc.setSearchData(filePath, data);
    }

    /**
     * Builds a stroke search row from SDoc search data. Only the file name of entry.filePath is
     * stored, and the visual-cue flag becomes 1 or 0. Type and action link fields are not set
     * here.
     */
    private static NotesStrokeSearchEntity convertToEntity(SpenSDoc.SearchData entry, String docUuid, String pageUuid) {
        NotesStrokeSearchEntity entity = new NotesStrokeSearchEntity();
        entity.setHasVisualCue(entry.hasVisualCue ? 1 : 0);
        entity.setFilePath(new File(entry.filePath).getName());
        entity.setText(entry.text);
        entity.setLeft(entry.rect.left);
        entity.setTop(entry.rect.top);
        entity.setBottom(entry.rect.bottom);
        entity.setRight(entry.rect.right);
        entity.setDocUuid(docUuid);
        entity.setPageUuid(pageUuid);
        entity.setPageWidth(entry.pageWidth);
        return entity;
    }

    /**
     * Builds one page search info row for each added page uuid, stamped with the page's
     * modification time and contentSource. It reuses the row already stored for a page when there
     * is one. Each uuid is resolved in note's page list through getPageIndexById, so the uuids are
     * expected to be pages of note. Nothing is written here; insertPageSearchInfoEntities is the
     * method in this class that stores such rows.
     */
    public static List<NotesPageSearchInfoEntity> createChangedPageSearchInfoEntitiesWithContentModifiedAt(String notesUuid, SpenWNote note, Set<String> addedPageUuids, int contentSource) {
        LoggerBase.d(TAG, "createChangedPageSearchInfoEntitiesWithContentModifiedAt");
        List<NotesPageSearchInfoEntity> entities = new ArrayList<>();
        List<SpenWPage> pages = note.getPageList();
        Map<String, NotesPageSearchInfoEntity> searchInfoEntityMap = getPageSearchInfoMapFromDB(notesUuid);
        for (String uuid : addedPageUuids) {
            entities.add(createPageSearchInfoEntityWithContentModifiedAt(searchInfoEntityMap, notesUuid, pages.get(note.getPageIndexById(uuid)), contentSource));
        }
        return entities;
    }

    /**
     * Works like the content variant, but pages without a stored row are left out rather than
     * created, so the result can be shorter than addedPageUuids.
     */
    public static List<NotesPageSearchInfoEntity> createPageSearchInfoEntitiesWithSearchModifiedAt(String notesUuid, SpenWNote note, Set<String> addedPageUuids, int searchSource) {
        LoggerBase.d(TAG, "createPageSearchInfoEntitiesWithSearchModifiedAt");
        List<NotesPageSearchInfoEntity> entities = new ArrayList<>();
        List<SpenWPage> pages = note.getPageList();
        Map<String, NotesPageSearchInfoEntity> searchInfoEntityMap = getPageSearchInfoMapFromDB(notesUuid);
        for (String uuid : addedPageUuids) {
            NotesPageSearchInfoEntity entity = createPageSearchInfoEntityWithSearchModifiedAt(searchInfoEntityMap, pages.get(note.getPageIndexById(uuid)), searchSource);
            if (entity != null) {
                entities.add(entity);
            }
        }
        return entities;
    }

    @Nullable
    private static NotesPageSearchInfoEntity createPageSearchInfoEntityWithSearchModifiedAt(Map<String, NotesPageSearchInfoEntity> existedEntities, SpenWPage page, int searchSource) {
        // Only an existing row is updated: the object taken from the DB map gets the search
        // timestamp and source, and its dirty flag is set to 1.
        NotesPageSearchInfoEntity entity = existedEntities.get(page.getId());
        if (entity == null) {
            LoggerBase.d(TAG, "createPageSearchInfoEntitiesWithSearchModifiedAt, content is not set!!!");
            return null;
        }
        entity.setLastSearchModifiedAt(TimeManager.convertSdkTimeToAppTime(page.getModifiedTime()));
        entity.setSearchSource(searchSource);
        entity.setIsDirty(1);
        return entity;
    }

    /**
     * A missing row is created with the note and page uuids. Either way, the content timestamp and
     * source are overwritten, while other fields of an existing row keep their stored values.
     */
    private static NotesPageSearchInfoEntity createPageSearchInfoEntityWithContentModifiedAt(Map<String, NotesPageSearchInfoEntity> existedEntities, String notesUuid, SpenWPage page, int contentSource) {
        NotesPageSearchInfoEntity entity = existedEntities.get(page.getId());
        if (entity == null) {
            entity = new NotesPageSearchInfoEntity();
            entity.setDocumentUuid(notesUuid);
            entity.setPageUuid(page.getId());
        }
        entity.setLastContentModifiedAt(TimeManager.convertSdkTimeToAppTime(page.getModifiedTime()));
        entity.setContentSource(contentSource);
        return entity;
    }

    /**
     * Returns the stored rows for the removed pages, ready for removePageSearchInfoEntities. Uuids
     * with no stored row are skipped, and an empty set yields an empty list.
     */
    public static List<NotesPageSearchInfoEntity> createRemovedPageSearchInfoEntitiesWithContentModifiedAt(String notesUuid, Set<String> removedPageUuids) {
        LoggerBase.d(TAG, "createRemovedPageSearchInfoEntitiesWithContentModifiedAt");

        List<NotesPageSearchInfoEntity> entities = new ArrayList<>();
        Map<String, NotesPageSearchInfoEntity> searchInfoEntityMap = getPageSearchInfoMapFromDB(notesUuid);
        for (String uuid : removedPageUuids) {
            NotesPageSearchInfoEntity entity = searchInfoEntityMap.get(uuid);
            if (entity != null) {
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * Builds a new retry row for a note with the given state and modification time; its version is
     * always 1.
     */
    public static NotesRetryEntity createRetryEntity(String uuid, long lastModifyTime, @RetryState int retryState) {
        NotesRetryEntity retryEntity = new NotesRetryEntity();
        retryEntity.setDocUuid(uuid);
        retryEntity.setState(retryState);
        retryEntity.setLastModifiedAt(lastModifyTime);
        retryEntity.setVersion(1);
        return retryEntity;
    }

    /**
     * Builds stroke recognition data for each page key in searchDataList and pairs it with that
     * page's action links. Pages that appear only in actionLinkDataList are ignored. If the merge
     * throws for a page, the error is logged, the page is left out, and the loop continues with
     * the other pages.
     */
    public static Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> createStrokeRecognitionData
            (Map<String, ArrayList<SpenWPage.SearchData>> searchDataList, Map<String, ArrayList<SpenWPage.ActionLinkData>> actionLinkDataList) {

        // ConcurrentHashMap rejects null keys and values, so a null page uuid throws
        // NullPointerException at put; the catch below turns that into a skipped page.
        Map<String, ArrayList<SpenWPage.StrokeRecognitionData>> result = new ConcurrentHashMap<>();

        for (Map.Entry<String, ArrayList<SpenWPage.SearchData>> data : searchDataList.entrySet()) {
            String pageUuid = data.getKey();
            try {
                result.put(pageUuid, mergeSearchActionLinkData(data.getValue(), actionLinkDataList.get(pageUuid)));
            } catch (SpenAlreadyClosedException e) {
                LoggerBase.e(TAG, e.getMessage());
            } catch (IllegalArgumentException | NullPointerException e) {
                LoggerBase.e(TAG, "createStrokeRecognitionData, exception  " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns the ids of pages that still carry stroke recognition data but have no entry in
     * searchDataList. createStrokeRecognitionData produces nothing for those pages, so their
     * existing recognition data would not be replaced by it.
     */
    public static List<String> createStrokeRecognitionDataResetPageIds(Set<SpenWPage> pageSet, Map<String, ArrayList<SpenWPage.SearchData>> searchDataList) {
        List<String> pageUuidsToClearRecognition = new ArrayList<>();
        for (SpenWPage page : pageSet) {
            String uuid = page.getId();
            if (!page.getStrokeRecognitionData().isEmpty() && searchDataList.get(uuid) == null) {
                pageUuidsToClearRecognition.add(uuid);
            }
        }
        return pageUuidsToClearRecognition;
    }

    /**
     * Removes the note's retry rows; an empty or null uuid is logged and then ignored before any
     * database access.
     */
    public static void deleteReadyState(String notesUuid) {
        LoggerBase.i(TAG, "deleteReadyState, uuid : " + notesUuid);
        if (TextUtils.isEmpty(notesUuid)) {
            return;
        }

        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentRetryRepository().deleteByUuid(notesUuid);
    }

    /**
     * Parses each entity's action link JSON into one element and groups the results by page uuid,
     * keeping list order within each page.
     */
    public static Map<String, ArrayList<SpenWPage.ActionLinkData>> getActionLinkDataList(List<NotesStrokeSearchEntity> list) {
        Map<String, ArrayList<SpenWPage.ActionLinkData>> actionLinks = new HashMap<>();
        for (NotesStrokeSearchEntity entity : list) {
            SpenWPage.ActionLinkData data = StrokeDataJsonConverter.getActionLinkDataFromJsonStr(entity.getActionLinkData());
            ArrayList<SpenWPage.ActionLinkData> value = actionLinks.get(entity.getPageUuid());
            if (value == null) {
                value = new ArrayList<>();
            }
            value.add(data);
            actionLinks.put(entity.getPageUuid(), value);
        }
        return actionLinks;
    }

    /**
     * Reads the note's type 2 stroke rows and groups their parsed action links by page.
     */
    public static Map<String, ArrayList<SpenWPage.ActionLinkData>> getActionLinkDataListFromDB(String uuid) {
        return getActionLinkDataList(NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository().getEntities(uuid, 2));
    }

    /**
     * Indexes the note's page search info rows by page uuid; if two rows share a page uuid, the
     * later one in the repository's order wins.
     */
    public static Map<String, NotesPageSearchInfoEntity> getPageSearchInfoMapFromDB(String uuid) {
        Map<String, NotesPageSearchInfoEntity> map = new HashMap<>();
        List<NotesPageSearchInfoEntity> list = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createPageSearchInfoRepository().getEntities(uuid);
        for (NotesPageSearchInfoEntity entity : list) {
            map.put(entity.getPageUuid(), entity);
        }
        return map;
    }

    /**
     * Returns one string for each of the note's stroke rows whose type is not excluded. Type 2
     * rows give the link string parsed from their action link JSON; other rows give their stored
     * text.
     */
    public static List<String> getRecognizeTextsWithExcludedTypes(String uuid, int... excludedtypes) {
        NotesStrokeRepository strokeRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository();
        List<NotesStrokeSearchEntity> list = strokeRepository.getEntityListWithExcludedTypes(uuid, excludedtypes);
        ArrayList<String> resultList = new ArrayList<>();
        NotesStrokeSearchEntity entity;
        for (int i = 0; i < list.size(); i++) {
            entity = list.get(i);
            resultList.add(entity.getType() == 2 ? StrokeDataJsonConverter.getActionLinkDataFromJsonStr(entity.getActionLinkData()).linkStr : entity.getText());
        }
        return resultList;
    }

    /**
     * Reverse of convertToEntity for SDoc search data. filePath is whatever the entity holds, and
     * convertToEntity sets it to a file name only.
     */
    private static SpenSDoc.SearchData getSDocSearchDataFromEntity(NotesStrokeSearchEntity entity) {
        SpenSDoc.SearchData data = new SpenSDoc.SearchData();
        data.hasVisualCue = entity.getHasVisualCue() == 1;
        data.filePath = entity.getFilePath();
        data.text = entity.getText();
        data.rect = new Rect();
        data.rect.left = entity.getLeft();
        data.rect.top = entity.getTop();
        data.rect.bottom = entity.getBottom();
        data.rect.right = entity.getRight();
        data.pageWidth = entity.getPageWidth();
        return data;
    }

    /**
     * Groups stroke rows into SpenWPage search data by page uuid, and a null list gives an empty
     * map. Action link JSON is not read here.
     */
    public static Map<String, ArrayList<SpenWPage.SearchData>> getSearchDataList(List<NotesStrokeSearchEntity> list) {

        Map<String, ArrayList<SpenWPage.SearchData>> searchDataHashMap = new HashMap<>();
        if (list == null) {
            return searchDataHashMap;
        }

        for (NotesStrokeSearchEntity entity : list) {
            SpenWPage.SearchData data = new SpenWPage.SearchData();
            data.type = entity.getType();
            // Rect's constructor takes left, top, right, bottom, which is why right comes before
            // bottom here.
            data.rect = new Rect(entity.getLeft(), entity.getTop(), entity.getRight(), entity.getBottom());
            data.text = entity.getText();
            data.pageWidth = entity.getPageWidth();
            ArrayList<SpenWPage.SearchData> value = searchDataHashMap.get(entity.getPageUuid());
            if (value == null) {
                value = new ArrayList<>();
            }
            value.add(data);
            searchDataHashMap.put(entity.getPageUuid(), value);
        }
        return searchDataHashMap;
    }

    /**
     * Reads the note's type 1 stroke rows as per-page search data, the shape
     * createStrokeRecognitionData takes as its first argument.
     */
    public static Map<String, ArrayList<SpenWPage.SearchData>> getSearchDataListFromDB(String uuid) {
        return getSearchDataList(NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository().getEntities(uuid, 1));
    }

    /**
     * Writes the note's stripped text through the content repository first, then runs
     * SDocEncryptionHelper.encryptTextSearchData for the same note, so encryption follows the
     * update.
     */
    public static void insertContentTextData(NotesDocumentTextSearchEntity entity) {
        LoggerBase.i(TAG, "insertContentTextData, len: " + entity.getStrippedContent().length());
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentContentRepository().updateStrippedContent(
                entity.getDocUuid(), entity.getFilePath(), entity.getStrippedContent());
        SDocEncryptionHelper.encryptTextSearchData(BaseUtils.getApplicationContext(), entity.getDocUuid());
    }

    public static void insertPageSearchInfoEntities(@NonNull List<NotesPageSearchInfoEntity> entities) {
        LoggerBase.i(TAG, "insertPageSearchInfoEntities#, count : " + entities.size());
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createPageSearchInfoRepository().insert(entities);
    }

    /**
     * Converts one SDoc search entry and inserts it as a single stroke row for the given document
     * and page.
     */
    public static void insertSDocSearchEntities(SpenSDoc.SearchData entry, String docUuid, String pageUuid) {
        LoggerBase.i(TAG, "insertSDocSearchEntities");
        NotesStrokeSearchEntity entity = convertToEntity(entry, docUuid, pageUuid);
        NotesStrokeRepository strokeRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository();
        entity.setDocUuid(docUuid);
        strokeRepository.insert(entity);
    }

    public static void insertStrokeSearchEntities(@NonNull List<NotesStrokeSearchEntity> entities) {
        LoggerBase.i(TAG, "insertStrokeSearchEntities#, count : " + entities.size());
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentStrokeRepository().insert(entities);
    }

    /**
     * Bulk insert of the given auto tag rows into the auto tag repository.
     */
    public static void insertTagEntities(ArrayList<NotesAutoTagEntity> insertList) {
        LoggerBase.i(TAG, "insertTagEntities#");
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentAutoTagRepository().insert(insertList);
    }

    // merge search data with its matching action link data into stroke recognition data
    private static ArrayList<SpenWPage.StrokeRecognitionData> mergeSearchActionLinkData
            (ArrayList<SpenWPage.SearchData> searchDataList, ArrayList<SpenWPage.ActionLinkData> actionLinkDataList) {
        ArrayList<SpenWPage.StrokeRecognitionData> dataList = new ArrayList<>();

        // The links are copied into a CopyOnWriteArrayList so matched links can be removed while
        // the list is iterated, and the caller's list stays unchanged. Its iterators read a
        // snapshot, so a removal only affects later search entries: once a link is claimed, no
        // later entry can match it.
        CopyOnWriteArrayList<SpenWPage.ActionLinkData> actionLinkDataCopyList = new CopyOnWriteArrayList<>();
        if (actionLinkDataList != null) {
            actionLinkDataCopyList.addAll(actionLinkDataList);
        }
        // Produces one output element per search entry, in the same order, including entries that
        // match no link.
        for (SpenWPage.SearchData data : searchDataList) {
            SpenWPage.StrokeRecognitionData recognitionData = new SpenWPage.StrokeRecognitionData();
            recognitionData.text = data.text;
            recognitionData.rect = data.rect;
            recognitionData.pageWidth = data.pageWidth;
            for (SpenWPage.ActionLinkData info : actionLinkDataCopyList) {
                // A link matches only when its string equals the entry's text and its stroke rect
                // equals the entry's rect. If two links match the same entry, the later one
                // overwrites actionLinkData.
                if (data.text.equals(info.linkStr) && data.rect.equals(info.strokeRect)) {
                    recognitionData.actionLinkData = new SpenWPage.StrokeRecognitionData.LinkData();
                    recognitionData.actionLinkData.indexList = new ArrayList<>();
                    recognitionData.actionLinkData.type = info.linkType;
                    recognitionData.actionLinkData.firstCharRect = info.firstCharRect;
                    recognitionData.actionLinkData.lastCharRect = info.lastCharRect;
                    recognitionData.actionLinkData.indexList.addAll(info.handleList);
                    recognitionData.actionLinkData.repObjectUuid = info.repObjectUuid;
                    actionLinkDataCopyList.remove(info);
                }
            }
            dataList.add(recognitionData);
        }
        return dataList;
    }

    /**
     * Deletes the given page search info rows, such as the list built by
     * createRemovedPageSearchInfoEntitiesWithContentModifiedAt.
     */
    public static void removePageSearchInfoEntities(List<NotesPageSearchInfoEntity> entities) {
        LoggerBase.i(TAG, "removePageSearchInfoEntities#, count : " + entities.size());
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createPageSearchInfoRepository().delete(entities);
    }

    /**
     * Deletes every auto tag row of the note.
     */
    public static void removeTagEntities(String uuid) {
        LoggerBase.i(TAG, "removeTagEntities#");
        NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentAutoTagRepository().deleteByUuid(uuid);
    }

    /**
     * Attaches the entities' action links to handwriting contents whose attached file name equals
     * fileName. A content that already holds action link data keeps it. Every other matching
     * content gets a list built from all the entities, so all matches receive the same links.
     */
    private static void setActionLinkData(SpenSDoc doc, String fileName, List<NotesStrokeSearchEntity> actionLinkDataList) {

        LoggerBase.i(TAG, "setActionLinkData, doc: " + doc);

        if (actionLinkDataList == null || actionLinkDataList.isEmpty()) {
            LoggerBase.i(TAG, "setActionLinkData, actionLinkDataList is null or empty");
            return;
        }

        // Maps the last path segment of each type 3 content's attached file to the indexes of the
        // contents that use it.
        Map<String, List<Integer>> prefixMap = new HashMap<>();

        for (int i = 0; i < doc.getContentCount(); i++) {
            SpenContentBase content = doc.getContent(i);
            if (content.getType() == 3) {
                SpenContentHandWriting handWriting = (SpenContentHandWriting)content;
                String filePath = handWriting.getAttachedFile();
                if (filePath != null) {
                    String[] str = filePath.split("/");
                    // Only paths that contain a "/" are indexed. For "dir/name" the key is "name",
                    // while a bare "name" splits into a single element and is skipped.
                    if (str.length > 1) {
                        String fileNameComp = str[str.length - 1];
                        List<Integer> list = prefixMap.get(fileNameComp);
                        if (list == null) {
                            list = new ArrayList<>();
                            prefixMap.put(fileNameComp, list);
                        }
                        list.add(i);
                    }
                }
            }
        }

        // If no indexed content has this file name, the lookup gives null and doc is left
        // unchanged.
        List<Integer> targetList = prefixMap.get(fileName);

        if (targetList != null) {
            for (Integer i : targetList) {
                if (i != null) {
                    SpenContentBase content = doc.getContent(i);
                    // The type is checked again because each content is fetched anew by its index.
                    if (content != null && content.getType() == 3) {
                        SpenContentHandWriting handWriting = (SpenContentHandWriting)content;
                        ArrayList<SpenContentHandWriting.ActionLinkData> existingData = handWriting.getActionLinkData();
                        // keep action link data that is already set on the content
                        if (existingData != null && !existingData.isEmpty()) {
                            continue;
                        }
                        ArrayList<SpenContentHandWriting.ActionLinkData> dataList = new ArrayList<>();
                        for (NotesStrokeSearchEntity entity : actionLinkDataList) {
                            SpenContentHandWriting.ActionLinkData actionLinkData =
                                    StrokeDataJsonConverter.getActionLinkDataFromJsonStr(entity.getActionLinkData(), entity.getPageWidth());
                            dataList.add(actionLinkData);
                        }
                        handWriting.setActionLinkData(dataList);
                    }
                }
            }
        }
    }

    /**
     * Sets the note's retry row to state 2 and logs the count that the update returns; an empty
     * uuid returns before any database access.
     */
    public static void setDoneState(String notesUuid) {
        if (TextUtils.isEmpty(notesUuid)) {
            return;
        }

        int result = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentRetryRepository()
                .updateState(notesUuid, 2);
        LoggerBase.i(TAG, "setDoneState, uuid/result " + notesUuid + "/" + result);
    }

    /**
     * Replaces the note's retry row by deleting by uuid and inserting a fresh row from
     * createRetryEntity, so the stored version restarts at 1. The log line runs before the uuid
     * check, so empty uuids are still logged.
     */
    public static void setReadyState(String notesUuid, long lastModifyTime, @RetryState int retryState) {
        LoggerBase.i(TAG, "setNoteReadyState, uuid/retryState " + notesUuid + "/" + retryState);
        if (TextUtils.isEmpty(notesUuid)) {
            return;
        }

        NotesRetryRepository retryRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                .createDocumentRetryRepository();
        retryRepository.deleteByUuid(notesUuid);
        retryRepository.insert(createRetryEntity(notesUuid, lastModifyTime, retryState));
    }
}

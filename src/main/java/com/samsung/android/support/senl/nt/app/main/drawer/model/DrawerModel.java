/*
 * Holds the navigation drawer's state: a folder map keyed by UUID taken from DataManager, per-UUID
 * document counts, and a flat list of rows currently shown. The row list is built lazily by
 * walking root folders depth-first and descending only into expanded folders. Expand and collapse
 * then splice child rows in or out at a position. Count updates rebuild the leading section of
 * settings and filter rows ahead of the remaining rows, and mirror counts into the "FolderInfo"
 * shared preferences. The selected and previous folder UUIDs are tracked alongside.
 */
package com.samsung.android.support.senl.nt.app.main.drawer.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.FolderUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesCategoryTreeSortUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesLockDocumentRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("PMD.ExcessivePublicCount")
public class DrawerModel {

    /**
     * Each constant pairs a key with the UUID used as its entry key in the folder map;
     * updateDrawerData uses these UUIDs to carry filter folders across a tree reload.
     */
    public enum FilterType {
        Favorite(1, "favorite:///"),
        LockedNotes(2, "lock:///"),
        Tag(3, "tag:///");

        private final int key;
        private final String uuid;

        FilterType(int key, String uuid) {
            this.key = key;
            this.uuid = uuid;
        }

        public int getKey() {
            return key;
        }

        public String getUuid() {
            return uuid;
        }

        /**
         * Static form of getUuid, used when iterating values() in updateDrawerData.
         */
        public static String getUuidOf(DrawerModel.FilterType filterType) {
            return filterType.uuid;
        }
    }

    private static final String TAG = "DrawerModel";
    private static final int NOT_FOUND_INDEX = -1;

    /**
     * Shared folder map obtained from DataManager; it is final, so reloads clear and refill it in
     * place rather than replacing it.
     */
    protected final Map<String, NotesFolder> mFolderDataMap;
    /**
     * Counts keyed by folder UUID, replaced wholesale by updateAllDocumentCountMap and patched for
     * coedit and tag.
     */
    private final Map<String, NotesDocumentCountEntry> mDocumentCountMap = new LinkedHashMap<>();
    /**
     * Holds at most the coedit entry, so that count survives each full replacement of
     * mDocumentCountMap.
     */
    private final Map<String, NotesDocumentCountEntry> mCoeditCountMap = new LinkedHashMap<>();
    /**
     * Flat, ordered rows of the drawer; null until first built by initDrawerDisplayDataList.
     */
    protected List<NotesFolder> mDrawerDisplayDataList;
    private String mFolderUuid = FolderConstants.AllNotes.UUID;
    private String mPrevFolderUuid = FolderConstants.AllNotes.UUID;
    private MainListRepository mSDocDataRepository;
    private NotesLockDocumentRepository mNotesLockDocumentRepository;

    public DrawerModel() {
        mFolderDataMap = DataManager.getInstance().getFolderDataMap();
        DataManager.getInstance().restoreFolderExpandState(mFolderDataMap);
    }

    /**
     * Returns null when the UUID is not in the folder map.
     */
    public List<NotesFolder> getChildFolderListWithoutIgnoreFolder(String folderUuid) {
        NotesFolder folder = mFolderDataMap.get(folderUuid);
        return getChildFolderListWithoutIgnoreFolder(folder);
    }

    private List<NotesFolder> getChildFolderListWithoutIgnoreFolder(NotesFolder notesFolder) {
        if (notesFolder == null) {
            return null;
        }

        List<NotesFolder> children = notesFolder.getChildren();
        // Under My folders, the screen-off memo folder is dropped from the list getChildren
        // returns when FolderUtils treats it as ignored.
        if (FolderConstants.MyFolders.UUID.equals(notesFolder.getUuid())) {
            NotesFolder screenOffFolder = mFolderDataMap.get(FolderConstants.ScreenOffMemo.UUID);
            if (FolderUtils.isIgnoreFolder(screenOffFolder)) {
                children.remove(screenOffFolder);
            }
        }
        return children;
    }

    /**
     * Removes the folder's visible descendants from the row list and returns how many rows went,
     * so callers can notify the adapter. Example: two children, one expanded with three children
     * of its own, gives 3 + 2 = 5.
     */
    public int collapseDrawerDisplayData(NotesFolder folder) {
        if (mFolderDataMap == null) {
            return 0;
        }

        if (mDrawerDisplayDataList == null) {
            initDrawerDisplayDataList();
        }

        MainLogger.i(TAG, "collapseDrawerDisplayData# name : " + folder.getDisplayName());
        List<NotesFolder> children = getChildFolderListWithoutIgnoreFolder(folder);
        if (children == null) {
            return 0;
        }

        int count = children.size();
        for (NotesFolder child : children) {
            // Recursion first, so grandchildren rows are counted and removed before their parent
            // row.
            if (child.hasChild() && child.isExpanded()) {
                count += collapseDrawerDisplayData(child);
            }
            mDrawerDisplayDataList.remove(child);
            // The child may not be in the folder map, so the map's copy is looked up before its
            // expanded flag is cleared.
            if (mFolderDataMap.get(child.getUuid()) == null) {
                continue;
            }
            mFolderDataMap.get(child.getUuid()).setExpanded(false);
        }
        return count;
    }

    /**
     * Pre-order walk: a folder's row is added before its children's rows. Children are sorted by
     * sort type 6 and visited only when the folder is expanded and not marked deleted.
     */
    public void collectingDrawerData(NotesFolder folder) {
        if (folder == null || FolderUtils.isIgnoreFolder(folder)) {
            return;
        }

        mDrawerDisplayDataList.add(folder);
        if (folder.isExpanded() && folder.getIsDeleted() == 0) {
            List<NotesFolder> children = folder.getChildren();
            NotesCategoryTreeSortUtils.sort(children, new SortParam.SortParamBuilder()
                    .setSortType(6)
                    .build());

            for (NotesFolder child : children) {
                collectingDrawerData(child);
            }
        }
    }

    /**
     * Inserts only the direct children at refreshIndex and returns their count; it does not change
     * any expanded flag, and deeper levels are not inserted here.
     */
    public int expandedDrawerDisplayData(String folderUuid, int refreshIndex) {
        if (mFolderDataMap == null || mFolderDataMap.get(folderUuid) == null) {
            return 0;
        }

        List<NotesFolder> children = getChildFolderListWithoutIgnoreFolder(folderUuid);
        if (children == null) {
            return 0;
        }

        MainLogger.i(TAG, "expandedDrawerDisplayData# children : " + children.size());
        mDrawerDisplayDataList.addAll(refreshIndex, children);
        return children.size();
    }

    /**
     * Old notes come from DataManager; other UUIDs use the in-memory count, then the count
     * persisted under "FolderInfo", defaulting to 0.
     */
    public int getDocumentCount(String folderUuid) {
        if (FolderConstants.OldNotes.UUID.equals(folderUuid)) {
            return DataManager.getInstance().getOldNoteCount();
        }

        NotesDocumentCountEntry documentCountEntry = mDocumentCountMap.get(folderUuid);
        if (documentCountEntry == null) {
            MainLogger.d(TAG, "getDocumentCount# entry is null");
            return SharedPreferencesCompat
                    .getInstance("FolderInfo").getInt(folderUuid, 0);
        }

        return documentCountEntry.getDocumentCount();
    }

    /**
     * Out-of-range positions, including negatives, return null rather than throwing.
     */
    public NotesFolder getDrawerDisplayData(int position) {
        List<NotesFolder> dataList = getDrawerDisplayDataList();
        if (dataList == null || dataList.size() <= position || position < 0) {
            return null;
        }
        return dataList.get(position);
    }
    /**
     * Linear scan for the first row with this id; filter rows carry the negative ids assigned in
     * this class, such as -3 for Favorite.
     */
    public NotesFolder getDrawerDisplayDataByItemId(long itemId) {
        List<NotesFolder> dataList = getDrawerDisplayDataList();
        if (dataList == null) {
            return null;
        }

        for(NotesFolder data : dataList) {
            if (data.getId() == itemId) {
                return data;
            }
        }
        return null;
    }

    /**
     * Builds the row list on first use.
     */
    public List<NotesFolder> getDrawerDisplayDataList() {
        if (mFolderDataMap == null) {
            return null;
        }

        if (mDrawerDisplayDataList == null) {
            initDrawerDisplayDataList();
        }
        return mDrawerDisplayDataList;
    }

    public NotesFolder getFolderData(String uuid) {
        return mFolderDataMap.get(uuid);
    }

    public Map<String, NotesFolder> getFolderDataMap() {
        if (mFolderDataMap == null) {
            return new LinkedHashMap<>();
        }
        return mFolderDataMap;
    }

    /**
     * Counts child folders, not documents, and excludes the ignored screen-off memo folder under
     * My folders; returns 0 for an unknown UUID.
     */
    public int getFolderDocumentCount(String folderUuid) {
        List<NotesFolder> children = getChildFolderListWithoutIgnoreFolder(folderUuid);
        if (children == null) {
            return 0;
        }

        return children.size();
    }

    /**
     * Falls back to the last selected folder only after setFolderUuid(null); the field otherwise
     * starts as All notes.
     */
    public String getFolderUuid() {
        if (null == mFolderUuid) {
            mFolderUuid = NotesUtils.getLastSelectedFolder();
        }
        return mFolderUuid;
    }

    /**
     * Created once, on first request, from the application context.
     */
    public NotesLockDocumentRepository getNoteLockRepository() {
        if (null == mNotesLockDocumentRepository) {
            mNotesLockDocumentRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createNotesLockDocumentRepository();
        }
        return mNotesLockDocumentRepository;
    }

    public MainListRepository getNoteRepository() {
        if (null == mSDocDataRepository) {
            mSDocDataRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createMainListRepository();
        }
        return mSDocDataRepository;
    }

    public String getPrevFolderUuid() {
        return mPrevFolderUuid;
    }

    /**
     * Returns the index of the first row with this UUID, or -1. A Shared notes UUID is searched as
     * the Coedit UUID instead.
     */
    public int indexOfDrawerDisplayData(String folderUuid) {
        if (mDrawerDisplayDataList == null) {
            return NOT_FOUND_INDEX;
        }

        if (TextUtils.isEmpty(folderUuid)) {
            return NOT_FOUND_INDEX;
        }

        if (FolderConstants.SharedNotes.UUID.equals(folderUuid)) {
            folderUuid = FolderConstants.Coedit.UUID;
        }

        int result = 0;
        for (NotesFolder object : mDrawerDisplayDataList) {
            if (folderUuid.equals(object.getUuid())) {
                return result;
            }
            result++;
        }
        return NOT_FOUND_INDEX;
    }

    /**
     * Rebuilds rows from scratch; if the map has no My folders entry, the list is left empty.
     */
    public void initDrawerDisplayDataList() {
        MainLogger.d(TAG, "initDrawerDisplayDataList");
        if (mDrawerDisplayDataList == null) {
            mDrawerDisplayDataList = new ArrayList<>();
        }

        mDrawerDisplayDataList.clear();
        NotesFolder myFolders = mFolderDataMap.get(FolderConstants.MyFolders.UUID);

        if (myFolders == null) {
            return;
        }

        List<NotesFolder> children = myFolders.getChildren();
        // The screen-off memo folder is stored with a fixed display name; the first child with
        // that name gets the localized string.
        if (mFolderDataMap.get(FolderConstants.ScreenOffMemo.UUID) != null) {
            for (NotesFolder folder : children) {
                if (FolderConstants.ScreenOffMemo.DISPLAY_NAME.equals(folder.getDisplayName())) {
                    folder.setDisplayName(BaseUtils.getApplicationContext().getString(R.string.string_screen_off_memo));
                    break;
                }
            }
        }

        NotesCategoryTreeSortUtils.sort(children, new SortParam.SortParamBuilder()
                .setSortType(6)
                .build());

        // Roots are taken in the map's iteration order, and each root's expanded subtree follows
        // it.
        Collection<NotesFolder> folderDataList = mFolderDataMap.values();
        for (NotesFolder folder : folderDataList) {
            if (folder.hasParent()) {
                continue;
            }
            collectingDrawerData(folder);
        }
    }

    /**
     * Splits the row list: leading rows up to the first one with view type above 1009 are dropped,
     * and the rest are returned while the live list is cleared. Example: view types 1004, 1009,
     * 1012, 1004 return the last two rows.
     */
    public List<NotesFolder> initFilterDrawerDisplayList() {
        List<NotesFolder> otherDrawerDisplay = new ArrayList<>(mDrawerDisplayDataList);
        for (NotesFolder notesFolder : mDrawerDisplayDataList) {
            if (notesFolder.getViewType() > 1009) {
                break;
            } else {
                // remove(Object) drops the first equal element of the copy, which is this same
                // leading row.
                otherDrawerDisplay.remove(notesFolder);
            }
        }

        mDrawerDisplayDataList.clear();
        return otherDrawerDisplay;
    }

    /**
     * The current UUID becomes the previous one before it is overwritten.
     */
    public void setFolderUuid(String folderUuid) {
        MainLogger.d(TAG, "setFolderUuid# " + folderUuid);
        setPrevFolderUuid(mFolderUuid);
        mFolderUuid = folderUuid;
    }

    private void setPrevFolderUuid(String prevFolderUuid) {
        mPrevFolderUuid = prevFolderUuid;
    }

    /**
     * Order matters. updateFilterDrawer may add filter entries to the incoming map before it is
     * copied in, and the coedit entry is laid over last so it is not lost.
     */
    public void updateAllDocumentCountMap(Map<String, NotesDocumentCountEntry> documentCountMap) {
        MainLogger.i(TAG, "updateAllDocumentCountMap# countMap : " + documentCountMap.size());
        updateFilterDrawer(documentCountMap);
        mDocumentCountMap.clear();
        mDocumentCountMap.putAll(documentCountMap);
        mDocumentCountMap.putAll(mCoeditCountMap);
    }

    /**
     * Returns false only when an entry exists with the same count. Otherwise it stores the count,
     * creating the entry if needed, and returns true.
     */
    public boolean updateCoeditCountMap(int coeditCount) {
        NotesDocumentCountEntry countEntry = mDocumentCountMap.get(FolderConstants.Coedit.UUID);
        if (countEntry == null) {
            countEntry = new NotesDocumentCountEntry();
            countEntry.setCategoryUuid(FolderConstants.Coedit.UUID);
        } else {
            if (countEntry.getDocumentCount() == coeditCount) {
                return false;
            }
        }
        countEntry.setDocumentCount(coeditCount);
        mCoeditCountMap.put(FolderConstants.Coedit.UUID, countEntry);
        mDocumentCountMap.putAll(mCoeditCountMap);
        return true;
    }

    /**
     * Returns 1 when the tag item was refreshed in place, 0 when it was inserted before the recycle bin,
     * 2 when it was removed and -1 otherwise.
     */
    public int updateTagDocumentCountMap(int documentCount, @NonNull int[] refreshIndex) {
        // refreshIndex is an out parameter: on return it holds the tag row's index, or the recycle
        // bin's index when the tag row was inserted.
        int result = -1;
        MainLogger.i(TAG, "updateTagDocumentCountMap# tagCount : " + documentCount + ", tagIndex : " + refreshIndex[0]);
        SharedPreferencesCompat instance = SharedPreferencesCompat.getInstance("FolderInfo");
        String tagUuid = "tag:///";

        // The preference is updated before the null checks, so it is written even when the model
        // has no rows yet.
        if (documentCount <= 0) {
            instance.remove(tagUuid);
        } else {
            instance.putInt(tagUuid, documentCount);
        }

        // A missing folder map or row list returns -1 without touching them.
        if (mFolderDataMap == null || mDrawerDisplayDataList == null) {
            return result;
        }

        NotesFolder tagFolder = mFolderDataMap.get(tagUuid);
        NotesDocumentCountEntry tagDocumentCountEntry = mDocumentCountMap.get(tagUuid);
        refreshIndex[0] = indexOfDrawerDisplayData(tagUuid);
        // A positive count creates the Tag folder (view type 1009, id -9) and its count entry when
        // absent.
        if (documentCount > 0) {
            if (tagFolder == null) {
                tagFolder = new NotesFolder(tagUuid, null, "Tag", tagUuid);
                tagFolder.setViewType(1009);
                tagFolder.setId(-9L);
                mFolderDataMap.put(tagUuid, tagFolder);
            }
            if (tagDocumentCountEntry == null) {
                tagDocumentCountEntry = new NotesDocumentCountEntry();
                tagDocumentCountEntry.setCategoryUuid(tagUuid);
            }

            tagDocumentCountEntry.setDocumentCount(documentCount);
            mDocumentCountMap.put(tagUuid, tagDocumentCountEntry);
            if (refreshIndex[0] != NOT_FOUND_INDEX) {
                result = 1;
                mDrawerDisplayDataList.set(refreshIndex[0], tagFolder);
            } else {
                // A new tag row goes right before the recycle bin. If the recycle bin is not
                // shown, nothing is inserted and -1 is returned, though the folder and count are
                // still stored.
                refreshIndex[0] = indexOfDrawerDisplayData(FolderConstants.RecycleBin.UUID);
                if (refreshIndex[0] > NOT_FOUND_INDEX) {
                    result = 0;
                    mDrawerDisplayDataList.add(refreshIndex[0], tagFolder);
                }
            }
        } else {
            if (tagFolder != null) {
                result = 2;
                mFolderDataMap.remove(tagUuid);
                mDocumentCountMap.remove(tagUuid);
                mDrawerDisplayDataList.remove(tagFolder);
            }
        }
        return result;
    }

    /**
     * Replaces the folder map with a newly loaded tree while keeping drawer-only state, then
     * rebuilds the rows.
     */
    public void updateDrawerData(DocumentCategoryTree documentCategoryTree) {
        MainLogger.i(TAG, "updateDrawerData# size " + documentCategoryTree.getFolderCount());
        if (mFolderDataMap == null) {
            return;
        }

        Map<String, NotesFolder> newFolderMap = documentCategoryTree.getFolderMap();

        // Favorite, lock and tag folders are copied from the old map into the new one so they
        // survive the replacement.
        for (FilterType filter : FilterType.values()) {
            NotesFolder notesCategoryTreeEntity = mFolderDataMap.get(FilterType.getUuidOf(filter));
            if (notesCategoryTreeEntity != null) {
                newFolderMap.put(FilterType.getUuidOf(filter), notesCategoryTreeEntity);
            }
        }

        Collection<NotesFolder> newFolderDataList = newFolderMap.values();
        for (NotesFolder folder : newFolderDataList) {
            NotesFolder oldFolder = mFolderDataMap.get(folder.getUuid());
            // Only folders whose old view type is at most 2 inherit the old expanded flag, view
            // type and id.
            if (oldFolder != null && oldFolder.getViewType() <= 2) {
                folder.setExpanded(oldFolder.isExpanded());
                folder.setViewType(oldFolder.getViewType());
                folder.setId(oldFolder.getId());
            }
        }

        mFolderDataMap.clear();
        // DataManager.drawerOrdering fixes the iteration order that initDrawerDisplayDataList
        // later relies on for root order.
        mFolderDataMap.putAll(DataManager.getInstance().drawerOrdering(newFolderMap));
        initDrawerDisplayDataList();
    }

    /**
     * Rebuilds the top of the drawer: the settings row, then the predefined filters, then the rows
     * kept by initFilterDrawerDisplayList, and finally persists the counts.
     */
    public void updateFilterDrawer(Map<String, NotesDocumentCountEntry> documentCountMap) {
        if (mFolderDataMap == null || mDrawerDisplayDataList == null) {
            return;
        }

        MainLogger.d(TAG, "updateFilterDrawer");
        List<NotesFolder> folders = initFilterDrawerDisplayList();
        addDrawerDisplayList(mFolderDataMap.get("settings:///"));
        updateFilterPreDefineDrawerDisplayList(documentCountMap);
        mDrawerDisplayDataList.addAll(folders);
        updateFolderInfoPreference(documentCountMap);
    }

    /**
     * Appends filter rows in fixed order and writes their count entries into documentCountMap.
     * Favorite, lock and tag counts are queried from the repositories on each call.
     */
    public void updateFilterPreDefineDrawerDisplayList(Map<String, NotesDocumentCountEntry> documentCountMap) {
        // #1 All notes
        addDrawerDisplayList(mFolderDataMap.get(FolderConstants.AllNotes.UUID));

        // #2 Old notes (if exist)
        updateOldNoteFilter(documentCountMap);

        // #3 Favorite
        int favoriteCount = getNoteRepository().getFavoriteItemCount(0);
        updateFilter(documentCountMap, favoriteCount, "favorite:///", "Favorite", "favorite:///", 1004, -3L);

        // #4 Locked notes
        int lockCount = getNoteLockRepository().getAllLockedDataCount(0);
        updateFilter(documentCountMap, lockCount, "lock:///", "Lock", "lock:///", 1005, -5L);

        // #5 Smart Filter(s)
        List<NotesFolder> formattedSmartFilterList = DataManager.getInstance().getSmartFilter(mFolderDataMap, mDocumentCountMap, documentCountMap);
        mDrawerDisplayDataList.addAll(formattedSmartFilterList);

        // #6 Shared notes
        addDrawerDisplayList(mFolderDataMap.get(FolderConstants.SharedNotes.UUID));

        // #7 Coedit
        addDrawerDisplayList(mFolderDataMap.get(FolderConstants.Coedit.UUID));

        // #8 Tag
        int tags = getNoteRepository().getAllWithTag(NotesUtils.getSortParam()).size();
        updateFilter(documentCountMap, tags, "tag:///", "Tag", "tag:///", 1009, -9L);
    }

    /**
     * Only replaces a folder already present in the map; the row, if shown, is swapped at the same
     * index.
     */
    public void updateFolderData(NotesFolder notesCategoryTreeEntity) {
        if (mFolderDataMap == null) {
            return;
        }

        NotesCategoryTreeEntity targetEntity = mFolderDataMap.get(notesCategoryTreeEntity.getUuid());
        if (targetEntity == null) {
            return;
        }

        MainLogger.i(TAG, "updateFolderData# folderName : " + MainLogger.getEncode(notesCategoryTreeEntity.getDisplayName()));
        mFolderDataMap.put(targetEntity.getUuid(), notesCategoryTreeEntity);
        if (mDrawerDisplayDataList == null) {
            return;
        }

        int index = indexOfDrawerDisplayData(targetEntity.getUuid());
        if (index > -1) {
            mDrawerDisplayDataList.remove(index);
            mDrawerDisplayDataList.add(index, notesCategoryTreeEntity);
        }
    }

    /**
     * Clears stored counts for fixed filters missing from the map, then records whether My folders
     * has children.
     */
    public void updateFolderInfoPreference(Map<String, NotesDocumentCountEntry> documentCountMap) {
        String[] filterUuids = new String[]{FolderConstants.OldNotes.UUID, "favorite:///", "lock:///", "recentlyImported:///", "tag:///"};
        for (String filterUuid : filterUuids) {
            if (!documentCountMap.containsKey(filterUuid)) {
                SharedPreferencesCompat.getInstance("FolderInfo").remove(filterUuid);
            }
        }

        List<NotesFolder> children = getChildFolderListWithoutIgnoreFolder(FolderConstants.MyFolders.UUID);
        boolean hasChild = !(children == null || children.isEmpty());
        SharedPreferencesCompat.getInstance("FolderInfo").putBoolean("myfolders_has_child", hasChild);
        for (NotesFolder displayData : mDrawerDisplayDataList) {
            if (displayData == null) {
                continue;
            }

            int viewType = displayData.getViewType();
            // Only rows with view types 1002 to 1010 are persisted.
            if (1001 < viewType && viewType < 1011) {
                NotesDocumentCountEntry documentEntry = documentCountMap.get(displayData.getUuid());
                // Uses the map's count, else the folder's own. Where FeatureUtils asks for it,
                // child folders are added: 3 documents and 2 children store 5. Totals of 0 or less
                // remove the key.
                int documentCount = (documentEntry == null) ? displayData.getDocumentCount() : documentEntry.getDocumentCount();
                if (FeatureUtils.isNeedFolderCount(viewType)) {
                    documentCount += displayData.getChildren().size();
                }

                SharedPreferencesCompat instance = SharedPreferencesCompat.getInstance("FolderInfo");
                String uuid = displayData.getUuid();
                if (documentCount <= 0) {
                    instance.remove(uuid);
                } else {
                    instance.putInt(uuid, documentCount);
                }
            }
        }
    }

    /**
     * When the MDE preference is off, Shared notes is removed from the map, the counts and the
     * rows, but only once the row list exists.
     */
    public void updateGcsDoucumentMap() {
        if (!NotesUtils.getPreferenceMDESupported() && mFolderDataMap != null) {
            NotesFolder shareNotesFolder = mFolderDataMap.get(FolderConstants.SharedNotes.UUID);
            if (mDrawerDisplayDataList != null) {
                mFolderDataMap.remove(FolderConstants.SharedNotes.UUID);
                mDocumentCountMap.remove(FolderConstants.SharedNotes.UUID);
                mDrawerDisplayDataList.remove(shareNotesFolder);
            }
        }
    }

    private void addDrawerDisplayList(NotesFolder Folder) {
        if (Folder == null) {
            return;
        }

        mDrawerDisplayDataList.add(Folder);
    }

    /**
     * Shows the filter only when count is positive.
     */
    private void updateFilter(Map<String, NotesDocumentCountEntry> documentCountMap, int count, String uuid, String displayName, String path, int type, long itemId) {
        updateFilter(documentCountMap, count > 0, count, uuid, displayName, path, type, itemId);
    }

    /**
     * A needed filter gets its folder and entry created if absent and its row appended. An
     * unneeded one is dropped from the map and counts only if it had a count entry.
     */
    private void updateFilter(Map<String, NotesDocumentCountEntry> entryMap, boolean isFilterNeed, int count, String uuid, String displayName, String path, int typeTag, long tagId) {
        NotesFolder folder = mFolderDataMap.get(uuid);
        NotesDocumentCountEntry entry = mDocumentCountMap.get(uuid);
        MainLogger.i(TAG, "updateFilter# name : " + displayName + ", count : " + count + ", isFilterNeed : " + isFilterNeed);
        if (isFilterNeed) {
            if (folder == null) {
                folder = new NotesFolder(uuid, null, displayName, path);
                folder.setViewType(typeTag);
                folder.setId(tagId);
                mFolderDataMap.put(uuid, folder);
            }
            if (entry == null) {
                entry = new NotesDocumentCountEntry();
                entry.setCategoryUuid(uuid);
            }
            entry.setDocumentCount(count);
            mDrawerDisplayDataList.add(folder);
        } else if (entry != null) {
            mFolderDataMap.remove(uuid);
            mDocumentCountMap.remove(uuid);
            entry = null;
        }

        // The entry goes into the caller's map, not mDocumentCountMap; updateAllDocumentCountMap
        // copies it in afterwards.
        if (entry != null) {
            entryMap.put(uuid, entry);
        }
    }

    /**
     * Visibility comes from DataManager.isOldNotesFolderNeed, not from the count, so Old notes can
     * be shown with a count of zero.
     */
    private void updateOldNoteFilter(Map<String, NotesDocumentCountEntry> documentCountMap) {
        boolean isOldNotesFolderNeed = DataManager.getInstance().isOldNotesFolderNeed();
        String oldNotesUuid = FolderConstants.OldNotes.UUID;
        int oldNoteCount = getDocumentCount(oldNotesUuid);
        updateFilter(documentCountMap, isOldNotesFolderNeed, oldNoteCount, oldNotesUuid,
                FolderConstants.OldNotes.DISPLAY_NAME, FolderConstants.OldNotes.PATH, 1003, -2L);
    }

}

/*
 * Keeps an in-memory folder tree for a list screen. mFolderDataMap maps each uuid to its
 * NotesFolder, and mFolderDisplayDataList holds the rows now shown, built by walking expanded
 * folders from the MyFolders root. Expand and collapse calls splice children into or out of that
 * list and return how many rows changed, while getExpandedFolderCount and
 * getPositionExpandedFolderCount work out row counts from expand flags. Rename, recolor and move
 * edit the cached entities and hand them to FolderManager, whose invalid-parent failures are only
 * logged. updateFolderDataMap swaps in a whole new tree but carries over per-folder UI state, and
 * expand states can be kept in shared preferences between screens.
 */
package com.samsung.android.support.senl.nt.app.main.folder.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.FolderConstants.AllNotes;
import com.samsung.android.support.senl.nt.app.common.FolderConstants.MyFolders;
import com.samsung.android.support.senl.nt.app.common.FolderConstants.ScreenOffMemo;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FolderUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.common.data.ReservedFolderName;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesCategoryTreeSortUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesLockDocumentRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FolderModel {
    private static final String TAG = "FolderModel";
    /**
     * Maps uuid to folder. The LinkedHashMap keeps insertion order, so the order drawerOrdering
     * returns is the order kept here. Besides stored folders it can hold the synthetic all-notes
     * and add-folder entries.
     */
    private Map<String, NotesFolder> mFolderDataMap;
    /**
     * Rows in display order. It stays null until initFolderDisplayDataList first builds it, and
     * after that the attach, expand, collapse and update methods edit it in place.
     */
    private List<NotesFolder> mFolderDisplayDataList;
    /**
     * Of this class's own fields, only this one is written to and read back from saved instance
     * state, under the key folderUuid.
     */
    private String mToBeDeletedUuid = null;
    private String mSelectedUuid = null;
    private String mNewUuid = null;
    private boolean mIsNeedDataChange = false;
    /**
     * Created on the first getNoteLockRepository call and reused afterwards.
     */
    private NotesLockDocumentRepository mNotesLockDocumentRepository;

    public FolderModel() {
        mFolderDataMap = new java.util.LinkedHashMap<>();
        // Loads every folder from FolderManager and copies the entries into the ordered map.
        Map<String, NotesFolder> folderMap =
                FolderManager.getInstance().getAllDocumentCategoryTree(false).getFolderMap();
        mFolderDataMap.putAll(folderMap);

        SortParam sortParam = new SortParam.SortParamBuilder()
                .setSortType(6)
                .build();
        // Sorts the loaded tree's children. The folder objects are the same ones put into
        // mFolderDataMap, so the cached tree shares this order.
        NotesCategoryTreeSortUtils.sort(folderMap, sortParam);
    }

    /**
     * Returns the parent's child list, or null for a null parent. Only for the MyFolders root, the
     * ScreenOffMemo folder is taken out of that list when FolderUtils.isIgnoreFolder reports it,
     * so expand and collapse skip it there.
     */
    private List<NotesFolder> getChildFolderListWithoutIgnoreFolder(NotesFolder parentFolderData) {
        if (parentFolderData == null) {
            return null;
        }

        List<NotesFolder> subFolders = parentFolderData.getChildren();

        if (MyFolders.UUID.equals(parentFolderData.getUuid())) {
            NotesFolder ignoreFolder = mFolderDataMap.get(ScreenOffMemo.UUID);
            if (FolderUtils.isIgnoreFolder(ignoreFolder)) {
                subFolders.remove(ignoreFolder);
            }
        }

        return subFolders;
    }

    private List<NotesFolder> getChildFolderListWithoutIgnoreFolder(String parentUuid) {
        return getChildFolderListWithoutIgnoreFolder(mFolderDataMap.get(parentUuid));
    }

    /**
     * Expects folderDataMap to hold a MyFolders entry, since getChildren is called on it. Only
     * that root's direct children are sorted here.
     */
    public FolderModel(Map<String, NotesFolder> folderDataMap) {
        mFolderDataMap = new java.util.LinkedHashMap<>();
        mFolderDataMap.putAll(folderDataMap);

        NotesFolder myFolderData = folderDataMap.get(MyFolders.UUID);
        SortParam sortParam = new SortParam.SortParamBuilder()
                .setSortType(6)
                .build();
        NotesCategoryTreeSortUtils.sort(myFolderData.getChildren(), sortParam);
    }

    /**
     * Keeps at most one add-folder row, placed at the end of the display list. Attaching appends
     * it unless the last row already is it, reusing the cached entry if there is one. Detaching
     * drops it from the map but removes the row only when it is last.
     */
    public void attachAddFolderItem(boolean isAttach) {
        if (mFolderDataMap == null) {
            return;
        }

        if (mFolderDisplayDataList == null) {
            initFolderDisplayDataList();
        }

        MainLogger.i(TAG, "attachAddFolderItem# attach : " + isAttach);

        int size = mFolderDisplayDataList.size();
        int lastIndex = size - 1;

        if (isAttach) {
            if (mFolderDataMap.containsKey("addFolder:///")) {
                if (lastIndex < 0 || !mFolderDisplayDataList.get(lastIndex).getUuid().equals("addFolder:///")) {
                    mFolderDisplayDataList.add(mFolderDataMap.get("addFolder:///"));
                }
            } else {
                // add 'addFolder' item
                NotesFolder notesFolder = new NotesFolder("addFolder:///", null, "Add Folder", "addFolder:///");
                notesFolder.setViewType(3);
                notesFolder.setId(-13L);
                notesFolder.setDepth(1);
                mFolderDataMap.put("addFolder:///", notesFolder);
                mFolderDisplayDataList.add(notesFolder);
            }
        } else {
            mFolderDataMap.remove("addFolder:///");
            if (lastIndex >= 0 && mFolderDisplayDataList.get(lastIndex).getUuid().equals("addFolder:///")) {
                mFolderDisplayDataList.remove(lastIndex);
            }
        }
    }

    /**
     * Returns 1 when the target is unknown and nothing moves, 2 when at least one folder was held
     * back by the depth limit, and 0 otherwise. The allowed folders are still moved when the
     * result is 2.
     */
    public int moveFolderData(ArrayList<String> movedFolderList, String toFolderUuid) {
        int result = 0;
        NotesFolder toFolderData = getFolderData(toFolderUuid);
        if (toFolderData == null) {
            return 1;
        }

        // filtering data
        ArrayList<String> letsMoveList = new ArrayList<>();
        for (String uuid : movedFolderList) {
            NotesFolder movedFolderData = getFolderData(uuid);
            // can't move selected folder in itself
            if (uuid.equals(toFolderUuid)) {
                continue;
            }

            // skip folders that don't exist
            if (movedFolderData == null) {
                continue;
            }
            // skip folders without parent or already in the target folder
            if (movedFolderData.getParent() == null || movedFolderData.getParent().getUuid().equals(toFolderUuid)) {
                continue;
            }

            // the resulting folder tree depth is limited
            int newDepth = toFolderData.getDepth() + DataManager.getMaximumFolderDepth(movedFolderData) - movedFolderData.getDepth();
            if (newDepth >= 50) {
                result = 2;
            } else {
                letsMoveList.add(uuid);
            }
        }

        // Called even when the filtered list is empty. The cached tree itself is not changed here.
        move(letsMoveList, toFolderUuid);

        MainLogger.i(TAG, "moveFolderData# moveCount : " + letsMoveList.size() + " , to : " + toFolderUuid + ", result : " + result);
        return result;
    }

    /**
     * An InvalidParentFolderException from FolderManager is logged and swallowed, so callers get
     * no sign of failure. The private list-update and move wrappers below do the same.
     */
    public void update(@NonNull NotesCategoryTreeEntity entity) {
        try {
            FolderManager.getInstance().update(entity);
        } catch (InvalidParentFolderException e) {
            MainLogger.e(TAG, "update# : " + e.getMessage());
        }
    }

    private void update(@NonNull List<NotesCategoryTreeEntity> entities) {
        try {
            FolderManager.getInstance().update(entities);
        } catch (InvalidParentFolderException e) {
            MainLogger.e(TAG, "update# : " + e.getMessage());
        }
    }

    private void move(Collection<String> uuids, String parentUuid) {
        try {
            FolderManager.getInstance().move(uuids, parentUuid);
        } catch (InvalidParentFolderException e) {
            MainLogger.e(TAG, "move# : " + e.getMessage());
        }
    }

    /*----------------------------------------------------------------------------------------------
     * Only calling to add list folder items by depth.
     *----------------------------------------------------------------------------------------------
     */
    private void collectingFolderData(NotesFolder folderData) {
        // An ignore folder is skipped together with its whole subtree.
        if (folderData == null || FolderUtils.isIgnoreFolder(folderData)) {
            return;
        }
        // Pre-order: each folder goes in before its children, so child rows follow their parent.
        mFolderDisplayDataList.add(folderData);
        MainLogger.i(TAG, "collectingFolderData : " + MainLogger.getEncode(folderData.getDisplayName()));
        // Only expanded folders whose deleted flag is 0 add their children, so collapsed branches
        // stay out of the list.
        if (folderData.isExpanded() && folderData.getIsDeleted() == 0) {
            for (NotesFolder subFolderData : folderData.getChildren()) {
                collectingFolderData(subFolderData);
            }
        }
    }

    /*----------------------------------------------------------------------------------------------
     * Calling for list folder Add, Rename, Move event
     *----------------------------------------------------------------------------------------------
     */
    public static boolean isExistFolderName(Context context, String folderName, String parentUuid, List<String> displayNames, boolean isDataSet) {
        boolean isExistFolder;

        // Newlines count as spaces and outer blanks are dropped, so "a\nb " is checked as "a b".
        folderName = folderName.replace('\n', ' ');
        folderName = folderName.trim();

        // A name that is empty after trimming reports false.
        if (TextUtils.isEmpty(folderName.replaceAll("'", "''"))) {
            return false;
        }

        // Reserved names count as existing whatever the parent; isDataSet chooses which reserved
        // list applies.
        if((isDataSet && ReservedFolderName.isReservedFolderForDataSet(context, folderName)) ||
                (!isDataSet && ReservedFolderName.isReservedFolderForLayoutSet(context, folderName))) {
            isExistFolder = true;
        } else {
            // Without a supplied list, the names under parentUuid are fetched from DataManager.
            // The match is an exact, case-sensitive contains.
            if (displayNames == null) {
                displayNames = DataManager.getInstance().getFoldersDisplayName(parentUuid, null);
            }
            isExistFolder = displayNames.contains(folderName);
        }
        return isExistFolder;
    }

    /**
     * Returns the uuid DataManager.insertFolder gives. The in-memory tree is not touched here.
     */
    public String addFolderData(String parentFolderUuid, String newFolderName, int sortType) {
        MainLogger.i(TAG, "addFolderData# folderName : " + MainLogger.getEncode(newFolderName) + ", parentUuid : " + parentFolderUuid);
        return DataManager.getInstance().insertFolder(parentFolderUuid, parentFolderUuid, newFolderName, sortType);
    }

    /**
     * Puts the all-notes row first. The cached entry is reused and inserted only if it is not
     * already at index 0; otherwise a new entry is created and stored in both collections.
     */
    public void attachAllNotesItem() {
        if (mFolderDataMap == null) {
            return;
        }

        if (mFolderDisplayDataList == null) {
            initFolderDisplayDataList();
        }

        MainLogger.i(TAG, "attachAllNotesItem# attach");

        if (mFolderDataMap.containsKey(AllNotes.UUID)) {
            // first position of the list
            if (mFolderDisplayDataList.isEmpty() || !mFolderDisplayDataList.get(0).getUuid().equals(AllNotes.UUID)) {
                mFolderDisplayDataList.add(0, mFolderDataMap.get(AllNotes.UUID));
            }

        } else {
            // add 'ALL NOTES' item at first position
            NotesFolder notesFolder = new NotesFolder(AllNotes.UUID, null, AllNotes.DISPLAY_NAME, AllNotes.PATH);
            notesFolder.setViewType(1002);
            notesFolder.setId(-1L);
            mFolderDataMap.put(AllNotes.UUID, notesFolder);
            mFolderDisplayDataList.add(0, notesFolder);
        }
    }

    /**
     * Recolors each known folder in the cache, then writes them all in one update call. Unknown
     * uuids are skipped.
     */
    public void changeColorData(ArrayList<String> movedFolderList, int newColor) {
        MainLogger.i(TAG, "changeColorData# uuidCount : " + movedFolderList.size() + ", color : " + newColor);
        ArrayList<NotesCategoryTreeEntity> updatedFolderList = new ArrayList<>();
        for (String uuid : movedFolderList) {
            NotesCategoryTreeEntity folderData = getFolderData(uuid);
            if (folderData == null) {
                continue;
            }

            folderData.setDisplayNameColor(newColor);
            updatedFolderList.add(folderData);
        }
        update(updatedFolderList);
    }

    /**
     * Removes every visible descendant row of the parent and marks each direct child collapsed;
     * the parent's own flag is left as is. Returns the rows removed: two children, one of them
     * expanded with three collapsed children, give 2 + 3 = 5.
     */
    public int collapseFolderDisplayData(NotesFolder parentFolderData) {
        if (mFolderDataMap == null) {
            return 0;
        }

        if (mFolderDisplayDataList == null) {
            initFolderDisplayDataList();
        }

        MainLogger.i(TAG, "collapseFolderDisplayData# name : " + parentFolderData.getDisplayName());

        List<NotesFolder> subFolders = getChildFolderListWithoutIgnoreFolder(parentFolderData);
        if (subFolders == null) {
            return 0;
        }

        int folderCount = subFolders.size();
        for (NotesFolder subFolderData : subFolders) {
            // Recursing first removes and counts the grandchild rows before the child row itself
            // is dropped.
            if (subFolderData.hasChild() && subFolderData.isExpanded()) {
                folderCount += collapseFolderDisplayData(subFolderData);
            }
            // Removal is by equals, so a child that is not currently shown is simply not found.
            mFolderDisplayDataList.remove(subFolderData);

            // collapse it
            if (mFolderDataMap.get(subFolderData.getUuid()) == null) {
                continue;
            }
            mFolderDataMap.get(subFolderData.getUuid()).setExpanded(false);
        }
        return folderCount;
    }

    /**
     * Inserts the parent's direct children at scrollIndex and returns their count. Children of
     * already expanded children are not inserted here. It returns 0 for an unknown parent and
     * expects the display list to exist already.
     */
    public int expandedFolderDisplayData(String parentUuid, int scrollIndex) {
        int subFolderCount = 0;

        if (mFolderDataMap == null || mFolderDataMap.get(parentUuid) == null) {
            return subFolderCount;
        }

        List<NotesFolder> subFolderList = getChildFolderListWithoutIgnoreFolder(parentUuid);
        if (subFolderList == null) {
            return subFolderCount;
        }

        MainLogger.i(TAG, "expandedFolderDisplayData# children count : " + subFolderList.size());
        subFolderCount = subFolderList.size();
        mFolderDisplayDataList.addAll(scrollIndex, subFolderList);
        return subFolderCount;
    }

    /**
     * Counts the rows a list would show: one per folder plus, for expanded folders, the rows of
     * their children, recursively. Example: A expanded with B and C, where C is expanded with D,
     * and then E collapsed. A counts 1 + B 1 + C 2 = 4, E adds 1, total 5.
     */
    public int getExpandedFolderCount(List<NotesFolder> folderDataList) {
        int folderCount = 0;

        for (NotesFolder element : folderDataList) {
            if (element.isExpanded()) {
                folderCount += getExpandedFolderCount(element.getChildren()) + 1;
            } else {
                folderCount++;
            }
        }

        return folderCount;
    }

    // when all change
    public void updateFolderDataMap(Map<String, NotesFolder> folderMap) {
        MainLogger.i(TAG, "updateFolderDataMap# size " + folderMap.size());

        // sort the children of folderMap
        SortParam sortParam = new SortParam.SortParamBuilder()
                .setSortType(6)
                .build();
        NotesCategoryTreeSortUtils.sort(folderMap, sortParam);

        if (mFolderDataMap == null) {
            mFolderDataMap = new java.util.LinkedHashMap<>();
        }

        // Must run before the clear below, which drops the old entries this loop reads from.
        for (NotesFolder folderData : folderMap.values()) {
            NotesFolder oldFolderData = mFolderDataMap.get(folderData.getUuid());
            if (oldFolderData != null) {
                // apply APP UI data from mFolderDataMap to folderMap
                folderData.setExpanded(oldFolderData.isExpanded());
                folderData.setViewType(oldFolderData.getViewType());
                folderData.setId(oldFolderData.getId());
            }
        }

        mFolderDataMap.clear();

        // re-order the folders for the drawer
        mFolderDataMap.putAll(DataManager.getInstance().drawerOrdering(folderMap));

        // The list is rebuilt from scratch, so row positions taken from the old list no longer
        // apply.
        initFolderDisplayDataList();
    }

    public NotesFolder getFolderData(String uuid) {
        if (mFolderDataMap == null) {
            return null;
        }
        return mFolderDataMap.get(uuid);
    }

    /**
     * The fallback empty map is not stored, so anything put into it is lost.
     */
    public Map<String, NotesFolder> getFolderDataMap() {
        if (mFolderDataMap == null) {
            return new java.util.LinkedHashMap<>();
        }
        return mFolderDataMap;
    }

    /**
     * Returns null for -1, a position at or past the end, or when there is no map.
     */
    public NotesFolder getFolderDisplayData(int position) {
        List<NotesFolder> dataList = getFolderDisplayDataList();

        if (dataList == null || position >= dataList.size() || position == -1) {
            return null;
        }

        return dataList.get(position);
    }

    /**
     * Builds the list on first use. It returns null only when the map is missing.
     */
    public List<NotesFolder> getFolderDisplayDataList() {
        if (mFolderDataMap == null) {
            return null;
        }

        if (mFolderDisplayDataList == null) {
            initFolderDisplayDataList();
        }

        return mFolderDisplayDataList;
    }

    public String getNewUuid() {
        return mNewUuid;
    }

    /**
     * Built from the application context on the first call and reused after that.
     */
    public NotesLockDocumentRepository getNoteLockRepository() {
        if (mNotesLockDocumentRepository == null) {
            mNotesLockDocumentRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createNotesLockDocumentRepository();
        }
        return mNotesLockDocumentRepository;
    }

    public LiveData<DocumentCategoryTree> getObserver(@NonNull Collection<String> uuids) {
        return FolderManager.getInstance().getAllDocumentCategoryTree_LiveData(uuids, true);
    }

    /**
     * Returns null for a null or unknown uuid and for a folder without a parent.
     */
    public String getParentUuid(String folderUuid) {
        if (folderUuid == null) {
            return null;
        }

        NotesFolder folderData = getFolderData(folderUuid);
        if (folderData == null) {
            return null;
        }

        NotesCategoryTreeEntity parentFolderData = folderData.getParent();
        if (parentFolderData == null) {
            return null;
        }

        return parentFolderData.getUuid();
    }

    /**
     * Counts rows from the start of the list through the target and its expanded subtree, then
     * stops. Example: A collapsed, B expanded with two collapsed children, then C. With target B
     * the count is 1 + 3 = 4. Without a match the whole list is counted.
     */
    public int getPositionExpandedFolderCount(List<NotesFolder> folderDataList, String targetUuid) {
        int folderCount = 0;

        for (NotesFolder element : folderDataList) {
            if (element.isExpanded()) {
                folderCount += getExpandedFolderCount(element.getChildren()) + 1;
            } else {
                folderCount++;
            }
            if (element.getUuid().equals(targetUuid)) {
                break;
            }
        }

        return folderCount;
    }

    public String getSelectedUuid() {
        return mSelectedUuid;
    }

    public String getToBeDeletedUuid() {
        return mToBeDeletedUuid;
    }

    /**
     * Replaces the list and refills it from the MyFolders root. The root becomes the first row
     * unless it is an ignore folder, and a missing root leaves the list empty.
     */
    public void initFolderDisplayDataList() {
        MainLogger.i(TAG, "initFolderDisplayDataList");
        mFolderDisplayDataList = new ArrayList<>();
        collectingFolderData(mFolderDataMap.get(MyFolders.UUID));
    }

    /**
     * An unknown uuid counts as deleted, as does any nonzero deleted flag.
     */
    public boolean isDeletedFolder(String uuid) {
        NotesCategoryTreeEntity folderData = getFolderData(uuid);
        return folderData == null || folderData.getIsDeleted() != 0;
    }

    public boolean isNeedDataChange() {
        return mIsNeedDataChange;
    }

    /**
     * The selected and new uuids and the need-change flag are not kept across recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("folderUuid", mToBeDeletedUuid);
    }

    /**
     * Changes the cached entity and then persists it. An unknown uuid does nothing.
     */
    public void renameFolderData(String uuid, String newFolderName, int newFolderColor) {
        MainLogger.i(TAG, "renameFolderData# folderName : " + MainLogger.getEncode(newFolderName) + ", selectedUuid : " + uuid);
        NotesCategoryTreeEntity folderData = getFolderData(uuid);
        if (folderData == null) {
            return;
        }

        folderData.setDisplayName(newFolderName);
        folderData.setDisplayNameColor(newFolderColor);
        update(folderData);
    }

    /**
     * With nothing saved, every cached folder is expanded. Otherwise the saved JSON states are
     * applied and the key is set back to null, so a saved state is used once.
     */
    public void restoreFolderMsSyncExpandState() {
        String expandStates = SharedPreferencesCompat.getInstance("APP_LAUNCH").getString("folder_ms_sync_expand_state", null);
        MainLogger.d(TAG, "restoreFolderMsSyncExpandState");
        if (expandStates == null) {
            Collection<NotesFolder> folders = getFolderDataMap().values();

            for (NotesFolder folder : folders) {
                folder.setExpanded(true);
            }

            return;
        }

        DataManager.getInstance().setExpandedJSONObject(getFolderDataMap(), expandStates);
        SharedPreferencesCompat.getInstance("APP_LAUNCH")
                .putString("folder_ms_sync_expand_state", null);
    }

    /**
     * Leaves expand flags unchanged when nothing was saved. A saved value is applied once and then
     * cleared.
     */
    public void restoreFolderPickerExpandState() {
        String expandStates = SharedPreferencesCompat.getInstance("APP_LAUNCH").getString("folder_picker_expand_state", null);
        if (expandStates == null) {
            return;
        }
        MainLogger.d(TAG, "restoreFolderPickerExpandState");
        DataManager.getInstance().setExpandedJSONObject(getFolderDataMap(), expandStates);
        SharedPreferencesCompat.getInstance("APP_LAUNCH")
                .putString("folder_picker_expand_state", null);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        mToBeDeletedUuid = savedInstanceState.getString("folderUuid");
    }

    /**
     * Writes null under the sync key, which restoreFolderMsSyncExpandState treats as nothing saved
     * and answers by expanding every folder.
     */
    public void saveFolderMsSyncExpandState() {
        String expandStates = null;
        MainLogger.d(TAG, "saveFolderMsSyncExpandState");
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putString("folder_ms_sync_expand_state", expandStates);
    }

    /**
     * Stores the JSON of the current expand states under the key that
     * restoreFolderPickerExpandState reads.
     */
    public void saveFolderPickerExpandState() {
        MainLogger.d(TAG, "saveFolderPickerExpandState");
        String expandStates = DataManager.getInstance().getExpandedJSONObject(getFolderDataMap());
        SharedPreferencesCompat.getInstance("APP_LAUNCH").putString("folder_picker_expand_state", expandStates);
    }

    public void setNeedDataChange(boolean needDataChange) {
        mIsNeedDataChange = needDataChange;
    }

    public void setNewUuid(String newUuid) {
        mNewUuid = newUuid;
    }

    public void setSelectedUuid(String selectedUuid) {
        mSelectedUuid = selectedUuid;
    }

    public void setToBeDeletedUuid(String uuid) {
        mToBeDeletedUuid = uuid;
    }

    /**
     * Puts the given folder under its uuid and at the same row; unknown uuids are ignored. indexOf
     * looks for the old entry by equals, and if it is not shown, no row changes.
     */
    public void updateFolderData(NotesFolder folderData) {
        if (mFolderDataMap == null) {
            return;
        }
        NotesCategoryTreeEntity notesFolder = mFolderDataMap.get(folderData.getUuid());
        if (notesFolder == null) {
            return;
        }

        MainLogger.i(TAG, "updateFolderData# folderName : " + MainLogger.getEncode(folderData.getDisplayName()));

        mFolderDataMap.put(notesFolder.getUuid(), folderData);
        if (mFolderDisplayDataList != null) {
            int foundPosition = mFolderDisplayDataList.indexOf(notesFolder);
            if (foundPosition >= 0) {
                mFolderDisplayDataList.remove(foundPosition);
                mFolderDisplayDataList.add(foundPosition, folderData);
            }
        }
    }
}

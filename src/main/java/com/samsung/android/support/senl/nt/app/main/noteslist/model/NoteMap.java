/*
 * Keeps the notes-list entries keyed by note UUID in load order and turns them into display items
 * for the current screen state. Loading methods replace the main map, either from a list they are
 * given or from a repository chosen by the mode index. addNoteMap then picks one filtering path by
 * mode or folder and appends the resulting Common items. Old and converted notes live in separate
 * maps that addOldNoteMap copies into the main map, while coedit notes, invitations and spaces are
 * handled by a CoeditSpaceMap that calls back through putHolderInfoMap. Per-folder document counts
 * come from a map set separately.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.model.domain.search.SearchNoteUseCase;
import com.samsung.android.support.senl.nt.model.domain.search.SearchParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the coedit contract so the owned CoeditSpaceMap can report sub-header holder types
 * back through this object to the note contract.
 */
public class NoteMap implements DocumentMapContract.Coedit {

    private static final String TAG = "NoteMap";

    /**
     * Insertion-ordered, so display lists keep the order of the loaded entry list, which the
     * repositories fetch with a sort parameter. A repeated UUID replaces the stored entry but
     * keeps its first position. The instance is final and is handed out live by getMap, values and
     * entrySet.
     */
    private final Map<String, MainListEntry> mNoteDataMap = new LinkedHashMap<>();
    /**
     * Null until initOldNoteMap or addOldNoteMap first creates it, and reused after that.
     */
    private Map<String, MainListEntry> mOldNoteDataMap;
    private Map<String, MainListEntry> mConvertedNoteDataMap;
    /**
     * Null until updateDocumentCountMap is called; a null map makes every count read as 0.
     */
    private Map<String, NotesDocumentCountEntry> mDocumentCountMap;

    private final DocumentMapContract.Note mDocMapContract;
    private final StateInfo mStateInfo;
    private final CoeditSpaceMap mCoeditSpaceMap;


    public NoteMap(StateInfo stateInfo, DocumentMapContract.Note docMapContract) {
        mStateInfo = stateInfo;
        mDocMapContract = docMapContract;
        // Passing this lets CoeditSpaceMap call putHolderInfoMap, which forwards to
        // mDocMapContract.
        mCoeditSpaceMap = new CoeditSpaceMap(this);
    }

    /**
     * Appends to the caller's list without clearing it. The checks run in a fixed order, so when
     * several mode flags are set the first one wins, and currentFolderId is only consulted when no
     * mode applies. It must be non-null at that point because equals is called on it. Old mode
     * adds nothing here; it asks the contract to rebuild old-note display data instead, with true
     * meaning the converted-notes category.
     */
    public void addNoteMap(List<Common> list, String currentFolderId) {
        if (mStateInfo.isOldMode()) {
            mDocMapContract.initOldCommonDisplayData(
                    "old_converted_notes".equals(mStateInfo.getCategoryUuid()));
            return;
        }

        List<Common> displayList;
        if (mStateInfo.isSearchMode()) {
            displayList = getSearchModeCommonDisplayList();
        } else if (mStateInfo.isPickMode()) {
            displayList = getPickModeCommonDisplayList();
        } else if (mStateInfo.isGcsSpaceMode()) {
            displayList = getGcsSpaceModeCommonDisplayList();
        } else if (mStateInfo.isCoeditMode()) {
            displayList = getCoeditCommonDisplayList();
        } else if (mStateInfo.isCoeditSpaceMode()) {
            displayList = getCoeditSpaceModeCommonDisplayList(mStateInfo.getSpaceId());
        } else if (mStateInfo.isHashTagMode()) {
            displayList = getHashTagModeCommonDisplayList();
        } else if (currentFolderId.equals(FolderConstants.AllNotes.UUID)) {
            displayList = getAllNotesList();
        } else if (FeatureUtils.isFilterFolderType(currentFolderId)) {
            displayList = getFilterFolderTypeCommonDisplayList();
        } else {
            displayList = getUserFolderNotesList(currentFolderId);
        }

        list.addAll(displayList);
    }

    /**
     * Splits entries into sdoc ones and the rest. Non-sdoc notes are listed first. Sub-headers and
     * holder types 4 and 3 are added only when both groups are non-empty. For example, one plain
     * note and two sdoc notes give [SubHeader(-16), note, SubHeader(-15), sdoc, sdoc], while only
     * sdoc notes give the bare notes with no header.
     */
    private List<Common> getGcsSpaceModeCommonDisplayList() {
        List<Common> list = new ArrayList<>();

        List<Common> oldNoteDisplayDataList = new ArrayList<>();
        List<Common> noteDisplayDataList = new ArrayList<>();

        for (MainListEntry entry : mNoteDataMap.values()) {
            if (entry.isSdoc()) {
                Common.Note model = new Common.Note(entry);
                oldNoteDisplayDataList.add(model);
            } else {
                Common.Note model = new Common.Note(entry);
                noteDisplayDataList.add(model);
            }

        }

        if (!noteDisplayDataList.isEmpty()) {
            if (!oldNoteDisplayDataList.isEmpty()) {
                list.add(new Common.SubHeader(-16L));
                mDocMapContract.putHolderInfoMap(4, true);
            }
            MainLogger.i(TAG, "getGcsSpaceModeCommonDisplayList# note size : " + noteDisplayDataList.size());
            list.addAll(noteDisplayDataList);
        }

        if (!oldNoteDisplayDataList.isEmpty()) {
            if (!noteDisplayDataList.isEmpty()) {
                list.add(new Common.SubHeader(-15L));
                mDocMapContract.putHolderInfoMap(3, true);
            }
            MainLogger.i(TAG, "getGcsSpaceModeCommonDisplayList# old note size : " + oldNoteDisplayDataList.size());
            list.addAll(oldNoteDisplayDataList);
        }

        return list;
    }

    /**
     * Lists every loaded note except those in the coedit category.
     */
    private List<Common> getAllNotesList() {
        List<Common> list = new ArrayList<>();
        for (MainListEntry entry : mNoteDataMap.values()) {
            if (FolderConstants.Coedit.UUID.equals(entry.getCategoryUuid())) {
                continue;
            }

            Common.Note model = new Common.Note(entry);
            list.add(model);
        }

        MainLogger.i(TAG, "getAllNotesList# note size : " + list.size());
        return list;
    }

    private List<Common> getSearchModeCommonDisplayList() {
        int modeIndex = mStateInfo.getCaller();
        List<Common> list = new ArrayList<>();

        for (MainListEntry entry : mNoteDataMap.values()) {
            // Hides an entry based on the caller index from the state together with the entry's
            // lock value and sdoc flag.
            if (FeatureUtils.needToHideDisplayData(modeIndex, entry.getIsLock(), entry.isSdoc())) {
                continue;
            }

            Common.Note model = new Common.Note(entry);
            list.add(model);
        }

        return list;
    }

    private List<Common> getPickModeCommonDisplayList() {
        int modeIndex = mStateInfo.getCaller();
        // The pick filter uses the folder from the state, not the folder passed to addNoteMap.
        String currentFolderId = mStateInfo.getFolderUuid();
        List<Common> list = new ArrayList<>();

        for (MainListEntry entry : mNoteDataMap.values()) {
            if (NotesUtils.needToHidePickDisplayData(modeIndex, currentFolderId, entry)) {
                continue;
            }

            Common.Note model = new Common.Note(entry);
            list.add(model);
        }

        MainLogger.i(TAG, "getPickModeCommonDisplayList# note size : " + list.size());
        return list;
    }

    /**
     * Takes every loaded entry unfiltered, since the tag query in initNoteMap already narrowed the
     * map.
     */
    private List<Common> getHashTagModeCommonDisplayList() {
        List<Common> list = new ArrayList<>();

        for (MainListEntry entry : mNoteDataMap.values()) {
            Common.Note model = new Common.Note(entry);
            list.add(model);
        }

        MainLogger.i(TAG, "getHashTagModeCommonDisplayList# note size : " + list.size());
        return list;
    }

    private List<Common> getCoeditCommonDisplayList() {
        List<Common> list = new ArrayList<>();
        // CoeditSpaceMap builds the coedit display items from the whole note map into this fresh
        // list.
        mCoeditSpaceMap.initCoeditDisplayData(mNoteDataMap, list);
        return list;
    }

    private List<Common> getCoeditSpaceModeCommonDisplayList(String spaceId) {
        List<Common> list = new ArrayList<>();
        mCoeditSpaceMap.initCoeditSpaceModeDisplayData(mNoteDataMap, list, spaceId);
        return list;
    }

    /**
     * Coedit-category entries are skipped even if their category would otherwise match, and only
     * entries whose category equals the folder id are kept.
     */
    private List<Common> getUserFolderNotesList(String currentFolderId) {
        List<Common> list = new ArrayList<>();

        for (MainListEntry entry : mNoteDataMap.values()) {
            if (FolderConstants.Coedit.UUID.equals(entry.getCategoryUuid())) {
                continue;
            }

            if (entry.getCategoryUuid().equals(currentFolderId)) {
                Common.Note model = new Common.Note(entry);
                list.add(model);
            }
        }

        MainLogger.i(TAG, "getUserFolderNotesList# folderUuid : " + currentFolderId + ", note size : " + list.size());
        return list;
    }

    /**
     * Reads the folder id from the state rather than from addNoteMap's argument. A folder id
     * matching none of the three filters yields an empty list.
     */
    private List<Common> getFilterFolderTypeCommonDisplayList() {
        String currentFolderId = mStateInfo.getFolderUuid();
        List<Common> list = new ArrayList<>();
        if ("favorite:///".equals(currentFolderId)) {
            for (MainListEntry entry : mNoteDataMap.values()) {
                if (entry.getIsFavorite() == 1) {
                    Common.Note model = new Common.Note(entry);
                    list.add(model);
                }
            }
        } else if ("lock:///".equals(currentFolderId)) {
            for (MainListEntry entry : mNoteDataMap.values()) {
                // The lock filter keeps every entry whose lock value is not an unlocked document
                // type.
                if (!LockUtils.isUnLockedDocType(entry.getIsLock())) {
                    Common.Note model = new Common.Note(entry);
                    list.add(model);
                }
            }
        } else if ("recentlyImported:///".equals(currentFolderId)) {
            // Recently imported notes come from DataManager, not from mNoteDataMap, and a null
            // result gives an empty list.
            List<MainListEntry> entryList = DataManager.getInstance().getRecentlyImportedEntry();
            if (entryList != null) {
                for (MainListEntry importEntry : entryList) {
                    Common.Note model = new Common.Note(importEntry);
                    list.add(model);
                }
            }
        }

        MainLogger.i(TAG, "getFilterFolderTypeCommonDisplayList# note size : " + list.size());
        return list;
    }

    @Nullable
    public MainListEntry get(String noteUuid) {
        return mNoteDataMap.get(noteUuid);
    }

    /**
     * Returns the live map, so changes a caller makes here alter what later display lists contain.
     */
    public Map<String, MainListEntry> getMap() {
        return mNoteDataMap;
    }

    public Collection<MainListEntry> values() {
        return mNoteDataMap.values();
    }

    public Set<Map.Entry<String, MainListEntry>> entrySet() {
        return mNoteDataMap.entrySet();
    }

    @Nullable
    public CoeditMainListEntry getCoeditNote(String coeditId) {
        return mCoeditSpaceMap.getNote(coeditId);
    }

    public int getInvitationCount() {
        return mCoeditSpaceMap.getInvitationDisplayListSize();
    }

    /**
     * Counts the items of CoeditSpaceMap's space display list, building that list on each call.
     */
    public int getSpaceCount() {
        return mCoeditSpaceMap.getSpaceDisplayList().size();
    }

    public List<Common> getCoeditInvitationDisplayData() {
        List<Common> list = new ArrayList<>();
        mCoeditSpaceMap.initCoeditInvitationDisplayData(list);
        return list;
    }

    public List<Common> getCoeditSpaceDisplayData() {
        List<Common> list = new ArrayList<>();
        mCoeditSpaceMap.initCoeditSpaceDisplayData(list);
        return list;
    }

    public void initCoeditMap(List<CoeditMainListEntry> entryList) {
        mCoeditSpaceMap.initCoeditMap(entryList);
    }

    public void initCoeditInvitationMap(List<GroupInvitationListResult.GroupInvitation> invitationList) {
        mCoeditSpaceMap.initCoeditInvitationMap(invitationList);
    }

    public boolean removeCoeditInvitationMap(String coEditId) {
        return mCoeditSpaceMap.removeCoeditInvitationMap(coEditId);
    }

    /**
     * Replaces the main map with the given results and does not rebuild any display list. Compare
     * initNoteMapWithoutFolder, which does.
     */
    public void initSearchMap(List<MainListEntry> entryList) {
        MainLogger.i(TAG, "initSearchMap# size : " + entryList.size() + ", modeIndex : " + mStateInfo.getModeIndex());

        mNoteDataMap.clear();

        for (MainListEntry entry : entryList) {
            mNoteDataMap.put(entry.getUuid(), entry);
        }
    }

    /**
     * Fills only the old-note map and leaves the main map as it is. The contract then rebuilds
     * display data with false for old notes, and its result is returned.
     */
    public boolean initOldNoteMap(List<MainListEntry> entryList) {
        MainLogger.i(TAG, "initOldNoteMap# list : " + entryList.size());

        if (mOldNoteDataMap == null) {
            mOldNoteDataMap = new LinkedHashMap<>();
        }

        mOldNoteDataMap.clear();

        for (MainListEntry entry : entryList) {
            mOldNoteDataMap.put(entry.getUuid(), entry);
        }

        return mDocMapContract.initOldCommonDisplayData(false);
    }

    /**
     * Same as initOldNoteMap but for converted notes, rebuilding with true.
     */
    public boolean initConvertedNoteMap(List<MainListEntry> entryList) {
        MainLogger.i(TAG, "initConvertedNoteMap# list : " + entryList.size());

        if (mConvertedNoteDataMap == null) {
            mConvertedNoteDataMap = new LinkedHashMap<>();
        }

        mConvertedNoteDataMap.clear();

        for (MainListEntry entry : entryList) {
            mConvertedNoteDataMap.put(entry.getUuid(), entry);
        }

        return mDocMapContract.initOldCommonDisplayData(true);
    }

    /**
     * Replaces the main map with the converted or old map, so get() afterwards resolves those
     * notes. Both maps are created if missing, so calling this before either init works and yields
     * nothing. For old notes, all entries enter the main map but only those in categoryUuid are
     * displayed.
     */
    public void addOldNoteMap(List<Common> noteDisplayList, boolean isConvertedNote, String categoryUuid) {
        if (mOldNoteDataMap == null) {
            mOldNoteDataMap = new LinkedHashMap<>();
        }

        if (mConvertedNoteDataMap == null) {
            mConvertedNoteDataMap = new LinkedHashMap<>();
        }

        mNoteDataMap.clear();

        if (isConvertedNote) {
            mNoteDataMap.putAll(mConvertedNoteDataMap);

            for (MainListEntry entry : mConvertedNoteDataMap.values()) {
                Common.Note model = new Common.Note(entry);
                noteDisplayList.add(model);
            }
            MainLogger.i(TAG, "addOldNoteMap# converted note size : " + mConvertedNoteDataMap.size());
        } else {
            mNoteDataMap.putAll(mOldNoteDataMap);

            for (MainListEntry entry : mOldNoteDataMap.values()) {
                if (entry.getCategoryUuid().equals(categoryUuid)) {
                    Common.Note model = new Common.Note(entry);
                    noteDisplayList.add(model);
                }
            }
            MainLogger.i(TAG, "addOldNoteMap# old note size : " + mOldNoteDataMap.size());
        }
    }

    /**
     * A non-null list is used as given. For null, the mode index chooses a repository query. The
     * map is cleared only after the fetch, so a null fetch result leaves it empty.
     */
    public void initNoteMap(@Nullable List<MainListEntry> entries) {
        MainLogger.d(TAG, "initNoteMap# modeIndex : " + mStateInfo.getModeIndex());
        List<MainListEntry> entryList = entries;
        if (entryList == null) {
            switch (mStateInfo.getModeIndex()) {
                case 3:
                case 4:
                    // Non-empty cover data selects the cover query; otherwise the saved search
                    // text is run through the search use case.
                    if (!TextUtils.isEmpty(mStateInfo.getSearchCoverData())) {
                        entryList = mDocMapContract.getMainListRepository().getAllWithCover(
                                NotesUtils.getSortParam(),
                                mStateInfo.getSearchCoverData(), 0);
                    } else {
                        SearchParam searchParam = new SearchParam(mStateInfo.getSavedSearchText())
                                .setSortParam(NotesUtils.getSortParam());
                        SearchNoteUseCase searchUsecase = new SearchNoteUseCase(mDocMapContract.getNoteSearchRepository());
                        entryList = searchUsecase.invoke(searchParam);
                    }
                    break;
                case 5:
                case 6:
                    // The recycle bin is the one list here that sorts with the delete sort
                    // parameter.
                    entryList = mDocMapContract.getNoteRecycleBinRepository()
                            .getAllRecycleBinDataList(NotesUtils.getDeleteSortParam());
                    break;
                case 17:
                case 18:
                case 19:
                    // With no selected tags the plain tag query is used; otherwise the query is
                    // narrowed to the selected normalized tag names.
                    if (mStateInfo.getSelectedTags().isEmpty()) {
                        entryList = mDocMapContract.getMainListRepository().getAllWithTag(NotesUtils.getSortParam());
                    } else {
                        entryList = mDocMapContract.getMainListRepository().getAllByTagNormalizedNames(
                                NotesUtils.getSortParam(),
                                mStateInfo.getSelectedTags());
                    }
                    break;
                case 20:
                case 21:
                    if ("old_converted_notes".equals(mStateInfo.getCategoryUuid())) {
                        entryList = mDocMapContract.getConvertedNoteRepository()
                                .getAll_Converted(0, NotesUtils.getSortParam());
                        initConvertedNoteMap(entryList);
                    } else {
                        entryList = mDocMapContract.getOldNoteRepository().getAll_OldNotes(
                                0,
                                NotesUtils.getSortParam());
                        initOldNoteMap(entryList);
                    }
                    // Returns before the clear below, so in these modes the main map keeps its
                    // previous contents. The old or converted map is filled instead and the
                    // display is rebuilt through the contract.
                    return;
                case 10:
                case 11:
                    // Content-share entries for the current space id, sorted with the space sort
                    // parameter.
                    entryList = mDocMapContract.getMainListRepository().getAllContentShare(
                            NotesUtils.getSpaceSortParam(), mStateInfo.getSpaceId());
                    break;
                case 9:
                case 16:
                case 25: {
                    SearchParam searchParam = new SearchParam(mStateInfo.getSavedSearchText())
                            .setSortParam(NotesUtils.getSortParam());
                    SearchNoteUseCase searchUsecase = new SearchNoteUseCase(mDocMapContract.getNoteSearchRepository());
                    entryList = searchUsecase.invoke(searchParam);
                    break;
                }
                default:
                    entryList = mDocMapContract.getMainListRepository().getAll(NotesUtils.getSortParam());
                    break;
            }
        }

        mNoteDataMap.clear();

        if (entryList == null) {
            MainLogger.e(TAG, "initNoteMap# data list is null");
            return;
        }

        for (MainListEntry entry : entryList) {
            mNoteDataMap.put(entry.getUuid(), entry);
        }

        MainLogger.i(TAG, "initNoteMap# NoteDataMap : " + mNoteDataMap.size());
    }

    /**
     * Replaces the main map and then has the contract rebuild the full display list, returning
     * that result.
     */
    public boolean initNoteMapWithoutFolder(List<MainListEntry> entryList) {
        MainLogger.i(TAG, "initNoteMapWithoutFolder# size : " + entryList.size() + ", modeIndex : " + mStateInfo.getModeIndex());

        mNoteDataMap.clear();
        for (MainListEntry entry : entryList) {
            mNoteDataMap.put(entry.getUuid(), entry);
        }
        return mDocMapContract.initCommonDisplayList();
    }

    @Override
    public void putHolderInfoMap(int itemType, boolean hasSubHeader) {
        mDocMapContract.putHolderInfoMap(itemType, hasSubHeader);
    }

    public void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> documentCountMap) {
        // Stores the caller's map by reference, and null is accepted.
        mDocumentCountMap = documentCountMap;
    }

    /**
     * Lets callers tell an unset count map apart from a real count of 0, since getDocumentCount
     * returns 0 in both cases.
     */
    public boolean nonNullDocumentCountMap() {
        return mDocumentCountMap != null;
    }

    /**
     * Returns 0 when no count map is set or the folder has no entry. Otherwise it returns that
     * entry's document count.
     */
    public int getDocumentCount(String folderUuid) {
        if (mDocumentCountMap == null) {
            return 0;
        }

        int count = 0;
        NotesDocumentCountEntry countEntry = mDocumentCountMap.get(folderUuid);
        if (countEntry != null) {
            count = countEntry.getDocumentCount();
        }

        MainLogger.i(TAG, "getDocumentCount# folderUuid : " + folderUuid + ", document count : " + count);
        return count;
    }

    /**
     * The caller argument only picks the pick or search path. Both paths then read the caller
     * index from the state, not from this argument.
     */
    public List<Common> getSearchDisplayListAsMode(int caller) {
        return FeatureUtils.isPickMode(caller)
            ? getPickModeCommonDisplayList()
            : getSearchModeCommonDisplayList();
    }
}

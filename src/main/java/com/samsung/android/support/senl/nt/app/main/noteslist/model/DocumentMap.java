/*
 * Holds the notes list screen's data as three maps (notes, folders, holder entries) built around
 * one shared StateInfo, and flattens them into a single ordered list of Common items for display.
 * Each init* method refills one map and then, in most cases, rebuilds the display list. A rebuild
 * swaps in the new content only when it differs from the current list, and it re-applies the top
 * holder sort either way. The count and index methods read that list and subtract holder entries
 * and sub-folder rows to get note or selectable counts. Each repository is created from the
 * application context on first request and reused after that.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.sdk.mobileservice.social.group.result.GroupInvitationListResult;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.CoeditMainListEntry;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.converted.NotesConvertedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.MainListRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesOldDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesRecycleBinRepository;
import com.samsung.android.support.senl.nt.data.repository.search.NotesSearchRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Implements both the Note and Folder contracts, and the constructor passes this instance to
 * NoteMap and FolderMap.
 */
public class DocumentMap implements DocumentMapContract.Note, DocumentMapContract.Folder {
    private static final String TAG = "DocumentMap";

    private final StateInfo mStateInfo;

    private final NoteMap mNoteMap;

    private final FolderMap mFolderMap;

    private final HolderInfoMap mHolderInfoMap;

    /**
     * Null until first built. After that it is cleared and refilled in place rather than
     * reassigned, so a reference returned by getCommonDisplayList sees later rebuilds.
     */
    private List<Common> mCommonDisplayList;

    /**
     * Each repository field stays null until its getter is first called.
     */
    private MainListRepository mMainListRepository;
    private NotesDocumentRepository mNotesDocumentRepository;
    private NotesConvertedDocumentRepository mNotesConvertedDocumentRepository;
    private NotesOldDocumentRepository mNotesOldDocumentRepository;
    private NotesRecycleBinRepository mNotesRecycleBinRepository;
    private NotesTagRepository mTagRepository;
    private NotesSearchRepository mNotesSearchRepository;

    public DocumentMap(StateInfo stateInfo) {
        mStateInfo = stateInfo;
        // NoteMap and FolderMap receive this instance before the constructor has finished.
        mNoteMap = new NoteMap(stateInfo, this);
        mFolderMap = new FolderMap(stateInfo, this);
        mHolderInfoMap = new HolderInfoMap(stateInfo);
    }

    /**
     * Ceiling division that gives the rows needed to lay out subFolderCount items
     * getSubFoldersSpan to a row. With a span of 3, 7 folders give 7/3 + 1 = 3 rows and 6 folders
     * give 2 rows. A span of 0 throws ArithmeticException.
     */
    private int getSubFolderLineCount(int subFolderCount) {
        int columnSize = mStateInfo.getSubFoldersSpan();
        return subFolderCount / columnSize + (subFolderCount % columnSize == 0 ? 0 : 1);
    }

    public int getCoeditNoteCount() {
        // Counts non-folder, non-holder entries and then takes off the coedit spaces and
        // invitations held in NoteMap.
        return getNoteDataCount() - mNoteMap.getSpaceCount() - mNoteMap.getInvitationCount();
    }

    public CoeditMainListEntry getCoeditNoteData(String uuid) {
        if (mNoteMap == null) {
            return null;
        }
        return mNoteMap.getCoeditNote(uuid);
    }

    public int getCoeditSpaceCount() {
        return mNoteMap.getSpaceCount();
    }

    /**
     * Builds the list on first use. Returns null instead of throwing when the position is outside
     * the list.
     */
    public Common getCommonDisplayData(int position) {
        List<Common> commonList = getCommonDisplayList();
        if (commonList == null) {
            return null;
        }
        if (position < 0 || commonList.size() <= position) {
            return null;
        }
        return commonList.get(position);
    }

    public List<Common> getCommonDisplayList() {
        if (mCommonDisplayList == null) {
            initCommonDisplayList();
        }

        return mCommonDisplayList;
    }

    /**
     * This method isn't counting meantime HolderInfo
     *
     * @param excludeFolderUuids folderUuid
     * @return Size
     */
    public int getCommonDisplayListSize(String... excludeFolderUuids) {
        // Works out the display size with sub-folders counted one by one instead of by row, and
        // with holder entries removed. getCommonDisplayList runs first, so the field read on the
        // next line is already built.
        String folderUuid = mStateInfo.getFolderUuid();
        List<Common> commonDisplayList = getCommonDisplayList();
        int holderInfoCount = mHolderInfoMap.getHolderInfoDisplayedCount(mCommonDisplayList);
        int subFolderCountUntilValidTitle = 0;
        int subFolderLineCount = 0;
        int coeditSpaceCount = 0;

        // The coedit space and invitation count is subtracted only on the early return below, not
        // in the sub-folder formula at the end.
        if (FeatureUtils.isCoeditMode(mStateInfo.getModeIndex())) {
            coeditSpaceCount = mNoteMap.getSpaceCount() + mNoteMap.getInvitationCount();
        }

        // Sub folders are not displayed
        if (!FeatureUtils.isSubFolderExist(mStateInfo.getModeIndex(), folderUuid)) {
            return commonDisplayList.size() - holderInfoCount - coeditSpaceCount;
        }

        // If the current folder is not in FolderMap, both sub-folder figures stay 0 and only
        // holder entries are subtracted.
        NotesFolder category = mFolderMap.get(folderUuid);
        List<NotesFolder> subFolderList = category == null ? null : category.getChildren();
        if (subFolderList != null) {
            int totalSubFolderCount = subFolderList.size();
            subFolderCountUntilValidTitle = subFolderList.size();

            Iterator<NotesFolder> iterator = subFolderList.iterator();
            while (iterator.hasNext()) {
                // Stops once as many children have been matched as there are excluded uuids. With
                // no excludes it stops at once. With 4 children and one exclude that matches the
                // second child, it stops after that child. An exclude that matches nothing makes
                // the loop visit every child.
                if (totalSubFolderCount - subFolderCountUntilValidTitle == excludeFolderUuids.length) {
                    break;
                }

                NotesFolder folder = iterator.next();
                for (String excludeFolderUuid : excludeFolderUuids) {
                    // A uuid listed twice in excludeFolderUuids subtracts twice when it matches.
                    subFolderCountUntilValidTitle -= (folder.getUuid().equals(excludeFolderUuid) ? 1 : 0);
                }
            }
            subFolderLineCount = getSubFolderLineCount(subFolderCountUntilValidTitle);
        }
        // Swaps each sub-folder row for one count per remaining sub-folder. For example, with a
        // list of 10, 5 remaining sub-folders at span 2 (3 rows) and 1 holder entry, the result is
        // 10 - 3 + 5 - 1 = 11.
        return commonDisplayList.size() - subFolderLineCount + subFolderCountUntilValidTitle - holderInfoCount;
    }

    @Override
    public NotesConvertedDocumentRepository getConvertedNoteRepository() {
        // Created from the application context on the first call and reused afterwards. The other
        // repository getters below follow the same pattern.
        if (mNotesConvertedDocumentRepository == null) {
            mNotesConvertedDocumentRepository = NotesDataRepositoryFactory
                    .newInstance(BaseUtils.getApplicationContext())
                    .createNotesConvertedDocumentRepository();
        }
        return mNotesConvertedDocumentRepository;
    }

    /**
     * Reads the current list without building it, so the set is empty before the first build. It
     * takes the uuid of every entry, whatever its type.
     */
    public HashSet<String> getDisplayNoteUuidSet() {
        HashSet<String> sets = new HashSet<>();
        int size = mCommonDisplayList == null ? 0 : mCommonDisplayList.size();
        for (int index = 0; index < size; index++) {
            sets.add(mCommonDisplayList.get(index).uuid);
        }
        return sets;
    }

    @Override
    public int getDocumentCount(String folderUuid) {
        return mNoteMap.getDocumentCount(folderUuid);
    }

    public int getFolderCount() {
        return mFolderMap.getFolderCount();
    }

    public NotesFolder getFolderData(String folderUuid) {
        if (mFolderMap == null) {
            return null;
        }
        return mFolderMap.get(folderUuid);
    }

    public int getFolderDepth(String folderUuid) {
        return mFolderMap.getFolderDepth(folderUuid);
    }

    public Map<String, NotesFolder> getFolderMap() {
        return mFolderMap.getMap();
    }

    public NotesTagRepository getHashTagRepository() {
        if (mTagRepository == null) {
            mTagRepository = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext())
                    .createDocumentTagRepository();
        }
        return mTagRepository;
    }

    public int getHolderInfoDisplayedCount() {
        // Counts holder entries in the current list without building it first.
        return mHolderInfoMap.getHolderInfoDisplayedCount(mCommonDisplayList);
    }

    /**
     * @return the mainListRepository
     */
    @Override
    public MainListRepository getMainListRepository() {
        if (mMainListRepository == null) {
            mMainListRepository = NotesDataRepositoryFactory
                    .newInstance(BaseUtils.getApplicationContext()).createMainListRepository();
        }
        return mMainListRepository;
    }

    public MainListEntry getNoteData(String uuid) {
        if (mNoteMap == null) {
            return null;
        }
        return mNoteMap.get(uuid);
    }

    public int getNoteDataCount() {
        // The row count comes from FolderMap's total folder count, not just the current folder's
        // children. For example, at span 3 with 4 folders there are 2 rows, so a list of 20 with 1
        // holder entry gives 17.
        int holderInfoCount = mHolderInfoMap.getHolderInfoDisplayedCount(mCommonDisplayList);
        int subFolderLineCount = getSubFolderLineCount(mFolderMap.getFolderCount());

        // Sub folders are not displayed
        if (!FeatureUtils.isSubFolderExist(mStateInfo.getModeIndex(), mStateInfo.getFolderUuid())) {
            return getCommonDisplayList().size() - holderInfoCount;
        }

        return getCommonDisplayList().size() - subFolderLineCount - holderInfoCount;
    }

    public Map<String, MainListEntry> getNoteMap() {
        return mNoteMap.getMap();
    }

    /**
     * @return the NoteRecycleBinRepository
     */
    @Override
    public NotesRecycleBinRepository getNoteRecycleBinRepository() {
        if (mNotesRecycleBinRepository == null) {
            mNotesRecycleBinRepository = NotesDataRepositoryFactory
                    .newInstance(BaseUtils.getApplicationContext())
                    .createNotesRecycleBinRepository();
        }
        return mNotesRecycleBinRepository;
    }

    /**
     * @return the NotesDocumentRepository
     */
    public NotesDocumentRepository getNoteRepository() {
        if (mNotesDocumentRepository == null) {
            mNotesDocumentRepository = NotesDataRepositoryFactory
                    .newInstance(BaseUtils.getApplicationContext()).createDocumentDataRepository();
        }
        return mNotesDocumentRepository;
    }

    @Override
    public NotesSearchRepository getNoteSearchRepository() {
        if (mNotesSearchRepository == null) {
            mNotesSearchRepository = NotesDataRepositoryFactory
                    .newInstance(BaseUtils.getApplicationContext()).createSearchRepository();
        }
        return mNotesSearchRepository;
    }

    @Override
    public NotesOldDocumentRepository getOldNoteRepository() {
        if (mNotesOldDocumentRepository == null) {
            mNotesOldDocumentRepository = NotesDataRepositoryFactory
                    .newInstance(BaseUtils.getApplicationContext()).createNotesOldDocumentRepository();
        }
        return mNotesOldDocumentRepository;
    }

    public int getSelectableDataCount() {
        // In pick-edit mode only notes count. Otherwise the count uses getCommonDisplayListSize
        // with the ScreenOffMemo folder excluded from the sub-folders.
        if (FeatureUtils.isPickEditMode(mStateInfo.getModeIndex())) {
            return getNoteDataCount();
        }

        return getCommonDisplayListSize(FolderConstants.ScreenOffMemo.UUID);
    }

    public Map<String, MainListEntry> getSubHeaderUuidList(boolean isGalleryList) {
        // Keeps NoteMap's iteration order. A gallery list keeps entries whose isSdoc is false and
        // a normal list keeps those whose isSdoc is true; in both cases the entry must also be in
        // the current space.
        Map<String, MainListEntry> noteListWithDate = new LinkedHashMap<>();
        for (Map.Entry<String, MainListEntry> noteEntry : mNoteMap.entrySet()) {
            if (isGalleryList == noteEntry.getValue().isSdoc()) {
                continue;
            }

            if (!noteEntry.getValue().getMdeSpaceId().equals(mStateInfo.getSpaceId())) {
                continue;
            }

            noteListWithDate.put(noteEntry.getKey(), noteEntry.getValue());
        }
        return noteListWithDate;
    }

    public boolean hasHolderInfo(int type) {
        return mHolderInfoMap.hasHolderInfo(type);
    }

    public int indexOfDefaultDisplayData(int type) {
        // Looks in the current list without building it first.
        return mHolderInfoMap.indexOfHolderInfoMap(mCommonDisplayList, type);
    }

    /**
     * Returns 0, not -1, when no entry has the id.
     */
    public int indexOfDisplayData(long id) {
        if (mCommonDisplayList == null) {
            initCommonDisplayList();
        }

        for (int i = 0; i < mCommonDisplayList.size(); i++) {
            Common common = mCommonDisplayList.get(i);
            if (common.id == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Matches when an entry's uuid contains the given string, so it is a substring match rather
     * than equality. Returns -1 when nothing matches.
     */
    public int indexOfDisplayData(String uuid) {
        if (mCommonDisplayList == null) {
            initCommonDisplayList();
        }

        for (int i = 0; i < mCommonDisplayList.size(); i++) {
            Common common = mCommonDisplayList.get(i);
            if (common.uuid != null && common.uuid.contains(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches the folders array that each entry carries and returns the index of the entry
     * holding that sub-folder. An empty uuid always gives -1.
     */
    public int indexOfSubFolderDisplayData(String subFolderUuid) {
        if (mCommonDisplayList == null) {
            initCommonDisplayList();
        }

        for (int i = 0; i < mCommonDisplayList.size(); i++) {
            Common common = mCommonDisplayList.get(i);
            if (common.folders != null) {
                for (NotesFolder category : common.folders) {
                    if (category == null) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(subFolderUuid) && subFolderUuid.equals(category.getUuid())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public boolean initCoeditGroupMap(List<CoeditMainListEntry> noteList) {
        // Returns true only when the rebuilt display list replaced the old one.
        mNoteMap.initCoeditMap(noteList);
        return initCommonDisplayList();
    }

    /**
     * Only refills the invitation map. The display list shows the change after a later
     * initCommonDisplayList.
     */
    public void initCoeditInvitationMap(List<GroupInvitationListResult.GroupInvitation> invitationList) {
        mNoteMap.initCoeditInvitationMap(invitationList);
    }

    @Override
    public boolean initCommonDisplayList() {
        String folderUuid = mStateInfo.getFolderUuid();
        int caller = mStateInfo.getCaller();
        // Builds the display list in this order: folders first, then either coedit invitations and
        // spaces or related tags, then notes. Returns false when the content matches the current
        // list, and true when the list is replaced.
        MainLogger.d(TAG, "initCommonDisplayList# ModeIndex : " + mStateInfo.getModeIndex()
                + ", FolderUuid : " + folderUuid
                + ", HashTagNames : " + mStateInfo.getSelectedTags().toString()
                + ", SpaceId : " + mStateInfo.getSpaceId()
                + ", Caller : " + caller);

        if (mCommonDisplayList == null) {
            mCommonDisplayList = new ArrayList<>();
        }
        // Holder info is reset before each rebuild.
        mHolderInfoMap.initHolderInfoMap();
        // Copying into a new ArrayList keeps the appends below from touching the list returned by
        // getFolderDisplayData.
        final List<Common> displayData = new ArrayList<>(mFolderMap.getFolderDisplayData());
        if (mStateInfo.isCoeditMode()) {
            displayData.addAll(mNoteMap.getCoeditInvitationDisplayData());
            displayData.addAll(mNoteMap.getCoeditSpaceDisplayData());
        } else if (mStateInfo.isHashTagMode()) {
            displayData.addAll(mHolderInfoMap.getRelatedTagDisplayData());
        }
        // Taken before notes are added, so it counts the folder, coedit and tag entries that come
        // ahead of the notes. It is then passed to the sort-bar holder setup.
        final int folderCount = displayData.size();
        mNoteMap.addNoteMap(displayData, folderUuid);
        mHolderInfoMap.setSortBarCommonDisplayList(folderCount, displayData);

        // isEquals has already removed the top holder entries from the current list, so
        // setTopHolderInfoMap runs in this branch too.
        if (isEquals(displayData)) {
            setTopHolderInfoMap();
            MainLogger.i(TAG, "initCommonDisplayList# new displayData and old displayData are same, commonDisplayList size : " + mCommonDisplayList.size());
            return false;
        }

        // The top holder sort runs on the emptied list, and only then is the new data appended
        // after it.
        mCommonDisplayList.clear();

        // rebuild
        setTopHolderInfoMap();

        mCommonDisplayList.addAll(displayData);
        MainLogger.i(TAG, "initCommonDisplayList# commonDisplayList size " + mCommonDisplayList.size());
        return true;
    }

    public boolean initConvertedNoteMap(List<MainListEntry> noteList) {
        return mNoteMap.initConvertedNoteMap(noteList);
    }

    public void initFolderDataMap() {
        mFolderMap.initFolderDataMap();
    }

    public boolean initNoteMap(@Nullable List<MainListEntry> noteList) {
        mNoteMap.initNoteMap(noteList);
        return initCommonDisplayList();
    }

    public boolean initNoteMapWithoutFolder(List<MainListEntry> noteList) {
        return mNoteMap.initNoteMapWithoutFolder(noteList);
    }

    @Override
    public boolean initOldCommonDisplayData(boolean isContainTimeAndFolder) {
        String updateFolderUuid = mStateInfo.getCategoryUuid();
        MainLogger.i(TAG, "initOldCommonDisplayData# isConverted : " + isContainTimeAndFolder + ", categoryUuid : " + updateFolderUuid);

        ArrayList<Common> displayData = new ArrayList<>();
        int recentHeaderCount = 0;
        mNoteMap.addOldNoteMap(displayData, isContainTimeAndFolder, updateFolderUuid);
        mHolderInfoMap.setSortBarCommonDisplayList(recentHeaderCount, displayData);

        if (isEquals(displayData)) {
            MainLogger.i(TAG, "initOldCommonDisplayData# new displayData and old displayData are same");
            setTopHolderInfoMap();
            return false;
        }

        clearCommonDisplayList();

        // rebuild
        setTopHolderInfoMap();

        addCommonDisplayList(displayData);

        return true;
    }

    public boolean initOldNoteMap(List<MainListEntry> noteList) {
        return mNoteMap.initOldNoteMap(noteList);
    }

    public boolean initSearchMap(List<MainListEntry> noteList, int searchMode) {
        // Always returns true, because the search list is replaced without any comparison.
        mNoteMap.initSearchMap(noteList);
        return initSearchDisplayList(searchMode);
    }

    private boolean initSearchDisplayList(int searchMode) {
        // Clears and refills the list unconditionally, uses the search-specific holder reset, and
        // skips the top holder sort.
        String folderUuid = mStateInfo.getFolderUuid();
        int caller = mStateInfo.getCaller();
        MainLogger.d(TAG, "initSearchDisplayList# ModeIndex : " + mStateInfo.getModeIndex()
                + ", FolderUuid : " + folderUuid
                + ", HashTagNames : " + mStateInfo.getSelectedTags().toString()
                + ", SpaceId : " + mStateInfo.getSpaceId()
                + ", Caller : " + caller);
        if (mCommonDisplayList == null) {
            mCommonDisplayList = new ArrayList<>();
        }
        mCommonDisplayList.clear();
        mHolderInfoMap.initHolderInfoMapForSearch();
        mCommonDisplayList.addAll(mNoteMap.getSearchDisplayListAsMode(searchMode));
        MainLogger.i(TAG, "initSearchDisplayList# commonDisplayList size " + mCommonDisplayList.size());

        return true;
    }

    public boolean isDeletedFolder(String uuid) {
        return mFolderMap.isDeletedFolder(uuid);
    }

    public boolean isDisplayedFolderData(String folderUuid) {
        // Never builds the list. Only entries with type 16 or lower are checked, and the uuid is
        // matched by substring. Returns false for an empty list or an empty uuid.
        int size = mCommonDisplayList == null ? 0 : mCommonDisplayList.size();
        if (size == 0 || TextUtils.isEmpty(folderUuid)) {
            return false;
        }

        for (int i = 0; i < size; i++) {
            if (mCommonDisplayList.get(i).type > 16) {
                continue;
            }

            String uuid = mCommonDisplayList.get(i).uuid;
            if (uuid != null && uuid.contains(folderUuid)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isEquals(List<Common> target) {
        if (mCommonDisplayList == null || mCommonDisplayList.isEmpty()) {
            return false;
        }

        // exclude topHolderInfoMap
        for (int order : NotesConstants.getTopHolderInfoMapOrder()) {
            if (mHolderInfoMap.hasHolderInfo(order)) {
                int index = mHolderInfoMap.indexOfHolderInfoMap(mCommonDisplayList, order);
                if (index != -1) {
                    mCommonDisplayList.remove(index);
                }
            }
        }

        if (mStateInfo.isGcsSpaceMode()) {
            return false;
        }

        final int s0 = mCommonDisplayList.size();
        final int s1 = target.size();
        if (s0 != s1) {
            return false;
        }

        for (int i = 0; i < s0; i++) {
            if (!mCommonDisplayList.get(i).equals(target.get(i))) {
                return false;
            }
        }

        return true;
    }

    public boolean isIgnoreFolder(String uuid) {
        return mFolderMap.isIgnoreFolder(uuid);
    }

    public boolean nonNullDocumentCountMap() {
        return mNoteMap.nonNullDocumentCountMap();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Unlike onSaveInstanceState this does not check for null, so the bundle must be present.
        // The flag is the one written there. The holder entry is put back before both maps are
        // reset and the list is rebuilt.
        MainLogger.d(TAG, "onRestoreInstanceState# ");

        boolean hasSsmSyncBar = savedInstanceState.getBoolean("key_has_ssm_progress_bar");
        if (hasSsmSyncBar) {
            putHolderInfoMap(0, true);
        }

        mNoteMap.initNoteMap(null);
        mFolderMap.initFolderDataMap();
        initCommonDisplayList();
    }

    public void onSaveInstanceState(@Nullable Bundle savedInstanceState) {
        // Stores whether holder type 0 is present under the key that onSaveInstanceState's
        // counterpart reads.
        if (savedInstanceState == null) {
            return;
        }

        boolean hasSsmSyncBar = mHolderInfoMap.hasHolderInfo(0);
        savedInstanceState.putBoolean("key_has_ssm_progress_bar", hasSsmSyncBar);
    }

    @Override
    public void putHolderInfoMap(int type, boolean visible) {
        mHolderInfoMap.putHolderInfoMap(type, visible);
    }

    public boolean removeCoeditInvitationMap(String itemId) {
        return mNoteMap.removeCoeditInvitationMap(itemId);
    }

    public void removeHolderInfoMap(int type) {
        mHolderInfoMap.removeHolderInfoMap(type);
    }

    /**
     * Requires the current folder uuid to be non-null, and does nothing when the target is the
     * same folder. On forward navigation it pushes the current folder onto the back history. It
     * then clears the back flag so the next change counts as forward unless the flag is set again.
     */
    public void setFolderUuid(String updateFolderUuid) {
        String folderUuid = mStateInfo.getFolderUuid();
        if (folderUuid.equals(updateFolderUuid)) {
            return;
        }

        if (!mStateInfo.isBackFolder()) {
            Stack<String> folderBackHistory = mStateInfo.getFolderBackHistory();
            if (folderBackHistory != null) {
                folderBackHistory.push(folderUuid);
            }
        }

        mStateInfo.setBackFolder(false);
        mStateInfo.setFolderUuid(updateFolderUuid);
    }

    public int sortTopHolderDisplayList(int sortingKey) {
        return mHolderInfoMap.sortTopHolderDisplayList(mCommonDisplayList, sortingKey);
    }

    public void updateDocumentCountMap(Map<String, NotesDocumentCountEntry> newCountMap) {
        mNoteMap.updateDocumentCountMap(newCountMap);
    }

    @Override
    public void addCommonDisplayList(List<Common> displayList) {
        if (mCommonDisplayList == null) {
            mCommonDisplayList = new ArrayList<>();
        }
        mCommonDisplayList.addAll(displayList);
    }

    @Override
    public void clearCommonDisplayList() {
        if (mCommonDisplayList != null) {
            mCommonDisplayList.clear();
        }
    }

    private void setTopHolderInfoMap() {
        // Applies the top holder sort with keys 0, 1 and 2, in that order, to the current list.
        mHolderInfoMap.sortTopHolderDisplayList(mCommonDisplayList, 0);

        mHolderInfoMap.sortTopHolderDisplayList(mCommonDisplayList, 1);

        mHolderInfoMap.sortTopHolderDisplayList(mCommonDisplayList, 2);
    }

    public String getBackFolderHistory() {
        return mFolderMap.getBackFolderHistory();
    }

    public NotesModel.ChildDeletableList getChildDeletableList(String folderUuid) {
        // Recurses through the folder's children, merging each child's result with addAll, and
        // then adds the notes whose category is exactly this folder. Each visited folder,
        // including an unknown uuid, adds one to the folder total. Every direct note adds to the
        // note total and its file path is recorded. Notes that can't be deleted without
        // verification are also counted separately.
        NotesFolder category = mFolderMap.get(folderUuid);
        NotesModel.ChildDeletableList childDeletableData = new NotesModel.ChildDeletableList();
        childDeletableData.addTotalFolders();
        if (category == null) {
            return childDeletableData;
        }

        for (NotesFolder child : category.getChildren()) {
            childDeletableData.addAll(getChildDeletableList(child.getUuid()));
        }

        for (MainListEntry note : mNoteMap.values()) {
            if (!note.getCategoryUuid().equals(folderUuid)) {
                continue;
            }
            childDeletableData.addTotalNotes();
            childDeletableData.addFilePath(note.getFilePath());
            if (NotesUtils.isDeletableWithoutVerify(note.getIsLock())) {
                continue;
            }
            childDeletableData.addDeletableWithVerifyCount();
        }
        return childDeletableData;
    }
}

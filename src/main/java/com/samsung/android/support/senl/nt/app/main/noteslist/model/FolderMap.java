/*
 * Keeps the map from folder UUID to NotesFolder that the notes list reads, and builds the list's
 * folder rows from it. The map starts empty. DataManager's folder map replaces it, first through
 * the task started in the constructor and later through initFolderDataMap or setFolderDataMap, and
 * every lookup reads whichever map is current. getFolderDisplayData and getFolderCount work on the
 * current folder taken from StateInfo. getBackFolderHistory pops StateInfo's back stack until it
 * finds a folder that can be shown, and logs an analytics event for that folder.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.app.common.util.FolderUtils;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataSearchTask;
import com.samsung.android.support.senl.nt.app.main.noteslist.presenter.task.DataTask;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesCategoryTreeSortUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class FolderMap {
    private static final String TAG = "FolderMap";
    private final DocumentMapContract.Folder mDocMapContract;
    private final StateInfo mStateInfo;
    /**
     * Until DataManager's map is assigned, this map is empty and get returns null for every UUID.
     */
    private Map<String, NotesFolder> mFolderDataMap = new LinkedHashMap<>();

    public FolderMap(StateInfo stateInfo, DocumentMapContract.Folder docFolderManager) {
        mStateInfo = stateInfo;
        mDocMapContract = docFolderManager;
        // The map is filled only once this task's runnable runs, so callers must not assume it
        // holds folders right after construction.
        DataSearchTask dataSearchTask = new DataSearchTask(new DataTask.Runnable() {
            @Override
            public void run() {
                setFolderDataMap(FolderMap.this, DataManager.getInstance().getFolderDataMap());
            }
        }, null);
        dataSearchTask.execute();
    }

    /**
     * Stores the given map reference as is, with no copy, so later changes to that map show
     * through every lookup here.
     */
    public static void setFolderDataMap(FolderMap folderMap, Map folderDataMap) {
        folderMap.mFolderDataMap = folderDataMap;
    }

    public List<Common> getFolderDisplayData() {
        final String folderUuid = mStateInfo.getFolderUuid();
        ArrayList<Common> folderDisplayList = new ArrayList<>();

        // Modes or folders without sub-folders give an empty list, never null.
        if (!FeatureUtils.isSubFolderExist(mStateInfo.getModeIndex(), folderUuid)) {
            MainLogger.d(TAG, "getFolderDisplayData# subfolder not exist mode, folderUuid : " + folderUuid);
            return folderDisplayList;
        }

        final NotesFolder currentFolder = get(folderUuid);

        if (currentFolder == null) {
            MainLogger.d(TAG, "getFolderDisplayData# folderUuid : " + folderUuid + ", folder is null");
            return folderDisplayList;
        }

        List<NotesFolder> childrenFolderList = currentFolder.getChildren();

        // Children of the recycle bin use the deleted-notes sort; every other folder's children
        // use sort type 6.
        NotesCategoryTreeSortUtils.sort(childrenFolderList,
                FolderConstants.RecycleBin.UUID.equals(folderUuid) ? NotesUtils.getDeleteSortParam() : new SortParam.SortParamBuilder().setSortType(6).build());

        // Only children whose isDeleted value equals this are shown: 2 inside the recycle bin, 0
        // elsewhere.
        int deleteState = FolderConstants.RecycleBin.UUID.equals(folderUuid)
                ? 2
                : 0;

        int subFolderSpan = mStateInfo.getSubFoldersSpan();
        int childrenSize = childrenFolderList.size();
        // Packs shown children into rows of subFolderSpan slots. With span 2 and children [A, H,
        // B, C], where H is not shown, H is passed over, B fills A's row, and the result is [A, B]
        // then [C, null].
        for (int i = 0; i < childrenSize; i += subFolderSpan) {
            NotesFolder[] subFolders = new NotesFolder[subFolderSpan];
            int spanIndex = 0;
            while (spanIndex < subFolderSpan) {
                if (i + spanIndex >= childrenSize) {
                    break;
                }
                final NotesFolder data = childrenFolderList.get(i + spanIndex);
                if (data.getIsDeleted() == deleteState && !FolderUtils.isIgnoreFolder(data)) {
                    subFolders[spanIndex] = data;
                    spanIndex++;
                    continue;
                }
                // skip a folder that is not shown, so the next one fills this slot
                i++;
            }
            // A row whose first slot stayed empty held no shown folder and is dropped; null slots
            // after the first mark a short last row.
            if (subFolders[0] != null) {
                folderDisplayList.add(new Common.Folder(subFolders, subFolderSpan));
            }
        }
        MainLogger.d(TAG, "getFolderDisplayData# folderUuid : " + folderUuid + ", subfolder size : " + folderDisplayList.size() + ", childrenSize : " + childrenSize + ", subFolderSpan : " + subFolderSpan);
        return folderDisplayList;
    }

    private void addSALogOnBackKeyDown(String folderUuid) {
        String saLog;
        // Mode 7 takes precedence over the folder; otherwise the logged code depends on the folder
        // the user goes back to.
        if (mStateInfo.getModeIndex() == 7) {
            saLog = "621";
        } else if (FolderConstants.RecycleBin.UUID.equals(folderUuid)) {
            saLog = "531";
        } else if (FolderConstants.AllNotes.UUID.equals(folderUuid)) {
            saLog = "101";
        } else if (FolderConstants.Coedit.UUID.equals(folderUuid)) {
            saLog = "680";
        } else {
            saLog = "201";
        }
        CommonSamsungAnalytics.insertLog(saLog);
    }

    private int getChildFolderCountWithoutIgnoreFolder(String folderUuid) {
        final NotesFolder folder = get(folderUuid);
        if (folder == null) {
            return 0;
        }
        // The copy lets children be removed while iterating over the folder's own list; the loop
        // stops after removing the first ignored child.
        CopyOnWriteArrayList<NotesFolder> children = new CopyOnWriteArrayList<>(folder.getChildren());
        for (NotesFolder child : folder.getChildren()) {
            if (FolderUtils.isIgnoreFolder(child)) {
                children.remove(child);
                break;
            }
        }
        return children.size();
    }

    @Nullable
    public NotesFolder get(String key) {
        return mFolderDataMap.get(key);
    }

    public String getBackFolderHistory() {
        String folderUuid = mStateInfo.getFolderUuid();
        Stack<String> folderBackHistory = mStateInfo.getFolderBackHistory();

        String history;
        while (!folderBackHistory.isEmpty()) {
            history = folderBackHistory.pop();
            // When the current folder is All notes or My folders, the first pop clears the whole
            // history and no back folder is returned.
            if (FolderConstants.AllNotes.UUID.equals(folderUuid) || FolderConstants.MyFolders.UUID.equals(folderUuid)) {
                mStateInfo.clearFolderBackHistory();
                return null;
            }

            // Entries whose folder is absent from the map count as ignored here and are skipped.
            if (isIgnoreFolder(history)) {
                continue;
            }

            if (history.equals(folderUuid)) {
                continue;
            }

            // Filter folders and the screen-off memo folder are skipped when they hold no
            // documents.
            if (FeatureUtils.isFilterFolderType(history) && mDocMapContract.getDocumentCount(history) < 1) {
                continue;
            }

            if (FolderConstants.ScreenOffMemo.UUID.equals(history) && mDocMapContract.getDocumentCount(history) < 1) {
                continue;
            }

            // Folders absent from the map or marked deleted are skipped; every skipped entry stays
            // popped off the stack.
            if (mFolderDataMap.get(history) == null || mFolderDataMap.get(history).getIsDeleted() != 0) {
                continue;
            }

            mStateInfo.setBackFolder(true);
            addSALogOnBackKeyDown(history);
            return history;
        }
        // The history ran out without a usable folder.
        return null;
    }

    public int getFolderCount() {
        String currentFolderUuid = mStateInfo.getFolderUuid();
        if (!FeatureUtils.isSubFolderExist(mStateInfo.getModeIndex(), mStateInfo.getFolderUuid())) {
            return 0;
        }
        return getChildFolderCountWithoutIgnoreFolder(currentFolderUuid);
    }

    public int getFolderDepth(String folderUuid) {
        NotesFolder folder = mFolderDataMap.get(folderUuid);
        return folder == null ? 0 : folder.getDepth();
    }

    public Map<String, NotesFolder> getMap() {
        return mFolderDataMap;
    }

    public void initFolderDataMap() {
        mFolderDataMap = DataManager.getInstance().getFolderDataMap();
    }

    public boolean isDeletedFolder(String folderUuid) {
        NotesFolder folder = mFolderDataMap.get(folderUuid);
        if (folder == null) {
            return false;
        }
        // Only state 2 counts as deleted; other non-zero states return false.
        return folder.getIsDeleted() == 2;
    }

    public boolean isIgnoreFolder(String folderUuid) {
        NotesFolder folder = get(folderUuid);
        // Unknown UUIDs count as ignored.
        if (folder == null) {
            return true;
        }
        return FolderUtils.isIgnoreFolder(folder);
    }
}

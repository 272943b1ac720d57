/*
 * Passes list-level folder requests on to one FolderModel and three maps: checked, move-dim and
 * animate entries, all keyed by UUID. onSelectAll walks the display list and checks or unchecks
 * each view-type-0 row. onReplaceCheckedItems re-adds checked rows with a true flag, except rows
 * whose direct parent is also checked. In move mode, attachAddFolderItem either dims the
 * add-folder entry and its whole subtree for flat lists, or clears every dim entry otherwise.
 * Checked UUIDs and model state are saved into one Bundle and restored from it together.
 */
package com.samsung.android.support.senl.nt.app.main.folder.presenter;

import android.os.Bundle;

import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.main.folder.adapter.FolderAdapter;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderAnimateMap;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderCheckMap;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderModel;
import com.samsung.android.support.senl.nt.app.main.folder.model.FolderMoveMap;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.ArrayList;
import java.util.List;

public class DataMapper {
    protected final FolderModel mFolderModel = new FolderModel();
    protected final FolderCheckMap mFolderCheckMap = new FolderCheckMap();
    protected final FolderMoveMap mFolderMoveMap = new FolderMoveMap();
    protected final FolderAnimateMap mFolderAnimateMap = new FolderAnimateMap();

    protected FolderAdapter mFolderAdapter;

    /**
     * The model is updated before the dim step, and that step looks up the add-folder entry by
     * UUID through the same model.
     */
    public void attachAddFolderItem(boolean isMoveMode, boolean isFlatList) {
        mFolderModel.attachAddFolderItem(isMoveMode);

        if (isMoveMode) {
            if (isFlatList) {
                addDimStatusItem(mFolderModel.getFolderData("addFolder:///"));
            } else {
                mFolderMoveMap.clearDimStatusItems();
            }
        }
    }

    public List<NotesFolder> getFolderDisplayDataList() {
        return mFolderModel.getFolderDisplayDataList();
    }

    /**
     * Count without the "Add Folder" item.
     */
    public int getFolderCount() {
        List<NotesFolder> folderList = mFolderModel.getFolderDisplayDataList();
        if (folderList == null) {
            return 0;
        }

        // Subtracts one when the model holds the add-folder entry. For example, 5 display rows
        // with that entry present give 4, and a null list gives 0.
        int count = 0;

        NotesFolder addFolder = mFolderModel.getFolderData("addFolder:///");
        if (addFolder != null) {
            count = 1;
        }
        return folderList.size() - count;
    }

    public NotesFolder getFolderData(String uuid) {
        return mFolderModel.getFolderData(uuid);
    }

    /**
     * Returns 1 when the My Folders root exists in the model, otherwise 0.
     */
    public int getDimFolderCount() {
        NotesFolder folder = mFolderModel.getFolderData(FolderConstants.MyFolders.UUID);
        return folder != null ? 1 : 0;
    }

    /**
     * An already-checked UUID is left untouched, so a repeat call does not store it again with a
     * false flag.
     */
    public void addCheckedItem(String uuid) {
        if (mFolderCheckMap.isCheckedItem(uuid)) {
            return;
        }
        mFolderCheckMap.addCheckedItem(uuid, false);
    }

    public void onReplaceCheckedItems() {
        List<NotesFolder> folderDisplayDataList = mFolderModel.getFolderDisplayDataList();
        if (folderDisplayDataList == null) {
            return;
        }

        // Skips null rows, view-type-3 rows and unchecked rows. If parent A and child B are both
        // checked, B is skipped and A is re-added with true.
        for (int position = 0; position < folderDisplayDataList.size(); position++) {
            NotesFolder folder = mFolderModel.getFolderDisplayData(position);
            if (folder == null) {
                continue;
            }

            String uuid = folder.getUuid();
            if (folder.getViewType() == 3 || !isCheckedItem(uuid)) {
                continue;
            }

            if (folder.hasParent() && isCheckedItem(folder.getParent().getUuid())) {
                continue;
            }

            mFolderCheckMap.addCheckedItem(uuid, true);
        }
    }

    public void addAnimateItem(String uuid) {
        mFolderAnimateMap.addAnimateItem(uuid);
    }

    public boolean isAnimateItem(String uuid) {
        return mFolderAnimateMap.isAnimateItem(uuid);
    }

    public void clearAnimateItems() {
        mFolderAnimateMap.clearAnimateItems();
    }

    /**
     * Walks depth first, dimming the item and then each descendant. A null item ends only its own
     * branch.
     */
    public void addDimStatusItem(NotesFolder dimItem) {
        if (dimItem == null) {
            return;
        }

        mFolderMoveMap.addDimStatusItem(dimItem.getUuid());

        List<NotesFolder> subFolderList = dimItem.getChildren();
        for (NotesFolder subFolder : subFolderList) {
            addDimStatusItem(subFolder);
        }
    }

    public FolderMoveMap getFolderMoveMap() {
        return mFolderMoveMap;
    }

    public boolean isCheckedItem(String uuid) {
        return mFolderCheckMap.isCheckedItem(uuid);
    }

    public void removeCheckedItem(String uuid) {
        if (!mFolderCheckMap.isCheckedItem(uuid)) {
            return;
        }
        mFolderCheckMap.removeCheckedItem(uuid);
    }

    /**
     * Only view-type-0 rows are toggled; rows of every other view type keep their checked state.
     */
    public void onSelectAll(boolean isChecked) {
        List<NotesFolder> folderDisplayDataList =
                mFolderModel.getFolderDisplayDataList();
        if (folderDisplayDataList == null) {
            return;
        }

        for (int i = 0; i < folderDisplayDataList.size(); i++) {
            NotesFolder item = mFolderModel.getFolderDisplayData(i);
            if (item == null || item.getViewType() != 0) {
                continue;
            }
            String folderUuid = item.getUuid();
            if (isChecked) {
                addCheckedItem(folderUuid);
            } else {
                removeCheckedItem(folderUuid);
            }
        }
    }

    public void clearCheckedItems() {
        mFolderCheckMap.clearCheckedItems();
    }

    public int getSelectedItemCount() {
        return mFolderCheckMap.getCheckedItemCount();
    }

    /**
     * Checked UUIDs are written before model state, and restoreInstanceState reads them back in
     * the same order.
     */
    public void onSaveInstanceState(Bundle outState) {
        mFolderCheckMap.saveCheckedItem(outState);
        mFolderModel.onSaveInstanceState(outState);
    }

    /**
     * Despite its name, outState here is the previously saved Bundle being read.
     */
    public void restoreInstanceState(Bundle outState) {
        mFolderCheckMap.loadCheckedItem(outState);
        mFolderModel.restoreInstanceState(outState);
    }

    public ArrayList<String> getCheckedRootItemUuidList() {
        return mFolderCheckMap.getCheckedRootItemUuidList();
    }

    public ArrayList<String> getCheckedItemUuidList() {
        return mFolderCheckMap.getCheckedItemUuidList();
    }

    public String getSelectedUuid() {
        return mFolderModel.getSelectedUuid();
    }

    public void setSelectedUuid(String selectedUuid) {
        mFolderModel.setSelectedUuid(selectedUuid);
    }
}

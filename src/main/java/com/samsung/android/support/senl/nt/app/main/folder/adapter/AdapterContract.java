package com.samsung.android.support.senl.nt.app.main.folder.adapter;

import com.samsung.android.support.senl.nt.app.main.common.adapter.FolderHolderInfo;

/**
 * What a folder row asks of the screen that lists the folders: the folder list's presenter or the
 * folder picker dialog. Only the folder list checks and animates rows.
 */
public interface AdapterContract {
    int getLayoutMode();

    int getModeIndex();

    boolean isDimItem(String uuid);

    void onFolderSelected(FolderHolderInfo holderInfo, int position, boolean isExpand);

    boolean onItemLongPressed(FolderHolderInfo holderInfo);

    void onItemPressReleased();

    boolean onTouch(FolderHolder holder, int holderPosition);

    void setDragListener(FolderHolderInfo holderInfo);

    void toggleFolderSyncSwitch(FolderHolderInfo folderHolderInfo);

    void updateContentDescription(FolderHolderInfo holderInfo);

    /**
     * The folder the screen stands on; the picker stands on none.
     */
    default String getFolderUuid() {
        return null;
    }

    default boolean isCheckedItem(String uuid) {
        return false;
    }

    default boolean isAnimateItem(String uuid) {
        return false;
    }
}

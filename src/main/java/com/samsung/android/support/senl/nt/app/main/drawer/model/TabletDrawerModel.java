/*
 * Tablet variant of the drawer model that keeps the settings entry out of the drawer rows. It
 * skips that folder during tree collection and omits the settings row when the filter section is
 * rebuilt.
 */
package com.samsung.android.support.senl.nt.app.main.drawer.model;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.List;
import java.util.Map;

public class TabletDrawerModel extends DrawerModel {

    private static final String TAG = "TabletDrawerModel";

    /**
     * The settings folder and its subtree are never collected.
     */
    @Override
    public void collectingDrawerData(NotesFolder notesFolder) {
        if ("settings:///".equals(notesFolder.getUuid())) {
            return;
        }
        super.collectingDrawerData(notesFolder);
    }

    /**
     * Same order as the base version but without the settings row.
     */
    @Override
    public void updateFilterDrawer(Map<String, NotesDocumentCountEntry> documentCountMap) {
        if (mFolderDataMap == null || mDrawerDisplayDataList == null) {
            return;
        }

        MainLogger.d(TAG, "updateFilterDrawer");
        List<NotesFolder> drawerDisplayDataListExcludedSegmentedFolder = initFilterDrawerDisplayList();
        updateFilterPreDefineDrawerDisplayList(documentCountMap);
        mDrawerDisplayDataList.addAll(drawerDisplayDataListExcludedSegmentedFolder);
        updateFolderInfoPreference(documentCountMap);
    }
}

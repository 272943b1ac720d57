/*
 * Answers which features apply to a screen, given an int mode code and folder UUID strings; every
 * method is a static predicate that keeps no state. Several predicates are built from others:
 * isMDEMode joins the GCS space, coedit, coedit space and coedit search sets, and
 * isNonExistFolderPathLayout and isSubFolderExist combine the search, MDE, hash tag, old and
 * predefined-folder checks. Changing one base set therefore changes every predicate built on it.
 * Apart from the LockUtils doc-type checks in needToHideDisplayData, results depend only on the
 * arguments.
 */
package com.samsung.android.support.senl.nt.app.common.util;

import android.text.TextUtils;

import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.base.common.util.LockUtils;

public class FeatureUtils {
    public static boolean isCoeditFilterType(String folderUuid) {
        return FolderConstants.Coedit.UUID.equals(folderUuid);
    }

    public static boolean isCoeditMode(int mode) {
        return mode == 12 || mode == 13;
    }

    public static boolean isCoeditSearchMode(int mode) {
        return mode == 26 || mode == 16;
    }

    public static boolean isCoeditSpaceMode(int mode) {
        return mode == 14 || mode == 15;
    }

    public static boolean isCreateNewNoteEnabled(int mode, String uuid) {
        boolean enableFolder = isCreateNewNoteEnabledFolder(uuid);
        boolean enableMode = mode == 7 ||
                (mode == -1 && enableFolder) ||
                (mode == 1 && enableFolder) ||
                mode == 10 ||
                mode == 12 ||
                mode == 14 ||
                mode == 24;

        return enableMode;
    }

    public static boolean isCreateNewNoteEnabledFolder(String uuid) {
        // A null UUID gives false. Shared Notes, Coedit and All Notes are not in the excluded
        // list, so new notes are allowed there.
        return uuid != null && !uuid.equals("favorite:///") &&
                !uuid.equals("lock:///") &&
                !uuid.equals("recentlyImported:///") &&
                !uuid.equals(FolderConstants.OldNotes.UUID) &&
                !uuid.equals("tag:///") &&
                !uuid.equals(FolderConstants.RecycleBin.UUID);
    }

    public static boolean isDrawerInvisibleMode(int mode) {
        boolean drawerInvisibleMode = mode == -1 ||
                mode == 7 ||
                mode == 8 ||
                mode == 9 ||
                mode == 24 ||
                mode == 25;
        return drawerInvisibleMode;
    }

    public static boolean isEditMode(int mode) {
        boolean editMode = mode == 2 ||
                mode == 4 ||
                mode == 6 ||
                mode == 9 ||
                mode == 11 ||
                mode == 8 ||
                mode == 24 ||
                mode == 25 ||
                mode == 18 ||
                mode == 21 ||
                mode == 13 ||
                mode == 15 ||
                mode == 16;
        return editMode;
    }

    public static boolean isExecuteType(int mode) {
        // True for the pick modes 7, 8, 9, 24 and 25, and for 19.
        boolean executeMode = isPickMode(mode) || 19 == mode;
        return executeMode;
    }

    public static boolean isFilterFolderType(String folderUuid) {
        // Calls equals on the constants, so a null UUID gives false instead of throwing.
        return "favorite:///".equals(folderUuid) ||
                "lock:///".equals(folderUuid) ||
                "recentlyImported:///".equals(folderUuid) ||
                "tag:///".equals(folderUuid) ||
                FolderConstants.OldNotes.UUID.equals(folderUuid) ||
                FolderConstants.SharedNotes.UUID.equals(folderUuid);
    }

    public static boolean isGcsSpaceMode(int mode) {
        return mode == 10 ||
                mode == 11;
    }

    public static boolean isHashTagMode(int mode) {
        return mode == 17 ||
                mode == 18 ||
                mode == 19;
    }

    public static boolean isMDEMode(int mode) {
        boolean mdeMode = isGcsSpaceMode(mode) ||
                isCoeditMode(mode) ||
                isCoeditSpaceMode(mode) ||
                isCoeditSearchMode(mode);
        return mdeMode;
    }

    public static boolean isNeedAddFolder(int mode) {
        return mode == 1 || mode == 2 || mode == 3;
    }

    public static boolean isNeedFolderCount(int mode) {
        // Unlike the other sets, this one includes 1010.
        return mode == 1010 || mode == 0 || mode == 2;
    }

    public static boolean isNonExistFolderPathLayout(int mode, String uuid) {
        // My Folders is matched on its own here because isPreDefinedFolderUuid does not include
        // it.
        return isSearchMode(mode) || isMDEMode(mode) || isHashTagMode(mode) ||
                isPreDefinedFolderUuid(uuid) ||
                FolderConstants.MyFolders.UUID.equals(uuid);
    }

    public static boolean isOldMode(int mode) {
        return mode == 20 ||
                mode == 21;
    }

    /**
     * The same set as isPickMode but without 7.
     */
    public static boolean isPickEditMode(int mode) {
        return mode == 8 ||
                mode == 24 ||
                mode == 25 ||
                mode == 9;
    }

    public static boolean isPickEditWidgetMode(int mode) {
        return mode == 24 || mode == 25;
    }

    public static boolean isPickMode(int mode) {
        return mode == 7 || mode == 8 ||
                mode == 24 || mode == 25 || mode == 9;
    }

    public static boolean isPreDefinedFolderUuid(String folderUuid) {
        return FolderConstants.AllNotes.UUID.equals(folderUuid) ||
                "tag:///".equals(folderUuid) ||
                "lock:///".equals(folderUuid) ||
                "favorite:///".equals(folderUuid) ||
                "recentlyImported:///".equals(folderUuid) ||
                FolderConstants.RecycleBin.UUID.equals(folderUuid) ||
                FolderConstants.SharedNotes.UUID.equals(folderUuid) ||
                FolderConstants.Coedit.UUID.equals(folderUuid) ||
                FolderConstants.OldNotes.UUID.equals(folderUuid);
    }

    public static boolean isRecyclebinMode(int mode) {
        return mode == 5 || mode == 6;
    }

    public static boolean isSearchMode(int mode) {
        return mode == 3 ||
                mode == 4 ||
                mode == 9 ||
                mode == 25 ||
                mode == 26 ||
                mode == 16;
    }

    public static boolean isSortBarVisibleMode(int mode, String searchStr, String folderUuid) {
        // Order matters: the hidden modes are checked first, then hash tag modes 17 to 19 always
        // show the bar whatever the search text.
        if (mode == -1
                || mode == 24
                || mode == 25
                || mode == 3
                || mode == 4
                || mode == 5
                || mode == 6
                || mode == 7
                || mode == 8
                || mode == 9
                || isOldMode(mode)) {
            return false;
        }
        if (isHashTagMode(mode)) {
            return true;
        }
        if (TextUtils.isEmpty(searchStr)) {
            return !"recentlyImported:///".equals(folderUuid);
        }
        return true;
    }

    public static boolean isSubFolderExist(int mode, String uuid) {
        // The Recycle Bin is a predefined folder yet still counts as able to hold subfolders. A
        // null UUID is not predefined, so it passes the folder check.
        return !isHashTagMode(mode) && !isSearchMode(mode) &&
                !isMDEMode(mode) && !isOldMode(mode) &&
                (!isPreDefinedFolderUuid(uuid) ||
                        FolderConstants.RecycleBin.UUID.equals(uuid));
    }

    public static boolean needToHideDisplayData(int mode, int docType, boolean isFileLock) {
        // Mode 1 hides only file-locked items. Modes 6 and 9 also hide when LockUtils reports a
        // locked other doc type. Modes 2, 8 and 10 hide unless the doc type is reported as
        // unlocked. Every other mode shows the data.
        switch (mode) {
            case 1:
                if (isFileLock) {
                    return true;
                }
                break;

            case 6:
            case 9: {
                if (isFileLock || LockUtils.isLockedOtherDocType(docType)) {
                    return true;
                }
            }
            break;
            case 2:
            case 8:
            case 10: {
                if (isFileLock || !LockUtils.isUnLockedDocType(docType)) {
                    return true;
                }
            }
            break;
        }
        return false;
    }

    public static boolean needToShowSSMProgressBar(int mode, String folderUuid) {
        boolean isSelectedAllNotes = FolderConstants.AllNotes.UUID.equals(folderUuid);
        boolean isSelectedMyFolders = FolderConstants.MyFolders.UUID.equals(folderUuid);
        // True only for All Notes or My Folders in mode 1 or 2.
        return ((isSelectedAllNotes || isSelectedMyFolders) && (1 == mode || 2 == mode));
    }
}

/*
 * Turns notes-list user actions into analytics log calls by mapping folder UUIDs, mode numbers and
 * menu item ids to fixed screen, event and detail strings, then passing them to
 * CommonSamsungAnalytics. The public entry points call getSAScreenIDInSelectModeForFilterFolder or
 * getSAScreenIDInEditModeForFilterFolder when no mode-specific screen id applies, so those two
 * lookups set the fallback ids for most paths. The class holds no state, and its methods can be
 * called in any order. The back-key and resume paths log nothing when StorageUtils reports too
 * little free memory.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.util.FeatureUtils;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.StorageUtils;

public class NotesListSALogModel {

    /**
     * Picks one of four status strings from two choices: whether the folder is All Notes, and
     * whether type is 1. Any type other than 1 takes the Spen variant, so type 2 in another folder
     * logs "In Category_Tab Collection_Spen". The status key is always "9985".
     */
    private static void addSAStatusLogOnNewNotes(int type, String currentFolderUUID) {
        String data;
        if (FolderConstants.AllNotes.UUID.equals(currentFolderUUID)) {
            data = (type == 1) ? "In App_Tab All_Finger" :
                    "In App_Tab All_Spen";

        } else {
            data = (type == 1) ? "In Category_Tab Collection_Finger" :
                    "In Category_Tab Collection_Spen";
        }
        CommonSamsungAnalytics.insertStatusLog("9985",
                data);
    }

    /**
     * Returns before logging anything when the minimum-memory check fails.
     */
    public static void addSAlogOnBackKeyDown(String currentFolderUUID) {
        if (!StorageUtils.isAvailableMinimumMemory()) {
            return;
        }

        // The first matching folder wins, and an unmatched UUID gives "201". Unlike
        // getSAScreenIDInSelectModeForFilterFolder, this chain also covers recycle bin, tag,
        // shared notes and old notes.
        String eventId = FolderConstants.AllNotes.UUID.equals(currentFolderUUID) ? "101" :
                "favorite:///".equals(currentFolderUUID) ? "113" :
                        "lock:///".equals(currentFolderUUID) ? "114" :
                                "recentlyImported:///".equals(currentFolderUUID) ? "105" :
                                        FolderConstants.RecycleBin.UUID.equals(currentFolderUUID) ? "531" :
                                                FolderConstants.ScreenOffMemo.UUID.equals(currentFolderUUID) ? "202" :
                                                        "tag:///".equals(currentFolderUUID) ? "115" :
                                                                FolderConstants.SharedNotes.UUID.equals(currentFolderUUID) ? "666" :
                                                                        FolderConstants.OldNotes.UUID.equals(currentFolderUUID) ? "536" :
                                                                                "201";

        CommonSamsungAnalytics.insertLog(eventId);
    }

    /**
     * Writes two records for one new-note action: an event log, then a status log through
     * addSAStatusLogOnNewNotes with the same type and folder.
     */
    public static void addSAlogOnNewNote(boolean pressed, int actionModeType, int type, String folderUuid) {
        // Only actionModeType 1 depends on the folder. For example, actionModeType 7, pressed
        // false and type 2 log ("621", "0003", "2").
        String sceneId = actionModeType == 1 ? getSAScreenIDInSelectModeForFilterFolder(folderUuid) :
                actionModeType == 7 ? "621" :
                        actionModeType == 10 ? "666" :
                                "101";

        String eventId = pressed ? "8024" : "0003";


        // Any type other than 1 is sent as "2".
        String data = type == 1 ? "1" : "2";
        CommonSamsungAnalytics.insertLog(sceneId, eventId,
                data);
        addSAStatusLogOnNewNotes(type, folderUuid);
    }

    /**
     * Maps folders to the same ids as getSAScreenIDInEditModeForFilterFolder but logs the id
     * itself instead of returning it. All Notes and any unmatched folder both give "102".
     */
    public static void addSAlogOnItemLongPressedForFilterFolder(String folderUuid) {

        String eventId;
        if (FolderConstants.AllNotes.UUID.equals(folderUuid)) {
            eventId = "102";

        } else if ("favorite:///".equals(folderUuid)) {
            eventId = "116";

        } else if ("lock:///".equals(folderUuid)) {
            eventId = "117";

        } else if (FolderConstants.ScreenOffMemo.UUID.equals(folderUuid)) {
            eventId = "118";

        } else {
            eventId = "102";
        }

        CommonSamsungAnalytics.insertLog(eventId);
    }

    /**
     * Returns before logging anything when the minimum-memory check fails.
     */
    public static void addSAlogOnResume(int currentMode, String currentFolderDirPath) {
        if (!StorageUtils.isAvailableMinimumMemory()) {
            return;
        }
        // Cooperative-edit checks come first, so a mode that passes isCoeditMode logs "680" even
        // if it would also pass isEditMode. Inside the edit branch, modes 6, 4, 21, 11, 8 and 18
        // have fixed ids, and other modes fall back to the edit-mode folder lookup. Any mode that
        // fails isEditMode uses the select chain of 5, 3, 20, 10, 7 and 17, then the select-mode
        // folder lookup. For example, mode 18 in edit mode gives "122".
        String screenId = FeatureUtils.isCoeditMode(currentMode) ? "680" :
                FeatureUtils.isCoeditSpaceMode(currentMode) ? "681" :
                        FeatureUtils.isEditMode(currentMode) ?
                                currentMode == 6 ? "532" :
                                        currentMode == 4 ? "222" :
                                                currentMode == 21 ? "537" :
                                                        currentMode == 11 ? "668" :
                                                                currentMode == 8 ? "667" :
                                                                        currentMode == 18 ? "122" : getSAScreenIDInEditModeForFilterFolder(currentFolderDirPath) :
                                currentMode == 5 ? "531" :
                                        currentMode == 3 ? "221" :
                                                currentMode == 20 ? "536" :
                                                        currentMode == 10 ? "666" :
                                                                currentMode == 7 ? "621" :
                                                                        currentMode == 17 ? "115" : getSAScreenIDInSelectModeForFilterFolder(currentFolderDirPath);

        CommonSamsungAnalytics.insertLog(screenId);
    }

    /**
     * Returns the screen id for the normal, non-selecting list of a folder. Checks run in order
     * and stop at the first match, and a custom folder UUID gives "201".
     */
    public static String getSAScreenIDInSelectModeForFilterFolder(String folderUuid) {

        String eventId;
        if (FolderConstants.AllNotes.UUID.equals(folderUuid)) {
            eventId = "101";

        } else if ("favorite:///".equals(folderUuid)) {
            eventId = "113";

        } else if ("lock:///".equals(folderUuid)) {
            eventId = "114";

        } else if ("recentlyImported:///".equals(folderUuid)) {
            eventId = "105";

        } else if (FolderConstants.ScreenOffMemo.UUID.equals(folderUuid)) {
            eventId = "202";

        } else {
            eventId = "201";
        }
        return eventId;
    }

    /**
     * Returns the screen id for the selection list of a folder. All Notes and any unmatched UUID
     * both yield "102".
     */
    public static String getSAScreenIDInEditModeForFilterFolder(String folderUuid) {

        String eventId;
        if (FolderConstants.AllNotes.UUID.equals(folderUuid)) {
            eventId = "102";

        } else if ("favorite:///".equals(folderUuid)) {
            eventId = "116";

        } else if ("lock:///".equals(folderUuid)) {
            eventId = "117";

        } else if (FolderConstants.ScreenOffMemo.UUID.equals(folderUuid)) {
            eventId = "118";

        } else {
            eventId = "102";
        }
        return eventId;
    }

    /**
     * Each branch sets a fixed screen and event pair for one selection type, and data is "1" for
     * select-all and "0" otherwise. For example, type 11 with isSelectAll false logs ("668",
     * "6635", "0").
     */
    public static void addSAlogOnSelectAll(int type, boolean isSelectAll, String folderUuid) {
        String screenId;
        String eventId;
        String data;
        if (type == 6) {
            screenId = "532";
            eventId = "5321";
            data = isSelectAll ? "1" : "0";

        } else if (type == 4) {
            screenId = "222";
            eventId = "2221";
            data = isSelectAll ? "1" : "0";
        } else if (type == 21) {
            screenId = "537";
            eventId = "5350";
            data = isSelectAll ? "1" : "0";
        } else if (type == 11) {
            screenId = "668";
            eventId = "6635";
            data = isSelectAll ? "1" : "0";
        } else if (type == 8) {
            screenId = "667";
            eventId = "6631";
            data = isSelectAll ? "1" : "0";
        } else if (type == 18) {
            screenId = "122";
            eventId = "2031";
            data = isSelectAll ? "1" : "0";
        } else {
            screenId = getSAScreenIDInEditModeForFilterFolder(folderUuid);
            eventId = "2031";
            data = isSelectAll ? "1" : "0";
        }

        CommonSamsungAnalytics.insertLog(screenId, eventId, data);
    }

    /**
     * Logs a menu action in one of three shapes: with the selection count, with a short data
     * string, or with no extra value through the call at the end. Item ids the chosen mode does
     * not list, and modes other than 2, 4 and 18, return without logging.
     */
    public static void addSAlogOnOptionsItemSelected(int actionModeType, int itemId, boolean isFolderContainLockedNote, int selectCount, String folderUuid) {
        // Only mode 2 depends on the folder. Mode 18 shares mode 2's event ids but always reports
        // screen "122".
        String screenId = actionModeType == 2 ? getSAScreenIDInEditModeForFilterFolder(folderUuid) :
                actionModeType == 4 ? "222" :
                        actionModeType == 18 ? "122" :
                                "102";
        String eventId;
        String data;

        if (actionModeType == 2 || actionModeType == 18) {
            if (itemId == R.id.action_delete) {
                eventId = "2032";
                // Delete, save-as-file, share and move send selectCount as the extra value and
                // return at once.
                CommonSamsungAnalytics.insertLog(screenId, eventId, selectCount);
                return;

            } else if (itemId == R.id.action_save_as_file) {
                eventId = "2036";
                CommonSamsungAnalytics.insertLog(screenId, eventId, selectCount);
                return;
            } else if (itemId == R.id.action_share) {
                eventId = "2033";
                CommonSamsungAnalytics.insertLog(screenId, eventId, selectCount);
                return;
            } else if (itemId == R.id.action_rename) {
                // Rename sets only the event id and falls through to the two-argument log at the
                // end, like secure-folder move, duplicate, change color and the co-edit starts.
                eventId = "2037";
            } else if (itemId == R.id.action_move) {
                eventId = "2034";
                CommonSamsungAnalytics.insertLog(screenId, eventId, selectCount);
                return;
            } else if (itemId == R.id.action_lock) {
                eventId = "2035";
                // Sends "0" when the folder already holds a locked note and "1" otherwise.
                data = isFolderContainLockedNote ? "0" : "1";
                CommonSamsungAnalytics.insertLog(screenId, eventId, data);
                return;
            } else if (itemId == R.id.action_secure_folder_move) {
                eventId = "2050";
            } else if (itemId == R.id.action_duplicate) {
                eventId = "2053";
            } else if (itemId == R.id.action_add_to_favorites) {
                // Add and remove favorites share event "2043", and only the data value "a" or "b"
                // tells them apart.
                eventId = "2043";
                data = "a";
                CommonSamsungAnalytics.insertLog(screenId, eventId, data);
                return;
            } else if (itemId == R.id.action_remove_from_favorites) {
                eventId = "2043";
                data = "b";
                CommonSamsungAnalytics.insertLog(screenId, eventId, data);
                return;
            } else if (itemId == R.id.action_change_color) {
                eventId = "2039";
            } else if (itemId == R.id.action_start_coedit_with_standalone) {
                eventId = "7700";
            } else if (itemId == R.id.action_start_coedit_with_space) {
                eventId = "7703";
            } else {
                return;
            }
        } else if (actionModeType == 4) {
            if (itemId == R.id.action_delete) {
                eventId = "2222";
                CommonSamsungAnalytics.insertLog(screenId, eventId, selectCount);
                return;

            } else if (itemId == R.id.action_save_as_file) {
                eventId = "2226";
                CommonSamsungAnalytics.insertLog(screenId, eventId, selectCount);
                return;

            } else if (itemId == R.id.action_share) {
                eventId = "2223";
                CommonSamsungAnalytics.insertLog(screenId, eventId, selectCount);
                return;

            } else if (itemId == R.id.action_move) {
                eventId = "2224";
                CommonSamsungAnalytics.insertLog(screenId, eventId, selectCount);
                return;

            } else if (itemId == R.id.action_lock) {
                eventId = "2225";
                data = isFolderContainLockedNote ? "0" : "1";
                CommonSamsungAnalytics.insertLog(screenId, eventId, data);
                return;
            } else if (itemId == R.id.action_secure_folder_move) {
                eventId = "2227";

            } else {
                return;
            }

        } else {
            return;
        }
        // Only branches that set eventId without returning early reach this line. For example,
        // mode 2 with action_rename logs (folder screen id, "2037").
        CommonSamsungAnalytics.insertLog(screenId, eventId);
    }

}

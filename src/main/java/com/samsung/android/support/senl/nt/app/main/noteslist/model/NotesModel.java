/*
 * Keeps the selection state of a notes list and a few list-screen flags. Checked notes are stored
 * as CheckedNoteInfo snapshots keyed by uuid, while checked folders and "dimed" notes are uuid
 * sets stored as maps whose values are always true. Toggle and select methods change these maps;
 * query methods derive counts, shareable subsets, move plans and widget lists from them. Across
 * recreation, onSaveInstanceState writes the checked notes as marshalled Parcel bytes to a file in
 * the cache directory and puts the other state into the Bundle. onRestoreInstanceState reads that
 * file back, deletes it, and then reads the Bundle.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.pdf.SpenNotePdfExport;
import com.samsung.android.support.senl.nt.app.common.FolderConstants;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class NotesModel {
    /**
     * Name of the file inside the cache directory that holds the marshalled checked-notes map;
     * saveCheckedNotes writes it and loadCheckedNotes reads and deletes it.
     */
    private static final String FILE_NAME_FOR_SAVED_INSTANCE = "saved_instance_check_notes_list";
    /**
     * Bundle keys; each save method and its matching load method must use the same key.
     */
    private static final String KEY_CHECKED_DIMDED_LIST = "key_checked_dim_list";
    private static final String KEY_CHECKED_SUB_FOLDER_LIST = "key_checked_sub_folder_list";
    private static final String KEY_SAVE_EXPORT_ITEMS = "key_saving_item_list";
    private static final String KEY_SAVE_EXPORT_TYPE = "key_saving_type";

    /**
     * Result of moveFolder: duplCount is the number of checked notes already in the target folder,
     * moveCount the number of the others, and sdocUuidList the uuids of those others.
     */
    public static class MovingFolder {
        public int duplCount;
        public int moveCount;
        public ArrayList<String> sdocUuidList;
    }

    /**
     * Running totals of notes, folders and notes needing verification, plus collected file paths;
     * addAll merges another instance's note count, verify count and paths into this one.
     */
    public static class ChildDeletableList {
        // total files
        private final ArrayList<String> filePathList = new ArrayList<>();
        private int totalNotes = 0;
        private int totalFolders;

        private int deletableWithVerifyCount = 0;

        public ChildDeletableList() {
            filePathList.clear();
        }

        public void addAll(ChildDeletableList src) {
            this.totalNotes += src.totalNotes;
            this.deletableWithVerifyCount += src.deletableWithVerifyCount;

            this.filePathList.addAll(src.filePathList);
        }

        public void addDeletableWithVerifyCount() {
            this.deletableWithVerifyCount += 1;
        }

        public void addFilePath(String filePath) {
            this.filePathList.add(filePath);
        }

        public void addTotalFolders() {
            this.totalFolders += 1;
        }

        public void addTotalNotes() {
            this.totalNotes += 1;
        }

        public int getDeletableWithVerifyCount() {
            return deletableWithVerifyCount;
        }

        public int getTotalFolders() {
            return totalFolders;
        }

        /**
         * Sum of the two counters, e.g. 3 notes and 2 folders give 5.
         */
        public int getTotalItems() {
            return totalNotes + totalFolders;
        }

        public int getTotalNotes() {
            return totalNotes;
        }

    }

    private static final String TAG = "NotesModel";

    /**
     * Maps uuid to the isSave flag passed to setUnlockConvertingState; presence of a key alone
     * marks the note as converting.
     */
    private final HashMap<String, Boolean> mConvertingStateHashMap = new HashMap<>();
    /**
     * Insertion-ordered, so uuid lists come out in the order notes were first checked; putting an
     * existing key again replaces the info but keeps its position.
     */
    private LinkedHashMap<String, CheckedNoteInfo> mCheckedNotes = new LinkedHashMap<>();
    /**
     * Restored from the Bundle by casting the deserialized value to HashMap; only key presence is
     * tested, since every value put is true.
     */
    private HashMap<String, Object> mCheckedDimedNotes = new LinkedHashMap<>();
    private HashMap<String, Object> mCheckedFolders = new LinkedHashMap<>();
    private ArrayList<CheckedNoteInfo> mSaveExportNoteList;
    /**
     * -1 until set; after a restore it holds the Bundle value, which Bundle.getInt reports as 0
     * when the key is absent.
     */
    private int mSaveExportType = -1;
    private int mExportPdfType = SpenNotePdfExport.PDF_EXPORT_TYPE_RASTER;
    private int mToolType = 1;
    private int mLastDisplay;
    /**
     * -1 until setRequestCodeForOtherApp stores a code.
     */
    private int mRequestCodeForOtherApp = -1;

    private boolean mItemLongPressed;
    private boolean mIsScrolling;
    private String mDragAndDropUuid;

    // When you open the note from the SOM recognized card, save the note uuid.
    private String mLastOpenedSDocXUuidBySOMRecognizedCard;
    private String mLastOpenedSDocXUuid;
    private boolean mLastOpenedSDocXDataChanged;
    /**
     * Deferred refresh request: set by postNotifyDataSetChanged and consumed once by
     * setIsScrolling(false).
     */
    private boolean mPostNotifyDataSetChanged;

    public NotesModel() {
    }

    /**
     * Objects.equals also treats two nulls as equal, so repeating the same value, null included,
     * neither logs nor assigns.
     */
    public void setLastOpenedSDocxUuidBySOMRecognizedCard(String uuid) {
        if (Objects.equals(uuid, mLastOpenedSDocXUuidBySOMRecognizedCard)) {
            return;
        }
        SepVersionLogger.logValue("setNoteAccessedBySOMRecognizedCard uuid: ", uuid, TAG);
        mLastOpenedSDocXUuidBySOMRecognizedCard = uuid;
    }

    /**
     * Flips membership: a checked folder is unchecked and an unchecked one is checked.
     */
    public void toggleCheckedFolder(String uuid) {
        if (isUuidInCheckedFolder(uuid)) {
            removeCheckedFolder(uuid);
        } else {
            addCheckedFolder(uuid);
        }
    }

    public void toggleCheckedNote(MainListEntry entry) {
        String uuid = entry.getUuid();
        if (isUuidInCheckedNotes(uuid)) {
            removeCheckedNote(uuid);
        } else {
            addCheckedNote(entry);
        }
    }

    /**
     * Forces the requested state; if the folder is already in that state, nothing changes.
     */
    public void toggleCheckedFolder(boolean isChecked, String uuid) {
        if (isChecked && !isUuidInCheckedFolder(uuid)) {
            addCheckedFolder(uuid);
        } else if (!isChecked && isUuidInCheckedFolder(uuid)) {
            removeCheckedFolder(uuid);
        }
    }

    /**
     * The full entry is needed because adding builds a CheckedNoteInfo snapshot from it; removal
     * needs only the uuid.
     */
    public void toggleCheckedNote(boolean isChecked, MainListEntry entry) {
        String uuid = entry.getUuid();
        if (isChecked && !isUuidInCheckedNotes(uuid)) {
            addCheckedNote(entry);
        } else if (!isChecked && isUuidInCheckedNotes(uuid)) {
            removeCheckedNote(uuid);
        }
    }

    /**
     * A null Bundle keeps the current map; a Bundle without the key resets it to an empty map.
     */
    private void loadCheckedDimedNotes(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        Serializable serializable = savedInstanceState.getSerializable(KEY_CHECKED_DIMDED_LIST);
        mCheckedDimedNotes = serializable == null ? new LinkedHashMap<>() : (HashMap<String, Object>) serializable;
    }

    private void loadCheckedFolders(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        Serializable serializable = savedInstanceState.getSerializable(KEY_CHECKED_SUB_FOLDER_LIST);
        mCheckedFolders = serializable == null ? new LinkedHashMap<>() : (HashMap<String, Object>) serializable;
    }

    /**
     * Reads the whole file into a buffer sized by the file length and deletes the file so the same
     * selection is not restored twice. It then unmarshalls the bytes into a Parcel and reads the
     * map into mCheckedNotes.
     */
    private void loadCheckedNotes(Context context) {
        File file = new File(context.getCacheDir() + "/" + FILE_NAME_FOR_SAVED_INSTANCE);
        byte[] byteList = null;

        if (file.exists()) {
            byteList = new byte[(int) file.length()];
            try (FileInputStream stream = new FileInputStream(file)) {
                // A read returning zero or less is only logged; the buffer is still parsed below.
                if (stream.read(byteList) <= 0) {
                    MainLogger.e(TAG, "loadCheckedNotes# failed to read paragraph list from file " + "Stream ended unexpectedly");
                }

                if (!file.delete()) {
                    MainLogger.e(TAG, "loadCheckedNotes# file is not successfully deleted");
                }
            } catch (IOException e) {
                MainLogger.e(TAG, "loadCheckedNotes# failed to read paragraph list from file " + e.getMessage());
            }
        }

        // A missing file leaves byteList null, and an empty file gives a zero-length array; both
        // skip parsing.
        if (byteList != null && byteList.length > 0) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(byteList, 0, byteList.length);
            parcel.setDataPosition(0);

            // Entries are added to the existing map rather than replacing it; this class's loader
            // is used to recreate the CheckedNoteInfo values.
            parcel.readMap(mCheckedNotes, this.getClass().getClassLoader());

            parcel.recycle();
        }

        if (mCheckedNotes == null) {
            mCheckedNotes = new LinkedHashMap<>();
        }
    }

    /**
     * A missing list becomes an empty list, so later reads of the export list are not null.
     */
    private void loadSaveExportItemInfo(Bundle bundle) {
        mSaveExportType = bundle.getInt(KEY_SAVE_EXPORT_TYPE);
        mSaveExportNoteList = bundle.getParcelableArrayList(KEY_SAVE_EXPORT_ITEMS);
        if (mSaveExportNoteList == null) {
            mSaveExportNoteList = new ArrayList<>();
        }
    }

    /**
     * A null Bundle is ignored and nothing is stored.
     */
    private void saveCheckedDimedNotes(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.putSerializable(KEY_CHECKED_DIMDED_LIST, mCheckedDimedNotes);
    }

    private void saveCheckedFolders(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.putSerializable(KEY_CHECKED_SUB_FOLDER_LIST, mCheckedFolders);
    }

    /* Writes the checked notes into a file in the given directory instead of the bundle. */
    private void saveCheckedNotes(File file) {
        // Marshals the keys and their CheckedNoteInfo values into a byte array; the Parcel is
        // recycled before writing because the bytes are already extracted.
        Parcel parcel = Parcel.obtain();

        parcel.writeMap(mCheckedNotes);
        parcel.setDataPosition(0);
        byte[] byteList = parcel.marshall();

        parcel.recycle();

        // The parameter is the directory; the fixed file name is appended to it.
        File outputFile = new File(file + "/" + FILE_NAME_FOR_SAVED_INSTANCE);
        // Any earlier file is removed first; a failed delete is only logged, and the stream below
        // overwrites it anyway.
        if (outputFile.exists() && !outputFile.delete()) {
            MainLogger.d(TAG, "saveCheckedNotes# file is not successfully deleted");
        }

        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            // Opening the stream has already created the file, so this call normally returns false
            // and only a debug line is logged.
            if (!outputFile.createNewFile()) {
                MainLogger.d(TAG, "saveCheckedNotes# the named file already exists");
            }

            outputStream.write(byteList);
        } catch (IOException e) {
            MainLogger.e(TAG, "onSaveInstanceState# failed to save paragraph list into file " + e.getMessage());
        }
    }

    /**
     * A null export list is stored as null; loadSaveExportItemInfo turns it back into an empty
     * list.
     */
    private void saveSaveExportItemInfo(Bundle bundle) {
        bundle.putInt(KEY_SAVE_EXPORT_TYPE, mSaveExportType);
        bundle.putParcelableArrayList(KEY_SAVE_EXPORT_ITEMS, mSaveExportNoteList);
    }

    public void addCheckedDimedNote(String uuid) {
        mCheckedDimedNotes.put(uuid, true);
    }

    /**
     * Null uuids are ignored for folders; the note and dimed-note adders have no such check.
     */
    public void addCheckedFolder(String uuid) {
        if (uuid != null) {
            mCheckedFolders.put(uuid, true);
        }
    }

    /**
     * Copies the entry's fields at check time, so later changes to the entry are not reflected; a
     * favorite value of 1 becomes true, and any other value becomes false.
     */
    public void addCheckedNote(MainListEntry entry) {
        String uuid = entry.getUuid();
        mCheckedNotes.put(uuid, new CheckedNoteInfo.CheckInfoBuilder(uuid)
                .setFolderUuid(entry.getCategoryUuid())
                .setFilePath(entry.getFilePath())
                .setTitle(entry.getTitle())
                .setIsSdoc(entry.isSdoc())
                .setIsFavorite(entry.getIsFavorite() == 1)
                .setCorrupted(entry.getCorrupted())
                .setLockType(entry.getIsLock())
                .setCreatedTime(entry.getCreatedAt())
                .setModifiedTime(entry.getLastModifiedAt())
                .setPageMode(entry.getPageMode())
                .build());
    }

    public void clearCheckedDimedNotes() {
        mCheckedDimedNotes.clear();
    }

    public void clearCheckedFolders() {
        mCheckedFolders.clear();
    }

    public void clearCheckedNotes() {
        mCheckedNotes.clear();
    }

    /**
     * Sets the list to null rather than emptying it; getSaveExportNoteList then returns a fresh
     * empty list.
     */
    public void clearSaveExportNoteList() {
        mSaveExportNoteList = null;
    }

    /**
     * Delegates counting to CheckNotesCountInfo, which receives the live checked-notes map.
     */
    public CheckNotesCountInfo getCheckNotesCountInfo() {
        return new CheckNotesCountInfo().getCheckNotesCountInfo(mCheckedNotes);
    }

    /**
     * Total selection size: checked notes plus checked folders.
     */
    public int getCheckedDataCount() {
        return getCheckedNotesCount() + getCheckedFoldersCount();
    }

    public int getCheckedDimedNotesCount() {
        return mCheckedDimedNotes.size();
    }

    /**
     * Counts dimed uuids that are also checked notes, e.g. dimed {a, b} and checked {a, c} give 1.
     */
    public int getCheckedDimedNotesInFolderCount() {
        int count = 0;
        for (Map.Entry<String, Object> entry : mCheckedDimedNotes.entrySet()) {
            if (mCheckedNotes.get(entry.getKey()) != null) {
                count++;
            }
        }
        return count;
    }

    public int getCheckedFoldersCount() {
        return mCheckedFolders.size();
    }

    /**
     * Returns a new list copied from the keys, so changing it does not change the selection.
     */
    public ArrayList<String> getCheckedFoldersUUID() {
        Set<String> keySet = mCheckedFolders.keySet();
        return new ArrayList<>(keySet);
    }

    public int getCheckedNotesCount() {
        return mCheckedNotes.size();
    }

    /**
     * Returns the map's live entry view, so removing through it also unchecks notes.
     */
    public Set<Map.Entry<String, CheckedNoteInfo>> getCheckedNotesEntrySet() {
        return mCheckedNotes.entrySet();
    }

    public ArrayList<String> getCheckedNotesUUID() {
        Set<String> keySet = mCheckedNotes.keySet();
        return new ArrayList<>(keySet);
    }

    /**
     * Starts with the checked notes in check order, then appends dimed uuids that are not checked,
     * e.g. checked {a, c} and dimed {a, b} give [a, c, b].
     */
    public ArrayList<String> getCheckedNotesUUIDForWidgetList() {
        Set<String> keySet = mCheckedNotes.keySet();
        ArrayList<String> list = new ArrayList<>(keySet);
        for (Map.Entry<String, Object> entry : mCheckedDimedNotes.entrySet()) {
            if (mCheckedNotes.get(entry.getKey()) == null) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    public String getDragAndDropUuid() {
        return mDragAndDropUuid;
    }

    public int getExportPdfType() {
        return mExportPdfType;
    }

    public int getLastDisplay() {
        return mLastDisplay;
    }

    public boolean getLastOpenedSDocXDataChanged() {
        return mLastOpenedSDocXDataChanged;
    }

    public String getLastOpenedSDocXUuid() {
        return mLastOpenedSDocXUuid;
    }

    public String getLastOpenedSDocXUuidBySOMRecognizedCard() {
        return mLastOpenedSDocXUuidBySOMRecognizedCard;
    }

    public boolean getLongPressFlag() {
        return mItemLongPressed;
    }

    /**
     * Keeps, in check order, each checked note whose stored corrupted value NotesUtils.isWarning
     * does not flag.
     */
    public ArrayList<String> getNonCorruptedNotesUuid() {
        ArrayList<String> uuidList = getCheckedNotesUUID();
        ArrayList<String> nonCorruptedNotesUuid = new ArrayList<>();
        for (String uuid : uuidList) {
            if (!NotesUtils.isWarning(mCheckedNotes.get(uuid).getCorrupted())) {
                nonCorruptedNotesUuid.add(uuid);
            }
        }
        return nonCorruptedNotesUuid;
    }

    public int getRequestCodeForOtherApp() {
        return this.mRequestCodeForOtherApp;
    }

    /**
     * When a list is set, the stored list object itself is returned, not a copy.
     */
    public ArrayList<CheckedNoteInfo> getSaveExportNoteList() {
        if (mSaveExportNoteList == null) {
            return new ArrayList<>();
        }
        return mSaveExportNoteList;
    }

    public int getSaveExportType() {
        return mSaveExportType;
    }

    /**
     * Leaves out locked notes. When a file provider is supported, locked notes with lock type 5
     * are kept, so such a note is shared only on those devices. The result is a HashMap and loses
     * check order.
     */
    public Map<String, CheckedNoteInfo> getSharableCheckedNoteMap() {
        boolean isSupportedFileProvider = DeviceUtils.isSupportedFileProvider();
        Map<String, CheckedNoteInfo> checkedMap = new HashMap<>();
        for (Map.Entry<String, CheckedNoteInfo> entry : mCheckedNotes.entrySet()) {
            boolean condition;
            if (isSupportedFileProvider) {
                condition = entry.getValue().isLock() && entry.getValue().getLockType() != 5;
            } else {
                condition = entry.getValue().isLock();
            }
            if (condition) {
                continue;
            }
            checkedMap.put(entry.getKey(), entry.getValue());
        }
        return checkedMap;
    }

    /**
     * Same filter as above, but the lock type kept on file-provider devices is 1, and the result
     * is a list in check order.
     */
    public ArrayList<CheckedNoteInfo> getSharableCheckedOldNotes() {
        boolean isSupportedFileProvider = DeviceUtils.isSupportedFileProvider();
        ArrayList<CheckedNoteInfo> checkedList = new ArrayList<>();
        for (CheckedNoteInfo entry : mCheckedNotes.values()) {
            boolean condition;
            if (isSupportedFileProvider) {
                condition = entry.isLock() && entry.getLockType() != 1;
            } else {
                condition = entry.isLock();
            }
            if (condition) {
                continue;
            }
            checkedList.add(entry);
        }
        return checkedList;
    }

    public int getToolType() {
        return this.mToolType;
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    /**
     * True when every key of the map is checked, so an empty map gives true; a null map gives
     * false.
     */
    public boolean isSubHeaderChecked(Map<String, MainListEntry> itemsMap) {
        if (itemsMap == null) {
            return false;
        }

        for (Map.Entry<String, MainListEntry> item : itemsMap.entrySet()) {
            if (!isUuidInCheckedNotes(item.getKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Presence check only; isUnlockConverting also requires the stored flag to be true.
     */
    public boolean isUUIDInConvertingState(String uuid) {
        return mConvertingStateHashMap.get(uuid) != null;
    }

    /**
     * True only when the uuid is present and was stored with isSave true.
     */
    public boolean isUnlockConverting(String uuid) {
        return mConvertingStateHashMap.get(uuid) != null && mConvertingStateHashMap.get(uuid);
    }

    public boolean isUuidInCheckedData(String uuid) {
        return isUuidInCheckedNotes(uuid) || isUuidInCheckedFolder(uuid);
    }

    public boolean isUuidInCheckedDimedNotes(String uuid) {
        return mCheckedDimedNotes.get(uuid) != null;
    }

    public boolean isUuidInCheckedFolder(String uuid) {
        return mCheckedFolders.get(uuid) != null;
    }

    public boolean isUuidInCheckedNotes(String uuid) {
        return mCheckedNotes.get(uuid) != null;
    }

    /**
     * The target uuid must not be null. Example: three checked notes, one already in the target
     * folder, give duplCount 1, moveCount 2, and the two other uuids in the list.
     */
    public MovingFolder moveFolder(String uuid) {
        MovingFolder folder = new MovingFolder();
        folder.moveCount = 0;
        folder.duplCount = 0;
        folder.sdocUuidList = new ArrayList<>();

        for (CheckedNoteInfo entry : mCheckedNotes.values()) {
            if (uuid.equals(entry.getFolderUuid())) {
                folder.duplCount++;
            } else {
                folder.moveCount++;
                folder.sdocUuidList.add(entry.getUuid());
            }
        }
        return folder;
    }

    /**
     * The file is read first, then the Bundle. The context's cache directory must be the directory
     * given to onSaveInstanceState, or the checked notes are not found.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState, Context context) {
        loadCheckedNotes(context);
        loadCheckedDimedNotes(savedInstanceState);
        loadCheckedFolders(savedInstanceState);
        loadSaveExportItemInfo(savedInstanceState);
    }

    /**
     * Checked notes go to a file in cacheDirFile, not into outState; the other state goes into
     * outState.
     */
    public void onSaveInstanceState(Bundle outState, File cacheDirFile) {
        saveCheckedNotes(cacheDirFile);
        saveCheckedDimedNotes(outState);
        saveCheckedFolders(outState);
        saveSaveExportItemInfo(outState);
    }

    /**
     * Only records the request; setIsScrolling reports it when scrolling stops.
     */
    public void postNotifyDataSetChanged() {
        mPostNotifyDataSetChanged = true;
    }

    public void removeCheckedFolder(String uuid) {
        mCheckedFolders.remove(uuid);
    }

    public void removeCheckedNote(String uuid) {
        mCheckedNotes.remove(uuid);
    }

    public void removeUnlockConvertingState(String uuid) {
        mConvertingStateHashMap.remove(uuid);
    }

    /**
     * Items of type 32 add their note; items of type 16 or less add each non-null folder except
     * the ScreenOffMemo folder. Unchecking clears all checked notes and folders, not just those in
     * items.
     */
    public void selectAll(boolean isChecked, List<Common> items) {
        if (items == null) {
            return;
        }

        if (isChecked) {
            for (Common item : items) {
                if (item.type == 32) {
                    addCheckedNote(item.notes);
                } else if (item.type <= 16) {
                    for (NotesFolder folder : item.folders) {
                        if (folder != null && !FolderConstants.ScreenOffMemo.UUID.equals(folder.getUuid())) {
                            addCheckedFolder(folder.getUuid());
                        }
                    }
                }
            }
        } else {
            clearCheckedNotes();
            clearCheckedFolders();
        }
    }

    /**
     * Adds notes not already checked until maxListWidgetItem new ones are added; already checked
     * notes do not count toward the limit, and a limit of zero or less adds nothing. Example:
     * limit 2 with n1 already checked and items n1, n2, n3, n4 adds n2 and n3. Unchecking clears
     * every checked note.
     */
    public void selectAllForListWidget(boolean isChecked, List<Common> items, int maxListWidgetItem) {
        if (items == null) {
            return;
        }

        MainLogger.e(TAG, "selectAllForListWidget maxListWidgetItem: " + maxListWidgetItem);
        if (isChecked) {
            int listWidgetCheckedNotes = 0;
            for (Common item : items) {
                if (maxListWidgetItem <= 0 || listWidgetCheckedNotes == maxListWidgetItem) {
                    break;
                }
                if (item.type == 32) {
                    if (!isUuidInCheckedNotes(item.notes.getUuid())) {
                        listWidgetCheckedNotes++;
                        addCheckedNote(item.notes);
                    }
                }
            }
        } else {
            clearCheckedNotes();
        }
    }

    /**
     * Unlike the other select methods, unchecking works even with null items, because it clears
     * all checked notes without reading them.
     */
    public void selectAllNotes(boolean isChecked, List<Common> items) {
        if (isChecked) {
            if (items == null) {
                return;
            }

            for (Common item : items) {
                if (item.type == 32) {
                    addCheckedNote(item.notes);
                }
            }
        } else {
            clearCheckedNotes();
        }
    }

    /**
     * Type 64 headers open and close a target section. With first true, it opens at header id -16
     * and closes at -15; with first false, the ids are reversed. Notes of type 32 inside the
     * section are checked or unchecked. Example: [-16, n1, n2, -15, n3] with first true affects
     * only n1 and n2.
     */
    public void selectAllWithSubHeader(boolean isChecked, List<Common> items, boolean first) {
        if (items == null) {
            return;
        }

        boolean isTargetHeader = false;
        for (Common item : items) {
            if (item.type == 64) {
                if (!isTargetHeader) {
                    if ((first && item.id == -16L) || !first && item.id == -15L) {
                        isTargetHeader = true;
                    }
                } else {
                    if ((first && item.id == -15L) || !first && item.id == -16L) {
                        isTargetHeader = false;
                    }
                }
            }
            // Header items themselves, and notes outside the section, are skipped.
            if (!isTargetHeader || item.type != 32) {
                continue;
            }
            MainListEntry entry = item.notes;
            if (isChecked) {
                addCheckedNote(entry);
            } else {
                removeCheckedNote(entry.getUuid());
            }
        }
    }

    public void setDragAndDropUuid(String uuid) {
        mDragAndDropUuid = uuid;
    }

    public void setExportPdfType(int type) {
        mExportPdfType = type;
    }

    /**
     * Returns true when scrolling stops while a refresh is pending, then clears the flag so it is
     * reported once. Example: postNotifyDataSetChanged, then setIsScrolling(false) returns true,
     * and a second call returns false.
     */
    public boolean setIsScrolling(boolean isScrolling) {
        boolean isScrollEnd = !isScrolling && mPostNotifyDataSetChanged;
        mIsScrolling = isScrolling;

        if (isScrollEnd) {
            mPostNotifyDataSetChanged = false;
        }

        return isScrollEnd;
    }

    public void setLastDisplay(int display) {
        mLastDisplay = display;
    }

    public void setLastOpenedSDocXDataChanged(boolean lastOpenedNoteDataChanged) {
        mLastOpenedSDocXDataChanged = lastOpenedNoteDataChanged;
    }

    /**
     * Clearing the uuid also resets the data-changed flag, so a stale change is not attached to
     * the next opened note.
     */
    public void setLastOpenedSDocXUuid(String uuid) {
        mLastOpenedSDocXUuid = uuid;
        if (uuid == null) {
            mLastOpenedSDocXDataChanged = false;
        }
    }

    public void setLongPressFlag(boolean enabled) {
        mItemLongPressed = enabled;
    }

    public void setRequestCodeForOtherApp(int requestCode) {
        mRequestCodeForOtherApp = requestCode;
    }

    public void setSaveExportNoteList(ArrayList<CheckedNoteInfo> strArrayList) {
        mSaveExportNoteList = strArrayList;
    }

    public void setSaveExportType(int type) {
        mSaveExportType = type;
    }

    /**
     * Looks up each uuid in the main list repository and checks it unless the entry is missing,
     * marked deleted (1) or an sdoc; existing checks are kept.
     */
    public void setSavedCheckedNotes(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (String uuid : list) {
            MainListEntry entry = DataManager.getInstance().getMainListRepository().get(uuid);
            if (entry == null || entry.getIsDeleted() == 1 || entry.isSdoc()) {
                continue;
            }
            addCheckedNote(entry);
        }
    }

    public void setToolType(int toolType) {
        mToolType = toolType;
    }

    /**
     * The isSave value is what isUnlockConverting later reads; calling again for the same uuid
     * replaces it.
     */
    public void setUnlockConvertingState(String uuid, boolean isSave) {
        mConvertingStateHashMap.put(uuid, isSave);
    }
}

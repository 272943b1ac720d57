/*
 * Drives the import folder screen. It turns a flat stream of file entries into a browsable folder
 * tree. The ImportFolderMode created in the constructor handles everything specific to the source:
 * requesting the list, activity results, starting the import and resource ids. The mode reports
 * each file back through addFileData. That method registers every folder along the file's display
 * path in mFolderMap and files the entry in mFileMap, both keyed by folder display path. The
 * visible list is always the entries under mCurrentFolder, with folders first and then files.
 * Adapter positions count across both parts. initPresenter must run before the list accessors,
 * because it creates the maps.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.support.senl.cm.base.framework.feature.CscFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.common.ImportFolderConstants;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;
import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.presenter.mode.ImportFolderMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportFolderPresenter implements ImportFolderMode.Contract {
    private static final String TAG = "ImportFolderPresenter";

    /**
     * Bundle key under which only the current folder path is saved. The folder and file maps are
     * not saved.
     */
    protected static final String KEY_CURRENT_FOLDER = "key_current_folder";

    private final ImportFolderPresenterContract mContract;
    private ImportFolderMode mMode;

    /**
     * Display path of the folder being shown, with segments joined by File.separator. The root is
     * a single segment.
     */
    private String mCurrentFolder;
    private String mAppName;
    private String mRootFolderName;
    private String mActionBarTitle;
    private String mNoNoteText;

    /**
     * Subfolder rows under each folder path, kept sorted by name.
     */
    private Map<String, List<ImportFolderInfo>> mFolderMap;
    /**
     * File rows directly inside each folder path, kept sorted newest first.
     */
    private Map<String, List<ImportFolderInfo>> mFileMap;

    public ImportFolderPresenter(@NonNull DocTypeConstants importType,
            String rootFolderPath,
            ImportFolderPresenterContract contract) {
        mContract = contract;
        // The mode gets both the view contract and this presenter, so it can call back into
        // addFileData and getBaseDisplayDirectory.
        setImportFolderMode(ImportFolderMode.create(importType, rootFolderPath, contract, this));
    }

    public void initPresenter() {
        MainLogger.i(TAG, "initPresenter");
        // Starts at the root and empties both maps before requesting the list, so rows from an
        // earlier request are not mixed with new ones.
        setCurrentFolder(getRootFolder());
        initFileMap();
        initFolderMap();
        mMode.requestImportList();
    }

    /**
     * Drops the last segment, so "Root/A/B" becomes "Root/A". At the root there is no separator,
     * lastIndexOf gives -1 and substring throws. Callers must check isRootFolder first.
     */
    public void moveToUpperFolder() {
        int lastIndex = mCurrentFolder.lastIndexOf(File.separator);
        setCurrentFolder(mCurrentFolder.substring(0, lastIndex));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        MainLogger.i(TAG, "onActivityResult# " + requestCode + " , " + resultCode);
        return mMode.onActivityResult(requestCode, resultCode, data);
    }

    public DocTypeConstants getImportType() {
        return mMode.getImportType();
    }

    /**
     * Returns the display prefix for a source, always ending in File.separator. For the cloud
     * account, the brand flag picks one of two labels. For local files the result is "<this
     * device>/<my device or SD card>/". Here folderType 101 is device storage and 103 is the SD
     * card, as produced by ImportFolderUtils. Any other value throws IllegalArgumentException.
     */
    @Override
    public String getBaseDisplayDirectory(DocTypeConstants importTypeFlag, int folderType) {
        Context context = BaseUtils.getApplicationContext();
        StringBuilder displayPath = new StringBuilder();
        if (importTypeFlag == DocTypeConstants.SNOTE_SCLOUD) {
            int id = CscFeature.getInstance().isSecBrandAsGalaxy() ? R.string.import_rootname_samsung_account_jp :
                    R.string.import_rootname_samsung_account;
            displayPath.append(context.getString(id));
        } else if (importTypeFlag == DocTypeConstants.SNOTE_GOOGLEDRIVE) {
            displayPath.append(context.getString(R.string.import_rootname_google_drive));
        } else {
            displayPath.append(context.getString(R.string.import_rootname_this_device))
                    .append(File.separator);

            // 101 : device storage, 103 : SD card
            int id;
            if (folderType == 101) {
                id = R.string.import_foldername_my_device;
            } else if (folderType == 103) {
                id = R.string.import_foldername_sd_card;
            } else {
                throw new IllegalArgumentException();
            }

            displayPath.append(context.getString(id));
        }
        return displayPath.append(File.separator).toString();
    }

    public boolean isLocalNotePickerNeeds() {
        return mMode.isLocalNotePickerNeeds();
    }

    public void setCurrentFolder(String currentFolder) {
        MainLogger.i(TAG, "setCurrentFolder# currentFolder " + currentFolder);
        mCurrentFolder = currentFolder;
    }

    public boolean isRootFolder() {
        if (TextUtils.isEmpty(mCurrentFolder)) {
            return true;
        }
        // "Root" splits into 1 segment and counts as root, while "Root/A" splits into 2 and does
        // not.
        return mCurrentFolder.split(File.separator).length == 1;
    }

    public String getRootFolder() {
        // Loaded lazily from the mode's resource. An empty name counts as unset and is reloaded.
        if (TextUtils.isEmpty(mRootFolderName)) {
            setRootFolder(BaseUtils.getApplicationContext()
                    .getString(mMode.getRootFolderRes()));
        }
        MainLogger.i(TAG, "getRootFolder: " + mRootFolderName);
        return mRootFolderName;
    }

    public void setRootFolder(String rootFolderName) {
        mRootFolderName = rootFolderName;
    }

    public String getAppName() {
        if (TextUtils.isEmpty(mAppName)) {
            setAppName(BaseUtils.getApplicationContext()
                    .getString(mMode.getAppNameRes()));
        }
        return mAppName;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public String getNoNoteText() {
        if (TextUtils.isEmpty(mNoNoteText)) {
            // The text is formatted with getAppName(), which may itself load the app name first.
            setNoNoteText(BaseUtils.getApplicationContext()
                    .getString(mMode.getNoNoteTextRes(), getAppName()));
        }
        return mNoNoteText;
    }

    public void setNoNoteText(String noNoteText) {
        mNoNoteText = noNoteText;
    }

    public String getDefaultActionBarTitle() {
        if (TextUtils.isEmpty(mActionBarTitle)) {
            setActionBarTitle(BaseUtils.getApplicationContext()
                    .getString(mMode.getActionBarTitleRes(), getAppName()));
        }
        return mActionBarTitle;
    }

    public void setActionBarTitle(String actionBarTitle) {
        mActionBarTitle = actionBarTitle;
    }

    /**
     * Counts only the rows directly under the current folder, not rows in deeper subfolders.
     */
    public int getItemCount() {
        if (TextUtils.isEmpty(mCurrentFolder)) {
            return 0;
        }

        int count = 0;
        count += getImportFolderInfos(mFileMap).size();
        count += getImportFolderInfos(mFolderMap).size();
        return count;
    }

    public int getCheckedItemCount() {
        if (TextUtils.isEmpty(mCurrentFolder)) {
            return 0;
        }

        int count = 0;
        count += getCheckedItemCount(getImportFolderInfos(mFolderMap));
        count += getCheckedItemCount(getImportFolderInfos(mFileMap));
        return count;
    }

    private int getCheckedItemCount(@Nullable List<ImportFolderInfo> importFolderInfo) {
        if (importFolderInfo == null) {
            return 0;
        }

        int count = 0;
        for (ImportFolderInfo folderInfo : importFolderInfo) {
            if (folderInfo.getIsChecked()) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Positions below the folder count map to folders, and the rest map to files. With 2 folders
     * and 3 files, position 3 returns file index 1. A position past the total throws
     * IndexOutOfBoundsException.
     */
    public ImportFolderInfo getImportFolderInfo(int position) {
        int folderInfoLength = 0;
        if (mFolderMap.containsKey(mCurrentFolder)) {
            folderInfoLength = getImportFolderInfos(mFolderMap).size();
        }

        if (position < folderInfoLength) {
            return getImportFolderInfos(mFolderMap).get(position);
        }

        return getImportFolderInfos(mFileMap).get(position - folderInfoLength);
    }

    @NonNull
    public List<ImportFolderInfo> getCheckedImportFolderInfos() {
        ArrayList<ImportFolderInfo> checkedFolderInfoList = new ArrayList<>();
        checkedFolderInfoList.addAll(getCheckedFolder());
        checkedFolderInfoList.addAll(getCheckedFile());
        return checkedFolderInfoList;
    }

    public String getCurrentFolder() {
        MainLogger.i(TAG, "getCurrentFolder# mCurrentFolder " + mCurrentFolder);
        return mCurrentFolder;
    }

    /**
     * Returns an empty string for anything other than a folder row.
     */
    public String getContainerContentDescription(CharSequence title, int type) {
        Context context = BaseUtils.getApplicationContext();
        StringBuilder builder = new StringBuilder();
        if (type == ImportFolderConstants.ITEM_TYPE_FOLDER) {
            builder.append(context.getString(R.string.import_folder))
                    .append(", ")
                    .append(title)
                    .append(", ")
                    .append(context.getString(R.string.selectall_voice_ass_tick_box));
        }
        return builder.toString();
    }

    public String getItemContainerContentDescription(CharSequence tip, CharSequence title, int type) {
        Context context = BaseUtils.getApplicationContext();
        StringBuilder builder = new StringBuilder();

        if (type == ImportFolderConstants.ITEM_TYPE_FOLDER) {
            builder.append(context.getString(R.string.import_folder))
                    .append(", ")
                    .append(tip);
        } else {
            builder.append(context.getString(R.string.import_file))
                    .append(", ")
                    .append(tip)
                    .append(", ")
                    .append(title);
        }
        builder.append(", ").append(context.getString(R.string.selectall_voice_ass_tick_box));
        return builder.toString();
    }

    public void onItemLongPressed() {
        mContract.onItemLongPressed();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(KEY_CURRENT_FOLDER, mCurrentFolder);
    }

    public void onRestoreInstanceState(@NonNull Bundle bundle) {
        // Falls back to the root when nothing was saved.
        setCurrentFolder(bundle.getString(KEY_CURRENT_FOLDER, getRootFolder()));
    }

    public void removeSelectedItem() {
        mMode.removeSelectedItem();
    }

    public void onDestroy() {
        mMode.onDestroy();
    }

    public void onCreate() {
        mMode.onCreate();
    }

    public void onResume() {
        mMode.onResume();
    }

    public void unregisterImportListRequest() {
        mMode.unregisterImportListRequest();
    }

    public void onActionDone() {
        // The import receives the expanded file list, so a checked folder imports all files
        // beneath it at any depth.
        mMode.startImport(getCheckedImportFolderInfos());
    }

    /**
     * Only the current folder's rows change. Rows in other folders keep their state.
     */
    public void setAllItemChecked(boolean isChecked) {
        setItemsChecked(getImportFolderInfos(mFolderMap), isChecked);
        setItemsChecked(getImportFolderInfos(mFileMap), isChecked);
        mContract.notifyDataSetChanged();
    }

    public void onFolderClicked(String name) {
        // Appends one segment, so clicking "B" while in "Root/A" moves to "Root/A/B".
        String newPath = mCurrentFolder + File.separator + name;
        setCurrentFolder(newPath);
        mContract.updateFolderLayout();
    }

    public void setImportFolderMode(ImportFolderMode mode) {
        mMode = mode;
    }

    @Override
    public void addFileData(@NonNull ImportFolderInfo importFolderInfo) {
        MainLogger.i(TAG, "addFileData# " + MainLogger.getEncode(importFolderInfo.getDisplayPath()));

        String fileDisplayPath = importFolderInfo.getDisplayPath();
        String[] splitDisplayPath = fileDisplayPath.split("/");

        StringBuilder tempPathBuilder = new StringBuilder(splitDisplayPath[0]);

        for (int i = 1; i < splitDisplayPath.length; i++) {
            String folderName = splitDisplayPath[i];
            addFolderToSpecificFolderPath(tempPathBuilder.toString(), folderName);
            tempPathBuilder.append(File.separator).append(folderName);
        }

        addFileToSpecificFolderPath(tempPathBuilder.toString(), importFolderInfo);
    }

    /**
     * Keeps each folder's files sorted by modified time, newest first. A new file is inserted
     * before the first older entry. With times [30, 20, 10], a new 20 lands at index 2, after the
     * existing 20.
     */
    private void addFileToSpecificFolderPath(String path, ImportFolderInfo importFolderInfo) {
        List<ImportFolderInfo> importFolderInfoList = getFolderListFromFolderInfos(mFileMap, path);
        int insertInfo = getPositionFileToBeAddedFromFolderList(importFolderInfoList, importFolderInfo);
        importFolderInfoList.add(insertInfo, importFolderInfo);
    }

    /**
     * Folders are deduplicated by exact name and kept in String.compareTo order, so uppercase
     * names sort before lowercase. The row stores the parent path as its display path, with no
     * item and time 0.
     */
    private void addFolderToSpecificFolderPath(String path, String folderName) {
        List<ImportFolderInfo> importFolderInfoList = getFolderListFromFolderInfos(mFolderMap, path);

        if (!hasFolderInFolderList(importFolderInfoList, folderName)) {
            int insertInfo = getPositionFolderToBeAddedFromFolderList(importFolderInfoList, folderName);
            importFolderInfoList.add(insertInfo, new ImportFolderInfo(ImportFolderConstants.ITEM_TYPE_FOLDER, null, path, folderName));
        }
    }

    /**
     * An empty path gets a detached list, so nothing is ever stored under an empty key. Otherwise
     * the list is created on first use and stored, and later inserts write straight into the map's
     * list.
     */
    private List<ImportFolderInfo> getFolderListFromFolderInfos(Map<String, List<ImportFolderInfo>> importFolderInfoMap,
            String path) {
        if (TextUtils.isEmpty(path)) {
            return new ArrayList<>();
        }

        List<ImportFolderInfo> result;
        if (importFolderInfoMap.containsKey(path)) {
            result = importFolderInfoMap.get(path);
        } else {
            result = new ArrayList<>();
            importFolderInfoMap.put(path, result);
        }
        return result;
    }

    private int getPositionFileToBeAddedFromFolderList(@NonNull List<ImportFolderInfo> importFolderInfoList,
            ImportFolderInfo importFolderInfo) {
        int insertPosition = importFolderInfoList.size();
        for (int i = 0; i < insertPosition; i++) {
            ImportFolderInfo info = importFolderInfoList.get(i);
            if (importFolderInfo.getModifiedTime() > info.getModifiedTime()) {
                return i;
            }
        }
        return insertPosition;
    }

    private int getPositionFolderToBeAddedFromFolderList(@NonNull List<ImportFolderInfo> importFolderInfoList,
            String newFolderName) {
        int insertPosition = importFolderInfoList.size();
        for (int i = 0; i < insertPosition; i++) {
            ImportFolderInfo info = importFolderInfoList.get(i);
            if (newFolderName.compareTo(info.getName()) < 0) {
                return i;
            }
        }
        return insertPosition;
    }

    private boolean hasFolderInFolderList(@NonNull List<ImportFolderInfo> importFolderInfoList, String folderName) {
        for (ImportFolderInfo info : importFolderInfoList) {
            if (info.getName().equals(folderName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The existing map is cleared rather than replaced, so the same map instance is reused.
     */
    public void initFileMap() {
        if (mFileMap == null) {
            mFileMap = new HashMap<>();
        } else {
            mFileMap.clear();
        }
    }

    public void initFolderMap() {
        if (mFolderMap == null) {
            mFolderMap = new HashMap<>();
        } else {
            mFolderMap.clear();
        }
    }

    public void setItemChecked(int position, boolean isChecked) {
        // Refreshes the selected count before redrawing the list.
        ImportFolderInfo importFolderInfo = getImportFolderInfo(position);
        importFolderInfo.setIsChecked(isChecked);
        onItemChecked();
        mContract.notifyDataSetChanged();
    }

    private void setItemsChecked(@Nullable List<ImportFolderInfo> importFolderInfoList, boolean isChecked) {
        if (importFolderInfoList == null) {
            return;
        }

        for (ImportFolderInfo info : importFolderInfoList) {
            if (info.getIsChecked() != isChecked) {
                info.setIsChecked(isChecked);
            }
        }
    }

    public void onItemChecked() {
        mContract.updateSelectedItemCount();
    }

    @NonNull
    private List<ImportFolderInfo> getImportFolderInfos(Map<String, List<ImportFolderInfo>> importFolderInfoMap) {
        if (null == importFolderInfoMap || !importFolderInfoMap.containsKey(mCurrentFolder)) {
            return Collections.emptyList();
        }

        List<ImportFolderInfo> list = importFolderInfoMap.get(mCurrentFolder);
        return list == null ? Collections.emptyList() : list;
    }

    private void toggleItemSelectedState(@NonNull List<ImportFolderInfo> folderInfoList,
            @NonNull List<Integer> serialNumList) {
        toggleItemSelectedState(folderInfoList, serialNumList, 0);
    }

    /**
     * Serial numbers are adapter positions across folders and files. `addition` is the number of
     * rows that come before this list. With 2 folders, file rows are passed addition 2, so serial
     * 3 toggles file index 1, and positions outside this list's range are ignored.
     * notifyItemChanged receives the adapter position, not the list index.
     */
    private void toggleItemSelectedState(@NonNull List<ImportFolderInfo> folderInfoList,
            @NonNull List<Integer> serialNumList,
            int addition) {
        for (Integer serialNum : serialNumList) {
            if (addition <= serialNum && serialNum < folderInfoList.size() + addition) {
                ImportFolderInfo info = folderInfoList.get(serialNum - addition);
                boolean preChecked = info.getIsChecked();
                info.setIsChecked(!preChecked);

                mContract.notifyItemChanged(serialNum);
            }
        }
    }

    /**
     * Both lists are read before any toggling. A position that appears twice is flipped twice and
     * ends unchanged.
     */
    public void toggleSelectedState(List<Integer> serialNumList) {
        List<ImportFolderInfo> fileInfoList = getImportFolderInfos(mFileMap);
        List<ImportFolderInfo> folderInfoList = getImportFolderInfos(mFolderMap);
        int addition = folderInfoList.size();
        toggleItemSelectedState(folderInfoList, serialNumList);
        toggleItemSelectedState(fileInfoList, serialNumList, addition);
    }

    @NonNull
    private List<ImportFolderInfo> getCheckedFile() {
        ArrayList<ImportFolderInfo> checkedFile = new ArrayList<>();

        // Unlike getImportFolderInfos, this lookup stores an empty list under a non-empty current
        // folder key when none exists.
        List<ImportFolderInfo> importFolderInfoList = getFolderListFromFolderInfos(mFileMap, mCurrentFolder);
        for (ImportFolderInfo fileInfo : importFolderInfoList) {
            if (fileInfo.getIsChecked()) {
                checkedFile.add(fileInfo);
            }
        }
        return checkedFile;
    }

    @NonNull
    private List<ImportFolderInfo> getCheckedFolder() {
        ArrayList<ImportFolderInfo> checkedFolder = new ArrayList<>();

        List<ImportFolderInfo> importFolderInfoList = getFolderListFromFolderInfos(mFolderMap, mCurrentFolder);
        for (ImportFolderInfo folderInfo : importFolderInfoList) {
            if (folderInfo.getIsChecked()) {
                checkedFolder.addAll(getAllFilesFromFolder(folderInfo));
            }
        }
        return checkedFolder;
    }

    @NonNull
    private List<ImportFolderInfo> getAllFilesFromFolder(@NonNull ImportFolderInfo parentFolderInfo) {
        List<ImportFolderInfo> subFolderFileList = new ArrayList<>();
        String parentFolderPath = parentFolderInfo.getDisplayPath() + File.separator + parentFolderInfo.getName();
        String folderPath = parentFolderPath + File.separator;

        for (Map.Entry<String, List<ImportFolderInfo>> entry : mFileMap.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key) && (key.equals(parentFolderPath) || key.indexOf(folderPath) == 0)) {
                subFolderFileList.addAll(entry.getValue());
            }
        }
        return subFolderFileList;
    }
}

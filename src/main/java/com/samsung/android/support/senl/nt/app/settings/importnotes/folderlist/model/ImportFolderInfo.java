/*
 * Holds one row of the import folder list, which is either a folder or a file. The presenter
 * stores these rows in its per-folder maps. Every field except the checked flag is fixed at
 * construction. The checked flag is the only mutable state, and it starts false.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model;

import com.samsung.android.app.notes.sync.items.ImportItem;

import java.io.Serializable;

public class ImportFolderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Set to ImportFolderConstants.ITEM_TYPE_FOLDER or ITEM_TYPE_FILE by the presenter.
     */
    private final int mType;
    /**
     * For folder rows the presenter stores the parent folder's display path here. Parent path plus
     * File.separator plus mName gives the folder's own map key.
     */
    private final String mDisplayPath;
    private final String mFolderPath;
    private final String mName;
    private final ImportItem mItem;
    /**
     * The presenter uses this to order files newest first. It is 0 for rows built without an item.
     */
    private final long mModifiedTime;

    private boolean mIsChecked;

    /**
     * Used for rows backed by an ImportItem. The folder path stays null, and the modified time
     * comes from the item, or is 0 when item is null.
     */
    public ImportFolderInfo(int type, ImportItem item, String displayPath, String name) {
        this(type, displayPath, null, name, item, null == item ? 0 : item.getTimeStamp());
    }

    /**
     * Used for rows with no ImportItem, where the caller supplies the modified time.
     */
    public ImportFolderInfo(int type, String displayPath, String folderPath, String name, long modifiedTime) {
        this(type, displayPath, folderPath, name, null, modifiedTime);
    }

    public ImportFolderInfo(int type, String displayPath, String folderPath, String name, ImportItem item, long modifiedTime) {
        mType = type;
        mDisplayPath = displayPath;
        mFolderPath = folderPath;
        mName = name;
        mItem = item;
        mModifiedTime = modifiedTime;
        mIsChecked = false;
    }

    public String getDisplayPath() {
        return mDisplayPath;
    }

    public String getFolderPath() {
        return mFolderPath;
    }

    public boolean getIsChecked() {
        return mIsChecked;
    }

    public ImportItem getItem() {
        return mItem;
    }

    public long getModifiedTime() {
        return mModifiedTime;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public void setIsChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }
}

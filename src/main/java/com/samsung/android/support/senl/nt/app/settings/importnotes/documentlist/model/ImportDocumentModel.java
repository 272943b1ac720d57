/*
 * Holds the state of one entry in the import document list: its memo metadata, category, selection
 * flag, import item and data type. Each field has only a plain getter and setter with no checks.
 * An entry starts unchecked with data type 1 until its setters are called.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.model;

import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.document.data.MemoMetaDataItem;

public class ImportDocumentModel {
    private MemoMetaDataItem mMemoMetaDataItem;
    private String mCategory;
    /**
     * Holds the selection state separately from the row's checkbox, which is what lets a selection
     * survive when that row's view is reused for another entry.
     */
    private boolean mIsChecked = false;
    private ImportItem mImportItem;
    private int mDataType = 1;

    public String getCategory() {
        return mCategory;
    }

    public int getDataType() {
        return mDataType;
    }

    public ImportItem getImportItem() {
        return mImportItem;
    }

    public boolean getIsChecked() {
        return mIsChecked;
    }

    public MemoMetaDataItem getMemoMetaDataItem() {
        return mMemoMetaDataItem;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setDataType(int dataType) {
        mDataType = dataType;
    }

    public void setImportItem(ImportItem item) {
        mImportItem = item;
    }

    public void setIsChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }

    public void setMemoMetaDataItem(MemoMetaDataItem item) {
        mMemoMetaDataItem = item;
    }
}

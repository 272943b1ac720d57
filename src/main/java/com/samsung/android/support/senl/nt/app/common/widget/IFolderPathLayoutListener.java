package com.samsung.android.support.senl.nt.app.common.widget;

/**
 * Receives breadcrumb clicks. getFolderUuid lets a click on the current folder be ignored.
 */
public interface IFolderPathLayoutListener {
    /**
     * Get a current folder UUID of the listener
     * @return current folder UUID
     */
    String getFolderUuid();

    /**
     * Get called when a folder in the path is selected
     * @param folderUuid clicked folder uuid
     */
    void onFolderLayoutSelected(String folderUuid);
}

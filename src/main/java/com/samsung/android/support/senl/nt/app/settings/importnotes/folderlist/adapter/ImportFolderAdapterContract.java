/*
 * Data source and callbacks for the adapter: entries by position, item count, folder-open,
 * long-press and check events, and accessibility descriptions from row text and type.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.adapter;

import com.samsung.android.support.senl.nt.app.settings.importnotes.folderlist.model.ImportFolderInfo;

public interface ImportFolderAdapterContract {
    ImportFolderInfo getImportFolderInfo(int position);

    int getItemCount();

    void onFolderClicked(String name);

    void onItemLongPressed();

    void onItemChecked();

    String getContainerContentDescription(CharSequence name, int type);

    String getItemContainerContentDescription(CharSequence name, CharSequence date, int type);
}

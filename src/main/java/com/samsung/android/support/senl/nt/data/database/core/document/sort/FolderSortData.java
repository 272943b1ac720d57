/*
 * Read-only view of a folder used for sorting: its identity, name, timestamps, colour, manual
 * order value and child folders.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.sort;

import androidx.annotation.NonNull;

import java.util.List;

public interface FolderSortData {
    String getUuid();
    String getDisplayName();
    long getLastModifiedAt();
    long getRecycleBinTimeMoved();
    @NonNull
    List<? extends FolderSortData> getChildren();
    long getCreatedAt();
    int getDisplayNameColor();
    Integer getReorder();
}

/*
 * Holds a growing list of main-list note entries together with the display name and UUID of one
 * folder. Entries are appended one at a time through addEntry and are never removed by this class.
 * The two folder values are plain settable fields that stay null until their setters run.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;

import java.util.ArrayList;

public class BixbyNoteListInfo {
    private final ArrayList<MainListEntry> entryList = new ArrayList<>();
    private String currentFolderDisplayName;
    private String currentFolderUuid;

    public void addEntry(MainListEntry entry) {
        this.entryList.add(entry);
    }

    /**
     * Returns the field itself rather than a copy, so anything a caller adds to or removes from
     * this list also changes this object's contents.
     */
    public ArrayList<MainListEntry> getEntryList() {
        return this.entryList;
    }

    public String getFolderDisplayName() {
        return this.currentFolderDisplayName;
    }

    public String getFolderUuid() {
        return this.currentFolderUuid;
    }

    public void setFolderDisplayName(String folderDisplayName) {
        this.currentFolderDisplayName = folderDisplayName;
    }

    public void setFolderUuid(String folderUuid) {
        this.currentFolderUuid = folderUuid;
    }
}

/*
 * A note reference with only category, id and title, without the content and flags that NoteInfo
 * carries. MainListValue holds lists of it.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

public class ContextNoteInfo {
    /**
     * All three fields start as empty strings, so the getters return "" rather than null until
     * they are set.
     */
    String category = "";
    String noteID = "";
    String noteTitle = "";

    public String getCategory() {
        return this.category;
    }

    public String getNoteID() {
        return this.noteID;
    }

    public String getNoteTitle() {
        return this.noteTitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }
}

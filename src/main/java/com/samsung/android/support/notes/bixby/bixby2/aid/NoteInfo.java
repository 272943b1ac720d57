/*
 * Describes one note: category, title, id, content, and favorite and locked flags. ActionResult
 * and ComposerValue both hold lists of it. The strings start empty and the flags start false.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

public class NoteInfo {
    String category = "";
    /**
     * Reached through getNoteContent and setNoteContent, but when ActionResult is serialized by
     * Gson its JSON key is the field name, content.
     */
    String content = "";
    boolean isFavorite = false;
    boolean isLocked = false;
    String noteID = "";
    String noteTitle = "";

    public String getCategory() {
        return this.category;
    }

    public boolean getIsFavorite() {
        return this.isFavorite;
    }

    public String getNoteContent() {
        return this.content;
    }

    public String getNoteID() {
        return this.noteID;
    }

    public String getNoteTitle() {
        return this.noteTitle;
    }

    /**
     * The accessors use a lowercase i, getisLocked and setisLocked, so callers must use these
     * exact names.
     */
    public boolean getisLocked() {
        return this.isLocked;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setNoteContent(String content) {
        this.content = content;
    }

    public void setNoteID(String noteID) {
        this.noteID = noteID;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    public void setisLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}

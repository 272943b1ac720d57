/*
 * Holds one flag, existEditingNote, as a string rather than a boolean, defaulting to the text
 * "false".
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

public class AppState {
    String existEditingNote = "false";

    public String getExistEditingNote() {
        return this.existEditingNote;
    }

    public void setExistEditingNote(String existEditingNote) {
        this.existEditingNote = existEditingNote;
    }
}

/*
 * An AppContextValue variant with two boolean flags, a list of NoteInfo entries and a
 * result-screen string, each set through its own setter.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

import java.util.ArrayList;

public class ComposerValue extends AppContextValue {
    boolean isFocusOnNotePage = false;
    boolean isSupportS24Feature = false;
    /**
     * Holds full NoteInfo entries, where MainListValue uses the smaller ContextNoteInfo.
     */
    ArrayList<NoteInfo> noteInfo = null;
    /**
     * Starts as the text "none" rather than null, so it is present unless a caller sets null.
     */
    String resultScreenInfo = "none";

    public void setIsFocusOnNotePage(boolean isFocusOnNotePage) {
        this.isFocusOnNotePage = isFocusOnNotePage;
    }

    public void setIsSupportS24Feature(boolean isSupportS24Feature) {
        this.isSupportS24Feature = isSupportS24Feature;
    }

    public void setNoteInfo(ArrayList<NoteInfo> noteInfoList) {
        this.noteInfo = noteInfoList;
    }

    public void setResultScreenInfo(String resultScreenInfo) {
        this.resultScreenInfo = resultScreenInfo;
    }
}

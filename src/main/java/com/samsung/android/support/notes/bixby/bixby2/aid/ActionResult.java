/*
 * A mutable result for one request, filled through setters by a background operation and
 * serialized by Gson in AbsBixby2Async. The field names become the JSON keys, and under Gson's
 * default settings null fields are left out.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

import java.util.ArrayList;
import java.util.List;

public class ActionResult {
    AppState appState;
    String description;
    Boolean isNoteEmpty;
    ArrayList<NoteInfo> noteInfo;
    /**
     * This must be non-null, or AbsBixby2Async reports the request through onError instead of
     * onRequestComplete.
     */
    String result;

    public AppState getAppState() {
        return this.appState;
    }

    public String getDescription() {
        return this.description;
    }

    public Boolean getIsNoteEmpty() {
        return this.isNoteEmpty;
    }

    public List<NoteInfo> getNoteInfo() {
        return this.noteInfo;
    }

    public String getResult() {
        return this.result;
    }

    public void setAppState(AppState appState) {
        this.appState = appState;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsNoteEmpty(Boolean isNoteEmpty) {
        this.isNoteEmpty = isNoteEmpty;
    }

    public void setNoteInfo(ArrayList<NoteInfo> noteInfo) {
        this.noteInfo = noteInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

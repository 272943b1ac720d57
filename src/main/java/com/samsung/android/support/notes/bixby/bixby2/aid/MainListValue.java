/*
 * An AppContextValue variant with a category name, defaulting to "none", and a list of
 * ContextNoteInfo entries that starts as null.
 */
package com.samsung.android.support.notes.bixby.bixby2.aid;

import java.util.ArrayList;

public class MainListValue extends AppContextValue {
    String categoryName = "none";
    ArrayList<ContextNoteInfo> noteInfo = null;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setNoteInfo(ArrayList<ContextNoteInfo> noteInfoList) {
        this.noteInfo = noteInfoList;
    }
}

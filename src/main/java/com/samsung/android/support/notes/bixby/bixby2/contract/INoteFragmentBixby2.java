/*
 * Note list fragment actions for Bixby 2: list info, search, delete, share and show-all, reporting
 * success as booleans, plus a PDF writer resume check.
 */
package com.samsung.android.support.notes.bixby.bixby2.contract;

import com.samsung.android.support.notes.bixby.bixby2.aid.MainListValue;

public interface INoteFragmentBixby2 {
    MainListValue getNoteListInfo();
    boolean search();
    boolean deleteNotes(String[] uuids);
    boolean shareNotes(String[] uuids, String shareType);
    void setAction();
    boolean showAllNotes();
    boolean isPdfWriterActivityResumed();
}

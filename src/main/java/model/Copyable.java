package model;

import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;
import com.samsung.android.app.notes.sync.error.SyncException;

/** A part of the note document that takes over another part's content when two documents merge. */
public interface Copyable {
    boolean copyFrom(Copyable from, CoeditController2 coeditController2) throws SyncException;
}

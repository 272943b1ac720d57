/*
 * Applies a note deletion from the server locally: execute removes the note through the session's
 * item store, giving it the note's document path from the repository, then appends the note's uuid
 * to the result list that the caller passed in.
 */
package operation;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;

import java.util.List;

import sync.document.SyncSession;
import syncsession.SyncNoteOperator;

/** The server deleted a note: it goes here too, and the pass's result lists it. */
public class NoteDeleteOperation {
    private final SyncSession mSession;
    private final SyncNoteOperator mOperator;
    /**
     * Belongs to the caller; execute only appends to it.
     */
    private final List mResult;
    private final FolderNodeItem mItem;

    public NoteDeleteOperation(SyncSession session, SyncNoteOperator operator, List result, FolderNodeItem item) {
        mSession = session;
        mOperator = operator;
        mResult = result;
        mItem = item;
    }

    public void execute(String tag) {
        Debugger.i(tag, "deleteNote() : server deleted " + mItem.uUid);
        // Java evaluates the getPath argument before deleteLocal is called, so the path is looked
        // up before anything is removed.
        mSession.itemStore.deleteLocal(mItem.uUid, new com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentRepository(mOperator.operation.context).getPath(mItem.uUid));
        mResult.add(mItem.uUid);
    }
}

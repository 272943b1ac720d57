/*
 * Writes the server timestamp of a note's folder into that note's sync row. It goes through a sync
 * note repository built from the context carried by the operation field.
 */
package syncsession;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

/** The folder sync's changes to a note's row: its folder's server time. */
public class SyncNoteOperator {
    private static final String TAG = "SyncNoteOperator";
    public final SyncOperation operation = new SyncOperation(BaseUtils.getApplicationContext());

    public void setCategoryServerTimestamp(String uuid, long categoryServerTimestamp) {
        Debugger.i(TAG, "setCategoryServerTimestamp() : " + uuid + ", " + categoryServerTimestamp);
        // A fresh repository is built from the operation's context on every call, and nothing is
        // kept between calls.
        SyncNoteDataRepository repository = NotesDataRepositoryFactory.newInstance(operation.context).createSyncNoteDataRepository();
        repository.updateCategoryServerTimestamp(uuid, categoryServerTimestamp);
    }
}

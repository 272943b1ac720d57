package savenotify;

import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.constants.DataBaseConstants;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import syncdao.AccountDeleteDao;

/**
 * Tells the app what became of the save of a note's copy from the server.
 */
public class SaveNotifier {
    private static final String TAG = "SaveNotifier";
    private final String mUuid;

    public SaveNotifier(String uuid) {
        mUuid = uuid;
    }

    /** The note changed here after the server's copy was made: the server's copy is not saved. */
    public void notifyLocalUpdate(String syncTag, String message) {
        Debugger.i(TAG, message + " " + mUuid + ", server tag = " + syncTag);
    }

    /**
     * The server's copy is the note now: a conflict that the editor held for it is over, and the
     * lists show the note as saved.
     */
    public void updateDocumentInfo(AccountDeleteDao documentInfo) {
        if (documentInfo.isComposerOpen()) {
            new SyncNoteDataRepository().updateConflict(mUuid, 0, null, SyncInfoEntity.ConflictStrategy.NONE);
        }
        DataUpdateManager.getInstance().onDataUpdated(DataBaseConstants.Source.SYNC, DataBaseConstants.EventType.DATA);
    }
}

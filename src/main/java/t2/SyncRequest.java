package t2;

import com.samsung.android.support.senl.nt.base.common.sync.ServerNoteInfo;
import com.samsung.android.support.senl.nt.base.common.sync.TemporalServerNoteInfo;

/**
 * One request for a cloud sync: why it was asked (its flags: 1 normal, 16 without cancelling the
 * running one, 1024 a server note to recover, 2048 a server note for now) and the notes it is to
 * take first.
 */
public class SyncRequest {
    public final int flags;
    /** The old notes' sync message type: 4 a server push, 32 and 64 a sync whatever the last sync time. */
    public int type;
    public String conflictedUuid;
    public int conflictStrategy;
    public String downFirstUuid;
    public String upFirstUuid;
    public ServerNoteInfo serverNoteInfo;
    public TemporalServerNoteInfo temporalServerNoteInfo;

    public SyncRequest(int flags) {
        this.flags = flags;
    }

    /** A request that lets a running sync finish instead of replacing it. */
    public boolean isWithoutCancel() {
        return (flags & 16) != 0;
    }
}

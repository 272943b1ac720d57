package repair;

import syncsession.SyncNoteOperator;

/** Sets the folder server time of a note to the note's own, on the folder manager's thread. */
public class UpdateFolderTimestampOp implements Runnable {
    private final SyncNoteOperator mOperator;
    private final String mUuid;
    private final long mTimestamp;

    public UpdateFolderTimestampOp(SyncNoteOperator operator, String uuid, long timestamp) {
        mOperator = operator;
        mUuid = uuid;
        mTimestamp = timestamp;
    }

    @Override
    public void run() {
        mOperator.setCategoryServerTimestamp(mUuid, mTimestamp);
    }
}

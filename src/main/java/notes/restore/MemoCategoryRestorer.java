package notes.restore;

/** Restores the folders of a memo app's backup (memo.json's "FolderList") in the backup folder. */
public class MemoCategoryRestorer {
    public static final String TAG = "MemoCategoryRestorer";
    public final String backupDir;

    public MemoCategoryRestorer(String backupDir) {
        this.backupDir = backupDir;
    }
}

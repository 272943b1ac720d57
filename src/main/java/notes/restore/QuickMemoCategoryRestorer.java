package notes.restore;

/** Restores the folders of a quick memo backup (QuickMemoPlusBackup_rename.json) in the backup folder. */
public class QuickMemoCategoryRestorer {
    public static final String TAG = "QuickMemoCategoryRestorer";
    public final String backupDir;

    public QuickMemoCategoryRestorer(String backupDir) {
        this.backupDir = backupDir;
    }
}

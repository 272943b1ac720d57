package notes.restore;

import sync.task.MultiTaskRunnable;

/** Restores the folders of a memo app's backup (memo.json's "FolderList") in the backup folder. */
public class MemoCategoryRestorer {
    public static final String TAG = "MemoCategoryRestorer";
    public final String backupDir;

    public MemoCategoryRestorer(String backupDir) {
        this.backupDir = backupDir;
    }

    public void restoreCategory() {
        new MultiTaskRunnable(this, 5).run();
    }
}

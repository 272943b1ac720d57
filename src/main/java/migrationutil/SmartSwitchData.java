package migrationutil;

import java.io.File;

import app.sync.util.BackupProgressNotifier;

/** The notes data that Smart Switch left in the restore folder for the app to take in. */
public final class SmartSwitchData {
    private SmartSwitchData() {
    }

    /** How many items wait in the restore folder. */
    public static int getRestoreCount() {
        File[] files = new File(BackupProgressNotifier.restoreFilePath).listFiles();
        return files == null ? 0 : files.length;
    }

    /** The items are taken in (or given up): the folder goes. */
    public static void clear() {
        File[] files = new File(BackupProgressNotifier.restoreFilePath).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}

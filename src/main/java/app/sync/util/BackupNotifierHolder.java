package app.sync.util;

/**
 * The one progress notifier of backup and restore.
 */
public final class BackupNotifierHolder {
    public static final BackupProgressNotifier INSTANCE = new BackupProgressNotifier();
    public static final BackupProgressNotifier instance = INSTANCE;

    private BackupNotifierHolder() {
    }
}

package app.backup;

import java.util.TimerTask;

import app.sync.util.BackupProgressNotifier;

/**
 * Posts the same backup progress again while a long database read holds the backup at one step,
 * so that the requester sees the backup is still alive.
 */
public final class ParcelMapReader extends TimerTask {
    private final int progress;

    public ParcelMapReader(int progress) {
        this.progress = progress;
    }

    @Override
    public void run() {
        BackupProgressNotifier.updateProgress(progress);
    }
}

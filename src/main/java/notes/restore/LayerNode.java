package notes.restore;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;

import java.io.File;
import java.util.ArrayList;

import app.sync.util.BackupProgressNotifier;

/** The restore tasks of one restore request: a whole restore of each backup it names. */
public final class LayerNode {
    private LayerNode() {
    }

    /** One task for the request's backup (sdoc.bk in the restore folder), none when it is not there. */
    public static ArrayList createTasks(RestoreParams request) {
        ArrayList tasks = new ArrayList();
        File backup = new File(BackupProgressNotifier.restoreFilePath, "sdoc.bk");
        if (!request.isCancelled && backup.isFile()) {
            EntireRestoreTask task = new EntireRestoreTask(new SyncTaskParams(BaseUtils.getApplicationContext(), 0));
            if (task.unpack(backup, request.option, request.extraInfo)) {
                tasks.add(task);
            }
        }
        return tasks;
    }
}

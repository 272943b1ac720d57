package notes.restore;

import android.content.Context;

import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import category.CategoryQuery;

import importer.ImportDocumentManager;

/**
 * A task that brings notes into the app in three steps: the SDK is readied, update() reads what
 * there is and leaves the notes to import in items, the document import manager turns them into
 * notes; resetState() then tidies up. The flags say which trigger asked for it, and a follow-up is
 * handed to the sync with the same trigger.
 */
public abstract class BaseSyncTask implements Runnable {
    private static final String TAG = "BaseSyncTask";
    public final SyncTaskParams params;
    public int syncFlag;
    public int resultCode;
    public final ArrayList<ImportItem> items = new ArrayList<>();
    /** The folders to bring in with the items, when the task read them itself; else the import finds them. */
    public CategoryQuery categoryQuery;
    /** Hears that the task ran (RestoreTaskRunner). */
    public com.samsung.android.app.notes.sync.migration.MigrationBackupListener listener;

    public BaseSyncTask(SyncTaskParams params) {
        this.params = params;
    }

    public Context getContext() {
        return params.context;
    }

    public abstract void initSdk();

    public abstract int update();

    public abstract void resetState();

    public abstract int getPriority();

    @Override
    public void run() {
        initSdk();
        if (update() == 0 && !items.isEmpty()) {
            importItems();
        }
        resetState();
    }

    /** Imports the items and waits until the import manager has finished them all. */
    private void importItems() {
        CountDownLatch finished = new CountDownLatch(1);
        ImportDocumentManager manager = new ImportDocumentManager(getContext(), TAG, null);
        manager.items.addAll(items);
        manager.categoryQuery = categoryQuery;
        manager.setImportTaskListener(new ImportDocumentManagerContract.ImportTaskListener() {
            @Override
            public void onFinish(int total, int errors, Map<String, Integer> errorCodes, int successes) {
                Debugger.i(TAG, "importItems onFinish : " + successes + " of " + total + ", errors " + errors);
                if (errors > 0) {
                    resultCode = -1;
                }
                finished.countDown();
            }
        });
        manager.execute();
        try {
            finished.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Closes a list file; a failing close is only logged. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Debugger.e(TAG, "closeQuietly " + e.getMessage());
            }
        }
    }

    /** Hands a follow-up of the given trigger to the sync, which runs it when it may. */
    public void enqueue(int priority, int flag) {
        Debugger.d(TAG, "enqueue priority " + priority + ", flag " + flag);
        if (flag != 0) {
            RequestToSyncManager.requestSyncBackground();
        }
    }
}

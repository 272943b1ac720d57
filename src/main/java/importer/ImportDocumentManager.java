/*
 * Coordinates importing a list of note documents or import items and tracks their outcome. execute
 * runs a CategoryQuery on the executor, and its CategoryQueryListener inserts folders and starts
 * an import task per entry through startImport. Each task reports through the ImportTaskListener
 * callbacks here, which update atomic counters and forward events to an optional outer
 * taskListener. When completions reach totalTaskCount, onFinish sends widget broadcasts, notifies
 * the outer listener and shuts the executor down. Callers set the executor, imported flag and
 * listener with the chained setters before calling execute.
 */
package importer;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.ImportDocumentManagerContract;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentExtensionUtils;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.model.importer.task.ImportDocInfo;
import com.samsung.android.support.senl.nt.model.importer.task.ImportSdocTask;
import com.samsung.android.support.senl.nt.model.importer.task.ImportSdocXTask;
import com.samsung.android.support.senl.nt.model.importer.task.ImportTask;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocParam;
import com.samsung.android.support.senl.nt.model.importer.task.param.ImportSdocXParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import category.CategoryQuery;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import app.sync.util.BackupNotifierHolder;
import app.sync.util.BackupProgressNotifier;
import app.sync.util.WidgetRegistry;

public final class ImportDocumentManager implements ImportDocumentManagerContract, ImportDocumentManagerContract.ImportTaskListener {

    public static final String TAG = LoggerBase.createTag("ImportDocumentManager");

    public final Context context;
    public final String caller;
    public ImportDocumentManagerContract.ImportTaskListener taskListener;

    /**
     * Set through executor() or created in getExecutor; terminateExecutor shuts it down and nulls
     * it, so a later getExecutor call builds a new pool.
     */
    public ExecutorService executorService;
    /**
     * Copied onto each ImportTask through setImported in startImport.
     */
    public boolean imported;
    /**
     * Filled only by the constructor; removeDocument drops entries as tasks end, synchronizing on
     * this list.
     */
    public final ArrayList<ImportDocument> documents = new ArrayList<>();
    /**
     * This class never adds to this list; CategoryQueryListener imports these items instead of
     * documents whenever it is non-empty.
     */
    public final ArrayList<ImportItem> items = new ArrayList<>();
    /**
     * Created on the first queryCategories call and reused afterwards.
     */
    public CategoryQuery categoryQuery;

    // Import task count
    public final AtomicInteger totalTaskCount = new AtomicInteger(0);
    // Started task count
    public final AtomicInteger progressCount = new AtomicInteger(0);
    // Success task count
    public final AtomicInteger endCount = new AtomicInteger(0);
    // Fail task count
    public final AtomicInteger errorCount = new AtomicInteger(0);
    // Completed (success or fail) task count, raised once per finish check
    private final AtomicInteger completedCount = new AtomicInteger(0);

    /**
     * Maps a source uuid to its error code; a later error for the same uuid replaces the earlier
     * code. The map itself is passed to onFinish and notifyFinish.
     */
    public final ConcurrentHashMap<String, Integer> errorCodes = new ConcurrentHashMap<>();

    /**
     * Given to the convert tasks that CategoryQueryListener starts, so their events reach this
     * manager's notify methods.
     */
    public final ImportEventListener itemListener = new ImportEventListener(this);

    /**
     * Once the outer listener answers true, this stays true and the listener is not asked again.
     */
    public boolean unsupportedErrorSkipped;

    /**
     * The application context is kept. totalTaskCount is set to the document count, so three
     * documents mean onFinish fires on the third end or error. A null or empty list leaves it at 0
     * and skips SDK initialization.
     */
    public ImportDocumentManager(Context context, String caller, List<ImportDocument> documents) {
        this.context = context.getApplicationContext();
        this.caller = caller;

        if (documents != null && !documents.isEmpty()) {
            this.documents.addAll(documents);
            this.totalTaskCount.set(documents.size());

            SpenSdkInitializer.initialize(context);

            String msg = "ImportDocumentManager, mTotalTaskCount : " + this.totalTaskCount.get();
            Debugger.d(TAG, msg);
        }
    }

    @Override
    public final ImportDocumentManagerContract executor(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    @Override
    public final ImportDocumentManagerContract setImported(boolean imported) {
        this.imported = imported;
        return this;
    }

    @Override
    public final ImportDocumentManagerContract setImportTaskListener(ImportDocumentManagerContract.ImportTaskListener listener) {
        this.taskListener = listener;
        return this;
    }

    @Override
    public final void execute() {
        // execute always passes false, so imports started this way do not delete their external
        // files.
        this.queryCategories(false);
    }

    public final void queryCategories(boolean deleteExternal) {

        // With nothing to import, no query runs. Progress 0 of 0 is posted through
        // BackupProgressNotifier instead, and onFinish is not called.
        if (!documents.isEmpty() || !items.isEmpty()) {
            if (categoryQuery == null) {
                categoryQuery = new CategoryQuery();
            }

            // The query runs on this manager's executor, and its result is handled by
            // CategoryQueryListener with the given deleteExternal flag.
            DataRepositoryScheduler.callable(categoryQuery)
                    .executeOn(getExecutor())
                    .observe(new CategoryQueryListener(this, deleteExternal))
                    .execute();
        } else {
            String tag = BackupProgressNotifier.TAG;
            BackupProgressNotifier mInstance = BackupNotifierHolder.instance;
            BackupProgressNotifier.notifyProgress(0, 0, mInstance.notifyId, mInstance.applicationContext);
        }
    }

    /**
     * Removes the first document whose path equals path, then forwards onEnd to the outer listener
     * even when no document matched.
     */
    public final void removeDocument(String path, String uuid, String folderUuid, Pair<String, String> pair) {
        synchronized (this.documents) {
            for (ImportDocument data : this.documents) {
                ImportDocument document = data;
                if (document != null && document.getPath().equals(path)) {
                    Debugger.i(TAG, "removeDocument, srcPath: " + Debugger.getEncode(path));
                    documents.remove(document);
                    // Breaking right after the removal keeps the loop from stepping its iterator
                    // over the changed list, which would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        if (taskListener != null) {
            taskListener.onEnd(path, uuid, folderUuid, pair);
        }
    }

    @Override
    public final void onEnd(String path, String destUuid, String destFolderUuid, Pair<String, String> attachesPair) {
        int progressCount = this.progressCount.get();
        int endCount = this.endCount.incrementAndGet();
        int errCount = this.errorCount.get();

        StringBuilder sb = new StringBuilder();
        sb.append("onEnd, destUuid : ");
        sb.append(destUuid);
        sb.append(", mTotalTaskCount : ");
        sb.append(this.totalTaskCount.get());
        sb.append(", progressCount : ");
        sb.append(progressCount);
        sb.append(", endCount : ");
        sb.append(endCount);
        sb.append(", errorCount : ");
        sb.append(errCount);
        String msg = sb.toString();
        Debugger.d(TAG, msg);

        removeDocument(path, destUuid, destFolderUuid, attachesPair);
        checkFinished(endCount, errCount);
    }

    @Override
    public final void onFinish(int totalSize, int errorSize, Map<String, Integer> errorCodes, int successSize) {
        StringBuilder sb = new StringBuilder();
        sb.append("onFinish, mTotalTaskCount : ");
        sb.append(this.totalTaskCount.get());
        sb.append(", mProgressTaskCount : ");
        sb.append(this.progressCount.get());
        sb.append(", successCount : ");
        sb.append(successSize);
        sb.append(", errorCount : ");
        sb.append(errorSize);
        String msg = sb.toString();
        Debugger.d(TAG, msg);

        ArrayList<Integer[]> widgetList = WidgetRegistry.instance.widgetList;
        if (widgetList != null && !widgetList.isEmpty()) {
            sb = new StringBuilder();
            sb.append("importWidget. WidgetList.size ");
            sb.append(widgetList.size());
            msg = sb.toString();
            final String TAG1 = TAG;
            Debugger.d(TAG1, msg);

            // Matched widgets are gathered here and removed after the loop, because removing them
            // from widgetList while iterating it would throw ConcurrentModificationException.
            ArrayList target = new ArrayList();

            for (Integer[] int_widget : widgetList) {
                Integer[] widget = int_widget;
                // widget[0] is the key for the uuid and value lookups, and widget[1] is passed as
                // an int to the broadcast.
                String uuid = NetworkCancelSignal.getWidgetUuid(widget[0]);

                if (uuid != null) {
                    Debugger.d(TAG1, "sendPickWidgetBroadcast");
                    int a2 = NetworkCancelSignal.getWidgetValue(widget[0], "widget_transparency");
                    int a3 = NetworkCancelSignal.getWidgetValue(widget[0], "widget_background_color");
                    int a4 = NetworkCancelSignal.getWidgetValue(widget[0], "widget_dark_mode");

                    sb = new StringBuilder();
                    sb.append("transparency : ");
                    sb.append(a2);
                    sb.append(" , backgroundColor : ");
                    sb.append(a3);
                    sb.append(" , darkMode : ");
                    sb.append(a4);
                    msg = sb.toString();
                    Debugger.d(TAG1, msg);

                    WidgetAccessHandler.getWidgetAccessContract().sendPickWidgetBroadcast(this.context,
                            uuid, widget[1].intValue(), a2, null, a3, a4);

                    target.add(widget);
                } else {
                    Debugger.d(TAG1, "uuid == null");
                }
            }

            if (!target.isEmpty()) {
                for (Object t : target) {
                    Integer[] integers = (Integer[]) t;
                    ((ArrayList) WidgetRegistry.instance.widgetList).remove(integers);
                }
            }
        } else {
            String TAG1 = TAG;
            Debugger.d(TAG1, "importWidget. Empty WidgetList.");
        }

        this.notifyFinish(totalSize, errorSize, errorCodes, successSize);
        // The executor is shut down after the outer listener returns; later work gets a new pool
        // from getExecutor.
        this.terminateExecutor();
    }

    @Override
    public final void onProgress(int progress, int total) {
        int progressCount = this.progressCount.get();
        int endCount = this.endCount.get();
        int errCount = this.errorCount.get();

        StringBuilder sb = new StringBuilder();
        sb.append("onProgress, progress : ");
        sb.append(progress);
        sb.append(", total : ");
        sb.append(total);
        sb.append(", mTotalTaskCount : ");
        sb.append(this.totalTaskCount.get());
        sb.append(", progressCount : ");
        sb.append(progressCount);
        sb.append(", endCount : ");
        sb.append(endCount);
        sb.append(", errorCount : ");
        sb.append(errCount);
        String msg = sb.toString();
        Debugger.d(TAG, msg);

        this.notifyProgress(progress, total);
    }

    @Override
    public final void onStart(String uuid, String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("onStart, uuid : ");
        sb.append(uuid);
        sb.append(", mTotalTaskCount : ");
        sb.append(this.totalTaskCount.get());
        sb.append(", mProgressTaskCount : ");
        sb.append(this.progressCount.get());
        sb.append(", mSuccessTaskCount : ");
        sb.append(this.endCount.get());
        String msg = sb.toString();
        Debugger.d(TAG, msg);

        this.notifyStart(uuid, path);

        int progressCount = this.progressCount.incrementAndGet();
        int totalCount = this.totalTaskCount.get();
        this.onProgress(progressCount, totalCount);
    }

    @Override
    public final void onError(String srcUuid, String srcPath, int errorCode, String errorMessage) {
        int progressCount = this.progressCount.get();
        int endCount = this.endCount.get();
        int errCount = this.errorCount.incrementAndGet();
        this.errorCodes.put(srcUuid, errorCode);

        StringBuilder sb = new StringBuilder();
        sb.append("onError, errorCode : ");
        sb.append(errorCode);
        sb.append(", message : ");
        sb.append(errorMessage);
        sb.append(", mTotalTaskCount : ");
        sb.append(this.totalTaskCount.get());
        sb.append(", progressCount : ");
        sb.append(progressCount);
        sb.append(", endCount : ");
        sb.append(endCount);
        sb.append(", errorCount : ");
        sb.append(errCount);
        String msg = sb.toString();
        Debugger.d(TAG, msg);

        this.notifyError(errorCode, srcUuid, srcPath, errorMessage);
        this.checkFinished(endCount, errCount);
    }

    @Override
    public final boolean onUnsupportedVersionError(String srcUuid, String srcPath) {
        if (!this.unsupportedErrorSkipped) {
            this.unsupportedErrorSkipped = this.notifyUnsupportedVersionError(srcUuid, srcPath);
        }

        String msg = "onUnsupportedVersionError, uuid : " + srcUuid +
                ", path : " + Debugger.getEncode(srcPath) +
                ", skippedUnsupportedError : " + this.unsupportedErrorSkipped;
        Debugger.d(TAG, msg);

        return this.unsupportedErrorSkipped;
    }

    /**
     * Creates a fixed pool of two threads from SenlThreadFactory with the given name prefix, so at
     * most two queries or import tasks run at once on it.
     */
    public final ExecutorService getExecutor() {
        if (this.executorService == null) {
            this.executorService = Executors.newFixedThreadPool(2, new SenlThreadFactory("data_import_"));
        }
        return this.executorService;
    }

    /**
     * shutdownNow interrupts running tasks and returns the queued tasks that never started; the
     * return is null when there is no live executor.
     */
    public final List<Runnable> terminateExecutor() {
        List<Runnable> list = null;
        ExecutorService executorService = this.executorService;

        if (executorService != null && !executorService.isShutdown() && !this.executorService.isTerminated()) {
            list = this.executorService.shutdownNow();
            int size = list == null ? 0 : list.size();
            String msg = "terminate, remains count : " + size;
            Debugger.d(TAG, msg);
            this.executorService = null;
        }

        return list;
    }

    /**
     * Fires onFinish when completions reach totalTaskCount. With three documents, the first two
     * ends or errors do nothing and the third fires it. With a total of 0 the first completion
     * fires it at once. Both arguments are ignored; current counter values are read instead.
     */
    public final void checkFinished(int endCount, int errorCount) {
        if (this.completedCount.incrementAndGet() >= this.totalTaskCount.get()) {
            this.onFinish(this.totalTaskCount.get(), this.errorCount.get(), errorCodes, this.endCount.get());
        }
    }

    /**
     * This and the notify methods below are null-safe forwards to the outer listener; without one
     * they do nothing.
     */
    public final void notifyStart(String uuid, String destUuid) {
        if (this.taskListener != null) {
            this.taskListener.onStart(uuid, destUuid);
        }
    }

    public final void notifyError(int errorCode, String uuid, String destUuid, String errorMessage) {
        if (this.taskListener != null) {
            this.taskListener.onError(uuid, destUuid, errorCode, errorMessage);
        }
    }

    public final void notifyProgress(int progressCount, int totalCount) {
        if (this.taskListener != null) {
            this.taskListener.onProgress(progressCount, totalCount);
        }
    }

    public final boolean notifyUnsupportedVersionError(String uuid, String destUuid) {
        if (this.taskListener != null) {
            return this.taskListener.onUnsupportedVersionError(uuid, destUuid);
        }
        // Without an outer listener, unsupported-version errors are never marked as skipped.
        return false;
    }

    public final void notifyFinish(int totalCount, int errorCount, Map<String, Integer> errorCodes, int successCount) {
        if (this.taskListener != null) {
            this.taskListener.onFinish(totalCount, errorCount, errorCodes, successCount);
        }
    }

    /**
     * Builds an ImportSdocTask for paths with extension ".sdoc" and an ImportSdocXTask for every
     * other path. It sets the delete flag, imported flag and, when an item is given, a copy of its
     * metadata. The task then runs on the manager's executor with the manager as its listener.
     */
    public static void startImport(ImportDocumentManager mgr, String uuid, String path, String folderUuid, int deleteType, ImportItem item, boolean deleteExternal, String title, boolean isCoeditNote) {
        ImportTask task = null;

        if (".sdoc".equals(DocumentExtensionUtils.getExtension(path))) {
            // import SDOC

            Context appContext = mgr.context;
            ImportSdocParam param = new ImportSdocParam()
                    .setContext(appContext)
                    .setUuid(uuid)
                    .setUuidPair(item != null ? item.getUuidPair() : null)
                    .setExternalPath(path)
                    .setFolderUuid(folderUuid)
                    .setCaller(mgr.caller);

            task = new ImportSdocTask(param);
        } else {
            // import SDOCX
            Context appContext = mgr.context;
            ImportSdocXParam param = new ImportSdocXParam()
                    .setContext(appContext)
                    .setUuid(uuid)
                    .setUuidPair(item != null ? item.getUuidPair() : null)
                    .setExternalPath(path)
                    .setFolderUuid(folderUuid)
                    .setCaller(mgr.caller)
                    .setIsCoeditNote(isCoeditNote);

            String caller = mgr.caller;
            boolean enabled = false;
            // The canvas cache is cleared only when the caller is exactly "CALLER_DUPLICATE_NOTE".
            if ("CALLER_DUPLICATE_NOTE".equals(caller)) {
                enabled = true;
            }
            param.setClearCanvasCache(enabled);
            // deleteType and title reach only the SdocX task; the .sdoc branch does not use them.
            task = new ImportSdocXTask(param, deleteType, title);
        }

        ImportTask importTask = task.setDeleteExternalFile(deleteExternal)
                .setImported(mgr.imported);

        ImportDocInfo item2 = null;
        // Copies the item's sync, lock, ownership, timing and recycle-bin fields into an
        // ImportDocInfo; a null item leaves document info null.
        if (item != null) {
            ImportDocInfo item3 = new ImportDocInfo();

            item3.setChangeUUIDFlag(item.getChangeUUIDFlag());
            item3.setSaveNew(item.getSaveNew());
            item3.setTitle(item.getTitle());
            item3.setSaveRecovery(item.getSaveRecovery());
            item3.setServerKey(item.getServerKey());
            item3.setFavorite(item.getFavorite());
            item3.setCategoryUUID(item.getCategoryUUID());
            item3.setCategoryServerTimeStamp(item.getCategoryServerTimeStamp());
            item3.setServerTimeStamp(item.getServerTimeStamp());
            item3.setLockState(item.getLockState());
            item3.setOwnerId(item.getOwnerId());
            item3.setRestorePath(item.getRestorePath());
            item3.setDeleteType(item.getDeleteType());
            item3.setCreatedTime(item.getCreatedTime());
            item3.setSaveTime(item.getSaveTime());
            item3.setMsSyncAccountId(item.getMsSyncAccountId());
            item3.setMsSyncDocumentid(item.getMsSyncDocumentid());
            item3.setMsLastSyncTime(item.getMsLastSyncTime());
            item3.setRecycleBinTimeMoved(item.getRecycleBinTimeMoved());
            item2 = item3;
        }
        importTask.setDocumentInfo(item2);

        // The manager is registered as the task's listener, so task events arrive at onStart,
        // onEnd, onError and onUnsupportedVersionError above.
        DataRepositoryScheduler.callable(task.setImportTaskListener(mgr))
                .executeOn(mgr.getExecutor())
                .execute();
    }
}

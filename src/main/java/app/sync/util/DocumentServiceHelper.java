package app.sync.util;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.constants.DataBaseConstants;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import autosync.AutoSyncManager;
import sharing.ContentSharingManager;
import synclog.SyncLogger;

/**
 * Shared handles of the document sync service, and the log of the steps the running sync takes.
 */
public class DocumentServiceHelper {
    public static final ContentSharingManager contentSharingManager = ContentSharingManager.getInstance();
    public static final SyncLogger logger = new SyncLogger();

    public static void markStep(String step) {
        Debugger.i("SyncStep", step);
    }

    public static void logFolderStep(String tag, String step) {
        markStep(step);
        Debugger.f(tag, step);
    }

    /** Whether the sync can reach the server now: it is on and a network is there. */
    public static boolean isServiceAvailable(Context context) {
        return AutoSyncManager.getInstance().isSyncEnabled() && util.SyncUtils.isDataNetworkAvailable(context);
    }

    /** The step the folder sync reached, kept until the next one. */
    public static void recordSyncStep(Context context, String step) {
        util.SyncUtils.saveStringPreference("sync_v2_pref", "lastSyncStep", step);
        logger.log(step);
    }

    /** A note took its folder from the folder pass's items: the lists show it in its folder. */
    public static void notifyFolderInfoUpdated(Context context) {
        DataUpdateManager.getInstance().onDataUpdated(DataBaseConstants.Source.SYNC, DataBaseConstants.EventType.DATA);
    }

    /** What the folder table holds after a pass, in the sync's log. */
    public static void recordSyncResult(Context context, String name) {
        logger.log(name + " : " + NotesDatabaseManager.getInstance().syncCategoryTreeDao().getTotalNumberOfFolders() + " folders");
    }
}

package com.samsung.android.app.notes.sync;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.app.notes.sync.synchronization.controllers.OldSyncController;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

import app.sync.oldnote.OldNoteSyncer;
import foldersync.FolderSyncer;
import sync.document.DocumentSaver;
import sync.document.NoteDownSync;
import sync.document.NoteUpSync;
import sync.document.SyncOperationSDocx;
import util.SyncUtils;
import autosync.AutoSyncManager;
import o2.SyncContext;
import sync.SyncManager;
import syncdao.AccountDeleteDao;
import t2.SyncRequest;

/**
 * Cloud sync as the app starts it: made once with the app's context, initialized once the app's
 * contracts are in place, and told when the account or sync mode changes.
 */
public class SyncController {
    private static final String TAG = "SyncController";
    private static SyncController sInstance;
    public final Context context;
    public final Context mContext;
    private volatile boolean mInitialized;

    private SyncController(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public static synchronized SyncController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SyncController(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Sets the sync run only: the controller checks the sign-in and the sync switch at each request, so
     * sync set up before the user signs in runs once they have.
     */
    public void initialize() {
        mInitialized = true;
        SyncManager.getInstance().syncController.setSyncRun(this::runSync);
        Debugger.i(TAG, "initialize()");
    }

    /** The controller runs requests only while cloud sync is on. */
    public void updateSyncMode() {
        SyncManager.getInstance().syncController.setEnabled(AutoSyncManager.getInstance().isSyncEnabled());
    }

    /**
     * One sync request: the old notes' (SDoc) sync with its folder, tag, list and note passes,
     * then the folder tree's pass, which keeps the change point it reached for the next request
     * and deletes the notes that the server deleted (an editor open on one is told), then the
     * notes' (SDocX) down sync, which places new notes by the folder pass's items, then their up
     * sync, which takes the notes changed here to the server. A note that the request
     * asks to take up first (the editor's, once saved) goes up before the down sync; one that it
     * asks to take down first (the note that the editor waits for) comes down before the others.
     * A request for one note's server copy (the sync conflict's compare viewer) only brings that
     * copy down.
     * It ends with 907 before any pass while a conversion, a restore or the co-edit service runs.
     * It stops where it is when the controller cancels the request.
     */
    private int runSync(SyncRequest request, OldSyncController controller) {
        NetworkCancelSignal cancelSignal = new NetworkCancelSignal(0) {
            @Override
            public boolean isCancelled() {
                return super.isCancelled() || controller.isCancelled();
            }
        };
        SyncContext syncContext = new SyncContext(context, new AccountDeleteDao(), request);
        try {
            if (request.temporalServerNoteInfo != null) {
                return new NoteDownSync(syncContext, new SyncOperationSDocx(syncContext), cancelSignal).downSyncTemporarily(request.temporalServerNoteInfo);
            }
            SyncOperationSDocx operation = new SyncOperationSDocx(syncContext);
            operation.checkConvertingCancelled();
            int result = new OldNoteSyncer(syncContext, new o2.SyncSession(syncContext), cancelSignal).execute();
            Debugger.i(TAG, "runSync() : " + result);
            if (result == -1) {
                return 315;
            }
            FolderSyncer folderSyncer = new FolderSyncer(syncContext, operation, cancelSignal);
            try {
                folderSyncer.downSyncFolders();
            } catch (SyncException e) {
                FolderSyncer.handleSyncError(folderSyncer, e);
            }
            if (!folderSyncer.syncResult.isEmpty()) {
                // the notes that the server deleted: an editor open on one is told through the note document service
                DocumentSaver saver = new DocumentSaver(syncContext);
                saver.saveManager.begin();
                for (Object uuid : folderSyncer.syncResult) {
                    saver.notifyDeletedFromServer2((String) uuid);
                }
                saver.saveManager.end();
            }
            if (request.downFirstUuid != null) {
                new NoteDownSync(syncContext, operation, cancelSignal).downSyncNotes(request.downFirstUuid);
            }
            if (request.upFirstUuid != null) {
                new NoteUpSync(syncContext, operation, cancelSignal).upSyncNotes(request.upFirstUuid);
            }
            new NoteDownSync(syncContext, operation, cancelSignal).downSyncNotes(null);
            new NoteUpSync(syncContext, operation, cancelSignal).upSyncNotes(null);
            if (!TextUtils.isEmpty(syncContext.changePoint)) {
                SyncUtils.saveStringPreference("sync_v2_pref", "folderLastChangePoint", syncContext.changePoint);
            }
            return syncContext.syncSuccess ? -1 : 315;
        } catch (SyncException e) {
            Debugger.e(TAG, "runSync() : " + e.getExceptionCode() + ", " + e.getMessage());
            return e.getExceptionCode();
        }
    }
}

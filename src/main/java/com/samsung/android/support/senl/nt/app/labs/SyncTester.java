/*
 * Debug actions for sync, used from the labs screen. Each public method makes one change to sync
 * state, preferences or the server selection, then confirms it with a short toast on the stored
 * context. The methods are independent and can be called in any order. The server switches update
 * both the stored preference and the live ServerUrlProvider fields.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;
import com.samsung.android.app.notes.sync.synchronization.core.tasks.SyncProcessTask;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.SyncState;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;

import app.sync.util.DocumentServiceHelper;
import serverurl.ServerUrlProvider;
import sharing.ContentSharingManager;
import sync.SyncManager;

public class SyncTester {
    private final Context mContext;

    public void clearAllData() {
        SyncManager syncManager = SyncManager.getInstance();
        // The static delete flag is raised before the clear is requested, and nothing here resets
        // it afterwards.
        SyncProcessTask.setDeleteServerData(true);
        syncManager.clearServerData();
        toast("clearAllServerData");
    }

    public void clearMappedTable() {
        // A controller is built only to reach its dao, which is cast to NotesMappedDocumentDAO so
        // the mapped-document table can be cleared.
        CoeditController2 coEditController2 = new CoeditController2(4);
        Debugger.i("SyncMappedDocumentRepository", "clearTable");
        ((NotesMappedDocumentDAO) coEditController2.dao).clear();
        toast("cleared mapped table");
    }

    public void disableAppUpdate() {
        SyncState.setAppUpdateNeeded(mContext, false);
        toast("Disable App Update");
    }

    public void disableInvalidCoEditNotes() {
        SyncState.setClearInvalidCoEditNotes(false);
        toast("Disable invalid coedit notes");
    }

    public void disableSyncDebug() {
        Context context = mContext;
        ContentSharingManager contentSharingManager = DocumentServiceHelper.contentSharingManager;
        // Mode 0 opens the private preferences file; apply() writes asynchronously, so the toast
        // can appear before the flag reaches disk.
        context.getSharedPreferences("SyncLogger", 0).edit().putBoolean("SyncLoggerEnabled", false).apply();
        toast("Disable Sync Debug");
    }

    public void enableAppUpdate() {
        SyncState.setAppUpdateNeeded(mContext, true);
        toast("Enable App Update");
    }

    public void enableInvalidCoEditNotes() {
        SyncState.setClearInvalidCoEditNotes(true);
        toast("Enable clear invalid coedit notes");
    }

    public void enableSyncDebug() {
        Context context = mContext;
        ContentSharingManager contentSharingManager = DocumentServiceHelper.contentSharingManager;
        context.getSharedPreferences("SyncLogger", 0).edit().putBoolean("SyncLoggerEnabled", true).apply();
        toast("Enable Sync Debug");
    }

    public Context getContext() {
        return mContext;
    }

    public void useProdServer() {
        String string;
        // Acts only when staging is active. The preference is written so the choice persists, and
        // the provider's staging and changed fields are set so the running instance switches at
        // once.
        if (ServerUrlProvider.getInstance().isStaging()) {
            ServerUrlProvider serverUrlProvider = ServerUrlProvider.getInstance();
            SharedPreferences.Editor editor = serverUrlProvider.context.getSharedPreferences("SYNC_PREF", 0).edit();
            editor.putBoolean("isStaging", false);
            editor.apply();
            serverUrlProvider.staging = false;
            serverUrlProvider.changed = true;
            string = "switched to PRD server";
        } else {
            // Nothing is written when production is already in use.
            string = "already using PRD server";
        }
        toast(string);
    }

    public void useStagingServer() {
        String string;
        // Mirror of useProdServer: it switches only when staging is not already in use.
        if (!ServerUrlProvider.getInstance().isStaging()) {
            ServerUrlProvider serverUrlProvider = ServerUrlProvider.getInstance();
            SharedPreferences.Editor editor = serverUrlProvider.context.getSharedPreferences("SYNC_PREF", 0).edit();
            editor.putBoolean("isStaging", true);
            editor.apply();
            serverUrlProvider.staging = true;
            serverUrlProvider.changed = true;
            string = "switched to STG server";
        } else {
            string = "already using STG server";
        }
        toast(string);
    }

    public SyncTester(@NonNull Context context) {
        mContext = context;
    }

    private void toast(String text) {
        // Each action confirms itself with this one short toast.
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Bridges the document access handler's contract to app-level singletons. Through it, shared code
 * can cancel conversions and imports, ask whether coedit transfer, sync or backup work is in
 * progress, find the activity class that opens documents, and save a cover preview image. Each
 * method forwards to one helper and keeps no state of its own.
 */
package com.samsung.android.model.contractimpl;

import android.content.Context;

import com.samsung.android.app.notes.sync.contentsharing.controllers.ContentSharingTask;
import com.samsung.android.app.notes.sync.importing.controllers.ImportController;
import com.samsung.android.support.senl.nt.app.importer.ImportProcessor;
import com.samsung.android.support.senl.nt.app.trigger.DocOpenTriggerActivity;
import com.samsung.android.support.senl.nt.base.common.access.document.DocumentAccessHandler;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.coedit.caller.CoeditNoteUpDownloader;
import com.samsung.android.support.senl.nt.composer.main.cover.presenter.CoverEditorUtils;
import com.samsung.android.support.senl.nt.model.converter.ConvertTaskManager;

import app.sync.util.BackupNotifierHolder;
import app.sync.util.BackupProgressNotifier;

import autosync.AutoSyncManager;

import importer.ImportManagerProvider;

import sync.SyncManager;

public class DocumentAccessContractImpl implements DocumentAccessHandler.DocumentAccessContract {
    @Override
    public void cancelAllConvertTasks() {
        ConvertTaskManager.getInstance().cancelAll();
    }

    @Override
    public Class<?> getDocOpenTriggerClass() {
        return DocOpenTriggerActivity.class;
    }

    @Override
    public void cancelImportBySetting() {
        ImportProcessor.cancel();
    }

    @Override
    public void cancelImportCloudDataBySetting() {
        ImportManagerProvider importManager = ImportManagerProvider.getInstance();
        // The cloud import is stopped only where auto-sync reports support. Otherwise the call
        // just logs and leaves any import running.
        if (!AutoSyncManager.getInstance().isSupported()) {
            Debugger.i("ImportManager", "stopImportForce : not supported!)");
        } else {
            ImportController controller = importManager.importController;
            controller.stopImport(new ContentSharingTask(0), true);
        }
    }

    @Override
    public boolean isExternalCoeditRunning() {
        return CoeditNoteUpDownloader.getInstance().isExistRunningNoteUuids();
    }

    @Override
    public boolean isSyncRunning() {
        // Sync counts as running whenever the sync manager is not idle, so any non-idle state
        // reports true.
        return !SyncManager.getInstance().isIdle();
    }

    @Override
    public boolean isSmartSwitchRunning() {
        String tag = BackupProgressNotifier.TAG;
        // The result comes solely from the holder's running flag.
        return BackupNotifierHolder.INSTANCE.isRunning();
    }

    @Override
    public void createCoverPreview(Context context, String coverDataKey, String fileExtension, String pageId, String pagePath, String themeName) {
        // The preview is written by the cover editor helper, which receives the same six
        // arguments.
        CoverEditorUtils.savePreviewJpg(context, coverDataKey, fileExtension, pageId, pagePath, themeName);
    }
}

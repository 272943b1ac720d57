/*
 * Forwards callbacks from an import task to an ImportHandler as Messages, so ImportResult sees
 * them on the handler's thread instead of the task's. Each call puts the type's ordinal in arg1, a
 * second int in arg2, a payload in obj and, where needed, a Bundle; onImportStart and
 * onItemImportFinished only log.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.common.request;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.sync.constants.DocTypeConstants;
import com.samsung.android.app.notes.sync.importing.core.tasks.ImportBaseTask;
import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

import java.util.List;

public class ImportRequestListener implements ImportBaseTask.Listener {
    private static final String TAG = "ST$ImportRequestListener";

    private final ImportHandler mHandler;

    public ImportRequestListener(ImportHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onGetListEnded(DocTypeConstants type) {
        MainLogger.i(TAG, "onGetListEnded()");
        // obj carries the type, but the handler reads only arg1 for this code.
        Message msg = mHandler.obtainMessage(ImportHandler.MSG_ON_GET_LIST_ENDED, type.ordinal(), 0, type);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onImportEnded(DocTypeConstants type) {
        MainLogger.i(TAG, "onSyncEnded()");
        // This one-argument overload is sent as MSG_ON_SYNC_ENDED and reaches
        // ImportResult.onSyncEnded, while the list overload below uses MSG_ON_IMPORT_ENDED.
        Message msg = mHandler.obtainMessage(ImportHandler.MSG_ON_SYNC_ENDED, type.ordinal(), 0, type);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onImportError(@NonNull DocTypeConstants type, int index, String msg, Exception throwable) {
        MainLogger.e(TAG, "onImportError()");
        // index rides in arg2 and arrives as onError's messageId, and a null throwable reaches
        // onError as null.
        Message errMsg = mHandler.obtainMessage(ImportHandler.MSG_ON_ERROR, type.ordinal(), index, throwable);

        Bundle data = new Bundle();
        // The text needs a Bundle since a Message has no string field.
        data.putString(ImportHandler.KEY_MESSAGE, msg);

        errMsg.setData(data);
        mHandler.sendMessage(errMsg);
    }

    @Override
    public void onImportStart(DocTypeConstants type) {
        MainLogger.i(TAG, "onSyncStart()");
    }

    @Override
    public void onImportEnded(@NonNull DocTypeConstants type, List<ImportItem> itemList) {
        MainLogger.i(TAG, "onImportEnded()");
        // The list is handed over through obj.
        Message message = mHandler.obtainMessage(ImportHandler.MSG_ON_IMPORT_ENDED, type.ordinal(), 0, itemList);
        mHandler.sendMessage(message);
    }

    @Override
    public void onItemImportFinished(DocTypeConstants type, int uuid, int count, int id) {
        MainLogger.i(TAG, "onItemImportFinished()");
    }

    @Override
    public void onUpdated(@NonNull DocTypeConstants type, int now, int total, ImportItem item) {
        SepVersionLogger.logWithRange("onUpdated : now = ", now, "/", total, TAG);
        // For now 3 and total 10, arg2 is 3 and the Bundle holds 10, because both arg slots are
        // already taken by the type and now.
        Message msg = mHandler.obtainMessage(ImportHandler.MSG_ON_UPDATED, type.ordinal(), now, item);
        Bundle data = new Bundle();
        data.putInt(ImportHandler.KEY_TOTAL, total);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDownloaded(@NonNull DocTypeConstants type, ImportItem item, int progress) {
        MainLogger.i(TAG, "onDownloaded()");
        // progress arrives as onDownloaded's position, and a null item is dropped by the handler.
        Message msg = mHandler.obtainMessage(ImportHandler.MSG_ON_DOWNLOADED, type.ordinal(), progress, item);
        mHandler.sendMessage(msg);
    }
}

/*
 * Listens for the broadcast announcing that a note file was moved, and queues deletion of the one
 * file path carried in its extras on the I/O executor. onReceive checks the context, intent,
 * action and the presence of the path key, logging and returning at the first check that fails.
 * Only an intent that passes every check reaches onNoteMovedToSecureSpace, which uses the same
 * deletion task as the content provider.
 */
package com.samsung.android.support.senl.nt.model.securefolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderConstants;
import com.samsung.android.support.senl.nt.model.securefolder.domain.DeleteMovedNoteToSecureSpace;

import java.util.Collections;

public class SecureFolderReceiver extends BroadcastReceiver {
    private static final String TAG = ModelLogger.createSecureFolderTag("SecureFolderReceiver");

    private void onNoteMovedToSecureSpace(Context context, String filePath) {
        // The path is passed through DataLogger.getEncode before it is logged rather than written
        // out as is.
        LoggerBase.i(TAG, "onNoteMovedToSecureSpace, filePath: " + DataLogger.getEncode(filePath));
        // The task takes a list of paths, so the single path is wrapped in a one-element list.
        DeleteMovedNoteToSecureSpace task = new DeleteMovedNoteToSecureSpace(context.getApplicationContext(), Collections.singletonList(filePath));
        NotesDataTaskExecutor.getIOThreadExecutor().execute(task);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            LoggerBase.i(TAG, "onReceive, context or intent is null");
            return;
        }

        if (!SecureFolderConstants.ACTION_NOTE_FILE_MOVED_DONE.equals(intent.getAction())) {
            LoggerBase.i(TAG, "onReceive, invalid action: " + intent.getAction());
            return;
        }

        BaseBundle bundle = intent.getExtras();
        // containsKey only proves the key exists. A null value stored under it still reaches the
        // task as a list holding null.
        if (bundle == null || !bundle.containsKey(SecureFolderConstants.KEY_DELETE_FILE_PATH)) {
            LoggerBase.i(TAG, "onReceive, invalid bundle");
            return;
        }
        onNoteMovedToSecureSpace(context, bundle.getString(SecureFolderConstants.KEY_DELETE_FILE_PATH));
    }
}

/*
 * Shows a long toast with three debug values: whether the collect task manager reports that it is
 * running, the main-list note count, and the retry count in state 1.
 */
package com.samsung.android.support.senl.nt.app.labs.collect;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.model.collector.manager.CollectTaskManager;

public class CollectStatus {
    public static void checkCollectStatus(Context context) {
        // Both counts are read synchronously on the calling thread before the toast text is built.
        int allNoteCount = NotesDatabaseManager.getInstance().notesMainListDAO().getAllNoteCount(0, false);
        int countInState = NotesDatabaseManager.getInstance().notesRetryDAO().getCountInState(1);
        String info = "Is Running: " +
                CollectTaskManager.getInstance().isRunning() +
                "\nAll searchable notes : " + allNoteCount +
                "\nRemaining recognition notes : " + countInState;

        ToastHandler.show(context, info, Toast.LENGTH_LONG);
    }
}

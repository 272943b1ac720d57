/*
 * Declares callbacks for add-on flows: a non-null lock helper getter, and notices for a finished
 * stub update, a note-open request and a cancelled task.
 */
package com.samsung.android.support.senl.nt.app.addons;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.lock.helper.ILockHelper;

public interface IAddonsListener {
    @NonNull
    ILockHelper getLockHelper();

    void onStubUpdateTaskFinished();

    void onRequestOpenNote(boolean isNewNote, String noteId, String searchWord, String from);

    void onTaskCanceled();
}

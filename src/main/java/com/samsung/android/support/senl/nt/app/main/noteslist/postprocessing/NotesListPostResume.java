/*
 * Runs PostResumeManager's notes-list logics for mToken 500 ms after the given view next reaches
 * pre-draw, using the base class scheduling. inactivate cancels both the pending listener and any
 * delayed run and clears mRunnable, so no work stays marked as owed.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.postprocessing;

import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostResumeManager;
import com.samsung.android.support.senl.nt.base.common.log.AppLaunchLog;

public class NotesListPostResume extends AbsNotesListPostProcess {
    private static final String TAG = "NotesListPostResume";
    private final PostResumeManager.Token mToken;

    public NotesListPostResume(PostResumeManager.Token token) {
        mToken = token;
    }

    @Override
    public void executeLogics() {
        PostResumeManager.getInstance().executeNotesListLogics(mToken);
    }

    public void activate(@NonNull View view) {
        executeOnPreDraw(view, 500, new AppLaunchLog.LogParam(TAG, "onResume#onPreDraw()"));
    }

    public void inactivate() {
        inactivate(true);
    }

}

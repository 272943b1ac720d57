/*
 * Runs the PostLaunchManager logics for mToken inside a trace section once the notes list has
 * drawn and a delay has passed. If inactivate stops this before the run, mRunnable stays set as a
 * marker of owed work. This happens either because a posted run was cancelled or, when the first
 * draw was still awaited, through reserveExecution. activate then hands the execution to
 * PostStartManager under mStartToken instead.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.postprocessing;

import android.os.Trace;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostStartManager;
import com.samsung.android.support.senl.nt.base.common.log.AppLaunchLog;

public class NotesListPostLaunch extends AbsNotesListPostProcess {
    private static final String TAG = "NotesListPostLaunch";
    private final PostLaunchManager.Token mToken;
    private final PostStartManager.Token mStartToken;

    public NotesListPostLaunch(PostLaunchManager.Token token, PostStartManager.Token startToken) {
        mToken = token;
        mStartToken = startToken;
    }

    public static PostLaunchManager.Token getToken(NotesListPostLaunch launch) {
        return launch.mToken;
    }

    public void activate() {
        // A non-null mRunnable means launch logics are still owed; clearing it first makes a
        // second activate call queue nothing more.
        if (mRunnable != null) {
            mRunnable = null;
            PostStartManager.getInstance().addLogic(mStartToken, 2, new Runnable() {
                @Override
                public void run() {
                    PostLaunchManager.getInstance().executeLogics(mToken);
                }
            });
        }
    }

    @Override
    public void executeLogics() {
        AppLaunchLog.d(TAG, "executeLogics()");
        Trace.beginSection("NotesListPostLaunch executeLogics(MainList)");
        PostLaunchManager.getInstance().executeLogics(mToken);
        Trace.endSection();
    }

    public void executeOnPreDraw(@NonNull View view, long postDelayMillis) {
        executeOnPreDraw(view, postDelayMillis, new AppLaunchLog.LogParam(TAG, "executeOnPreDraw#onPreDraw()", true));
    }

    /**
     * The false argument keeps a posted-but-cancelled run recorded. If the first draw never
     * happened, reserveExecution records one instead.
     */
    public void inactivate() {
        if (inactivate(false)) {
            reserveExecution();
        }
    }

    public void reserveExecution() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                PostLaunchManager.getInstance().executeLogics(mToken);
            }
        };
    }
}

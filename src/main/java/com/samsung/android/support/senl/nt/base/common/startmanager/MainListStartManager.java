/*
 * Tracks a wall-clock deadline in milliseconds before which the note list must not be used. It can
 * also close every tracked activity of the NoteEditable class through the application's activity
 * tracker; callers set the deadline and then poll canNotUseNoteList.
 */
package com.samsung.android.support.senl.nt.base.common.startmanager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.ActivityLifecycleTracker;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;

/**
 * Class for main list start control
 */
@SuppressWarnings("unused")
public class MainListStartManager {

    private static final String TAG = "MainListStartManager";
    private static MainListStartManager mInstance;
    private long mFinalBlockTime = 0L;

    private MainListStartManager() {
        //nothing
    }

    public static synchronized MainListStartManager getInstance() {
        if (mInstance == null) {
            mInstance = new MainListStartManager();
        }
        return mInstance;
    }

    /**
     * Returns true, meaning blocked, only while the current time is strictly before the deadline,
     * so the starting deadline of zero never blocks.
     */
    public boolean canNotUseNoteList() {
        long time = System.currentTimeMillis();

        if (time < mFinalBlockTime) {
            LoggerBase.w(TAG, "canNotUseNoteList# true = " + "blockTime = " + mFinalBlockTime);
            return true;
        }

        return false;
    }

    public void closeAllNoteLists() {
        ApplicationManager.getInstance().getActivityTracker().closeAllInSameClass(ActivityLifecycleTracker.NoteEditable.class);
    }

    public void setFinalBlockTime(long blockTime) {
        mFinalBlockTime = blockTime;
        LoggerBase.i(TAG, "setFinalBlockTime# blockTime = " + blockTime);
    }
}

/*
 * Removes stale co-edit download leftovers on one background thread shared by every instance, so
 * trims run one after another. execute() hands trim() to that thread and keeps its Future.
 * cancel() raises a flag that trim() checks before each file, and also cancels the Future. trim()
 * can also be called directly and returns how many files it removed.
 */
package com.samsung.android.app.notes.sync.coedit.sharecore;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Clears the co-edit downloads that were left half done: ".temp" files in the notes folder older
 * than an hour. Runs once per execute(), off the caller's thread, until cancelled.
 */
public class CoeditTrimLocalSDoc {
    private static final String TAG = "CoeditTrimLocalSDoc";
    /**
     * The age check below is strict: a file last modified 3,600,001 ms before now is removed,
     * while one at exactly 3,600,000 ms is kept.
     */
    private static final long MAX_AGE_MS = 3600000L;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    public void execute() {
        mFuture = EXECUTOR.submit(this::trim);
    }

    public boolean cancel(boolean mayInterrupt) {
        // The flag is set first because trim() never checks for interruption. A running loop still
        // stops at its next file, even when the Future cannot be interrupted.
        mCancelled = true;
        // Returns false when execute() was never called.
        return mFuture != null && mFuture.cancel(mayInterrupt);
    }

    public int trim() {
        Context context = BaseUtils.getApplicationContext();
        File[] files = new File(WDocUtils.getNoteFilePath(context)).listFiles();
        int count = 0;
        if (files == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (mCancelled) {
                break;
            }
            // Short-circuiting means delete() runs only after the cheaper checks pass, and a
            // failed delete is not counted.
            if (file.isFile() && file.getName().endsWith(".temp") && now - file.lastModified() > MAX_AGE_MS && file.delete()) {
                count++;
            }
        }
        Debugger.i(TAG, "trim() : " + count + " removed");
        return count;
    }
}

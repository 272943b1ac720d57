/*
 * Answers memory-trim callbacks for the composer at four strengths. UI trimming frees page list
 * resources only when the screen is not resumed, and running trimming frees unneeded page list
 * resources. Task trimming logs memory and cancels the task controller. Critical trimming logs
 * memory and closes the whole composer through ComposerCloser, the only path here that ends the
 * activity.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.docscan.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.base.common.MemoryTrimmer;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ComposerMemoryTrimmer extends MemoryTrimmer {
    private static final String TAG = Logger.createTag("ComposerMemoryTrimmer");
    private final BaseSubManager mSubManager;
    private final ComposerCloser mComposerCloser;

    public ComposerMemoryTrimmer(BaseSubManager subManager, ComposerCloser composerCloser) {
        mSubManager = subManager;
        mComposerCloser = composerCloser;
    }

    @Override
    public void trimUIMemory() {
        boolean isResumed = mSubManager.getComposerLifeState().getViewState().isResumed();
        ComposerLogger.logFlag("trimUIMemory# isResumed : ", isResumed, TAG);
        // A resumed screen keeps its UI resources, so trimming happens only when it is not
        // resumed.
        if (isResumed) {
            return;
        }

        // The list presenter can be absent, so it is checked before use.
        if (mSubManager.getMenuPresenterManager().getListPresenter() != null) {
            mSubManager.getMenuPresenterManager().getListPresenter().getPageListPresenter().trimUIResource();
        }
    }

    /**
     * Skips an unavailable activity. Sizes are turned from bytes into kilobytes by dividing by
     * 1024, so 4294967296 bytes is logged as 4194304.
     */
    private void printMemoryState(Activity activity) {
        if (CommonUtils.isNotAvailableActivity(activity)) {
            return;
        }

        ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        LoggerBase.e(TAG, "total(kb) : " + memoryInfo.totalMem / 1024
                + ", available(kb) : " + memoryInfo.availMem / 1024
                + ", isLow : " + memoryInfo.lowMemory);
    }

    @Override
    public void trimCriticalMemory() {
        LoggerBase.printMemory(TAG, "trimCriticalMemory#");
        printMemoryState(mSubManager.getComposerLifeState().getActivity());
        // Passes null uuid and action, so getUuid then returns null and nothing is queued for
        // onDestroy; the logged finish cause is closeComposer.
        mComposerCloser.closeComposer(mSubManager.getComposerLifeState().getActivity(), null, null);
    }

    @Override
    public void trimRunningMemory() {
        LoggerBase.printMemory(TAG, "trimRunningMemory#");
        if (mSubManager.getMenuPresenterManager().getListPresenter() != null) {
            mSubManager.getMenuPresenterManager().getListPresenter().getPageListPresenter().trimUnnecessaryResource();
        }
    }

    @Override
    public void trimTaskMemory() {
        LoggerBase.printMemory(TAG, "trimTaskMemory#");
        printMemoryState(mSubManager.getComposerLifeState().getActivity());
        // Only the task controller is cancelled here; the activity stays open.
        mSubManager.cancelTaskController();
    }
}

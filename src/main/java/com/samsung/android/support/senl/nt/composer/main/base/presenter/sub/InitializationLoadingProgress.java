/*
 * Shows the composer's initial loading progress only if loading lasts longer than 300 ms, by
 * posting the show step on the main looper. show does nothing when the function flag is off or the
 * intent marks a new note. hide cancels a pending show and always asks the progress controller to
 * hide. release calls hide only when a show has been scheduled.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.os.Handler;
import android.os.Looper;

public class InitializationLoadingProgress {
    private static final int DELAY_MILLIS = 300;

    private final FunctionFlags mFunctionFlags;
    private final BaseSubManager mSubManager;
    private final Handler mHandler;

    /**
     * Non-null from show until hide. It is not cleared after it runs, so release still hides a
     * progress that is already visible.
     */
    private Runnable mShowRunnable;

    public InitializationLoadingProgress(FunctionFlags functionFlags, BaseSubManager subManager) {
        mFunctionFlags = functionFlags;
        mSubManager = subManager;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private boolean isNewNote() {
        return mSubManager.getComposerLifeState().getActivity().getIntent().getBooleanExtra("new_doc", false);
    }

    public void hide() {
        mHandler.removeCallbacks(mShowRunnable);
        // Runs even if the delayed show never fired, so hiding is requested unconditionally.
        mSubManager.getControllerManager().getProgressController().hideProgress(5, true);
        mShowRunnable = null;
    }

    public void release() {
        // A null runnable means show was skipped or hide already ran, so there is nothing to
        // cancel.
        if (mShowRunnable == null) {
            return;
        }
        hide();
    }

    public void show() {
        if (!mFunctionFlags.isInitializeLoadingProgressEnabled()) {
            return;
        }

        if (isNewNote()) {
            return;
        }

        mShowRunnable = new Runnable() {
            @Override
            public void run() {
                // If the fragment's view is gone by the time the delay ends, the progress is not
                // shown.
                if (mSubManager.getComposerLifeState().getFragment().getView() == null) {
                    return;
                }
                mSubManager.getControllerManager().getProgressController().showProgress(0, 5);
            }
        };

        mHandler.postDelayed(mShowRunnable, DELAY_MILLIS);
    }
}

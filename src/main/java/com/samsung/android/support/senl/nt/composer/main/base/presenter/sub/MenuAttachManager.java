/*
 * Attaches the composer's menu views to the fragment in two stages, and holds back menu work until
 * those views exist. attachViews attaches the title, search and voice views at once and settles
 * the guide-view flag. It then posts the heavier toolbars, list, guide and bottom menu to the main
 * thread 10 ms later. Tasks given to addMenuTask wait in a list until that delayed attach
 * finishes, and run at once after it. clear cancels a pending attach and drops any queued tasks.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MenuAttachManager {
    private static final String TAG = Logger.createTag("MenuAttachManager");
    /**
     * Delay in milliseconds before attachHeavyView runs on the main looper.
     */
    private static final int DELAY_TIME_ATTACH_VIEW = 10;
    protected final BaseSubManager mSubManager;
    protected ComposerSubContract.IView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mMenuTasks = new ArrayList<>();
    private boolean mIsMenuAttached;

    public MenuAttachManager(BaseSubManager subManager) {
        mSubManager = subManager;
    }

    /**
     * Runs only from the runnable posted in attachViews, so mView is already set. The guide view
     * depends on the flag attachViews may have just cleared, and the bottom menu is skipped in the
     * PDF reader.
     */
    private void attachHeavyView(boolean isChangingDoc) {
        ComposerLogger.log("attachHeavyView# ", isChangingDoc, TAG);
        mView.attachRichTextMenu(mSubManager.getMenuPresenterManager().getRtToolbarPresenter(), isChangingDoc);
        mView.attachHwToolbarMenu(mSubManager.getMenuPresenterManager().getHwToolbarPresenter(), isChangingDoc);
        mView.attachDirectWriteMenu(mSubManager.getMenuPresenterManager().getDwToolbarPresenter());
        mView.attachToolbar(mSubManager.getMenuPresenterManager().getToolbarPresenter());
        mView.attachCompList(mSubManager.getMenuPresenterManager().getListPresenter());
        if (mSubManager.getComposerModel().getComposerState().isNeedGuideView()) {
            mView.attachGuideTextView();
        }
        if (!mSubManager.getComposerModel().isPDFReader()) {
            mView.attachBottomMenu();
        }

        // Set before the queued tasks run, so that tasks added from now on run immediately instead
        // of waiting.
        mIsMenuAttached = true;
        onAttachedHeavyView();
    }

    private void onAttachedHeavyView() {
        mSubManager.getMenuPresenterManager().updateToolbarByMode(false);
        runMenuTasks();
    }

    private void runMenuTasks() {
        for (Runnable task : mMenuTasks) {
            task.run();
        }
        mMenuTasks.clear();
    }

    /**
     * Queues a menu task; queued tasks run at once when the menu is already attached.
     */
    public void addMenuTask(Runnable task) {
        mMenuTasks.add(task);

        if (mIsMenuAttached) {
            runMenuTasks();
        }
    }

    public void attachViews() {
        mView = (ComposerSubContract.IView) mSubManager.getComposerLifeState().getFragment();
        // Reset on each attach, so tasks added before the delayed heavy attach completes are
        // queued rather than run against views that are not there yet.
        mIsMenuAttached = false;
        mView.attachTitle(mSubManager.getMenuPresenterManager().getTitleEditorPresenter());
        mView.attachSearchModeView(mSubManager.getMenuPresenterManager().getSearchModePresenter());
        mView.attachVoiceMenu(mSubManager.getMenuPresenterManager().getVoiceRecordMenuPresenter());

        // the guide view is kept only for an empty, auto-saved, non-coedit note not opened as PDF view
        if (mSubManager.getComposerModel().getDocState().isContentEmpty()
                && !EntryAction.isPdfViewAction(mSubManager.getComposerLifeState().getActivity().getIntent())
                && mSubManager.getComposerModel().getComposerSaveModel().isAutoSaveOptionEnabled()
                && !mSubManager.getComposerModel().getCoeditAdapter().isCoeditNote()) {
        } else {
            mSubManager.getComposerModel().getComposerState().disableIsNeedGuideView();
        }
        // Read now rather than inside the runnable, so the heavy attach uses the state from the
        // time attachViews was called.
        boolean isChangingDoc = mSubManager.getComposerLifeState().isChangingDoc();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                attachHeavyView(isChangingDoc);
            }
        }, DELAY_TIME_ATTACH_VIEW);
    }

    public void clear() {
        // Also removes a pending heavy attach, so it cannot run after mView has been set to null
        // below.
        mHandler.removeCallbacksAndMessages(null);
        mMenuTasks.clear();
        mView = null;
        mIsMenuAttached = false;
    }
}

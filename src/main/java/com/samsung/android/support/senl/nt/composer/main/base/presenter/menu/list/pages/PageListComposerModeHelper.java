/*
 * Moves the composer out of read-only or composer-view mode into an editing mode for the page
 * list, and returns a code that says whether a view-to-text switch happened. The caller later
 * passes that code to setCursorAfterEditModeChange to place the cursor. releaseReadMode picks Text
 * or Writing from the previous mode when leaving read-only. In composer-view mode it picks from
 * the stored last tool type instead. Soft input is blocked around each switch into Text, so the
 * keyboard does not appear mid-change.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class PageListComposerModeHelper {
    private static final String TAG = Logger.createTag("PageListComposerModeHelper");
    /**
     * These codes are returned by releaseReadMode and read back by setCursorAfterEditModeChange.
     */
    private static final int MODE_CHANGE_NONE = 0;
    private static final int MODE_CHANGE_FROM_VIEW_TO_TEXT = 1;

    /**
     * This is 0 until setLastToolType is called, so it should be set before releaseReadMode reads
     * it.
     */
    private int mLastToolType;
    private final SoftInputManager mSoftInputManager;
    private final ComposerModel mComposerModel;
    private final ComposerViewPresenter mCompViewPresenter;

    public PageListComposerModeHelper(ComposerModel model, ComposerViewPresenter compViewPresenter,
                                      SoftInputManager softInputManager) {
        mComposerModel = model;
        mCompViewPresenter = compViewPresenter;
        mSoftInputManager = softInputManager;
    }

    public void setLastToolType(int type) {
        mLastToolType = type;
    }

    /**
     * The read-only branch always returns MODE_CHANGE_NONE; only the composer-view branch can
     * return MODE_CHANGE_FROM_VIEW_TO_TEXT. Example: ReadOnly with previous mode Text switches to
     * Text and returns 0.
     */
    public int releaseReadMode(String from) {
        ModeManager modeManager = mComposerModel.getModeManager();
        if (modeManager.isMode(Mode.ReadOnly)) {
            if (modeManager.getPrevMode() == Mode.Text) {
                // The block is lifted only after setMode returns, so the Text switch cannot show
                // the keyboard.
                mSoftInputManager.blockToShow(true, "release read mode start");
                modeManager.setMode(Mode.Text, TAG + "#" + from, true);
                mSoftInputManager.blockToShow(false, "release read mode end");
            } else {
                modeManager.setMode(Mode.Writing, TAG + "#" + from, true);
            }
        } else if (modeManager.isComposerViewMode()) {
            return setCanvasModeFromLastToolType(from);
        }

        return MODE_CHANGE_NONE;
    }

    /**
     * Returns true only in composer-view mode when the coedit adapter refuses write permission; in
     * any other mode it returns false without asking the adapter.
     */
    public boolean checkNoServerPermission() {
        ModeManager modeManager = mComposerModel.getModeManager();
        boolean mNoServerPermission = false;
        if (modeManager.isComposerViewMode()) {
            mNoServerPermission = !mComposerModel.getCoeditAdapter().takeServerWritePermission();
        }
        return mNoServerPermission;
    }

    /**
     * Tool type 2 or a PDF reader goes to Writing and reports no change. Otherwise the cursor is
     * put on the current page before Text mode is set, and the code 1 is returned.
     */
    private int setCanvasModeFromLastToolType(String from) {
        if (mLastToolType == 2 || mComposerModel.isPDFReader()) {
            mComposerModel.getModeManager().setMode(Mode.Writing, TAG + "#" + from, true);

            return MODE_CHANGE_NONE;
        }

        mSoftInputManager.blockToShow(true, TAG + "#" + from);
        if (mComposerModel.getModeManager().isComposerViewMode()) {
            mCompViewPresenter.getNoteManager()
                    .setCursorOnScreen(mCompViewPresenter.getPageManager().getDocPageInfo().getCurrentPageIndex());
        }
        mComposerModel.getModeManager().setMode(Mode.Text, TAG + "#" + from, true);

        mSoftInputManager.blockToShow(false, TAG + "#" + from);

        return MODE_CHANGE_FROM_VIEW_TO_TEXT;
    }

    /**
     * Any editMode other than MODE_CHANGE_FROM_VIEW_TO_TEXT is ignored; commitIndex is the page
     * index the cursor should land on.
     */
    public void setCursorAfterEditModeChange(int editMode, int commitIndex) {
        if (MODE_CHANGE_FROM_VIEW_TO_TEXT == editMode) {
            mCompViewPresenter.getNoteManager().setCursorOnScreen(commitIndex);
        }
    }

}

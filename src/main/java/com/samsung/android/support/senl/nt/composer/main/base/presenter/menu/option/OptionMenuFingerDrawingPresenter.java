/*
 * Handles the finger-drawing option by switching the writing tool's spen-only mode to the opposite
 * of its current state, first leaving read-only mode, then logging the new value to analytics. The
 * activity comes from onAttachView and is cleared by onDetachView; it is passed to
 * setSpenOnlyMode, so clicks are expected while a view is attached. Smart-tip methods do nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuFingerDrawingPresenter implements IOptionMenuFingerDrawingPresenter {
    private static final String TAG = Logger.createTag("OptionMenuFingerDrawingPresenter");

    protected Activity mActivity;
    protected ComposerModel mComposerModel;
    protected ComposerViewPresenter mComposerViewPresenter;

    public OptionMenuFingerDrawingPresenter(ComposerViewPresenter presenter, ComposerModel model) {
        this.mComposerViewPresenter = presenter;
        this.mComposerModel = model;
    }

    /**
     * A missing model counts as not read-only, so the click skips the mode switch.
     */
    private boolean isReadOnlyMode() {
        if (mComposerModel == null) {
            return false;
        }
        return mComposerModel.getModeManager().isMode(Mode.ReadOnly);
    }

    @Override
    public void onClickFingerDrawing() {
        if (isReadOnlyMode()) {
            mComposerModel.getModeManager().setMode(Mode.Writing, TAG + "#onClickFingerDrawing", true);
        }
        // The new value is the opposite of the current mode; it is stored in the model before
        // being applied to the writing tool.
        boolean spenOnly = !mComposerViewPresenter.getWritingToolManager().isSpenOnlyMode();
        mComposerModel.setLastSpenOnlyMode(spenOnly);
        mComposerViewPresenter.getWritingToolManager().setSpenOnlyMode(mActivity, spenOnly);
        String value = spenOnly ? "1" : "0";
        NotesSamsungAnalytics.insertStatusLog("0151", value);
        // The screen id is chosen by checking a co-edit note first, then in-app collaboration,
        // else the default; the logged value is "1" when spen-only mode is turned on.
        String screenID = mComposerModel.getCoeditAdapter().isCoeditNote() ? "683" :
                mComposerModel.getComposerState().isInAppCollaborationMode() ? "672"
                : "401";
        NotesSamsungAnalytics.insertLog(screenID, "4016", value);
    }

    @Override
    public boolean isSpenOnlyMode() {
        return mComposerViewPresenter.getWritingToolManager().isSpenOnlyMode();
    }

    @Override
    public void blockSmartTip() {
        // Do nothing
    }

    @Override
    public int getSmartTipState() {
        // Fixed value; this presenter keeps no smart-tip state.
        return -2;
    }

    @Override
    public void setSmartTipState(int state) {
        // Do nothing
    }

    @Override
    public void onAttachView(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onDetachView() {
        this.mActivity = null;
    }
}

/*
 * Menu action that toggles the mode manager's input-form mode on and off. When it switches the
 * mode off, it also clears the writing tool's selection and reloads the handwriting toolbar state.
 * It always returns true.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ActionInputForm extends AbsAction {
    private static final String TAG = Logger.createTag("ActionInputForm");

    private final ComposerViewPresenter mComposerViewPresenter;
    private final ModeManager mModeManager;

    public ActionInputForm(ComposerViewPresenter composerViewPresenter) {
        mComposerViewPresenter = composerViewPresenter;
        mModeManager = mComposerViewPresenter.getComposerModel().getModeManager();
    }

    @Override
    public boolean doAction(String contentDescription) {
        LoggerBase.i(TAG, "doAction# ");
        // The new state is the negation of the current one, so each call flips it.
        boolean isInputFormMode = !mModeManager.isInputFormMode();
        mModeManager.setInputFormMode(isInputFormMode);
        // Cleanup runs only on the way out of input-form mode, so the toolbar comes back in its
        // normal state.
        if (!isInputFormMode) {
            mComposerViewPresenter.getWritingToolManager().clearSelection();
            mComposerViewPresenter.getHWToolbarPresenter().getSettingInstance().reloadHwToolbarState();
        }
        return true;
    }
}

/*
 * Implements BixbyContract by delegating to a BaseSubManager, reading the activity, fragment,
 * presenters and model through its getters at call time instead of keeping copies. The send action
 * forces the composer into an edit mode through the model's mode manager, then hands the intent
 * and the current managers to EntryAction.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.bixby.BixbyContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class BixbyContractImpl implements BixbyContract {
    private static final String TAG = Logger.createTag("BixbyContractImpl");

    private final BaseSubManager mSubManager;

    public BixbyContractImpl(BaseSubManager subManager) {
        this.mSubManager = subManager;
    }

    /**
     * From a non-edit mode it switches to Text. From an edit mode it first switches to View, then
     * to whatever getPrevMode reports after that switch. EntryAction then runs with its last two
     * flags set to false and true.
     */
    @Override
    public void executeActionSendTask(Intent intent) {
        Activity activity = mSubManager.getComposerLifeState().getActivity();
        ComposerViewPresenter compViewPresenter = mSubManager.getCompViewPresenter();

        ModeManager modeManager = mSubManager.getComposerModel().getModeManager();
        Mode editMode;
        if (!modeManager.isEditMode()) {
            editMode = Mode.Text;
        } else {
            modeManager.setMode(Mode.View, "bixby action send", true);
            editMode = modeManager.getPrevMode();
        }

        modeManager.setMode(editMode, "bixby action send", true);

        new EntryAction().executeTaskActionSend(intent,
                activity,
                mSubManager.getComposerLifeState().getFragment(),
                compViewPresenter,
                mSubManager.getControllerManager(),
                mSubManager.getDialogPresenterManager(),
                false,
                true);
    }

    @Override
    public Activity getActivity() {
        return mSubManager.getComposerLifeState().getActivity();
    }

    @Override
    public MenuPresenterManager getMenuManager() {
        return mSubManager.getMenuPresenterManager();
    }

    /**
     * Switches to Text mode no matter what the current mode is, passing true as the last setMode
     * argument, as executeActionSendTask does.
     */
    @Override
    public void setEditModeFromBixby() {
        LoggerBase.d(TAG, "setEditModeFromBixby# ");
        mSubManager.getComposerModel().getModeManager().setMode(
                Mode.Text, "set edit mode from bixby", true);
    }
}

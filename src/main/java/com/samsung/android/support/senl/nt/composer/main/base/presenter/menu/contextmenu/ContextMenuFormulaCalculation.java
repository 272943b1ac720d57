/*
 * Adds a formula calculation entry that asks the writing tool manager to extract math and, on
 * success, turns off the easy writing pad. It builds on ContextMenuRecognitionBase, passing the
 * object and mode managers up to it. It overrides two hooks: the mode hook accepts only Writing
 * mode, and the feature hook follows the presenter's math setting. A failed extraction shows a
 * long toast and leaves the pad unchanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuFormulaCalculation extends ContextMenuRecognitionBase {
    private static final String TAG = Logger.createTag("ContextMenuFormulaCalculation");

    private ComposerViewPresenter mComposerViewPresenter;
    private final WritingToolManager mWritingToolManager;
    private final HwToolbarPresenter mHwToolbarPresenter;

    public ContextMenuFormulaCalculation(ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresenter) {
        // The managers go to the superclass, which supplies the mObjectManager and mModeManager
        // read below.
        super(composerViewPresenter.getObjectManager(),composerViewPresenter.getComposerModel().getModeManager());
        mComposerViewPresenter = composerViewPresenter;
        mWritingToolManager = composerViewPresenter.getWritingToolManager();
        mHwToolbarPresenter = hwToolbarPresenter;
    }

    @Override
    public boolean isAvailableMode() {
        // Checks for Writing mode specifically rather than isEditMode, as the other entries do.
        return mModeManager.isMode(Mode.Writing);
    }

    @Override
    public boolean isAvailableFeature() {
        return mComposerViewPresenter.isMathEnabled();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode code = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_FORMULA_CALCULATION;
        menu.add(0,code.getId(), code.getId(), R.string.composer_ctx_menu_formula_calculation).setEnabled(canShow());
    }

    @Override
    public void executeMenu() {
        // The selection size is only logged; extraction itself takes no selection argument.
        LoggerBase.d(TAG , "executeFormulaCalculationMenu#" + mObjectManager.getSelectedObjectList().size());
        if (!mWritingToolManager.extractMath()) {
            // The toast uses mActivity, so the item must be attached between onAttachView and
            // onDetachView.
            ToastHandler.show(mActivity, R.string.composer_could_not_find_any_handwriting, Toast.LENGTH_LONG);
        } else {
            mHwToolbarPresenter.offEasyWritingPad();
        }
    }
}

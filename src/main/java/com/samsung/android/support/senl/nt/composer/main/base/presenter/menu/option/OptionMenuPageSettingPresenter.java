/*
 * Backs the page-settings menu. It reads and changes the note's background color through the note
 * manager, and the page ratio and page layout through the composer's page setting controller. It
 * also reports mode, coedit and single-page flags from the model. hideKeyboard and showKeyboard
 * work as a pair through mIsHideSelf, so the keyboard is reopened only if this presenter closed
 * it. The invert presenter is built on its first request and reused after that.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.view.WindowManagerCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.BackgroundColorInvertPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuPageSettingPresenter {
    private static final String TAG = Logger.createTag("OptionMenuPageSetting");
    private final ControllerManager mControllerManager;
    private final ComposerModel mComposerModel;
    private final ComposerViewPresenter mComposerViewPresenter;
    private BackgroundColorInvertPresenter mBackgroundColorInvertPresenter;
    private final NoteManager mNoteManager;
    /**
     * True only between a hideKeyboard call that found the soft keyboard shown and the next
     * showKeyboard call.
     */
    private boolean mIsHideSelf = false;

    public OptionMenuPageSettingPresenter(ComposerViewPresenter composerViewPresenter, ComposerModel composerModel,
            ControllerManager controllerManager) {
        mComposerViewPresenter = composerViewPresenter;
        mNoteManager = composerViewPresenter.getNoteManager();
        mComposerModel = composerModel;
        mControllerManager = controllerManager;
    }

    public int getBackgroundColor() {
        return mNoteManager.getBackgroundColor();
    }

    public BackgroundColorInvertPresenter getBackgroundColorInvertPresenter() {
        // Built lazily from the same note manager and model, then kept for every later call.
        if (mBackgroundColorInvertPresenter == null) {
            mBackgroundColorInvertPresenter = new BackgroundColorInvertPresenter(mNoteManager, mComposerModel);
        }
        return mBackgroundColorInvertPresenter;
    }

    public ComposerPageRatio.PageRatioType getPageRatio() {
        return mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController().getPageRatioType();
    }

    public void hideKeyboard() {
        // The assignment records whether the keyboard was showing. When it was not, mIsHideSelf
        // becomes false and nothing is hidden, so a later showKeyboard will not open it.
        if (mIsHideSelf = mControllerManager.getSoftInputManager().isInputMethodShown()) {
            mControllerManager.getSoftInputManager().hide(true);
        }
    }

    public boolean isCoeditNote() {
        return mComposerModel.getCoeditAdapter().isCoeditNote();
    }

    public boolean isEnabledBgColor() {
        return !mComposerModel.getModeManager().isDeleteOnlyMode();
    }

    public boolean isNotSinglePageNote() {
        return !mComposerModel.isSingleMode();
    }

    public boolean isPageRatioAvailable() {
        return false;
    }

    public boolean isScrollVertical() {
        return mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController().getPageLayoutState().isVertical();
    }

    public boolean isTwoPage() {
        return mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController().getPageLayoutState().isTwoPage();
    }

    public boolean isTwoPageEnabled(Activity activity) {
        // A multi-window mode of 0 is treated as not being in multi-window, and that flag is what
        // the layout state uses to decide whether two pages are enabled.
        boolean isNotMultiWindow = WindowManagerCompat.getInstance().getMultiWindowMode(activity) == 0;
        return mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController().getPageLayoutState().isTwoPageEnabled(isNotMultiWindow);
    }

    public boolean isViewMode() {
        return mComposerModel.getModeManager().isMode(Mode.View);
    }

    public void notifyChanged() {
        mNoteManager.notifyBackgroundColorChange();
    }

    public void setBackgroundColor(int color) {
        // Choosing the current color again is a no-op, so no history is committed and nothing is
        // logged. A real change is set, then committed to history, then logged.
        if (mNoteManager.getBackgroundColor() == color) {
            return;
        }
        mNoteManager.setBackgroundColor(color);
        mNoteManager.commitHistory();
        Logger.addFileLog(TAG, "SetBG", 0);
    }

    public void setPageRatio(ComposerPageRatio.PageRatioType pageRatioType) {
        mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController().setPageRatioType(pageRatioType);
    }

    public void setTwoPage() {
        // Passes 2 and 1 with the flags true and false, the same call shape setVerticalOnePage
        // uses with 1 and 1.
        mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController().setPageLayout(2, 1, true, false);
    }

    public void setVerticalOnePage(boolean isVertical) {
        // Both flags follow isVertical: true gives (1, 1, false, true) and false gives (1, 1,
        // true, false).
        mComposerViewPresenter.getComposerControllerManager().getCvPageSettingController().setPageLayout(1, 1, !isVertical, isVertical);
    }

    public void showKeyboard() {
        // The flag is reset first, so a second call does nothing. The keyboard is reopened only if
        // the mode manager still reports SIP mode.
        if (mIsHideSelf) {
            mIsHideSelf = false;
            if (mComposerModel.getModeManager().isSipMode()) {
                mControllerManager.getSoftInputManager().show(true);
            }
        }
    }
}

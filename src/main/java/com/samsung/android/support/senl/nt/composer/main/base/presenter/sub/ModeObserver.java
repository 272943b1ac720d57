/*
 * Reacts to mode changes announced by ModeManager and brings menus, toolbars, the soft keyboard,
 * the clipboard filter and quick-note state in line with the new mode. init stores the presenters
 * and controllers and registers this observer, so it must run before any notification arrives.
 * update sends sub-mode and extra-mode notices to their own handlers. For a main mode change it
 * first checks coedit write permission, then applies the per-mode steps, then the common toolbar
 * and voice updates. Last, it shows the keyboard, but only for Text and Search.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.sub;

import com.samsung.android.support.senl.cm.base.framework.content.ClipboardManagerCompat;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;

import java.util.Observable;
import java.util.Observer;

public class ModeObserver implements Observer {
    /**
     * Delay in milliseconds passed to the forced and delayed keyboard requests.
     */
    public static final int SIP_DELAY_MILLIS = 500;
    protected ComposerViewPresenter mCompViewPresenter;
    protected MenuPresenterManager mMenuPresenterManager;
    protected ControllerManager mControllerManager;
    private ComposerModel mComposerModel;

    /**
     * Acts only when leaving View or Search. It hides the search bar if one exists and refreshes
     * the options menu to match the new mode.
     */
    private void changeFromViewSearch(ModeManager modeManager) {
        if (modeManager.getPrevMode() == Mode.View || modeManager.getPrevMode() == Mode.Search) {
            if (mMenuPresenterManager.getSearchModePresenter() != null) {
                mMenuPresenterManager.getSearchModePresenter().hide();
            }
            mMenuPresenterManager.invalidateOptionsMenu();
        }
    }

    /**
     * Maps the notification argument to a keyboard request. Null, or any argument that is not a
     * SIPShowType (such as a search string), gives a plain show. NOT does nothing, and FORCE and
     * DELAY use their own calls with the 500 ms delay.
     */
    private void showSoftInput(Object modeObj) {
        if (modeObj == null) {
            mControllerManager.getSoftInputManager().show(null);
        } else if (modeObj instanceof ModeManager.SIPShowType) {
            if (modeObj == ModeManager.SIPShowType.NOT) {
                return;
            }
            if (modeObj == ModeManager.SIPShowType.FORCE) {
                mControllerManager.getSoftInputManager().forceToShow(null, SIP_DELAY_MILLIS);
            } else if (modeObj == ModeManager.SIPShowType.DELAY) {
                mControllerManager.getSoftInputManager().delayForceToShow(null, SIP_DELAY_MILLIS);
            } else {
                mControllerManager.getSoftInputManager().show(null);
            }
        } else {
            mControllerManager.getSoftInputManager().show(null);
        }
    }

    private void updateBySubMode(ModeManager modeManager) {
        mMenuPresenterManager.invalidateOptionsMenu();
        mMenuPresenterManager.updateDeleteOnlyState(modeManager.isDeleteOnlyMode());
        // Move-only state is pushed only in the PDF reader while editing; otherwise it is left
        // unchanged.
        if (mComposerModel.isPDFReader() && modeManager.isEditMode()) {
            mCompViewPresenter.getHWToolbarPresenter().updateMoveOnlyMode(modeManager.isMoveOnlyMode());
            mMenuPresenterManager.updateMoveOnlyState(modeManager.isMoveOnlyMode());
        }
        // While a sub mode is on, the clipboard filter is narrowed to the text type; leaving the
        // sub mode restores the all-types filter.
        if (modeManager.isSubModeEnabled()) {
            mMenuPresenterManager.getQuickNotePresenter().onChangedNotAvailableMode(modeManager.getMode());
            mControllerManager.getClipboardController()
                    .setClipboardFilter(ClipboardManagerCompat.getInstance().getTypeText(),
                            "updateBySubMode, sub mode");
        } else {
            mControllerManager.getClipboardController()
                    .setClipboardFilter(ClipboardManagerCompat.getInstance().getTypeAll(), "updateBySubMode");
        }
    }

    private void updateInputFormMode(ModeManager modeManager) {
        mCompViewPresenter.setInputFormEnabled(modeManager.isInputFormMode());
        mMenuPresenterManager.invalidateOptionsMenu();
    }

    public void init(ComposerViewPresenter compViewPresenter, MenuPresenterManager menuPresenterManager,
                     ControllerManager controllerManager, ModeManager modeManager) {
        mCompViewPresenter = compViewPresenter;
        mComposerModel = mCompViewPresenter.getComposerModel();
        mMenuPresenterManager = menuPresenterManager;
        mControllerManager = controllerManager;
        modeManager.addObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // A SubMode or ExtraMode argument means only that part of the mode changed, so the full
        // mode handling below is skipped.
        if (!(observable instanceof ModeManager)) {
            return;
        }

        if (arg instanceof ModeManager.SubMode) {
            updateBySubMode((ModeManager) observable);
            return;
        } else if (arg instanceof ModeManager.ExtraMode) {
            updateInputFormMode((ModeManager) observable);
            return;
        }

        ModeManager modeManager = (ModeManager) observable;
        Mode prevMode = modeManager.getPrevMode();

        // Entering writable edit mode from a composer view mode needs the coedit server's write
        // permission. Without it, the previous mode is set back and nothing else is updated in
        // this pass.
        if (modeManager.isPreModeComposerViewMode() && modeManager.isEditModeWithoutReadOnly()) {
            if (!mComposerModel.getCoeditAdapter().takeServerWritePermission()) {
                modeManager.setMode(prevMode, "coedit no server write permission", false);
                return;
            }
        }

        // Stays true only for Text and Search; every other case clears it.
        boolean needToShowSoftInput = true;

        switch (modeManager.getMode()) {
            case View:
                modeManager.setInputFormMode(false);
                mControllerManager.getSoftInputManager().hide(null);
                mControllerManager.getProgressController().enableToHideNavigationBar(false);
                // Leaving an edit mode that had read-only set hands back server read permission.
                // It also skips the search and view cleanup that the other View path does.
                if (modeManager.isEditModeWithReadOnly(prevMode)) {
                    mMenuPresenterManager.invalidateOptionsMenu();
                    mComposerModel.getCoeditAdapter().requestServerReadPermission();
                    mMenuPresenterManager.getQuickNotePresenter().onChangedNotAvailableMode(modeManager.getMode());
                    needToShowSoftInput = false;
                    break;
                }
                changeFromViewSearch(modeManager);
                mMenuPresenterManager.getQuickNotePresenter().onChangedNotAvailableMode(modeManager.getMode());
                needToShowSoftInput = false;
                break;

            case ReadOnly:
                mControllerManager.getSoftInputManager().hide(null);
                changeFromViewSearch(modeManager);
                mMenuPresenterManager.getQuickNotePresenter().onChangedNotAvailableMode(modeManager.getMode());
                needToShowSoftInput = false;
                break;

            case Text:
                changeFromViewSearch(modeManager);
                mControllerManager.getProgressController().enableToHideNavigationBar(false);
                if (prevMode == Mode.ReadOnly) {
                    mMenuPresenterManager.invalidateOptionsMenu();
                }
                mMenuPresenterManager.getQuickNotePresenter().onChangedAvailableMode(prevMode);
                break;

            case Search:
                // A non-String argument opens the search bar with an empty word. In both cases the
                // argument then reaches showSoftInput, which treats it as a plain show.
                String searchedWord = (arg instanceof String) ? (String) arg : "";
                mMenuPresenterManager.getSearchModePresenter().show(searchedWord);
                break;

            case Writing:
                // Navigation-bar hiding is enabled only in Writing; View and Text turn it off
                // again.
                mControllerManager.getProgressController().enableToHideNavigationBar(true);
                mControllerManager.getSoftInputManager().hide(null);
                changeFromViewSearch(modeManager);
                if (prevMode == Mode.ReadOnly) {
                    mMenuPresenterManager.invalidateOptionsMenu();
                }
                mMenuPresenterManager.getQuickNotePresenter().onChangedAvailableMode(prevMode);
                needToShowSoftInput = false;
                break;
            default:
                needToShowSoftInput = false;
                break;
        }

        // Runs after the per-mode steps for every main mode change, including the View branch that
        // breaks early.
        mMenuPresenterManager.onChangeMode(modeManager.getMode());
        mMenuPresenterManager.updateToolbarByMode(false);
        mCompViewPresenter.onChangeMode(modeManager);

        mMenuPresenterManager.getVoiceRecordMenuPresenter().changeMode(modeManager.isEditMode());

        if (needToShowSoftInput) {
            showSoftInput(arg);
        }
    }
}

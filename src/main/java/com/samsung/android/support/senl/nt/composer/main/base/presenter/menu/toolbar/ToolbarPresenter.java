/*
 * Mediates between a toolbar view and the composer's services. It forwards show, hide, tooltip and
 * close requests to the attached view. It passes listener registrations, touch cancellation and
 * dialog requests to collaborators taken once in the constructor from the composer view presenter
 * and controller manager. Every view call checks for a null view, so calls before setView or after
 * release do nothing, and queries return null or false.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar;

import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.SpenPreTouchListenerImpl;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ProgressController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.SoftInputManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;

public class ToolbarPresenter {
    private final ComposerModel mComposerModel;
    private final ComposerViewPresenter mComposerViewPresenter;
    private final SoftInputManager mSoftInputManager;
    private final ProgressController mProgressController;
    private final DialogPresenterManager mDialogManager;

    private ToolbarContract.IView mView;

    public ToolbarPresenter(@NonNull ComposerViewPresenter composerViewPresenter,
                            @NonNull ControllerManager controllerManager,
                            @NonNull DialogPresenterManager dialogManager) {
        mComposerModel = composerViewPresenter.getComposerModel();
        mComposerViewPresenter = composerViewPresenter;
        mSoftInputManager = controllerManager.getSoftInputManager();
        mProgressController = controllerManager.getProgressController();
        mDialogManager = dialogManager;
    }

    public boolean isTabletLayout() {
        return mComposerModel.isTabletLayout();
    }

    public View getToolbarView() {
        if (mView != null) {
            return mView.getToolbarView();
        }
        return null;
    }

    public void setView(ToolbarContract.IView view) {
        mView = view;
    }

    /**
     * Only drops the reference; release does not call close on the view, so call close first if
     * the view itself must close.
     */
    public void release() {
        mView = null;
    }

    /**
     * Closes the view but keeps the reference, so release is still needed to detach it.
     */
    public void close() {
        if (mView != null) {
            mView.close();
        }
    }

    public boolean isToolbarShowing() {
        // Also false when no view is attached, not only when the toolbar is hidden.
        return mView != null && mView.isToolbarShowing();
    }

    public void show(boolean isAnimation) {
        if (mView != null) {
            mView.show(isAnimation);
        }
    }

    public void hide(boolean isAnimation) {
        if (mView != null) {
            mView.hide(isAnimation);
        }
    }

    /**
     * True while the progress circle is showing; the view is not consulted.
     */
    public boolean canNotChangeMode() {
        return mProgressController.isShowingProgressCircle();
    }

    /**
     * Registrations go straight to the shared soft input manager, so each add needs a matching
     * remove.
     */
    public void addOnSipListener(SoftInputManager.OnSipListener onSipListener) {
        mSoftInputManager.addOnSipListener(onSipListener);
    }

    public void removeOnSipListener(SoftInputManager.OnSipListener onSipListener) {
        mSoftInputManager.removeOnSipListener(onSipListener);
    }

    public void setEnableToolTip(boolean isEnable) {
        if (mView != null) {
            mView.setEnableToolTip(isEnable);
        }
    }

    /**
     * Pre-touch listeners live in the composer view presenter's listener manager, not here, so
     * release does not remove them.
     */
    public void addPreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
        mComposerViewPresenter.getListenerManager().addPreTouchListener(preTouchListener);
    }

    public void removePreTouchListener(SpenPreTouchListenerImpl.PreTouchListener preTouchListener) {
        mComposerViewPresenter.getListenerManager().removePreTouchListener(preTouchListener);
    }

    public void clearSelectedButtonsOfHandWritingToolbarItem() {
        if (mView != null) {
            mView.clearSelectedButtonsOfHandWritingToolbarItem();
        }
    }


    /**
     * Forwards without a view check, so it works whether or not a toolbar view is attached.
     */
    public void requestCancelTouch() {
        mComposerViewPresenter.requestCancelTouch();
    }


    public void showCanNotUseSpenDialog() {
        mDialogManager.showCanNotUseSpenDialog();
    }
}

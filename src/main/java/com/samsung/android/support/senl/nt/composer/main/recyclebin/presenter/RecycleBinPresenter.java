/*
 * Assembles the recycle-bin composer by overriding the base presenter's factories. Its heir
 * creator builds the recycle-bin model, view presenter, controller manager and menu presenter
 * manager, and the presenter also supplies its own resolver and menu-attach manager. The nested
 * resolver always reports not editable, and the controller manager uses an empty quick-save timer.
 * The attach manager adds a due-date view built from the model's recycle-bin moved time.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.controller.ViewState;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.BaseComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.BaseSubManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerCloser;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerResolver;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.MenuAttachManager;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.model.RecycleBinModel;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu.MenuPresenterManagerRb;

public class RecycleBinPresenter extends BaseComposerPresenter {
    public RecycleBinPresenter() {
        super();
        // These writes come after super(), so they win over any values the base constructor set
        // for restore and live sharing.
        mFunctionFlags.setRestoreEnabled(false);
        mFunctionFlags.setLiveSharingEnabled(false);
    }

    @Override
    public BaseSubManager.HeirCreator createHeirCreator() {
        return new BaseSubManager.HeirCreator() {
            @Override
            public ComposerModel createComposerModel(Activity activity) {
                return new RecycleBinModel(activity);
            }

            @Override
            public ComposerViewPresenter createComposerViewPresenter() {
                return new RecycleBinViewPresenter();
            }

            @Override
            public ControllerManager createControllerManager(ViewState viewState) {
                return new RbControllerManager(viewState);
            }

            @Override
            public MenuPresenterManager createMenuPresenterManager(MenuPresenterContract.IMenuParent menuParent) {
                return new MenuPresenterManagerRb(menuParent);
            }

        };
    }

    @Override
    public ComposerResolver createComposerResolver(ComposerResolver.Contract contractor) {
        // Passes the current mSubManager and mComposerCloser, which are read at call time; if
        // either isn't assigned yet, the resolver receives null.
        return new RbComposerResolver(mSubManager, mComposerCloser, contractor);
    }

    @Override
    public MenuAttachManager createMenuAttachManager() {
        return new RbMenuAttachManager(mSubManager);
    }

    @Override
    public void setUuidToHandoffSender(boolean isCommitData) {

    }

    public static class RbControllerManager extends ControllerManager {

        public RbControllerManager(ViewState viewState) {
            super(viewState);
        }

        @Override
        public QuickSaveTimerController creteQuickSaveTimerController() {
            // Supplies QuickSaveTimerController.Empty as this manager's quick-save timer
            // controller.
            return new QuickSaveTimerController.Empty();
        }

    }

    public static class RbComposerResolver extends ComposerResolver {

        public RbComposerResolver(BaseSubManager subManager, ComposerCloser closer, Contract contractor) {
            super(subManager, closer, contractor);
        }

        @Override
        public boolean isEditable() {
            // Hard-coded false, independent of the model and the sub manager, which matches the
            // model's non-editable state.
            return false;
        }
    }

    public static class RbMenuAttachManager extends MenuAttachManager {

        public RbMenuAttachManager(BaseSubManager subManager) {
            super(subManager);
        }

        @Override
        public void attachViews() {
            super.attachViews();
            // The due-date view is attached only when the view implements the recycle-bin
            // contract; other views get just the base attachment.
            if (mView instanceof RecycleBinContract.IView) {
                ((RecycleBinContract.IView) mView).attachDueDateView(((RecycleBinModel) mSubManager.getComposerModel()).getRecycleBinTimeMoved(),
                        mSubManager.getCompViewPresenter().getBackgroundColor(), mSubManager.getCompViewPresenter().isBackgroundColorInverted(),
                        mSubManager.getCompViewPresenter().hasBackgroundImage());
            }
        }
    }
}

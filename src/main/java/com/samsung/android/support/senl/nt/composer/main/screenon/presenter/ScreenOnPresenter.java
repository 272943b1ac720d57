/*
 * Sets up the composer presenter for screen-on notes. It turns off restore and live sharing, uses
 * the screen-on menu presenter manager, and starts the first-use guide after initialization when
 * that guide is supported. Background colour reaches the custom menu in two ways:
 * initBackgroundColor pushes the current colour and registers this presenter as an observer, and
 * onChangedBackgroundColor forwards later changes. Both do nothing until setView has received a
 * view that implements the screen-on contract. setView must therefore run before
 * initBackgroundColor, or the menu is not coloured and no observer is registered.
 */
package com.samsung.android.support.senl.nt.composer.main.screenon.presenter;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.main.base.ftu.common.FTUSupportUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.BaseComposerPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.CompContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.MenuPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.BaseSubManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerSubContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.MenuAttachManager;
import com.samsung.android.support.senl.nt.composer.main.screenon.presenter.menu.MenuPresenterManagerSOn;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;

public class ScreenOnPresenter extends BaseComposerPresenter implements
        NoteManager.ObserverBackgroundColor {
    private ScreenOnContract.IView mView;

    /**
     * After the base views are attached, this manager asks a screen-on view to install its custom
     * menu. Other view types get nothing extra.
     */
    public static class SonMenuAttachManager extends MenuAttachManager {
        public SonMenuAttachManager(BaseSubManager subManager) {
            super(subManager);
        }

        @Override
        public void attachViews() {
            super.attachViews();
            ComposerSubContract.IView view = this.mView;
            if (view instanceof ScreenOnContract.IView) {
                ((ScreenOnContract.IView) view).setCustomMenu();
            }
        }
    }

    /**
     * Both features are switched off in the constructor, before any other method on this presenter
     * runs.
     */
    public ScreenOnPresenter() {
        mFunctionFlags.setRestoreEnabled(false);
        mFunctionFlags.setLiveSharingEnabled(false);
    }

    @Override
    public BaseSubManager.HeirCreator createHeirCreator() {
        // The creator overrides only menu presenter manager creation, so every other sub-manager
        // part keeps its base version.
        return new BaseSubManager.HeirCreator() {
            @Override
            public MenuPresenterManager createMenuPresenterManager(MenuPresenterContract.IMenuParent iMenuParent) {
                return new MenuPresenterManagerSOn(iMenuParent);
            }
        };
    }

    @Override
    public MenuAttachManager createMenuAttachManager() {
        return new SonMenuAttachManager(mSubManager);
    }

    @Override
    public void initBackgroundColor() {
        super.initBackgroundColor();
        if (mView != null) {
            // The observer is registered only when a screen-on view exists. The current colour,
            // inversion and background-image state are then pushed at once, so the menu matches
            // the note without waiting for a change.
            mSubManager.getCompViewPresenter().getNoteManager().addBackgroundColorObserver(this);

            mView.setBackgrounColorOfCustomMenu(
                    mSubManager.getCompViewPresenter().getBackgroundColor(),
                    mSubManager.getCompViewPresenter().isBackgroundColorInverted(),
                    mSubManager.getCompViewPresenter().hasBackgroundImage());
        }
    }

    @Override
    public void onChangedBackgroundColor(int color, boolean isUIColorInverted,
            boolean hasBackgroundImage) {
        if (mView != null) {
            mView.setBackgrounColorOfCustomMenu(color, isUIColorInverted, hasBackgroundImage);
        }
    }

    @Override
    public void onDestroy(Activity activity, boolean isOnBackKey, boolean isResourceChanged) {
        super.onDestroy(activity, isOnBackKey, isResourceChanged);
        // When destroy comes from a resource change, the view presenter stays attached to the
        // sub-manager. Any other destroy clears it.
        if (!isResourceChanged) {
            mSubManager.setCompViewPresenter(null);
        }
    }

    @Override
    public void onInitFinished() {
        super.onInitFinished();
        startScreenOnFTUIfNeeds();
    }

    @Override
    public void setView(CompContract.IView view) {
        super.setView(view);
        // Any other view type leaves mView as it was. While mView is null, the background-colour
        // calls do nothing.
        if (view instanceof ScreenOnContract.IView) {
            mView = (ScreenOnContract.IView) view;
        }
    }

    public void startScreenOnFTUIfNeeds() {
        // Support is checked for the category of all notes. If it is unsupported, the method
        // returns without starting the guide.
        if (!FTUSupportUtil.isComposerFTUSupported(PredefinedCategory.ALL.getUuid())) {
            return;
        }

        FTUSupportUtil.startComposerFTU(mSubManager.getComposerLifeState().getActivity());
    }
}

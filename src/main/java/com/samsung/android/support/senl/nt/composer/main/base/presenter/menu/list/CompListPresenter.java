/*
 * Container presenter for the composer's page list panel. It builds one PageListPresenter and uses
 * it as its only sub presenter, forwarding back, key, configuration, window focus, save, restore,
 * detach and destroy calls to it. Showing and hiding drive both the sub presenter and the
 * CompListContract view, and a clicked flag tracks the result. init must run before show or hide,
 * because both read the composer model. Until setView supplies a view, show, hide, onClicked and
 * hideForActivityResult do nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common.IBaseListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.pages.PageListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerRequestCode;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class CompListPresenter implements PageListContract.IContainerPresenter {
    private static final String TAG = "CompListPresenter";
    private final PageListPresenter mPageListPresenter;
    /**
     * Same object as mPageListPresenter, seen through the generic list interface that the show,
     * hide and input calls use.
     */
    private final IBaseListContract.IPresenter mSubPresenter;
    /**
     * Null until setView is called; the show and hide paths return early while it is null.
     */
    private CompListContract mViewContract;
    private final OptionMenuPresenter mOptionMenuPresenter;

    private ComposerModel mComposerModel;
    private Activity mActivity;
    /**
     * Set to true by show. Cleared by hide, onDetachView, and a hideForActivityResult that the
     * view reports as done.
     */
    private boolean mIsClicked = false;

    MenuPresenterContract.IMenuManager mMenuManager;

    public CompListPresenter(MenuPresenterContract.IMenuManager menuManager, ComposerViewPresenter composerViewPresenter,
                             OptionMenuPresenter optionMenuPresenter, ControllerManager controllerManager,
                             DialogPresenterManager dialogPresenterManager) {
        mMenuManager = menuManager;
        mOptionMenuPresenter = optionMenuPresenter;
        // Passes this as the parent, so the page list can call back into show, hide and
        // updateTemplateResult. Because this call runs inside the constructor, an overriding
        // createPageListPresenter runs before any subclass fields are set.
        mPageListPresenter = createPageListPresenter(this, composerViewPresenter, controllerManager, dialogPresenterManager);
        mSubPresenter = mPageListPresenter;
    }

    private void onPreShow() {
        // Re-enables input on the sub presenter before it is shown; onPreHide turns input off
        // again.
        mSubPresenter.ignoreInputEvent(false);
    }

    public void onPreHide() {
        mSubPresenter.ignoreInputEvent(true);
    }

    /**
     * Hides and releases the sub presenter whatever its current state, so each show starts from a
     * released list.
     */
    public void onPostHide() {
        //Clear always
        mSubPresenter.hide();
        mSubPresenter.release();
    }

    /**
     * Only tablet layouts rebuild the options menu here. mComposerModel must already be set by
     * init.
     */
    private void updateButtonStateOfPageList() {
        if (mComposerModel.isTabletLayout()) {
            mMenuManager.invalidateOptionsMenu();
        }
    }

    public PageListPresenter createPageListPresenter(PageListContract.IContainerPresenter parent
            , ComposerViewPresenter composerViewPresenter
            , ControllerManager controllerManager, DialogPresenterManager dialogPresenterManager) {
        return new PageListPresenter(parent, composerViewPresenter, controllerManager, dialogPresenterManager);
    }
    public PageListPresenter getPageListPresenter() {
        return mPageListPresenter;
    }

    /**
     * Stores the model for the later layout checks and hands the page manager, model and option
     * menu presenter to the page list.
     */
    public void init(PageManager pageManager, ComposerModel model) {
        mComposerModel = model;

        mPageListPresenter.init(pageManager, model, mOptionMenuPresenter);
    }

    public boolean isClicked() {
        return mIsClicked;
    }

    public boolean isShowing() {
        return mSubPresenter != null && mSubPresenter.isShowing();
    }

    /**
     * Only the add-page-template request is consumed. It returns true so the caller stops
     * dispatching; any other code returns false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == ComposerRequestCode.AddPageTemplate.getId()) {
            mPageListPresenter.onActivityResult(resultCode, data);
            return true;
        }
        return false;
    }

    public void onAttachView(Activity activity) {
        mActivity = activity;
    }


    /**
     * The sub presenter gets the first chance to handle back. If it declines and the panel is
     * shown, the panel is hidden without animation and the press counts as handled.
     */
    public boolean onBackPressed() {
        if (mSubPresenter.onBackPressed()) {
            return true;
        }

        if (mViewContract != null && mViewContract.isShown()) {
            hide(false);
            return true;
        }
        return false;
    }

    /**
     * Toggles the panel without animation, using the view's own shown state rather than
     * mIsClicked.
     */
    public void onClicked() {
        if (mViewContract == null) {
            return;
        }

        if (mViewContract.isShown()) {
            hide(false);
        } else {
            show(false);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mSubPresenter.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        if(mPageListPresenter != null) {
            mPageListPresenter.onDestroy();
        }
    }

    public void onDetachView() {
        if(mPageListPresenter != null) {
            mPageListPresenter.onDetachView();
            mIsClicked = false;
        }
    }

    public boolean onKeyEvent(int keyCode) {
        Logger.d(TAG, "onKeyEvent, keyCode = " + keyCode);
        return mSubPresenter.onKeyEvent(keyCode);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        if(mPageListPresenter != null) {
            mPageListPresenter.onSaveInstanceState(outState);
        }
    }

    public boolean onWindowFocusChanged(boolean hasFocus) {
        return mPageListPresenter != null && mPageListPresenter.onWindowFocusChanged(hasFocus);
    }

    public void restoreState(Activity activity, Bundle savedInstanceState) {
        // restore from saveInstanceState
        if(mPageListPresenter != null) {
            mPageListPresenter.restoreState(activity, savedInstanceState);
        }
    }

    public void setView(CompListContract view) {
        mViewContract = view;
    }

    @Override
    public void show(boolean animation) {
        if (mViewContract == null) {
            return;
        }

        onPreShow();
        mSubPresenter.show(mActivity);
        mViewContract.show(animation);
        mIsClicked = true;

        updateButtonStateOfPageList();
    }

    @Override
    public void hide(boolean animation) {
        if (mViewContract == null) {
            return;
        }

        // Passing null lets the sub presenter choose which field to close; the return value says
        // whether a soft keyboard was showing.
        boolean isSoftInputShown = mSubPresenter.hideSoftInput(null);

        if (animation) {
            mViewContract.hide(true);
        } else {
            // A non-animated hide is posted to a Handler on the calling thread's Looper. The delay
            // is 200 ms when the keyboard was up and 0 otherwise, so the view hides on a later
            // message either way.
            long delay = 0;
            if (isSoftInputShown) {
                delay = 200L;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewContract.hide(false);
                }
            }, delay);
        }
        // The flag clears at once, even when the view's hide is still pending for up to 200 ms.
        mIsClicked = false;

        updateButtonStateOfPageList();
    }

    /**
     * Clears the flag only when the view confirms it hid for the activity result.
     */
    public void hideForActivityResult() {
        if (mViewContract == null) {
            return;
        }

        if (mViewContract.hideForActivityResult()) {
            mIsClicked = false;
        }
    }

    @Override
    public void updateTemplateResult(Intent data) {
        mOptionMenuPresenter.updateTemplateResult(data);
    }
}

/*
 * Builds and shows the page-setting popup that opens from the toolbar's more button, and closes it
 * again. show() inflates a container and adds up to two sections to the same top container: a
 * page-setting section unless the presenter reports a single-page note, and a background-colour
 * section only when the caller passes isSinglePage false and background colour is enabled. Each
 * section reaches OptionMenuPageSettingPresenter only through a small adapter built here, so
 * neither section holds the presenter itself. The keyboard is hidden once the popup is showing and
 * is asked for again from the dismiss listener, however the popup closes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.page;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.view.toolbar.util.CaptionBarHelper;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.BackgroundColorInvertPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPageSettingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.common.OptionMenuPopupWindowHelper;

public class OptionMenuPageSetting {

    private static final String TAG = Logger.createTag("OptionMenuPageSetting");

    private final Activity mActivity;
    private final OptionMenuPageSettingPresenter mPresenter;
    /**
     * Set only by show() when the page-setting section is built; the dismiss listener does not
     * clear it, so hidePopup() may still reach an earlier instance.
     */
    private OptionMenuPageSettingView mPageSettingView;
    private OptionMenuBackgroundColorView mBackgroundColorView;

    /**
     * Non-null from show() until the popup is dismissed; the dismiss listener resets it.
     */
    private PopupWindow mPopupWindow;

    public OptionMenuPageSetting(Activity activity, OptionMenuPresenter presenter) {
        mActivity = activity;
        // Only the page-setting sub-presenter is kept; the OptionMenuPresenter itself is not
        // stored.
        mPresenter = presenter.getOptionMenuPageSettingPresenter();
    }

    /**
     * Closes the nested page-ratio list first, then the main popup; each step checks for null, so
     * calling this before any show() does nothing.
     */
    public void hidePopup() {
        LoggerBase.i(TAG, "hidePopup#");
        if (null != mPageSettingView) {
            mPageSettingView.hidePopup();
        }

        if ((mPopupWindow != null) && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void show(boolean isSinglePage) {
        View rootView = View.inflate(mActivity, R.layout.comp_page_setting_container_layout, null);
        ViewGroup topContainer = rootView.findViewById(R.id.page_setting_top_container);

        // The presenter's single-page check decides whether the page-setting section exists at
        // all; isSinglePage is passed on and only changes what that section shows.
        if (mPresenter.isNotSinglePageNote()) {
            mPageSettingView = new OptionMenuPageSettingView();
            mPageSettingView.init(mActivity, topContainer, createPageSettingViewPresenter(), isSinglePage);
        }

        // The background-colour section needs both conditions; for example, a single-page call
        // skips it even when colour is enabled.
        if (!isSinglePage && mPresenter.isEnabledBgColor()) {
            mBackgroundColorView = new OptionMenuBackgroundColorView();
            mBackgroundColorView.init(mActivity, topContainer, createBgColorViewPresenter());
        }

        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The shared helper applies the common popup defaults before any listener is attached or
        // the popup is shown.
        OptionMenuPopupWindowHelper.setDefaultState(mPopupWindow, mActivity);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the popup reference lets hidePopup() skip it after dismissal, and the
                // next show() builds fresh section views.
                OptionMenuPageSetting.this.mPopupWindow = null;
                OptionMenuPageSetting.this.mBackgroundColorView = null;

                // Pairs with hideKeyboard() in show(), so the keyboard comes back on every
                // dismissal path.
                mPresenter.showKeyboard();
            }
        });
        View anchor = OptionMenuPopupWindowHelper.getAnchorViewInToolbar(mActivity, R.id.action_more);
        // Positioned against the toolbar's more-button view with the helper's gravity, and shifted
        // down by the caption bar height from CaptionBarHelper.
        mPopupWindow.showAtLocation(anchor, OptionMenuPopupWindowHelper.getPopupWindowGravity(), 0, CaptionBarHelper.getCaptionBarHeight(mActivity));
        mPresenter.hideKeyboard();
    }

    /**
     * Adapter that forwards every page-setting view callback one to one to the sub-presenter.
     */
    private OptionMenuPageSettingView.Presenter createPageSettingViewPresenter() {

        return new OptionMenuPageSettingView.Presenter() {
            @Override
            public ComposerPageRatio.PageRatioType getPageRatio() {
                return mPresenter.getPageRatio();
            }

            @Override
            public boolean isCoeditNote() {
                return mPresenter.isCoeditNote();
            }

            @Override
            public boolean isPageRatioAvailable() {
                return mPresenter.isPageRatioAvailable();
            }

            @Override
            public boolean isScrollVertical() {
                return mPresenter.isScrollVertical();
            }

            @Override
            public boolean isTwoPage() {
                return mPresenter.isTwoPage();
            }

            @Override
            public boolean isTwoPageEnabled(Activity activity) {
                return mPresenter.isTwoPageEnabled(activity);
            }

            @Override
            public void setPageRatio(ComposerPageRatio.PageRatioType type) {
                mPresenter.setPageRatio(type);
            }

            @Override
            public void setTwoPage() {
                mPresenter.setTwoPage();
            }

            @Override
            public void setVerticalOnePage(boolean isTwoPage) {
                mPresenter.setVerticalOnePage(isTwoPage);
            }
        };
    }

    /**
     * Adapter for the background-colour section; it forwards to the sub-presenter, except
     * getContext(), which returns the activity.
     */
    private OptionMenuBackgroundColorView.Presenter createBgColorViewPresenter() {
        return new OptionMenuBackgroundColorView.Presenter() {

            @Override
            public int getBackgroundColor() {
                return mPresenter.getBackgroundColor();
            }

            @Override
            public void setBackgroundColor(int backgroundColor) {
                mPresenter.setBackgroundColor(backgroundColor);
            }

            @Override
            public void notifyChanged() {
                mPresenter.notifyChanged();
            }

            @Override
            public BackgroundColorInvertPresenter getBackgroundColorInvertPresenter() {
                return mPresenter.getBackgroundColorInvertPresenter();
            }

            @Override
            public Context getContext() {
                return mActivity;
            }

            @Override
            public boolean isCoeditNote() {
                return mPresenter.isCoeditNote();
            }
        };
    }
}

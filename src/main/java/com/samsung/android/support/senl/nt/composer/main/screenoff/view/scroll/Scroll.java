/*
 * Adds a pair of scroll-up and scroll-down buttons to a container and acts as the view side of a
 * scroll presenter. The constructor hands itself to the presenter. init inflates the button
 * layout, works out its margins and adds it to the container. The margins come from dimension
 * resources, the navigation bar height, orientation and screen rotation. Each click is wired first
 * to an analytics call and then to the presenter. updateVisibility shows or hides each button, and
 * onConfigurationChanged rebuilds everything through onDestroy and init. onDestroy detaches the
 * layout and drops the button references, so init must run before the buttons are touched again.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.scroll;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.scroll.ScrollContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.scroll.ScrollPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.ForceHideNavigationFeature;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.sa.SAManager;

public class Scroll implements ScrollContract.IView {
    private static final String TAG = SOLogger.createTag("Scroll");

    /**
     * Stored as a View but always cast back to ViewGroup; the constructor only accepts a
     * ViewGroup, so those casts hold.
     */
    private final View mContainer;

    private final ScrollPresenter mPresenter;

    /**
     * Set by init. onDestroy removes it from the container and nulls the two buttons, so
     * updateVisibility and onDestroy both need a prior init.
     */
    private View mScrollLayout;
    private View mScrollUp;
    private View mScrollDown;

    public Scroll(@NonNull ViewGroup container, @NonNull ScrollPresenter presenter) {
        mContainer = container;
        mPresenter = presenter;
        mPresenter.setView(this);
    }

    @Override
    public void init(int visibility, boolean isHalfWheel) {
        LoggerBase.d(TAG, "init#");
        Resources res = mContainer.getContext().getResources();

        // Inflating against the container without attaching gives the root layout params generated
        // by the container, and the cast on the next line requires them to be
        // FrameLayout.LayoutParams. The view is added later with those params, once the margins
        // are set.
        mScrollLayout = LayoutInflater.from(mContainer.getContext()).inflate(
                R.layout.screenoff_scroll_layout,
                (ViewGroup) mContainer, false);

        FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) mScrollLayout.getLayoutParams();
        mScrollUp = mScrollLayout.findViewById(R.id.scroll_up_button);
        mScrollDown = mScrollLayout.findViewById(R.id.scroll_down_button);

        int menuBarLayoutWidthHeight = (int) res.getDimension(R.dimen.screenoff_menu_bar_layout_width_height);
        int visibleNaviHeight = InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(mContainer.getContext());
        int scrollTopMargin = (int) res.getDimension(R.dimen.screenoff_scroll_button_margin_top);
        int scrollBottomMargin = (int) res.getDimension(R.dimen.screenoff_scroll_button_margin_bottom);
        int scrollEndMargin = (int) res.getDimension(R.dimen.screenoff_scroll_button_margin_end);
        // When the navigation bar is forcibly hidden, no space is reserved for it, so every margin
        // below uses zero for its height.
        int naviHeight = ForceHideNavigationFeature.needToHideNavigationForcibly() ? 0 : visibleNaviHeight;
        LoggerBase.d(TAG, "init# navigationHeight " + naviHeight);

        int orientation = mContainer.getContext().getResources().getConfiguration().orientation;
        LoggerBase.d(TAG, "init# orientation " + orientation);
        // In portrait, or where the navigation bar rotates with the screen, the buttons sit at the
        // end. The top margin clears the menu bar and the bottom margin clears the navigation bar;
        // for example, a 20 px top margin and a 56 px menu bar give 76 px.
        if(orientation == Configuration.ORIENTATION_PORTRAIT ||
                ConfigurationModel.isSupportNavigationRotation()){

            scrollParams.topMargin = scrollTopMargin + menuBarLayoutWidthHeight;
            scrollParams.bottomMargin = scrollBottomMargin + naviHeight;
            scrollParams.setMarginEnd(scrollEndMargin);
            scrollParams.gravity = Gravity.END;

        } else {

            // In half-wheel mode the rotation comes from the presenter instead of from the default
            // display.
            int halfWheelRotation;
            if (isHalfWheel) {
                halfWheelRotation = mPresenter.getRotation();
            } else {
                halfWheelRotation = ((WindowManager) mContainer.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            }

            boolean isRTLMode = LocaleUtils.isRTLMode();
            LoggerBase.d(TAG, "init halfWheelRotation/rotation/isRTLMode # " + isHalfWheel + "/" + halfWheelRotation + "/" + isRTLMode);

            scrollParams.topMargin = scrollTopMargin;
            scrollParams.bottomMargin = scrollBottomMargin;
            scrollParams.gravity = Gravity.END;

            int scrollMargin =  scrollEndMargin;

            // Only the end margin changes with rotation. At 270 degrees it grows only in RTL, by
            // the menu bar and navigation heights, and any other rotation adds just the navigation
            // height. With end 16, menu 56 and navigation 48: 270 in RTL gives 120, 270 in LTR
            // stays 16, and 90 gives 64.
            if(halfWheelRotation == Surface.ROTATION_270){
                if(isRTLMode){
                    scrollMargin += menuBarLayoutWidthHeight;
                    scrollMargin += naviHeight;
                }
            } else {
                scrollMargin += naviHeight;
            }

            scrollParams.setMarginEnd(scrollMargin);
        }

        // Visibility is set before adding, so the layout enters the container already in the
        // requested state.
        mScrollLayout.setVisibility(visibility);
        ((ViewGroup) mContainer).addView(mScrollLayout, scrollParams);

        // Each click first reports to SAManager and then forwards to the presenter.
        mScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAManager.INSTANCE.onScrollUpClicked();
                getPresenter().onScrollUp();
            }
        });

        mScrollDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAManager.INSTANCE.onScrollDownClicked();
                getPresenter().onScrollDown();
            }
        });

        ViewCompat.getInstance().setTooltipText(mScrollUp);
        ViewCompat.getInstance().setTooltipText(mScrollDown);
    }

    @Override
    public void updateVisibility(int scrollUpvisibility, int scrollDownvisibility) {
        LoggerBase.d(TAG, "updateVisibility# scrollUpVisibility/scrollDownVisibility " + scrollUpvisibility + "/" + scrollDownvisibility);
        // Both buttons must exist, so this only works between init and onDestroy.
        mScrollUp.setVisibility(scrollUpvisibility);
        mScrollDown.setVisibility(scrollDownvisibility);
    }

    @Override
    public void onConfigurationChanged(int visibility, boolean isHalfWheel) {
        LoggerBase.d(TAG, "onConfigurationChanged#");
        // Tearing down and re-inflating recomputes every margin for the new orientation and
        // rotation. In half-wheel mode the down button is then forced visible, while the up button
        // takes the presenter's current value.
        onDestroy();
        init(visibility, isHalfWheel);

        if (isHalfWheel) {
            updateVisibility(getPresenter().getScrollUpVisibility(), View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy#");
        ((ViewGroup) mContainer).removeView(mScrollLayout);

        // Listeners are cleared and the buttons nulled, but mScrollLayout keeps its reference
        // until the next init replaces it.
        mScrollUp.setOnClickListener(null);
        mScrollUp = null;
        mScrollDown.setOnClickListener(null);
        mScrollDown = null;
    }

    private ScrollPresenter getPresenter() {
        return mPresenter;
    }
}

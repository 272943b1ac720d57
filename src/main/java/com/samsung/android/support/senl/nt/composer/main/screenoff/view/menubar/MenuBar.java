/*
 * Builds and owns the screen-off menu bar view inside a given container and applies visibility
 * commands from MenuBarPresenter. The constructor binds itself to the presenter. init inflates a
 * portrait or landscape layout, places it and creates a MenuItemManager for the items. onDestroy
 * removes the layout and releases that manager. onConfigurationChanged rebuilds by calling
 * onDestroy and then init, so init must have run before onDestroy, before updateVisibility for
 * item types, and before any configuration change.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar;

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

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.ConfigurationModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarContract;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarItemType;
import com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.menubar.MenuBarPresenter;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item.MenuItemManager;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.item.MenuItemState;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.menubar.setting.SettingViewState;

public class MenuBar implements MenuBarContract.IView {
    private static final String TAG = SOLogger.createTag("MenuBar");

    /**
     * Parent content View
     */
    private final View mContainer;

    /**
     * Presenter - MenuBar
     */
    private final MenuBarPresenter mPresenter;

    /**
     * MenuItem manager / there are items for MenuBar
     */
    private MenuItemManager mMenuItemManager;

    /**
     * MenuBarLayout  / contains menu items
     */
    private View mMenuBarLayout;

    /**
     * State for menu item
     */
    private final MenuItemState mMenuItemState;

    /**
     * State for custom setting dialog
     */
    private final SettingViewState mSettingViewState;

    public MenuBar(ViewGroup container, MenuBarPresenter presenter) {
        LoggerBase.d(TAG, "MenuBar#");

        mContainer = container;
        // Forces a redraw of the container whenever a child, such as the menu bar layout, is
        // removed, so the area it covered is repainted.
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                LoggerBase.d(TAG, "onChildViewRemoved#");
                if (mContainer != null) {
                    mContainer.postInvalidate();
                }
            }
        });

        mPresenter = presenter;
        mPresenter.setView(this); // Bind view to presenter

        mMenuItemState = new MenuItemState();
        mSettingViewState = new SettingViewState();
    }

    /**
     * Each call adds a newly inflated layout, so any previous one must first be removed through
     * onDestroy, as onConfigurationChanged does.
     */
    @Override
    public void init(int visibility, boolean isHalfWheelRotation) {
        final Resources resources = mContainer.getContext().getResources();
        final FrameLayout.LayoutParams layoutParams;
        final LayoutInflater inflater = LayoutInflater.from(mContainer.getContext());
        final int orientation = mContainer.getContext().getResources().getConfiguration().orientation;
        // Create view
        LoggerBase.d(TAG, "init orientation# " + orientation);
        // In portrait, or in any orientation when navigation rotation is supported, the bar spans
        // the top with a fixed height. Otherwise a vertical bar of that same fixed width is pinned
        // to the start side, or to the end side in RTL.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || ConfigurationModel.isSupportNavigationRotation()) {
            // Create view for portrait
            mMenuBarLayout = inflater.inflate(R.layout.screenoff_menu_bar_layout_portrait, (ViewGroup) mContainer, false);

            // Set layout params
            layoutParams = (FrameLayout.LayoutParams) mMenuBarLayout.getLayoutParams();
            layoutParams.height = (int) resources.getDimension(R.dimen.screenoff_menu_bar_layout_width_height);
            layoutParams.gravity = Gravity.TOP;
        } else {
            // Rotation comes from the presenter for half wheel rotation, otherwise from the display
            final int rotation;
            if (isHalfWheelRotation) {
                rotation = mPresenter.getRotation();
            } else {
                rotation = ((WindowManager) mContainer.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            }

            // Create view for landscape
            mMenuBarLayout = inflater.inflate(R.layout.screenoff_menu_bar_layout_landscape, (ViewGroup) mContainer, false);

            // Set layout params
            layoutParams = (FrameLayout.LayoutParams) mMenuBarLayout.getLayoutParams();
            final boolean RTLMode = LocaleUtils.isRTLMode();
            LoggerBase.d(TAG, "init halfWheelRotation/rotation/isRTLMode # " + isHalfWheelRotation + "/" + rotation + "/" + RTLMode);
            layoutParams.gravity = RTLMode ? Gravity.END : Gravity.START;
            layoutParams.width = (int) resources.getDimension(R.dimen.screenoff_menu_bar_layout_width_height);
            // Only at ROTATION_270 is the bar pushed inward by the navigation bar height, as a
            // start margin, or an end margin in RTL; for example, a 48 px navigation bar gives a
            // 48 px margin.
            if (rotation == Surface.ROTATION_270) {
                final int navigationHeight = InputMethodCompat.getInstance().getNavigationBarHeightIgnoreHasSoftKey(mContainer.getContext());
                LoggerBase.d(TAG, "init navigationHeight# " + navigationHeight);
                if (RTLMode) {
                    layoutParams.setMarginEnd(navigationHeight);
                } else {
                    layoutParams.setMarginStart(navigationHeight);
                }
            }

        }

        // Visibility is set before addView, so the bar enters the hierarchy with the requested
        // visibility. The items are created afterwards, so MenuItemManager receives a container
        // that already holds the layout.
        mMenuBarLayout.setVisibility(visibility);
        ((ViewGroup) mContainer).addView(mMenuBarLayout, layoutParams);

        // Create menu-items
        mMenuItemManager = new MenuItemManager(mContainer, mPresenter, mMenuItemState, mSettingViewState);
    }

    /**
     * Order matters here: onDestroy removes the old layout and items before init adds new ones, so
     * the container never holds two bars.
     */
    @Override
    public void onConfigurationChanged(int penType, boolean isHalfWheelRotation) {
        LoggerBase.d(TAG, "onConfigurationChanged#");

        // 1. Remove all containers
        onDestroy();

        // 2. Create new view
        init(penType, isHalfWheelRotation);

        // 3. Set visible for pin item
        if (isHalfWheelRotation) {
            // For half wheel rotation, item type 16 takes the visibility the presenter currently
            // holds.
            updateVisibility(16, mPresenter.getPinVisibility());
        }
    }

    /**
     * Expects init to have run, because mMenuItemManager is used without a null check. Afterwards,
     * updateVisibility for type 1 does nothing until the next init, because mMenuBarLayout is
     * null.
     */
    @Override
    public void onDestroy() {
        // Remove container from Parent(Container)
        ((ViewGroup) mContainer).removeView(mMenuBarLayout);

        // An indexOfChild of -1 in this log confirms the layout is no longer a child.
        LoggerBase.d(TAG, "onDestroy# isInLayout/indexOfChild " + mContainer.isInLayout() + "/" + ((ViewGroup) mContainer).indexOfChild(mMenuBarLayout));

        // Drop the layout reference
        mMenuBarLayout = null;

        // Release
        mMenuItemManager.onDestroy();
    }

    /**
     * Call when the {@link android.app.Activity}'s window has gain or lost focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LoggerBase.d(TAG, "onWindowFocusChanged#");

        // Guarded because focus changes may arrive before init has created the manager.
        if (mMenuItemManager != null) {
            mMenuItemManager.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Update visibility of the menu bar itself (type 1) or of one of its items
     */
    @Override
    public void updateVisibility(@MenuBarItemType int menuBarItemType, int visibility) {
        LoggerBase.d(TAG, "updateVisibility#, type/visibility = " + menuBarItemType + "/" + visibility);

        // Handle and checking
        if (menuBarItemType == 1) {
            if (mMenuBarLayout != null) {
                mMenuBarLayout.setVisibility(visibility);
            }
        } else {
            mMenuItemManager.update(menuBarItemType, visibility);
        }
    }
}

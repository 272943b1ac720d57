/*
 * Replaces one toolbar menu item, chosen by index, with a small progress circle as its action
 * view, and removes it again. show inflates the progress layout and sizes it to the item's
 * on-screen view when the toolbar has one. Otherwise it uses a fixed width and right padding. hide
 * sets the action view to null so the item draws as before. mIsShowing tracks the last successful
 * call.
 */
package com.samsung.android.support.senl.nt.app.lock.view.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.support.senl.nt.app.R;

public class OptionMenuProgressView {

    /**
     * Fallback width and right padding, in pixels, used when the toolbar has no view for the item.
     */
    private static final int DEFAULT_WIDTH = 186;
    private static final int DEFAULT_MARGIN_RIGHT = 32;

    private final Toolbar mToolbar;
    /**
     * Position of the item in the toolbar menu. hide reads it without first checking that the menu
     * is non-empty.
     */
    private final int mMenuIndex;

    private boolean mIsShowing = false;

    public OptionMenuProgressView(Toolbar toolbar, int menuIndex) {
        mToolbar = toolbar;
        mMenuIndex = menuIndex;
    }

    public void hide() {
        mToolbar.getMenu().getItem(mMenuIndex).setActionView(null);
        mIsShowing = false;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void show(Context context) {
        // Returns early on an absent or empty menu and leaves mIsShowing unchanged.
        if (mToolbar.getMenu() == null || mToolbar.getMenu().size() == 0) {
            return;
        }

        MenuItem menuItem = mToolbar.getMenu().getItem(mMenuIndex);
        // Looks up the item's rendered view by its id. The result is null when the toolbar holds
        // no view with that id.
        ActionMenuItemView actionMenuItemView = mToolbar.findViewById(menuItem.getItemId());
        // Inflated without a parent, so its layout params are set explicitly below.
        View progressView = LayoutInflater.from(context).inflate(R.layout.notes_progress_circle_small, null);

        if (actionMenuItemView != null) {
            progressView.setLayoutParams(actionMenuItemView.getLayoutParams());
        } else {
            progressView.setLayoutParams(new ViewGroup.LayoutParams(DEFAULT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressView.setPadding(0, 0, DEFAULT_MARGIN_RIGHT, 0);
        }

        menuItem.setActionView(progressView);
        mIsShowing = true;
    }
}

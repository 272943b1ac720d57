/*
 * Implements the style toolbar item. A click selects it and opens setting container 32.
 * updateSettingMenu first does the base update, then tints the first image inside the activity's
 * in_app_floating_item_layout with the color mapped from the theme. This keeps the floating style
 * icon in step with the theme.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingViewManager;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarStyle;

public class InAppToolbarStyle extends HwToolbarStyle {
    private final HwToolbarItemContract mInAppToolbarItemManager;
    private final InAppSettingViewManager mInAppSettingViewManager;
    /**
     * Kept so updateSettingMenu can search the activity's decor view, which lies outside this
     * item's own view.
     */
    private final Activity mActivity;

    public InAppToolbarStyle(Activity activity, View view, HwToolbarItemContract toolbarItemManager) {
        super(view, toolbarItemManager);
        mActivity = activity;
        mInAppToolbarItemManager = toolbarItemManager;
        mInAppSettingViewManager = (InAppSettingViewManager) toolbarItemManager.getHwSettingViewManager();
    }

    @Override
    public void onClick() {
        mInAppToolbarItemManager.onSelected(getViewId());

        int container = 32;
        // The container opens on every click, even when the item was already selected.
        mInAppSettingViewManager.show(getViewId(), container);
    }

    @Override
    public void updateSettingMenu(int colorTheme) {
        super.updateSettingMenu(colorTheme);

        Window window = mActivity.getWindow();
        View decorView = window.getDecorView();
        ViewGroup floatingItemLayout = decorView.findViewById(R.id.in_app_floating_item_layout);
        // An empty floating layout means there is no icon to tint, so the method stops after the
        // base update.
        if (floatingItemLayout.getChildCount() == 0) {
            return;
        }
        // Expects the first child to be a ViewGroup whose own first child is the ImageView to
        // tint.
        ViewGroup styleViewItemContainer = (ViewGroup) floatingItemLayout.getChildAt(0);
        ImageView styleImageItem = (ImageView) styleViewItemContainer.getChildAt(0);

        int color = mInAppToolbarItemManager.getColorTheme(colorTheme);
        ColorStateList colorTint = ColorStateList.valueOf(color);
        styleImageItem.setImageTintList(colorTint);
    }
}

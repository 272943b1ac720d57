/*
 * Implements the text-mode toolbar item. It owns an InAppSettingTextModeLayout built from the
 * given container and the toolbar presenter. setSelected swaps visibility between that layout and
 * the floating_layout_container. A click on the unselected item hides the open settings, clears
 * toolbar items with 4096, and then selects this item.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.item;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.inapp.presenter.item.InAppToolbarPresenter;
import com.samsung.android.support.senl.nt.app.inapp.view.setting.InAppSettingTextModeLayout;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarItemContract;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item.HwToolbarTextMode;

public class InAppToolbarTextMode extends HwToolbarTextMode {
    private final HwToolbarItemContract mInAppToolbarItemManager;
    private final InAppSettingTextModeLayout mTextModeSettingView;
    private final View mFloaterContainer;

    public InAppToolbarTextMode(Activity activity, View imageView, View container, HwToolbarItemContract toolbarItemManager) {
        super(imageView, toolbarItemManager);
        mInAppToolbarItemManager = toolbarItemManager;
        // The presenter is cast to InAppToolbarPresenter, so the manager must supply that type.
        mTextModeSettingView = new InAppSettingTextModeLayout(activity,
                container, (InAppToolbarPresenter) toolbarItemManager.getHwToolbarPresenter());
        mFloaterContainer = container.findViewById(R.id.floating_layout_container);
    }

    public void hidePopup() {
        mTextModeSettingView.hidePopup();
    }

    @Override
    public void onClick() {
        // functionEnable(true) runs on every click, including clicks on an already selected item,
        // which then return with nothing else changed.
        functionEnable(true);
        if (mView.isSelected()) {
            return;
        }
        // Settings are hidden and other items cleared before this item is marked selected, so the
        // selection is made from a cleared toolbar.
        mInAppToolbarItemManager.hide();
        mInAppToolbarItemManager.clearAllToolbarItem(4096);
        mInAppToolbarItemManager.onSelected(getViewId());
    }

    @Override
    public boolean setSelected(boolean selected) {
        // Visibility is set before the change check, so it is applied even when the selection does
        // not change. The floater becomes INVISIBLE, keeping its space, while the text-mode layout
        // becomes GONE.
        mTextModeSettingView.setVisibility(selected ? View.VISIBLE : View.GONE);
        mFloaterContainer.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        if (selected == mView.isSelected()) {
            return false;
        }
        mView.setSelected(selected);
        // The manager is told of the new state only after the view itself has been updated.
        mInAppToolbarItemManager.updateStateSelected(getViewId(), selected);
        return true;
    }
}

/*
 * Places the assistance panel in the in-app floating container and drives an InAppSettingDimView
 * around it. The container and border view are taken from the given root, and setFloatingContainer
 * is left empty so later calls cannot replace them. show and hide mirror the panel's visibility
 * onto the dim layer and onto the floating copy of the caller's toolbar item. updatePosition asks
 * the manager to size the panel against the border view.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingAssistanceLayout;

public class InAppSettingAssistanceLayout extends HwSettingAssistanceLayout {

    private final InAppSettingDimView mDimView;
    final View mBorderView;

    public InAppSettingAssistanceLayout(Activity activity, View root) {
        super();
        mFloatingContainer = root.findViewById(R.id.floating_layout_container_for_sub);
        mBorderView = root.findViewById(R.id.in_app_add_ons_container);
        // The dim view gets the caller's toolbar view from the manager, cast to
        // InAppSettingViewManager, and forwards outside touches to this layout's onTouchOutside.
        mDimView = new InAppSettingDimView(activity, new InAppSettingDimView.InAppSettingViewContract() {
            @Override
            public View getCallerView() {
                return ((InAppSettingViewManager) mSettingViewManager).getCallerView(getCallerType());
            }

            @Override
            public void onTouchOutside() {
                InAppSettingAssistanceLayout.this.onTouchOutside();
            }
        });
    }

    @Override
    public void setFloatingContainer(FloaterContainer container) {
    }

    @Override
    public void hide(boolean removeViewFromContainer) {
        // The dim layer is cleared only if the panel was visible, before the base hide runs.
        if (isVisible()) {
            onVisibilityChanged(View.GONE);
        }

        super.hide(removeViewFromContainer);
    }

    @Override
    public void show(int menuType, View anchor, boolean onlyShowBorder) {
        super.show(menuType, anchor, onlyShowBorder);

        // The dim layer is raised only if the base show actually made the panel visible.
        if (mHwAssistanceLayout.getVisibility() == View.VISIBLE) {
            onVisibilityChanged(View.VISIBLE);
        }

        // The language setting button is disabled on each show.
        setEnabled(mLanguageSettingBtn, false);
    }

    @Override
    public boolean needExpandView() {
        return true;
    }

    @Override
    public void updatePosition(int menuType, View anchor, boolean hiddenAnimation) {
        mSettingViewManager.updateLayoutParam(menuType, mBorderView, mHwAssistanceLayout);
    }

    private void onVisibilityChanged(int visibility) {
        mDimView.setFloatingContainerVisibility(visibility);
        mDimView.setItemViewVisibility(getCallerType(), visibility);
    }
}

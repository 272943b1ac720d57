/*
 * Pen size panel that draws into the sub floating container of the given root view and dims its
 * surroundings through an InAppSettingDimView. After each show and each successful hide it asks
 * the setting view manager whether this panel is shown and makes the dim container visible or gone
 * to match; a successful hide also refreshes the toolbar selection from the selected pen.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingPenSizeLayout;

public class InAppSettingPenSizeLayout extends HwSettingPenSizeLayout {
    private final InAppSettingDimView mDimView;

    public InAppSettingPenSizeLayout(Activity activity, View rootView) {
        // The container comes from the root view here, and setFloatingContainer below ignores
        // later assignments so this one stays.
        mFloatingContainer = (FloaterContainer) rootView.findViewById(R.id.floating_layout_container_for_sub);

        mDimView = new InAppSettingDimView(activity, new InAppSettingDimView.InAppSettingViewContract() {

            @Override
            public View getCallerView() {
                // Needs the setting view manager to be an InAppSettingViewManager whenever the dim
                // view calls this.
                return ((InAppSettingViewManager) mSettingViewManager).getCallerView(getCallerType());
            }

            @Override
            public void onTouchOutside() {
                InAppSettingPenSizeLayout.this.onTouchOutside();
            }
        });
    }

    @Override
    public void setFloatingContainer(FloaterContainer floatingContainer) {
    }

    @Override
    public void show(int type, View anchor, boolean startAnim) {
        super.show(type, anchor, startAnim);
        onVisibilityChanged();
    }

    private void onVisibilityChanged() {
        // The dim state follows the manager's answer rather than the call that triggered it.
        int visibility = mSettingViewManager.isShownSettingViews(getViewId()) ? View.VISIBLE : View.GONE;

        InAppLogger.i("InAppSettingPenSizeLayout", "onVisibilityChanged " + visibility);
        mDimView.setFloatingContainerVisibility(visibility);
    }

    @Override
    public boolean internalHide(boolean startAnim) {
        // Acts only when the base class reports that it hid the panel; otherwise returns false
        // with nothing changed.
        if (super.internalHide(startAnim)) {
            onVisibilityChanged();
            mSettingViewManager.getSettingInstance()
                               .updateToolbarSelectionState(mSettingViewManager.getSelectedPenInfo());
            return true;
        }
        return false;
    }
}

/*
 * Straighten settings panel that draws into the sub floating container of the root view and dims
 * its surroundings while open. Showing raises the dim and the caller's item view only if the panel
 * actually became visible, and always disables the language setting button; hiding clears them
 * before the base class hides the panel.
 */
package com.samsung.android.support.senl.nt.app.inapp.view.setting;

import android.app.Activity;
import android.view.View;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.winset.view.floater.FloaterContainer;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.setting.HwSettingStraightenLayout;

public class InAppSettingStraightenLayout extends HwSettingStraightenLayout {
    private final InAppSettingDimView mDimView;
    private final View mLanguageSettingBtn;

    public InAppSettingStraightenLayout(Activity activity, View rootView) {
        // The container comes from the root view here, and setFloatingContainer below ignores
        // later assignments so this one stays.
        mFloatingContainer = (FloaterContainer) rootView.findViewById(R.id.floating_layout_container_for_sub);

        mLanguageSettingBtn = rootView.findViewById(R.id.hw_language_icon);

        mDimView = new InAppSettingDimView(activity, new InAppSettingDimView.InAppSettingViewContract() {

            @Override
            public View getCallerView() {
                // Needs the setting view manager to be an InAppSettingViewManager whenever the dim
                // view calls this.
                return ((InAppSettingViewManager) mSettingViewManager).getCallerView(getCallerType());
            }

            @Override
            public void onTouchOutside() {
                InAppSettingStraightenLayout.this.onTouchOutside();
            }
        });
    }

    @Override
    public void setFloatingContainer(FloaterContainer floatingContainer) {
    }

    @Override
    public void show(int type, View anchor, boolean startAnim) {
        super.show(type, anchor, startAnim);
        // The base show can leave the panel hidden, so the dim is raised only when it is really
        // visible.
        if (mStraightenLayout.getVisibility() == View.VISIBLE) {
            onVisibilityChanged(View.VISIBLE);
        }
        // Disabled on every show, whether or not the panel became visible.
        setEnabled(mLanguageSettingBtn, false);
    }

    @Override
    public void hide(boolean startAnim) {
        // The dim is cleared before super.hide runs, and only if the panel was visible to begin
        // with.
        if (isVisible()) {
            onVisibilityChanged(View.GONE);
        }
        super.hide(startAnim);
    }

    private void onVisibilityChanged(int visibility) {
        mDimView.setFloatingContainerVisibility(visibility);
        // The dim container and the caller's item view always get the same visibility.
        mDimView.setItemViewVisibility(getCallerType(), visibility);
    }
}

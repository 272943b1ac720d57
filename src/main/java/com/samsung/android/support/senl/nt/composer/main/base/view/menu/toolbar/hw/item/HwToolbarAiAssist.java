/*
 * Runs the AI assist button on the handwriting toolbar. A click hides any open setting view, marks
 * this item selected through the toolbar item manager, opens the AI assist menu anchored on the
 * button, and logs an analytics event. The enable hook does nothing, and setSelected only returns
 * true. introAnimation plays a Lottie icon that matches the current theme a limited number of
 * times, counted in a Composer preference.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;

public class HwToolbarAiAssist extends HwToolbarItem {

    public HwToolbarAiAssist(View view, HwToolbarItemContract hwToolbarItemContract) {
        super(view, hwToolbarItemContract);
    }

    @Override
    public void functionEnable(boolean it) {
        // No Need
    }

    @Override
    public boolean setSelected(boolean isShow) {
        // Returns true without touching the view, so callers always treat the request as accepted.
        return true;
    }

    @Override
    public void clearControl() {
        // Clears the context menu, the setting views and the writing tool controls, in that order.
        mHwToolbarItemManager.clearContextMenu();
        mHwSettingViewManager.hide();
        mWritingToolManager.clearControl();
    }

    @Override
    public void onClick() {
        mHwSettingViewManager.hide();
        mHwToolbarItemManager.onSelected(getViewId(), false);
        mHwToolbarItemManager.showAiAssistMenu(mView);
        NotesSamsungAnalytics.insertLog("411", "8305");
    }

    @Override
    public boolean hasInputSkipper() {
        return true;
    }

    /**
     * Plays only while the button exists, is visible and is active. HwToolbarCleanUpAndConvertText
     * uses the same count key, so plays on both buttons add up. With a stored count of 2, the icon
     * plays and 3 is written, and every later call on either button returns early.
     */
    public void introAnimation() {
        if (mView != null && mView.getVisibility() == View.VISIBLE && mIsActive) {
            int count = SharedPreferencesCompat.getInstance("Composer").getInt("ai_hw_toolbar_button_animation_count", 0);
            if (count >= 3) {
                return;
            }
            View animationView = mView.findViewById(R.id.toolbar_ai_menu_img);
            if (animationView instanceof LottieAnimationView) {
                LottieAnimationView animationView1 = (LottieAnimationView) animationView;
                String aiHwRtAssistAnimName = ContextUtils.isNightMode(mView.getContext()) ?
                        "note_assist_icon_dark.json" : "note_assist_icon_light.json";
                animationView1.setAnimation(aiHwRtAssistAnimName);
                animationView1.playAnimation();
                // The count goes up only after a play. If the view is not a LottieAnimationView,
                // nothing is played or counted.
                SharedPreferencesCompat.getInstance("Composer").putInt("ai_hw_toolbar_button_animation_count", ++count);
            }
        }
    }
}

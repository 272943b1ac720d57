/*
 * Runs the clean-up and convert-text button. A click hides setting views, asks the manager to show
 * the clean-up and convert-text feature, selects this item, and logs an analytics event. The
 * enable hook does nothing, and setSelected only returns true. clearControl clears the context
 * menu, the setting views and the writing tool controls. introAnimation works like the AI assist
 * one but uses different animation assets.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ContextUtils;
import com.samsung.android.support.senl.nt.composer.R;

public class HwToolbarCleanUpAndConvertText extends HwToolbarItem {

    public HwToolbarCleanUpAndConvertText(View view, HwToolbarItemContract hwToolbarItemContract) {
        super(view, hwToolbarItemContract);
    }

    @Override
    public void functionEnable(boolean it) {
        // No Need
    }

    @Override
    public boolean setSelected(boolean isShow) {
        // Always accepts without changing the view, so the base selection handling is skipped.
        return true;
    }

    @Override
    public void clearControl() {
        mHwToolbarItemManager.clearContextMenu();
        mHwSettingViewManager.hide();
        mWritingToolManager.clearControl();
    }

    @Override
    public void onClick() {
        mHwSettingViewManager.hide();
        // The feature is shown before onSelected runs. HwToolbarAiAssist does the reverse: it
        // selects first, then shows its menu.
        mHwToolbarItemManager.showCleanUpAndCTT();
        mHwToolbarItemManager.onSelected(getViewId());
        NotesSamsungAnalytics.insertLog("411", "8301");
    }

    @Override
    public boolean hasInputSkipper() {
        return true;
    }

    /**
     * The count key is shared with HwToolbarAiAssist, so the limit of 3 plays covers both buttons
     * together. After 2 plays here and 1 there, neither animates again. Night mode picks the dark
     * JSON asset, otherwise the light one.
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
                String aiHwCleanUpAnimName = ContextUtils.isNightMode(mView.getContext()) ?
                        "hw_assist_icon_dark.json" : "hw_assist_icon_light.json";
                animationView1.setAnimation(aiHwCleanUpAnimName);
                animationView1.playAnimation();
                SharedPreferencesCompat.getInstance("Composer").putInt("ai_hw_toolbar_button_animation_count", ++count);
            }
        }
    }
}

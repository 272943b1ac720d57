/*
 * Runs the alignment toolbar item, whose enable hook turns the alignment setting on or off in the
 * manager's settings instance. A click on an unselected item records the last primitive selection
 * state, logs an analytics event and selects the item. The event ids depend on tablet or phone
 * layout. A click on an already selected item only closes its setting view, if that view is shown.
 * When the beautifier feature is off, the button gets a legacy content description. The smart tip
 * is offered only when that feature is on, and only until doneShownSmartTip stores a flag in the
 * Settings preferences.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarAlignmentRecognition extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarAlignmentRecognition");

    public HwToolbarAlignmentRecognition(View modeViewGroup,
            HwToolbarItemContract hwToolbarItemContract) {
        super(modeViewGroup, hwToolbarItemContract);
        // The feature flag is read only here, so the label chosen at construction stays for the
        // lifetime of this item.
        if (!FeatureInfo.isBeautifierFeatureEnabled()) {
            useLegacyName();
        }
    }

    private void useLegacyName() {
        // The content description is set before the tooltip call, which receives only the view.
        mView.setContentDescription(mView.getResources().getString(R.string.composer_ctx_menu_legacy_alignment));
        ViewCompat.getInstance().setTooltipText(mView);
    }

    @Override
    public void functionEnable(boolean isEnabled) {
        mHwToolbarItemManager.getSettingInstance().setAlignment(isEnabled);
    }

    @Override
    public boolean setSelected(boolean isShow) {
        // Always accepts and leaves the view untouched, so the base selection handling is skipped.
        return true;
    }

    @Override
    public void clearControl() {
        mHwToolbarItemManager.clearContextMenu();
        // Passes 8192, the same value onClick checks with isShownSettingViews, so clearing targets
        // this item's setting view.
        mHwSettingViewManager.hide(true, 8192);
    }

    @Override
    public void onClick() {
        if (mView.isSelected()) {
            if (mHwSettingViewManager.isShownSettingViews(8192)) {
                mHwSettingViewManager.hide();
            }
        } else {
            // The last primitive selection state is recorded before onSelected switches the
            // toolbar to this item.
            mHwToolbarItemManager.updateLastPrimitiveTypeSelectionState();
            String screenId, eventId;
            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                screenId = ComposerSAConstants.SCREEN_NONE;
                eventId = "8106";
            } else {
                screenId = "401";
                eventId = "3610";
            }
            NotesSamsungAnalytics.insertLog(screenId, eventId);

            mHwToolbarItemManager.onSelected(getViewId());
        }
    }

    @Override
    public boolean hasToShowSmartTip() {
        if (!FeatureInfo.isBeautifierFeatureEnabled()) {
            return false;
        }
        // The flag defaults to false, so the tip is offered until doneShownSmartTip writes true.
        return !SharedPreferencesCompat.getInstance("Settings")
                                       .getBoolean("settings_customize_toolbar_clean_up_handwriting_unlocked", false);
    }

    @Override
    public void doneShownSmartTip() {
        SharedPreferencesCompat.getInstance("Settings")
                               .putBoolean("settings_customize_toolbar_clean_up_handwriting_unlocked", true);
    }

    @Override
    public String getSmartTipString() {
        return mView.getResources().getString(R.string.hw_toolbar_handwriting_help_guide_first);
    }
}

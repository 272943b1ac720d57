/*
 * Runs the assistance toggle, whose enable hook logs the state and switches the assistance setting
 * in the manager's settings instance. Opening it hides setting views and stores the last
 * handwriting-help state as true. It then selects the pen item if needed, shows the setting view
 * tagged 16384 for this item, and selects it. Closing it hides that setting view if shown,
 * deselects the item and stores false.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwToolbarAssistance extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarAssistance");
    private static final String PREF_ASSISTANCE_USE_CNT = "hw_assistance_use_cnt";
    private static final int DIRECT_ASSISTANCE_CONDITION_CNT = 1;

    public HwToolbarAssistance(View view, HwToolbarItemContract contract) {
        super(view, contract);
    }

    @Override
    public void functionEnable(boolean isEnabled) {
        ComposerLogger.logEnabledState("functionEnabled# ", isEnabled, TAG);
        mHwToolbarItemManager.getSettingInstance().setAssistance(isEnabled);
    }

    @Override
    public boolean setSelected(boolean isShow) {
        // Assistance is switched only when the base class accepts the selection change, which
        // keeps the setting in step with the button.
        if (!super.setSelected(isShow)) {
            return false;
        }

        functionEnable(isShow);
        return true;
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        if (mView.isSelected()) {
            if (mHwSettingViewManager.isShownSettingViews(16384)) {
                mHwSettingViewManager.hide();
            }
            setSelected(false);
            mHwToolbarItemManager.getSettingInstance().setLastStateHandwritingHelp(false);
        } else {
            mHwSettingViewManager.hide();
            mHwToolbarItemManager.getSettingInstance().setLastStateHandwritingHelp(true);
            // The pen is selected only when it is not already selected, and always before the
            // setting view opens and this item is selected.
            if (!mHwToolbarItemManager.isSelected(HwToolbarConstants.PEN)) {
                mHwToolbarItemManager.onSelected(HwToolbarConstants.PEN);
            }
            mHwSettingViewManager.show(getViewId(), 16384);
            mHwToolbarItemManager.onSelected(getViewId());
        }
    }
}

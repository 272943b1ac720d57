/*
 * Toggles direct write. Each click hides setting views, sets the direct-write setting to the
 * opposite of the button's current selection, then either selects the item through the manager or
 * deselects it. It logs "1" or "0" to match. updateDirectWrite brings the button and the setting
 * back in line with the manager's report of direct-write use.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * HW mode direct write action class
 */

public class HwToolbarDirectWrite extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarDirectWrite");

    public HwToolbarDirectWrite(View view, HwToolbarItemContract contract) {
        super(view, contract);
    }

    @Override
    public void clearControl() {
        // In text mode the context menu is left as it is.
        if (!mHwToolbarItemManager.isTextMode()) {
            mHwToolbarItemManager.clearContextMenu();
        }
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        mHwSettingViewManager.hide();
        // The setting is switched from the selection before the click, and the branch below reads
        // the same unchanged selection.
        functionEnable(!mView.isSelected());
        String state;
        if (!mView.isSelected()) {
            mHwToolbarItemManager.onSelected(getViewId(), !mHwToolbarItemManager.isTextMode());
            state = "1";
        } else {
            if (!mHwToolbarItemManager.isTextMode()) {
                // Outside text mode, the last pen type state is recorded before deselecting.
                mHwToolbarItemManager.updateLastPenTypeSelectionState();
            }

            setSelected(false);
            state = "0";
        }

        NotesSamsungAnalytics.insertLog("411", "3431", state);
    }

    public void updateDirectWrite() {
        boolean isActive = mHwToolbarItemManager.isDirectWriteUsing();
        // The setting changes only when setSelected accepts the change. It then follows the view's
        // selection as read afterwards.
        if (setSelected(isActive)) {
            functionEnable(mView.isSelected());
        }
    }

    @Override
    public void functionEnable(boolean isEnable) {
        mHwToolbarItemManager.getSettingInstance().setDirectWrite(isEnable);
    }
}

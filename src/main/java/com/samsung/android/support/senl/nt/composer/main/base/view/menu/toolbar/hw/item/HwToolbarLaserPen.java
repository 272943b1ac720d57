/*
 * The laser pen button on the handwriting toolbar. A first tap selects it through the item
 * manager, and further taps open or close its settings panel with mode 32768. On selection, the
 * laser pen settings are refreshed through the setting presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class HwToolbarLaserPen extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarLaserPen");

    public HwToolbarLaserPen(View view, HwToolbarItemContract hwToolbarItemContract) {
        super(view, hwToolbarItemContract);
        ImageView ivNeon = mView.findViewById(R.id.hw_toolbar_laser_pen_neon);
        // Removing the tint list lets the neon image draw in its own colours instead of the view's
        // tint. This assumes mView is not null.
        ivNeon.setImageTintList(null);
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick# ");
        if (mView.isSelected()) {
            // Mode 32768 is used for both the visibility check and show, so repeated taps on a
            // selected item toggle this one panel.
            if (mHwSettingViewManager.isShownSettingViews(32768)) {
                mHwSettingViewManager.hide();
            } else {
                mHwSettingViewManager.show(getViewId(), 32768);
            }
        } else {
            mHwToolbarItemManager.onSelected(getViewId());
        }
    }

    @Override
    public void functionEnable(boolean isEnable) {
        ComposerLogger.logBoolean("functionEnabled# ", isEnable, TAG);
        if (!isEnable) {
            return;
        }
        mHwToolbarItemManager.getSettingInstance().updateLaserPenInfo();
    }

    @Override
    public boolean setSelected(boolean isSelect) {
        // A false result from super means the state did not change, so nothing is refreshed. Only
        // selection, not deselection, triggers updateLaserPenInfo.
        if (!super.setSelected(isSelect)) {
            return false;
        }
        if(isSelect) {
            mHwToolbarItemManager.getSettingInstance().updateLaserPenInfo();
        }
        return true;
    }
}

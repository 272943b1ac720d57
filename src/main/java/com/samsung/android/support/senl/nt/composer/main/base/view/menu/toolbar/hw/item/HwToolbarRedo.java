/*
 * Redo button on the handwriting toolbar. onUndoRedo, the hook from HwToolbarUndoRedo, calls
 * functionEnable(true), which asks the presenter's setting instance to redo, and then records an
 * analytics event. functionEnable(false) does nothing, so redo happens only through the enabled
 * path.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class HwToolbarRedo extends HwToolbarUndoRedo {
    private static final String TAG = Logger.createTag("HwToolbarRedo");

    public HwToolbarRedo(View itemView, HwToolbarItemContract hwToolbarItemManager) {
        super(itemView, hwToolbarItemManager);
    }

    @Override
    public void onUndoRedo() {
        LoggerBase.d(TAG, "onUndoRedo()");
        functionEnable(true);
        String screenId;
        String logId;
        // On the tablet layout the event is 8108 with SCREEN_NONE; otherwise it is 4108... on
        // screen 411, specifically 4105. The redo runs before the event is logged.
        if (ResourceUtils.isTabletLayout(mView.getContext())) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            logId = "8108";
        } else {
            screenId = "411";
            logId = "4105";
        }
        NotesSamsungAnalytics.insertLog(screenId, logId);
    }

    @Override
    public void functionEnable(boolean isEnable) {
        if (!isEnable) {
            return;
        }
        // mPresenter comes from the base class. The redo itself is handed off, and this item keeps
        // no state of its own.
        mPresenter.getSettingInstance().redo();
    }
}

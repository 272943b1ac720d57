/*
 * Setting button: opens the direct-write settings dialog through the presenter and logs an
 * analytics event, unless UserInputSkipper rejects the event for the Menu tag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item;

import android.view.View;

import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class DwMenuSetting extends DwMenuItem {
    public DwMenuSetting(View v) {
        super(v);

    }

    @Override
    public void onClicked() {
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.Menu)) {
            return;
        }
        // Records a 1000 ms holding time for the Menu tag before the dialog opens.
        UserInputSkipper.setHoldingEventTime(1000L, UserInputSkipper.Tag.Menu);

        mPresenter.showDirectWriteSettingDialog();
        NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "4711");

    }
}

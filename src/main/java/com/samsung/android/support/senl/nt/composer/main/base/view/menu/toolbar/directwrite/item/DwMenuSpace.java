/*
 * Space button: each click asks the presenter for a direct-writing space action, then logs an
 * analytics event.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item;

import android.view.View;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class DwMenuSpace extends DwMenuItem {
    public DwMenuSpace(View v) {
        super(v);
    }

    @Override
    public void onClicked() {
        mPresenter.requestDirectWritingActionSpace();
        NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "4712");
    }
}

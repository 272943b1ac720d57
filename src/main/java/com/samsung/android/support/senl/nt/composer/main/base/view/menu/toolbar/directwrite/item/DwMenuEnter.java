/*
 * Enter button: each click asks the presenter for a direct-writing enter action, then logs an
 * analytics event.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item;

import android.view.View;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class DwMenuEnter extends DwMenuItem {
    public DwMenuEnter(View v) {
        super(v);
    }

    @Override
    public void onClicked() {
        mPresenter.requestDirectWritingActionEnter();
        NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "4715");

    }
}

/*
 * Keyboard toggle button: a click hides the soft input when the presenter reports it shown,
 * otherwise prepares and shows it, then logs an analytics event either way. prepareToShowSoftInput
 * is the hook DwMenuEmoji overrides.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item;

import android.view.View;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class DwMenuKeyboard extends DwMenuItem {

    public DwMenuKeyboard(View view) {
        super(view);
    }

    public void prepareToShowSoftInput() {
        mPresenter.setForceShowKeyboard();
        // Places the floating keyboard at this button's horizontal center in window coordinates.
        mPresenter.setFloatingSIP(getViewCenterPosition());
    }

    public void insertSALog() {
        NotesSamsungAnalytics.insertLog(ComposerSAConstants.SCREEN_NONE, "4714");
    }

    @Override
    public void onClicked() {
        if (mPresenter.isShownSoftInput()) {
            mPresenter.hideSoftInput();
        } else {
            prepareToShowSoftInput();
            mPresenter.showSoftInput();
        }
        insertSALog();
    }
}

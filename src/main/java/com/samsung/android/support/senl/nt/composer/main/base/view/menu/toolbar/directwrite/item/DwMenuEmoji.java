/*
 * Emoji button that reuses the keyboard button's toggle and analytics log, adding an emoji
 * soft-input request before the floating position is set.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.directwrite.item;

import android.view.View;

public class DwMenuEmoji extends DwMenuKeyboard {

    public DwMenuEmoji(View v) {
        super(v);
    }

    @Override
    public void prepareToShowSoftInput() {
        mPresenter.setForceShowKeyboard();
        mPresenter.setEmojiSIP();
        mPresenter.setFloatingSIP(getViewCenterPosition());
    }
}

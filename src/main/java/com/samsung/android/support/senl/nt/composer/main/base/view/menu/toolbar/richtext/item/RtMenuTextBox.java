/*
 * Button that asks the presenter to add a text box, after the base click handling has closed the
 * popups and the AI menu.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

public class RtMenuTextBox extends RtMenuItem {
    public RtMenuTextBox(View view) {
        super(view);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        mPresenter.addTextBox();
    }
}

/*
 * Bold toggle: a click flips the view's selection and passes the new state to the presenter with
 * style 5, and updateState mirrors the span's bold flag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;

public class RtMenuBold extends RtMenuItem {
    public RtMenuBold(View view) {
        super(view);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        boolean setState = !mView.isSelected();
        mPresenter.setTextStyle(5, setState);
        mView.setSelected(setState);
        mPresenter.showSoftInput();
    }

    @Override
    public void updateState(SpanStates state) {
        mView.setSelected(state.getBold().getValue());
    }
}

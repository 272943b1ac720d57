/*
 * Toolbar toggle that sets or clears task type 8 through the presenter on click. It shows as
 * selected only when the span's task value is exactly 8.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;

public class RtMenuBullet extends RtMenuItem {
    public RtMenuBullet(View view) {
        super(view);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        boolean setState = !mView.isSelected();
        mPresenter.setTask(8, setState);
        mView.setSelected(setState);
        mPresenter.showSoftInput();
    }

    @Override
    public void updateState(SpanStates state) {
        mView.setSelected(state.getTask().getValue() == 8);
    }
}

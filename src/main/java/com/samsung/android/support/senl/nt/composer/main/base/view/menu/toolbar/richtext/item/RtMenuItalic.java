/*
 * Italic toggle: a click flips the view's selected state, sends text style code 6 with the new
 * value to the presenter and shows the keyboard again. updateState mirrors the span's italic
 * value.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;

public class RtMenuItalic extends RtMenuItem {

    public RtMenuItalic(View view) {
        super(view);
    }

    @Override
    public void onClicked() {
        super.onClicked();

        // Computed from the view before it changes, so the button updates at once without waiting
        // for updateState.
        boolean selected = !mView.isSelected();
        mPresenter.setTextStyle(6, selected);
        mView.setSelected(selected);
        mPresenter.showSoftInput();
    }

    @Override
    public void updateState(SpanStates span) {
        boolean isItalic = span.getItalic().getValue();
        mView.setSelected(isItalic);
    }
}

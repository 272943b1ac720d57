/*
 * Indent button: a click asks the presenter to indent and shows the soft keyboard again.
 * updateState enables the button only while the span's indent value is between 0 and 15, and dims
 * it otherwise.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;

public class RtMenuIndent extends RtMenuItem {

    public RtMenuIndent(View view) {
        super(view);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        mPresenter.setIndent(true);
        mPresenter.showSoftInput();

    }

    @Override
    public void updateState(SpanStates span) {
        // For example, 15 keeps the button enabled, while 16 or a negative value disables it and
        // dims it to alpha 0.3.
        boolean enable = span.getIndent().getValue() >= 0 && span.getIndent().getValue() < 16;
        float alpha = enable ? 1.0f : 0.3f;
        mView.setAlpha(alpha);
        mView.setClickable(enable);
        mView.setEnabled(enable);
    }
}

/*
 * Strikethrough toggle: a click flips the selected state, sends it with text style 20 to the
 * presenter and shows the soft input, while updateState copies the span's strikethrough flag onto
 * the view.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;

/*
 * Strikethrough
 */
public class RtMenuStrikethrough extends RtMenuItem {
	public RtMenuStrikethrough(View view) {
		super(view);
	}

	@Override
	public void onClicked() {
		super.onClicked();
		boolean isSelected = !mView.isSelected();
		mPresenter.setTextStyle(20, isSelected);
		mView.setSelected(isSelected);

		mPresenter.showSoftInput();
	}

	@Override
	public void updateState(SpanStates span) {
		mView.setSelected(span.getStrikethrough().getValue());
	}
}

/*
 * Toggle for task value 4: a click flips the selected state, passes it to setTask and shows the
 * soft input, while updateState selects the button only when the span's task value is 4.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;

public class RtMenuNumbering extends RtMenuItem{
	public RtMenuNumbering(View view) {
		super(view);
	}

	@Override
	public void onClicked() {
		super.onClicked();

		boolean isSelected = !mView.isSelected();
		mPresenter.setTask(4, isSelected);
		mView.setSelected(isSelected);

		mPresenter.showSoftInput();
	}

	@Override
	public void updateState(SpanStates span) {
		mView.setSelected(span.getTask().getValue() == 4);
	}
}

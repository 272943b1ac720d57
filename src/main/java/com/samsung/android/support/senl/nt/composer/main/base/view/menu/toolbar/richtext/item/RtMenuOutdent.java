/*
 * Outdent button: a click calls setIndent(false) and shows the soft input, and updateState turns
 * the button on or off from the span's indent level.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;

public class RtMenuOutdent extends RtMenuItem{
	public RtMenuOutdent(View view) {
		super(view);
	}

	@Override
	public void onClicked() {
		super.onClicked();
		mPresenter.setIndent(false);
		mPresenter.showSoftInput();
	}

	@Override
	public void updateState(SpanStates span) {
		// An indent of 0 or below dims the view to 0.3 alpha and blocks clicks, while an indent of
		// 2 gives full alpha and an enabled button.
		boolean enabled = span.getIndent().getValue() > 0;
		mView.setAlpha(enabled ? 1.0f : 0.3f);
		mView.setClickable(enabled);
		mView.setEnabled(enabled);
	}
}

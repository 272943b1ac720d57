/*
 * A toolbar toggle for underline. A click sends style 7 with the flipped state to the presenter,
 * updates the button, brings back the soft keyboard and logs a "1" or "0" label. updateState
 * copies the underline state onto the button.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class RtMenuUnderline extends RtMenuItem {
    public RtMenuUnderline(View mView) {
        super(mView);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        boolean isUnderlineSelected = !mView.isSelected();
        mPresenter.setTextStyle(7, isUnderlineSelected);
        mView.setSelected(isUnderlineSelected);
        mPresenter.showSoftInput();

        String screenId;
        String eventId;
        String label = isUnderlineSelected ? "1" : "0";
        // The tablet layout is checked before co-edit here, so on tablets a co-edited note still
        // logs event 8125 under SCREEN_NONE. On phones the event is 4013, and co-edit chooses the
        // screen id.
        if (ResourceUtils.isTabletLayout(mView.getContext())) {
            screenId = ComposerSAConstants.SCREEN_NONE;
            eventId = "8125";
        } else {
            boolean isCoedit = mPresenter.isCoeditNote();
            screenId = isCoedit ? "683" : "401";
            eventId = "4013";
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId, label);
    }

    @Override
    public void updateState(SpanStates states) {
        mView.setSelected(states.getUnderline().getValue());
    }
}

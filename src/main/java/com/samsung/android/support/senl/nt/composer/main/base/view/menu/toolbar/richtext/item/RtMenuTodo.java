/*
 * A toolbar toggle for a task value of 2. A click flips the button's selected look, sends the new
 * state to the presenter, brings back the soft keyboard and logs a "1" or "0" label. The co-edit
 * and tablet checks pick the analytics ids. updateState selects the button whenever the current
 * task value is 2.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.ResourceUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.util.sa.ComposerSAConstants;

public class RtMenuTodo extends RtMenuItem {
    public RtMenuTodo(View view) {
        super(view);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        // The new state is computed from the current view before the presenter is called, so the
        // view and presenter get the same value.
        boolean isTodoSelected = !mView.isSelected();
        mPresenter.setTask(2, isTodoSelected);
        mView.setSelected(isTodoSelected);
        mPresenter.showSoftInput();

        String label = isTodoSelected ? "1" : "0";
        String screenId;
        String eventId;
        if (mPresenter.isCoeditNote()) {
            screenId = "683";
            eventId = "4008";
        } else {
            if (ResourceUtils.isTabletLayout(mView.getContext())) {
                screenId = ComposerSAConstants.SCREEN_NONE;
                eventId = "8116";
            } else {
                screenId = "401";
                eventId = "4008";
            }
        }
        NotesSamsungAnalytics.insertLog(screenId, eventId, label);
    }

    @Override
    public void updateState(SpanStates states) {
        // Any task value other than 2 clears the selection.
        mView.setSelected((states.getTask().getValue() == 2));
    }
}

/*
 * Toggle item: a click flips the view's selected state and logs the new value. setSelected passes
 * the state to the toolbar menu and presenter, showing the direct write view and hiding the soft
 * keyboard when on, and hiding the direct write view when off.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.View;

import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;

public class RtMenuDirectWrite extends RtMenuItem {

    public RtMenuDirectWrite(View view) {
        super(view);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        // The new state is taken from the view before setSelected changes it, so the log records
        // "1" when turning on.
        boolean isSelected = !mView.isSelected();
        setSelected(isSelected);

        NotesSamsungAnalytics.insertLog("401", "3430", isSelected ? "1" : "0");
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls the base first, then syncs the toolbar menu and presenter, so calling setSelected
        // directly has the same effect as a click without the analytics log.
        super.setSelected(selected);

        mRtToolbarMenu.setDirectWrite(selected);
        if (selected) {
            mRtToolbarMenu.showDirectWrite();
            mPresenter.hideSoftInput();
            mPresenter.setToolTypeAction(2, 16);
        } else {
            mRtToolbarMenu.hideDirectWrite();
            mPresenter.setToolTypeAction(2, 1);
        }
    }
}

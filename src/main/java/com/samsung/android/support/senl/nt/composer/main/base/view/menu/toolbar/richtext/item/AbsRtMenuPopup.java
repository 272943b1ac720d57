/*
 * Base class for toolbar items that open a popup. A click shows the popup and notifies the
 * presenter, and updates reach the popup only while it is open. Release hides it, and saved state
 * records whether it was open.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.os.Bundle;
import android.view.View;

public abstract class AbsRtMenuPopup extends RtMenuItem {
    protected View mContainer;

    public AbsRtMenuPopup(View container, View view) {
        super(view);
        mContainer = container;
    }

    public abstract String getLogTag();

    public abstract boolean isPopupShowing();

    @Override
    public void onClicked() {
        super.onClicked();
        showPopup();
        mPresenter.onShowWindow();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // The flag is keyed by getLogTag, so each subclass needs a distinct tag or the flags
        // overwrite each other.
        out.putBoolean(getLogTag(), isPopupShowing());
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (isPopupShowing()) onUpdatePopup();
    }

    public abstract void onUpdatePopup();

    @Override
    public void release() {
        hidePopup();
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        if (savedInstanceState.getBoolean(getLogTag())) onUpdatePopup();
    }

    public abstract void showPopup();

}

/*
 * Shows a toolbar item's options in a PopupWindow built from a layout the subclass inflates,
 * anchored to the container at an offset from ToolbarUtil. showPopup inflates and sizes the
 * content, lets the subclass wire its buttons from the presenter's last rich-text state, then
 * displays and focuses it. onUpdatePopup moves an open popup to a newly computed offset.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.common.menu.ToolbarUtil;

abstract class AbsRtMenuPopupWindow extends AbsRtMenuPopup {
    protected PopupWindow mPopupWindow;
    /**
     * Content of the latest popup; it is kept after hidePopup, so callers check isPopupShowing
     * before using it for live state.
     */
    protected View mDialogContainer;

    public AbsRtMenuPopupWindow(View container, View view) {
        super(container, view);
    }

    public void initPopupWindow(Context context) {
        mDialogContainer = inflateView(context);
        initButtons(mDialogContainer, mPresenter.getLastRtState());
        // An unspecified measure gives the content's natural height, and that fixes the popup
        // height.
        mDialogContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = mDialogContainer.getMeasuredHeight();
        mPopupWindow = new PopupWindow(mDialogContainer, -2 /*wrap content*/, height);
        initPopupWindow(context, mPopupWindow);
    }

    private void initPopupWindow(Context context, PopupWindow popupWindow) {
        popupWindow.setTouchable(true);
        // Because a background is set below, touches outside the focusable popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        // With clipping off, the popup may extend past the screen edges instead of being kept
        // inside them.
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, android.R.color.transparent)));
    }

    @Override
    public boolean hidePopup() {
        if (isPopupShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return true;
        } else {
            mPopupWindow = null;
            return false;
        }
    }

    public abstract View inflateView(Context context);

    public abstract void initButtons(View container, SpanStates lastRtState);

    @Override
    public boolean isPopupShowing() {
        return null != mPopupWindow && mPopupWindow.isShowing();
    }

    @Override
    public void onUpdatePopup() {
        LoggerBase.i(getLogTag(), "onUpdatePopup()");

        if (null != mPopupWindow && isPopupShowing()) {
            Point offset = ToolbarUtil.getOffset(this.mContainer, mDialogContainer, super.getViewCenterPosition(), mIsTabletLayout);
            // Passing -1 for width and height keeps the current size and only moves the popup.
            mPopupWindow.update(this.mContainer, offset.x, offset.y, -1, -1);
        }
    }

    @Override
    public void showPopup() {
        initPopupWindow(mView.getContext());
        Point offset = ToolbarUtil.getOffset(this.mContainer, mDialogContainer, super.getViewCenterPosition(), mIsTabletLayout);

        mPopupWindow.showAsDropDown(this.mContainer, offset.x, offset.y);
        mPopupWindow.update();
        // Focus goes to the content so the focusable popup receives key input right away.
        mPopupWindow.getContentView().requestFocus();
    }

    public void updateBtnState(@IdRes int id, boolean state) {
        View view = mDialogContainer.findViewById(id);
        // Needs content built by showPopup, since the lookup runs inside it; selection changes
        // only when it differs from the requested state.
        if (view.isSelected() != state)
            view.setSelected(state);
    }


}

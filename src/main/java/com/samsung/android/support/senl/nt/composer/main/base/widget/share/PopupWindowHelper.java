/*
 * Applies the shared look and behaviour to the composer's popups: touch handling, focus,
 * background drawable, no soft keyboard and the enter/exit animation. One overload sets up a plain
 * PopupWindow, such as the one AbsPopupMenu builds. The other sets up a ListPopupWindow from an
 * adapter and sizes its width from the measured content.
 */
package com.samsung.android.support.senl.nt.composer.main.base.widget.share;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.ViewUtil;

public class PopupWindowHelper {
    public static void setDefaultState(PopupWindow popupWindow, Context context) {
        popupWindow.setTouchable(true);
        // With outside touch and focus both enabled, a tap outside the popup dismisses it, and the
        // back key can reach it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        popupWindow.setFocusable(true);
        // INPUT_METHOD_NOT_NEEDED lets the popup appear without bringing up the soft keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setOverlapAnchor(true);
        popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.popup_menu_background));
        popupWindow.setElevation(12.0F);
        popupWindow.setAnimationStyle(R.style.MorePopupEnterExitAnimation);
    }

    public static void setDefaultState(ListPopupWindow window, ArrayAdapter adapter, Activity activity) {
        // The adapter must be set before the width is computed, because the measurement walks the
        // adapter's items.
        window.setAdapter(adapter);
        window.setOverlapAnchor(true);
        window.setModal(true);
        window.setDropDownGravity(Gravity.START);
        window.setBackgroundDrawable(activity.getDrawable(R.drawable.popup_menu_background));
        window.setWidth(measureContentWidth(activity, window, adapter));
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        window.setAnimationStyle(R.style.MorePopupEnterExitAnimation);
    }

    private static int measureContentWidth(Activity activity, ListPopupWindow window, ArrayAdapter adapter) {
        // Passes twice the side margin dimension as the extra width, so a 16 px margin passes 32.
        return ViewUtil.measureContentWidth(activity, adapter, window.getListView(), activity.getResources().getDimensionPixelSize(R.dimen.popup_menu_side_margin) * 2);
    }
}

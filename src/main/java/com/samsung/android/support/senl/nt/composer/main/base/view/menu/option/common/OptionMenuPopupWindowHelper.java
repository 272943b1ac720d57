/*
 * Static helpers for placing toolbar option-menu popups. The two setDefaultState overloads hand
 * popup setup straight to the shared PopupWindowHelper. getAnchorViewInToolbar picks the toolbar
 * view a popup should hang from, and getPopupWindowGravity pins the popup to the top, on the side
 * that suits the locale's layout direction.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.ListPopupWindow;

import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.widget.share.PopupWindowHelper;

public class OptionMenuPopupWindowHelper {
    public static void setDefaultState(PopupWindow popupWindow, Context context) {
        PopupWindowHelper.setDefaultState(popupWindow, context);
    }

    public static void setDefaultState(ListPopupWindow popupWindow, ArrayAdapter adapter, Activity activity) {
        PopupWindowHelper.setDefaultState(popupWindow, adapter, activity);
    }

    /**
     * <p>Matches for Toolbar Option Menu to appearing position</p><br>
     */
    public static View getAnchorViewInToolbar(Activity activity, @IdRes int anchorId) {
        // Anchors are tried in this order: the requested item if it is found and visible, then the
        // overflow button, then the toolbar itself. The method returns null only when the activity
        // has no toolbar view.
        View anchorView = activity.findViewById(R.id.toolbar);

        View moreMenuView = null;
        if (anchorView != null) {
            moreMenuView = anchorView.findViewById(R.id.action_more);
            // When action_more itself is requested, the overflow view is used without a visibility
            // check; if it is absent, the toolbar remains the anchor.
            if (anchorId == R.id.action_more) {
                if (moreMenuView != null) {
                    anchorView = moreMenuView;
                }
            } else {
                View anchor = anchorView.findViewById(anchorId);
                // An item that is found but not VISIBLE is skipped, so the popup falls back to the
                // overflow button.
                if (anchor != null && anchor.getVisibility() == View.VISIBLE) {
                    anchorView = anchor;
                } else if (moreMenuView != null) {
                    anchorView = moreMenuView;
                }
            }
        }
        return anchorView;
    }

    public static int getPopupWindowGravity() {
        // Right-to-left locales place the popup at the left edge and all others at the right,
        // always with TOP.
        return Gravity.TOP | (LocaleUtils.isRTLMode() ? Gravity.LEFT : Gravity.RIGHT);
    }
}

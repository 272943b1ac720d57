package com.samsung.android.sdk.pen.setting.util;

import android.view.MotionEvent;
import android.view.View;

/** Helpers of what pen setting views show while a pen or mouse hovers over them. */
public final class SpenSettingUtilHover {
    private SpenSettingUtilHover() {
    }

    /** The tooltip shown on hover; null shows none. */
    public static void setHoverText(View view, CharSequence text) {
        if (view != null) {
            view.setTooltipText(text);
        }
    }

    /** Raises the view to hoverElevation while hovered, and back to elevation after. */
    public static void setHoverEffect(View view, int hoverElevation, float elevation) {
        if (view == null) {
            return;
        }
        view.setOnHoverListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_HOVER_ENTER) {
                v.setElevation(hoverElevation);
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                v.setElevation(elevation);
            }
            return false;
        });
    }
}

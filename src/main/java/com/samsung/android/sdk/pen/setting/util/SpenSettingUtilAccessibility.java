package com.samsung.android.sdk.pen.setting.util;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/** Accessibility helpers of the pen setting views. */
public final class SpenSettingUtilAccessibility {
    private SpenSettingUtilAccessibility() {
    }

    /** Moves the accessibility focus (the screen reader's) to the view. */
    public static void requestAccessibilityFocus(View view) {
        if (view != null) {
            view.post(() -> view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED));
        }
    }
}

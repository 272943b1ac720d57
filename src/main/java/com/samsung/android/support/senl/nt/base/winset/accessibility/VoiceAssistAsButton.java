/*
 * Accessibility delegate that makes its host view present itself as a Button to screen readers, by
 * replacing the class name on both accessibility events and node info.
 */
package com.samsung.android.support.senl.nt.base.winset.accessibility;

import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

public class VoiceAssistAsButton extends View.AccessibilityDelegate {
    private static final String TAG = "VoiceAssistAsButton";

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        Log.d(TAG, "onInitializeAccessibilityEvent");
        // The default initialization runs first so that the class name set afterward is not
        // overwritten.
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(Button.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        Log.d(TAG, "onInitializeAccessibilityNodeInfo");
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Button.class.getName());
    }
}

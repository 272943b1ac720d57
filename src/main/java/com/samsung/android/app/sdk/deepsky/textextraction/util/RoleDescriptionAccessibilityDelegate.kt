package com.samsung.android.app.sdk.deepsky.textextraction.util

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Tells a screen reader what a view is (its role, such as "Button") and, when given, its state
 * (such as "On").
 */
class RoleDescriptionAccessibilityDelegate(
    private val roleDescription: String,
    private val stateDescription: String? = null
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.roleDescription = roleDescription
        if (stateDescription != null) {
            info.stateDescription = stateDescription
        }
    }
}

/*
 * Supplies accessibility node info for a view: the no-argument constructor leaves platform
 * behaviour unchanged, while the two-string constructor replaces the selected state with a spoken
 * description.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class CustomAccessibilityDelegate extends View.AccessibilityDelegate {
    boolean mSelectedTalkEnabled;
    String mSelectedString;
    String mUnselectedString;

    public CustomAccessibilityDelegate() {
        this.mSelectedTalkEnabled = true;
    }

    public CustomAccessibilityDelegate(String selectedString, String unselectedString) {
        this.mSelectedTalkEnabled = false;
        this.mSelectedString = selectedString;
        this.mUnselectedString = unselectedString;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // The node is marked unselected so the state is conveyed only through the description: a
        // selected view gets mSelectedString, any other gets mUnselectedString.
        if (!this.mSelectedTalkEnabled) {
            info.setSelected(false);
            info.setContentDescription(view.isSelected() ? this.mSelectedString : this.mUnselectedString);
        }
    }
}

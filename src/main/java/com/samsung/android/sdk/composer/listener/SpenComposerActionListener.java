/*
 * Base class of composer event callbacks. Every method does nothing by default, so a subclass
 * overrides only the events it needs. Both composer listener managers relay events to one
 * registered instance.
 */
package com.samsung.android.sdk.composer.listener;

import android.view.MotionEvent;

import com.samsung.android.sdk.composer.search.SearchData;

public abstract class SpenComposerActionListener {
    public void onActionLinkClicked(String linkText, int type) {
    }

    public void onComposerClicked(MotionEvent event) {
    }

    public void onEditModeChanged(int editMode) {
    }

    public void onInitLayoutFinished() {
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /**
     * The default false reports the action as not handled; the manager returns this value to its
     * own caller.
     */
    public boolean onPerformContextMenuAction(int id) {
        return false;
    }

    public void onPullGestureAnimationUpdated(float pullRate, float progress, float animationPosition, boolean canBePulled) {
    }

    public void onSearchTextFinished(int totalHits) {
    }

    public void onSearchingText(int total, SearchData searchData) {
    }

    public void onSmoothScrollEnd() {
    }
}

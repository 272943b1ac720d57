/*
 * Relays text composer events to up to four optional listeners: composer actions, context menu,
 * context-menu delegate and pre-touch. Each handler reads its field into a local and calls through
 * only when it is non-null. Without a listener, void events are dropped and boolean events return
 * false. It covers a subset of SpenComposerListenerManager's events, with no page, dialog,
 * selection, search, thumbnail or analytics hooks.
 */
package com.samsung.android.sdk.composer.listener;

import android.graphics.RectF;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuListener;

public class SpenTextComposerListenerManager implements SpenIContextMenuListener {
    private SpenComposerActionListener mComposerActionListener = null;
    private SpenContextMenuDelegateListener mContextMenuDelegateListener = null;
    private SpenContextMenuListener mContextMenuListener = null;
    private SpenTouchListener mTouchListener = null;

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The field is copied once so that a concurrent setter cannot null it between the check
        // and the call.
        SpenContextMenuListener spenContextMenuListener = this.mContextMenuListener;
        // Returns false when no context-menu listener is set.
        return spenContextMenuListener != null && spenContextMenuListener.onActionItemClicked(mode, item);
    }

    public void onComposerClicked(MotionEvent motionEvent) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onComposerClicked(motionEvent);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        SpenContextMenuListener spenContextMenuListener = this.mContextMenuListener;
        return spenContextMenuListener != null && spenContextMenuListener.onCreateActionMode(mode, menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        // Menu building is left to the listener; without one, this method does nothing to the
        // menu.
        SpenContextMenuListener spenContextMenuListener = this.mContextMenuListener;
        if (spenContextMenuListener != null) {
            spenContextMenuListener.onCreateContextMenu(menu);
        }
    }

    /**
     * editMode is forwarded unchanged, with no range check here.
     */
    public void onEditModeChanged(int editMode) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onEditModeChanged(editMode);
        }
    }

    @Override
    public void onHideContextMenu() {
        // Show, hide and content-rect events go to the delegate listener rather than the
        // context-menu listener.
        SpenContextMenuDelegateListener spenContextMenuDelegateListener = this.mContextMenuDelegateListener;
        if (spenContextMenuDelegateListener != null) {
            spenContextMenuDelegateListener.onHideContextMenu();
        }
    }

    public void onInitLayoutFinished() {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onInitLayoutFinished();
        }
    }

    public void onPullGestureAnimationUpdated(float pullRate, float progress, float animationPosition, boolean canBePulled) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            // All four animation values pass through as received.
            spenComposerActionListener.onPullGestureAnimationUpdated(pullRate, progress, animationPosition, canBePulled);
        }
    }

    @Override
    public boolean onShowContextMenu(RectF rectF, boolean isMultiSelection) {
        SpenContextMenuDelegateListener spenContextMenuDelegateListener = this.mContextMenuDelegateListener;
        // Returns the delegate's answer, or false when no delegate is registered.
        return spenContextMenuDelegateListener != null && spenContextMenuDelegateListener.onShowContextMenu(rectF, isMultiSelection);
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        SpenTouchListener spenTouchListener = this.mTouchListener;
        // Returns the pre-touch listener's result, or false when none is set.
        return spenTouchListener != null && spenTouchListener.onTouch(view, motionEvent);
    }

    @Override
    public void onUpdateContentRect(RectF rectF) {
        SpenContextMenuDelegateListener spenContextMenuDelegateListener = this.mContextMenuDelegateListener;
        if (spenContextMenuDelegateListener != null) {
            spenContextMenuDelegateListener.onUpdateContentRect(rectF);
        }
    }

    /**
     * Setting null stops the click, edit-mode, layout-finished and pull-gesture callbacks.
     */
    public void setComposerActionListener(SpenComposerActionListener listener) {
        this.mComposerActionListener = listener;
    }

    public void setContextMenuDelegateListener(SpenContextMenuDelegateListener listener) {
        this.mContextMenuDelegateListener = listener;
    }

    public void setContextMenuListener(SpenContextMenuListener listener) {
        this.mContextMenuListener = listener;
    }

    /**
     * Stores the listener that onTouch relays to; null disables it.
     */
    public void setPreTouchListener(SpenTouchListener listener) {
        this.mTouchListener = listener;
    }
}

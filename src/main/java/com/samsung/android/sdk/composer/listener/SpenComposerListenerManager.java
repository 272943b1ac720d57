/*
 * Holds one optional listener per kind of composer event and relays each incoming event to the
 * matching listener. Every handler reads its field into a local, null-checks it and calls through.
 * With no listener, void events are dropped and boolean events return false. Context-menu events
 * arrive through SpenIContextMenuListener and are split: create and action-item events go to the
 * context-menu listener, while show, hide and content-rect events go to the delegate listener.
 * Setters simply replace a listener, and null switches forwarding off; the analytics listener
 * alone is not kept in a field.
 */
package com.samsung.android.sdk.composer.listener;

import android.graphics.RectF;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.composer.search.SearchData;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenTouchListener;
import com.samsung.android.sdk.pen.util.SpenAnalyticsUtil;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuListener;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.util.ArrayList;

public class SpenComposerListenerManager implements SpenIContextMenuListener {
    /**
     * Dialog type codes 1 to 3 match the literal cases tested in onShowAlertDialog.
     */
    private static final int ALERT_REMOVE_DELKEY_CONTENT = 2;
    private static final int ALERT_REMOVE_DELKEY_RECORDING_VOICE = 3;
    private static final int ALERT_REMOVE_RECORDING_VOICE = 1;
    private SpenComposerActionListener mComposerActionListener = null;
    private SpenContextMenuDelegateListener mContextMenuDelegateListener = null;
    private SpenContextMenuListener mContextMenuListener = null;
    private SpenDialogActionListener mDialogActionListener = null;
    private SpenObjectSelectListener mObjectSelectListener = null;
    private SpenPageActionListener mPageActionLister = null;
    private SpenPageLayoutListener mPageLayoutLister = null;
    private SpenStrokeShapeListener mStrokeShapeListener = null;
    private SpenThumbnailChangeListener mThumbnailChangeListener = null;
    /**
     * Set through setPreTouchListener and consulted by onTouch.
     */
    private SpenTouchListener mTouchListener = null;

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Read once into a local so that a setter running between the null check and the call
        // cannot lead to a call on null.
        SpenContextMenuListener spenContextMenuListener = this.mContextMenuListener;
        // Returns false when no listener is set, so the action item counts as unhandled.
        return spenContextMenuListener != null && spenContextMenuListener.onActionItemClicked(mode, item);
    }

    public void onActionLinkClicked(String linkText, int type) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onActionLinkClicked(linkText, type);
        }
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
        SpenContextMenuListener spenContextMenuListener = this.mContextMenuListener;
        if (spenContextMenuListener != null) {
            spenContextMenuListener.onCreateContextMenu(menu);
        }
    }

    public void onEditModeChanged(int editMode) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onEditModeChanged(editMode);
        }
    }

    @Override
    public void onHideContextMenu() {
        // Hide, show and content-rect events go to the delegate listener, not the context-menu
        // listener.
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

    public void onLastPageChanged(int pageCount) {
        SpenPageActionListener spenPageActionListener = this.mPageActionLister;
        if (spenPageActionListener != null) {
            spenPageActionListener.onLastPageChanged(pageCount);
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Both lists and the flag are forwarded unchanged; isSelected arrives as the listener's third
     * parameter.
     */
    public void onObjectSelected(ArrayList<SpenWPage> list, ArrayList<SpenObjectBase> list2, boolean isSelected) {
        SpenObjectSelectListener spenObjectSelectListener = this.mObjectSelectListener;
        if (spenObjectSelectListener != null) {
            spenObjectSelectListener.onObjectSelected(list, list2, isSelected);
        }
    }

    public void onPageLayoutChanged(int oldLayoutMode, int layoutMode, boolean isLandscape, boolean isDoubleMode) {
        SpenPageLayoutListener spenPageLayoutListener = this.mPageLayoutLister;
        if (spenPageLayoutListener != null) {
            // Layout changes go to SpenPageLayoutListener.onChanged with the arguments in the same
            // order.
            spenPageLayoutListener.onChanged(oldLayoutMode, layoutMode, isLandscape, isDoubleMode);
        }
    }

    public boolean onPerformContextMenuAction(int id) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            // The listener's answer is returned as-is.
            return spenComposerActionListener.onPerformContextMenuAction(id);
        }
        return false;
    }

    public void onPullGestureAnimationUpdated(float pullRate, float progress, float animationPosition, boolean canBePulled) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onPullGestureAnimationUpdated(pullRate, progress, animationPosition, canBePulled);
        }
    }

    public void onSearchTextFinished(int totalHits) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onSearchTextFinished(totalHits);
        }
    }

    public void onSearchingText(int total, SearchData searchData) {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onSearchingText(total, searchData);
        }
    }

    public void onShowAlertDialog(int dialogType, SpenObjectBase object) {
        // Dispatches by type: 1 asks for the remove-recording-voice dialog, 2 asks to confirm
        // removing object, and 3 asks for the cancel-voice dialog. Any other value, or a missing
        // dialog listener, does nothing. For example, dialogType 2 fails the first test, passes
        // the second and calls onRequestShowConfirmRemoveDialog(object); object is used only in
        // this case.
        if (dialogType != 1) {
            if (dialogType != 2) {
                if (dialogType == 3 && this.mDialogActionListener != null) {
                    this.mDialogActionListener.onRequestShowCancelVoiceDialog();
                    return;
                }
                return;
            }
            SpenDialogActionListener spenDialogActionListener = this.mDialogActionListener;
            if (spenDialogActionListener != null) {
                // Calls the SpenObjectBase overload, which is chosen by the argument's static
                // type.
                spenDialogActionListener.onRequestShowConfirmRemoveDialog(object);
                return;
            }
            return;
        }
        SpenDialogActionListener spenDialogActionListener2 = this.mDialogActionListener;
        if (spenDialogActionListener2 != null) {
            spenDialogActionListener2.onRequestShowRemoveRecordingVoiceDialog();
        }
    }

    @Override
    public boolean onShowContextMenu(RectF rectF, boolean isMultiSelection) {
        SpenContextMenuDelegateListener spenContextMenuDelegateListener = this.mContextMenuDelegateListener;
        return spenContextMenuDelegateListener != null && spenContextMenuDelegateListener.onShowContextMenu(rectF, isMultiSelection);
    }

    public void onSmoothScrollEnd() {
        SpenComposerActionListener spenComposerActionListener = this.mComposerActionListener;
        if (spenComposerActionListener != null) {
            spenComposerActionListener.onSmoothScrollEnd();
        }
    }

    public void onStrokeShapeConverted() {
        SpenStrokeShapeListener spenStrokeShapeListener = this.mStrokeShapeListener;
        if (spenStrokeShapeListener != null) {
            spenStrokeShapeListener.onStrokeShapeConverted();
        }
    }

    public void onThumbnailChanged(int pageIndex) {
        SpenThumbnailChangeListener spenThumbnailChangeListener = this.mThumbnailChangeListener;
        if (spenThumbnailChangeListener != null) {
            spenThumbnailChangeListener.onThumbnailChanged(pageIndex);
        }
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        SpenTouchListener spenTouchListener = this.mTouchListener;
        // Returns the pre-touch listener's result, or false when none is registered.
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
     * Replaces any previous listener; null turns off every composer action callback, and
     * onPerformContextMenuAction then returns false.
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

    public void setDialogActionListener(SpenDialogActionListener listener) {
        this.mDialogActionListener = listener;
    }

    public void setLoggingListener(SpenAnalyticsListener listener) {
        // Not stored here: the listener goes to the object returned by
        // SpenAnalyticsUtil.getInstance() rather than to a field of this manager.
        SpenAnalyticsUtil.getInstance().setListener(listener);
    }

    public void setObjectSelectListener(SpenObjectSelectListener listener) {
        this.mObjectSelectListener = listener;
    }

    public void setPageActionListener(SpenPageActionListener listener) {
        this.mPageActionLister = listener;
    }

    public void setPageLayoutListener(SpenPageLayoutListener listener) {
        this.mPageLayoutLister = listener;
    }

    /**
     * Stores the listener that onTouch relays to.
     */
    public void setPreTouchListener(SpenTouchListener listener) {
        this.mTouchListener = listener;
    }

    public void setStrokeShapeListener(SpenStrokeShapeListener listener) {
        this.mStrokeShapeListener = listener;
    }

    public void setThumbnailChangeListener(SpenThumbnailChangeListener listener) {
        this.mThumbnailChangeListener = listener;
    }
}

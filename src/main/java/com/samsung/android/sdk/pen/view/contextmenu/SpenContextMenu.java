package com.samsung.android.sdk.pen.view.contextmenu;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The context menu of a pen view: the engine asks for it over a rect of the view (onShow, onHide,
 * onUpdate); a delegate listener may show it itself, else a floating action mode is started on the
 * view, filled and answered by the context menu listener.
 */
public class SpenContextMenu {
    private View mView;
    private long mNativeContextMenu;
    private boolean mIsEnabled = true;
    private SpenContextMenuListener mListener;
    private SpenContextMenuDelegateListener mDelegateListener;
    private ActionMode mActionMode;
    private final Rect mContentRect = new Rect();

    private final ActionMode.Callback2 mCallback = new ActionMode.Callback2() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return mListener != null && mListener.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mListener != null && mListener.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (mActionMode == mode) {
                mActionMode = null;
            }
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            outRect.set(mContentRect);
        }
    };

    public SpenContextMenu(View view) {
        mView = view;
        mNativeContextMenu = Native_init(this);
    }

    public long getNativeContextMenu() {
        return mNativeContextMenu;
    }

    public void setContextMenuListener(SpenContextMenuListener listener) {
        mListener = listener;
    }

    public void setContextMenuDelegateListener(SpenContextMenuDelegateListener listener) {
        mDelegateListener = listener;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean enable) {
        mIsEnabled = enable;
        if (!enable) {
            hideContextMenu();
        }
    }

    /** Whether the menu is shown for the view's text selection tool (VST) too. */
    public void setVSTEnabled(boolean enable) {
        if (mNativeContextMenu != 0) {
            Native_setVSTEnabled(mNativeContextMenu, enable);
        }
    }

    public void onCreateContextMenu(ContextMenu menu) {
        if (mIsEnabled && mListener != null) {
            mListener.onCreateContextMenu(menu);
        }
    }

    /** Starts the floating menu over the last content rect. */
    public void startActionMode() {
        if (mView != null && mActionMode == null) {
            mActionMode = mView.startActionMode(mCallback, ActionMode.TYPE_FLOATING);
        }
    }

    public void hideContextMenu() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /** Called by the engine to show the menu over rect. */
    private boolean onShow(RectF rect, boolean isCursorExist) {
        if (!mIsEnabled) {
            return false;
        }
        rect.roundOut(mContentRect);
        if (mDelegateListener != null && mDelegateListener.onShowContextMenu(rect, isCursorExist)) {
            return true;
        }
        startActionMode();
        return mActionMode != null;
    }

    /** Called by the engine when the selection moves. */
    private void onUpdate(RectF rect) {
        rect.roundOut(mContentRect);
        if (mDelegateListener != null) {
            mDelegateListener.onUpdateContentRect(rect);
        }
        if (mActionMode != null) {
            mActionMode.invalidateContentRect();
        }
    }

    /** Called by the engine to hide the menu. */
    private void onHide() {
        if (mDelegateListener != null) {
            mDelegateListener.onHideContextMenu();
        }
        hideContextMenu();
    }

    public void close() {
        hideContextMenu();
        if (mNativeContextMenu != 0) {
            Native_finalize(mNativeContextMenu);
            mNativeContextMenu = 0;
        }
        mListener = null;
        mDelegateListener = null;
        mView = null;
    }

    private static native long Native_init(SpenContextMenu contextMenu);

    private static native void Native_setVSTEnabled(long handle, boolean enable);

    private static native void Native_finalize(long handle);
}

/*
 * Gates context-menu events behind a started flag. `startAction` sets the flag and forces the text
 * manager's selection context menu on, and `stopAction` reverses both. While started, hide, show
 * and content-rect events are logged and passed to the listener given via `setListener`; otherwise
 * they are ignored. `setTextManager` must precede `startAction`, and a listener must be set before
 * events arrive while started.
 */
package com.samsung.android.sdk.composer.contextmenu;

import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.view.contextmenu.SpenContextMenuDelegateListener;

public class SpenContextMenuDelegate extends SpenContextMenuDelegateListener {
    private static final String TAG = "SpenContextMenuDelegate";

    private boolean mIsStarted;
    private SpenContextMenuDelegateListener mListener;
    private SpenNoteTextManager mTextManager;

    public SpenContextMenuDelegate() {
        mIsStarted = false;
        mListener = null;
        mTextManager = null;
    }

    public void close() {
        // The stop runs first because it still needs `mTextManager`, which is cleared next.
        stopAction();
        this.mTextManager = null;
        this.mListener = null;
    }

    public void onHideContextMenu() {
        if (!this.mIsStarted) {
            return;
        }
        Log.i(TAG, "ContextMenuDelegate - onHideContextMenu");
        this.mListener.onHideContextMenu();
    }

    public boolean onShowContextMenu(RectF rect, boolean z) {
        if (!this.mIsStarted) {
            return false;
        }
        Log.i(TAG, "ContextMenuDelegate - onShowContextMenu");
        // The listener's result is ignored: any started call returns true, and any call made
        // before start returns false.
        this.mListener.onShowContextMenu(rect, z);
        return true;
    }

    public void onUpdateContentRect(RectF rect) {
        if (!this.mIsStarted) {
            return;
        }
        Log.i(TAG, "ContextMenuDelegate - onUpdateContentRect");
        this.mListener.onUpdateContentRect(rect);
    }

    public void setListener(SpenContextMenuDelegateListener listener) {
        this.mListener = listener;
    }

    public void setTextManager(SpenNoteTextManager textManager) {
        this.mTextManager = textManager;
    }

    public void startAction() {
        Log.i(TAG, "ContextMenuDelegate - startAction");
        // A repeated start is a no-op, so the text manager is told only once.
        if (this.mIsStarted) {
            return;
        }
        this.mIsStarted = true;
        this.mTextManager.setSelectionContextMenuForceEnabled(true);
    }

    public void stopAction() {
        Log.i(TAG, "ContextMenuDelegate - stopAction");
        // Stopping when not started skips the text-manager call.
        if (!this.mIsStarted) {
            return;
        }
        this.mTextManager.setSelectionContextMenuForceEnabled(false);
        this.mIsStarted = false;
    }
}

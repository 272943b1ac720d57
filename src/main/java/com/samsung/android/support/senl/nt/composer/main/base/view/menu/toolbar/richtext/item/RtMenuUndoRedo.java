/*
 * Drives an undo or redo toolbar button that steps once per click and repeats while held. A long
 * press runs the first step and sets mIsLongPressed. Each later onObjectChanged call runs another
 * step while the flag stays set, waiting while the presenter's undo/redo task is still running.
 * Releasing or cancelling the touch clears the flag and ends the repeat. updateUndoRedoMenu
 * enables or dims the button, and it also stops a held repeat once no further step is possible.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.richtext.item;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public abstract class RtMenuUndoRedo extends RtMenuItem {
    private static final String TAG = Logger.createTag("RtMenuUndoRedo");

    /**
     * The alpha values updateUndoRedoMenu uses for the enabled and disabled looks.
     */
    protected static final float ENABLED_ALPHA = 1f;
    protected static final float DISABLED_ALPHA = 0.4f;

    /**
     * Set from mIsLongPressed on every onObjectChanged call, so it is true only while a held
     * repeat is still going.
     */
    protected boolean mOnDoingRedoUndo = false;
    /**
     * True from a handled long press until touch up or cancel, or until updateUndoRedoMenu finds
     * no further step possible.
     */
    protected boolean mIsLongPressed = false;

    public RtMenuUndoRedo(View button) {
        super(button);
        // The first step of a long press runs here. In docking mode, or when no step is possible,
        // the long press does nothing and returns false, leaving the event unconsumed. A handled
        // long press returns true so that no click follows on release.
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LoggerBase.d(TAG, "onLongClick()");
                if (!mPresenter.isDockingMode() && isUndoRedoable()) {
                    mOnDoingRedoUndo = true;
                    mIsLongPressed = true;
                    onUndoRedo();
                    return true;
                }
                return false;
            }
        });
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch release or cancel clears the flag, which makes the next
                // onObjectChanged stop repeating. The listener returns false so the click and
                // long-click handling still get the event.
                if(event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL){
                    mIsLongPressed = false;
                }
                return false;
            }
        });
        // Mirrored in right-to-left locales so the arrow icon faces the reading direction.
        if (LocaleUtils.isRTLMode()) {
            mView.setRotationY(180f);
        }
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onClicked() {
        super.onClicked();
        LoggerBase.d(TAG, "onClicked()");
        onUndoRedo();
    }

    /**
     * Tells the long press whether a first step may run.
     */
    public abstract boolean isUndoRedoable();

    /**
     * Performs a single undo or redo step; every click, long press and repeat goes through this
     * method.
     */
    public abstract void onUndoRedo();

    public void onLongClicked() {
        onUndoRedo();
    }

    public void onObjectChanged() {
        LoggerBase.d(TAG, "onObjectChanged()");
        // Copying the flag here means a release between steps stops the chain on the next change.
        mOnDoingRedoUndo = mIsLongPressed;
        if (mOnDoingRedoUndo) {
            if (mPresenter != null && mPresenter.isTaskRunningInUndoRedoPresenter()) {
                // retry once the running undo/redo task has finished
                if (mView != null) {
                    // Posting to the view's message queue retries after the current work, so the
                    // repeat waits for the running task instead of overlapping it. With no view
                    // there is no retry, and the chain ends.
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            onObjectChanged();
                        }
                    });
                }
            } else {
                onLongClicked();
            }
        }
    }

    /**
     * Hidden buttons are left untouched. When no step is possible, a held repeat is ended and the
     * pressed look cleared before the button is disabled.
     */
    public void updateUndoRedoMenu(boolean undoRedoable) {
        if (mView.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((mIsLongPressed || mView.isSelected()) && !undoRedoable) {
            mIsLongPressed = false; // if longpress undo is going to end, finish the longpress undo here.
            mView.setPressed(false);
        }
        mView.setEnabled(undoRedoable);
        // A disabled button gets an empty tooltip, so no hint shows for an action that cannot run.
        ViewCompat.getInstance().setTooltipText(mView, undoRedoable ? (String) mView.getContentDescription() : "");
        mView.setAlpha(undoRedoable ? ENABLED_ALPHA : DISABLED_ALPHA);
        ComposerLogger.logState("updateUndoRedoMenu() undoRedoable : ", undoRedoable, TAG);
    }
}

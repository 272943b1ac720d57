/*
 * Base for a toolbar button that runs one undo or redo step, which each subclass supplies in
 * onUndoRedo. A tap runs one step, but only when the presenter reports an idle working state. A
 * long press outside docking mode, while a step is valid, runs a step and sets mIsLongPressed.
 * Each later onObjectChanged then runs another step, re-posting itself while the presenter's
 * undo/redo task is still running. Lifting or cancelling the touch clears the flag, which ends the
 * repetition, and updateUndoRedoMenu keeps the valid flag, click state, tooltip and enabled look
 * in step.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.toolbar.hw.item;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenterImpl;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public abstract class HwToolbarUndoRedo extends HwToolbarItem {
    private static final String TAG = Logger.createTag("HwToolbarUndoRedo");

    protected HwToolbarPresenterImpl mPresenter;

    // 각종 State 들
    protected boolean mIsUndoRedoValid = false;
    /**
     * Copied from mIsLongPressed on every onObjectChanged, so it is true only while a held press
     * is still repeating steps.
     */
    protected boolean mOnDoingRedoUndo = false;
    /**
     * Set only by a long press that ran a step; cleared on touch up or cancel, or when the step
     * becomes invalid while held.
     */
    protected boolean mIsLongPressed = false;

    public HwToolbarUndoRedo(View view, HwToolbarItemContract contract) {
        super(view, contract);
        mPresenter = contract.getHwToolbarPresenter();
        init();
    }

    public static String getTag() {
        return TAG;
    }

    private void init() {
        if (mView == null) {
            return;
        }
        mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LoggerBase.d(getTag(), "onLongClick()");
                if (!mPresenter.isDockingMode()) {
                    if (mIsUndoRedoValid) {
                        mOnDoingRedoUndo = true;
                        mIsLongPressed = true;
                        onUndoRedo();
                        return true;
                    }
                }
                // A long press that ran a step returns true, so that no click follows on release.
                // Otherwise it returns false and leaves the long press unconsumed.
                return false;
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the view, so normal click and long-click
                // detection still happen.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    mIsLongPressed = false;
                return false;
            }
        });

        // In right-to-left layouts the icon is mirrored by turning the view 180 degrees around its
        // vertical axis.
        if (LocaleUtils.isRTLMode()) {
            mView.setRotationY(180);
        }
    }

    @Override
    public void clearControl() {
        mHwToolbarItemManager.clearContextMenu();
    }

    @Override
    public void onClick() {
        LoggerBase.d(TAG, "onClick()");
        if (!mPresenter.isIdleWorkingState()) {
            LoggerBase.d(TAG, "Not IdleWorkingState");
            return;
        }
        mHwSettingViewManager.hide();
        onUndoRedo();
    }

    public void onLongClicked() {
        onUndoRedo();
    }

    public abstract void onUndoRedo();

    public void onObjectChanged() {
        LoggerBase.d(TAG, "onObjectChanged()");
        // A step started by a held press finishes with an object change, and that change triggers
        // the next step, so repetition continues until mIsLongPressed is cleared.
        mOnDoingRedoUndo = mIsLongPressed;
        if (mOnDoingRedoUndo) {
            // While the presenter's task is still busy, this method is re-posted to the view's
            // queue instead of starting an overlapping step; the flag is checked again on each
            // retry.
            if (null != mPresenter && mPresenter.isTaskRunningInUndoRedoPresenter()) {
                if (null != mView) {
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

    public void updateUndoRedoMenu(boolean undoRedoable) {

        // Skip the update while the button is not visible.
        if (mView.getVisibility() != View.VISIBLE) {
            return;
        }

        mIsUndoRedoValid = undoRedoable;
        // If undo or redo turns invalid mid-press, the held state is dropped so the next
        // onObjectChanged stops repeating.
        if ((mIsLongPressed || mView.isSelected())
                && !mIsUndoRedoValid) {
            mIsLongPressed = false;
        }
        mView.setClickable(mIsUndoRedoValid);
        // An invalid button gets an empty tooltip, and a valid one uses its content description.
        ViewCompat.getInstance().setTooltipText(mView, mIsUndoRedoValid ? (String) mView.getContentDescription() : "");
        setEnable(mIsUndoRedoValid);
        SepVersionLogger.logValue(new StringBuilder("updateUndoRedoMenu() undoRedoable : "), mIsUndoRedoValid, TAG);
    }
}

/*
 * Runs before per-object touch handling and ties hardware touch down and up to two side effects.
 * It locks the quick-save timer on down and unlocks it on up or cancel. In Writing mode, it also
 * holds back a queued handoff message until the stroke ends. A block flag set through
 * setBlockDefaultPreTouch skips both. After release the handler and timer are null, so both
 * notifiers return at once, while the block flag is still checked.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * This class includes the task which should be executed before touch is transferred to
 * eachObjectListeners.
 */
public class DefaultPreTouchListenerImpl implements SpenPreTouchListenerImpl.PreTouchListener {
    private static final String TAG = Logger.createTag(DefaultPreTouchListenerImpl.class.getSimpleName());

    private final ComposerModel mComposerModel;
    private HandoffHandler mHandoffHandler;
    private QuickSaveTimerController mQuickSaveTimerController;
    /**
     * True when a handoff message of code 1 was queued at touch down and then removed. It is read
     * and reset at up or cancel.
     */
    private boolean mPendingHandoffMsg;
    private boolean mIsBlockedTouch = false;

    public DefaultPreTouchListenerImpl(ComposerModel composerModel, HandoffHandler handoffHandler,
                                       QuickSaveTimerController quickSaveTimerController) {
        mComposerModel = composerModel;
        mHandoffHandler = handoffHandler;
        mPendingHandoffMsg = false;
        mQuickSaveTimerController = quickSaveTimerController;
        mIsBlockedTouch = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While blocked, the event is answered with true and neither notifier runs. Otherwise the
        // method always returns false.
        if (mIsBlockedTouch) {
            LoggerBase.w(TAG, "DefaultPreTouchListenerImpl# is blockedTouch");
            return true;
        }

        // 211, 212 and 214 are the pen down, up and cancel action codes
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case 211:
                notifyQuickSaveTimer(true);
                notifyHandoffHandler(true);
                break;
            case MotionEvent.ACTION_UP:
            case 212:
            case MotionEvent.ACTION_CANCEL:
            case 214:
                notifyQuickSaveTimer(false);
                notifyHandoffHandler(false);
                break;
            default:
                break;
        }
        return false;
    }

    public void release() {
        mHandoffHandler = null;
        mQuickSaveTimerController = null;
    }

    private void notifyHandoffHandler(boolean isDown) {
        if (mHandoffHandler == null || mHandoffHandler.isDisabled()) {
            return;
        }

        if (!mComposerModel.getModeManager().isMode(Mode.Writing)) {
            return;
        }

        // Example: a message of code 1 is queued, then the pen goes down, so the message is
        // removed and the flag is set. At lift it is sent again through sendHandoffDataMsg(1000),
        // unless another one was queued in the meantime, which avoids a duplicate.
        if (isDown) {
            mPendingHandoffMsg = mHandoffHandler.hasMessages(1);
            mHandoffHandler.removeMessages(1);
        } else {
            if (mPendingHandoffMsg && !mHandoffHandler.hasMessages(1)) {
                mHandoffHandler.sendHandoffDataMsg(1000);
            }
            // Cleared after each up or cancel that passes the checks above, so a later stroke with
            // nothing queued does not resend.
            mPendingHandoffMsg = false;
        }
    }

    private void notifyQuickSaveTimer(boolean isDown) {
        if (mQuickSaveTimerController == null) {
            return;
        }

        if (isDown) {
            mQuickSaveTimerController.lock("hwTouchDown");
        } else {
            mQuickSaveTimerController.unLock("hwTouchUpCancel");
        }
    }

    public void setBlockDefaultPreTouch(boolean isBlocked) {
        mIsBlockedTouch = isBlocked;
    }
}

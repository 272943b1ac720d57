/*
 * Debounces cursor and selection changes from text boxes before the rich-text state is updated.
 * Each change becomes a cursor message when start equals end, or a selection message otherwise. It
 * replaces any pending message and is delivered after 200 ms, so only the last change in a burst
 * reaches the TextManager. The handler also keeps a small queue of pending messages so that
 * consumeAllMessages can apply them at once, and release can discard them.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;

import java.util.concurrent.ConcurrentLinkedQueue;

public class TextStateHandler {
    static final int DELAY = 200;
    private CursorInfoHandler mCursorInfoHandler;

    /**
     * Runs on the looper of the thread that constructs it. The inner queue mirrors the pending
     * message, at most one after updateMessagesInnerQueue, so it can be processed without waiting
     * for the delay.
     */
    public static class CursorInfoHandler extends Handler {
        static final int MSG_CURSOR = 1;
        static final int MSG_SELECTION = 2;
        private ConcurrentLinkedQueue<Message> mMessageQueue = new ConcurrentLinkedQueue<>();
        private TextManager mTextManager;
        private QuickSaveTimerController mQuickSaveTimerController;
        private HandoffHandler mHandoffHandler;

        public CursorInfoHandler(TextManager textManager, QuickSaveTimerController quickSaveTimerController,
                                 HandoffHandler handoffHandler) {
            mTextManager = textManager;
            mQuickSaveTimerController = quickSaveTimerController;
            mHandoffHandler = handoffHandler;
        }

        public void clearInnerQueue() {
            mMessageQueue.clear();
        }

        public void consumeAllMessages() {
            for (Message msg : mMessageQueue) {
                handleMessage(msg);
                // The delayed copy is removed after handling it here, so the same update is not
                // applied a second time when the timer fires.
                removeMessages(msg.what);
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            int type = msg.what;
            // Removes the message from the inner queue whether it arrives through the looper or
            // through consumeAllMessages, which keeps the two paths from both handling it.
            mMessageQueue.remove(msg);

            Param param = (Param) msg.obj;
            if (param == null) {
                return;
            }

            switch (type) {
                case MSG_CURSOR:
                    mTextManager.updateRichTextStateWithCursor(param.textBox, param.start);
                    // Only cursor moves send handoff data; selection changes do not.
                    mHandoffHandler.sendHandoffData();
                    break;
                case MSG_SELECTION:
                    mTextManager.updateRichTextStateWithSelection(param.textBox, param.start, param.end);
                    break;
                default:
                    // Unknown types return without unlocking the quick-save timer, as does a
                    // missing Param above.
                    return;
            }

            // The quick-save lock named "textCursor" is released only after a cursor or selection
            // update has been applied.
            mQuickSaveTimerController.unLock("textCursor");
        }

        public void updateMessagesInnerQueue(@NonNull Message msg) {

            // Cancels every pending message of the types already queued, so a cursor message can
            // replace a pending selection message and the other way round.
            for (Message existMessage : mMessageQueue) {
                removeMessages(existMessage.what);
            }
            mMessageQueue.clear();

            mMessageQueue.add(msg);
        }

        public static class Param {
            SpenObjectShape textBox;
            int start;
            int end;

            public Param(SpenObjectShape textBox, int start, int end) {
                this.textBox = textBox;
                this.start = start;
                this.end = end;
            }
        }
    }

    public TextStateHandler(TextManager textManager, QuickSaveTimerController quickSaveTimerController, HandoffHandler handoffHandler) {
        mCursorInfoHandler = new CursorInfoHandler(textManager, quickSaveTimerController, handoffHandler);
    }

    public void consumeAllMessages() {
        mCursorInfoHandler.consumeAllMessages();
    }

    public void release() {
        mCursorInfoHandler.clearInnerQueue();
        mCursorInfoHandler.removeMessages(CursorInfoHandler.MSG_CURSOR);
        mCursorInfoHandler.removeMessages(CursorInfoHandler.MSG_SELECTION);
    }

    public void sendMessageDelayed(SpenObjectShape module, int start, int end) {
        // For example, start 5 and end 5 give a cursor message, while start 2 and end 7 give a
        // selection message.
        int type = start == end ? CursorInfoHandler.MSG_CURSOR : CursorInfoHandler.MSG_SELECTION;
        Message message = mCursorInfoHandler.obtainMessage(type, new CursorInfoHandler.Param(module, start, end));
        mCursorInfoHandler.updateMessagesInnerQueue(message);

        // Also clears any older pending message of the same type before the new one is posted with
        // the 200 ms delay.
        mCursorInfoHandler.removeMessages(message.what);
        mCursorInfoHandler.sendMessageDelayed(message, DELAY);
    }
}

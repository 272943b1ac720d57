/*
 * Receives cursor and selection offset changes from the pen SDK and passes each change on, in a
 * fixed order, to four places: an optional selection listener, an optional second cursor listener,
 * a delayed text-state message and the quick-save timer. The TextManager is read from the
 * presenter once, at construction. The text box sent with each message is whatever that
 * TextManager holds at the moment of the change. consumeAllMessages and release only pass through
 * to the shared TextStateHandler.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.text.SpenCursorChangedListener;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/**
 * <PRE>
 * Description : The Impl of SPEN CursorChanged Listener that forwards cursor changes
 * to the sub listeners and the text state handler
 * </PRE>
 */
public class CursorChangedListenerImpl extends SpenCursorChangedListener {
    private static final String TAG = Logger.createTag(CursorChangedListenerImpl.class.getSimpleName());

    private TextManager mTextManager;
    private QuickSaveTimerController mQuickSaveTimerController;
    /**
     * Each optional listener has one slot. Its setter replaces the previous listener, and null
     * turns it off.
     */
    private TextSelectionChangedListener mTextSelectionChangedListener;
    private TextStateHandler mTextStateHandler;
    private SpenCursorChangedListener mSubCursorChangedListener;

    public interface TextSelectionChangedListener {
        void onChanged(int startOffset, int endOffset);
    }

    @Override
    public void onChanged(int startOffset, int endOffset) {
        ComposerLogger.logValues("onChanged ", startOffset, " ", endOffset, TAG);
        if (mTextSelectionChangedListener != null) {
            mTextSelectionChangedListener.onChanged(startOffset, endOffset);
        }
        if (mSubCursorChangedListener != null) {
            mSubCursorChangedListener.onChanged(startOffset, endOffset);
        }
        // If either offset is -1, the text-state message is skipped. For example, (-1, 5) sends
        // nothing, while (3, 3) and (3, 8) are both sent with the current text box.
        if (startOffset != -1 && endOffset != -1) {
            mTextStateHandler.sendMessageDelayed(mTextManager.getTextBox(), startOffset, endOffset);
        }
        // The timer is locked with the tag textCursor on every change, including changes where an
        // offset is -1.
        mQuickSaveTimerController.lock("textCursor");
    }

    public CursorChangedListenerImpl(ListenerImplContract.IPresenter presenter,
                                     QuickSaveTimerController quickSaveTimerController,
                                     TextStateHandler textStateHandler) {
        mTextManager = presenter.getTextManager();
        mQuickSaveTimerController = quickSaveTimerController;
        mTextStateHandler = textStateHandler;
    }

    public void consumeAllMessages() {
        mTextStateHandler.consumeAllMessages();
    }

    public void release() {
        mTextStateHandler.release();
    }

    public void setCursorChangedListener(SpenCursorChangedListener subCursorChangedListener) {
        this.mSubCursorChangedListener = subCursorChangedListener;
    }

    public void setTextSelectionChangedListener(TextSelectionChangedListener listener) {
        this.mTextSelectionChangedListener = listener;
    }
}

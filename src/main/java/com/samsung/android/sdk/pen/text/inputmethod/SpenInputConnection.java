package com.samsung.android.sdk.pen.text.inputmethod;

import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.samsung.android.sdk.pen.view.SpenDisplay;

/**
 * An input connection that connects an IME and a Text View.
 *
 * <p>This track the state of the IME of user, such as texts, delete, etc.</p>
 */
public class SpenInputConnection extends BaseInputConnection {
    private final static String TAG = "SpenInputConnection";
    private final static boolean DBG = "eng".equals(Build.TYPE);
    /**
     * Interface to listen for getting the occurred information from the text composing.
     */
    public interface TextComposingListener {
        boolean onCommitText(CharSequence text);
        boolean onComposingText(CharSequence text, int endCursor);
        void onFinishComposingText();
        boolean onBeginBatchEdit();
        boolean onEndBatchEdit();
        boolean onDeleteSurroundingText(int start, int end, int afterLength);
        void onSetSelection(int start, int end);
        boolean onPerformContextMenuAction(int id);
        void onCommitCorrection(CorrectionInfo correctionInfo);
    }

    private TextComposingListener mListener;
    private View mTextView;

    private Editable mEditable;
    private Integer mDebugLevel = 0;
    private KeyListener mKeyListener;

    /**
     * Guarded by this. It is never negative, since endBatchEdit only decrements above 0.
     */
    private int mBatchEditNesting = 0;
    /**
     * The commit, composing and delete flags are set before their edit and cleared after it.
     * isTextChanged() is therefore true only while that edit runs, for example in callbacks it
     * triggers.
     */
    private boolean mDisallowInputText;
    private boolean mIsCommitText = false;
    private boolean mIsDeletedText = false;
    private boolean mIsComposingText = false;
    private int mSurroundingTextLength = 0;
    private int mDeletedSurroundingTextLength = 0;

    /**
     * Creates a new SpenInputConnection object.
     * @param targetView The base view for the InputConnection. This view is used from the
     * {@code InputConnection} for a variety of purposes.
     * @param listener The interface to manage the event of {@link TextComposingListener}. Set {@code null}
     * if you want to receive only information that does not manage any event.
     * @see BaseInputConnection#BaseInputConnection(View, boolean)
     * @hide
     */
    public SpenInputConnection(View targetView, TextComposingListener listener) {
        // true makes this a full editor connection over getEditable().
        super(targetView, true);
        mTextView = targetView;

        // A null listener leaves mListener null, so every listener callback below is skipped.
        if (listener != null) mListener = listener;
        mDisallowInputText = false;
        mDebugLevel = SpenDisplay.getDebugLevel();
    }

    /**
     * Requests to be an editable {@code Editable} object to receive user inputs.
     * @param editable The editable object to receive the user input.
     * @see #getEditable
     * @hide
     */
    public void setEditable(Editable editable) {
        // Null is ignored and the previous editable is kept.
        if (editable != null) mEditable = editable;
    }

    /**
     * Requests to allow or disallow user's text input.
     *
     * @param disallow {@code true} if you want to disallow text inputs; {@code false} to allow.
     * @hide
     */
    public void requestDisallowInputText(boolean disallow) {
        // Re-allowing input finishes any composing text left from before, which also notifies the
        // listener.
        if (!disallow && mDisallowInputText) {
            finishComposingText();
        }
        mDisallowInputText = disallow;
    }

    /**
     * Checks or retrieves if user's text inputs are available.
     * @return {@code true} if the text input is available; {@code false} not available.
     * @hide
     */
    public boolean canInputText() {
        return !mDisallowInputText;
    }

    /**
     * Requests to set the key listener to configure the inputted text.
     *
     * @param keyListener The key listener that is to receive the event when a key is pressed.
     * @hide
     */
    public void setKeyListener(KeyListener keyListener) {
        if (keyListener != null) {
            mKeyListener = keyListener;
        }
    }

    /**
     * Resets the change flags and both length counters; the batch nesting and the disallow state
     * are kept.
     */
    public void initialize() {
        Log.i(TAG, "initialize()");
        mIsCommitText = false;
        mIsDeletedText = false;
        mIsComposingText = false;
        mSurroundingTextLength = 0;
        mDeletedSurroundingTextLength = 0;
    }

    public boolean isTextChanged() {
        return (mIsCommitText | mIsComposingText | mIsDeletedText);
    }

    /**
     * @hide
     */
    public void close() {
        // After close, listener and key listener calls are skipped and getExtractedText returns
        // null.
        mTextView = null;
        mListener = null;
        mKeyListener = null;
    }

    /**
     * Commits the given text to the editable.
     * @param text The text committed to this input method.
     * @return Whether or not the text is passed to the IME successfully {@code boolean}:
     * {@code true} if the text is successfully passed; {@code false} if failed.
     * @see TextComposingListener#onCommitText
     * @hide
     */
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        printLog(TAG, "commitText() : " + text + ", newCursorPosition : " + newCursorPosition);

        if (mDisallowInputText) {
            return false;
        }

        // The listener may consume the text by returning true. The editable is then untouched and
        // the input method is told the commit failed.
        if (beginCommit(text)) {
            return false;
        }

        super.commitText(text, newCursorPosition);
        endCommit();

        return true;
    }

    /**
     * The callback method when the characters are changing while in the middle of setting the characters.
     * @param text The text that is in the middle of being set, along with the style applied for it.
     * @return Whether or not the text is successfully set {@code boolean}:
     * {@code true} if the text is successfully set; {@code false} if failed.
     * @see TextComposingListener#onComposingText
     * @hide
     */
    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        printLog(TAG, "setComposingText() : " + text + ", newCursorPosition : " + newCursorPosition);

        if (mDisallowInputText) {
            return false;
        }

        beginComposing();
        super.setComposingText(text, newCursorPosition);

        // Called after super, so the position passed is the cursor after the composing text was
        // applied. The listener's result is ignored.
        if (mEditable != null && mListener != null) {
            mListener.onComposingText(text, Selection.getSelectionStart(mEditable));
        }

        endComposing();

        return true;
    }

    /**
     * @see TextComposingListener#onFinishComposingText
     * @hide
     */
    @Override
    public boolean finishComposingText() {
        Log.i(TAG, "finishComposingText()");

        // The listener runs before super removes the composing span, so it can still read that
        // span. This runs even while input is disallowed.
        if (mListener != null) {
            mListener.onFinishComposingText();
        }

        return super.finishComposingText();
    }

    /**
     * @see TextComposingListener#onBeginBatchEdit
     * @hide
     */
    @Override
    public boolean beginBatchEdit() {
        synchronized (this) {
            if (mBatchEditNesting >= 0) {
                mBatchEditNesting++;
                Log.i(TAG, "beginBatchEdit() mBatchEditNesting : " + mBatchEditNesting);

                if (mListener != null) {
                    // The listener's result goes back to the input method, but the nesting count
                    // is raised either way.
                    return mListener.onBeginBatchEdit();
                }

                return true;
            }

            return false;
        }
    }

    /**
     * @see TextComposingListener#onEndBatchEdit
     * @hide
     */
    @Override
    public boolean endBatchEdit() {
        synchronized (this) {
            // An unmatched end returns false and leaves the count at 0.
            if (mBatchEditNesting > 0) {
                mBatchEditNesting--;
                Log.i(TAG, "endBatchEdit() mBatchEditNesting : " + mBatchEditNesting);

                if (mListener != null) {
                    return mListener.onEndBatchEdit();
                }

                return true;
            }

            return false;
        }
    }

    /**
     * Resets the batch edit nesting count.
     * @hide
     */
    public void clearBatchEdit() {
        synchronized (this) {
            Log.i(TAG, "clearBatchEdit() mBatchEditNesting : " + mBatchEditNesting);

            // Dropping open batch levels lets SpenTextUtils.updateSelection report again.
            mBatchEditNesting = 0;
        }
    }

    /**
     * KeyListener.clearMetaKeyState(View, Editable, int) 호출이 가능하다면 호출한다.
     */
    @Override
    public boolean clearMetaKeyStates(int states) {
        Log.i(TAG, "clearMetaKeyStates()");
        Editable content = getEditable();

        if (content == null) {
            return false;
        }

        if (mKeyListener != null) {
            if (mTextView != null) {
                // A key listener lacking clearMetaKeyState throws AbstractMethodError. It is
                // printed, and the call still returns true.
                try {
                    mKeyListener.clearMetaKeyState(mTextView, content, states);
                } catch (AbstractMethodError e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * @see TextComposingListener#onDeleteSurroundingText
     * @hide
     */
    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Log.i(TAG, "deleteSurroundingText() beforeLength : " + beforeLength + ", afterLength : " + afterLength);
        int delCursorA;
        int delCursorB;

        if (mDisallowInputText) {
            return false;
        }

        Editable content = getEditable();

        if (content == null) {
            return false;
        }

        int cursorA = Selection.getSelectionStart(content);
        int cursorB = Selection.getSelectionEnd(content);

        if (cursorA < 0 || cursorB < 0) {
            Log.e(TAG, "deleteSurroundingText() invalid cursor position. start : " + cursorA + ", end : " + cursorB);

            return false;
        } else if (cursorA > cursorB) {
            int temp = cursorA;
            cursorA = cursorB;
            cursorB = temp;
        }

        Log.i(TAG, "deleteSurroundingText() a : " + cursorA + ", b : " + cursorB);

        if (beforeLength + afterLength > 0) {
            // At position 0 there is nothing before the cursor. A mostly-backward delete is sent
            // as a DEL key press instead, and the delete flag is not set.
            if (cursorA == 0 && beforeLength > afterLength) {
                Log.i(TAG, "deleteSurroundingText() call sendKeyEvent(KeyEvent.KEYCODE_DEL)!!");
                sendKeyEvent(KeyEvent.KEYCODE_DEL);

                return true;
            }
            beginDelete();
        }

        // The range widens to cover the composing span, so deletion counts from its edges. With
        // the cursor at 5, composing 3..5 and beforeLength 2, it deletes 1..3 unless the listener
        // takes over.
        delCursorA = BaseInputConnection.getComposingSpanStart(content);
        delCursorB = BaseInputConnection.getComposingSpanEnd(content);
        int tempA = delCursorA;
        int tempB = delCursorB;

        if (delCursorA > delCursorB) {
            delCursorA = tempB;
            delCursorB = tempA;
        }

        if (delCursorA != -1 && delCursorB != -1) {
            if (delCursorA < cursorA) {
                cursorA = delCursorA;
            }
            if (delCursorB > cursorB) {
                cursorB = delCursorB;
            }
        }

        // Number of characters removed before the cursor, used to shift the end cursor.
        int deletedLength = 0;

        if (beforeLength > 0) {
            int start = cursorA - beforeLength;
            if (start < 0) {
                start = 0;
            }
            // Records the count actually available before the cursor, clamped at the text start.
            // Cursor 1 with beforeLength 3 gives 1.
            mDeletedSurroundingTextLength = cursorA - start;

            // If the listener handles the deletion, the editable is left alone, including the
            // afterLength part, which the listener receives.
            if (mListener != null && mListener.onDeleteSurroundingText(start, cursorA, afterLength)) {
                Log.i(TAG,"deleteSurroundingText() call onComposingText!!");
                endDelete();

                return true;
            }

            printLog(TAG, "deleteSurroundingText() " + start + " ~ " + cursorA);

            // Each delete runs inside a batch edit, so updateSelection stays quiet and the
            // listener sees begin and end.
            beginBatchEdit();
            content.delete(start, cursorA);
            endBatchEdit();

            deletedLength = cursorA - start;
        }

        if (afterLength > 0) {
            // Text before cursorB shrank by deletedLength, so cursorB moves back. Cursor 5 with
            // before 2 and after 1 deletes 3..5, then 3..4.
            int start = cursorB - deletedLength;
            int end = start + afterLength;

            // end is clamped to the text length; start is not.
            if (end > content.length()) {
                end = content.length();
            }

            printLog(TAG, "deleteSurroundingText() " + start + " ~ " + end);

            beginBatchEdit();
            content.delete(start, end);
            endBatchEdit();
        }

        endDelete();

        return true;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        if (mListener != null) {
            mListener.onPerformContextMenuAction(id);
        }
        return super.performContextMenuAction(id);
    }

    @Override
    public boolean setSelection(int start, int end) {
        Log.i(TAG, "setSelection() start : " + start + ", end : " + end);
        boolean result = super.setSelection(start, end);

        if (mListener != null) {
            mListener.onSetSelection(start, end);
        }

        return result;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        if (mListener != null) {
            mListener.onCommitCorrection(correctionInfo);
        }
        return super.commitCorrection(correctionInfo);
    }

    /**
     * @return The whole text of the editable, or {@code null} if there is no text view or no editable.
     * @hide
     */
    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        // Returns null after close or without an editable. request and flags are ignored, and the
        // -1 partial offsets mean the whole text.
        ExtractedText text = null;

        if (mTextView != null) {
            text = new ExtractedText();
            text.flags = 0;
            text.partialStartOffset = -1;
            text.partialEndOffset = -1;
            text.startOffset = 0;
            text.text = "";
            text.selectionStart = 0;
            text.selectionEnd = 0;

            // Get all text.
            Editable content = getEditable();

            if (content == null) {
                return null;
            }

            String strText = content.toString();

            // Empty text keeps the selection at 0..0.
            if (strText.length() != 0) {
                text.text = strText;
                text.selectionStart = Selection.getSelectionStart(content);
                text.selectionEnd = Selection.getSelectionEnd(content);
            }
        }

        return text;
    }

    /**
     * Get the editable to be received by the IME.
     * @return The editable object to receive the input of the user.
     * @see #setEditable
     * @hide
     */
    @Override
    public Editable getEditable() {
        return mEditable;
    }

    /**
     * @return Returns the number of generally deleted text.
     * @hide
     */
    public int getDeletedSurroundingTextLength() {
        // Set by deleteSurroundingText when beforeLength > 0, by setDeletedSurroundingTextLength,
        // and reset by initialize.
        return mDeletedSurroundingTextLength;
    }

    /**
     * Retrieves the surrounding text length.
     * @return Returns the surrounding text length.
     * @see #setSurroundingTextLength
     * @hide
     */
    public int getSurroundingTextLength() {
        return mSurroundingTextLength;
    }

    private void endCommit() {
        mIsCommitText = false;
    }

    private void beginComposing() {
        mIsDeletedText = false;
        mIsComposingText = true;
    }

    private void endComposing() {
        mIsComposingText = false;
    }

    /**
     * @hide
     */
    public void beginDelete() {
        mIsDeletedText = true;
    }

    /**
     * @hide
     */
    public void endDelete() {
        mIsDeletedText = false;
    }

    /**
     * @hide
     */
    public int getBatchEditNesting() {
        synchronized (this) {
            return mBatchEditNesting;
        }
    }

    /**
     * @hide
     */
    public void setDeletedSurroundingTextLength(int length) {
        mDeletedSurroundingTextLength = length;
    }

    /**
     * @hide
     */
    public void setSurroundingTextLength(int length) {
        mSurroundingTextLength = length;
    }

    private boolean beginCommit(CharSequence text) {
        // True means the listener consumed the text; the commit flags are then left unset.
        if (mListener != null && mListener.onCommitText(text)) {
            return true;
        }

        mIsDeletedText = false;
        mIsCommitText = true;

        return false;
    }

    private void printLog(@SuppressWarnings("SameParameterValue") String tag, String log) {
        // Debug logs appear only when the display debug level is above 0 or on an eng build.
        if (mDebugLevel > 0 || DBG) {
            Log.d(tag, log);
        }
    }

    private void sendKeyEvent(int keyCode) {
        long now = SystemClock.uptimeMillis();
        // Down and up share downTime, and the up event gets its own event time. Both are sent as a
        // soft-keyboard virtual key.
        sendKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));
        sendKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION));
    }
}

/*
 * An EditText for editing recognized text that caps its content: a TextWatcher, registered only
 * while the view is attached, checks each edit and undoes or trims it when the text passes 50
 * newline characters or 3000 characters. The watcher records the text and change position before
 * each edit, tracks the caret after it, and reports the new length and any overflow to an optional
 * TextChangedListener. While a correction is being applied, mIsBlock is set and key events are
 * consumed before the input method sees them. Drags are accepted only for a few text MIME types.
 */
package com.samsung.android.sdk.pen.recoguifeature.converttotext.floating;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.widget.EditText;

public class ResultEditText extends EditText {
    private static final String TAG = "ResultEditText";
    /**
     * Start offset of the latest change, taken before it was applied; after a line overflow
     * restores mBeforeText, the caret is put back here.
     */
    private int mBeforeCursorIndex;
    private TextChangedListener mTextChangedListener = null;
    private String mBeforeText = null;
    /**
     * True only while afterTextChanged rewrites the text; it stops a re-entered pass from
     * restoring again and makes dispatchKeyEventPreIme consume keys.
     */
    private boolean mIsBlock = false;
    /**
     * Caret position after the latest edit: onTextChanged sets it to start + count, so typing
     * "abc" at offset 10 gives 13, and the end of afterTextChanged replaces it with the actual
     * selection start.
     */
    private int mCursorIndex = 0;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Snapshot of the whole text before the edit, kept so a line overflow can put it back
            // unchanged.
            ResultEditText.this.mBeforeText = charSequence.toString();
            ResultEditText.this.mBeforeCursorIndex = start;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            ResultEditText.this.mCursorIndex = start + count;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Before the view has been laid out there is no Layout, so the edit passes unchecked
            // and the listener gets no callback.
            Layout layout = ResultEditText.this.getLayout();
            if (layout == null) {
                return;
            }
            int lineCount = 0;
            int length = editable.length();
            if (ResultEditText.this.mTextChangedListener != null) {
                // Reported with the length as typed, before any trimming or restore below.
                ResultEditText.this.mTextChangedListener.onChanged(length);
            }
            for (int index = 0; index < length; index++) {
                if (editable.charAt(index) == '\n') {
                    lineCount++;
                }
            }
            // The line check wins over the length check. The whole change is undone rather than
            // trimmed.
            // A pass re-entered by the restore below does not restore again.
            if (lineCount > 50 && !ResultEditText.this.mIsBlock) {
                // Too many lines: restore the text as it was before this change
                ResultEditText.this.mIsBlock = true;
                Log.d(ResultEditText.TAG, "ResultEditText.afterTextChanged Overflow (BEFORE lineCount : " + layout.getLineCount() + ")");
                int beforeCursorIndex = ResultEditText.this.mBeforeCursorIndex;
                ResultEditText resultEditText = ResultEditText.this;
                // setText fires this watcher again, and mIsBlock keeps that inner pass from
                // restoring a second time. For example an edit that leaves 51 newlines is rolled
                // back whole and the caret returns to where the edit began.
                resultEditText.setText(resultEditText.mBeforeText != null ? ResultEditText.this.mBeforeText : "");
                ResultEditText.this.setSelection(beforeCursorIndex);
                Log.d(ResultEditText.TAG, "ResultEditText.afterTextChanged Overflow (AFTER lineCount : " + layout.getLineCount() + ")");
                if (ResultEditText.this.mTextChangedListener != null) {
                    ResultEditText.this.mTextChangedListener.onOverflow(true);
                }
            } else if (length > 3000) {
                // Too long: cut the text down to the maximum length
                ResultEditText.this.mIsBlock = true;
                Log.d(ResultEditText.TAG, "ResultEditText.afterTextChanged Overflow (BEFORE length : " + length + ")");
                // Keeps the caret at the end of the inserted text, clamped to the new length: a
                // paste ending at offset 3005 leaves it at 3000.
                int cursorIndex = ResultEditText.this.mCursorIndex;
                CharSequence subSequence = editable.subSequence(0, 3000);
                ResultEditText.this.setText(subSequence);
                if (cursorIndex > 3000) {
                    cursorIndex = 3000;
                }
                ResultEditText.this.setSelection(cursorIndex);
                Log.d(ResultEditText.TAG, "FloatingTextResult.afterTextChanged Overflow (AFTER length : " + subSequence.length() + ")");
                if (ResultEditText.this.mTextChangedListener != null) {
                    ResultEditText.this.mTextChangedListener.onOverflow(false);
                }
            }
            // Cleared on every pass, including the inner pass started by setText above.
            ResultEditText.this.mIsBlock = false;
            ResultEditText resultEditText2 = ResultEditText.this;
            // Stores the caret as it ends up after any correction, so getCursorIndex reflects the
            // final text.
            resultEditText2.mCursorIndex = resultEditText2.getSelectionStart();
        }
    };

    public interface TextChangedListener {
        void onChanged(int length);

        void onOverflow(boolean isLineOverflow);
    }

    public ResultEditText(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        if (this.mIsBlock) {
            Log.i(TAG, "ResultEditText::dispatchKeyEventPreIme blocked!");
            return true;
        }
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    public int getCursorIndex() {
        return this.mCursorIndex;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so repeated attach cycles keep a single watcher;
        // edits made while detached are not checked.
        addTextChangedListener(this.textWatcher);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "ResultEditText::onDetachedFromWindow");
        removeTextChangedListener(this.textWatcher);
    }

    @Override
    public boolean onDragEvent(DragEvent dragEvent) {
        // Accepting ACTION_DRAG_STARTED only for these text types decides whether this view
        // receives the rest of the drag.
        if (dragEvent.getAction() != DragEvent.ACTION_DRAG_STARTED) {
            return super.onDragEvent(dragEvent);
        }
        // Declines any drag whose clip offers none of these four text types.
        if (!dragEvent.getClipDescription().hasMimeType("text/plain") && !dragEvent.getClipDescription().hasMimeType("text/vnd.android.intent") && !dragEvent.getClipDescription().hasMimeType("text/html") && !dragEvent.getClipDescription().hasMimeType("text/uri-list")) {
            return false;
        }
        return true;
    }

    public void setCursorIndex(int cursorIndex) {
        this.mCursorIndex = cursorIndex;
    }

    public void setTextChangedListener(TextChangedListener textChangedListener) {
        this.mTextChangedListener = textChangedListener;
    }

    public ResultEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

/*
 * Connects a View's soft-keyboard input to a text shape object in a note document. A private
 * Editable mirrors the object's text. A SpenInputConnection created for the view applies IME edits
 * to that Editable, and a ChangeWatcher span on it turns text and span changes into calls on the
 * shape object. In the other direction, an object-event listener on the document copies changes
 * made elsewhere back into the Editable. mIsEditingByUser is true only between the outermost begin
 * and end of a batch edit, and it decides which direction a change flows, so an edit is not echoed
 * back. setDocument and setObjectText must come before input, and close releases listeners, the
 * connection and the view.
 */
package com.samsung.android.sdk.pen.text;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.text.style.BackgroundColorSpan;
import android.text.style.SuggestionSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.samsung.android.sdk.pen.document.SpenAlreadyClosedException;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedTextInfo;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenComposingBackgroundColorSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenComposingSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenIndentLevelParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenSuggestionSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenTextSpanBase;
import com.samsung.android.sdk.pen.engine.util.SpenEngineUtil;
import com.samsung.android.sdk.pen.text.inputmethod.SpenInputConnection;
import com.samsung.android.sdk.pen.text.inputmethod.SpenInputEmojiUtil;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.spen.libwrapper.InputMethodManagerWrapper;
import com.samsung.android.spen.libwrapper.KeyEventWrapper;
import com.samsung.android.spen.libwrapper.utils.PlatformException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * One instance serves one view. The edited object can be swapped with setObjectText, while the
 * Editable and the input connection are kept and rebound.
 */
public class SpenInputManager {
    /**
     * Initial value of mAutoCorrectionHighlightColor, used until a SuggestionSpan with flag bit 4
     * supplies its own underline color.
     */
    private static int AUTO_CORRECTION_HIGHLIGHT_COLOR = 3388901;
    /**
     * Key code that onKeyUp handles by collapsing the object's selection instead of passing the
     * key to the key listener.
     */
    private static int CLIP_BOARD_CLOSE_ACTION_CODE = 1102;
    private static final String TAG = "SpenInputManager";
    /**
     * Span type passed to removeComposingSpan when text is committed or composition finishes. It
     * equals the sum of the 65536 and 32768 values passed there elsewhere.
     */
    private static final int TYPE_COMPOSING_ALL = 98304;
    /**
     * Created on demand. Its batch-edit nesting drives mIsEditingByUser, and its surrounding-text
     * counters feed updateContent.
     */
    private SpenInputConnection mInputConnection;
    private Integer mDebugLevel = 0;
    private SpenObjectShape mObjectText = null;
    /**
     * Spans saved by onDeleteSurroundingText and re-added by updateContent when the following
     * insertion is applied at the cursor. It is null when nothing is pending.
     */
    private ArrayList<SpenTextSpanBase> mBackupSpanList = null;
    /**
     * True between the outermost beginBatchEdit and endBatchEdit. While it is set, ChangeWatcher
     * forwards Editable changes to the object and onObjectChanged ignores object changes, so
     * neither side echoes the other.
     */
    private boolean mIsEditingByUser = false;
    /**
     * Set only while onInsertLineFeed runs. During that time updateContent passes false as the
     * last argument of insertText.
     */
    private boolean mIsInsertingLineFeed = false;
    private SpenWNote mWNote = null;
    /**
     * Created once in initEditable and reused for every later object. It is emptied when the
     * object is set to null.
     */
    private Editable mEditable = null;
    private ChangeWatcher mChangeWatcher = null;
    private KeyListener mKeyListener = null;
    private AccessibilityManager mAccessibilityManager = null;
    private SpenSoftInputListener mSoftInputListener = null;
    private InputManagerActionListener mActionListener = null;
    private SpenWNote.ObjectEventListener mObjectEventListener = null;
    private SpenWNote.HistoryEventListener mHistoryEventListener = null;
    private SuggestionListener mSuggestionListener = null;
    /**
     * Popup for a tapped suggestion. It is created on the first click and closed when the object
     * changes or the manager closes.
     */
    private SpenSuggestionPopup mSuggestionPopup = null;
    private SpenSuggestionPopup.ActionListener mSuggestionPopupListener = null;
    private SetSelectionListener mSetSelectionListener = null;
    private SpenTextLimitListener mTextLimitListener = null;
    /**
     * Color passed to onHighlightSuggestion for a committed correction. It is overwritten by the
     * underline color of each auto-correction suggestion span.
     */
    private int mAutoCorrectionHighlightColor = AUTO_CORRECTION_HIGHLIGHT_COLOR;
    /**
     * When true, the SpenTextFilter on the Editable is told to block input and the composing-state
     * calls to the object are skipped.
     */
    private boolean mIsTextInputBlocked = false;
    /**
     * True after setTextComposingState(1) was sent and before the matching 0.
     */
    private boolean mIsTextComposingStateStarted = false;
    /**
     * Set when ChangeWatcher appends a composing span to the object. While it is set, batch-edit
     * boundaries leave the composing state alone. onFinishComposingText clears it.
     */
    private boolean mHasComposingSpan = false;
    /**
     * Callbacks from the input connection into this manager. The connection is built with this
     * listener in initInputConnection or onCreateInputConnection.
     */
    private SpenInputConnection.TextComposingListener mTextComposingListener = new SpenInputConnection.TextComposingListener() {
        // Runs for each beginBatchEdit on the connection and returns true on every path.
        public boolean onBeginBatchEdit() {
            // Only the outermost batch edit counts: a nesting of 1 means this is the first begin,
            // so nested begins return at once.
            if (SpenInputManager.this.mInputConnection == null || SpenInputManager.this.mInputConnection.getBatchEditNesting() != 1) {
                return true;
            }
            SpenInputManager.this.mIsEditingByUser = true;
            if (SpenInputManager.this.mObjectText != null) {
                SpenInputManager.this.printLog(SpenInputManager.TAG, "onBeginBatchEdit - setEditingByUser to true");
                SpenInputManager.this.mObjectText.setEditingByUser(true);
                // With no composing span open, each batch edit is its own composing session. A
                // session still marked open is closed with state 0 before a new one is opened with
                // state 1.
                if (!SpenInputManager.this.mHasComposingSpan) {
                    if (SpenInputManager.this.mIsTextComposingStateStarted) {
                        setTextComposingState(0);
                        SpenInputManager.this.mIsTextComposingStateStarted = false;
                    }
                    SpenInputManager.this.mIsTextComposingStateStarted = true;
                    setTextComposingState(1);
                }
            }
            return true;
        }

        // Always returns false, so the deletion goes ahead. The object's spans are saved first.
        // When afterLength exceeds beforeLength, the list is narrowed to spans starting exactly at
        // afterLength. For example, with spans starting at 0, 5 and 5, beforeLength 2 and
        // afterLength 5, the two spans starting at 5 are kept. Otherwise the whole list stays
        // saved.
        public boolean onDeleteSurroundingText(int beforeLength, int afterLength, int deletedSpanIndexes) {
            if (SpenInputManager.this.mObjectText != null) {
                SpenInputManager.this.mBackupSpanList = SpenInputManager.this.mObjectText.getTextSpan();
            } else {
                SpenInputManager.this.mBackupSpanList = null;
            }
            if (afterLength - beforeLength <= 0 || SpenInputManager.this.mBackupSpanList == null) {
                return false;
            }
            // Spans to drop are collected first and then removed with removeAll, rather than
            // removed from the list inside the loop that iterates it.
            ArrayList<SpenTextSpanBase> tempList = new ArrayList<>();
            Iterator<SpenTextSpanBase> it = SpenInputManager.this.mBackupSpanList.iterator();
            while (it.hasNext()) {
                SpenTextSpanBase backupSpan = it.next();
                if (!(backupSpan == null || backupSpan.getStart() == afterLength)) {
                    tempList.add(backupSpan);
                }
            }
            SpenInputManager.this.mBackupSpanList.removeAll(tempList);
            if (SpenInputManager.this.mDebugLevel.intValue() > 0) {
                Log.i(SpenInputManager.TAG, "deleteSurroundingText() backupSpanList size = " + SpenInputManager.this.mBackupSpanList.size());
                Iterator<SpenTextSpanBase> it2 = SpenInputManager.this.mBackupSpanList.iterator();
                while (it2.hasNext()) {
                    SpenTextSpanBase backupSpan2 = it2.next();
                    if (backupSpan2 != null) {
                        Log.i(SpenInputManager.TAG, "deleteSurroundingText() backupSpanList start = " + backupSpan2.getStart() + ", end = " + backupSpan2.getEnd() + ", spanType = " + backupSpan2.getType());
                    }
                }
            }
            tempList.clear();
            return false;
        }

        // Copies newCursorPosition straight onto the object's cursor and returns true.
        public boolean onComposingText(CharSequence text, int newCursorPosition) {
            if (SpenInputManager.this.mObjectText != null) {
                SpenInputManager.this.mObjectText.setCursorPosition(newCursorPosition);
            }
            return true;
        }

        // Every commit first drops composing spans from the object. For a single line-break
        // commit, returning true consumes it when a bullet was removed. Returning false lets the
        // commit go on.
        public boolean onCommitText(CharSequence text) {
            boolean isEnter = false;
            SpenInputManager.this.removeComposingSpan(SpenInputManager.TYPE_COMPOSING_ALL);
            if (text != null && text.length() == 1 && SpenTextUtils.isEnter(text, 0)) {
                isEnter = true;
            }
            if (isEnter) {
                int selStart = Selection.getSelectionStart(SpenInputManager.this.mEditable);
                int selEnd = Selection.getSelectionEnd(SpenInputManager.this.mEditable);
                SpenInputManager.this.printLog(SpenInputManager.TAG, "onCommitText, start:" + selStart + ", end:" + selEnd);
                // This check passes only for a caret at the start of a line. For example, for
                // "ab\n" with the caret at 3, character 2 is a line break, so the check passes and
                // the bullet test runs because 3 equals the length. With the caret at 2, the
                // character before is 'b', so false is returned.
                if (selStart != selEnd || (selStart != 0 && !SpenTextUtils.isEnter(SpenInputManager.this.mEditable, selStart - 1))) {
                    return false;
                }
                // An enter on an empty line removes the bullet of that line.
                if (selStart >= SpenInputManager.this.mEditable.length() || SpenTextUtils.isEnter(SpenInputManager.this.mEditable, selStart)) {
                    return SpenInputManager.this.removeBullet(selStart);
                }
                return false;
            }
            return false;
        }

        // Clears mHasComposingSpan so that the next outermost batch edit opens a new composing
        // session.
        public void onFinishComposingText() {
            SpenInputManager.this.removeComposingSpan(SpenInputManager.TYPE_COMPOSING_ALL);
            SpenInputManager.this.mHasComposingSpan = false;
        }

        // Acts only when the nesting falls back to 0. It clears the editing flag on the object,
        // closes the composing session unless a composing span is still open, and reports the
        // Editable's selection to the IME. mIsEditingByUser is cleared only after that report.
        public boolean onEndBatchEdit() {
            if (SpenInputManager.this.mInputConnection == null || SpenInputManager.this.mInputConnection.getBatchEditNesting() != 0) {
                return true;
            }
            if (SpenInputManager.this.mObjectText != null) {
                SpenInputManager.this.printLog(SpenInputManager.TAG, "onEndBatchEdit - setEditingByUser to false");
                SpenInputManager.this.mObjectText.setEditingByUser(false);
                if (!SpenInputManager.this.mHasComposingSpan) {
                    setTextComposingState(0);
                    SpenInputManager.this.mIsTextComposingStateStarted = false;
                }
            }
            SpenTextUtils.updateSelection(SpenInputManager.this.mView, SpenInputManager.this.mInputConnection, SpenInputManager.this.mEditable);
            SpenInputManager.this.mIsEditingByUser = false;
            return true;
        }

        // The corrected word is taken to end at the selection end. Its start is selEnd minus the
        // old text length, and its end is that start plus the new length. For example, with selEnd
        // 10, old "teh" and new "the", the range 7..10 is reported with type 4 and the current
        // auto-correction color.
        public void onCommitCorrection(CorrectionInfo correctionInfo) {
            if (correctionInfo != null && SpenInputManager.this.mSuggestionListener != null && SpenInputManager.this.mInputConnection != null) {
                int selEnd = Selection.getSelectionEnd(SpenInputManager.this.mInputConnection.getEditable());
                int spanStart = selEnd - correctionInfo.getOldText().length();
                SpenInputManager.this.mSuggestionListener.onHighlightSuggestion(4, spanStart, spanStart + correctionInfo.getNewText().length(), SpenInputManager.this.mAutoCorrectionHighlightColor);
            }
        }

        // index and length are used as a start and an end. The listener sees every call while an
        // object is set. The object's cursor moves only for a collapsed, non-negative selection,
        // and an IllegalArgumentException from the object is only logged.
        public void onSetSelection(int index, int length) {
            Log.i(SpenInputManager.TAG, "onSetSelection() : start - " + index + ", end - " + length);
            if (SpenInputManager.this.mObjectText == null) {
                return;
            }
            if (SpenInputManager.this.mSetSelectionListener != null) {
                SpenInputManager.this.mSetSelectionListener.onSetSelection(index, length);
            }
            if (length >= 0 && index == length) {
                try {
                    SpenInputManager.this.mObjectText.setCursorPosition(length);
                } catch (IllegalArgumentException e) {
                    Log.i(SpenInputManager.TAG, "onSetSelection() : IllegalArgumentException.");
                }
            }
        }

        // Returns true only when a soft-input listener exists and reports that it handled the
        // action.
        public boolean onPerformContextMenuAction(int type) {
            Log.i(SpenInputManager.TAG, "onPerformContextMenuAction() : " + type);
            if (SpenInputManager.this.mSoftInputListener == null || !SpenInputManager.this.mSoftInputListener.onPerformContextMenuAction(type)) {
                return false;
            }
            return true;
        }

        // Skipped while input is blocked or no object is set, so a blocked object gets no
        // composing-state changes from batch edits.
        private void setTextComposingState(int state) {
            if (!SpenInputManager.this.mIsTextInputBlocked && SpenInputManager.this.mObjectText != null) {
                SpenInputManager.this.mObjectText.setTextComposingState(state);
            }
        }
    };
    private View mView;

    /**
     * Keeps the view for its context, focus and IME calls. The accessibility manager lets
     * ChangeWatcher decide whether to keep the text from before a change. Nothing else is set up
     * until setDocument and setObjectText are called.
     */
    public SpenInputManager(View view) {
        this.mView = view;
        this.mAccessibilityManager = (AccessibilityManager) view.getContext().getSystemService("accessibility");
        init();
    }

    /**
     * The debug level is read once. printLog and the span dump in onDeleteSurroundingText write
     * only when it is above 0.
     */
    private void init() {
        Log.i(TAG, "init()");
        this.mDebugLevel = Integer.valueOf(SpenDisplay.getDebugLevel());
    }

    /**
     * Listeners are deregistered from the previous document before the new one is stored, and null
     * leaves no document listeners at all. The suggestion popup listener is also created here, so
     * it exists only after a non-null document has been set.
     */
    public void setDocument(SpenWNote document) {
        Log.i(TAG, "setDocument()");
        if (this.mWNote != null) {
            if (this.mObjectEventListener != null) {
                this.mWNote.deregisterObjectEventListener(this.mObjectEventListener);
                this.mObjectEventListener = null;
            }
            if (this.mHistoryEventListener != null) {
                this.mWNote.deregisterHistoryEventListener(this.mHistoryEventListener);
                this.mHistoryEventListener = null;
            }
        }
        this.mWNote = document;
        if (this.mWNote == null) {
            return;
        }
        this.mObjectEventListener = new SpenWNote.ObjectEventListener() {
            public void onObjectAdded(SpenWPage page, ArrayList<SpenObjectBase> arrayList, int uList) {
            }

            public void onObjectRemoved(SpenWPage page, ArrayList<SpenObjectBase> arrayList, int uList) {
            }

            // Copies a change made to the current object back into the Editable, unless this
            // manager's own user batch edit caused it. Only changes of type 1 with text change
            // type 1 or 6 are handled.
            public void onObjectChanged(SpenWPage page, SpenObjectChangedInfo info, int uList) {
                if (SpenInputManager.this.mIsEditingByUser) {
                    return;
                }
                SpenObjectBase object = info.object;
                if (object == null || info.type != 1 || !(info instanceof SpenObjectChangedTextInfo)) {
                    return;
                }
                SpenObjectShape objectShape = (SpenObjectShape) object;
                SpenObjectChangedTextInfo textInfo = (SpenObjectChangedTextInfo) info;
                if (SpenInputManager.this.mObjectText == null || !objectShape.equals(SpenInputManager.this.mObjectText)) {
                    return;
                }
                if (textInfo.textChangedType != 1 && textInfo.textChangedType != 6) {
                    return;
                }
                // Composing text is finished unless the document is co-edited and uList is neither
                // 1 nor 2. In that case the composition survives the change.
                if (SpenInputManager.this.mInputConnection != null && (!SpenInputManager.this.mWNote.isCoediting() || uList == 1 || uList == 2)) {
                    SpenInputManager.this.finishComposingText();
                }
                // A null object text is treated as empty so that updateEditable gets a string.
                String text = objectShape.getText();
                if (text == null) {
                    text = "";
                }
                if (SpenInputManager.this.mEditable == null) {
                    return;
                }
                // Let the change through the filter while the editable is synced with the object.
                SpenInputManager.this.blockTextInput(false);
                SpenInputManager.this.updateEditable(text, textInfo);
                // The filter then returns to the manager's own blocked state.
                SpenInputManager.this.blockTextInput(SpenInputManager.this.mIsTextInputBlocked);
                // If the object's cursor now differs from the Editable's selection end, the
                // selection is collapsed onto the cursor. A value of -1 means the object has no
                // cursor, and the selection is left alone.
                int cursorPosition = SpenInputManager.this.mObjectText.getCursorPosition();
                if (cursorPosition != -1 && cursorPosition != Selection.getSelectionEnd(SpenInputManager.this.mEditable)) {
                    SpenInputManager.this.setSelection(cursorPosition, cursorPosition);
                }
            }
        };
        this.mWNote.registerObjectEventListener(this.mObjectEventListener);
        this.mHistoryEventListener = new SpenWNote.HistoryEventListener() {
            public void onUndoable(SpenWNote note, boolean isUndoable) {
            }

            public void onRedoable(SpenWNote note, boolean isRedoable) {
            }

            public void onCommit(SpenWNote note) {
            }

            public void onUndo(SpenWNote note) {
            }

            public void onRedo(SpenWNote note) {
            }

            // Outside a user batch edit, composing text is finished before a history item is
            // submitted when itemType lies inside the Editable's composing bounds.
            public void onPreSubmit(SpenWNote note, SpenObjectBase object, int itemType, int itemAction, int option) {
                boolean isComposingObject = false;
                if (!SpenInputManager.this.mIsEditingByUser && SpenInputManager.this.getComposingSpanStart() <= itemType && SpenInputManager.this.getComposingSpanEnd() >= itemType) {
                    isComposingObject = true;
                }
                if (isComposingObject) {
                    SpenInputManager.this.finishComposingText();
                }
            }
        };
        this.mWNote.registerHistoryEventListener(this.mHistoryEventListener);
        this.mSuggestionPopupListener = new SpenSuggestionPopup.ActionListener() {
            // The deletion goes through the Editable inside a batch edit, so ChangeWatcher
            // forwards it to the object.
            public void onDeleteClicked(int start, int end) {
                SpenInputManager.this.replaceTextByEditable(start, end, "");
            }

            // After the word is replaced, a type-1 suggestion span with the original suggestions
            // and range is put back on the Editable. onSpanAdded turns it into a new
            // SpenSuggestionSpan on the object.
            public void onItemClicked(SpenSuggestionSpan spanReference, String text, int start, int end) {
                if (SpenInputManager.this.mEditable != null && SpenInputManager.this.mView != null && spanReference != null) {
                    SpenInputManager.this.replaceTextByEditable(start, end, text);
                    if (spanReference.getSuggestionType() == 1) {
                        SpenInputManager.this.mEditable.setSpan(new SuggestionSpan(SpenInputManager.this.mView.getContext(), spanReference.getSuggestions().toArray(new String[0]), spanReference.getSuggestionType()), spanReference.getStart(), spanReference.getEnd(), 33);
                    }
                }
            }
        };
    }

    public SpenWNote getWNote() {
        return this.mWNote;
    }

    /**
     * null tears down: it finishes composition, drops suggestion spans and the popup, and empties
     * the Editable with the caret at 0. The watcher is removed before the Editable is cleared, so
     * the clear is not forwarded to the object. A different object gets its Editable content from
     * initEditable.
     */
    public void setObjectText(SpenObjectShape object) {
        if (object == null) {
            Log.e(TAG, "textObj is null.");
            finishComposingText();
            removeSuggestionSpan();
            if (this.mSuggestionPopup != null) {
                this.mSuggestionPopup.close();
                this.mSuggestionPopup = null;
            }
            removeChangeWatcher();
            this.mChangeWatcher = null;
            if (this.mEditable != null) {
                this.mEditable.clear();
                Selection.setSelection(this.mEditable, 0);
            }
            this.mObjectText = object;
            return;
        }
        if (this.mObjectText != null) {
            // Objects are compared by runtime handle, so another instance with the same handle is
            // treated as already set and nothing is rebuilt.
            if (this.mObjectText.getRuntimeHandle() == object.getRuntimeHandle()) {
                return;
            }
        }
        // This runs while mObjectText is still the old object and the watcher is attached, so each
        // removed SuggestionSpan also clears its match on the old object through onSpanRemoved.
        removeSuggestionSpan();
        if (this.mSuggestionPopup != null) {
            this.mSuggestionPopup.close();
            this.mSuggestionPopup = null;
        }
        Log.i(TAG, "setObjectText()");
        this.mObjectText = object;
        initEditable();
    }

    public void setActionListener(InputManagerActionListener listener) {
        this.mActionListener = listener;
    }

    public void setSoftInputListener(SpenSoftInputListener listener) {
        Log.i(TAG, "setSoftInputListener()");
        this.mSoftInputListener = listener;
    }

    public void setSuggestionListener(SuggestionListener listener) {
        this.mSuggestionListener = listener;
    }

    public void setSelectionListener(SetSelectionListener listener) {
        this.mSetSelectionListener = listener;
    }

    public void setTextLimitListener(SpenTextLimitListener listener) {
        this.mTextLimitListener = listener;
    }

    /**
     * Selects 0..length. An empty Editable keeps its current selection.
     */
    public void selectAll(boolean autoScroll) {
        Log.i(TAG, "selectAll()");
        if (this.mEditable == null) {
            Log.e(TAG, "mEditable can not be null.");
            return;
        }
        int textLen = this.mEditable.length();
        if (textLen != 0) {
            setSelection(0, textLen);
        }
    }

    /**
     * True when there is text and the selection, taken in either direction, does not already cover
     * all of it. For example, with length 5 and selection 5..0, the bounds are ordered to 0..5 and
     * false is returned.
     */
    public boolean canSelectAllText() {
        if (this.mEditable == null) {
            return false;
        }
        int textLen = this.mEditable.length();
        if (textLen == 0) {
            return false;
        }
        int start = Selection.getSelectionStart(this.mEditable);
        int end = Selection.getSelectionEnd(this.mEditable);
        if (start > end) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        return start != 0 || end != textLen;
    }

    /**
     * Collapses only the object's own selection, to its end. The Editable is not touched here.
     */
    public void cancelTextSelect() {
        if (this.mObjectText == null) {
            return;
        }
        int selectedStart = this.mObjectText.getSelectedStart();
        int selectedEnd = this.mObjectText.getSelectedEnd();
        if (selectedStart == selectedEnd) {
            return;
        }
        this.mObjectText.setSelection(selectedEnd, selectedEnd);
    }

    /**
     * Both bounds must be non-negative and no greater than the Editable length, or nothing
     * changes. start may exceed stop. The IME is told here only outside a user batch edit, because
     * onEndBatchEdit reports the selection in that case.
     */
    public void setSelection(int start, int stop) {
        Log.i(TAG, "setSelection(" + start + ", " + stop + ")");
        if (start >= 0 && stop >= 0 && this.mEditable != null && this.mObjectText != null) {
            int len = this.mEditable.length();
            if (len < start || len < stop) {
                Log.e(TAG, "setSelection() index out of bounds..editable length = " + len + ", start = " + start + ", end = " + stop);
                return;
            }
            Selection.setSelection(this.mEditable, start, stop);
            if (!this.mIsEditingByUser) {
                SpenTextUtils.updateSelection(this.mView, this.mInputConnection, this.mEditable);
            }
        }
    }

    /**
     * Replaces the ordered selection, or inserts at the caret, with text. The selection is then
     * collapsed to wherever the replace left the selection end.
     */
    public void appendText(String text) {
        Log.i(TAG, "appendText()");
        int start = Selection.getSelectionStart(this.mEditable);
        int end = Selection.getSelectionEnd(this.mEditable);
        if (start > end) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        this.mEditable.replace(start, end, text);
        int selectionPosition = Selection.getSelectionEnd(this.mEditable);
        setSelection(selectionPosition, selectionPosition);
    }

    /**
     * Deletes the selection, or one character before a collapsed caret, between beginDelete and
     * endDelete on the connection. A caret at 0 deletes nothing.
     */
    public void removeText() {
        Log.i(TAG, "removeText()");
        int start = Selection.getSelectionStart(this.mEditable);
        int end = Selection.getSelectionEnd(this.mEditable);
        if (this.mInputConnection != null) {
            this.mInputConnection.beginDelete();
        }
        if (start != end) {
            if (start < end) {
                this.mEditable.delete(start, end);
                setSelection(start, start);
            } else {
                this.mEditable.delete(end, start);
                setSelection(end, end);
            }
        } else if (start > 0) {
            int del = 1;
            // A high surrogate two places back means the character before the caret is the second
            // half of a pair, so both halves go. For example, with "a" followed by a two-char
            // emoji and the caret at 3, charAt(1) is a high surrogate, so 1..3 is deleted.
            if (start > 1 && SpenInputEmojiUtil.isHighSurrogate(this.mEditable.charAt(start - 2))) {
                del = 2;
            }
            this.mEditable.delete(start - del, start);
        }
        if (this.mInputConnection != null) {
            this.mInputConnection.endDelete();
        }
    }

    /**
     * Requires the connection made by initEditable or onCreateInputConnection.
     */
    public void sendKeyEvent(KeyEvent event) {
        this.mInputConnection.sendKeyEvent(event);
    }

    /**
     * Returns -1 before any Editable exists. getSelectionEnd below does the same.
     */
    public int getSelectionStart() {
        if (this.mEditable != null) {
            return Selection.getSelectionStart(this.mEditable);
        }
        Log.e(TAG, "invalid state");
        return -1;
    }

    public int getSelectionEnd() {
        if (this.mEditable != null) {
            return Selection.getSelectionEnd(this.mEditable);
        }
        Log.e(TAG, "invalid state");
        return -1;
    }

    /**
     * Bounds of the composing span that BaseInputConnection tracks on the Editable. The value is
     * -1 when there is none or no Editable.
     */
    public int getComposingSpanStart() {
        if (this.mEditable != null) {
            return BaseInputConnection.getComposingSpanStart(this.mEditable);
        }
        return -1;
    }

    public int getComposingSpanEnd() {
        if (this.mEditable != null) {
            return BaseInputConnection.getComposingSpanEnd(this.mEditable);
        }
        return -1;
    }

    /**
     * null before initEditable. With selectedOnly, the bounds are ordered, and a collapsed caret
     * yields an empty string.
     */
    public String getText(boolean selectedOnly) {
        if (this.mEditable == null) {
            return null;
        }
        if (selectedOnly) {
            int selectedTextStart = Selection.getSelectionStart(this.mEditable);
            int selectedTextEnd = Selection.getSelectionEnd(this.mEditable);
            if (selectedTextStart > selectedTextEnd) {
                int tmp = selectedTextStart;
                selectedTextStart = selectedTextEnd;
                selectedTextEnd = tmp;
            }
            return this.mEditable.toString().substring(selectedTextStart, selectedTextEnd);
        }
        return this.mEditable.toString();
    }

    /**
     * Other objects are ignored, so a request for an object that is not being edited leaves the
     * current composition alone.
     */
    public void finishComposingText(SpenObjectShape objectText) {
        if (objectText != null && objectText.equals(this.mObjectText)) {
            finishComposingText();
        }
    }

    /**
     * The connection is initialized before composition is finished. With no connection there is
     * nothing to finish.
     */
    private void finishComposingText() {
        if (this.mInputConnection == null) {
            return;
        }
        this.mInputConnection.initialize();
        this.mInputConnection.finishComposingText();
    }

    /**
     * Clears every SuggestionSpan: the Editable length is passed as the end, with flag 0.
     */
    private void removeSuggestionSpan() {
        CharSequence charSequence = this.mEditable;
        if (charSequence != null) {
            removeSuggestionSpan(0, charSequence.length(), 0);
        }
    }

    /**
     * beforeTextChanged calls this with (start, count, after), so end acts as a length and spans
     * are looked up over start..start+end. Outside a user edit, every span found is removed.
     * During a user edit, a span ending exactly at start survives unless end is above 0 and flag
     * is 0. For example, typing right after a suggested word ending at 5 gives (5, 0, 1), and the
     * word keeps its span.
     */
    private void removeSuggestionSpan(int start, int end, int flag) {
        if (this.mEditable != null) {
            Object[] spanObjects = this.mEditable.getSpans(start, start + end, SuggestionSpan.class);
            int i = 0;
            int count = spanObjects.length;
            while (i < count) {
                SuggestionSpan span = (SuggestionSpan) spanObjects[i];
                int spanEndIndex = this.mEditable.getSpanEnd(span);
                if (!this.mIsEditingByUser || spanEndIndex != start || (spanEndIndex == start && end > 0 && flag == 0)) {
                    this.mEditable.removeSpan(span);
                }
                i++;
            }
        }
    }

    /**
     * Only a range with start below the Editable length and end within it is accepted, so an empty
     * range at the very end is refused. The outermost batch edit sets mIsEditingByUser, so the
     * replace reaches the object through ChangeWatcher.
     */
    private void replaceTextByEditable(int start, int end, String text) {
        if (this.mEditable != null && this.mInputConnection != null) {
            if (start >= 0 && end >= 0 && start < this.mEditable.length() && end <= this.mEditable.length()) {
                this.mInputConnection.beginBatchEdit();
                this.mInputConnection.beginDelete();
                this.mEditable.replace(start, end, text);
                this.mInputConnection.endDelete();
                this.mInputConnection.endBatchEdit();
                return;
            }
            Log.e(TAG, "replaceTextByEditable wrong index: st:" + start + ", en:" + end + ", mEditable length:" + this.mEditable.length());
        }
    }

    public void setCursorAnchorPosition(PointF baseline, RectF bbox) {
        SpenTextUtils.updateCursorAnchorInfo(this.mView, this.mInputConnection, baseline, bbox);
    }

    /**
     * Repeating the current value does nothing. Blocking finishes any composition before the
     * filter is switched.
     */
    public void setTextInputBlock(boolean textInputBlock) {
        if (this.mIsTextInputBlocked != textInputBlock) {
            Log.i(TAG, "setTextInputBlock=" + textInputBlock);
            if (textInputBlock) {
                finishComposingText();
            }
            this.mIsTextInputBlocked = textInputBlock;
            blockTextInput(this.mIsTextInputBlocked);
        }
    }

    /**
     * Expects the first filter to be the SpenTextFilter that initEditable installs.
     */
    private void blockTextInput(boolean isInputBlocked) {
        if (this.mEditable != null) {
            InputFilter[] allInputFilters = this.mEditable.getFilters();
            if (allInputFilters != null) {
                ((SpenTextFilter) allInputFilters[0]).setTextInputBlock(isInputBlocked);
            }
        }
    }

    /**
     * True when the object already has a type-16 span exactly at start..end. When false is
     * returned, onSpanAdded appends a new composing span with these bounds.
     */
    public boolean hasComposingSpan(int start, int end) {
        ArrayList<SpenTextSpanBase> listTextSpan;
        if (this.mObjectText != null && (listTextSpan = this.mObjectText.findTextSpan(start, end)) != null && listTextSpan.size() > 0) {
            Iterator<SpenTextSpanBase> it = listTextSpan.iterator();
            while (it.hasNext()) {
                SpenTextSpanBase textSpan = it.next();
                // Only the first composing span is checked; a mismatching one is dropped.
                if (textSpan.getType() == 16) {
                    if (textSpan.getStart() == start && textSpan.getEnd() == end) {
                        return true;
                    }
                    this.mObjectText.removeTextSpan(textSpan);
                    break;
                }
            }
        }
        return false;
    }

    /**
     * The type is passed to the object's removeTextSpan. Returns false only when no object is set.
     */
    private boolean removeComposingSpan(int type) {
        if (this.mObjectText == null) {
            return false;
        }
        this.mObjectText.removeTextSpan(type);
        return true;
    }

    /**
     * Returns true only when a bullet paragraph covers cursorIndex and was removed. Key and commit
     * handlers use that result to consume the key.
     */
    private boolean removeBullet(int cursorIndex) {
        SpenBulletParagraph para = SpenTextUtils.getBulletParagraphByTextIndex(this.mObjectText, cursorIndex);
        if (para == null) {
            return false;
        }
        this.mObjectText.removeTextParagraph(para);
        return true;
    }

    /**
     * Same as removeBullet, for the indent-level paragraph at cursorIndex.
     */
    private boolean removeIndent(int cursorIndex) {
        SpenIndentLevelParagraph para = SpenTextUtils.getIndentLevelParagraphByTextIndex(this.mObjectText, cursorIndex);
        if (para == null) {
            return false;
        }
        this.mObjectText.removeTextParagraph(para);
        return true;
    }

    /**
     * A different object is switched to first. The same object has its Editable rebuilt from the
     * object's text. The batch edit lets ChangeWatcher forward the line break, and
     * mIsInsertingLineFeed makes updateContent pass false to insertText.
     */
    public void onInsertLineFeed(SpenObjectShape objectText, int newCursorPosition) {
        if (!(this.mEditable == null || this.mInputConnection == null || objectText == null)) {
            if (!objectText.equals(this.mObjectText)) {
                setObjectText(objectText);
            } else {
                initEditable();
            }
            this.mIsInsertingLineFeed = true;
            this.mInputConnection.beginBatchEdit();
            SpenTextUtils.insertLineFeed(this.mEditable, newCursorPosition);
            this.mInputConnection.endBatchEdit();
            this.mIsInsertingLineFeed = false;
        }
    }

    /**
     * Detaches every ChangeWatcher span on the Editable, including ones from an earlier watcher
     * instance.
     */
    private void removeChangeWatcher() {
        if (this.mEditable != null) {
            for (ChangeWatcher changeWatcher : this.mEditable.getSpans(0, this.mEditable.length(), ChangeWatcher.class)) {
                this.mEditable.removeSpan(changeWatcher);
            }
        }
    }

    /**
     * The connection is created once and then rebound, on every call, to the current Editable and
     * key listener.
     */
    private void initInputConnection() {
        Log.i(TAG, "initInputConnection()");
        if (this.mInputConnection == null) {
            this.mInputConnection = new SpenInputConnection(this.mView, this.mTextComposingListener);
        }
        this.mInputConnection.setEditable(this.mEditable);
        this.mInputConnection.setKeyListener(this.mKeyListener);
    }

    private void initKeyListener(String text) {
        this.mKeyListener = SpenTextUtils.getKeyListener(text);
    }

    /**
     * The old watcher is removed first so that only one is attached. The watcher and the key
     * listener are spanned over the whole Editable, so text and span changes reach them.
     */
    private void setChangeWatcher() {
        Log.i(TAG, "setChangeWatcher()");
        if (this.mEditable != null) {
            int documentLength = this.mEditable.length();
            removeChangeWatcher();
            if (this.mChangeWatcher == null) {
                this.mChangeWatcher = new ChangeWatcher();
            }
            this.mEditable.setSpan(this.mChangeWatcher, 0, documentLength, 6553618);
            if (this.mKeyListener != null) {
                this.mEditable.setSpan(this.mKeyListener, 0, documentLength, 18);
            }
        }
    }

    /**
     * Rebuilds the Editable from the object. It detaches the watcher, finishes composition,
     * installs a new SpenTextFilter with the object's text limit, and splits the text at the
     * cursor to fill the Editable. It then binds the connection and reattaches the watcher. The
     * watcher goes on last, so filling the Editable is not forwarded back to the object.
     */
    private void initEditable() {
        boolean isSelectionRestored = false;
        Log.i(TAG, "initEditable()");
        this.mChangeWatcher = new ChangeWatcher();
        String tailPiece = null;
        if (this.mEditable == null) {
            this.mEditable = Editable.Factory.getInstance().newEditable("");
            Selection.setSelection(this.mEditable, 0);
        } else {
            removeChangeWatcher();
        }
        if (this.mObjectText == null || this.mEditable == null) {
            Log.e(TAG, "mObjectText/mEditable can not be null.");
            return;
        }
        finishComposingText();
        // Clears the key-listener state that TextKeyListener keeps as spans on the Editable.
        TextKeyListener.clear(this.mEditable);
        SpenTextFilter textFilter = new SpenTextFilter(this.mView.getContext(), this.mObjectText.getTextLimit(), this.mView);
        textFilter.setTextLimitListener(this.mTextLimitListener);
        this.mEditable.setFilters(new InputFilter[]{textFilter});
        String headingPiece = this.mObjectText.getText();
        initKeyListener(headingPiece);
        if (headingPiece != null) {
            // The split point is the object's cursor if set, otherwise the selection start,
            // otherwise 0, and it is clamped to the text length. For example, for "hello" with no
            // cursor and selection 1..3, the split is "h" and "ello", and the selection 1..3 is
            // restored at the end.
            int textCursorPosition = this.mObjectText.getCursorPosition();
            if (textCursorPosition < 0) {
                // Without a cursor, start from the selection if the object has one.
                int textCursorPosition2 = this.mObjectText.getSelectedStart();
                if (textCursorPosition2 < 0) {
                    textCursorPosition = 0;
                } else {
                    isSelectionRestored = true;
                    textCursorPosition = textCursorPosition2;
                }
            }
            if (textCursorPosition > headingPiece.length()) {
                textCursorPosition = headingPiece.length();
            }
            // When a selection is being restored, the object's cursor is not written. The
            // selection is applied later with setSelection instead.
            if (!isSelectionRestored) {
                this.mObjectText.setCursorPosition(textCursorPosition);
            }
            String headingPiece2 = headingPiece.substring(0, textCursorPosition);
            String tailPiece2 = headingPiece.substring(textCursorPosition, headingPiece.length());
            headingPiece = headingPiece2;
            tailPiece = tailPiece2;
        }
        // Receives the text before and after the split point. Both are null when the object has no
        // text.
        SpenTextUtils.initEditable(this.mEditable, headingPiece, tailPiece);
        this.mView.setFocusableInTouchMode(true);
        initInputConnection();
        setChangeWatcher();
        if (isSelectionRestored) {
            Log.i(TAG, "initEditable() - by selection");
            setSelection(this.mObjectText.getSelectedStart(), this.mObjectText.getSelectedEnd());
        }
    }

    /**
     * Maps the object's IME action type to the value ORed into imeOptions. 0, 2 and 3 pass
     * through, 4 becomes 6, 5 becomes 4 and 6 becomes 5. Any other value, or no object, gives 1.
     */
    private int makeImeOption() {
        int textType;
        if (this.mObjectText != null) {
            textType = this.mObjectText.getIMEActionType();
        } else {
            textType = 1;
        }
        switch (textType) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 6;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * Maps the object's text input type. 0 to 4 pass through, and any other value, or no object,
     * gives 1.
     */
    private int makeInputType() {
        int textType;
        if (this.mObjectText != null) {
            textType = this.mObjectText.getTextInputType();
        } else {
            textType = 1;
        }
        switch (textType) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * With no soft-input listener nothing happens, since showing is delegated to it. Focus is
     * requested first if the view lacks it.
     */
    public void showSoftInput() {
        Log.i(TAG, "showSoftInput()");
        if (this.mSoftInputListener != null) {
            if (!this.mView.isFocused()) {
                this.mView.requestFocus();
            }
            this.mSoftInputListener.onShowSoftInput(true);
        }
    }

    /**
     * A positive delay uses the delayed form of onShowSoftInput. Zero or a negative value hides at
     * once.
     */
    public void hideSoftInput(long delayMs) {
        Log.i(TAG, "hideSoftInput()");
        if (this.mSoftInputListener != null) {
            if (delayMs > 0) {
                this.mSoftInputListener.onShowSoftInput(false, delayMs);
            } else {
                this.mSoftInputListener.onShowSoftInput(false);
            }
        }
    }

    public void viewClicked() {
        Log.i(TAG, "viewClicked()");
        ((InputMethodManager) this.mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).viewClicked(this.mView);
    }

    /**
     * Fills outAttrs from the object's action and input types plus fixed flags and reports the
     * Editable's selection as the initial one. It declares image MIME types and wraps the
     * connection so that committed content reaches the action listener. An existing connection is
     * reused with its batch-edit count cleared, so a new IME session does not start inside an old
     * batch edit.
     */
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        Log.i(TAG, "onCreateInputConnection()");
        int option = makeImeOption();
        int inputType = makeInputType();
        outAttrs.actionLabel = null;
        outAttrs.label = "SPenSDK";
        outAttrs.privateImeOptions = "customInputConnection=true;disableDirectWriting=true";
        // imeOptions keeps the caller's bits and adds the action and a fixed flag. inputType is
        // replaced outright.
        outAttrs.imeOptions |= option | 268435456;
        outAttrs.inputType = inputType | 16384;
        if (this.mInputConnection == null) {
            this.mInputConnection = new SpenInputConnection(this.mView, this.mTextComposingListener);
        } else {
            this.mInputConnection.clearBatchEdit();
        }
        outAttrs.initialSelStart = Selection.getSelectionStart(this.mEditable);
        outAttrs.initialSelEnd = Selection.getSelectionEnd(this.mEditable);
        Log.i(TAG, "onCreateInputConnection() initialSelStart = " + outAttrs.initialSelStart + ", initialSelEnd = " + outAttrs.initialSelEnd);
        EditorInfoCompat.setContentMimeTypes(outAttrs, new String[]{"image/*", "image/gif"});
        return InputConnectionCompat.createWrapper((InputConnection) this.mInputConnection, outAttrs, new InputConnectionCompat.OnCommitContentListener() {
            public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
                Log.i(SpenInputManager.TAG, "onCommitContent() flags = " + flags);
                // Content is accepted only when bit 1 of flags is set. Otherwise the action
                // listener gets null and false is returned.
                if ((flags & 1) != 0) {
                    if (SpenInputManager.this.mActionListener != null) {
                        SpenInputManager.this.mActionListener.onCommitContent(inputContentInfoCompat);
                    }
                    return true;
                }
                if (SpenInputManager.this.mActionListener != null) {
                    SpenInputManager.this.mActionListener.onCommitContent((InputContentInfoCompat) null);
                }
                return false;
            }
        });
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only a BACK key-down is handled. With a range selected it collapses
        // the selection to its end and consumes the key; otherwise the key goes on so the IME can
        // close.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start > end) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        // For example, selection 7..3 is ordered to 3..7, collapsed to 7, and the object's cursor
        // is set to 7.
        if (start != end) {
            setSelection(end, end);
            if (this.mObjectText == null) {
                return true;
            }
            this.mObjectText.setCursorPosition(end);
            return true;
        }
        return false;
    }

    /**
     * Shortcut handling is fully delegated. The result is false without a listener.
     */
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (this.mSoftInputListener != null) {
            return this.mSoftInputListener.onKeyShortcut(keyCode, event);
        }
        return false;
    }

    /**
     * Keys other than TAB and the clipboard-close code go to the key listener. The result is false
     * when there is no listener or it declines.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyUp() " + keyCode);
        // A TAB key-up is consumed without reaching the key listener.
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            return true;
        }
        if (keyCode == CLIP_BOARD_CLOSE_ACTION_CODE) {
            cancelTextSelect();
            return true;
        } else if (this.mKeyListener == null || !this.mKeyListener.onKeyUp(this.mView, this.mEditable, keyCode, event)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Structural keys are checked before the key listener, and a bullet or indent removal consumes
     * the key. TAB returns false at once. DPAD_CENTER and the clipboard key trigger their action
     * and still fall through to sendKeyEvent, like every other key that was not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        printLog(TAG, "onKeyDown() " + keyCode);
        if (this.mObjectText == null) {
            Log.i(TAG, "onKeyDown - mObjectText is null");
            return false;
        } else if (this.mEditable == null) {
            Log.i(TAG, "onKeyDown - mEditable is null");
            return false;
        }
        int start = Selection.getSelectionStart(this.mEditable);
        int end = Selection.getSelectionEnd(this.mEditable);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // DPAD_CENTER
            showSoftInput();
        } else if (keyCode == KeyEvent.KEYCODE_TAB) {
            // TAB
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            // FORWARD_DEL at a line end removes the next line's indent or bullet.
            if (start == end && SpenTextUtils.isEnter(this.mEditable, start)) {
                // For example, with "a\nb" and the caret at 1, character 1 is a line break, so the
                // paragraph at 2 loses its indent, or its bullet if there was no indent.
                int start2 = start + 1;
                if (removeIndent(start2)) {
                    return true;
                }
                if (removeBullet(start2)) {
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // ENTER on an empty line removes its bullet.
            if (start == end && (start == 0 || SpenTextUtils.isEnter(this.mEditable, start - 1))
                    && (start == this.mEditable.length() || SpenTextUtils.isEnter(this.mEditable, start))
                    && removeBullet(start)) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // DEL at a line start removes the line's bullet or indent.
            if (start == end && (start == 0 || SpenTextUtils.isEnter(this.mEditable, start - 1))) {
                // The bullet is tried before the indent here, the reverse of FORWARD_DEL, so a
                // line with both loses its bullet first.
                if (removeBullet(start)) {
                    return true;
                }
                if (removeIndent(start)) {
                    return true;
                }
            }
        } else if (keyCode == KeyEventWrapper.KEYCODE_CLIPBOARD) {
            SpenSoftInputListener spenSoftInputListener = this.mSoftInputListener;
            if (spenSoftInputListener != null) {
                spenSoftInputListener.onShowClipboard(true);
            }
        }
        if (sendKeyEvent(keyCode, event)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the key listener on the Editable inside a batch edit, so the resulting change is
     * forwarded to the object by ChangeWatcher. Returns false without a connection, key listener
     * or Editable.
     */
    private boolean sendKeyEvent(int keyCode, KeyEvent event) {
        if (this.mInputConnection == null) {
            return false;
        }
        if (this.mKeyListener == null || this.mEditable == null) {
            return false;
        }
        // DEL and FORWARD_DEL are marked as deletions. The delete marks enclose the
        // batch edit and close in reverse order.
        boolean isDelete = keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL;
        if (isDelete) {
            this.mInputConnection.beginDelete();
        }
        this.mInputConnection.beginBatchEdit();
        boolean handled = this.mKeyListener.onKeyDown(this.mView, this.mEditable, keyCode, event);
        this.mInputConnection.endBatchEdit();
        if (isDelete) {
            this.mInputConnection.endDelete();
        }
        return handled;
    }

    /**
     * Adds the Editable itself to the event text.
     */
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event != null) {
            event.getText().add(this.mEditable);
        }
    }

    /**
     * Applies one Editable change to the object. editableStart, removeLength and text are the
     * start, the removed count and the inserted text from onTextChanged. surroundingTextLength is
     * the pending deleted count stored on the connection, which a later insertion uses as its
     * replace length.
     */
    private void updateContent(int editableStart, int removeLength, int surroundingTextLength, String text) {
        if (removeLength != 0) {
            // Pure deletion. If the connection reports the text as changed, it is removed from the
            // object now and the cursor is set to its start. Otherwise the removed length is added
            // to the pending count and the object waits. For example, with pending 0, a removal of
            // 2 makes pending 2, and a following insertion of "ab" becomes replaceText("ab",
            // start, 2).
            if (text.length() < 1) {
                if (this.mInputConnection.isTextChanged()) {
                    printLog(TAG, "onTextChanged removeText(" + editableStart + ", " + removeLength + ")");
                    if (this.mObjectText != null) {
                        this.mObjectText.removeText(editableStart, removeLength);
                        this.mObjectText.setCursorPosition(editableStart);
                        return;
                    }
                    return;
                }
                this.mInputConnection.setSurroundingTextLength(surroundingTextLength + removeLength);
                return;
            } else if (surroundingTextLength == 0) {
                printLog(TAG, "onTextChanged replaceText(" + editableStart + ", " + removeLength + "), str : " + text);
                this.mObjectText.replaceText(text, editableStart, removeLength);
                return;
            } else {
                printLog(TAG, "onTextChanged replaceText(" + editableStart + ", " + surroundingTextLength + "), str : " + text);
                this.mObjectText.replaceText(text, editableStart, surroundingTextLength);
                this.mInputConnection.setSurroundingTextLength(0);
                return;
            }
        } else {
            // Pure insertion. A pending count turns it into a replace of that many characters, and
            // the count is reset.
            int deletedSurroundingLength = this.mInputConnection.getDeletedSurroundingTextLength();
            printLog(TAG, "onTextChanged surroundingTextLength : " + surroundingTextLength + ", deletedSurroundingLength : " + deletedSurroundingLength + ", str.length() : " + text.length());
            if (this.mInputConnection.getSurroundingTextLength() != 0) {
                printLog(TAG, "onTextChanged replaceText(" + editableStart + ", " + surroundingTextLength + "), str = " + text);
                this.mObjectText.replaceText(text, editableStart, surroundingTextLength);
                this.mInputConnection.setSurroundingTextLength(0);
            } else if (deletedSurroundingLength <= 0 || deletedSurroundingLength > text.length()) {
                printLog(TAG, "onTextChanged insertText at " + editableStart + ", str : " + text);
                this.mObjectText.insertText(text, editableStart, true ^ this.mIsInsertingLineFeed);
            } else {
                printLog(TAG, "onTextChanged insertTextAtCursor(), cursor : " + this.mObjectText.getCursorPosition() + ", str : " + text.substring(0, deletedSurroundingLength));
                this.mObjectText.insertTextAtCursor(text);
                if (this.mBackupSpanList != null && !this.mBackupSpanList.isEmpty()) {
                    // Restore the spans saved when the surrounding text was deleted.
                    int countAddedText = text.length() - deletedSurroundingLength;
                    Iterator<SpenTextSpanBase> it = this.mBackupSpanList.iterator();
                    while (it.hasNext()) {
                        SpenTextSpanBase backupSpan = it.next();
                        backupSpan.setPosition(backupSpan.getStart(), backupSpan.getEnd() + countAddedText);
                        this.mObjectText.appendTextSpan(backupSpan);
                    }
                    this.mBackupSpanList.clear();
                    this.mBackupSpanList = null;
                }
                this.mInputConnection.setDeletedSurroundingTextLength(0);
            }
        }
    }

    /**
     * textInfo.before and textInfo.count are the removed and inserted lengths at textInfo.index.
     * When the Editable still holds the text from before the change, only that range is replaced.
     * For example, " world" inserted at 5 gives 0 + 11 - 6 = 5, which matches an Editable of
     * length 5, so 5..5 gets text 5..11. Otherwise the whole text is resynced.
     */
    private void updateEditable(String text, SpenObjectChangedTextInfo textInfo) {
        if (this.mEditable != null && text != null && textInfo != null) {
            if (((textInfo.before + text.length()) - textInfo.count) == this.mEditable.length()) {
                Log.i(TAG, "onObjectChanged(" + textInfo.index + ", " + textInfo.before + ", " + textInfo.count + ") - replace.");
                this.mEditable.replace(textInfo.index, textInfo.index + textInfo.before, text, textInfo.index, textInfo.index + textInfo.count);
            } else {
                Log.i(TAG, "onObjectChanged updateEditable");
                SpenTextUtils.updateEditable(this.mEditable, text);
            }
        }
    }

    public boolean isSuggestionPopupShowing() {
        return this.mSuggestionPopup != null && this.mSuggestionPopup.isShowing();
    }

    /**
     * Only reshows a popup that exists but is hidden. It is anchored at the bottom-left of bbox in
     * screen coordinates. For example, bbox left 10 and bottom 40 with the view at (100, 200)
     * gives (110, 240).
     */
    public void updateSuggestionPopup(RectF bbox, boolean selectionChanged) {
        if (this.mView != null && this.mSuggestionPopup != null && !this.mSuggestionPopup.isShowing()) {
            int[] location = new int[2];
            this.mView.getLocationOnScreen(location);
            Point anchor = new Point(((int) bbox.left) + location[0], ((int) bbox.bottom) + location[1]);
            this.mSuggestionPopup.clearHighlightOnDismiss(selectionChanged);
            this.mSuggestionPopup.updatePosition(anchor);
            this.mSuggestionPopup.show(false);
        }
    }

    /**
     * The highlight flag is set before dismiss so that the dismissal sees it.
     */
    public void dismissSuggestionPopup(boolean clearHighlight) {
        if (this.mSuggestionPopup != null) {
            this.mSuggestionPopup.clearHighlightOnDismiss(clearHighlight);
            this.mSuggestionPopup.dismiss();
        }
    }

    /**
     * Suggestion types 4, 4096 and 8192 open no popup, and spans outside the Editable are logged
     * and skipped. The popup shows the Editable text under the span. The first popup gets the
     * suggestion and action listeners, and later clicks reuse it through update.
     */
    public void onSuggestionTextClicked(SpenSuggestionSpan spanReference, RectF bbox) {
        if (this.mEditable != null && this.mView != null && spanReference != null && bbox != null && spanReference.getSuggestionType() != 4 && spanReference.getSuggestionType() != 4096 && spanReference.getSuggestionType() != 8192) {
            if (spanReference.getStart() < 0 || spanReference.getEnd() < 0 || spanReference.getStart() >= this.mEditable.length() || spanReference.getEnd() > this.mEditable.length()) {
                Log.e(TAG, "onSuggestionTextClicked wrong index: spanStart:" + spanReference.getStart() + ", spanEnd:" + spanReference.getEnd() + ", mEditable length:" + this.mEditable.length());
                return;
            }
            int[] location = new int[2];
            this.mView.getLocationOnScreen(location);
            Point anchor = new Point(((int) bbox.left) + location[0], ((int) bbox.bottom) + location[1]);
            String typedString = this.mEditable.toString().substring(spanReference.getStart(), spanReference.getEnd());
            if (this.mSuggestionPopup == null) {
                this.mSuggestionPopup = new SpenSuggestionPopup(this.mView, spanReference, anchor, typedString);
                this.mSuggestionPopup.setSuggestionListener(this.mSuggestionListener);
                this.mSuggestionPopup.setActionListener(this.mSuggestionPopupListener);
            } else {
                this.mSuggestionPopup.update(spanReference, anchor, typedString);
            }
            this.mSuggestionPopup.show(true);
        }
    }

    /**
     * Releases in this order: the watcher and filter, the listeners, the document listeners,
     * composition and the connection, the popup, then the view. The Editable itself is kept.
     */
    public void close() {
        Log.i(TAG, "close()");
        if (this.mEditable != null) {
            removeChangeWatcher();
            InputFilter[] inputFilters = this.mEditable.getFilters();
            if (inputFilters != null) {
                ((SpenTextFilter) inputFilters[0]).close();
            }
        }
        this.mKeyListener = null;
        this.mSoftInputListener = null;
        this.mActionListener = null;
        this.mSuggestionListener = null;
        this.mSetSelectionListener = null;
        this.mSuggestionPopupListener = null;
        if (this.mWNote != null) {
            if (this.mObjectEventListener != null) {
                this.mWNote.deregisterObjectEventListener(this.mObjectEventListener);
                this.mObjectEventListener = null;
            }
            if (this.mHistoryEventListener != null) {
                this.mWNote.deregisterHistoryEventListener(this.mHistoryEventListener);
                this.mHistoryEventListener = null;
            }
        }
        if (this.mInputConnection != null) {
            this.mInputConnection.finishComposingText();
            this.mInputConnection.close();
            this.mInputConnection = null;
        }
        if (this.mSuggestionPopup != null) {
            this.mSuggestionPopup.close();
            this.mSuggestionPopup = null;
        }
        this.mView = null;
    }

    /**
     * Reads the underline color through reflection. On any reflective failure the stack trace is
     * printed and 0 is returned, and onSpanAdded stores that value as the span's color.
     */
    private int getUnderlineColor(SuggestionSpan span) {
        try {
            return ((Integer) Class.forName("android.text.style.SuggestionSpan").getMethod("getUnderlineColor").invoke(span)).intValue();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * False for a null context or when the wrapper throws PlatformException.
     */
    public static boolean isInputMethodShown(Context context) {
        if (context == null) {
            return false;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            return InputMethodManagerWrapper.create(context, manager).isInputMethodShown();
        } catch (PlatformException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void printLog(String tag, String msg) {
        if (this.mDebugLevel.intValue() > 0) {
            Log.d(tag, msg);
        }
    }

    /**
     * Attached as a span over the whole Editable. Text changes reach the object only during a user
     * batch edit, while span additions and removals are mirrored regardless of that flag.
     */
    public class ChangeWatcher implements TextWatcher, SpanWatcher {
        /**
         * Text from before a change, kept only while accessibility is enabled, for the
         * text-changed accessibility event.
         */
        private CharSequence mBeforeText;

        private ChangeWatcher() {
        }

        /**
         * An UnderlineSpan is treated as composition. The Editable's composing bounds, not the
         * span's own, become a SpenComposingSpan on the object unless one already matches, and
         * mHasComposingSpan is set.
         */
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            if (what == null) {
                SpenInputManager.this.printLog(SpenInputManager.TAG, "onSpanAdded() start : " + start + ", end : " + end + ", what : null");
                return;
            }
            SpenInputManager.this.printLog(SpenInputManager.TAG, "onSpanAdded() start : " + start + ", end : " + end + ", what : " + what.getClass().getSimpleName());
            if (SpenInputManager.this.mObjectText == null) {
                return;
            }
            if (what instanceof UnderlineSpan) {
                int spanStart = SpenInputManager.this.getComposingSpanStart();
                int spanEnd = SpenInputManager.this.getComposingSpanEnd();
                if (spanStart != -1 || spanEnd != -1) {
                    if (!SpenInputManager.this.hasComposingSpan(spanStart, spanEnd)) {
                        SpenInputManager.this.mHasComposingSpan = true;
                        SpenComposingSpan composingSpan = new SpenComposingSpan();
                        composingSpan.setPosition(spanStart, spanEnd);
                        composingSpan.setExpansion(3);
                        composingSpan.setComposingStyleEnabled(true);
                        SpenInputManager.this.mObjectText.appendTextSpan(composingSpan);
                        return;
                    }
                    return;
                }
                return;
            }
            // The SuggestionSpan flags become the object's suggestion type. The suggestion list is
            // copied only when either of the two lowest flag bits is set.
            if (what instanceof SuggestionSpan) {
                SuggestionSpan suggestionSpan = (SuggestionSpan) what;
                int suggestionType = suggestionSpan.getFlags();
                int underlineColor = SpenInputManager.this.getUnderlineColor(suggestionSpan);
                // Auto-correction spans define the highlight color.
                if ((suggestionType & 4) != 0) {
                    SpenInputManager.this.mAutoCorrectionHighlightColor = underlineColor;
                }
                SpenSuggestionSpan textSpan = new SpenSuggestionSpan();
                textSpan.setPosition(start, end);
                textSpan.setExpansion(2);
                textSpan.setUnderlineColor(underlineColor);
                textSpan.setSuggestionType(suggestionType);
                if ((suggestionType & 3) != 0) {
                    textSpan.setSuggestions(new ArrayList<>(Arrays.asList(suggestionSpan.getSuggestions())));
                }
                SpenInputManager.this.mObjectText.appendTextSpan(textSpan);
            } else if (what instanceof BackgroundColorSpan) {
                SpenComposingBackgroundColorSpan composingSpan2 = new SpenComposingBackgroundColorSpan();
                composingSpan2.setColor(((BackgroundColorSpan) what).getBackgroundColor());
                composingSpan2.setPosition(start, end);
                SpenInputManager.this.mObjectText.appendTextSpan(composingSpan2);
            }
        }

        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
            if (SpenInputManager.this.mObjectText == null) {
                return;
            }
            int newCursorPos = SpenEngineUtil.getNewCursorPosition(text, what, ostart, oend, nstart, nend);
            if (newCursorPos != -1) {
                int cursorPos = SpenInputManager.this.mObjectText.getCursorPosition();
                SpenInputManager.this.printLog(SpenInputManager.TAG, "onSpanChanged() newCursorPos : " + newCursorPos + ", cursorPos : " + cursorPos);
            }
        }

        /**
         * Mirrors removals. A background color span clears composing spans of type 32768 on the
         * object, and a suggestion span clears the matching type-21 spans.
         */
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (what != null) {
                SpenInputManager.this.printLog(SpenInputManager.TAG, "onSpanRemoved() start : " + start + ", end : " + end + ", what : " + what.getClass().getSimpleName());
                if (what instanceof BackgroundColorSpan) {
                    SpenInputManager.this.removeComposingSpan(32768);
                } else if (what instanceof SuggestionSpan) {
                    SpenInputManager.this.removeSuggestionSpanByObject(start, end);
                }
            }
        }

        /**
         * Runs before each Editable change. Suggestion spans touched by the change are dropped
         * first, with count and after passed as the end and flag of removeSuggestionSpan.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (SpenInputManager.this.mAccessibilityManager != null) {
                if (SpenInputManager.this.mAccessibilityManager.isEnabled()) {
                    this.mBeforeText = s.toString();
                }
            }
            SpenInputManager.this.removeSuggestionSpan(start, count, after);
        }

        /**
         * A change is forwarded only during a user batch edit, with input unblocked and both
         * object and connection present. Changes made by onObjectChanged arrive with
         * mIsEditingByUser false and are not echoed back.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (before == count && count == 0) {
                    Log.i(SpenInputManager.TAG, "onTextChanged - There's no change. Skip!");
                } else if (SpenInputManager.this.mObjectText != null && SpenInputManager.this.mInputConnection != null && SpenInputManager.this.mIsEditingByUser && !SpenInputManager.this.mIsTextInputBlocked) {
                    int surroundingTextLength = SpenInputManager.this.mInputConnection.getSurroundingTextLength();
                    String text = s.subSequence(start, start + count).toString();
                    // Text starting with a NUL character is rejected.
                    if (text.length() > 0 && text.codePointAt(0) == 0) {
                        Log.i(SpenInputManager.TAG, "onTextChanged - reject change!");
                        // The deletion re-enters this watcher, so mIsEditingByUser is cleared for
                        // it and restored afterwards. This keeps the removal from being forwarded
                        // to the object.
                        boolean isEditingByUser = SpenInputManager.this.mIsEditingByUser;
                        SpenInputManager.this.mIsEditingByUser = false;
                        SpenInputManager.this.mEditable.delete(start, start + count);
                        SpenInputManager.this.mIsEditingByUser = isEditingByUser;
                        return;
                    }
                    SpenInputManager.this.printLog(SpenInputManager.TAG, "onTextChanged surroundingTextLength : " + surroundingTextLength + ", str : " + text);
                    // The object's composition range is updated from the Editable's composing
                    // bounds before the content change is applied.
                    SpenInputManager.this.mObjectText.setTextComposition(SpenInputManager.this.getComposingSpanStart(), SpenInputManager.this.getComposingSpanEnd());
                    // A single whitespace character clears composing spans of type 65536 on the
                    // object.
                    if (text.length() == 1 && Character.isWhitespace(text.charAt(0))) {
                        SpenInputManager.this.removeComposingSpan(65536);
                    }
                    SpenInputManager.this.updateContent(start, before, surroundingTextLength, text);
                    // The accessibility event uses the text captured in beforeTextChanged, which
                    // is then dropped.
                    if (SpenInputManager.this.mAccessibilityManager != null && SpenInputManager.this.mAccessibilityManager.isEnabled() && SpenInputManager.this.mView != null) {
                        SpenTextUtils.sendAccessibilityEventTypeViewTextChanged(SpenInputManager.this.mView, this.mBeforeText, start, before, count);
                        this.mBeforeText = null;
                    }
                }
            } catch (SpenAlreadyClosedException e) {
                // If the object is already closed, the change is dropped after the stack trace is
                // printed.
                e.printStackTrace();
            }
        }

        /**
         * Resets the connection's deleted-surrounding count after every Editable change.
         */
        public void afterTextChanged(Editable s) {
            SpenInputManager.this.mInputConnection.setDeletedSurroundingTextLength(0);
        }
    }

    /**
     * Removes type-21 spans in start..end whose start or end matches the removed span's bounds.
     */
    private void removeSuggestionSpanByObject(int start, int end) {
        if (this.mObjectText != null) {
            ArrayList<SpenTextSpanBase> listTextSpan = this.mObjectText.findTextSpan(start, end);
            if (listTextSpan != null && listTextSpan.size() > 0) {
                Iterator<SpenTextSpanBase> it = listTextSpan.iterator();
                while (it.hasNext()) {
                    SpenTextSpanBase textSpan = it.next();
                    if (textSpan.getType() == 21 && (textSpan.getStart() == start || textSpan.getEnd() == end)) {
                        this.mObjectText.removeTextSpan(textSpan);
                    }
                }
            }
        }
    }

    /**
     * Receives the content committed by the IME, or null when bit 1 of the flags was not set.
     */
    public interface InputManagerActionListener {
        void onCommitContent(InputContentInfoCompat inputContentInfoCompat);
    }

    /**
     * Told of each IME setSelection with start and end while an object is set.
     */
    public interface SetSelectionListener {
        void onSetSelection(int i, int i2);
    }

    /**
     * Arguments are a type, start, end and color, in the order onCommitCorrection passes them.
     */
    public interface SuggestionListener {
        void onHighlightSuggestion(int i, int i2, int i3, int i4);
    }
}

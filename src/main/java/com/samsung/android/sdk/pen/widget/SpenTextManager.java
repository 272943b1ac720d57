/*
 * Connects a native text engine, addressed by a long handle, to an Android View and its input
 * method. The View's key, IME, accessibility, click and touch events go to a SpenInputManager and
 * a SpenHashTag helper. Cursor, selection, suggestion and click events are forwarded onward to
 * registered listeners. State shared between the two sides is the cached cursor object and range,
 * the editable flag and the window-focus blink state. Delayed work runs on a Handler and is
 * debounced by removing any pending copy before posting. The required order is: construct with the
 * View, call setNativeHandle before any native-backed call, and call close last.
 */
package com.samsung.android.sdk.pen.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.room.util.ValueLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.control.SpenControlObjectListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenSpellCorrectionSpan;
import com.samsung.android.sdk.pen.document.textspan.SpenSuggestionSpan;
import com.samsung.android.sdk.pen.text.SpenCursorChangedListener;
import com.samsung.android.sdk.pen.text.SpenFontManager;
import com.samsung.android.sdk.pen.text.SpenInputManager;
import com.samsung.android.sdk.pen.text.SpenSoftInputListener;
import com.samsung.android.sdk.pen.text.SpenTextLimitListener;
import com.samsung.android.sdk.pen.text.SpenTextScaleListener;
import com.samsung.android.sdk.pen.text.SpenTextUtils;
import com.samsung.android.sdk.pen.util.SpenMagnifier;
import com.samsung.android.sdk.pen.widget.edittext.SpenTextSearch;
import com.samsung.android.sdk.pen.widget.listener.SpenTextManagerActionListener;

import java.util.ArrayList;
import java.util.List;

public class SpenTextManager {

    private static final String TAG = "SpenTextManager";

    // Constant
    private static final int DEFAULT_TEXT_SIZE_DELTA = Integer.MIN_VALUE;

    // Variable
    private long mNativeTextManager = 0;

    /**
     * Created in the constructor on the calling thread's Looper and set to null in close, so each
     * user checks for null before posting.
     */
    private Handler mHandler;

    protected SpenInputManager mInputManager = null;

    private SpenMagnifier mMagnifier;

    private View mView;

    private boolean mIsEditable = false;

    /**
     * True only while blinkOff has switched blinking off because window focus was lost, so blinkOn
     * knows it has a blink to restore.
     */
    private boolean mIsCursorBlinkOffByWindowFocus = false;

    /**
     * Last focus value seen by onWindowFocusChanged; a blink change is made only when the incoming
     * value differs from it.
     */
    private boolean mHasWindowFocus = true;

    private boolean mIsAutoBlinkOffOnWindowFocusChanged = true;

    private SpenObjectShape mCursorObject = null;

    /**
     * Last cursor range passed to onCursorChanged, both -1 until the first change; setEditable
     * replays this range to the input manager.
     */
    private int mCurStart = -1;

    private int mCurEnd = -1;

    private int mTextSizeDelta = DEFAULT_TEXT_SIZE_DELTA;

    private SpenHashTag mHashTag = null;

    private SpenTextSearch mTextSearch = null;

    private SpenCursorChangedListener mCursorChangedListener = null;

    private SpenTextManagerActionListener mActionListener = null;

    private SpenControlObjectListener mControlObjectListener = null;

    private SpenInputManager.SuggestionListener mSuggestionListener = null;

    private SpenInputManager.SetSelectionListener mSetSelectionListener = null;

    private SpenTextScaleListener mTextScaleListener = null;

    // Constant
    private static final int DELAY_TIME_BLINK_OFF = 300;

    private static final int DELAY_TIME_SET_CURSOR_ANCHOR_POSITION = 200;

    private static final int DELAY_TIME_UPDATE_SUGGESTION_POPUP = 600;

    private static final long DELAY_TIME_HIDE_SOFT_INPUT = 200;

    /**
     * Posted 300 ms after focus is lost and cancelled if focus returns first, so a brief focus
     * loss leaves blinking untouched.
     */
    Runnable mBlinkOffRunnable = new Runnable() {
        @Override
        public void run() {
            blinkOff();
        }
    };

    /**
     * Debounced by onCursorChanged and posted by onLayout, so a burst of cursor moves causes one
     * anchor update 200 ms after the last.
     */
    Runnable mSetCursorAnchorPositionRunnable = new Runnable() {
        @Override
        public void run() {
            setCursorAnchorPosition();
        }
    };

    /**
     * Posted 600 ms after a configuration change so that a dismissed suggestion popup is shown
     * again at the cursor's new position.
     */
    Runnable mUpdateSuggestionPopup = new Runnable() {
        @Override
        public void run() {
            updateSuggestionPopup();;
        }
    };

    public void setActionListener(SpenTextManagerActionListener listener) {
        mActionListener = listener;
    }

    public void setTextScaleListener(SpenTextScaleListener textScaleListener) {
        mTextScaleListener = textScaleListener;
    }

    public void setControlObjectListener(SpenControlObjectListener controlObjectListener) {
        mControlObjectListener = controlObjectListener;
    }

    public void setCursorChangedListener(SpenCursorChangedListener listener) {
        mCursorChangedListener = listener;
    }

    /**
     * Must run before any Native_ call; it stores the handle and registers this manager with it
     * through Native_init.
     */
    public void setNativeHandle(long handle) {
        mNativeTextManager = handle;
        Native_init(mNativeTextManager, this);
    }

    /**
     * Finalizes the native side first and zeroes the handle, so guarded getters return null
     * afterwards. removeCallbacksAndMessages(null) drops every pending blink, anchor and popup
     * runnable so none of them run on a closed manager.
     */
    public void close() {
        if (mNativeTextManager != 0) {
            Native_finalize(mNativeTextManager);
            mNativeTextManager = 0;
        }

        if (mMagnifier != null) {
            mMagnifier.dismiss();
            mMagnifier = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mCursorObject = null;
        mActionListener = null;
        mCursorChangedListener = null;
        mSuggestionListener = null;
        mSetSelectionListener = null;
        mControlObjectListener = null;

        if (mHashTag != null) {
            mHashTag.close();
            mHashTag = null;
        }

        if (mInputManager != null) {
            mInputManager.close();
            mInputManager = null;
        }

        mView = null;
    }

    /**
     * The Handler is built without a Looper argument, so the constructor must run on a thread that
     * has one, normally the UI thread.
     */
    public SpenTextManager(final View view) {
        mInputManager = new SpenInputManager(view);
        // Content committed through the IME, such as images, is passed to the action listener by
        // handleCommitContent.
        mInputManager.setActionListener(inputContentInfoCompat -> handleCommitContent(inputContentInfoCompat));

        mHashTag = new SpenHashTag(view, view.getContext());
        mHashTag.setHashTagListener(new SpenHashTag.HashTagListener() {
            @Override
            public RectF getScreenTextRect(SpenObjectShape object, int start, int end) {
                // The hashtag's screen rectangle is the cursor rectangle at its end offset; the
                // start offset is not used.
                return Native_getCursorRectOnScreenCoordinates(mNativeTextManager, object.getRuntimeHandle(), end);
            }

            @Override
            public void onHashTagAdded(String hashTag) {
                if (mActionListener != null) {
                    mActionListener.onHashTagAdded(hashTag);
                } else {
                    Log.e(TAG, "onHashTagAdded - ActionListener is null");
                }
            }
        });

        mSuggestionListener = new SpenInputManager.SuggestionListener() {
            @Override
            public void onHighlightSuggestion(int suggestionIndex, int lastSuggestionIndex, int start, int end) {
                Native_highlightSuggestion(mNativeTextManager, suggestionIndex, lastSuggestionIndex, start, end);
            }
        };

        // Collapsed ranges are skipped, so the input manager can move a caret without resetting
        // the native selection; only ranges with start != end reach Native_setSelection.
        mSetSelectionListener = new SpenInputManager.SetSelectionListener() {
            @Override
            public void onSetSelection(int curStart, int curEnd) {
                if (curStart != curEnd) {
                    Native_setSelection(mNativeTextManager, curStart, curEnd);
                } else {
                    Log.d(TAG, "onSetSelection skip!");
                }
            }
        };

        mInputManager.setSuggestionListener(mSuggestionListener);
        mInputManager.setSelectionListener(mSetSelectionListener);

        mTextSearch = new SpenTextSearch();

        // mView must be set before updateFontManager, which reads its Context to set the system
        // font path and skips that step while mView is null.
        mView = view;
        mHandler = new Handler();
        updateFontManager();
    }

    public void setHashTagEnabled(boolean enable) {
        if (mHashTag != null) {
            mHashTag.setEnabled(enable);
        }
    }

    public void showTextContextMenu() {
        Native_showTextContextMenu(mNativeTextManager);
    }

    public void setDoubleTapSelectionEnabled(boolean enable) {
        ComposerLogger.logBoolean("setDoubleTapSelectionEnabled : ", enable, TAG);
        Native_setDoubleTapSelectionEnabled(mNativeTextManager, enable);
    }

    public void setHyperTextEnabled(boolean enable) {
        ComposerLogger.logBoolean("setHyperTextEnabled : ", enable, TAG);
        Native_setHyperTextEnabled(mNativeTextManager, enable);
    }

    public void setSelectionContextMenuForceEnabled(boolean enable) {
        Native_setSelectionContextMenuForceEnabled(mNativeTextManager, enable);
    }

    public void setTextGradientSelectionEnabled(boolean enable) {
        // Guarded because this can be called before setNativeHandle or after close, when the
        // handle is 0.
        if (mNativeTextManager == 0) {
            return;
        }
        Native_setTextGradientSelectionEnabled(mNativeTextManager, enable);
    }

    public void setSoftInputListener(SpenSoftInputListener softInputListener) {
        mInputManager.setSoftInputListener(softInputListener);
    }

    public void setTextLimitListener(SpenTextLimitListener textLimitListener) {
        mInputManager.setTextLimitListener(textLimitListener);
    }

    public void setTagList(ArrayList<String> tagList) {
        if (mHashTag != null) {
            mHashTag.setTagList(tagList);
        }
    }

    public void setTextScale(float scale) {
        Log.d(TAG, "setTextScale = " + scale);
        Native_setTextScale(mNativeTextManager, scale);
    }

    public float getTextScale() {
        return Native_getTextScale(mNativeTextManager);
    }

    /**
     * Returns the locally held delta when one is set; otherwise the value comes from the native
     * manager.
     */
    public int getTextSizeDelta() {
        if (mTextSizeDelta != DEFAULT_TEXT_SIZE_DELTA) {
            return mTextSizeDelta;
        }

        return Native_getTextSizeDelta(mNativeTextManager);
    }

    public void setTextInputBlock(boolean block) {
        if (mInputManager != null) {
            mInputManager.setTextInputBlock(block);
        }
    }

    public void finishComposingText(SpenObjectShape object) {
        mInputManager.finishComposingText(object);
    }

    private void updateFontManager() {
        if (mView != null) {
            SpenFontManager.setSystemFontPath(mView.getContext());
        }
        SpenFontManager.setLocaleList();
    }

    /**
     * Focus loss only schedules blinkOff after DELAY_TIME_BLINK_OFF. Focus gain cancels that
     * pending call and runs blinkOn. If auto blink-off is disabled, the method logs and returns
     * without recording the new focus value.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (mNativeTextManager != 0 && mHandler != null) {
            if (!mIsAutoBlinkOffOnWindowFocusChanged) {
                MessageLogUtils.logAppended(kotlin.collections.unsigned.JavaLoggingUtils.builder("onWindowFocusChanged : ", hasWindowFocus,
                        ", isAutoBlinkOff :"), mIsAutoBlinkOffOnWindowFocusChanged, TAG);
                return;
            }

            ComposerLogger.logBoolean("onWindowFocusChanged : ", hasWindowFocus, TAG);
            if (mHasWindowFocus != hasWindowFocus) {
                mHasWindowFocus = hasWindowFocus;

                if (hasWindowFocus) {
                    mHandler.removeCallbacks(mBlinkOffRunnable);
                    blinkOn();
                } else {
                    mHandler.postDelayed(mBlinkOffRunnable, DELAY_TIME_BLINK_OFF);
                }
            }
        }
    }

    /**
     * Becoming editable hands the cached cursor object and its last range to the input manager,
     * and becoming non-editable detaches it with null; calls with an unchanged value do nothing.
     */
    public void setEditable(boolean isEditable) {
        ComposerLogger.logBoolean("setEditable :", isEditable, TAG);
        if (mIsEditable != isEditable) {
            mIsEditable = isEditable;

            if (mIsEditable) {
                mInputManager.setObjectText(mCursorObject);
                mInputManager.setSelection(mCurStart, mCurEnd);
            } else {
                mInputManager.setObjectText(null);
            }
        }
    }

    private void setCursorBlinkImpl(boolean blink) {
        ValueLogUtils.logFlag("setCursorBlinkImpl :", blink, TAG);
        Native_setCursorBlink(mNativeTextManager, blink);
    }

    /**
     * Also true while blinking is off only because of window focus, so a repeated blinkOff keeps
     * the flag set instead of clearing it.
     */
    public boolean isCursorBlinking() {
        return isCursorBlinkEnabled() || mIsCursorBlinkOffByWindowFocus;
    }

    public void setAutoBlinkOffOnWindowFocusChanged(boolean isAuto) {
        ValueLogUtils.logFlag("setAutoBlinkOffOnWindowFocusChanged : ", isAuto, TAG);
        mIsAutoBlinkOffOnWindowFocusChanged = isAuto;
    }

    public boolean getAutoBlinkOffOnWindowFocusChanged() {
        return mIsAutoBlinkOffOnWindowFocusChanged;
    }

    /**
     * Turning blinking off also asks for the soft keyboard to be hidden before the native blink
     * state is changed.
     */
    public void setCursorBlink(boolean blink) {
        ValueLogUtils.logFlag("setCursorBlink :", blink, TAG);

        if (!blink) {
            onShowSoftInput(false);
        }
        setCursorBlinkImpl(blink);
    }

    public void setAutoFocusEnabled(boolean enable) {
        ValueLogUtils.logFlag("setAutoFocusEnabled : ", enable, TAG);
        Native_setAutoScrollEnabled(mNativeTextManager, enable);
    }

    public boolean isAutoFocusEnabled() {
        return Native_isAutoScrollEnabled(mNativeTextManager);
    }

    private boolean isCursorBlinkEnabled() {
        return Native_isCursorBlinkEnabled(mNativeTextManager);
    }

    /**
     * Records whether blinking was active before forcing it off. Example: native blink on, focus
     * lost, 300 ms pass: the flag becomes true and blinking stops; when focus returns, blinkOn
     * turns it back on and clears the flag.
     */
    private void blinkOff() {
        mIsCursorBlinkOffByWindowFocus = isCursorBlinking();
        Log.d(TAG, "blinkOff : " + mIsCursorBlinkOffByWindowFocus);

        if (mIsCursorBlinkOffByWindowFocus) {
            setCursorBlinkImpl(false);
        }
    }

    /**
     * Restores blinking only if blinkOff turned it off, so a cursor that was already still when
     * focus was lost stays still.
     */
    private void blinkOn() {
        Log.d(TAG, "blinkOn : " + mIsCursorBlinkOffByWindowFocus);
        if (mIsCursorBlinkOffByWindowFocus) {
            setCursorBlinkImpl(true);
            mIsCursorBlinkOffByWindowFocus = false;
        }
    }

    /**
     * Hiding is delayed by DELAY_TIME_HIDE_SOFT_INPUT and happens only when an input method is
     * shown. The hashtag state is refreshed on every hide request, even when the hide itself is
     * skipped.
     */
    public void onShowSoftInput(boolean show) {
        if (mView == null) {
            return;
        }

        if (show) {
            mInputManager.showSoftInput();
        } else {
            if (SpenInputManager.isInputMethodShown(mView.getContext())) {
                mInputManager.hideSoftInput(DELAY_TIME_HIDE_SOFT_INPUT);
            } else {
                Log.d(TAG, "onShowSoftInput(false) is skipped!");
            }

            if (mHashTag != null) {
                mHashTag.updateHashTag();
            }
        }
    }

    public void updateHashTagPosition() {
        if (mHashTag != null) {
            mHashTag.updateConfirmViewPosition();
        }
    }

    /**
     * Fonts are reloaded because the system font and locale list may have changed. An open
     * suggestion popup is dismissed and re-posted after 600 ms, removing any pending copy first so
     * only one runs.
     */
    public void onConfigurationChanged() {
        updateFontManager();
        hideHashTagBubble();

        if (mInputManager != null && mInputManager.isSuggestionPopupShowing()) {
            mInputManager.dismissSuggestionPopup(false);

            if (mHandler != null) {
                mHandler.removeCallbacks(mUpdateSuggestionPopup);
                mHandler.postDelayed(mUpdateSuggestionPopup, DELAY_TIME_UPDATE_SUGGESTION_POPUP);
            }
        }
    }

    private void hideHashTagBubble() {
        if (mHashTag != null) {
            mHashTag.hideConfirmView();
        }
    }

    /**
     * Scrolls the native view to the cursor, then anchors the popup at the on-screen cursor
     * rectangle of the selected shape.
     */
    public void updateSuggestionPopup() {
        if (mInputManager == null) {
            return;
        }

        Native_scrollToCursor(mNativeTextManager);
        SpenObjectBase base = getSelectedObject();
        SpenObjectShape object = null;
        if (base != null && base instanceof SpenObjectShape) {
            object = (SpenObjectShape) base;
        }

        if (object != null) {
            // A cursor position of -1 means a range selection, so the selection end is used
            // instead; for example, a range 5..12 with cursor -1 anchors at 12.
            int cursor = (object.getCursorPosition() != -1) ? object.getCursorPosition() : object.getSelectedEnd();

            if (cursor >= 0) {
                RectF srcRect = getCursorRectOnScreenCoordinates(object, cursor);
                mInputManager.updateSuggestionPopup(srcRect, true);
            }
        }
    }

    public SpenObjectBase getSelectedObject() {
        return null;
    }

    /**
     * Listeners get (-1, -1) only when a previously set cursor object is cleared. Text is attached
     * to the input manager only when both the manager and the object are editable.
     */
    public void onCursorObjectChanged(SpenObjectShape object, boolean isTextEditable) {
        if (object == null && mCursorObject != null && mCursorChangedListener != null) {
            mCursorChangedListener.onChanged(-1, -1);
        }
        mCursorObject = object;
        mInputManager.setObjectText(mIsEditable && isTextEditable ? object : null);
    }

    public void onInsertLineFeed(SpenObjectShape object, int start) {
        mInputManager.onInsertLineFeed(object, start);
    }

    public void onCursorChanged(int start, int end) {
        // Identical ranges are ignored, so listeners and the input manager see each change once.
        if (mCurStart == start && mCurEnd == end) {
            Log.i(TAG, "onCursorChanged: cursor was not changed. Skip!");
            return;
        }

        mCurStart = start;
        mCurEnd = end;

        // Hashtags are refreshed only when the input manager has a note and no undo or redo is
        // half applied. A caret (start == end) updates the tag at that offset, and a range
        // refreshes the tags as a whole.
        if (mInputManager.getWNote() != null && !SpenTextUtils.isUndoRedoIncompletely(mInputManager.getWNote())) {
            if (start == end) {
                mHashTag.updateHashTag(mCursorObject, start);
            } else {
                mHashTag.updateHashTag();
            }
        }
        mInputManager.setSelection(start, end);

        if (mCursorChangedListener != null) {
            mCursorChangedListener.onChanged(start, end);
        }

        // Any earlier anchor update is removed before a new one is posted, so fast cursor movement
        // reports the anchor once.
        if (mHandler != null) {
            mHandler.removeCallbacks(mSetCursorAnchorPositionRunnable);
            mHandler.postDelayed(mSetCursorAnchorPositionRunnable, DELAY_TIME_SET_CURSOR_ANCHOR_POSITION);
        }
    }

    /**
     * The magnifier is created on first use and reused by both overloads; a hide request on a
     * fresh instance still creates it.
     */
    private void onShowMagnifier(float x, float y, boolean show) {
        if (mMagnifier == null) {
            mMagnifier = new SpenMagnifier(mView);
        }

        if (show) {
            mMagnifier.show(x, y);
        } else {
            mMagnifier.dismiss();
        }
    }

    private void onShowMagnifier(float x, float y, float posOffset, boolean show) {
        if (mMagnifier == null) {
            mMagnifier = new SpenMagnifier(mView);
        }

        if (show) {
            mMagnifier.show(x, y, posOffset);
        } else {
            mMagnifier.dismiss();
        }
    }

    private void onMaxSelectionTextLengthReached() {
        Log.d(TAG, "onMaxSelectionTextLengthReached()");

        if (mActionListener != null) {
            mActionListener.onMaxSelectionTextLengthReached();
        }
    }

    private void onSelectionAreaLongPressed() {
        Log.d(TAG, "onSelectionAreaLongPressed");

        if (mActionListener != null) {
            mActionListener.onSelectionAreaLongPressed();
        }
    }

    /**
     * Only forwarded when both the object and the span are present; the text bounds and per-line
     * rectangles are passed on unchanged.
     */
    private void onSpellCorrectionTextClicked(SpenObjectShape object, SpenSpellCorrectionSpan span, RectF textBound, List<RectF> textRectList) {
        if (object != null && span != null) {
            Log.d(TAG, "onSpellCorrectionTextClicked" +
                    " - [" + span.getStart() + "~" + span.getEnd() + "], " + textBound);
            if (mActionListener != null) {
                mActionListener.onSpellCorrectionTextClicked(object, span, textBound, textRectList);
            }
        }
    }

    private void onHyperTextClicked(String tel, int start, int end, @Nullable SpenObjectShape object,
                            @Nullable SpenHyperTextSpan span) {
        Log.d(TAG, "onHyperTextClicked : " + start + ", " + end);

        if (mActionListener != null) {
            mActionListener.onHyperTextClicked(tel, start, end, object, span);
        }
    }

    private void onItemClicked(SpenObjectShape object, int start, int end) {
        Log.d(TAG, "onItemClicked : " + start + ", " + end);

        if (mActionListener != null) {
            mActionListener.onItemClicked(object, start, end);
        }
    }

    public void onSuggestionTextClicked(SpenSuggestionSpan span, RectF textRect) {
        if (mInputManager != null) {
            mInputManager.onSuggestionTextClicked(span, textRect);
        }
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mInputManager != null) {
            return mInputManager.onKeyPreIme(keyCode, event);
        }

        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mInputManager != null) {
            return mInputManager.onKeyDown(keyCode, event);
        }

        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mInputManager != null) {
            return mInputManager.onKeyUp(keyCode, event);
        }

        return false;
    }

    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (mInputManager != null) {
            return mInputManager.onKeyShortcut(keyCode, event);
        }

        return false;
    }

    public void onAttachedToWindow() {
        if (mHashTag != null) {
            mHashTag.onAttachedToWindow();
        }
    }

    public void onLayout(boolean changed) {
        if (changed) {
            updateHashTagPosition();
        }

        // Posted on the View rather than mHandler, so it is not removed by close or by the
        // debounce in onCursorChanged.
        mView.postDelayed(mSetCursorAnchorPositionRunnable, DELAY_TIME_SET_CURSOR_ANCHOR_POSITION);
    }

    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        return (mInputManager != null) ? mInputManager.onCreateInputConnection(editorInfo) : null;
    }

    /**
     * Always true, so the View reports itself as a text editor and the input method can connect to
     * it.
     */
    public boolean onCheckIsTextEditor() {
        return true;
    }

    public void onViewClicked() {
        mInputManager.viewClicked();
    }

    public void onParentTouchEvent(MotionEvent event) {
        if (mHashTag != null) {
            mHashTag.onParentTouchEvent(event);
        }
    }

    /**
     * Returns false when no control object listener is set, which reports the click as not
     * consumed.
     */
    public boolean onControlObjectClicked(int state, SpenObjectBase object) {
        if (mControlObjectListener != null) {
            return mControlObjectListener.onItemClicked(state, object);
        }

        return false;
    }

    public boolean onControlObjectLongClicked(int state, SpenObjectBase object) {
        if (mControlObjectListener != null) {
            return mControlObjectListener.onItemLongClicked(state, object);
        }

        return false;
    }

    public boolean onControlObjectButtonClicked(SpenObjectBase object) {
        if (mControlObjectListener != null) {
            return mControlObjectListener.onItemButtonClicked(object);
        }

        return false;
    }

    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (mInputManager != null) {
            mInputManager.onPopulateAccessibilityEvent(event);
        }
    }

    /**
     * Unlike the other cursor queries, this passes the shape object itself rather than its runtime
     * handle.
     */
    public int getCurosrIndex(@NonNull SpenObjectShape object, PointF point) {
        return Native_getCursorIndex(mNativeTextManager, object, point.x, point.y);
    }

    public RectF getCursorRect(SpenObjectShape object, int cursor) {
        return Native_getCursorRect(mNativeTextManager, object.getRuntimeHandle(), cursor);
    }

    public RectF getCursorRectOnScreenCoordinates(SpenObjectShape object, int cursor) {
        return Native_getCursorRectOnScreenCoordinates(mNativeTextManager, object.getRuntimeHandle(), cursor);
    }

    /**
     * Returns null while no native manager is attached, so callers must handle a missing handle
     * rectangle.
     */
    public RectF getStartCursorHandleRect(boolean includeAnchorRect) {
        return (mNativeTextManager != 0) ?
                Native_getStartCursorHandleRect(mNativeTextManager, includeAnchorRect) : null;
    }

    public RectF getEndCursorHandleRect(boolean includeAnchorRect) {
        return (mNativeTextManager != 0) ?
                Native_getEndCursorHandleRect(mNativeTextManager, includeAnchorRect) : null;
    }

    /**
     * Matches are written into searchResults; the locations array is passed to
     * SpenTextSearch.search as given.
     */
    private int searchText(String target, String keyword, float [] locations, ArrayList<SpenTextSearch.SearchInfo> searchResults) {
        return mTextSearch.search(target, keyword, locations, searchResults);
    }

    /**
     * Computes the cursor rectangle in screen coordinates and pairs it with the View's screen
     * origin from getLocationOnScreen, then passes both to the input manager.
     */
    public void setCursorAnchorPosition() {
        SpenObjectBase base = getSelectedObject();
        SpenObjectShape object = null;
        if (base != null && base instanceof SpenObjectShape) {
            object = (SpenObjectShape) base;
        }

        if (object != null) {
            int cursor = (object.getCursorPosition() != -1) ? object.getCursorPosition() : object.getSelectedEnd();
            if (cursor >= 0) {
                RectF cursorRect = getCursorRectOnScreenCoordinates(object, cursor);
                int[] location = new int[2];
                mView.getLocationOnScreen(location);

                PointF pointF = new PointF(location[0], location[1]);
                setCursorAnchorPosition(pointF, cursorRect);
            }
        }
    }

    public void setCursorAnchorPosition(PointF point, RectF cursorRect) {
        if (mInputManager != null) {
            mInputManager.setCursorAnchorPosition(point, cursorRect);
        }
    }

    public void onTextScaleChanged(float textScale) {
        if (mTextScaleListener == null) {
            return;
        }
        mTextScaleListener.onTextScaleChanged(textScale);
    }

    /**
     * Haptic feedback is performed on the View with the given feedback type.
     */
    private void onVibrate(int hapticFeedbackType) {
        SpenTextUtils.performHapticFeedback(mView, hapticFeedbackType);
    }

    private void handleCommitContent(InputContentInfoCompat inputContentInfoCompat) {
        if (mActionListener != null) {
            mActionListener.onCommitContent(inputContentInfoCompat);
        }
    }

    /**
     * Each handle rectangle is grown by half its width and height on every side, making it twice
     * as wide and twice as tall around its center. Example: (100,200,140,220), 40x20, becomes
     * (80,190,160,230). The grown rectangles are set as system gesture exclusion areas, which the
     * platform supports only from Android Q, hence the version check.
     */
    private void onCursorHandleRectUpdated(List<Rect> rects) {
        Log.d(TAG, "onCursorHandleRectUpdated " + rects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<Rect> GestureExclusionRects = new ArrayList<>();

            for (Rect r : rects) {
                int xBorder = r.width() / 2;
                int yBorder = r.height() / 2;
                GestureExclusionRects.add(new Rect(r.left - xBorder, r.top - yBorder, r.right + xBorder, r.bottom + yBorder));
            }

            mView.setSystemGestureExclusionRects(GestureExclusionRects);
        }
    }

    /**
     * Every native method takes the handle stored by setNativeHandle as its first argument.
     * Native_init receives this manager along with that handle, and close calls Native_finalize
     * before resetting the handle to 0.
     */
    private native static void Native_init(long nativeTextManager, SpenTextManager textManager);

    private native static void Native_finalize(long nativeTextManager);

    private native static void Native_setDoubleTapSelectionEnabled(long handle, boolean enable);

    private native static void Native_setHyperTextEnabled(long handle, boolean enable);

    private native static void Native_highlightSuggestion(long handle, int suggestionIndex, int lastSuggestionIndex, int start, int end);

    private native static void Native_setSelection(long handle, int curStart, int curEnd);

    private native static void Native_setCursorBlink(long handle, boolean blink);

    private native static void Native_setAutoScrollEnabled(long handle, boolean scroll);

    private native static int Native_getCursorIndex(long handle, SpenObjectShape object, float offsetX, float offsetY);

    /**
     * Takes the shape's runtime handle and a cursor offset and returns the cursor rectangle; the
     * screen-coordinate variant below is the one used for popups, hashtags and the IME anchor.
     */
    private native static RectF Native_getCursorRect(long handle, int objectHandle, int cursor);

    private native static RectF Native_getCursorRectOnScreenCoordinates(long handle, int objectHandle, int cursor);

    private native static RectF Native_getStartCursorHandleRect(long handle, boolean includeAnchorRect);

    private native static RectF Native_getEndCursorHandleRect(long handle, boolean includeAnchorRect);

    /**
     * Used by getTextSizeDelta only while the local delta still holds the DEFAULT_TEXT_SIZE_DELTA
     * sentinel.
     */
    private native static int Native_getTextSizeDelta(long handle);

    private native static float Native_getTextScale(long handle);

    private native static void Native_setTextScale(long handle, float scale);

    private native static boolean Native_isCursorBlinkEnabled(long handle);

    private native static boolean Native_isAutoScrollEnabled(long handle);

    /**
     * Called by updateSuggestionPopup before the cursor rectangle is read, so the rectangle is
     * taken after the scroll.
     */
    private native static void Native_scrollToCursor(long handle);

    private native static void Native_showTextContextMenu(long handle);

    private native static void Native_setSelectionContextMenuForceEnabled(long handle, boolean enable);

    private native static void Native_setTextGradientSelectionEnabled(long handle, boolean enable);
}

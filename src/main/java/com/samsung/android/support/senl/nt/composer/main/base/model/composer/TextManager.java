package com.samsung.android.support.senl.nt.composer.main.base.model.composer;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedInfo;
import com.samsung.android.sdk.pen.document.changedInfo.SpenObjectChangedTextInfo;
import com.samsung.android.sdk.pen.document.textspan.SpenAlignmentParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenBulletParagraph;
import com.samsung.android.sdk.pen.document.textspan.SpenTextParagraphBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.common.TextOnlyModeState;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Indent;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.ShapeStyleSpan;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the focused text box, the title text box and SpenNoteTextManager. It keeps one
 * SpanStates snapshot of the rich text at the cursor and pushes it to OnCurrentTextStateListener.
 */
public class TextManager {
    private static final String TAG = Logger.createTag("TextManager");
    // empty string value of textbox to hide the hint text
    private static final String EMPTY_TITLE = "";
    /**
     * Fallback font size delta for phones, used while the text manager has no valid delta to
     * report.
     */
    private static final int PHONE_DEVICE_DEFAULT_FONT_SIZE_DELTA = 0;
    /**
     * Fallback font size delta for tablets, used while the text manager has no valid delta to
     * report.
     */
    private static final int TABLET_DEVICE_DEFAULT_FONT_SIZE_DELTA = -5;

    private SpenNoteTextManager mSpenTextManager;
    private SpenObjectTextBox mTitleTextBox;
    private SpenObjectShape mCurFocusTextBox;

    private OnCurrentTextStateListener mListener;
    private OnTitleUpdateListener mTitleUpdateListener;

    private RtChecker mRtChecker;
    private SpanStates mSpanStates;
    private SpenWNote mNote;

    private TextOnlyModeState mTextOnlyModeState;
    private SpenWNote.ObjectEventListener mObjectEventListener;

    private int mDefaultFontSizeDelta;
    /**
     * Stays null until read from the text manager. Integer.MIN_VALUE is also treated as not read
     * yet, so the value is fetched again on the next call.
     */
    private Integer mFontSizeDelta = null;

    /**
     * Cached RTL mode. Null means it is read from LocaleUtils on next use.
     */
    private Boolean mRTL;

    /**
     * Only getSpenObjectListener creates this, through the private constructor, so one instance
     * exists per TextManager.
     */
    public class ObjectEventListenerImpl implements SpenWNote.ObjectEventListener {
        private ObjectEventListenerImpl() {
        }

        @Override
        public void onObjectRemoved(SpenWPage spenWPage, ArrayList<SpenObjectBase> list,
                int i) {
        }

        @Override
        public void onObjectAdded(SpenWPage spenWPage, ArrayList<SpenObjectBase> list, int i) {
            // Any added object turns text-only mode off if it is currently allowed.
            updateTextOnlyMode();

        }

        @Override
        public void onObjectChanged(SpenWPage spenWPage, SpenObjectChangedInfo info, int i) {
            // Only change infos of type 1 that carry SpenObjectChangedTextInfo are handled. Every
            // other event is ignored.
            if (info.type != 1) {
                return;
            }

            if (!(info instanceof SpenObjectChangedTextInfo)) {
                return;
            }

            // A title change is consumed here, so it never refreshes the body span state below.
            if (notifyTitleChanges(info, i)) {
                return;
            }

            SpenObjectChangedTextInfo textInfo = (SpenObjectChangedTextInfo) info;
            // A type 3 change only re-reads the task state of the changed paragraphs. Type 1 and
            // type 2 changes refresh the full state, but only when the changed range [index, index
            // + count] equals the focused cursor.
            if (textInfo.textChangedType == 3) {
                ComposerLogger.appendAndLog(
                        new StringBuilder("ObjectEventListenerImpl#onObjectChanged#"
                                + " paragraph is changed index : ")
                                .append(textInfo.index).append(" cnt: ").append(textInfo.count)
                                .append(" before: "),
                        textInfo.before, TAG);
                onChangedParagraph(textInfo.index, textInfo.index + textInfo.count);
            } else if (textInfo.textChangedType == 1 &&
                    isEqualWithFocusedCursor(
                            new int[]{textInfo.index, textInfo.index + textInfo.count})) {
                LoggerBase.i(TAG,
                        "ObjectEventListenerImpl#onObjectChanged# TEXT is changed");
                updateRichTextState();
            } else if (textInfo.textChangedType == 2 &&
                    isEqualWithFocusedCursor(
                            new int[]{textInfo.index, textInfo.index + textInfo.count})) {
                LoggerBase.i(TAG,
                        "ObjectEventListenerImpl#onObjectChanged# SPAN is changed");
                updateRichTextState();
            }
        }

        /**
         * Both ends must match exactly. For example, a change at index 5 with count 3 matches only
         * a cursor of [5, 8].
         */
        private boolean isEqualWithFocusedCursor(int[] current) {
            int[] focused = getCursorFromFocusedTextBox();
            if (current[0] == focused[0] &&
                    focused[1] == current[1]) {
                ComposerLogger.appendAndLog(new StringBuilder("isEqualWithFocusedCursor# current: ")
                        .append(current[0]).append(" ").append(current[1])
                        .append(" focused: ").append(focused[0]).append(" "), focused[1], TAG);
                return true;
            }

            return false;
        }

        /**
         * Needs a title listener and event code 4. The object is matched to the title box by
         * runtime handle, not by reference. mTitleTextBox is never null after init.
         */
        private boolean notifyTitleChanges(SpenObjectChangedInfo info, int i) {
            if (mTitleUpdateListener != null && i == 4) {
                if (info.object.getRuntimeHandle() == mTitleTextBox.getRuntimeHandle()) {
                    mTitleUpdateListener.onChangedTitle(mTitleTextBox.getText());
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Paragraph types.
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ParagraphTypes {
        /**
         * Align paragraph.
         */
        int ALIGN = 0;

        /**
         * Task paragraph.
         */
        int TASK = 1;

        /**
         * Indent paragraph.
         */
        int INDENT = 2;
    }

    /**
     * Interface definition for a callback to be invoked of changed text state.
     *
     */
    public interface OnCurrentTextStateListener {
        /**
         * Called when the state is changed in the text of textbox.
         *
         * @param spanStates new state of text span.
         *
         */
        void update(SpanStates spanStates);
    }


    /**
     * Interface definition for a callback to be invoked of changed title.
     *
     */
    public interface OnTitleUpdateListener {
        /**
         * Called after change title.
         *
         * @param title new title.
         *
         */
        void onChangedTitle(String title);
    }

    /**
     * Init default values.
     *
     * @param note                    {@link com.samsung.android.sdk.pen.worddoc.SpenWNote}
     * @param titleTextBox            {@link com.samsung.android.sdk.pen.document.SpenObjectTextBox}
     * @param focusedTextBox          {@link com.samsung.android.sdk.pen.document.SpenObjectTextBox}
     * @param defaultFontColor        font color
     * @param spanStatesBuilderConfig {@link SpanStates}
     * @param isTablet                <code>true</code> when device is tablet, otherwise
     *                                <code>false</code>
     */
    public void init(SpenWNote note, SpenObjectTextBox titleTextBox,
            SpenObjectTextBox focusedTextBox, int defaultFontColor,
                     SpanStates.IContract spanStatesBuilderConfig, boolean isTablet) {
        mNote = note;
        setTitle(titleTextBox);
        mCurFocusTextBox = focusedTextBox;
        // The device default is used only when getFontSizeDelta cannot get a valid delta from the
        // text manager.
        mDefaultFontSizeDelta =
                isTablet ? TABLET_DEVICE_DEFAULT_FONT_SIZE_DELTA : PHONE_DEVICE_DEFAULT_FONT_SIZE_DELTA;
        // The font size delta comes from the text manager only if it was set before init.
        // Otherwise the device default is used.
        mSpanStates = defaultSpanStatesBuilder(spanStatesBuilderConfig, defaultFontColor).build();
        // re-read the RTL mode on next use
        mRTL = null;
    }

    private SpanStates.Builder defaultSpanStatesBuilder(
            SpanStates.IContract spanStatesBuilderConfig, int defaultFontColor) {
        return new SpanStates.Builder(spanStatesBuilderConfig)
                .fontSize(getFontSizeDelta())
                .fontColor(defaultFontColor)
                .fontBgColor()
                .bold()
                .italic()
                .underline()
                .strikethrough()
                .task()
                .indent()
                .align();
    }

    private void initRTL() {
        if (mRTL == null) {
            mRTL = LocaleUtils.isRTLMode();
        }
    }

    private void initRtChecker() {
        if (mRtChecker == null) {
            mRtChecker = new RtChecker();
        }
    }

    /**
     * A null title box is replaced by an empty SpenObjectTextBox, so the title methods never
     * dereference null.
     */
    private void setTitle(SpenObjectTextBox textBox) {
        mTitleTextBox = textBox;
        if (textBox == null) {
            mTitleTextBox = new SpenObjectTextBox();
        }
    }

    /**
     * Set the {@link OnCurrentTextStateListener} object. the listener will be called when state
     * of
     * text span was changed.
     *
     * @param callback The listener to use
     *
     */
    public void setListener(OnCurrentTextStateListener callback) {
        mListener = callback;
    }

    /**
     * Notify to listener about changed selection range.
     *
     * @param cursor = [start, last]
     */
    public void notifyToListener(int[] cursor) {
        // Without a listener no state is computed at all.
        if (mListener == null) {
            return;
        }

        // An equal start and end is a collapsed cursor. Any other pair is treated as a selection.
        if (cursor[0] == cursor[1]) {
            updateRichTextStateWithCursor(mCurFocusTextBox, cursor[0]);
        } else {
            updateRichTextStateWithSelection(mCurFocusTextBox, cursor[0], cursor[1]);
        }
    }

    public void updateBodyObjectSpanPosition(int start, int end) {
        mSpenTextManager.updateBodyObjectSpanPosition(start, end);
    }

    public void updateRichTextState() {
        notifyToListener(getCursorFromFocusedTextBox());
    }

    /**
     * Update rich text(bold, italic, color, etc.) state with cursor position.
     *
     * @param spenObjectShape Focused SpenObjectShape.
     * @param cursorPosition  {@link SpenObjectShape#setCursorPosition(int)}
     *
     */
    public void updateRichTextStateWithCursor(SpenObjectShape spenObjectShape, int cursorPosition) {
        if (mListener == null) {
            return;
        }

        // updateRtSpans returns the SpanStates that replaces mSpanStates. updateParagraph then
        // overwrites align, task and indent before the listener sees the result.
        initRtChecker();
        mSpanStates = mRtChecker.updateRtSpans(spenObjectShape, cursorPosition, mSpanStates);
        updateParagraph(spenObjectShape, cursorPosition, cursorPosition);
        mListener.update(mSpanStates);
    }

    /**
     * Update rich text(bold, italic, color, etc.) state with selection.
     *
     * @param spenObjectShape Focused SpenObjectShape.
     * @param start           {@link SpenObjectShape#setCursorPosition(int)}
     * @param last            {@link SpenObjectShape#setCursorPosition(int)}
     *
     */
    public void updateRichTextStateWithSelection(SpenObjectShape spenObjectShape, int start,
            int last) {
        if (mListener == null) {
            return;
        }
        initRtChecker();
        mSpanStates = mRtChecker.updateRtSpans(spenObjectShape, start, last, mSpanStates);
        updateParagraph(spenObjectShape, start, last);
        mListener.update(mSpanStates);
    }

    private int[] getParagraphIndex(SpenObjectShape textBox) {
        return getParagraphIndex(textBox, getCursor(textBox));
    }

    public int[] getParagraphIndex(SpenObjectShape textBox, int[] cursor) {
        return TextUtil.getParagraphIndex(textBox, cursor);
    }

    private boolean isInvalidFontSizeDelta() {
        return mFontSizeDelta == null || mFontSizeDelta == Integer.MIN_VALUE;
    }

    public int getFontSizeDelta() {
        // Once a valid delta is read it is cached. While the text manager is unset or reports
        // MIN_VALUE, the device default is returned and the lookup is retried on each call.
        if (isInvalidFontSizeDelta()) {
            if (mSpenTextManager != null) {
                mFontSizeDelta = mSpenTextManager.getTextSizeDelta();
            }
            if (isInvalidFontSizeDelta()) {
                return mDefaultFontSizeDelta;
            }
        }
        return mFontSizeDelta;
    }

    /**
     * Return the length of text can be input in the page(note page or memo page).
     *
     * @param beforeTextCount text count wrote in the previous text box
     * @param targetPage      current target Page(note page or memo page)
     * @return expected length about text can be input
     */
    public int getTextLengthByEmptyBodyTextPage(int beforeTextCount,
            @NonNull SpenWPage targetPage) {
        return mSpenTextManager.calculateInsertedTextCountWhenInsertEmptyBodyTextTo(beforeTextCount,
                targetPage);
    }

    public boolean changeSelectedText(String text) {
        if (mCurFocusTextBox == null) {
            return false;
        }
        int[] cursor = getCursor(mCurFocusTextBox);
        // removeText collapses the cursor to cursor[0], and the new text is inserted there. With
        // no selection this is a plain insert at the cursor.
        removeText(cursor);
        mCurFocusTextBox.insertText(text, cursor[0]);
        return true;
    }

    public int[] getCursor(SpenObjectShape textBox) {
        return TextUtil.getCursor(textBox);
    }

    public boolean removeSelectedText() {
        if (mCurFocusTextBox == null) {
            return false;
        }
        removeSelectedText(mCurFocusTextBox);
        return true;
    }

    public void removeSelectedText(SpenObjectShape spenObjectShape) {
        int[] cursor = getCursor(spenObjectShape);
        removeText(cursor);
    }

    /**
     * Remove text between cursor.
     *
     * @param cursor start and end cursor.
     *
     */
    public void removeText(int[] cursor) {
        final int cursorStart = cursor[0];
        final int cursorEnd = cursor[1];

        // An empty range such as [4, 4], or a reversed one, is logged and leaves the text
        // untouched.
        if (cursorStart >= cursorEnd) {
            ComposerLogger.appendAndLog(
                    new StringBuilder("removeText# e: ").append(cursor[0]).append("/"), cursor[1], TAG);
            return;
        }

        // SpenObjectShape.removeText takes a start and a length. For example, [3, 7] removes 4
        // characters and leaves the cursor at 3.
        mCurFocusTextBox.removeText(cursorStart, cursorEnd - cursorStart);
        mCurFocusTextBox.setCursorPosition(cursor[0]);
    }

    public SpenObjectShape getTextBox() {
        return mCurFocusTextBox;
    }

    public void setFocusedTextBox(SpenObjectShape newFocusTextBox) {
        mCurFocusTextBox = newFocusTextBox;
    }

    /**
     * Append span of {@link SpenObjectTextBox}.
     *
     * @param spanStyle Value to set for the style
     * @param type      Text style type. {@link ShapeStyleSpan#BOLD}, {@link
     *                  ShapeStyleSpan#ITALIC}, {@link ShapeStyleSpan#UNDERLINE}, {@link
     *                  ShapeStyleSpan#STRIKETHROUGH}
     */
    public void setStyle(int type, boolean spanStyle) {
        if (mCurFocusTextBox == null) {
            return;
        }
        int[] cursor = getCursor(mCurFocusTextBox);
        ShapeStyleSpan state = mSpanStates.getShapeStyleSpanState(type);
        state.setValue(spanStyle);
        state.applySPenSpan(cursor, mCurFocusTextBox);
    }

    public void setFontSize(int newFontSize) {
        int[] cursor = getCursor(mCurFocusTextBox);
        // The requested size is a view size, so the span delta is subtracted before storing. For
        // example, with a delta of -5, a requested 20 is stored as 25.
        int fontSize = newFontSize - mSpanStates.getFontSize().getDeltaSize();
        LoggerBase.i(TAG, "setFontSize : origin " + newFontSize +
                " delta : " + mSpanStates.getFontSize().getDeltaSize() + " fontSize : " + fontSize);
        mSpanStates.getFontSize().setValue(fontSize);
        mSpanStates.getFontSize().applySPenSpan(cursor, mCurFocusTextBox);
        // In an empty box the hint text takes the new size as well, so the hint matches what will
        // be typed.
        if (TextUtils.isEmpty(mCurFocusTextBox.getText())) {
            mCurFocusTextBox.setHintTextFontSize(mSpanStates.getFontSize().getValue());
        }
    }

    /**
     * Toggle span of {@link SpenObjectTextBox}.
     *
     * @param type Text style type. {@link ShapeStyleSpan#BOLD}, {@link
     *             ShapeStyleSpan#ITALIC}, {@link ShapeStyleSpan#UNDERLINE}, {@link
     *             ShapeStyleSpan#STRIKETHROUGH}
     */
    public void toggleStyle(int type) {
        if (mCurFocusTextBox == null) {
            return;
        }
        int[] cursor = getCursor(mCurFocusTextBox);
        ShapeStyleSpan state = mSpanStates.getShapeStyleSpanState(type);
        // Unlike setStyle, toggling also notifies the listener with the new state.
        state.toggleValue();
        state.applySPenSpan(cursor, mCurFocusTextBox);
        notifyToListener(cursor);
    }

    private void updateParagraph(SpenObjectShape textBox, int cursorStart, int cursorEnd) {
        initRTL();
        initRtChecker();
        // Cursor offsets are turned into a paragraph range first. checkParagraph returns an array
        // indexed by ParagraphTypes, with RTL passed as 1 or 0.
        int[] index = getParagraphIndex(textBox, new int[]{cursorStart, cursorEnd});
        int[] states = mRtChecker.checkParagraph(textBox, index[0], index[1],
                mRTL ? 1 : 0);
        mSpanStates.getAlign().setValue(states[ParagraphTypes.ALIGN]);
        mSpanStates.getTask().setValue(states[ParagraphTypes.TASK]);
        mSpanStates.getIndent().setValue(states[ParagraphTypes.INDENT]);
    }

    /**
     * Return whether the cursor of the text is blinking
     *
     * @return Returns true if cursor of the text is blinking otherwise returns false
     *
     */
    public boolean isCursorBlinking() {
        return mSpenTextManager.isCursorBlinking();
    }

    /**
     * Disable the text only mode when it can be used.
     */
    public void updateTextOnlyMode() {
        // The state is changed only when text-only mode is currently allowed.
        if (mTextOnlyModeState != null && mTextOnlyModeState.canUseTextOnlyMode()) {
            mTextOnlyModeState.setCanUseTextOnlyMode(
                    false, 2);
        }
    }

    public void setTextOnlyModeState(TextOnlyModeState textOnlyModeState) {
        mTextOnlyModeState = textOnlyModeState;
    }

    /**
     * Return the text state.
     *
     * @return {@link SpanStates}
     *
     */
    public SpanStates getLastTextState() {
        return mSpanStates;
    }

    /**
     * Clear rich text.
     *
     */
    public void clearRtState() {
        if (mListener != null) {
            mSpanStates.clear();
            mListener.update(mSpanStates);
        }
    }

    /**
     * Clear selection range.
     *
     */
    public void clearSelection() {
        int[] cursor;
        if (mCurFocusTextBox != null) {
            cursor = getCursorFromFocusedTextBox();
            int cursorStart = cursor[0];
            int cursorEnd = cursor[1];
            if (cursorStart != cursorEnd) {
                try {
                    // Moving the cursor to the selection end collapses the selection. A failure is
                    // only logged, with "null" as the length when the text is empty.
                    mCurFocusTextBox.setCursorPosition(cursor[1]);
                } catch (Exception e) {
                    LoggerBase.e(TAG,
                            "clearSelection# e: " + cursor[0] + "/" + cursor[1] + " / len = " +
                                    (TextUtils.isEmpty(mCurFocusTextBox.getText()) ? "null"
                                            : mCurFocusTextBox.getText().length()));
                }
            }
        }
    }

    /**
     * Returns true if focused on the text.
     *
     * @return <code>true</code> if there if focus on text, otherwise <code>false</code>
     *
     */
    public boolean isSelected() {
        int[] cursor = getCursorFromFocusedTextBox();
        return cursor[0] != cursor[1];
    }

    public String getSelectedText() {
        int[] cursor = getCursor(mCurFocusTextBox);
        // No selection gives null, not an empty string.
        if (cursor[0] == cursor[1]) {
            return null;
        }

        return TextUtil.subString(mCurFocusTextBox.getText(), cursor[0], cursor[1], true);
    }

    private void onChangedParagraph(int paragraphIndexStart, int paragraphIndexEnd) {
        if (mListener == null) {
            return;
        }

        if (mSpanStates == null) {
            return;
        }

        initRtChecker();

        int[] paragraphIndex =
                getParagraphIndex(mCurFocusTextBox,
                        new int[]{paragraphIndexStart, paragraphIndexEnd});

        // When the paragraph range spans more than one index, the paragraph start and the change
        // start both move up by one. For example, paragraphs [2, 5] become [3, 5], and a change
        // start of 2 becomes 3.
        if (paragraphIndex[1] - paragraphIndex[0] > 1) {
            paragraphIndex[0] += 1;
            paragraphIndexStart += 1;
        }

        int cursor = mCurFocusTextBox.getCursorPosition();
        // The task state is refreshed only when the cursor lies inside the changed range, with
        // both ends inclusive.
        if (cursor >= paragraphIndexStart && cursor <= paragraphIndexEnd) {
            int task = mRtChecker.checkSingleParagraphTask(mCurFocusTextBox,
                    paragraphIndex[0],
                    paragraphIndex[1]);
            mSpanStates.getTask().setValue(task);

            mListener.update(mSpanStates);
        }
    }

    /**
     * Returns position of the cursor of the focused text.
     *
     * @return position of the cursor of focused text.
     *
     */
    public int[] getCursorFromFocusedTextBox() {
        // The pair is [start, end]. A collapsed cursor has equal values.
        return getCursor(mCurFocusTextBox);
    }

    /**
     * Get index of the text insertion cursor nearest the point touched on the screen for
     * every {@link SpenObjectShape}.
     *
     * @param shape    The object to use GetCursorIndex method
     * @param tapPoint A point of coordinates touched on the screen
     *
     * @return index of the text insertion cursor.
     *
     */
    public int getCursorIndex(SpenObjectShape shape, PointF tapPoint) {
        return mSpenTextManager.getCurosrIndex(shape, tapPoint);
    }

    /**
     * Get the position of the text insertion cursor in the body text for the point of the screen.
     *
     * @param tapPoint A point of coordinates touched on the screen
     *
     * @return position of the cursor.
     *
     */
    public int getCursorIndexToInsertIntoBodyText(PointF tapPoint) {
        return mSpenTextManager.getCursorIndexToInsertIntoBodyText(tapPoint);
    }

    /**
     * Return the rectangle of text insertion cursor position according to the index.
     *
     * @param shape    The shape object
     * @param cursorIndex The position of the text insertion cursor
     *
     */
    public RectF getCursorRectOnScreenCoordinates(SpenObjectShape shape, int cursorIndex) {
        return mSpenTextManager.getCursorRectOnScreenCoordinates(shape, cursorIndex);
    }

    /**
     * Return the font size of the current text state as shown in the view.
     *
     */
    public int getCurrentViewFontSize() {
        return mSpanStates.getFontSize().getViewValue();
    }

    /**
     * Return <code>true</code> if auto focus is enabled otherwise <code>false</code>
     */
    public boolean isAutoFocusEnabled() {
        return mSpenTextManager.isAutoFocusEnabled();
    }

    /**
     * Return the text color of the last position of the cursor
     *
     * @return Text color
     *
     */
    public int getTextColor() {
        return mSpanStates.getFontColor().getValue();
    }

    /**
     * Return the default text color
     *
     * @return Default text color
     *
     */
    public int getDefaultFontColor() {
        return mSpanStates.getFontColor().getDefaultValue();
    }

    /**
     * Return the text background color of the last position of the cursor.
     *
     */
    public int getTextBgColor() {
        return mSpanStates.getFontBgColor().getValue();
    }

    /**
     * Set the color of the text from the position of the current cursor.
     *
     * @param color Text color
     *
     */
    public void setTextColor(int color) {
        mSpanStates.getFontColor().setValue(color);
        int[] cursor = getCursor(mCurFocusTextBox);
        mCurFocusTextBox.appendTextSpan(mSpanStates.getFontColor().getSPenSpan(cursor));
    }

    /**
     * Set the background color of the text from the position of the current cursor.
     *
     * @param color Text background color
     *
     */
    public void setTextBgColor(int color) {
        mSpanStates.getFontBgColor().setValue(color);
        int[] cursor = getCursor(mCurFocusTextBox);
        mCurFocusTextBox.appendTextSpan(mSpanStates.getFontBgColor().getSPenSpan(cursor));
    }

    /**
     * Return the line rectangle of the body text near the given height.
     *
     * @param pageInfo The page that includes the body text.
     * @param tapY     Height of the vicinity of the screen touched (Screen coordinates).
     *
     * @return The line rectangle of the body text.
     *
     */
    public RectF getLineRectOfBodyText(SpenWPage pageInfo, float tapY) {
        return mSpenTextManager.getLineRectOfBodyText(pageInfo, tapY);
    }

    /**
     * Return the number of lines from the bottom of the body text.
     *
     * @param tapY     Point of the vicinity of the screen touched (Screen coordinates).
     *
     * @return The number of line from bottom area in the text.
     *
     */
    public int getLineCountFromBodyTextBottom(PointF tapY) {
        return mSpenTextManager.getLineCountFromBodyTextBottom(tapY);
    }

    /**
     * Set the cursor position to blinking or not.
     *
     * @param cursorBlinking Cursor status
     *
     */
    public void setCursorBlink(boolean cursorBlinking) {
        mSpenTextManager.setCursorBlink(cursorBlinking);
    }

    /**
     * Start or stop the AI text format.
     *
     * @param isAiTextFormat <code>true</code> to start, <code>false</code> to stop
     */
    public void setAiTextFormat(boolean isAiTextFormat) {
        if (isAiTextFormat) {
            mSpenTextManager.startAiTextFormat();
            // limit the selection length while the AI text format runs
            mSpenTextManager.setCursorSelectionMaxLength(10000);
        } else {
            mSpenTextManager.stopAiTextFormat();
            // Stopping passes 0 as the maximum selection length.
            mSpenTextManager.setCursorSelectionMaxLength(0);
        }
    }

    /**
     * Set the off state of the cursor, depending on whether the window has focus or not.
     *
     * @param value State of window focus
     *
     */
    public void setAutoBlinkOffOnWindowFocusChanged(boolean value) {
        mSpenTextManager.setAutoBlinkOffOnWindowFocusChanged(value);
    }

    public void setAutoScrollToCursorOnLayoutChanged(boolean enabled) {
        mSpenTextManager.setAutoFocusEnabled(enabled);
    }


    /**
     * Set the bullet status of text.
     *
     * @param textBox Text box
     * @param index Index of bullet text
     *
     */
    public void setTodoState(SpenObjectShape textBox, int index) {
        // Looks up the paragraphs at index. Only the first type 5 paragraph with bullet type 2
        // whose range [start, end) contains index is toggled.
        List<SpenTextParagraphBase> paragraphs =
                textBox.findTextParagraph(index, index);

        if (paragraphs == null) {
            return;
        }

        for (SpenTextParagraphBase paragraph : paragraphs) {
            if (paragraph.getType() == 5) {
                SpenBulletParagraph bullet = (SpenBulletParagraph) paragraph;
                if (bullet.getBulletType() == 2
                        && paragraph.getStart() <= index
                        && paragraph.getEnd() > index) {
                    bullet.Checkout(!bullet.isChecked());
                    // The toggled bullet is appended again so the box takes the new checked state.
                    textBox.appendTextParagraph(bullet);
                    NotesSamsungAnalytics.insertLog("401", "4040",
                            bullet.isChecked() ? "0" : "1");
                    break;
                }
            }
        }
    }

    /**
     * Return the title text.
     *
     */
    public String getTitle() {
        String text = mTitleTextBox.getText();
        // A null title is replaced by EMPTY_TITLE in the box itself, so later reads return a
        // non-null string.
        if (text == null) {
            Logger.addSkipFileLog(2);
            mTitleTextBox.setText(EMPTY_TITLE, true);
            return EMPTY_TITLE;
        }
        return text;
    }

    /**
     * Set the title text.
     *
     * @param title title
     *
     */
    public void setTitle(String title) {
        // Null or unchanged titles return early, so no history entry is committed.
        if (title == null || title.equals(mTitleTextBox.getText())) {
            return;
        }

        // A closed note is not written to. The call only logs an error.
        if (mNote.isClosed()) {
            LoggerBase.e(TAG, "setTitle# note is closed ");
            return;
        }

        mTitleTextBox.setText(title, true);
        // Commits the title change to the note history right after setting it.
        mNote.commitHistory();
    }

    /**
     * Set {@link OnTitleUpdateListener} to be called when we change Note title
     *
     * @param titleUpdateListener instance
     *
     */
    public void setTitleUpdateListener(OnTitleUpdateListener titleUpdateListener) {
        mTitleUpdateListener = titleUpdateListener;
    }

    /**
     * Get {@link SpenWNote.ObjectEventListener}.
     *
     * @return  Listener to get textbox Event.
     *
     */
    public SpenWNote.ObjectEventListener getSpenObjectListener() {
        // Created on first request. The same instance is returned on every later call.
        if (mObjectEventListener == null) {
            mObjectEventListener = new ObjectEventListenerImpl();
        }
        return mObjectEventListener;
    }

    /**
     * Set the align status of the paragraph.
     *
     * @param align    Align status
     * @param isRemove Notify the listener or not
     *
     */
    public void setAlign(int align, boolean isRemove) {
        // The paragraph range comes from the focused cursor. When isRemove is true the listener is
        // notified afterwards.
        int[] cursor = getCursorFromFocusedTextBox();
        int[] paragraphIndex = getParagraphIndex(mCurFocusTextBox, cursor);
        mSpanStates.getAlign().setValue(align);
        SpenAlignmentParagraph paragraph = mSpanStates.getAlign()
                .getSPenSpan(paragraphIndex);
        mCurFocusTextBox.appendTextParagraph(paragraph);
        if (isRemove) {
            notifyToListener(cursor);
        }
    }

    /**
     * Set the task status.
     *
     * @param task     Task status
     * @param isRemove <code>true</code> to append the task, <code>false</code> to remove it
     *
     */
    public void setTask(int task, boolean isRemove) {
        // The value is set before the span is built, so the span carries the new task value. A
        // removal resets the state to 0 afterwards.
        mSpanStates.getTask().setValue(task);
        int[] paragraphIndex = getParagraphIndex(mCurFocusTextBox);
        SpenBulletParagraph paragraph =
                mSpanStates.getTask().getSPenSpan(paragraphIndex);
        if (isRemove) {
            mCurFocusTextBox.appendTextParagraph(paragraph);
        } else {
            mCurFocusTextBox.removeTextParagraph(paragraph);
            mSpanStates.getTask().setValue(0);
        }
    }

    /**
     * Return the {@link SpenNoteTextManager} interface to enable the input of text and move the
     * cursor of the text.
     *
     *
     */
    public SpenNoteTextManager getSpenNoteTextManager() {
        return mSpenTextManager;
    }

    public void setSpenTextManager(SpenNoteTextManager spenTextManager) {
        mSpenTextManager = spenTextManager;
    }

    public Indent getIndent() {
        return mSpanStates.getIndent();
    }
}

package com.samsung.android.sdk.composer.text;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.view.SpenConfiguration;
import com.samsung.android.sdk.pen.view.SpenDisplay;
import com.samsung.android.sdk.pen.widget.SpenTextManager;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Body Text editing on top of SpenTextManager. The native handle comes only from setNativeHandle.
 * Each edit that changes Body Text first finishes composing text on the document's Body Text.
 */
public class SpenNoteTextManager extends SpenTextManager {
    /**
     * Same values that getDefaultTextSizeDeltaByDevice returns: 0 on phone UX and -5 on tablet UX.
     */
    public static final int DEFAULT_TEXT_SIZE_DELTA_IN_PHONE = 0;
    public static final int DEFAULT_TEXT_SIZE_DELTA_IN_TABLET = -5;

    private static final String TAG = "SpenNoteTextManager";

    /**
     * 0 until setNativeHandle runs, and 0 again after close(). Only some methods test it before
     * calling native; the rest forward it unchanged.
     */
    private long mNativeNoteTextManager = 0;
    /**
     * Set by setDocument and cleared by close(). While it is null, edits skip finishing composing
     * text but still run the native call.
     */
    private SpenWNote mDocument = null;
    /**
     * While true, onShowSoftInput returns without calling the superclass, so the requested show or
     * hide is dropped, not deferred.
     */
    private boolean mIsShowSoftInputDisabled = false;

    private static native int Native_calculateOverflowPageCount(long nativeNoteTextManager, SpenObjectBase object, SpenWPage page);

    private static native int Native_calculateInsertedTextCountWhenInsertEmptyBodyTextTo(long nativeNoteTextManager, int cursorIndex, SpenWPage breakPage);

    private static native int Native_calculateTextSizeDelta(long nativeNoteTextManager, int address);

    private static native boolean Native_clearBodyTextByParagraphIndex(long nativeNoteTextManager, int paragraphIndex);

    private static native boolean Native_clearBodyTextIn(long nativeNoteTextManager, int cursorIndex);

    private static native SpenObjectTextBox Native_copyBodyTextFrom(long nativeNoteTextManager, int cursorIndex);

    private static native int Native_getCursorIndexToInsertIntoBodyText(long nativeNoteTextManager, float xInScreen, float yInScreen);

    private static native int Native_getCursorSelectionEndOnScreenInBodyText(long nativeNoteTextManager);

    private static native int Native_getCursorSelectionMaxLength(long nativeNoteTextManager);

    private native List<RectF> Native_getCursorSelectionRectOnScreenInBodyText(long nativeNoteTextManager);

    private static native int Native_getCursorSelectionStartOnScreenInBodyText(long nativeNoteTextManager);

    private static native int Native_getLineCountFromBodyTextBottom(long nativeNoteTextManager, float drawnRectHeight, float ascent);

    private static native RectF Native_getLineRectOfBodyText(long nativeNoteTextManager, SpenWPage page, float y);

    private static native int Native_getPageIndexByCursorOfBodyText(long nativeNoteTextManager, int start);

    private static native int Native_getPageIndexByTextOfBodyText(long nativeNoteTextManager, int start);

    private static native int Native_getStartCursorIndexByPage(long nativeNoteTextManager, int pageIndex);

    private native int Native_getTextCountByPage(long nativeNoteTextManager, int index);

    private native int Native_getTextStartByPage(long nativeNoteTextManager, int index);

    private static native boolean Native_insertBodyTextTo(long nativeNoteTextManager, int index, int page, float y, SpenObjectBase object, int cursorIndex);

    private static native boolean Native_insertBodyTextsTo(long nativeNoteTextManager, int index, ArrayList<SpenWPage> pageArr, SpenObjectBase dest, int cursorIndex);

    private static native boolean Native_insertEmptyBodyTextTo(long nativeNoteTextManager, int index, int page, float y);

    private static native boolean Native_insertEmptyBodyTextsTo(long nativeNoteTextManager, int index, ArrayList<Integer> indexArr, int page, float y);

    private static native void Native_lockBodyTextPage(long nativeNoteTextManager);

    private static native boolean Native_moveBodyTextTo(long nativeNoteTextManager, int index, int page, float y);

    private static native boolean Native_moveBodyTextsTo(long nativeNoteTextManager, ArrayList<Integer> selectedPageList, int maxPageNum);

    private static native boolean Native_reduceFontSizeToFitPage(long nativeNoteTextManager, SpenObjectBase object, int index, int lineNum);

    private static native boolean Native_removeBodyTextFrom(long nativeNoteTextManager, int index);

    private static native boolean Native_removeBodyTextsFrom(long nativeNoteTextManager, ArrayList<Integer> selectedPageList);

    private static native void Native_setCursorObstacleRect(long nativeNoteTextManager, int left, int top, int right, int bottom);

    private static native void Native_setCursorOnScreen(long nativeNoteTextManager, SpenObjectShape cursorContainer, int pageIndex);

    private static native void Native_setCursorSelectionMaxLength(long nativeNoteTextManager, int length);

    private static native void Native_startAiTextFormat(long nativeNoteTextManager, boolean start);

    private static native void Native_unlockBodyTextPage(long nativeNoteTextManager);

    private static native void Native_updateObjectSpanPosition(long nativeNoteTextManager, int index, int textCountDiff);

    private static native void Native_updateTextRange(long nativeNoteTextManager);

    public SpenNoteTextManager(View canvasView) {
        super(canvasView);
    }

    /**
     * Inserts Body Text from the given text box.
     *
     * @param objectIndex  The index of the target object
     * @param pageNum      The page number
     * @param textHeight   The height the text inserted
     * @param insertObj    The object to insert
     * @param textLength   The text length
     * @return true if inserted successfully, otherwise false
     */
    public boolean insertBodyTextTo(int objectIndex, int pageNum, float textHeight, SpenObjectTextBox insertObj, int textLength) {
        // Composing text on the Body Text is finished before the native insert, so the edit runs
        // on committed text. With no document this step is skipped.
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_insertBodyTextTo(this.mNativeNoteTextManager, objectIndex, pageNum, textHeight, insertObj, textLength);
    }

    /**
     * Moves Body Text to the specified index.
     *
     * @param objectIndex The index of the target object
     * @param pageNum     The page number
     * @param textHeight  The height the text to move to
     * @return true if moved successfully, otherwise false
     */
    public boolean moveBodyTextTo(int objectIndex, int pageNum, float textHeight) {
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_moveBodyTextTo(this.mNativeNoteTextManager, objectIndex, pageNum, textHeight);
    }

    /**
     * Removes Body Text from the specified index.
     *
     * @param objectIndex the object index
     * @return true if removed successfully, otherwise false
     */
    public boolean removeBodyTextFrom(int objectIndex) {
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_removeBodyTextFrom(this.mNativeNoteTextManager, objectIndex);
    }

    /**
     * Inserts Body Text for several pages.
     *
     * @param objectIndex The index of the target object
     * @param pages       The page array to insert
     * @param insertObj   The object to insert
     * @param textLength  The text count
     * @return true if inserted successfully, otherwise false
     */
    public boolean insertBodyTextTo(int objectIndex, ArrayList<SpenWPage> pages, SpenObjectTextBox insertObj, int textLength) {
        // Multi-page variant: it uses the same finish-composing step, then makes one native call
        // for all pages.
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_insertBodyTextsTo(this.mNativeNoteTextManager, objectIndex, pages, insertObj, textLength);
    }

    /**
     * Moves Body Text of the selected pages to the specified index.
     *
     * @param pages     The page array to move
     * @param objectIndex The index of the target object
     * @return true if moved successfully, otherwise false
     */
    public boolean moveBodyTextTo(ArrayList<Integer> pages, int objectIndex) {
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_moveBodyTextsTo(this.mNativeNoteTextManager, pages, objectIndex);
    }

    /**
     * Removes Body Text of the selected pages.
     *
     * @param pages the page array to remove
     * @return true if removed successfully, otherwise false
     */
    public boolean removeBodyTextFrom(ArrayList<Integer> pages) {
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_removeBodyTextsFrom(this.mNativeNoteTextManager, pages);
    }

    /**
     * Static: it uses the display's native handle, not this manager's, so it works before
     * setNativeHandle. spenDisplay must not be null.
     */
    public static int calculateTextSizeDelta(SpenDisplay spenDisplay, int i) {
        return Native_calculateTextSizeDelta(spenDisplay.handle, i);
    }

    /**
     * Each selection rect becomes its own clockwise rectangle contour. With no rects, an empty
     * Path is returned.
     */
    private Path getCursorSelectionPathOnScreenInBodyText() {
        List<RectF> cursorSelectionRectOnScreenInBodyText = getCursorSelectionRectOnScreenInBodyText();
        if (cursorSelectionRectOnScreenInBodyText == null || cursorSelectionRectOnScreenInBodyText.isEmpty()) {
            return new Path();
        }
        Path path = new Path();
        path.reset();
        for (RectF rectF : cursorSelectionRectOnScreenInBodyText) {
            path.addRect(rectF, Path.Direction.CW);
        }
        path.close();
        return path;
    }

    /**
     * Never returns null: a null list from native becomes an empty list.
     */
    private List<RectF> getCursorSelectionRectOnScreenInBodyText() {
        List<RectF> selectionRects = Native_getCursorSelectionRectOnScreenInBodyText(this.mNativeNoteTextManager);
        return selectionRects == null ? new ArrayList<>() : selectionRects;
    }

    /**
     * The literal values mirror DEFAULT_TEXT_SIZE_DELTA_IN_TABLET and
     * DEFAULT_TEXT_SIZE_DELTA_IN_PHONE.
     */
    public static int getDefaultTextSizeDeltaByDevice(Context context) {
        if (SpenConfiguration.isTabletUX(context)) {
            return -5;
        }
        return 0;
    }

    /**
     * Calculates the text count inserted when empty body text is inserted at the cursor index.
     *
     * @param cursorIndex the cursor index to insert Body Text
     * @param breakPage   the page to calculate text break
     * @return the text insertion count
     * @see #insertEmptyBodyTextTo(int, int, float)
     */
    public int calculateInsertedTextCountWhenInsertEmptyBodyTextTo(int cursorIndex, @NonNull SpenWPage breakPage) {
        // There is no handle check here; the native count is returned as is.
        return Native_calculateInsertedTextCountWhenInsertEmptyBodyTextTo(this.mNativeNoteTextManager, cursorIndex, breakPage);
    }

    /**
     * Calculates the count of pages over which the Body Text Object overflows.
     *
     * @param object     the target Body Text Object
     * @param startPage  the start page to calculate the page
     * @return the page count of Body Text
     */
    public int calculateOverflowPageCount(SpenObjectTextBox object, SpenWPage startPage) {
        return Native_calculateOverflowPageCount(this.mNativeNoteTextManager, object, startPage);
    }

    /**
     * Clears Body Text by paragraph index.
     *
     * @param index the paragraph index to clear
     * @return true if success, otherwise false
     */
    public boolean clearBodyTextByParagraphIndex(int index) {
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_clearBodyTextByParagraphIndex(this.mNativeNoteTextManager, index);
    }

    /**
     * Clears Body Text at the cursor index.
     *
     * @param cursorIndex the start cursor index
     * @return true if success, otherwise false
     */
    public boolean clearBodyTextIn(int cursorIndex) {
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_clearBodyTextIn(this.mNativeNoteTextManager, cursorIndex);
    }

    @Override
    public void close() {
        // Only the handle reference is cleared; this class makes no native release call.
        // super.close() runs last, after the document reference is dropped.
        if (this.mNativeNoteTextManager != 0) {
            mNativeNoteTextManager = 0;
        }
        this.mDocument = null;
        super.close();
    }

    /**
     * Copies Body Text to a Body Text Object from the cursor index.
     *
     * @param cursorIndex the cursor index where Body Text is started
     * @return the new Body Text Object
     */
    public SpenObjectTextBox copyBodyTextFrom(int cursorIndex) {
        return Native_copyBodyTextFrom(this.mNativeNoteTextManager, cursorIndex);
    }

    /**
     * Gets the cursor index by specified point.
     *
     * @param point the point in canvas view for getting cursor index
     * @return index of cursor
     */
    public int getCursorIndexToInsertIntoBodyText(PointF point) {
        // point must not be null. Its x and y are forwarded unchanged as the native xInScreen and
        // yInScreen.
        return Native_getCursorIndexToInsertIntoBodyText(this.mNativeNoteTextManager, point.x, point.y);
    }

    /**
     * Gets selection end cursor index.
     *
     * @return the selection end cursor index on screen in text
     */
    public int getCursorSelectionEndOnScreenInBodyText() {
        return Native_getCursorSelectionEndOnScreenInBodyText(this.mNativeNoteTextManager);
    }

    /**
     * Gets the maximum length of text applied to the cursor.<br>
     *
     * @return the maximum length of text
     * @see #setCursorSelectionMaxLength(int)
     */
    public int getCursorSelectionMaxLength() {
        // Returns 0 when no handle is set.
        if (this.mNativeNoteTextManager == 0) {
            return 0;
        }
        return Native_getCursorSelectionMaxLength(this.mNativeNoteTextManager);
    }

    /**
     * Gets selection start cursor index.
     *
     * @return the selection start cursor index on screen in text
     */
    public int getCursorSelectionStartOnScreenInBodyText() {
        return Native_getCursorSelectionStartOnScreenInBodyText(this.mNativeNoteTextManager);
    }

    /**
     * Gets the line count from the bottom of Body Text.
     *
     * @param point the values passed to the calculation
     * @return the line count from bottom Body Text height
     */
    public int getLineCountFromBodyTextBottom(PointF point) {
        // The PointF is used as a pair, not a point: x carries the drawn rect height and y the
        // ascent, e.g. new PointF(drawnHeight, ascent).
        return Native_getLineCountFromBodyTextBottom(this.mNativeNoteTextManager, point.x, point.y);
    }

    /**
     * Gets the line rect of Body Text in the page.
     *
     * @param obj the page to calculate line
     * @param y   the vertical position to calculate
     * @return the line rect
     */
    public RectF getLineRectOfBodyText(SpenWPage obj, float y) {
        return Native_getLineRectOfBodyText(this.mNativeNoteTextManager, obj, y);
    }

    /**
     * Gets index of page by cursor of Body Text.
     *
     * @param index the cursor index of Body Text
     * @return the page index where the cursor positioned
     */
    public int getPageIndexByCursorOfBodyText(int index) {
        return Native_getPageIndexByCursorOfBodyText(this.mNativeNoteTextManager, index);
    }

    /**
     * Gets the page index by text of Body Text.
     *
     * @param text the text index of Body Text
     * @return the page index where the text positioned
     */
    public int getPageIndexByTextOfBodyText(int text) {
        return Native_getPageIndexByTextOfBodyText(this.mNativeNoteTextManager, text);
    }

    /**
     * Gets the first selected object of the document if it is a shape.
     *
     * @return the selected shape, or {@code null}
     */
    @Override
    public SpenObjectBase getSelectedObject() {
        // Returns null when there is no document, no selection, or the first selected object is
        // not a shape. Later selected objects are never examined.
        SpenObjectShape spenObjectShape = null;
        if (this.mDocument == null) {
            return spenObjectShape;
        }
        ArrayList<SpenObjectBase> selectedObject = this.mDocument.getSelectedObject();
        if (selectedObject != null && selectedObject.size() > 0) {
            SpenObjectBase spenObjectBase = selectedObject.get(0);
            if (spenObjectBase != null && (spenObjectBase instanceof SpenObjectShape)) {
                spenObjectShape = (SpenObjectShape) spenObjectBase;
            }
        }
        return spenObjectShape;
    }

    /**
     * Gets the start cursor index by page index.
     *
     * @param pageIndex the page index to find start cursor index
     */
    public int getStartCursorIndexByPage(int pageIndex) {
        return Native_getStartCursorIndexByPage(this.mNativeNoteTextManager, pageIndex);
    }

    /**
     * Gets the Body Text count by page.
     *
     * @param i the page index
     * @return the text count in the specified page
     */
    public int getTextCountByPage(int i) {
        return Native_getTextCountByPage(this.mNativeNoteTextManager, i);
    }

    /**
     * Gets the Body Text index by page.
     *
     * @param i the page index
     * @return the text start index in the specified page
     */
    public int getTextStartByPage(int i) {
        return Native_getTextStartByPage(this.mNativeNoteTextManager, i);
    }

    /**
     * Inserts an empty Body Text.
     *
     * @param objectIndex the index of the target object
     * @return {@code true} if inserted successfully, otherwise
     *         {@code false}
     */
    public boolean insertEmptyBodyTextTo(int objectIndex, int pageNum, float textCount) {
        SpenWNote spenWDoc = this.mDocument;
        if (spenWDoc != null) {
            finishComposingText(spenWDoc.getBodyText());
        }
        return Native_insertEmptyBodyTextTo(this.mNativeNoteTextManager, objectIndex, pageNum, textCount);
    }

    /**
     * Locks the Body Text Page.
     *
     * @see #unlockBodyTextPage()
     */
    public void lockBodyTextPage() {
        Native_lockBodyTextPage(this.mNativeNoteTextManager);
    }

    @Override
    public void onShowSoftInput(boolean show) {
        if (this.mIsShowSoftInputDisabled) {
            Log.d(TAG, "[STT] skip onShowSoftInput on working STT");
            return;
        }
        super.onShowSoftInput(show);
    }

    /**
     * Reduces the font size of Text Object for fitting to page.
     *
     * @param object     the target Body Text Object
     * @param startPage  the index of start page
     * @param endPage    the index of end page
     * @return true if success, otherwise false
     */
    public boolean reduceFontSizeToFitPage(SpenObjectTextBox object, int startPage, int endPage) {
        // Returns false both when no handle is set and when native fails.
        if (this.mNativeNoteTextManager == 0) {
            return false;
        }
        return Native_reduceFontSizeToFitPage(this.mNativeNoteTextManager, object, startPage, endPage);
    }

    /**
     * Sends the input key event to the input manager.
     *
     * @param event the key event to send
     */
    public void sendKeyEvent(KeyEvent event) {
        // Key events are dropped silently when there is no input manager.
        if (this.mInputManager != null) {
            this.mInputManager.sendKeyEvent(event);
        }
    }

    /**
     * Sets an obstacle area that the text cursor should avoid to display.
     *
     * @param rect the rectangle area to set
     */
    public void setCursorObstacleRect(Rect rect) {
        // rect is read only when a handle is set, so a null rect throws only then.
        if (this.mNativeNoteTextManager != 0) {
            Native_setCursorObstacleRect(this.mNativeNoteTextManager, rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * Changes the cursor to the specified object.
     *
     * @param cursorContainer in which the cursor should be positioned
     * @param textIndex       indicating the position of the cursor
     */
    public void setCursorOnScreen(SpenObjectShape cursorContainer, int textIndex) {
        if (this.mNativeNoteTextManager != 0) {
            Native_setCursorOnScreen(this.mNativeNoteTextManager, cursorContainer, textIndex);
        }
    }

    /**
     * Sets maximum length of text applied to cursor.
     *
     * @param maxLength the maximum length of text
     * @see #getCursorSelectionMaxLength()
     */
    public void setCursorSelectionMaxLength(int maxLength) {
        if (this.mNativeNoteTextManager == 0) {
            return;
        }
        Native_setCursorSelectionMaxLength(this.mNativeNoteTextManager, maxLength);
    }

    /**
     * Unlike in sendKeyEvent, mInputManager is not null-checked here. A null document is stored
     * and forwarded, which also turns off the finish-composing step of the edit methods.
     */
    public void setDocument(SpenWNote spenWDoc) {
        this.mDocument = spenWDoc;
        this.mInputManager.setDocument(spenWDoc);
    }

    @Override
    public void setNativeHandle(long handle) {
        // The superclass gets the handle first; this class keeps the same value for its own native
        // calls.
        super.setNativeHandle(handle);
        this.mNativeNoteTextManager = handle;
    }

    /**
     * Sets the flag that onShowSoftInput reads.
     */
    public void setShowSoftInputDisabled(boolean isShowSoftInputDisabled) {
        mIsShowSoftInputDisabled = isShowSoftInputDisabled;
    }

    /**
     * Starts AI Text Format feature.
     */
    public void startAiTextFormat() {
        // Start and stop share one native call and are told apart by the boolean.
        Native_startAiTextFormat(this.mNativeNoteTextManager, true);
    }

    /**
     * Stops AI Text Format feature.
     */
    public void stopAiTextFormat() {
        Native_startAiTextFormat(this.mNativeNoteTextManager, false);
    }

    /**
     * Unlocks the Body Text Page.
     *
     * @see #lockBodyTextPage()
     */
    public void unlockBodyTextPage() {
        Native_unlockBodyTextPage(this.mNativeNoteTextManager);
    }

    /**
     * Updates the position of the object span.
     *
     * @param start  the start index of object span
     * @param length the length of object span
     */
    public void updateBodyObjectSpanPosition(int start, int length) {
        // Ignored when no handle is set. start and length go to native as index and textCountDiff.
        if (this.mNativeNoteTextManager == 0) {
            return;
        }
        Native_updateObjectSpanPosition(this.mNativeNoteTextManager, start, length);
    }

    /**
     * Calls Native_updateTextRange without a handle check.
     */
    public void updateBodyTextPage() {
        Native_updateTextRange(this.mNativeNoteTextManager);
    }

}

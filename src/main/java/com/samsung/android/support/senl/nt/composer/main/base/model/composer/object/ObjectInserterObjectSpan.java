/*
 * Inserts images, voice, paintings and other objects into the note's body text as object spans,
 * each anchored at a text index instead of a free position on a page. Every public insert call
 * ends in insertObjectSpanToCursor, which asks SpenNoteObjectInserter for the object's rect and
 * then appends a SpenObjectSpan to the body text, committing history when asked. The private
 * insertObjectSpan overloads choose that text index, and the flag set through setHwMode decides
 * how. In handwriting mode the index comes from the target page's offset; otherwise it is the
 * current text cursor. setHwMode therefore has to be called before inserting for the chosen
 * strategy to apply.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.composer.input.SpenNoteObjectInserter;
import com.samsung.android.sdk.composer.text.SpenNoteTextManager;
import com.samsung.android.sdk.composer.zoomScroller.SpenNoteZoomScroller;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;

public class ObjectInserterObjectSpan implements IObjectInserter {
    private static final String TAG = Logger.createTag("ObjectInserterObjectSpan");
    private final SpenNoteObjectInserter mSpenNoteObjectInserter;
    private final SpenWNote mNote;
    /**
     * Body text captured once at construction; appendObjectSpan appends to this instance, while
     * cursor lookups call mNote.getBodyText() each time.
     */
    private final SpenObjectShape mBodyText;
    private final ObjectLayoutOption mObjectLayoutOption;
    private final SpenNoteTextManager mSpenNoteTextManager;
    private final SpenNoteZoomScroller mSpenNoteDeltaZoom;
    /**
     * False until setHwMode is called; selects the cursor strategy in insertObjectSpan and the
     * loop order in insertImage.
     */
    private boolean mIsHwMode;

    public ObjectInserterObjectSpan(SpenWNote note,
                                    SpenNoteObjectInserter spenNoteObjectInserter,
                                    ObjectLayoutOption objectLayoutOption,
                                    SpenNoteTextManager spenNoteTextManager,
                                    SpenNoteZoomScroller spenNoteDeltaZoom) {
        mNote = note;
        mBodyText = note.getBodyText();
        mSpenNoteObjectInserter = spenNoteObjectInserter;
        mObjectLayoutOption = objectLayoutOption;
        mSpenNoteTextManager = spenNoteTextManager;
        mSpenNoteDeltaZoom = spenNoteDeltaZoom;
    }

    /**
     * Commits history after the insert; used by insertImage and insertVoice.
     */
    private void insertObjectSpan(SpenObjectBase object, int targetPageIndex) {
        insertObjectSpan(object, targetPageIndex, true);
    }

    private void insertObjectSpan(SpenObjectBase object, int targetPageIndex, boolean historyCheckout) {
        LoggerBase.i(TAG, "insertObjectSpan# mIsHwMode:" + mIsHwMode + ", targetPageIndex:" + targetPageIndex);
        int cursorPosition;
        // Handwriting branch: probes a point at the page's top-left offset, asks the text manager
        // for a line count there and adds that many line feeds to the body text through TextUtil.
        // It then moves the body text cursor to the index the text manager reports for the same
        // point.
        if (mIsHwMode) {
            Point pageOffset = getPageOffset(targetPageIndex);
            // Same x as the page offset, y moved down by one unit.
            PointF lineOffset = new PointF(pageOffset.x, pageOffset.y + 1);
            int lineN = mSpenNoteTextManager.getLineCountFromBodyTextBottom(lineOffset);
            TextUtil.insertLineFeed(mNote.getBodyText(), lineN);
            cursorPosition = mSpenNoteTextManager.getCursorIndexToInsertIntoBodyText(lineOffset);
            mNote.getBodyText().setCursorPosition(cursorPosition);

        } else {
            // Index 0 of the returned cursor array is the position used for the span.
            int[] cursor = TextUtil.getCursor(mNote.getBodyText());
            // A cursor at index 0 is re-placed on the target page's screen area and then read
            // again, e.g. cursor 0 with page 3 leads to setCursorOnScreen(body, 3) and a fresh
            // read.
            if (cursor[0] == 0) {
                mSpenNoteTextManager.setCursorOnScreen(mNote.getBodyText(), targetPageIndex);
                cursor = TextUtil.getCursor(mNote.getBodyText());
            }
            cursorPosition = cursor[0];
        }
        insertObjectSpanToCursor(object, cursorPosition, historyCheckout);
    }

    private void insertObjectSpanToCursor(SpenObjectBase object, int cursorPosition,
                                           boolean historyCheckout) {
        LoggerBase.i(TAG, "insertObjectSpan# " + cursorPosition);
        // The rect is assigned before the span is appended, so the object already has its layout
        // rect when it joins the body text.
        setRect(cursorPosition, object);
        appendObjectSpan(cursorPosition, object, historyCheckout);
    }

    /**
     * Single page mode uses the content rect in the view, truncated to ints (left 12.7, top 40.2
     * gives (12, 40)), and falls back to (0, 0) when that rect is null; other modes use the target
     * page's own offset.
     */
    private Point getPageOffset(int targetPageIndex) {
        Point pageOffset;
        if (mNote.getPageMode() == SpenWNote.PageMode.SINGLE) {
            RectF rectF = mSpenNoteDeltaZoom.getContentRectInView();
            if (rectF == null) {
                pageOffset = new Point(0, 0);
            } else {
                pageOffset = new Point((int) rectF.left, (int) rectF.top);
            }
        } else {
            SpenWPage page = mNote.getPage(targetPageIndex);
            pageOffset = page.getOffset();
        }
        return pageOffset;
    }

    private void setRect(int targetPageIndex, SpenObjectBase object) {
        // Fit width applies only to image objects, and only when the stored preference is on.
        boolean isFitWidth = mObjectLayoutOption.isFitWidthEnabled(object);
        RectF rect = mSpenNoteObjectInserter.getBodyObjectRect(object, targetPageIndex, isFitWidth);
        object.setRect(rect, false);
    }

    private void appendObjectSpan(int position, SpenObjectBase object, boolean historyCheckout) {
        // The span ties the object to the text index position.
        SpenObjectSpan objectSpan = new SpenObjectSpan(object, position);
        mBodyText.appendObjectSpan(objectSpan);
        // When false the span is added without a history commit; insertPainting always passes
        // false.
        if (historyCheckout) {
            mNote.commitHistory();
        }
    }

    @Override
    public boolean isObjectSpan() {
        return true;
    }

    @Override
    public void setHwMode(boolean hwMode) {
        mIsHwMode = hwMode;
    }

    @Override
    public boolean insertBodyText(SpenObjectShape mBodyText, SpenWPage page, float height, boolean isFirstChapter) {
        // The parameter shadows the field, so the shape passed in is the one inserted; the fourth
        // argument is fixed to false.
        return mSpenNoteObjectInserter.insertBodyText(mBodyText, page, height, false, isFirstChapter);
    }

    @Override
    public void insertImage(ArrayList<SpenObjectBase> sdocImageObjects, int currentTargetPage) {
        // Each image goes through insertObjectSpan on its own, so each one recomputes its position
        // and commits history separately.
        if (mIsHwMode) {
            // In handwriting mode images are inserted in reverse order
            for (int i = sdocImageObjects.size() - 1; i >= 0; i--) {
                insertObjectSpan(sdocImageObjects.get(i), currentTargetPage);
            }
        } else {
            for (SpenObjectBase image : sdocImageObjects) {
                insertObjectSpan(image, currentTargetPage);
            }
        }
    }

    /**
     * Ignores compressRatio and the page, uses the current cursor start, and hands back the page
     * it was given.
     */
    @Override
    public SpenWPage insertObject(SpenWPage page, SpenObjectBase object, PointF compressRatio, boolean undoable) {
        insertObjectSpan(object, undoable);
        return page;
    }

    @Override
    public void insertObjectKeepPage(SpenWPage page, SpenObjectBase object, PointF point, boolean undoable) {
        insertObjectSpan(object, undoable);
    }

    /**
     * Takes the cursor start as it is, with no handwriting handling and no re-placement of a zero
     * cursor; undoable decides the history commit.
     */
    private void insertObjectSpan(SpenObjectBase object, boolean undoable) {
        int cursorPosition = TextUtil.getCursor(mNote.getBodyText())[0];
        insertObjectSpanToCursor(object, cursorPosition, undoable);
    }

    @Override
    public void insertPainting(SpenObjectPainting object, int targetPageIndex) {
        // Painting inserts skip the history commit here.
        insertObjectSpan(object, targetPageIndex, false);
    }

    @Override
    public void insertVoice(SpenObjectVoice object, int targetPageIndex) {
        // Voice inserts commit history through the two-argument overload.
        insertObjectSpan(object, targetPageIndex);
    }
}

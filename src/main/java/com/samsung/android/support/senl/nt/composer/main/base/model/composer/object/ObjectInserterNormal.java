/*
 * Implements IObjectInserter by placing objects as free page objects, never as spans, using
 * InsertObjectBuilder on SpenNoteObjectInserter. The Contract supplies three things from the host:
 * whether the page count is fixed, whether a text box has focus, and how to put body text at a
 * point. ObjectLayoutOption decides fit width. insertObject and insertObjectKeepPage write the
 * spot just below the inserted object, plus the margin, back into the caller's PointF. When a text
 * box has focus, they call Contract.insertBodyText at that spot, so text can continue under the
 * object.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.object;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.composer.input.SpenNoteObjectInserter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenObjectVoice;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;

public class ObjectInserterNormal implements IObjectInserter {
    private static final String TAG = Logger.createTag("ObjectInserterNormal");

    public interface Contract {
        void insertBodyText(SpenWPage page, PointF pos, boolean isSelect);
        boolean isFixedMaxPage();
        boolean isFocusedTextBox();
    }

    private SpenWNote mNote;
    private SpenNoteObjectInserter mSpenNoteObjectInserter;

    private ObjectLayoutOption mObjectLayoutOption;
    /**
     * Pixels added below an inserted object's bottom edge when computing the next position.
     */
    private int mInsertObjectMargin = 0;
    private Contract mContract;

    public ObjectInserterNormal(SpenWNote note, SpenNoteObjectInserter spenNoteObjectInserter, ObjectLayoutOption objectLayoutOption, int insertObjectMargin, Contract contract) {
        mNote = note;
        mSpenNoteObjectInserter = spenNoteObjectInserter;
        mObjectLayoutOption = objectLayoutOption;
        mInsertObjectMargin = insertObjectMargin;
        mContract = contract;
    }

    @Override
    public boolean isObjectSpan() {
        return false;
    }

    @Override
    public boolean insertBodyText(SpenObjectShape spenObjectShape, SpenWPage spenWPage, float textScale, boolean isParentVisible) {
        // isParentVisible is passed for both of the last two arguments of the SDK call.
        return mSpenNoteObjectInserter.insertBodyText(spenObjectShape, spenWPage, textScale, isParentVisible, isParentVisible);
    }

    @Override
    public void setHwMode(boolean isHWMode) {
        // do nothing
    }

    @Override
    public void insertImage(ArrayList<SpenObjectBase> imageObjectList, int startPageNo) {
        // The whole list starts on this page; fit width comes from the option's general setting
        // rather than a per-object check.
        SpenWPage src = mNote.getPage(startPageNo);

        new InsertObjectBuilder(mSpenNoteObjectInserter, src, imageObjectList)
                .setFitWidth(mObjectLayoutOption.isFitWidthEnabled())
                .setFixedMaxPage(mContract.isFixedMaxPage())
                .build();
    }

    @Override
    public SpenWPage insertObject(SpenWPage page, SpenObjectBase object, PointF pointF, boolean isFocusedBackGroundEditText) {
        // Fit width is decided for this object, and isFocusedBackGroundEditText controls whether
        // the insert is committed to history.
        boolean isFitWidth = mObjectLayoutOption.isFitWidthEnabled(object);
        SpenWPage newPage = new InsertObjectBuilder(mSpenNoteObjectInserter, page, object)
                .setFitWidth(isFitWidth)
                .setFixedMaxPage(mContract.isFixedMaxPage())
                .setCommitHistory(isFocusedBackGroundEditText)
                .build();

        // On a failed insert the caller's pointF is left unchanged and no body text is added.
        if (newPage == null) {
            LoggerBase.e(TAG, "insertObject# insertObject return is null. object : " + object);
            return newPage;
        }

        Point pageStart = page.getOffset();
        Point newPageStart = newPage.getOffset();
        RectF objectRect = object.getRect();

        if (pointF != null) {
            // x moves by the horizontal distance between the two page offsets, and y becomes the
            // object's page-relative top converted to absolute. Example: offsets (0,0) and
            // (0,2000) with rect top 100 leave x as is and give y = 2100.
            pointF.x += Math.abs(newPageStart.x - pageStart.x);
            pointF.y = objectRect.top + newPageStart.y;
            // Inserts the same object again, this time by absolute position, so it lands at the
            // adjusted pointF.
            newPage = new InsertObjectBuilder(mSpenNoteObjectInserter, object, pointF)
                    .setFitWidth(isFitWidth)
                    .setFixedMaxPage(mContract.isFixedMaxPage())
                    .setCommitHistory(isFocusedBackGroundEditText)
                    .build();

            // Re-read the rect and page offset, because the second insert can move the object.
            objectRect = object.getRect();
            // If this second insert returns null, the offset from the first insert is kept for the
            // position below.
            if (newPage != null) {
                newPageStart = newPage.getOffset();
            }
        }

        // Next position is the object's left edge and bottom edge in absolute coordinates, plus
        // the margin. Example: rect left 50, bottom 400, page offset (0,2000) and margin 20 give
        // (50, 2420).
        PointF newPos = new PointF(objectRect.left + newPageStart.x, objectRect.bottom + newPageStart.y + mInsertObjectMargin);
        if (pointF != null) {
            // pointF acts as an output, so the caller's next insert starts below this object.
            pointF.set(newPos);
        }

        LoggerBase.i(TAG, "insertObject# page : " + pageStart + " -> " + newPageStart + ", rect : " + objectRect + ", newPosition : " + newPos);

        // Continuing body text only when a text box has focus keeps typing flowing beneath the
        // inserted object.
        if (mContract.isFocusedTextBox()) {
            mContract.insertBodyText(newPage, newPos, true);
        }

        return newPage;
    }

    @Override
    public void insertObjectKeepPage(SpenWPage page, SpenObjectBase object, PointF pointF, boolean isFocusedBackGroundEditText) {

        // Takes the rect the inserter would use on this page, moves its top-left to pointF in
        // page-relative terms, lets adjustRectInPage fit it to the page, and converts back to
        // absolute with y reduced by 1. Example: offset (0,1000) and pointF (30,1200) give
        // top-left (30,200), and if unadjusted newPos = (30,1199).
        RectF insertRect = mSpenNoteObjectInserter.getInsertObjectRect(page, object);

        Point offset = page.getOffset();
        if (pointF != null) {
            // offsetTo changes the returned rect in place, keeping its size.
            insertRect.offsetTo(pointF.x - offset.x, pointF.y - offset.y);
        }

        RectF adjustRect = mSpenNoteObjectInserter.adjustRectInPage(page, insertRect);
        PointF newPos = new PointF(adjustRect.left + offset.x, adjustRect.top + offset.y - 1);

        boolean isFitWidth = mObjectLayoutOption.isFitWidthEnabled(object);
        SpenWPage newPage = new InsertObjectBuilder(mSpenNoteObjectInserter, object, newPos)
                .setFitWidth(isFitWidth)
                .setFixedMaxPage(mContract.isFixedMaxPage())
                .setCommitHistory(isFocusedBackGroundEditText)
                .build();

        // A failed insert leaves pointF unchanged and skips the body text step.
        if (newPage == null) {
            LoggerBase.e(TAG, "insertObjectKeepPage# insertObject return is null. object : " + object);
            return;
        }

        RectF objectRect = object.getRect();
        Point newPageStart = newPage.getOffset();
        // Same next-position rule as insertObject: absolute left, bottom plus margin.
        newPos.set(objectRect.left + newPageStart.x, objectRect.bottom + newPageStart.y + mInsertObjectMargin);
        if (pointF != null) {
            pointF.set(newPos);
        }

        LoggerBase.i(TAG, "insertObjectKeepPage# page : " + offset + " -> " + newPageStart + ", rect : " + objectRect + ", newPosition : " + newPos);

        if (mContract.isFocusedTextBox()) {
            mContract.insertBodyText(newPage, newPos, true);
        }
    }

    @Override
    public void insertPainting(SpenObjectPainting objectPainting, int startPageNo) {
        SpenWPage src = mNote.getPage(startPageNo);

        // Paintings are inserted without a history commit and with fit width left at its default
        // of off.
        new InsertObjectBuilder(mSpenNoteObjectInserter, src, objectPainting)
                .setFixedMaxPage(mContract.isFixedMaxPage())
                .setCommitHistory(false)
                .build();
    }

    @Override
    public void insertVoice(SpenObjectVoice objectVoice, int startPageNo) {
        SpenWPage src = mNote.getPage(startPageNo);

        // Voice objects use the builder defaults apart from the fixed-max-page flag, so the insert
        // is committed to history.
        new InsertObjectBuilder(mSpenNoteObjectInserter, src, objectVoice)
                .setFixedMaxPage(mContract.isFixedMaxPage())
                .build();
    }
}

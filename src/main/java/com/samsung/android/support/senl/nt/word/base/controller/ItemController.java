/*
 * Base class for turning one pen object on a page into a document item. getObjectRectF takes the
 * object's rectangle, via the body text context when the object sits in a span, and maps it into
 * document coordinates. calculateSize then offsets and clips that rectangle into the left, top,
 * width and height fields. Subclasses read these fields in processItem.
 */
package com.samsung.android.support.senl.nt.word.base.controller;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.word.WordView;

public abstract class ItemController<OfficeElement>  {
    static final String IMAGE_PREFIX = "image";
    static final String IMAGE_EXTENSION = ".png";

    protected SpenBodyTextContext mBodyTextContext;
    protected SpenObjectBase mObject;
    protected OfficeView mView;
    protected SpenWPage mSpenWPage;
    protected OfficeElement mElement;
    protected boolean isObjectSpan;

    /**
     * These fields are filled by calculateSize and are in document coordinates.
     */
    protected double left;
    protected double top;
    protected double width;
    protected double height;

    public ItemController(SpenBodyTextContext bodyTextContext, SpenObjectBase object, OfficeView officeView,
                          SpenWPage spenWPage, OfficeElement officeElement, boolean isObjectSpan) {
        mBodyTextContext = bodyTextContext;
        mObject = object;
        mView = officeView;
        mSpenWPage = spenWPage;
        mElement = officeElement;
        this.isObjectSpan = isObjectSpan;
    }

    public void calculateSize() {
        RectF rectF = getObjectRectF();
        // Views other than WordView place items relative to the page margins, so the left and top
        // margins are added.
        left = rectF.left + (mView instanceof WordView ? 0 : mView.mDocParams.getMarginLeft());
        top = rectF.top + (mView instanceof WordView ? 0 : mView.mDocParams.getMarginTop());
        width = rectF.right - rectF.left;
        height = rectF.bottom - rectF.top;
        // An item that runs past the bottom is cut to end at the document height, and its width is
        // scaled by the same ratio. With a document height of 1400, top 1200 and height 400, the
        // ratio is 0.5 and height becomes 200. The float cast reduces precision.
        if (top + height > mView.mDocParams.mHeight) {
            double originalHeight = height;
            height = mView.mDocParams.mHeight - top;
            width = width * (float) ((mView.mDocParams.mHeight - top) / originalHeight);
        }
        // The right-edge clip uses the width already scaled by the bottom clip.
        if (left + width > mView.mDocParams.mWidth) {
            double originalWidth = width;
            width = mView.mDocParams.mWidth - left;
            height = height * (float) ((mView.mDocParams.mWidth - left) / originalWidth);
        }
        // An item that starts beyond the document edge would get a negative size here, so it is
        // clamped to 0.
        width = Math.max(0, width);
        height = Math.max(0, height);
    }

    public RectF getObjectRectF() {
        RectF rect;
        // Strokes and rotated objects use their drawn rect, other objects their plain rect.
        if (ConvertUtils.isStrokeType(mObject.getType()) || mObject.getRotation() != 0) {
            // Objects inside a text span are measured through the body text context when one is
            // present.
            if (mBodyTextContext == null || !mObject.belongsToSpan()) {
                rect = mObject.getDrawnRect();
            } else {
                rect = mBodyTextContext.getObjectDrawnRect(mObject);
            }
        } else {
            if (mBodyTextContext == null || !mObject.belongsToSpan()) {
                rect = mObject.getRect();
            } else {
                rect = mBodyTextContext.getObjectRect(mObject);
            }
        }

        RectF pageRectF;
        // The continuous conversion offsets by prevHeight and uses the view's cropHeight.
        if (mView.isContinuousPage) {
            // convert RectF
            int offsetHeight = mView.prevHeight;
            pageRectF = ConvertUtils.convertRectContinuousPage(offsetHeight, mSpenWPage.getWidth(), mView.cropHeight,
                    mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rect, mSpenWPage.hasPDF());
        } else {
            // convert RectF
            pageRectF = ConvertUtils.convertRectF(mSpenWPage, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rect);
        }

        return pageRectF;
    }

    /**
     * For pageIndex 3 this returns "image3.png", so names repeat for the same index.
     */
    public String getNewName(int pageIndex) {
        return ItemController.IMAGE_PREFIX + pageIndex + ItemController.IMAGE_EXTENSION;
    }

    /**
     * Subclasses turn the object into their document element, usually after calculateSize has
     * filled the geometry fields.
     */
    public abstract void processItem();
}

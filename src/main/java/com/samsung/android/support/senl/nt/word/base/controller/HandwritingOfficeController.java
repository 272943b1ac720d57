/*
 * Base class for placing a page's handwriting layer into an office document as an image.
 * addHandwriting converts the page area into document coordinates, using the continuous or the
 * single-page conversion. It scales PDF pages to fit, then has the subclass insert the image. In
 * continuous mode it records the covered slice in cropHw under the returned name. Errors are
 * logged, not thrown.
 */
package com.samsung.android.support.senl.nt.word.base.controller;

import android.graphics.RectF;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.common.OfficeCropHeight;

import java.io.IOException;
import java.net.URISyntaxException;

public abstract class HandwritingOfficeController<OfficeElement> {
    protected OfficeView mView;
    protected OfficeElement mElement;

    public HandwritingOfficeController(OfficeView view, OfficeElement element) {
        mView = view;
        mElement = element;
    }

    /**
     * Add handwriting to word
     */
    public void addHandwriting(SpenWPage page, int offsetHeight, int beginHeight) {
        try {
            RectF pageRectF;
            if (mView.isContinuousPage) {
                // In continuous mode only the band from prevHeight to beginHeight is converted,
                // using the current cropHeight.
                RectF hwRect = new RectF(0, mView.prevHeight, page.getWidth(), beginHeight);
                pageRectF = ConvertUtils.convertRectContinuousPage(mView.prevHeight, page.getWidth(), mView.cropHeight,
                        mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), hwRect, page.hasPDF());
            } else {
                RectF hwRect = new RectF(0, 0, page.getWidth(), page.getHeight());
                pageRectF = ConvertUtils.convertRectF(page, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), hwRect);
            }

            // The converted rectangle's right and bottom edges, truncated to ints, serve as its
            // width and height.
            int width = (int) pageRectF.right;
            int height = (int) pageRectF.bottom;
            if (page.hasPDF()) {
                // A PDF page is scaled to fit the document, keeping its aspect ratio.
                int toViewHeight = height * mView.mDocParams.mWidth / width;
                if (toViewHeight > mView.mDocParams.mHeight) {
                    width = width * mView.mDocParams.mHeight / height;
                    height = mView.mDocParams.mHeight;
                } else {
                    height = toViewHeight;
                    width = mView.mDocParams.mWidth;
                }
            }
            // Add HW image.
            String addedHandwritingName = addHandwritingToView(width, height, offsetHeight);

            // Store the original Height and area of handwriting to be inserted
            if (mView.isContinuousPage) {
                // The saved prevHeight..beginHeight range lets the image be cropped to its slice
                // later.
                mView.mInsertHelper.cropHw.put(addedHandwritingName, new OfficeCropHeight(mView.prevHeight, beginHeight));
            }
            LoggerBase.d(getTag(), "End handwriting , height : " + beginHeight);
        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("Add handwriting error : "), getTag());
        }
    }

    /**
     * Subclasses insert the image at offsetHeight and return the name it is stored under.
     */
    public abstract String addHandwritingToView(int width, int height, int offsetHeight) throws IOException, URISyntaxException;

    public abstract String getTag();
}

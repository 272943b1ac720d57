/*
 * Base class for placing a page background into an office document. addBackground works out the
 * target size and asks the subclass, through addBackgroundToView, to insert the image. For
 * continuous pages it records the slice of the page that the image covers, keyed by the name the
 * subclass returns. Any exception is logged rather than thrown.
 */
package com.samsung.android.support.senl.nt.word.base.controller;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.common.OfficeCropHeight;

import java.io.IOException;
import java.net.URISyntaxException;

public abstract class BackgroundOfficeController<OfficeElement> {

    protected OfficeView mView;
    protected OfficeElement mElement;

    public BackgroundOfficeController(OfficeView officeView, OfficeElement officeElement) {
        mView = officeView;
        mElement = officeElement;
    }

    /**
     * Add background to word
     */
    public void addBackground(SpenWPage page, int offsetHeight, int beginHeight) {
        LoggerBase.d(getTag(), "addBackground()");
        try {
            int height = mView.mDocParams.mHeight;
            int width = mView.mDocParams.mWidth;
            // Without a PDF, the background takes the full document size.
            if (page.hasPDF()) {
                // A PDF background wider than the document is scaled down to fit the document width.
                int pageHeight = page.getHeight();
                if (mView.isContinuousPage) {
                    // In continuous mode only the slice from prevHeight down to beginHeight is
                    // placed, so that slice height replaces the page height.
                    pageHeight = beginHeight - mView.prevHeight;
                }
                // This is the page width scaled to the document height. For a 1000x1400 document
                // and an 800x800 page it gives 800*1400/800 = 1400, which is wider than 1000, so
                // height becomes 800*1000/800 = 1000 and width stays 1000. A 500x1000 page gives
                // 700, so the size is 700x1400. Integer division truncates, and a pageHeight of
                // zero throws, which the catch below logs.
                int toViewWidth = page.getWidth() * height / pageHeight;
                width = mView.mDocParams.mWidth;
                if (toViewWidth > width) {
                    height = pageHeight * width / page.getWidth();
                } else {
                    width = toViewWidth;
                }
            }

            // Add background image.
            String addedBackgroundName = addBackgroundToView(width, height, offsetHeight);

            // 삽입 예정인 배경의 원본 Height 및 영역 저장
            if (mView.isContinuousPage) {
                // The stored range, from prevHeight to beginHeight, lets the image be cropped
                // later to this page slice.
                mView.mInsertHelper.cropBg.put(addedBackgroundName, new OfficeCropHeight(mView.prevHeight, beginHeight));
            }

            LoggerBase.d(getTag(), "End background, height : " + beginHeight);
        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("Add background error : "), getTag());
        }
    }

    /**
     * Subclasses insert an image of the given size at offsetHeight and return the name it was
     * stored under.
     */
    public abstract String addBackgroundToView(int width, int height, int offsetHeight) throws IOException, URISyntaxException;

    public abstract String getTag();
}

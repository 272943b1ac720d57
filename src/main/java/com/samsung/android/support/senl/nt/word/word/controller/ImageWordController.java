/*
 * Adds a pen image object to a Word paragraph as a drawing. processItem picks the target run:
 * either the inline run registered for the object's place in the page's object-span list, or the
 * paragraph's first run. It computes the size, adds the image through WordUtils and records the
 * generated file name with the object in the insert helper's image map. Any exception is logged,
 * and the image is then skipped.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.word.WordView;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;

public class ImageWordController extends ItemController<XWPFParagraph> {
    private final String TAG = Logger.createTag("ImageWordController");

    public ImageWordController(SpenBodyTextContext spenBodyTextContext, SpenObjectBase object,
                               OfficeView officeView, SpenWPage page, XWPFParagraph element, boolean isObjectSpan) {
        super(spenBodyTextContext, object, officeView, page, element, isObjectSpan);
    }

    @Override
    public void processItem() {
        try {
            XWPFRun runImage = null;
            if (isObjectSpan) {
                List<SpenObjectBase> list = mView.getObjectSpanOfPage();
                // indexOf gives -1 when the object is not in the page's list; that value is still
                // passed to getInlineImageRun.
                int index = list.indexOf(mObject);
                runImage = WordView.getInlineImageRun(index);
            }
            // When no inline run is found, the paragraph's first run is used, so the paragraph
            // must have at least one run.
            if (runImage == null) {
                runImage = mElement.getRuns().get(0);
            }
            // Must run before left, top, width and height are read below.
            calculateSize();
            // Layout type 1 is passed on as the behind-document flag.
            boolean isBehindDoc = mObject.getLayoutType() == 1;
            OfficeView.increaseElementId();
            CTDrawing drawing = WordUtils.addImageToRun(runImage, left + -42.0, top,
                    width, height, false, isBehindDoc, isObjectSpan, OfficeView.mElementId, 0);
            // Object-span images keep their inline element; for all others the inline element is
            // removed.
            if (!isObjectSpan) {
                drawing.removeInline(0);
            }
            String fileName = "image" + OfficeView.mElementId + ".png";
            mView.mInsertHelper.imageHashMap.put(fileName, mObject);
        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("process Image, e:"), TAG);
        }
    }
}

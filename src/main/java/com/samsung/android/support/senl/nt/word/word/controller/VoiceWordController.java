/*
 * Places a voice object from the pen page into the Word output as an image drawing. processItem
 * picks the run that will hold the drawing and adds the drawing at the object's rectangle, shifted
 * by the left indentation. It then maps the generated image name to the pen object in the view's
 * image map. Any failure is logged and the item is skipped.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import android.graphics.RectF;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.word.WordView;
import com.samsung.android.support.senl.nt.word.word.data.WordParams;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;

public class VoiceWordController extends ItemController<XWPFParagraph> {
    private final String TAG = Logger.createTag("VoiceWordController");

    public VoiceWordController(SpenBodyTextContext spenBodyTextContext,
            SpenObjectBase spenObj, OfficeView officeView,
            SpenWPage page, XWPFParagraph element,
            boolean isObjectSpan) {
        super(spenBodyTextContext, spenObj, officeView, page, element, isObjectSpan);
    }

    @Override
    public void processItem() {
        // Any exception is logged below and the item is skipped without rethrowing, including a
        // paragraph with no runs or a failed drawing insert.
        try {
            RectF rectF = getObjectRectF();
            XWPFRun audRun = null;
            if (isObjectSpan) {
                // For an object span, the object's position in the page's object-span list picks
                // the matching inline image run.
                int index = mView.getObjectSpanOfPage().indexOf(mObject);
                audRun = WordView.getInlineImageRun(index);
            }
            // When no span run is found, the drawing goes into the paragraph's first run, and
            // get(0) throws on a paragraph with no runs.
            if (audRun == null) {
                audRun = mElement.getRuns().get(0);
            }
            // LEFT_INDENTATION is -42, so an object whose left edge is 100 is placed at 58.
            double offsetX = rectF.left + WordParams.LEFT_INDENTATION;

            // The id is bumped before use, so the drawing and the image name below share one fresh
            // value.
            OfficeView.increaseElementId();
            CTDrawing newImg = WordUtils.addImageToRun(audRun,
                    offsetX,
                    rectF.top,
                    rectF.width(), rectF.height(), false, true, isObjectSpan, OfficeView.mElementId, 0);
            // Non-span objects drop the first inline entry of the new drawing.
            if (!isObjectSpan) {
                newImg.removeInline(0);
            }
            // This key must use the same id that was passed to addImageToRun: id 6 gives
            // image6.png.
            String element_name = "image" + OfficeView.mElementId + ".png";
            mView.mInsertHelper.imageHashMap.put(element_name, mObject);
        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("process Voice, e:"), TAG);
        }
    }
}

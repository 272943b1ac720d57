/*
 * Places a web-link object into the Word output as an image drawing that opens the object's URI
 * when clicked. processItem chooses the run, the offset and the image registration the same way
 * the voice controller does. It then takes the first anchor of the new drawing, registers the URI
 * as an external hyperlink relationship on the document's package part, and points the anchor's
 * drawing properties at that relationship. Each object uses two element ids: one for the image and
 * one for the relationship.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import android.graphics.RectF;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.word.WordView;
import com.samsung.android.support.senl.nt.word.word.data.WordParams;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRelation;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualDrawingProps;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTAnchor;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;

public class WebWordController extends ItemController<XWPFParagraph> {
    private static final String TAG = Logger.createTag("WebWordController");

    public WebWordController(SpenBodyTextContext spenBodyTextContext,
            SpenObjectBase spenObj, WordView officeView,
            SpenWPage page, XWPFParagraph element,
            boolean isObjectSpan) {
        super(spenBodyTextContext, spenObj, officeView, page, element, isObjectSpan);
    }

    @Override
    public void processItem() {
        // This call sits outside the try, so a failure here is not caught by the handler below.
        RectF spenRectF = getObjectRectF();
        try {
            XWPFRun audRun = null;
            // An object span selects its inline image run by the object's index in the page's
            // object-span list. Otherwise the paragraph's first run is used.
            if (isObjectSpan) {
                int index = mView.getObjectSpanOfPage().indexOf(mObject);
                audRun = WordView.getInlineImageRun(index);
            }
            if (audRun == null) {
                audRun = mElement.getRuns().get(0);
            }
            // The shift is LEFT_INDENTATION (-42), so a left edge of 100 becomes 58.
            double offsetX = spenRectF.left + WordParams.LEFT_INDENTATION;

            OfficeView.increaseElementId();
            CTDrawing newImg = WordUtils.addImageToRun(audRun,
                    offsetX,
                    spenRectF.top,
                    spenRectF.width(), spenRectF.height(), false, true, isObjectSpan, OfficeView.mElementId, 0);
            // The image is registered before the anchor checks, so it stays mapped even when the
            // method returns early without a link.
            String element_name = "image" + OfficeView.mElementId + ".png";
            mView.mInsertHelper.imageHashMap.put(element_name, mObject);

            CTAnchor anchor = newImg.getAnchorArray(0);
            // The early returns below leave the image without a link and skip the inline removal
            // at the end.
            if (anchor == null) {
                return;
            }

            CTNonVisualDrawingProps ctNonVisualDrawingProps = anchor.getDocPr();
            if (ctNonVisualDrawingProps == null) {
                return;
            }
            // Attach the web link as a click hyperlink on the drawing
            OfficeView.increaseElementId();
            // If the id was 5 before this object, the image used 6 (image6.png) and the
            // relationship id is rId7.
            String rid = "rId" + OfficeView.mElementId;
            // The cast throws if the object is not a SpenObjectWeb, and the catch below logs it.
            audRun.getDocument().getPackagePart().addExternalRelationship(((SpenObjectWeb) mObject).getUri(),
                    XWPFRelation.HYPERLINK.getRelation(), rid);
            // The hlinkClick id must equal the relationship id registered just above.
            ctNonVisualDrawingProps.addNewHlinkClick().setId(rid);
            // Writes the edited anchor back as the drawing's only anchor.
            newImg.setAnchorArray(new CTAnchor[]{anchor});
            if (!isObjectSpan) {
                newImg.removeInline(0);
            }

        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("process Web, e:"), TAG);
        }

    }
}

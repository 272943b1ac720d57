/*
 * Adds a link object to a Word run as an image and, for web URLs, makes that image clickable.
 * processItem picks the run as the image controller does, adds the drawing and records its file
 * name in the image map. It then takes a second element id to form a relationship id, registers
 * the URL as an external hyperlink relationship on the document package and points the drawing's
 * properties at it. Failures inside the try block are logged.
 */
package com.samsung.android.support.senl.nt.word.word.controller;

import android.graphics.RectF;
import android.text.TextUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectLink;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.word.WordView;
import com.samsung.android.support.senl.nt.word.word.utils.WordUtils;

import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRelation;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualDrawingProps;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTAnchor;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;

public class LinkWordController extends ItemController<XWPFParagraph> {
    private static final String TAG = Logger.createTag("LinkWordController");

    public LinkWordController(SpenBodyTextContext spenBodyTextContext, SpenObjectBase object,
                              WordView officeView, SpenWPage page, XWPFParagraph element,
                              boolean isObjectSpan) {
        super(spenBodyTextContext, object, officeView, page, element, isObjectSpan);
    }

    @Override
    public void processItem() {
        // The rectangle is read outside the try block, so an exception here is not caught by this
        // method.
        RectF linkRect = getObjectRectF();
        try {
            XWPFRun runImage = null;
            if (isObjectSpan) {
                List<SpenObjectBase> list = mView.getObjectSpanOfPage();
                int index = list.indexOf(mObject);
                runImage = WordView.getInlineImageRun(index);
            }

            if (runImage == null) {
                runImage = mElement.getRuns().get(0);
            }
            // Each link uses two element ids: this one for the image file name and a later one for
            // the relationship id.
            OfficeView.increaseElementId();
            CTDrawing drawing = WordUtils.addImageToRun(runImage, linkRect.left + -42.0, linkRect.top,
                    linkRect.width(), linkRect.height(), false, true, isObjectSpan,
                    OfficeView.mElementId, 0);

            // getNewName builds the image map key from the same id used for the drawing.
            String fileImgName = getNewName(OfficeView.mElementId);
            mView.mInsertHelper.imageHashMap.put(fileImgName, mObject);
            CTAnchor anchor = drawing.getAnchorArray(0);
            // With no anchor the method stops early: there is no hyperlink, and for non-span links
            // the inline element stays.
            if (anchor == null) {
                return;
            }
            CTNonVisualDrawingProps docPr = anchor.getDocPr();
            OfficeView.increaseElementId();
            String rId = "rId" + OfficeView.mElementId;
            String url = ((SpenObjectLink) mObject).getOption();
            // Only non-empty options starting with "http" get a hyperlink; this prefix also
            // matches "https" addresses, while other schemes are ignored.
            if (docPr != null && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                runImage.getDocument().getPackagePart().addExternalRelationship(url, XWPFRelation.HYPERLINK.getRelation(), rId);
                docPr.addNewHlinkClick().setId(rId);
            }
            // The anchor array is reset to this single anchor, which now holds the hyperlink click
            // when one was added.
            drawing.setAnchorArray(new CTAnchor[]{anchor});
            if (!isObjectSpan) {
                drawing.removeInline(0);
            }
        } catch (Exception e) {
            ComposerLogger.logError(e, new StringBuilder("process Link, e:"), TAG);
        }
    }
}

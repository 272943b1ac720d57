/*
 * Places a web object with type code 13 on a pptx slide as a picture whose click opens the
 * object's URI. The object's rectangle is mapped to slide coordinates in one of two ways,
 * depending on whether the view is in continuous-page mode, and then offset by the margins.
 * PPTUtils creates the picture and its image relationship on a fresh element id. A second id is
 * then taken for an external hyperlink relationship attached to the picture's non-visual
 * properties. The picture's image name is recorded against the web object in the shared
 * imageHashMap.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

import android.graphics.RectF;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.composer.text.SpenBodyTextContext;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectWeb;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.base.OfficeView;
import com.samsung.android.support.senl.nt.word.base.controller.ItemController;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.PPTUtils;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xslf.usermodel.XSLFRelation;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.openxmlformats.schemas.drawingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualDrawingProps;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPictureNonVisual;

/**
 * A controller for a extracted WEB pptx document
 */
public class WebPPTController extends ItemController<XSLFSlide> {
    private static final String TAG = Logger.createTag("WebPPTController");

    /**************************************************
     * CONSTRUCTOR
     **************************************************/
    public WebPPTController(SpenBodyTextContext context, SpenObjectBase objectSpen,
            OfficeView officeView, SpenWPage page, XSLFSlide element) {
        super(context, objectSpen, officeView, page, element, false);
    }

    /**************************************************
     * PUBLIC
     **************************************************/
    @Override
    public void processItem() {
        // Only type code 13 is handled, which keeps the cast below valid.
        if (mObject.getType() != 13) return;

        SpenObjectWeb webSpen = (SpenObjectWeb) mObject;
        RectF rectSpen = mObject.getRect();
        RectF rectF;
        // Continuous-page mode also uses the preceding height and crop height kept in the view,
        // plus whether the page carries a PDF.
        if (mView.isContinuousPage) {
            rectF = ConvertUtils.convertRectContinuousPage(mView.prevHeight,
                    mSpenWPage.getWidth(), mView.cropHeight,
                    mView.mDocParams.getWidth(), mView.mDocParams.getHeight(),
                    rectSpen, mSpenWPage.hasPDF());
        } else {
            rectF = ConvertUtils.convertRectF(mSpenWPage,
                    mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rectSpen);
        }

        // When conversion yields no rectangle, nothing is added to the slide.
        if (rectF == null) return;

        try {
            int left = (int) rectF.left + mView.mDocParams.getMarginLeft();
            int top = (int) rectF.top + mView.mDocParams.getMarginTop();
            int width = (int) (rectF.right - rectF.left);
            int height = (int) (rectF.bottom - rectF.top);

            OfficeView.increaseElementId();

            CTPicture ctPicture = PPTUtils.createPicture(mElement, left, top, width, height, OfficeView.mElementId);
            String imageName = "image" + OfficeView.mElementId + ".png";

            CTPictureNonVisual nvPicPr = ctPicture.getNvPicPr();
            // These null checks return before the hyperlink and the map entry are added, leaving
            // the picture as created.
            if (nvPicPr == null) return;

            CTNonVisualDrawingProps cNvPr = nvPicPr.getCNvPr();
            if (cNvPr == null) return;

            CTHyperlink ctHyperlink = cNvPr.addNewHlinkClick();

            PackagePart webPart = mElement.getPackagePart();
            // A second id keeps the hyperlink relationship apart from the image relationship: if
            // the first bump gives 5, the picture uses rId5 and the hyperlink uses rId6.
            OfficeView.increaseElementId();
            // The relationship is external and targets the object's URI, and its id is read back
            // from the created relationship rather than assumed.
            String relId = webPart.addExternalRelationship(webSpen.getUri(), XSLFRelation.HYPERLINK.getRelation(),
                    "rId" + OfficeView.mElementId).getId();
            ctHyperlink.setId(relId);

            mView.mInsertHelper.imageHashMap.put(imageName, webSpen);
        } catch (Exception e) {
            // Errors are logged with this class's tag and not rethrown.
            SepVersionLogger.logException("Error add web : ", e, TAG);
        }
    }
}

/*
 * Turns a link object into a picture on a slide and, for web addresses, attaches a click hyperlink
 * to that picture. processItem keeps only type 17 objects, converts the object's rectangle into
 * document coordinates and offsets it by the margins. It then creates the picture with a new
 * element id and takes a second id for the hyperlink relationship. Only links whose option starts
 * with "http" are recorded in the insert helper's imageHashMap, under a name from getNewName.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.controller;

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
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.powerpoint.utils.PPTUtils;

import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.xslf.usermodel.XSLFRelation;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.openxmlformats.schemas.drawingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualDrawingProps;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPictureNonVisual;

public class LinkPPTController extends ItemController<XSLFSlide> {

    private final String TAG = Logger.createTag("LinkPPTController");

    public LinkPPTController(SpenBodyTextContext context, SpenObjectBase object, OfficeView officeView, SpenWPage page, XSLFSlide element) {
        super(context, object, officeView, page, element, false);
    }

    @Override
    public void processItem() {
        if (mObject.getType() != 17) {
            return;
        }

        SpenObjectLink linkObject = (SpenObjectLink) mObject;

        // Convert rect
        RectF rectF = mObject.getRect();
        // Continuous pages convert using the previous height and crop height; other pages convert
        // against the page itself.
        if (mView.isContinuousPage) {
            rectF = ConvertUtils.convertRectContinuousPage(mView.prevHeight, mSpenWPage.getWidth(),
                    mView.cropHeight, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rectF, mSpenWPage.hasPDF());
        } else {
            rectF = ConvertUtils.convertRectF(mSpenWPage, mView.mDocParams.getWidth(), mView.mDocParams.getHeight(), rectF);
        }

        // A null result means no rectangle could be mapped, so no picture is made.
        if (rectF == null) {
            return;
        }

        try {
            // Margins are added after conversion, e.g. a rect left of 100 with a left margin of 30
            // puts the picture at x 130.
            int pictureX = (int) rectF.left + mView.mDocParams.getMarginLeft();
            int pictureY = (int) rectF.top + mView.mDocParams.getMarginTop();
            int pictureWidth = (int) rectF.width();
            int pictureHeight = (int) rectF.height();

            OfficeView.increaseElementId();
            CTPicture picture = PPTUtils.createPicture(mElement, pictureX, pictureY,
                    pictureWidth, pictureHeight, OfficeView.mElementId);

            // Derived from the picture's id, captured before the counter moves again.
            String urlImgFile = getNewName(OfficeView.mElementId);

            // The relationship id below is built from the counter value after this second
            // increment, not from the picture's id.
            OfficeView.increaseElementId();
            String url = ((SpenObjectLink) mObject).getOption();
            // startsWith("http") also accepts https addresses; any other option leaves the picture
            // without a link and unrecorded.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {

                // Add hyperlink
                CTPictureNonVisual nvPicPr = picture.getNvPicPr();
                // Leaving at either null check also skips the map entry, though the picture
                // already exists on the slide.
                if (nvPicPr == null) {
                    return;
                }
                CTNonVisualDrawingProps cNvPr = nvPicPr.getCNvPr();
                if (cNvPr == null) {
                    return;
                }
                CTHyperlink hLinkClickAdd = cNvPr.addNewHlinkClick();
                String rId = "rId" + OfficeView.mElementId;
                PackagePart pp = mElement.getPackagePart();
                // Registers the URL as an external hyperlink relationship of the slide's package
                // part under the requested id; the click element then takes the id read back from
                // the returned relationship.
                PackageRelationship pr = pp.addExternalRelationship(url,
                        XSLFRelation.HYPERLINK.getRelation(), rId);
                hLinkClickAdd.setId(pr.getId());

                mView.mInsertHelper.imageHashMap.put(urlImgFile, linkObject);
            }
        } catch (Exception e) {
            // Errors are logged and the item is dropped.
            ComposerLogger.logException(e, new StringBuilder("Error add link : "), TAG);
        }
    }
}

/*
 * Builds a picture element directly in a slide's XML shape tree and ties it to an image part path
 * through a slide relationship. The single id argument drives the shape id, the shape name, the
 * relationship id and the media file name, so each picture needs its own id. Position and size are
 * given in points and stored as EMUs.
 */
package com.samsung.android.support.senl.nt.word.powerpoint.utils;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.util.Units;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualDrawingProps;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualPictureProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPresetGeometry2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.main.STShapeType;
import org.openxmlformats.schemas.presentationml.x2006.main.CTCommonSlideData;
import org.openxmlformats.schemas.presentationml.x2006.main.CTGroupShape;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPicture;
import org.openxmlformats.schemas.presentationml.x2006.main.CTPictureNonVisual;

public class PPTUtils {
    public static final String TAG = "PPTUtils";

    /**
     * Throws IOException when the slide has no common slide data or shape tree; on success it
     * returns the new picture, already appended to the tree.
     */
    public static CTPicture createPicture(final XSLFSlide slide, final int x, final int y,
            final int cx, final int cy, final int id) throws IOException {
        // Get the slide's shape tree
        CTCommonSlideData data = slide.getXmlObject().getCSld();
        if (data == null) {
            throw new IOException("failed to get CommonSlideData.");
        }

        CTGroupShape gs = data.getSpTree();
        if (gs == null) {
            throw new IOException("failed to get CTGroupShape.");
        }

        CTPicture pic = gs.addNewPic();
        CTPictureNonVisual nvpr = pic.addNewNvPicPr();
        CTNonVisualDrawingProps cnv = nvpr.addNewCNvPr();
        cnv.setName("Picture " + id);
        cnv.setId(id);

        CTNonVisualPictureProperties cnvpp = nvpr.addNewCNvPicPr();
        // Locks the aspect ratio so the picture keeps its proportions when resized.
        cnvpp.addNewPicLocks().setNoChangeAspect(true);
        // An empty nvPr is still added because the schema requires it in the picture's non-visual
        // group.
        nvpr.addNewNvPr();

        // blipFill referencing the image relationship
        CTBlipFillProperties blip = pic.addNewBlipFill();
        String relId = "rId" + id;
        // The blip embeds by relationship id, which must match the relationship added at the end.
        blip.addNewBlip().setEmbed(relId);
        // Stretch with an empty fill rect scales the image to fill the whole shape.
        blip.addNewStretch().addNewFillRect();

        // spPr: position, size and geometry
        CTShapeProperties _pr = pic.addNewSpPr();
        CTTransform2D xfrm = _pr.addNewXfrm();
        CTPoint2D off = xfrm.addNewOff();
        // Units.toEMU converts points at 12700 EMU each, so x = 100 becomes 1,270,000.
        off.setX(Units.toEMU(x));
        off.setY(Units.toEMU(y));
        CTPositiveSize2D ext = xfrm.addNewExt();
        ext.setCx(Units.toEMU(cx));
        ext.setCy(Units.toEMU(cy));
        CTPresetGeometry2D pgeom = _pr.addNewPrstGeom();
        // Plain rectangle geometry with an empty adjustment list.
        pgeom.setPrst(STShapeType.RECT);
        pgeom.addNewAvLst();

        try {
            // Adds an internal relationship from the slide to /ppt/media/image<id>.png under the
            // same rId the blip uses; this adds only the relationship, not the image bytes.
            slide.getPackagePart().addRelationship(
                    new URI("/ppt/media/image" + id + ".png"),
                    TargetMode.INTERNAL,
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
                    relId);
        } catch (URISyntaxException e) {
            // A malformed URI is only logged, and the picture is still returned.
            Log.e(TAG, "Failed to create URI");
        }

        return pic;
    }
}

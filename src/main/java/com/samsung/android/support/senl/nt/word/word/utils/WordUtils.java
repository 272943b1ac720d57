/*
 * Builds Word (OOXML) fragments for a note export with Apache POI and XMLBeans. addImageToRun
 * registers an image relationship on the run's document and fills in a picture element inside a
 * drawing. It then wraps the shared graphic in either a floating anchor or an inline, built by
 * getAnchorWithGraphic or getInlineWithGraphic. Separately, configPageMargin returns page-margin
 * XML, and createCTTxbxContent adds a positioned VML text box to a group. isLongPage checks
 * whether the note's first page has the long aspect ratio.
 */
package com.samsung.android.support.senl.nt.word.word.utils;

import com.microsoft.schemas.vml.CTGroup;
import com.microsoft.schemas.vml.CTShape;
import com.microsoft.schemas.vml.CTTextbox;
import com.microsoft.schemas.vml.STTrueFalse;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.ComposerPageRatio;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.word.common.ConvertUtils;
import com.samsung.android.support.senl.nt.word.word.data.WordParams;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.POIXMLDocumentPart;
import org.apache.poi.POIXMLTypeLoader;
import org.apache.poi.openxml4j.opc.TargetMode;
import org.apache.poi.util.DocumentHelper;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlToken;
import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlip;
import org.openxmlformats.schemas.drawingml.x2006.main.CTBlipFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGraphicalObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualDrawingProps;
import org.openxmlformats.schemas.drawingml.x2006.main.CTNonVisualPictureProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPoint2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPresetGeometry2D;
import org.openxmlformats.schemas.drawingml.x2006.main.CTShapeProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.main.STShapeType;
import org.openxmlformats.schemas.drawingml.x2006.picture.CTPicture;
import org.openxmlformats.schemas.drawingml.x2006.picture.CTPictureNonVisual;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTAnchor;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTInline;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTxbxContent;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WordUtils {
    private static final String TAG = Logger.createTag("WordUtils");

    /**
     * VML path string: move to 1,1, draw lines through 1,1000, 1000,1000 and 1000,1, then close
     * (x) and end (e), giving a rectangle in the shape's coordinate units.
     */
    private static final String CT_SHAPE_PATH = "m 1,1 l 1,1000, 1000,1000, 1000,1 x e";
    /**
     * Style applied to the text box only when createCTTxbxContent is called with fitShapeToText
     * set.
     */
    private static final String CT_TEXT_BOX_STYLE = "mso-fit-shape-to-text:true";

    /**
     * Returns the new drawing even when the graphic, graphic data or picture element cannot be
     * found; in those cases it holds only the skeleton inline. IOException and URISyntaxException
     * propagate to the caller, while XML parse errors become IllegalStateException.
     */
    public static CTDrawing addImageToRun(XWPFRun run, double left, double top, double width,
            double height, boolean isTransparent, boolean isWave, boolean isShape, int blipId,
            int id) throws IOException, URISyntaxException {
        LoggerBase.d(TAG, "Image size : " + left + "," + top + "," + width + "," + height);
        // The millisecond timestamp name is used only as description text (cNvPr descr and docPr
        // descr), not as the media path. The relationship target and id both come from blipId:
        // blipId 3 gives target /word/media/image3.png and id "rId3".
        final String blipImageName = "image" + new Date().getTime() + ".png";
        final String blipImageId = "rId" + blipId;
        POIXMLDocumentPart poixmlDocumentPart = run.getDocument();
        // Without a document part no relationship is added, yet the blip below still embeds
        // blipImageId. The caller must make sure the image part and a free relationship id exist.
        if (poixmlDocumentPart != null) {
            poixmlDocumentPart.getPackagePart()
                    .addRelationship(new URI("/word/media/image" + blipId + ".png"), TargetMode.INTERNAL,
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image",
                            blipImageId);
        }
        try {
            final CTDrawing drawing = run.getCTR().addNewDrawing();

            final CTInline inline = drawing.addNewInline();
            // Parses a skeleton a:graphic containing an empty pic:pic and sets it as the inline's
            // content, so the picture fields below have an element to fill.
            inline.set(XmlToken.Factory.parse(DocumentHelper.readDocument(
                    new InputSource(new StringReader(
                            "<a:graphic xmlns:a=\"" + CTGraphicalObject.type.getName()
                                    .getNamespaceURI() + "\">" + "<a:graphicData uri=\"" +
                                    CTPicture.type.getName().getNamespaceURI() + "\">" +
                                    "<pic:pic xmlns:pic=\"" + CTPicture.type.getName()
                                    .getNamespaceURI() +
                                    "\" />" + "</a:graphicData>" + "</a:graphic>"))).getDocumentElement(),
                    POIXMLTypeLoader.DEFAULT_XML_OPTIONS));
            final CTGraphicalObject graphicalobject = inline.getGraphic();
            if (graphicalobject == null) {
                return drawing;
            }

            final XmlObject pic1 = graphicalobject.getGraphicData();
            if (pic1 == null) {
                return drawing;
            }
            final List<CTPicture> pictures = new ArrayList<>();
            // Looks up the pic:pic placeholder by namespace. XMLBeans can return it as an untyped
            // XmlAnyTypeImpl, so it is re-parsed from its XML text into a CTPicture before use.
            final XmlObject[] picts = pic1
                    .selectPath("declare namespace pic='" + CTPicture.type.getName()
                            .getNamespaceURI() + "' .//pic:pic");
            if (picts.length > 0) {
                XmlObject xmlObject = picts[0];
                if (xmlObject instanceof XmlAnyTypeImpl) {
                    try {
                        xmlObject = CTPicture.Factory.parse(xmlObject.toString(), new XmlOptions());
                    } catch (final XmlException e) {
                        LoggerBase.e(TAG, "addImageToRun(), e: " + e.getMessage());
                    }
                }

                if (xmlObject instanceof CTPicture) {
                    pictures.add((CTPicture) xmlObject);
                }
            }

            if (pictures.isEmpty()) {
                return drawing;
            }
            final CTPicture ctPicture = pictures.get(0);
            final CTPictureNonVisual nvPicPr = ctPicture.addNewNvPicPr();
            final CTNonVisualDrawingProps cNvPr = nvPicPr.addNewCNvPr();
            // Both the picture id and its name "Picture <blipId>" come from blipId, and
            // setNoChangeAspect below locks the aspect ratio.
            cNvPr.setId(blipId);
            cNvPr.setName("Picture " + blipId);
            cNvPr.setDescr(blipImageName);
            final CTNonVisualPictureProperties cNvPicPr = nvPicPr.addNewCNvPicPr();
            cNvPicPr
                    .addNewPicLocks()
                    .setNoChangeAspect(true);
            final CTBlipFillProperties blipFill = ctPicture.addNewBlipFill();
            final CTBlip blip = blipFill.addNewBlip();
            blip.setEmbed(blipImageId);
            // The stretch with an empty fillRect scales the embedded image to fill the picture's
            // whole frame.
            blipFill.addNewStretch().addNewFillRect();

            final CTShapeProperties spPr = ctPicture.addNewSpPr();
            final CTTransform2D xfrm = spPr.addNewXfrm();
            final CTPoint2D off = xfrm.addNewOff();
            off.setX(0L);
            off.setY(0L);
            final CTPositiveSize2D ext = xfrm.addNewExt();
            // The picture extent converts width and height with Units.toEMU directly, at 12700 EMU
            // per point, so width 100 gives 1,270,000. The wrapper extent below first applies
            // ConvertUtils.dpToPt.
            ext.setCx(Units.toEMU(width));
            ext.setCy(Units.toEMU(height));
            final CTPresetGeometry2D prstGeom = spPr.addNewPrstGeom();
            prstGeom.setPrst(STShapeType.RECT);
            prstGeom.addNewAvLst();

            // When isShape is false the image floats at left/top via an anchor. When it is true it
            // becomes an inline, and left, top, isTransparent, isWave and id are not used.
            if (!isShape) {
                CTAnchor ctAnchor = getAnchorWithGraphic(graphicalobject, blipImageName,
                        Units.toEMU(ConvertUtils.dpToPt(width)),
                        Units.toEMU(ConvertUtils.dpToPt(height)),
                        Units.toEMU(ConvertUtils.dpToPt(left)),
                        Units.toEMU(ConvertUtils.dpToPt(top)), isTransparent, isWave, id);
                // Sets the drawing's anchor list to the single new anchor, which carries the same
                // graphic object.
                drawing.setAnchorArray(new CTAnchor[] {ctAnchor});
            } else {
                CTInline ctInline = getInlineWithGraphic(graphicalobject, blipImageName,
                        Units.toEMU(ConvertUtils.dpToPt(width)),
                        Units.toEMU(ConvertUtils.dpToPt(height)));
                // Replaces the drawing's inline list, including the skeleton inline added above,
                // with the one built by getInlineWithGraphic.
                drawing.setInlineArray(new CTInline[] {ctInline});
            }

            return drawing;
        } catch (final XmlException | SAXException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns w:pgMar XML with the four margins inserted exactly as stored in WordParams, with
     * header and footer fixed at 720 and gutter at 0. In WordprocessingML these values are in
     * twentieths of a point, so 720 is half an inch.
     */
    public static String configPageMargin(WordParams wordParams) {
        return "<w:pgMar xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\" " +
                "w:top=\"" + wordParams.mMarginTop + "\" " +
                "w:right=\"" + wordParams.mMarginRight + "\" " +
                "w:bottom=\"" + wordParams.mMarginBottom + "\" " +
                "w:left=\"" + wordParams.mMarginLeft + "\" " +
                "w:header=\"720\" " +
                "w:footer=\"720\" " +
                "w:gutter=\"0\"/>";
    }

    /**
     * Adds a rectangular VML shape to the group and returns its empty text box content for the
     * caller to fill. The shape is drawn with neither stroke nor fill, and z-index -1 places it
     * behind the text.
     */
    public static CTTxbxContent createCTTxbxContent(CTGroup ctGroup, double x, double y, double width, double height, float rotate, boolean isTransparent, boolean fitShapeToText) {
        CTShape shape = ctGroup.addNewShape();
        shape.setPath2(CT_SHAPE_PATH);
        // Doubles and floats are concatenated with Java's default formatting. For example, x=10,
        // y=20 and rotate=0 give "margin-left:10.0pt;margin-top:20.0pt;" and "rotation:0.0;".
        // Transparent boxes also get v-text-anchor:middle to centre their text vertically.
        String shapeStyle = ((isTransparent) ? "v-text-anchor:middle;" : "") +
                            "position:absolute;" +
                            "margin-left:" + x + "pt;" +
                            "margin-top:" + y + "pt;" +
                            "width:" + width + "pt;" +
                            "height:" + height + "pt;" +
                            "z-index:-1;" +
                            "visibility:visible;" +
                            "rotation:" + rotate + ";";
        shape.setStyle(shapeStyle);
        shape.setStroked(STTrueFalse.FALSE);
        shape.setFilled(STTrueFalse.FALSE);
        CTTextbox ctTextbox = shape.addNewTextbox();
        if (fitShapeToText) {
            ctTextbox.setStyle(CT_TEXT_BOX_STYLE);
        }
        return ctTextbox.addNewTxbxContent();
    }

    /**
     * Builds a wp:anchor as a string, parses it with CTDrawing.Factory, takes the first anchor and
     * attaches the given graphic. The horizontal offset is measured from the column and the
     * vertical offset from the paragraph, both in EMU.
     */
    public static CTAnchor getAnchorWithGraphic(CTGraphicalObject graphicObject, String imageName,
                                                int widthEmu, int heightEmu, int leftEmu, int topEmu,
                                                boolean isTransparent, boolean isWave, int id) throws XmlException {

        StringBuilder anchor = new StringBuilder(1000);
        anchor.append("<wp:anchor xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\" simplePos=\"0\" relativeHeight=\"");
        // relativeHeight is always 0, and behindDoc receives the id argument as written; for
        // example, id 1 gives behindDoc="1".
        anchor.append(0);
        anchor.append("\"");
        anchor.append(" behindDoc=\"");
        anchor.append(id);
        anchor.append("\"");
        anchor.append(" locked=\"0\" layoutInCell=\"1\" allowOverlap=\"1\">");
        anchor.append("<wp:simplePos x=\"0\" y=\"0\"/>");
        anchor.append("<wp:positionH relativeFrom=\"column\">");
        anchor.append("<wp:posOffset>");
        anchor.append(leftEmu);
        anchor.append("</wp:posOffset></wp:positionH>");
        anchor.append("<wp:positionV relativeFrom=\"paragraph\">");
        anchor.append("<wp:posOffset>");
        anchor.append(topEmu);
        anchor.append("</wp:posOffset></wp:positionV>");
        anchor.append("<wp:extent cx=\"");
        anchor.append(widthEmu);
        anchor.append("\" cy=\"");
        anchor.append(heightEmu);
        anchor.append("\"/>");
        anchor.append("<wp:effectExtent l=\"0\" t=\"0\" r=\"0\" b=\"0\"/>");
        // Chooses text wrapping: transparent images get wrapNone. Otherwise isWave selects
        // wrapTight with a square polygon through (0,0), (0,21600), (21600,21600) and (21600,0),
        // and no wave selects wrapTopAndBottom.
        if(isTransparent){
            anchor.append("<wp:wrapNone/>");
        } else {
            if (!isWave) {
                anchor.append("<wp:wrapTopAndBottom/>");
            } else {
                anchor.append("<wp:wrapTight wrapText=\"bothSides\"><wp:wrapPolygon edited=\"0\"><wp:start x=\"0\" y=\"0\"/><wp:lineTo x=\"0\" y=\"21600\"/><wp:lineTo x=\"21600\" y=\"21600\"/><wp:lineTo x=\"21600\" y=\"0\"/><wp:lineTo x=\"0\" y=\"0\"/></wp:wrapPolygon></wp:wrapTight>");
            }
        }
        // docPr always gets id 1 and name "Drawing 0", whatever id is passed; only descr varies,
        // carrying imageName.
        anchor.append("<wp:docPr id=\"1\" name=\"Drawing 0\" descr=\"");
        anchor.append(imageName);
        anchor.append("\"/><wp:cNvGraphicFramePr/></wp:anchor>");

        org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTAnchor ctAnchor = CTDrawing.Factory.parse(anchor.toString()).getAnchorArray(0);
        ctAnchor.setGraphic(graphicObject);
        return ctAnchor;
    }

    /**
     * Builds a wp:inline with zero distances and effect extent, so it has no position or wrapping
     * and carries only the size and description. The graphic is then attached as in
     * getAnchorWithGraphic.
     */
    public static CTInline getInlineWithGraphic(CTGraphicalObject graphicObject, String imageName, int widthEmu, int heightEmu) throws XmlException {

        StringBuilder inline = new StringBuilder(1000);
        inline.append("<wp:inline xmlns:wp=\"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing\" distT=\"0\" distB=\"0\" distL=\"0\" distR=\"0\">");
        inline.append("<wp:extent cx=\"");
        inline.append(widthEmu);
        inline.append("\" cy=\"");
        inline.append(heightEmu);
        inline.append("\"/>");
        inline.append("<wp:effectExtent l=\"0\" t=\"0\" r=\"0\" b=\"0\"/>");
        inline.append("<wp:docPr id=\"1\" name=\"Drawing 0\" descr=\"");
        inline.append(imageName);
        inline.append("\"/><wp:cNvGraphicFramePr/></wp:inline>");

        org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTInline ctInline = CTDrawing.Factory.parse(inline.toString()).getInlineArray(0);
        ctInline.setGraphic(graphicObject);
        return ctInline;
    }

    public static boolean isLongPage(SpenWNote note) {
        // Returns false early only when the page count is negative and the mode is SINGLE. In
        // every other case page 0 is read.
        if((note.getPageCount() < 0) && (note.getPageMode() == SpenWNote.PageMode.SINGLE)) {
            return false;
        }
        int noteWidth = note.getPage(0).getWidth();
        int noteHeight = note.getPage(0).getHeight();
        // The ratio is an integer division that drops the fraction. For example, a portrait page
        // of 1000x2500 gives 2, and 1000x1800 gives 1.
        int ratio;
        // Landscape divides width by height, and other orientations divide height by width, so the
        // longer side is expected as the dividend.
        if(note.getOrientation() == SpenWNote.Orientation.LANDSCAPE) {
            ratio = noteWidth / noteHeight;
        } else {
            ratio = noteHeight / noteWidth;
        }
        // The truncated ratio is compared with the LONG page ratio type through its equal method.
        return ComposerPageRatio.PageRatioType.LONG.equal(ratio);
    }
}

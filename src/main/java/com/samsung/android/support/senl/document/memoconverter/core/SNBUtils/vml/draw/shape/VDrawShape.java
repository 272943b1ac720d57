/*
 * Builds an Android Path for a VML shape, optionally merged with a matching shape type, and paints
 * it with fill and stroke either onto a caller's canvas or into a new Picture. createPictureSub
 * gathers attributes, adjust values, formulas, the stroke element and path commands. It then
 * evaluates the formulas, widens the coordinate size to the furthest path point and scales into
 * the target rectangle. drawCanvas paints the result. Both steps share static fields, so
 * createPictureSub must run first, because it stores the shape attributes and picture size that
 * drawCanvas and createPicture read.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.path.VDrawLinePath;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.path.VDrawPath;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilArray;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementBase;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementFormulas;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementInfo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.elements.VElementStroke;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.metadata.VMetaDataShapeType;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataInfo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataLineTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataMoveTo;

import java.util.ArrayList;
import java.util.Iterator;

public class VDrawShape {
    /**
     * Integer size of the most recent target rectangle, truncated in createPictureSub and used by
     * createPicture as the recording size.
     */
    private static int drawWidth = 0;
    private static int drawHeight = 0;

    /**
     * The shape's own attributes from the latest createPictureSub call, not the merged ones;
     * drawCanvas takes its fill and stroke defaults from it.
     */
    private static VAttributeShape vShapeattr;



    /**
     * The core and shape attribute overloads prefer src, the shape type's value, whenever it is
     * non-null.
     */
    private static VAttributeCore insertValue(VAttributeCore param, VAttributeCore src) {
        return (src != null) ? src : param;
    }
    private static VAttributeShape insertValue(VAttributeShape param, VAttributeShape src) {
        return (src != null) ? src : param;
    }
    /**
     * The element overload works the other way: it keeps param, the shape's own element, and uses
     * src only when param is null.
     */
    private static VElementBase insertValue(VElementBase param, VElementBase src) {
        return (param == null) ? src : param;
    }
    /**
     * The String overload prefers a non-empty src; drawCanvas passes the caller's color as src, so
     * that color overrides the shape's.
     */
    private static String insertValue(String param, String src) {
        return (src != null && !src.isEmpty()) ? src :  param;
    }
    /**
     * Prefers a non-empty param, then a non-empty src, and returns null rather than an empty list
     * when both are null or empty.
     */
    private static ArrayList<VPathDataInfo> insertValue(ArrayList<VPathDataInfo> param, ArrayList<VPathDataInfo> src) {
        return (param != null && param.size() > 0) ? param : ((src != null && src.size() > 0) ? src : null);
    }



    /**
     * Draws straight onto the caller's canvas; if no path is built, drawCanvas paints nothing and
     * its result is ignored.
     */
    public static void createMultiPicture(Canvas canvas, VMetaDataShape vmlShape, RectF rectF,
                                          float strokeWeight, String strokeColor, String fillColor,
                                          VMetaDataShapeType vmlShapeType, boolean isLine) {
        Path path = createPictureSub(vmlShape, rectF, strokeWeight, strokeColor, fillColor, vmlShapeType, isLine);
        drawCanvas(canvas, rectF, strokeWeight, strokeColor, fillColor, path);
    }

    /**
     * Returns null when no path could be built; otherwise returns a Picture of drawWidth by
     * drawHeight, set by the createPictureSub call on the next line.
     */
    public static Picture createPicture(VMetaDataShape vmlShape, RectF rectF,
                                        float strokeWeight, String strokeColor, String fillColor,
                                        VMetaDataShapeType vmlShapeType, boolean isLine) {
        Path path = createPictureSub(vmlShape, rectF, strokeWeight, strokeColor, fillColor, vmlShapeType, isLine);
        Picture picture = new Picture();
        boolean rc = drawCanvas(picture.beginRecording(drawWidth, drawHeight), rectF, strokeWeight, strokeColor, fillColor, path);
        if (!rc) {
            return null;
        }
        picture.endRecording();
        return picture;
    }

    public static Path createPictureSub(VMetaDataShape vmlShape, RectF rectF,
                                              float strokeWeight, String strokeColor, String fillColor,
                                              VMetaDataShapeType vmlShapeType, boolean isLine) {

        VAttributeCore orgCoreAttr = vmlShape.getCoreAttrs();
        // Kept in a static field so that drawCanvas can read it after this method returns.
        vShapeattr = vmlShape.getShapeAttrs();
        ArrayList<Float> orgAdjList = vmlShape.getAdj();
        ArrayList<VPathDataInfo> orgPathInfos = vmlShape.getPathInfos();


        ArrayList<VElementInfo> orgVElementInfos = vmlShape.getElements();

        VElementFormulas orgvFormulas = null;
        VElementStroke orgVStroke = null;
        if (orgVElementInfos != null && orgVElementInfos.size() > 0) {
            // Keys match case-insensitively, and if a key repeats, the later element wins.
            for (VElementInfo vi: orgVElementInfos) {
                String key = vi.getKey();
                if ("formulas".compareToIgnoreCase(key) == 0) {
                    orgvFormulas = (VElementFormulas)vi.getObject();
                } else if ("stroke".compareToIgnoreCase(key) == 0) {
                    orgVStroke = (VElementStroke)vi.getObject();
                }
            }
        }


        //shapeType Data
        VAttributeCore orgShapeCoreAttr = null;
        VAttributeShape orgShapeShapeAttr = null;
        ArrayList<Float> orgShapeAdjList = null;
        ArrayList<VPathDataInfo> orgShapePathInfos = null;

        VElementFormulas orgShapeVFormulas = null;
        VElementStroke orgShapeVStroke = null;

        String orgShapeType = vmlShape.getType();
        // Shape-type data is used only when the shape's type string equals the type's core id;
        // otherwise every shape-type value stays null.
        if (vmlShapeType != null && (orgShapeType != null && orgShapeType.equals(vmlShapeType.getCoreAttrs().getId()))) {
            orgShapeCoreAttr = vmlShapeType.getCoreAttrs();
            orgShapeShapeAttr = vmlShapeType.getShapeAttrs();
            orgShapeAdjList = vmlShapeType.getAdj();
            orgShapePathInfos = vmlShapeType.getPathInfos();

            ArrayList<VElementInfo> seOrgShape = vmlShapeType.getElements();
            if (seOrgShape != null && seOrgShape.size() > 0) {
                for (VElementInfo vi: seOrgShape) {
                    String key = vi.getKey();
                    if ("formulas".compareToIgnoreCase(key) == 0) {
                        orgShapeVFormulas = (VElementFormulas)vi.getObject();
                    } else if ("stroke".compareToIgnoreCase(key) == 0) {
                        orgShapeVStroke = (VElementStroke)vi.getObject();
                    }
                }
            }
        }

        //path Data
        ArrayList<VPathDataInfo> alpathInfo = insertValue(orgPathInfos, orgShapePathInfos);
        // coreAttribute
        VAttributeCore coreAttr = insertValue(orgCoreAttr, orgShapeCoreAttr);
        // shapeAttribute
        VAttributeShape shapeAttr = insertValue(vShapeattr, orgShapeShapeAttr);
        //adjList
        ArrayList<Float> adjList = insertValueFloat(orgAdjList, orgShapeAdjList);
        //vFormulas
        VElementFormulas vFormulas = (VElementFormulas)insertValue(orgvFormulas, orgShapeVFormulas);
        // Formulas are calculated only when the chosen formulas element has entries; otherwise
        // mAdj and mValues stay null and are passed on as null.
        float[] mAdj = null;
        float[] mValues = null;
        if (vFormulas != null && vFormulas.getList().size() > 0) {
            vFormulas.calculate(adjList, coreAttr, shapeAttr);
            mValues = VUtilArray.toFloatArray(vFormulas.getValues());
            mAdj = VUtilArray.toFloatArray(adjList);

        }
        VElementStroke vStroke = (VElementStroke)insertValue(orgVStroke, orgShapeVStroke);

        float rectValueWidth = rectF.width();
        float rectValueHeight = rectF.height();


        // Truncation means a 100.9-wide rectangle records at 100 pixels.
        drawWidth = (int)(rectValueWidth);
        drawHeight = (int)(rectValueHeight);

        float coordWidth = coreAttr.getCoordSize().getWidth();
        float coordHeight = coreAttr.getCoordSize().getHeight();

        // For move and line commands, the point from getMaxPoint raises the extent when it is
        // larger: a coord width of 21600 with a point at 23000 grows to 23000. Other commands keep
        // the previous x and y, so they change nothing.
        if (alpathInfo != null && alpathInfo.size() > 0) {
            // grow the coordinate size to cover the furthest path point
            float mWidth = coordWidth;
            float mHeight = coordHeight;
            float x = 0;
            float y = 0;

            Iterator<VPathDataInfo> iter = alpathInfo.iterator();
            while(iter.hasNext()) {
                VPathDataInfo pathInfo = iter.next();

                String cmdType = pathInfo.getPathCmd();
                // "#001" entries carry VPathDataMoveTo data and "#002" entries VPathDataLineTo.
                // When full command text is present, it is expanded first with the adjust and
                // formula values so that the max point reflects them.
                if ("#001".compareToIgnoreCase(cmdType) == 0) {
                    VPathDataMoveTo moveTo = (VPathDataMoveTo)pathInfo.getPathData();
                    if (moveTo.getFullCmd() != null && moveTo.getFullCmd().length() > 0) {
                        moveTo.makeListFromFullCmd(mAdj, mValues, coreAttr, shapeAttr);
                    }
                    x = moveTo.getMaxPoint().getSx();
                    y = moveTo.getMaxPoint().getSy();

                } else if ("#002".compareToIgnoreCase(cmdType) == 0) {
                    VPathDataLineTo lineTo = (VPathDataLineTo)pathInfo.getPathData();
                    if (lineTo.getFullCmd() != null && lineTo.getFullCmd().length() > 0) {
                        lineTo.makeListFromFullCmd(mAdj, mValues, coreAttr, shapeAttr);
                    }
                    x = lineTo.getMaxPoint().getSx();
                    y = lineTo.getMaxPoint().getSy();

                }

                if (mWidth < x) {
                    mWidth = x;
                }
                if (mHeight < y) {
                    mHeight = y;
                }
            }

            coordWidth = mWidth;
            coordHeight = mHeight;
        }

        // 8640 is added to each extent, and half of it, 4320, is passed below as the offset. A
        // coord width of 21600 on a 302.4-wide rectangle gives 302.4 / 30240 = 0.01.
        float wRatio = rectValueWidth / (coordWidth + 8640);
        float hRatio = rectValueHeight / (coordHeight + 8640);

        int roundOffset = 4320;

        // Lines ignore the VML path data and are built only from the rectangle, the stroke weight
        // and the stroke element's arrow flags.
        if (isLine) {
            return getLinePath(rectF, strokeWeight, vStroke);
        } else {
            return VDrawPath.createPath(alpathInfo, roundOffset, roundOffset, wRatio, hRatio, mAdj, mValues, coreAttr, shapeAttr);
        }
    }

    private static boolean drawCanvas(Canvas canvas, RectF rectF,
                                      float strokeWeight, String strokeColor, String fillColor,
                                      Path path) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        float pathFillColor;

        // A null path reports false, which lets createPicture return null.
        if (path == null) {
            return false;
        }


        // A negative weight defers to the shape's own stroke weight.
        float pathStrokeWeight = strokeWeight;
        if (strokeWeight < 0) {
            pathStrokeWeight = vShapeattr.getStrokeWeight();
        }
        String fill = insertValue(vShapeattr.getFillColor(), fillColor);
        // Fill is drawn when the shape's fill flag is set or the caller gave a non-empty color,
        // with "#00000000" parsed if no color is found.
        if (vShapeattr.getFill() || (fillColor != null && !fillColor.isEmpty())) {
            pathFillColor = (fill != null) ? VUtilString.parseColor(fill) : VUtilString.parseColor("#00000000");
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) pathFillColor);
            canvas.drawPath(path, paint);
        }

        String pathStrokeColor = insertValue(vShapeattr.getStrokeColor(), strokeColor);
        // Here the stroke depends only on a weight of at least 1 and a non-null color; the shape's
        // stroke flag is not consulted.
        if (pathStrokeWeight >= 1 && pathStrokeColor != null) {
            float pathColorInt = VUtilString.parseColor(pathStrokeColor);
            paint.setStrokeWidth(pathStrokeWeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1);
            paint.setColor((int) pathColorInt);
            canvas.drawPath(path, paint);
        }
        return true;
    }

    private static Path getLinePath(RectF rectF, float strokeWeight, VElementStroke stroke) {
        // Lines use a fixed offset of 100, and both arrows stay off when there is no stroke
        // element.
        float roundOffset =  100;

        boolean startArrow = false;
        boolean endArrow = false;

        if (stroke != null) {
            startArrow = stroke.getStartArrow();
            endArrow = stroke.getEndArrow();
        }
        return VDrawLinePath.createPath(rectF, roundOffset, strokeWeight, startArrow, endArrow);
    }

    /**
     * Keeps a non-empty param; otherwise returns src as is, which may be null or empty.
     */
    private static ArrayList<Float> insertValueFloat(ArrayList<Float> param, ArrayList<Float> src) {
        return (param != null && param.size() > 0) ? param : src;
    }
}

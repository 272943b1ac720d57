/*
 * Turns a list of tagged path commands into an android.graphics.Path. createPath walks the list
 * and picks a handler by the command code string "#001" to "#019". It casts the stored data to the
 * matching type, and one overload of createPathDraw appends moves, lines, cubic or quadratic
 * curves, arcs or a close to the same Path. Each absolute point is shifted by the offset pair and
 * then multiplied by the scale pair, while relative commands are only scaled. The static currX and
 * currY hold the pen position, which relative moves, quarter-ellipse segments and the recorded end
 * point read, so the handlers must run in list order within one createPath call. With no commands,
 * createPath draws a rectangle from the core attribute's coordinate box instead.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.path;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.activity.result.Layer;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilMath;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataAngleEllipse;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataAngleEllipseTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataArc;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataArcTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataClockWiseArc;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataClockWiseArcTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataClose;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataCurveTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataEllipticalQaudrantX;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataEllipticalQaudrantY;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataEnd;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataInfo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataLineTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataMoveTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataNoFill;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataNoStroke;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataQuadraticbezier;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataRCurveTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataRLineTo;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.pathdata.VPathDataRMoveTo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every member is static, so one set of pen, start and end fields serves all calls; a caller reads
 * mSx, mSy, mEx and mEy right after createPath returns, before the next call resets them.
 */
public class VDrawPath {
    /**
     * These values match the quarter codes chosen in the quarter-ellipse handlers: 0 starts the
     * arc at 270 degrees, the top of its oval in Android's y-down angle system, 1 at 90 degrees
     * (bottom), 2 at 180 (left) and 3 at 0 (right).
     */
    public static final int        QuarterPositionB  = 1;
    public static final int        QuarterPositionL  = 2;
    public static final int        QuarterPositionR  = 3;
    public static final int        QuarterPositionT  = 0;
    /**
     * Pen position in output coordinates, with offset and scale already applied. Each drawing
     * handler leaves it at the point it last drew to, createPath seeds it, and the relative
     * commands add their deltas to it.
     */
    public static       float      currX             = 0.0f;
    public static       float      currY             = 0.0f;
    
    /**
     * Scaled position of the current path's first move. It is filled by the move-to handler while
     * still zero and cleared by createPath.
     */
    public static       float      mSx               = 0.0f;
    public static       float      mSy               = 0.0f;
    
    /**
     * Pen position when createPath finished, copied from currX and currY after the last command.
     */
    public static       float      mEx               = 0.0f;
    public static       float      mEy               = 0.0f;
    
    // #001
    private static void createPathDraw(VPathDataMoveTo moveTo, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path dstPath) {
        // Starts a new contour at each listed point after mapping it as (point + offset) * scale;
        // for example, point (10, 20) with offset (5, 0) and scale (2, 3) lands at (30, 60). With
        // several points, the last one becomes currX/currY.
        VCommonPoint point;
        float        x;
        float        y;
        
        // When the command carries its full text, makeListFromFullCmd is called with the gx and gy
        // arrays and both attribute objects before getList is read, so the list drawn is whatever
        // that call leaves. Every handler below that reads a list repeats this step.
        if (moveTo.getFullCmd() != null && moveTo.getFullCmd().length() > 0) {
            moveTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        for (Iterator localIterator = moveTo.getList().iterator(); localIterator.hasNext();) {
            // The iterator is raw and each entry is cast, so an entry of another type throws
            // ClassCastException.
            point = (VCommonPoint) localIterator.next();
            x     = (point.getSx() + mx) * zx;
            y     = (point.getSy() + my) * zy;
            dstPath.moveTo(x, y);
            
            currX = x;
            currY = y;
            
            // remember the first start point of the path
            if (mSx == 0) {
                // Zero means unset here. If the first move lands exactly at x = 0, the field stays
                // zero and a later move in the same path overwrites it. x and y are checked apart,
                // so mSx and mSy can come from different moves.
                mSx = x;
            }
            
            if (mSy == 0) {
                mSy = y;
            }
        }
    }
    
    // #002
    private static void createPathDraw(VPathDataLineTo lineTo, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path dstPath) {
        float x;
        float y;
        
        if (lineTo.getFullCmd() != null && lineTo.getFullCmd().length() > 0) {
            lineTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Draws straight segments to each mapped point in order. An empty list adds nothing and
        // leaves the pen where the previous command put it.
        for (Iterator localIterator = lineTo.getList().iterator(); localIterator.hasNext();) {
            VCommonPoint point = (VCommonPoint) localIterator.next();
            x = (point.getSx() + mx) * zx;
            y = (point.getSy() + my) * zy;
            dstPath.lineTo(x, y);
            
            currX = x;
            currY = y;
        }
    }
    
    // #003
    private static void createPathDraw(VPathDataCurveTo curveTo, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path dstPath) {
        VPathDataCurveTo.Data cur;
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        
        if (curveTo.getFullCmd() != null && curveTo.getFullCmd().length() > 0) {
            
            curveTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Each entry holds two control points and an end point, all mapped like absolute points.
        // Only the end point becomes the pen position, because the control points are not on the
        // curve.
        for (Iterator localIterator = curveTo.getList().iterator(); localIterator.hasNext();) {
            cur = (VPathDataCurveTo.Data) localIterator.next();
            x1  = (cur.getControl1().getSx() + mx) * zx;
            y1  = (cur.getControl1().getSy() + my) * zy;
            x2  = (cur.getControl2().getSx() + mx) * zx;
            y2  = (cur.getControl2().getSy() + my) * zy;
            x3  = (cur.getEnd().getSx() + mx) * zx;
            y3  = (cur.getEnd().getSy() + my) * zy;
            
            dstPath.cubicTo(x1, y1, x2, y2, x3, y3);
            
            currX = x3;
            currY = y3;
        }
    }
    
    // #004
    private static void createPathDraw(VPathDataRMoveTo rMoveTo, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float x;
        float y;
        
        if (rMoveTo.getFullCmd() != null && rMoveTo.getFullCmd().length() > 0) {
            rMoveTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Android's rMoveTo measures from the path's last point, which is why the offset plays no
        // part. currX/currY are advanced by the same scaled deltas to stay in step with the Path;
        // for example, delta (3, -4) at scale (2, 2) moves the pen by (6, -8).
        for (Iterator localIterator = rMoveTo.getList().iterator(); localIterator.hasNext();) {
            VCommonPoint point = (VCommonPoint) localIterator.next();
            // relative offsets are only scaled, not moved
            x = (point.getSx()) * zx;
            y = (point.getSy()) * zy;
            drawPath.rMoveTo(x, y);
            
            currX += x;
            currY += y;
        }
    }
    
    // #005
    private static void createPathDraw(VPathDataRLineTo rlineTo, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float x;
        float y;
        
        if (rlineTo.getFullCmd() != null && rlineTo.getFullCmd().length() > 0) {
            rlineTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Uses the same delta handling as the relative move but draws a line, and the sum of all
        // scaled deltas is added to currX/currY.
        for (Iterator localIterator = rlineTo.getList().iterator(); localIterator.hasNext();) {
            VCommonPoint point = (VCommonPoint) localIterator.next();
            x = (point.getSx()) * zx;
            y = (point.getSy()) * zy;
            drawPath.rLineTo(x, y);
            
            currX += x;
            currY += y;
        }
    }
    
    // #006
    private static void createPathDraw(VPathDataRCurveTo rCurveTo, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        VPathDataRCurveTo.Data localCell;
        
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        
        if (rCurveTo.getFullCmd() != null && rCurveTo.getFullCmd().length() > 0) {
            
            rCurveTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // rCubicTo takes both control points and the end relative to the segment's start, so only
        // the end delta is added to the pen position; the control deltas never move it.
        for (Iterator localIterator = rCurveTo.getList().iterator(); localIterator.hasNext();) {
            localCell = (VPathDataRCurveTo.Data) localIterator.next();
            x1        = (localCell.getControl1().getSx()) * zx;
            y1        = (localCell.getControl1().getSy()) * zy;
            x2        = (localCell.getControl2().getSx()) * zx;
            y2        = (localCell.getControl2().getSy()) * zy;
            x3        = (localCell.getEnd().getSx()) * zx;
            y3        = (localCell.getEnd().getSy()) * zy;
            
            drawPath.rCubicTo(x1, y1, x2, y2, x3, y3);
            
            currX += x3;
            currY += y3;
        }
    }
    
    // #008
    private static void createPathDraw(VPathDataEnd end, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
    }
    
    // #007
    private static void createPathDraw(VPathDataClose close, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        // Closes the current contour in the Path itself back to its first point; currX and currY
        // are not changed here.
        drawPath.close();
    }
    
    // #009
    private static void createPathDraw(VPathDataNoFill nofill, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
    }
    
    // #010
    private static void createPathDraw(VPathDataNoStroke nostroke, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
    }
    
    // #011
    private static void createPathDraw(VPathDataAngleEllipseTo angleEllipseTo,
            float mx, float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float startAngle;
        float endAngle;
        
        if (angleEllipseTo.getFullCmd() != null && angleEllipseTo.getFullCmd().length() > 0) {
            
            angleEllipseTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Width and height act as half-extents: the oval runs from centre minus size to centre
        // plus size. For example, centre (10, 10) and size (4, 2) at scale 1 give the rectangle
        // (6, 8, 14, 12). The start angle is passed unchanged, and the end-angle value, negated,
        // becomes Android's sweep in degrees.
        for (Iterator localIterator = angleEllipseTo.getList().iterator(); localIterator.hasNext();) {
            VPathDataAngleEllipseTo.Data localCell = (VPathDataAngleEllipseTo.Data) localIterator.next();
            float                        cx        = (localCell.getCenter().getSx() + mx) * zx;
            float                        cy        = (localCell.getCenter().getSy() + my) * zy;
            // Width and height are scaled by their own factors, so unequal scale factors stretch
            // the oval unevenly.
            float                        w         = localCell.getSize().getWidth() * zx;
            float                        h         = localCell.getSize().getHeight() * zy;
            
            startAngle = localCell.getStartAngle();
            endAngle   = localCell.getEndAngle();
            // Path.arcTo with these three arguments joins the previous point to the arc start with
            // a straight line when the two differ, so the arc continues the current contour rather
            // than starting a new one.
            drawPath.arcTo(new RectF(cx - w, cy - h, cx + w, cy + h),
                    startAngle, -(endAngle));
        }
    }
    
    // #012
    private static void createPathDraw(VPathDataAngleEllipse angleEllipse, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float startAngle;
        float endAngle;
        
        if (angleEllipse.getFullCmd() != null && angleEllipse.getFullCmd().length() > 0) {
            
            angleEllipse.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Builds the same oval and angles as the angle-ellipse-to handler. The two bodies match
        // line for line, including the joining line that arcTo inserts.
        for (Iterator localIterator = angleEllipse.getList().iterator(); localIterator.hasNext();) {
            VPathDataAngleEllipse.Data localCell = (VPathDataAngleEllipse.Data) localIterator.next();
            float                      cx        = (localCell.getCenter().getSx() + mx) * zx;
            float                      cy        = (localCell.getCenter().getSy() + my) * zy;
            float                      w         = localCell.getSize().getWidth() * zx;
            float                      h         = localCell.getSize().getHeight() * zy;
            
            startAngle = localCell.getStartAngle();
            endAngle   = localCell.getEndAngle();
            drawPath.arcTo(new RectF(cx - w, cy - h, cx + w, cy + h),
                    startAngle, -(endAngle));
        }
    }
    
    // #013
    private static void createPathDraw(VPathDataArcTo arcTo, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float baseX;
        float baseY;
        float x1;
        float y1;
        float x2;
        float y2;
        float cx;
        float cy;
        float sweepAngle;
        
        if (arcTo.getFullCmd() != null && arcTo.getFullCmd().length() > 0) {
            
            arcTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Each entry is a bounding box plus a start point and an end point. The angles are worked
        // out on the offset but unscaled box, the arc is drawn on the offset and scaled box, and
        // the pen ends at the scaled end point.
        for (Iterator localIterator = arcTo.getList().iterator(); localIterator.hasNext();) {
            VPathDataArcTo.Data cell = (VPathDataArcTo.Data) localIterator.next();
            baseX = cell.getLeft() + mx;
            baseY = cell.getTop() + my;
            x1    = cell.getRight() + mx;
            y1    = cell.getBottom() + my;
            x2    = cell.getStart().getSx() + mx;
            y2    = cell.getStart().getSy() + my;
            float x3 = cell.getEnd().getSx() + mx;
            float y3 = cell.getEnd().getSy() + my;
            
            // Half the box width and height give the radii and the box centre; for example, left
            // 0, top 0, right 20, bottom 10 give radii 10 and 5 and centre (10, 5).
            float radiusX = (x1 - baseX) / 2.0F;
            float radiusY = (y1 - baseY) / 2.0F;
            cx = baseX + radiusX;
            cy = baseY + radiusY;
            // Math.cos(Math.acos(t)) returns t for t in [-1, 1], so startX equals the given start
            // x whenever it lies within the box's horizontal span. For t outside that range, acos
            // yields NaN and so does startX; termXe follows the same rule.
            float startX  = (float) (Math.cos(Math.acos((x2 - cx) / radiusX)) * radiusX + cx);
            float startY  = (float) Layer.computeY(Math.asin((y2 - cy) / radiusY), radiusX, cy);
            float termXe  = (float) (Math.cos(Math.acos((x3 - cx) / radiusX)) * radiusX + cx);
            float termYe  = (float) (Math.sin(Math.asin((y3 - cy) / radiusY)) * radiusX + cy);
            // The angle helper receives the point one radius to the right of the centre, the
            // centre, and the start point, and its result is the start angle handed to arcTo. The
            // second call goes from the start point to the end point around the same centre and
            // also receives firstSA.
            float firstSA = (float) VUtilMath.getThreePointDegree(cx + radiusX, cy, cx, cy, startX, startY, true, 0.0F, true);
            sweepAngle = (float) VUtilMath.getThreePointDegree(startX, startY, cx, cy, termXe, termYe, false, firstSA, false);
            
            baseX = (cell.getLeft() + mx) * zx;
            baseY = (cell.getTop() + my) * zy;
            x1    = (cell.getRight() + mx) * zx;
            y1    = (cell.getBottom() + my) * zy;
            // The drawn oval is the same box with offset and scale applied, and the angles
            // computed above are used on it unchanged.
            RectF rect = new RectF(baseX, baseY, x1, y1);
            
            x2      = cell.getStart().getSx();
            y2      = cell.getStart().getSy();
            x3      = (cell.getEnd().getSx() + mx) * zx;
            y3      = (cell.getEnd().getSy() + my) * zy;
            termXe  = x3;
            termYe  = y3;
            
            // No move precedes this arc, so arcTo links it to the previous point with a straight
            // line when needed.
            drawPath.arcTo(rect, firstSA, sweepAngle);
            
            currX = termXe;
            currY = termYe;
        }
    }
    
    // #014
    private static void createPathDraw(VPathDataArc arc, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float baseX;
        float baseY;
        float x1;
        float y1;
        float x2;
        float y2;
        float cx;
        float cy;
        float sweepAngle;
        
        if (arc.getFullCmd() != null && arc.getFullCmd().length() > 0) {
            
            arc.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Unlike the arc-to handler, the first entry begins a new contour at its scaled start
        // point, so no line joins it to earlier drawing. Later entries in the same command are
        // joined by arcTo's automatic line from the previous arc's end.
        boolean hasFirstPoint = false;
        for (Iterator localIterator = arc.getList().iterator(); localIterator.hasNext();) {
            VPathDataArc.Data cell = (VPathDataArc.Data) localIterator.next();
            baseX = cell.getLeft() + mx;
            baseY = cell.getTop() + my;
            x1    = cell.getRight() + mx;
            y1    = cell.getBottom() + my;
            x2    = cell.getStart().getSx() + mx;
            y2    = cell.getStart().getSy() + my;
            float x3 = cell.getEnd().getSx() + mx;
            float y3 = cell.getEnd().getSy() + my;
            
            float radiusX = (x1 - baseX) / 2.0F;
            float radiusY = (y1 - baseY) / 2.0F;
            cx = baseX + radiusX;
            cy = baseY + radiusY;
            float startX  = (float) (Math.cos(Math.acos((x2 - cx) / radiusX)) * radiusX + cx);
            float startY  = (float) Layer.computeY(Math.asin((y2 - cy) / radiusY), radiusX, cy);
            float termXe  = (float) (Math.cos(Math.acos((x3 - cx) / radiusX)) * radiusX + cx);
            float termYe  = (float) (Math.sin(Math.asin((y3 - cy) / radiusY)) * radiusX + cy);
            float firstSA = (float) VUtilMath.getThreePointDegree(cx + radiusX, cy, cx, cy, startX, startY, true, 0.0F, true);
            sweepAngle = (float) VUtilMath.getThreePointDegree(startX, startY, cx, cy, termXe, termYe, false, firstSA, false);
            
            baseX = (cell.getLeft() + mx) * zx;
            baseY = (cell.getTop() + my) * zy;
            x1    = (cell.getRight() + mx) * zx;
            y1    = (cell.getBottom() + my) * zy;
            RectF rect = new RectF(baseX, baseY, x1, y1);
            
            // The move goes to the scaled start point as given, not to the projected startX/startY
            // computed above, which are overwritten here.
            x2      = (cell.getStart().getSx() + mx) * zx;
            y2      = (cell.getStart().getSy() + my) * zy;
            x3      = (cell.getEnd().getSx() + mx) * zx;
            y3      = (cell.getEnd().getSy() + my) * zy;
            startX  = x2;
            startY  = y2;
            
            if (!hasFirstPoint) {
                drawPath.moveTo(startX, startY);
                currX        = startX;
                currY        = startY;
                hasFirstPoint = true;
            }
            
            float a = firstSA;
            float b = sweepAngle;
            
            drawPath.arcTo(rect, a, b);
            
            currX = x3;
            currY = y3;
        }
    }
    
    // #015
    private static void createPathDraw(VPathDataClockWiseArcTo clockWiseArcTo,
            float mx, float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float baseX;
        float baseY;
        float x1;
        float y1;
        float x2;
        float y2;
        float cx;
        float cy;
        float sweepAngle;
        
        if (clockWiseArcTo.getFullCmd() != null && clockWiseArcTo.getFullCmd().length() > 0) {
            
            clockWiseArcTo.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        for (Iterator localIterator = clockWiseArcTo.getList().iterator(); localIterator.hasNext();) {
            // Runs the same box, projection and scaling steps as the arc-to handler, with no move
            // before the arc, so arcTo joins it to the current point.
            VPathDataClockWiseArcTo.Data cell = (VPathDataClockWiseArcTo.Data) localIterator.next();
            baseX = cell.getLeft() + mx;
            baseY = cell.getTop() + my;
            x1    = cell.getRight() + mx;
            y1    = cell.getBottom() + my;
            x2    = cell.getStart().getSx() + mx;
            y2    = cell.getStart().getSy() + my;
            float x3 = cell.getEnd().getSx() + mx;
            float y3 = cell.getEnd().getSy() + my;
            
            float radiusX = (x1 - baseX) / 2.0F;
            float radiusY = (y1 - baseY) / 2.0F;
            cx = baseX + radiusX;
            cy = baseY + radiusY;
            float startX  = (float) (Math.cos(Math.acos((x2 - cx) / radiusX)) * radiusX + cx);
            float startY  = (float) Layer.computeY(Math.asin((y2 - cy) / radiusY), radiusX, cy);
            float termXe  = (float) (Math.cos(Math.acos((x3 - cx) / radiusX)) * radiusX + cx);
            float termYe  = (float) (Math.sin(Math.asin((y3 - cy) / radiusY)) * radiusX + cy);
            float firstSA = (float) VUtilMath.getThreePointDegree(cx + radiusX, cy, cx, cy, startX, startY, true, 0.0F, true);
            // Passing true as the seventh argument of the sweep computation is the only difference
            // from the non-clockwise handlers; firstSA is computed the same way.
            sweepAngle = (float) VUtilMath.getThreePointDegree(startX, startY, cx, cy, termXe, termYe, true, firstSA, false);
            
            baseX = (cell.getLeft() + mx) * zx;
            baseY = (cell.getTop() + my) * zy;
            x1    = (cell.getRight() + mx) * zx;
            y1    = (cell.getBottom() + my) * zy;
            RectF rect = new RectF(baseX, baseY, x1, y1);
            
            x2      = cell.getStart().getSx();
            y2      = cell.getStart().getSy();
            x3      = (cell.getEnd().getSx() + mx) * zx;
            y3      = (cell.getEnd().getSy() + my) * zy;
            
            drawPath.arcTo(rect, firstSA, sweepAngle);
            
            currX = x3;
            currY = y3;
        }
    }
    
    // #016
    private static void createPathDraw(VPathDataClockWiseArc clockWiseArc, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float baseX;
        float baseY;
        float x1;
        float y1;
        float x2;
        float y2;
        float cx;
        float cy;
        float sweepAngle;
        
        if (clockWiseArc.getFullCmd() != null && clockWiseArc.getFullCmd().length() > 0) {
            
            clockWiseArc.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        boolean hasFirstPoint = false;
        // Combines the clockwise sweep, with true at the second angle call, with the arc handler's
        // single move to the first entry's scaled start point.
        for (Iterator localIterator = clockWiseArc.getList().iterator(); localIterator.hasNext();) {
            VPathDataClockWiseArc.Data cell = (VPathDataClockWiseArc.Data) localIterator.next();
            baseX = cell.getLeft() + mx;
            baseY = cell.getTop() + my;
            x1    = cell.getRight() + mx;
            y1    = cell.getBottom() + my;
            x2    = cell.getStart().getSx() + mx;
            y2    = cell.getStart().getSy() + my;
            float x3 = cell.getEnd().getSx() + mx;
            float y3 = cell.getEnd().getSy() + my;
            
            float radiusX = (x1 - baseX) / 2.0F;
            float radiusY = (y1 - baseY) / 2.0F;
            cx = baseX + radiusX;
            cy = baseY + radiusY;
            float startX  = (float) (Math.cos(Math.acos((x2 - cx) / radiusX)) * radiusX + cx);
            float startY  = (float) Layer.computeY(Math.asin((y2 - cy) / radiusY), radiusX, cy);
            float termXe  = (float) (Math.cos(Math.acos((x3 - cx) / radiusX)) * radiusX + cx);
            float termYe  = (float) (Math.sin(Math.asin((y3 - cy) / radiusY)) * radiusX + cy);
            float firstSA = (float) VUtilMath.getThreePointDegree(cx + radiusX, cy, cx, cy, startX, startY, true, 0.0F, true);
            sweepAngle = (float) VUtilMath.getThreePointDegree(startX, startY, cx, cy, termXe, termYe, true, firstSA, false);
            
            baseX = (cell.getLeft() + mx) * zx;
            baseY = (cell.getTop() + my) * zy;
            x1    = (cell.getRight() + mx) * zx;
            y1    = (cell.getBottom() + my) * zy;
            RectF rect = new RectF(baseX, baseY, x1, y1);
            
            x2      = (cell.getStart().getSx() + mx) * zx;
            y2      = (cell.getStart().getSy() + my) * zy;
            x3      = (cell.getEnd().getSx() + mx) * zx;
            y3      = (cell.getEnd().getSy() + my) * zy;
            startX  = x2;
            startY  = y2;
            // hasFirstPoint is local, so each command of this type opens its own contour once,
            // however many entries it holds.
            if (!hasFirstPoint) {
                drawPath.moveTo(startX, startY);
                
                currX = startX;
                currY = startY;
                
                hasFirstPoint = true;
            }
            float a = firstSA;
            float b = sweepAngle;
            
            drawPath.arcTo(rect, a, b);
            
            currX = x3;
            currY = y3;
        }
    }
    
    // #017
    private static void createPathDraw(VPathDataEllipticalQaudrantX eqx, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float startAngle;
        float sweepAngle;
        float startX;
        float startY;
        float termX;
        float termY;
        float left;
        float top;
        float right;
        float bottom;
        
        int    cnt = 0;
        
        if (eqx.getFullCmd() != null && eqx.getFullCmd().length() > 0) {
            
            eqx.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Each point ends a quarter of an ellipse whose other end is the current pen position, so
        // the first segment starts wherever the previous command left currX/currY. cnt counts
        // segments from zero within this command only.
        for (Iterator localIterator = eqx.getList().iterator(); localIterator.hasNext(); cnt++) {
            VCommonPoint point = (VCommonPoint) localIterator.next();
            startX = currX;
            startY = currY;
            termX  = (point.getSx() + mx) * zx;
            termY  = (point.getSy() + my) * zy;
            // quarter and isLessThan180 are recomputed for every segment from its start and end
            // positions alone.
            int  quarter     = 0;
            boolean isLessThan180 = false;
            
            // the segments alternate between starting along x and starting along y
            if (cnt % 2 == 0) {
                // Even segments leave along x: quarter 0 (start at the oval's top) when the end is
                // lower on screen, and 1 (bottom) when it is higher. The turn is positive when x
                // and y change in the same direction.
                quarter     = startY > termY ? 1 : 0;
                isLessThan180 = startX < termX && startY < termY || startX > termX && startY > termY;
            } else {
                // Odd segments leave along y: quarter 3 (start at the oval's right point) when the
                // end lies to the left, and 2 (left point) when it lies to the right. Here the
                // positive turn is used when x and y change in opposite directions or either stays
                // the same.
                quarter     = startX > termX ? 3 : 2;
                isLessThan180 = !(startX < termX && startY < termY) && !(startX > termX && startY > termY);
            }
            
            // the bounding box of the quarter ellipse is the segment mirrored around its end points
            if (isLessThan180) {
                // For an even segment from (0, 0) to (10, 20), quarter 0 and a positive turn give
                // left -10, top 0, right 10, bottom 40. That is an oval centred at (0, 20) with
                // radii 10 and 20: angle 270 is its top (0, 0), and sweeping +90 reaches its right
                // point (10, 20), the end.
                sweepAngle = 90.0F;
                if (quarter == 0) {
                    startAngle = 270.0F;
                    left   = startX - (termX - startX);
                    top    = startY;
                    right  = termX;
                    bottom = termY - (startY - termY);
                } else if (quarter == 1) {
                    startAngle = 90.0F;
                    left   = termX;
                    top    = termY - (startY - termY);
                    right  = startX - (termX - startX);
                    bottom = startY;
                } else if (quarter == 2) {
                    startAngle = 180.0F;
                    left   = startX;
                    top    = termY;
                    right  = termX - (startX - termX);
                    bottom = startY - (termY - startY);
                } else if (quarter == 3) {
                    startAngle = 0.0F;
                    left   = termX - (startX - termX);
                    top    = startY - (termY - startY);
                    right  = startX;
                    bottom = termY;
                } else {
                    startAngle = 0.0F;
                    left       = 0.0F;
                    top        = 0.0F;
                    right      = 0.0F;
                    bottom     = 0.0F;
                }
            } else {
                // For the negative turn the box sits on the other side of the start point, so
                // sweeping -90 from the same start angle still ends at the end point. For example,
                // an even segment from (0, 0) to (-10, 20) gives box (-10, 0, 10, 40), and -90
                // from the top reaches (-10, 20).
                sweepAngle = -90.0F;
                if (quarter == 0) {
                    startAngle = 270.0F;
                    left   = termX;
                    top    = startY;
                    right  = startX - (termX - startX);
                    bottom = termY - (startY - termY);
                } else if (quarter == 1) {
                    startAngle = 90.0F;
                    left   = startX - (termX - startX);
                    top    = termY - (startY - termY);
                    right  = termX;
                    bottom = startY;
                } else if (quarter == 2) {
                    startAngle = 180.0F;
                    left   = startX;
                    top    = startY - (termY - startY);
                    right  = termX - (startX - termX);
                    bottom = termY;
                } else if (quarter == 3) {
                    startAngle = 0.0F;
                    left   = termX - (startX - termX);
                    top    = termY;
                    right  = startX;
                    bottom = startY - (termY - startY);
                } else {
                    startAngle = 0.0F;
                    left       = 0.0F;
                    top        = 0.0F;
                    right      = 0.0F;
                    bottom     = 0.0F;
                }
            }
            
            // The start angle places the arc's first point on startX/startY, so the joining line
            // arcTo would add is normally of zero length; the pen then moves to the exact end
            // point for the next segment.
            drawPath.arcTo(new RectF(left, top, right, bottom), startAngle, sweepAngle);
            currX = termX;
            currY = termY;
        }
        
    }
    
    // #018
    private static void createPathDraw(VPathDataEllipticalQaudrantY eqy, float mx,
            float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        float startAngle;
        float sweepAngle;
        float startX;
        float startY;
        float termX;
        float termY;
        float left;
        float top;
        float right;
        float bottom;
        
        int    cnt = 0;
        if (eqy.getFullCmd() != null && eqy.getFullCmd().length() > 0) {
            
            eqy.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Mirrors the x-first quarter handler with the alternation swapped: even segments leave
        // along y and odd ones along x. It uses the same box tables and the same use of
        // currX/currY as each segment's start.
        for (Iterator localIterator = eqy.getList().iterator(); localIterator.hasNext(); cnt++) {
            VCommonPoint point = (VCommonPoint) localIterator.next();
            startX = currX;
            startY = currY;
            termX  = (point.getSx() + mx) * zx;
            termY  = (point.getSy() + my) * zy;
            int  quarter     = 0;
            boolean isLessThan180 = false;
            
            // the segments alternate between starting along y and starting along x
            if (cnt % 2 == 0) {
                // For an even segment from (0, 0) to (10, 20), the result is quarter 2 with a
                // negative turn, since both coordinates grow. That gives box (0, -20, 20, 20)
                // centred at (10, 0): 180 degrees is its left point (0, 0), and sweeping -90
                // reaches the bottom point (10, 20).
                quarter     = startX > termX ? 3 : 2;
                isLessThan180 = !(startX < termX && startY < termY) && !(startX > termX && startY > termY);
            } else {
                quarter     = startY > termY ? 1 : 0;
                isLessThan180 = startX < termX && startY < termY || startX > termX && startY > termY;
            }
            
            // the bounding box of the quarter ellipse is the segment mirrored around its end points
            if (isLessThan180) {
                sweepAngle = 90.0F;
                if (quarter == 0) {
                    startAngle = 270.0F;
                    left   = startX - (termX - startX);
                    top    = startY;
                    right  = termX;
                    bottom = termY - (startY - termY);
                } else if (quarter == 1) {
                    startAngle = 90.0F;
                    left   = termX;
                    top    = termY - (startY - termY);
                    right  = startX - (termX - startX);
                    bottom = startY;
                } else if (quarter == 2) {
                    startAngle = 180.0F;
                    left   = startX;
                    top    = termY;
                    right  = termX - (startX - termX);
                    bottom = startY - (termY - startY);
                } else if (quarter == 3) {
                    startAngle = 0.0F;
                    left   = termX - (startX - termX);
                    top    = startY - (termY - startY);
                    right  = startX;
                    bottom = termY;
                } else {
                    startAngle = 0.0F;
                    left       = 0.0F;
                    top        = 0.0F;
                    right      = 0.0F;
                    bottom     = 0.0F;
                }
            } else {
                sweepAngle = -90.0F;
                if (quarter == 0) {
                    startAngle = 270.0F;
                    left   = termX;
                    top    = startY;
                    right  = startX - (termX - startX);
                    bottom = termY - (startY - termY);
                } else if (quarter == 1) {
                    startAngle = 90.0F;
                    left   = startX - (termX - startX);
                    top    = termY - (startY - termY);
                    right  = termX;
                    bottom = startY;
                } else if (quarter == 2) {
                    startAngle = 180.0F;
                    left   = startX;
                    top    = startY - (termY - startY);
                    right  = termX - (startX - termX);
                    bottom = termY;
                } else if (quarter == 3) {
                    startAngle = 0.0F;
                    left   = termX - (startX - termX);
                    top    = termY;
                    right  = startX;
                    bottom = startY - (termY - startY);
                } else {
                    startAngle = 0.0F;
                    left       = 0.0F;
                    top        = 0.0F;
                    right      = 0.0F;
                    bottom     = 0.0F;
                }
            }
            
            drawPath.arcTo(new RectF(left, top, right, bottom), startAngle, sweepAngle);
            currX = termX;
            currY = termY;
        }
        
    }
    
    // #019
    private static void createPathDraw(VPathDataQuadraticbezier quadraticbezier,
            float mx, float my, float zx, float zy, float[] gx, float[] gy,
            VAttributeCore coreElement, VAttributeShape shapeElement,
            Path drawPath) {
        if (quadraticbezier.getFullCmd() != null && quadraticbezier.getFullCmd().length() > 0) {
            
            quadraticbezier.makeListFromFullCmd(gx, gy, coreElement, shapeElement);
        }
        
        // Every list point is the control point of its own quadratic segment, and all segments end
        // at the single end point stored on the command. With several points, the later curves
        // start and end at that same anchor.
        Iterator localIterator = quadraticbezier.getList().iterator();
        
        float x;
        float y;
        float anchorX = (quadraticbezier.getEnd().getSx() + mx) * zx;
        float anchorY = (quadraticbezier.getEnd().getSy() + my) * zy;
        while (localIterator.hasNext()) {
            VCommonPoint point = (VCommonPoint) localIterator.next();
            x = (point.getSx() + mx) * zx;
            y = (point.getSy() + my) * zy;
            drawPath.quadTo(x, y, anchorX, anchorY);
        }
        
        // These are set after the loop, so the pen moves to the anchor even when the list is empty
        // and no curve was added.
        currX = anchorX;
        currY = anchorY;
    }
    
    /**
     * Builds a new Path from the command list, using (mSx, mSy) as the offset added to every
     * absolute point and (mSWidth, mSHeight) as the scale applied afterwards. The parameters
     * shadow the static start fields, which is why the reset below reaches them through the class
     * name.
     */
    public static Path createPath(ArrayList<VPathDataInfo> list, float mSx, float mSy,
                                  float mSWidth, float mSHeight, float[] gx,
            float[] gy, VAttributeCore coreElement, VAttributeShape shapeElement) {
        // The end and start fields are cleared first, so the move-to handler records this path's
        // first move and values from an earlier call never carry over.
        mEy = 0.0f;
        mEx = 0.0f;
        VDrawPath.mSy = 0.0f;
        VDrawPath.mSx = 0.0f;
        // The pen is seeded with offset times scale, the origin (0, 0) mapped like any absolute
        // point; for example, offset (5, 0) with scale (2, 3) starts at (10, 0). Relative commands
        // and quarter-ellipse segments that come before any move start here.
        currX = mSx * mSWidth;
        currY = mSy * mSHeight;
        
        Path drawPath = new Path();
        
        if (list != null && list.size() > 0) {
            Iterator localIterator = list.iterator();
            
            while (localIterator.hasNext()) {
                VPathDataInfo obj = (VPathDataInfo) localIterator.next();
                
                String pathCmd;
                
                // compareToIgnoreCase throws NullPointerException for a null argument, so every
                // entry needs a non-null command code. A code matching none of the branches is
                // skipped without drawing anything.
                pathCmd = obj.getPathCmd();
                
                // Each branch casts getPathData to the type for its code, so data of another type
                // throws ClassCastException. The codes are distinct, so the order of the tests
                // does not change which handler runs.
                if ("#019".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataQuadraticbezier) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#018".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataEllipticalQaudrantY) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#017".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataEllipticalQaudrantX) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#016".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataClockWiseArc) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#015".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataClockWiseArcTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#014".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataArc) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#013".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataArcTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#012".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataAngleEllipse) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#011".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataAngleEllipseTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#010".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataNoStroke) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#009".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataNoFill) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#008".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataEnd) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#007".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataClose) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#006".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataRCurveTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#005".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataRLineTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#004".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataRMoveTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#003".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataCurveTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#002".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataLineTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                } else if ("#001".compareToIgnoreCase(pathCmd) == 0) {
                    createPathDraw((VPathDataMoveTo) obj.getPathData(), mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
                }
            }
        } else {
            // With a null or empty list, the rectangle of the core attribute's coordinate box is
            // drawn in place of an empty path.
            createPathDraw(mSx, mSy, mSWidth, mSHeight, gx, gy, coreElement, shapeElement, drawPath);
        }
        
        // remember the end point of the path
        mEx = currX;
        mEy = currY;
        
        return drawPath;
    }
    
    private static void createPathDraw(float x, float y, float scaleWidth, float scaleHeight, float[] gx, float[] gy,
                                       VAttributeCore coreElement, VAttributeShape shapeElement, Path drawPath) {
        // The move uses the raw offset without scaling, and addRect then adds its own closed
        // contour, so nothing connects the rectangle to that point. The box starts at offset plus
        // coordinate origin and spans the coordinate size, all times the scale; for example,
        // offset (0, 0), origin (10, 0), size 100 by 50 and scale 2 give (20, 0, 220, 100).
        drawPath.moveTo(x, y);
        float width  = coreElement.getCoordSize().getWidth();
        float height = coreElement.getCoordSize().getHeight();
        float baseX  = x + coreElement.getCoordOrigin().getSx();
        float baseY  = y + coreElement.getCoordOrigin().getSy();
        drawPath.addRect(baseX * scaleWidth, baseY * scaleHeight, (baseX + width) * scaleWidth, (baseY + height) * scaleHeight, Path.Direction.CW);
        
        // The pen ends at the box's scaled top-left corner, which createPath then stores as the
        // end point.
        currX = baseX * scaleWidth;
        currY = baseY * scaleHeight;
    }
    
}

/*
 * Builds Android Path geometry for straight lines with optional arrowheads, and can render such a
 * line to a Bitmap. createPath and makeLineBitmap both lay down the main segment first, then call
 * drawFixedSizeArrow once per requested arrow, swapping the endpoints for a start arrow.
 * makeLineBitmap also fits the segment into a margin-padded box, records the stroked path into a
 * Picture and hands it to VUtilBitmap.toBitmap. drawVariableSizeArrow builds barbs whose size
 * follows the segment length.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilBitmap;

public class VDrawLinePath {
    public static float mSx;
    public static float mSy;
    public static float mEx;
    public static float mEy;

    /**
     * Appends two barbs at the end point, each one tenth of the segment long: the vector from end
     * back toward start is rotated by plus and minus the base angle. Example: (0,0) to (100,0)
     * with baseAngle 0 uses 30 degrees and unit (-10,0), giving barb tips (91.84,-4.5) and
     * (91.84,5.5) from the tip (100.5,0.5). A null path gets nothing.
     */
    public static void drawVariableSizeArrow(Path path, float sx, float sy, float ex, float ey, float baseAngle, float angle, boolean isStart) {
        if (path == null) {
            return;
        }

        float UNIT_X = (float) ((-0.1) * (ex - sx));
        float UNIT_Y = (float) ((-0.1) * (ey - sy));

        float dotQuestEndX = (float) (ex + 0.5);
        float dotQuestEndY = (float) (ey + 0.5);

        // defaults to 30 degrees when no base angle is given
        double angleValue = (float) ((baseAngle == 0 ? 30f : baseAngle) / 180f * Math.PI); // rad unit
        double Vx = UNIT_X * Math.cos(angleValue) - UNIT_Y * Math.sin(angleValue);
        double Vy = UNIT_X * Math.sin(angleValue) + UNIT_Y * Math.cos(angleValue);

        // second barb, rotated by the negative angle
        double Wx = UNIT_X * Math.cos(angleValue) + UNIT_Y * Math.sin(angleValue);
        double Wy = -UNIT_X * Math.sin(angleValue) + UNIT_Y * Math.cos(angleValue);

        path.moveTo(dotQuestEndX, dotQuestEndY);
        path.lineTo((float) ((float) Vx + ex + 0.5), (float) ((float) Vy + ey + 0.5));

        path.moveTo(dotQuestEndX, dotQuestEndY);
        path.lineTo((float) ((float) Wx + ex + 0.5), (float) ((float) Wy + ey + 0.5));
    }

    /**
     * Draws the diagonal of bounds from top-left to bottom-right, inset by strokeWeight at both
     * ends, so only the size of bounds counts, not its position: 100x50 with strokeWeight 4 gives
     * (4,4) to (96,46). margin goes into drawFixedSizeArrow's strokeWeight argument and so sets
     * barb length: margin 4 gives 20 + 3*4 = 32.
     */
    public static Path createPath(RectF bounds, float strokeWeight, float margin, boolean hasStartArrow, boolean hasEndArrow) {
        Path linePath = new Path();

        float shapeWidth = bounds.width();
        float shapeHeight = bounds.height();

        float startX = strokeWeight;
        float startY = strokeWeight;

        float endX = shapeWidth - strokeWeight;
        float endY = shapeHeight - strokeWeight;

        linePath.moveTo(startX, startY);
        linePath.lineTo(endX, endY);

        if (hasStartArrow) {
            // Endpoints are swapped so the arrow's tip lands on the line's start point.
            drawFixedSizeArrow(linePath, endX, endY, startX, startY, 30f, margin, true);
        }

        if (hasEndArrow) {
            drawFixedSizeArrow(linePath, startX, startY, endX, endY, 30f, margin, false);
        }

        return linePath;
    }

    /**
     * Adds two open barbs at (endX, endY) pointing back along the start-to-end direction, rotated
     * by plus and minus angle degrees, each 20 + 3*strokeWeight long. Example: (0,0) to (100,0),
     * angle 30, strokeWeight 4 gives theta 0, length 32, barb ends (72.29,-16) and (72.29,16).
     * Equal points give atan2(0,0) = 0, so the barbs open toward negative x.
     */
    public static void drawFixedSizeArrow(Path path, float startX, float startY, float endX, float endY, float angle, float strokeWeight, boolean hasStartArrow) {
        double theta = Math.atan2(endY - startY, endX - startX);

        double angle12 = Math.toRadians(angle);

        float arrowLength = 20f + 3f * strokeWeight;

        float aX, aY, bX, bY;

        // using real angle.
        double angle1, angle2;

        angle1 = theta + angle12;
        aX = (float) (endX - arrowLength * Math.cos(angle1));
        aY = (float) (endY - arrowLength * Math.sin(angle1));

        angle2 = theta + Math.toRadians(-angle);
        bX = (float) (endX - arrowLength * Math.cos(angle2));
        bY = (float) (endY - arrowLength * Math.sin(angle2));

        path.moveTo(endX, endY);
        path.lineTo(aX, aY);

        path.moveTo(endX, endY);
        path.lineTo(bX, bY);
    }

    /**
     * The bitmap is the line's extent plus margin on each side, truncated to int: (10,10) to
     * (110,60) with margin 20 gives 140 x 90. The branches below put each endpoint at margin or
     * size minus margin by the sign of its delta, keeping direction, so (10,60) to (110,10)
     * becomes (20,70) to (120,20).
     */
    public static Bitmap makeLineBitmap(float startX, float startY, float endX, float endY, float margin, float strokeWeight, int strokeColor, boolean hasStartArrow, boolean hasEndArrow) {
        int bitmapWidth = 0;
        int bitmapHeight = 0;

        bitmapWidth = (int) ((Math.abs(startX - endX) * (1) / (1)) + margin * 2);
        bitmapHeight = (int) ((Math.abs(startY - endY) * (1) / (1)) + margin * 2);

        float dotQuestStartX, dotQuestStartY, dotQuestEndX, dotQuestEndY;

        // Equal x means vertical; because this is checked first, two identical points also land
        // here and both ends sit at (margin, margin).
        if (startX == endX) {
            // vertical

            if (startY < endY) {
                dotQuestStartX = margin;
                dotQuestStartY = margin;
                dotQuestEndX = margin;
                dotQuestEndY = (float) bitmapHeight - margin;
            } else {
                dotQuestStartX = margin;
                dotQuestStartY = (float) bitmapHeight - margin;
                dotQuestEndX = margin;
                dotQuestEndY = margin;
            }
        } else if (startY == endY) {
            // horizontal

            if (startX < endX) {
                dotQuestStartX = margin;
                dotQuestStartY = margin;
                dotQuestEndX = (float) bitmapWidth - margin;
                dotQuestEndY = margin;
            } else {
                dotQuestStartX = (float) bitmapWidth - margin;
                dotQuestStartY = margin;
                dotQuestEndX = margin;
                dotQuestEndY = margin;
            }
        } else {
            if (startX < endX) {
                dotQuestStartX = margin;
                dotQuestEndX = (float) bitmapWidth - margin;
            } else {
                dotQuestStartX = (float) bitmapWidth - margin;
                dotQuestEndX = margin;
            }

            if (startY < endY) {
                dotQuestStartY = margin;
                dotQuestEndY = (float) bitmapHeight - margin;
            } else {
                dotQuestStartY = (float) bitmapHeight - margin;
                dotQuestEndY = margin;
            }
        }

        Picture listPicture = new Picture();
        Canvas renderCanvas = listPicture.beginRecording(bitmapWidth, bitmapHeight);

        Path linePath = null;
        linePath = new Path();
        linePath.moveTo(dotQuestStartX, dotQuestStartY);
        linePath.lineTo(dotQuestEndX, dotQuestEndY);

        if (hasStartArrow) {
            drawFixedSizeArrow(linePath, dotQuestEndX, dotQuestEndY, dotQuestStartX, dotQuestStartY, 30f, strokeWeight, true);
        }

        if (hasEndArrow) {
            drawFixedSizeArrow(linePath, dotQuestStartX, dotQuestStartY, dotQuestEndX, dotQuestEndY, 30f, strokeWeight, false);
        }

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(strokeWeight);
        // Round caps reach half the stroke width beyond each segment end and each barb end.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(1);
        strokePaint.setColor(strokeColor);

        renderCanvas.drawPath(linePath, strokePaint);


        listPicture.endRecording();
        PictureDrawable returnDrawable = new PictureDrawable(listPicture);
        Bitmap returnBitmap = null;

        returnBitmap = VUtilBitmap.toBitmap(returnDrawable);
        return returnBitmap;
    }
}

/*
 * Renders pen line and shape objects into bitmaps the size of their drawn rectangle. drawLine and
 * drawShape each read the drawn rect and allocate an ARGB_8888 bitmap. They hand the object's path
 * segments to segmentToPath, which shifts every segment by the rect's top-left corner through
 * convertSegment and replays it onto an android Path. Lines are then stroked and may get
 * triangular heads from drawArrowHead, while shapes are stroked and then filled. Either method
 * returns null when the object has no drawn rect.
 */
package com.samsung.android.support.senl.nt.word.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectLine;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.SpenPath;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenFillColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineColorEffect;
import com.samsung.android.sdk.pen.document.shapeeffect.SpenLineStyleEffect;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class SpenToBitmap {
    private static final String TAG = Logger.createTag("SpenToBitmap");

    // Shifts the segment into the bitmap's local coordinates.
    public static void convertSegment(SpenPath.Segment segment, float top, float left) {
        // Mutates the segment in place, so shifting the same segment twice moves it twice.
        // Example: top 100 and left 40 turn (50, 120) into (10, 20).
        segment.x -= left;
        segment.y -= top;
        segment.x1 -= left;
        segment.y1 -= top;
        segment.x2 -= left;
        segment.y2 -= top;
    }

    /**
     * Draws a filled triangle with its tip at (x, y) and a 10-unit base 10 units below, so
     * unrotated it points toward negative y. Rotating the canvas clockwise by degrees about the
     * tip turns it, and save/restore keeps that rotation from reaching later drawing.
     */
    public static void drawArrowHead(Canvas canvas, float x, float y, int color, float strokeWidth, float degrees) {
        canvas.save();
        canvas.rotate(degrees, x, y);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        Path path = new Path();
        path.moveTo(x, y);
        float baseY = 10.0f + y;
        path.lineTo(5.0f + x, baseY);
        path.lineTo(x - 5.0f, baseY);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public static Bitmap drawLine(SpenObjectLine spenObjectLine) {
        RectF drawnRect = spenObjectLine.getDrawnRect();
        if (drawnRect == null) {
            LoggerBase.d(TAG, "drawLine() rectF is null");
            return null;
        }
        float top = drawnRect.top;
        float left = drawnRect.left;
        // Width and height are truncated to int: left 10.5 and right 50.2 give 39 pixels. A rect
        // under one pixel wide or high gives 0, which Bitmap.createBitmap rejects with
        // IllegalArgumentException.
        Bitmap createBitmap = Bitmap.createBitmap((int) (drawnRect.right - left), (int) (drawnRect.bottom - top), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        Path path = new Path();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0);
        canvas.drawPaint(paint);
        SpenPath.Segment[] segment = spenObjectLine.getPath().getSegment();
        // segmentToPath rewrites the elements of this same array, so the arrow code below reads
        // positions already relative to the bitmap.
        segmentToPath(path, segment, top, left);
        SpenLineColorEffect spenLineColorEffect = new SpenLineColorEffect();
        SpenLineStyleEffect spenLineStyleEffect = new SpenLineStyleEffect();
        spenObjectLine.getLineColorEffect(spenLineColorEffect);
        spenObjectLine.getLineStyleEffect(spenLineStyleEffect);
        paint.setStrokeWidth(spenLineStyleEffect.getWidth());
        paint.setPathEffect(null);
        paint.setColor(spenLineColorEffect.getSolidColor());
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        if (spenLineStyleEffect.getBeginArrowType() != 0) {
            float startX = segment[0].x;
            float startY = segment[0].y;
            float nextX = segment[1].x;
            // Needs at least two segments. atan of the slope, times 360 over 2π, is the line's
            // angle in degrees, and 180 is added when the line runs leftward. Subtracting 90 makes
            // the triangle point back along the line. Example: from (0, 0) to (50, 0) gives 0 − 90
            // = −90, so the head points left, away from the line.
            drawArrowHead(canvas, startX, startY, spenLineColorEffect.getSolidColor(), spenLineStyleEffect.getWidth(), (float) ((Math.atan((double) ((segment[1].y - startY) / (nextX - startX))) * 360.0d) / 6.283185307179586d) - 90.0f + ((float) (startX > nextX ? 180 : 0)));
        }
        if (spenLineStyleEffect.getEndArrowType() != 0) {
            float prevX = segment[segment.length - 2].x;
            float prevY = segment[segment.length - 2].y;
            float endX = segment[segment.length - 1].x;
            float endY = segment[segment.length - 1].y;
            // Uses the last two segments and adds 90 so the head points forward. Example: a line
            // going straight down has an infinite slope, atan gives 90°, and 90 + 90 = 180 turns
            // the tip downward.
            drawArrowHead(canvas, endX, endY, spenLineColorEffect.getSolidColor(), spenLineStyleEffect.getWidth(), (float) ((Math.atan((double) ((endY - prevY) / (endX - prevX))) * 360.0d) / 6.283185307179586d) + 90.0f + ((float) (prevX > endX ? 180 : 0)));
        }
        return createBitmap;
    }

    public static Bitmap drawShape(SpenObjectShape spenObjectShape) {
        RectF drawnRect = spenObjectShape.getDrawnRect();
        if (drawnRect == null) {
            LoggerBase.d(TAG, "drawShape() rect shape is null");
            return null;
        }
        float top = drawnRect.top;
        float left = drawnRect.left;
        Bitmap createBitmap = Bitmap.createBitmap((int) (drawnRect.right - left), (int) (drawnRect.bottom - top), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        Path path = new Path();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0);
        canvas.drawPaint(paint);
        SpenPath spenPath = new SpenPath();
        spenObjectShape.getPath(spenPath);
        segmentToPath(path, spenPath.getSegment(), top, left);
        SpenLineColorEffect spenLineColorEffect = new SpenLineColorEffect();
        SpenLineStyleEffect spenLineStyleEffect = new SpenLineStyleEffect();
        spenObjectShape.getLineColorEffect(spenLineColorEffect);
        spenObjectShape.getLineStyleEffect(spenLineStyleEffect);
        paint.setStrokeWidth(spenLineStyleEffect.getWidth());
        paint.setPathEffect(null);
        paint.setColor(spenLineColorEffect.getSolidColor());
        paint.setStyle(Paint.Style.STROKE);
        // The fill is drawn afterwards over the same path, so an opaque fill hides the inner half
        // of the stroke.
        canvas.drawPath(path, paint);
        SpenFillColorEffect spenFillColorEffect = new SpenFillColorEffect();
        spenObjectShape.getFillEffect(spenFillColorEffect);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(spenFillColorEffect.getSolidColor());
        canvas.drawPath(path, paint);
        return createBitmap;
    }

    /**
     * Shifts each segment in place, then appends it by type. Type 1 is moveTo and 2 is lineTo.
     * Type 3 is a quadratic with control (x, y) ending at (x2, y2). Type 4 is a cubic with
     * controls (x, y) and (x1, y1) ending at (x2, y2). Type 6 closes the path, and 7 adds a
     * clockwise oval. Other types are shifted but add nothing. Returns the path it was given.
     */
    public static Path segmentToPath(Path path, SpenPath.Segment[] segments, float top, float left) {
        RectF rectF = new RectF();
        for (SpenPath.Segment segment : segments) {
            convertSegment(segment, top, left);
            switch (segment.type) {
                case 1:
                    path.moveTo(segment.x, segment.y);
                    break;
                case 2:
                    path.lineTo(segment.x, segment.y);
                    break;
                case 3:
                    path.quadTo(segment.x, segment.y, segment.x2, segment.y2);
                    break;
                case 4:
                    path.cubicTo(segment.x, segment.y, segment.x1, segment.y1, segment.x2, segment.y2);
                    break;
                case 5:
                    // The box from (x, y) to (x1, y1) bounds the arc, and x2 and y2 are passed as
                    // the start and sweep angles. forceMoveTo true starts a new contour instead of
                    // joining the previous point.
                    rectF.set(segment.x, segment.y, segment.x1, segment.y1);
                    path.arcTo(rectF, segment.x2, segment.y2, true);
                    break;
                case 6:
                    path.close();
                    break;
                case 7:
                    rectF.set(segment.x, segment.y, segment.x1, segment.y1);
                    path.addOval(rectF, Path.Direction.CW);
                    break;
            }
        }
        return path;
    }
}

/*
 * Records a predefined polyline into a Picture sized to the target bounds. Each key point is
 * copied into a new VCommonPoint, shifted by DEFAULT_MARGIN_STROKE_IN_REAL and scaled by the ratio
 * of bounds to the margin-padded style box. The copies are joined in order into one open Path,
 * which is filled and then stroked on one shared Paint, with non-empty override colours taking
 * precedence and a negative override weight deferring to the shape's stroke weight.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined;

import static com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.common.VDrawConst.DEFAULT_FILL_COLOR;
import static com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.common.VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonPoint;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedPolyLine;

import java.util.ArrayList;

public class VDrawPolyLine {
    public static Picture createPicture(VPredefinedPolyLine predefinedPolyLine, RectF bounds, float overrideStrokeWeight, String overrideStrokeColor, String overrideFillColor) {

        Picture pictureResult = new Picture();
        Canvas renderCanvas;

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        VAttributeCore coreAttr = predefinedPolyLine.getCoreAttrs();
        VAttributeShape shapeAttr = predefinedPolyLine.getShapeAttrs();
        VCommonStyle style = coreAttr.getStyle();

        float shapeWidth = bounds.width();
        float shapeHeight = bounds.height();

        float scaleX;
        float scaleY;

        int viewBoxWidth;
        int viewBoxHeight;

        float marginInCoord = DEFAULT_MARGIN_STROKE_IN_REAL;

        float style_w = style.getWidth();
        float style_h = style.getHeight();

        // margin on both sides of the shape
        style_w += 2 * DEFAULT_MARGIN_STROKE_IN_REAL;
        style_h += 2 * DEFAULT_MARGIN_STROKE_IN_REAL;

        float styleAndMarginWidth = style_w;
        float styleAndMarginHeight = style_h;

        // Example: style 120x20 pads to 200x100, so bounds 400x200 give scale 2 on both axes.
        scaleX = shapeWidth / styleAndMarginWidth;
        scaleY = shapeHeight / styleAndMarginHeight;
        viewBoxWidth = (int) ((shapeWidth * 1 / 1));
        viewBoxHeight = (int) ((shapeHeight * 1 / 1));

        renderCanvas = pictureResult.beginRecording(viewBoxWidth, viewBoxHeight);

        float aX, aY;

        ArrayList<VCommonPoint> modifiedPoints = new ArrayList<>();

        // New point objects are built so the shape's own points keep their values; at scale 2,
        // (0,0) becomes (80,80) and (120,20) becomes (320,120).
        for (VCommonPoint keyPoint : predefinedPolyLine.getPoints()) {
            VCommonPoint point = new VCommonPoint();
            point.setSx((keyPoint.getSx() + marginInCoord) * scaleX);
            point.setSy((keyPoint.getSy() + marginInCoord) * scaleY);
            modifiedPoints.add(point);
        }

        Path polyLine = new Path();

        // cnt only marks whether the first point was seen: it rises to 1 and stays there, so the
        // first point starts the contour with moveTo and each later one adds a segment. With no
        // points the path stays empty and nothing visible is drawn.
        int cnt = 0;
        for (VCommonPoint point : modifiedPoints) {
            aX = point.getSx();
            aY = point.getSy();

            if (cnt == 0) {
                polyLine.moveTo(aX, aY);
                cnt++;
            } else {
                polyLine.lineTo(aX, aY);
            }
        }

        String fillColor;
        String strokeColor;
        float result = 0;

        if (overrideFillColor != null && !overrideFillColor.isEmpty()) {
            fillColor = overrideFillColor;
        } else {
            fillColor = shapeAttr.getFillColor();
        }

        // Fill happens when the shape's fill flag is set or an override fill is given, with
        // DEFAULT_FILL_COLOR when no colour resolves; Canvas fills the open polyline as if its
        // last point joined the first.
        if (shapeAttr.getFill() || (overrideFillColor != null && !overrideFillColor.isEmpty())) {
            if (fillColor == null) {
                fillColor = DEFAULT_FILL_COLOR;
            }
            result = VUtilString.parseColor(fillColor);

            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor((int) result);

            renderCanvas.drawPath(polyLine, strokePaint);
        }

        float strokeWeight = overrideStrokeWeight;
        // Only a negative override such as -1 selects the shape's weight; 0 is kept.
        if (strokeWeight < 0) {
            strokeWeight = shapeAttr.getStrokeWeight();
        }

        if (overrideStrokeColor != null && !overrideStrokeColor.isEmpty()) {
            strokeColor = overrideStrokeColor;
        } else {
            strokeColor = shapeAttr.getStrokeColor();
        }

        // Stroke needs a non-null colour plus either the shape's stroke flag or a resolved weight
        // of at least 1, so weight 0.5 with the flag off is skipped and weight 0 with the flag on
        // strokes a hairline.
        if ((shapeAttr.getStroke()) || (strokeWeight >= 1 || (overrideStrokeWeight >= 1))) {
            if (strokeColor != null) {
                result = VUtilString.parseColor(strokeColor);

                // These settings replace the FILL style and colour the shared Paint kept from the
                // fill pass.
                strokePaint.setStrokeWidth(strokeWeight);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                strokePaint.setStrokeMiter(1);
                strokePaint.setColor((int) result);

                renderCanvas.drawPath(polyLine, strokePaint);
            }
        }

        pictureResult.endRecording();

        return pictureResult;
    }
}

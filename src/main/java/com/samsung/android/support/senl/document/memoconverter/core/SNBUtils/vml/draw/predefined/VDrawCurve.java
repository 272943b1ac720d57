/*
 * Records a predefined curve as one cubic Bézier into a Picture sized to the target bounds. The
 * four points (from, two controls, to) are shifted by DEFAULT_MARGIN_STROKE_IN_REAL and scaled by
 * the ratio of bounds to the margin-padded style box, so shape coordinates map into bounds with a
 * margin on every side. Fill is drawn before stroke on one shared Paint, and non-empty override
 * colours win over the shape's attributes.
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
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedCurve;

public class VDrawCurve {

    public static Picture createPicture(VPredefinedCurve predefinedCurve, RectF bounds, float overrideStrokeWeight, String overrideStrokeColor, String overrideFillColor) {

        Picture pictureResult = new Picture();
        Canvas renderCanvas;

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        VAttributeCore coreAttr = predefinedCurve.getCoreAttrs();
        VAttributeShape shapeAttr = predefinedCurve.getShapeAttrs();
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

        // Example: style 120x20 pads to 200x100, so bounds 400x200 give both scales as 2.
        scaleX = shapeWidth / styleAndMarginWidth;
        scaleY = shapeHeight / styleAndMarginHeight;
        viewBoxWidth = (int) ((shapeWidth * 1 / 1));
        viewBoxHeight = (int) ((shapeHeight * 1 / 1));

        renderCanvas = pictureResult.beginRecording(viewBoxWidth, viewBoxHeight);

        Path splinePath = null;

        float aX, aY, bX, bY;
        float a1X, a1Y, b1X, b1Y;

        // The margin is added before scaling, so at scale 2 the point (0,0) maps to (80,80) and
        // (120,20) maps to (320,120), the scaled inner edges of the margin.
        aX = (predefinedCurve.getFrom().getSx() + marginInCoord) * scaleX;
        aY = (predefinedCurve.getFrom().getSy() + marginInCoord) * scaleY;

        bX = (predefinedCurve.getTo().getSx() + marginInCoord) * scaleX;
        bY = (predefinedCurve.getTo().getSy() + marginInCoord) * scaleY;

        a1X = (predefinedCurve.getControl1().getSx() + marginInCoord) * scaleX;
        a1Y = (predefinedCurve.getControl1().getSy() + marginInCoord) * scaleY;

        b1X = (predefinedCurve.getControl2().getSx() + marginInCoord) * scaleX;
        b1Y = (predefinedCurve.getControl2().getSy() + marginInCoord) * scaleY;

        splinePath = new Path();

        splinePath.moveTo(aX, aY);
        // from starts the curve, control1 and control2 steer it, and to ends it; the contour stays
        // open.
        splinePath.cubicTo(a1X, a1Y, b1X, b1Y, bX, bY);

        String fillColor;
        String strokeColor;
        float result = 0;

        if (overrideFillColor != null && !overrideFillColor.isEmpty()) {
            fillColor = overrideFillColor;
        } else {
            fillColor = shapeAttr.getFillColor();
        }

        // Fill runs when the shape's fill flag is set or an override fill is given, with
        // DEFAULT_FILL_COLOR when no colour resolves; Canvas fills the open curve as if a straight
        // line joined its end to its start.
        if (shapeAttr.getFill() || (overrideFillColor != null && !overrideFillColor.isEmpty())) {
            if (fillColor == null) {
                fillColor = DEFAULT_FILL_COLOR;
            }
            result = VUtilString.parseColor(fillColor);

            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor((int) result);

            renderCanvas.drawPath(splinePath, strokePaint);
        }

        float strokeWeight = overrideStrokeWeight;
        // Only a negative override, e.g. -1, defers to the shape's weight; an override of 0 is
        // used as is.
        if (strokeWeight < 0) {
            strokeWeight = shapeAttr.getStrokeWeight();
        }

        if (overrideStrokeColor != null && !overrideStrokeColor.isEmpty()) {
            strokeColor = overrideStrokeColor;
        } else {
            strokeColor = shapeAttr.getStrokeColor();
        }

        // Stroke needs a non-null colour plus either the shape's stroke flag or a resolved weight
        // of at least 1: flag off with shape weight 0.5 and no override skips it, while weight 0
        // with the flag on strokes a hairline.
        if ((shapeAttr.getStroke()) || (strokeWeight >= 1 || (overrideStrokeWeight >= 1))) {
            if (strokeColor != null) {
                result = VUtilString.parseColor(strokeColor);

                // Width, style and colour are all set again because the Paint still holds the fill
                // pass's FILL style and colour.
                strokePaint.setStrokeWidth(strokeWeight);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                strokePaint.setStrokeMiter(1);
                strokePaint.setColor((int) result);
                renderCanvas.drawPath(splinePath, strokePaint);
            }
        }

        pictureResult.endRecording();

        return pictureResult;
    }
}

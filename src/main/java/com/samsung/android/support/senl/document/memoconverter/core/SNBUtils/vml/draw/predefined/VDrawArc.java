/*
 * Records a predefined arc shape into a Picture sized to the target bounds. The shape's style box,
 * padded by DEFAULT_MARGIN_STROKE_IN_REAL on every side, is scaled onto bounds, and the arc's oval
 * is that box without the padding. A fill pass and then a stroke pass share one Paint; each takes
 * a non-empty override colour before the shape's own, and a negative override stroke weight means
 * the shape's weight is used.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined;

import static com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.common.VDrawConst.DEFAULT_FILL_COLOR;
import static com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.common.VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedArc;

public class VDrawArc {

    public static Picture createPicture(VPredefinedArc predefinedArc, RectF bounds, float overrideStrokeWeight, String overrideStrokeColor, String overrideFillColor) {
        Picture pictureResult = new Picture();
        Canvas renderCanvas;

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        VAttributeCore coreAttr = predefinedArc.getCoreAttrs();
        VAttributeShape shapeAttr = predefinedArc.getShapeAttrs();

        VCommonStyle style = coreAttr.getStyle();

        float shapeWidth = bounds.width();
        float shapeHeight = bounds.height();

        float style_w = style.getWidth();
        float style_h = style.getHeight();

        // margin on both sides of the shape
        style_w += 2 * DEFAULT_MARGIN_STROKE_IN_REAL;
        style_h += 2 * DEFAULT_MARGIN_STROKE_IN_REAL;

        float styleAndMarginWidth = style_w;
        float styleAndMarginHeight = style_h;

        // Example: style 120x20 pads to 200x100; bounds 400x200 give ratios 2 and 2, so the oval
        // below is (80,80,320,120).
        float widthRatio = shapeWidth / styleAndMarginWidth;
        float heightRatio = shapeHeight / styleAndMarginHeight;

        int viewBoxWidth;
        int viewBoxHeight;
        float marginInCoord;

        viewBoxWidth = (int) ((shapeWidth * 1 / 1));
        viewBoxHeight = (int) ((shapeHeight * 1 / 1));

        marginInCoord = DEFAULT_MARGIN_STROKE_IN_REAL;

        renderCanvas = pictureResult.beginRecording(viewBoxWidth, viewBoxHeight);

        float left = marginInCoord * widthRatio;
        float top = marginInCoord * heightRatio;
        float right = (styleAndMarginWidth - marginInCoord) * widthRatio;
        float bottom = (styleAndMarginHeight - marginInCoord) * heightRatio;

        float result = 0;

        RectF oval = new RectF(left, top, right, bottom);

        // Canvas angles start at three o'clock and grow clockwise, and 90 is subtracted from the
        // start. The sweep length passed to drawArc is the end angle minus the start angle.
        float startAngle = predefinedArc.getStartAngle() - 90;
        // Example: start 0 and end 90 become drawArc(-90, 90), a quarter running from twelve
        // o'clock to three o'clock.
        float swipeAngle = predefinedArc.getEndAngle() - predefinedArc.getStartAngle();
        // With useCenter false a filled arc is bounded by the arc and its chord rather than a
        // wedge to the centre.
        boolean useCenter = false;

        String fillColor;
        String strokeColor;

        if (overrideFillColor != null && !overrideFillColor.isEmpty()) {
            fillColor = overrideFillColor;
        } else {
            fillColor = shapeAttr.getFillColor();
        }

        // Fill runs when the shape asks for it or an override fill is given, with
        // DEFAULT_FILL_COLOR for a missing colour; it comes before the stroke so the stroke lies
        // over the fill's edge.
        if (shapeAttr.getFill() || (overrideFillColor != null && !overrideFillColor.isEmpty())) {
            if (fillColor == null) {
                fillColor = DEFAULT_FILL_COLOR;
            }

            result = VUtilString.parseColor(fillColor);

            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor((int) result);

            renderCanvas.drawArc(oval, startAngle, swipeAngle, useCenter, strokePaint);
        }

        float strokeWeight = overrideStrokeWeight;
        // Any negative override, such as -1, selects the shape's weight; zero is kept as given.
        if (strokeWeight < 0) {
            strokeWeight = shapeAttr.getStrokeWeight();
        }

        if (overrideStrokeColor != null && !overrideStrokeColor.isEmpty()) {
            strokeColor = overrideStrokeColor;
        } else {
            strokeColor = shapeAttr.getStrokeColor();
        }

        // Drawn when the stroke flag is set or the resolved weight is at least 1, and only with a
        // non-null colour: weight 0.5 with the flag off draws nothing, weight 2 draws even with
        // the flag off, and weight 0 with the flag on gives a hairline.
        if ((shapeAttr.getStroke()) || (strokeWeight >= 1 || (overrideStrokeWeight >= 1))) {
            if (strokeColor != null) {
                result = VUtilString.parseColor(strokeColor);

                // Style, width and colour are all reset here because the shared Paint still holds
                // FILL from the fill pass.
                strokePaint.setStrokeWidth(strokeWeight);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                strokePaint.setStrokeMiter(1);
                strokePaint.setColor((int) result);

                renderCanvas.drawArc(oval, startAngle, swipeAngle, useCenter, strokePaint);
            }
        }

        pictureResult.endRecording();

        return pictureResult;
    }
}

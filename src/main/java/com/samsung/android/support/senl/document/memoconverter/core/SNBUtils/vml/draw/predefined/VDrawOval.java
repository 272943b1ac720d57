/*
 * Records a predefined oval into a Picture sized to the target bounds. The shape's style box is
 * padded by DEFAULT_MARGIN_STROKE_IN_REAL on every side and scaled onto bounds, and the oval is
 * inscribed in that box minus the padding. A fill pass and then a stroke pass share one Paint,
 * each using a non-empty override colour before the shape's own, and a negative override weight
 * defers to the shape's stroke weight.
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
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedOval;

public class VDrawOval {
    public static Picture createPicture(VPredefinedOval predefinedOval, RectF bounds, float overrideStrokeWeight, String overrideStrokeColor, String overrideFillColor) {


        float marginInCoord;

        Picture pictureResult = new Picture();
        Canvas renderCanvas;

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        VAttributeCore coreAttr = predefinedOval.getCoreAttrs();
        VAttributeShape shapeAttr = predefinedOval.getShapeAttrs();
        VCommonStyle style = coreAttr.getStyle();

        float shapeWidth = bounds.width();
        float shapeHeight = bounds.height();

        float scaleX;
        float scaleY;

        int viewBoxWidth;
        int viewBoxHeight;

        marginInCoord = DEFAULT_MARGIN_STROKE_IN_REAL;

        float style_w = style.getWidth();
        float style_h = style.getHeight();

        // margin on both sides of the shape
        style_w += 2 * DEFAULT_MARGIN_STROKE_IN_REAL;
        style_h += 2 * DEFAULT_MARGIN_STROKE_IN_REAL;

        float styleAndMarginWidth = style_w;
        float styleAndMarginHeight = style_h;

        // Example: style 120x20 pads to 200x100; bounds 400x200 give scales 2 and 2, bounds 300x50
        // give 1.5 and 0.5.
        scaleX = shapeWidth / styleAndMarginWidth;
        scaleY = shapeHeight / styleAndMarginHeight;
        viewBoxWidth = (int) ((shapeWidth * 1 / 1));
        viewBoxHeight = (int) ((shapeHeight * 1 / 1));

        renderCanvas = pictureResult.beginRecording(viewBoxWidth, viewBoxHeight);

        RectF rect = null;

        // The padded box minus the margin on each side, scaled: at scales 2 and 2 this is
        // (80,80)-(320,120), the style's 120x20 doubled.
        float topLeftX = marginInCoord * scaleX;
        float topLeftY = marginInCoord * scaleY;
        float bottomRightX = (styleAndMarginWidth - marginInCoord) * scaleX;
        float bottomRightY = (styleAndMarginHeight - marginInCoord) * scaleY;

        rect = new RectF(topLeftX, topLeftY, bottomRightX, bottomRightY);

        String fillColor;
        String strokeColor;
        float result = 0;


        if (overrideFillColor != null && !overrideFillColor.isEmpty()) {
            fillColor = overrideFillColor;
        } else {
            fillColor = shapeAttr.getFillColor();
        }

        // Fill runs when the shape's fill flag is set or an override fill is given, parsing
        // DEFAULT_FILL_COLOR when no colour resolves; filling first lets the stroke cover the
        // fill's edge.
        if (shapeAttr.getFill() || (overrideFillColor != null && !overrideFillColor.isEmpty())) {
            if (fillColor != null) {
                result = VUtilString.parseColor(fillColor);
            } else {
                result = VUtilString.parseColor(DEFAULT_FILL_COLOR);
            }
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor((int) result);

            renderCanvas.drawOval(rect, strokePaint);
        }

        float strokeWeight = overrideStrokeWeight;
        // Only a negative override, such as -1, falls back to the shape's weight; 0 is used as
        // given.
        if (strokeWeight < 0) {
            strokeWeight = shapeAttr.getStrokeWeight();
        }

        if (overrideStrokeColor != null && !overrideStrokeColor.isEmpty()) {
            strokeColor = overrideStrokeColor;
        } else {
            strokeColor = shapeAttr.getStrokeColor();
        }

        // Stroke is drawn with a non-null colour when the shape's flag is set or the resolved
        // weight is at least 1: flag off with weight 0.5 draws nothing, flag on with weight 0
        // draws a hairline.
        if ((shapeAttr.getStroke()) || (strokeWeight >= 1 || (overrideStrokeWeight >= 1))) {
            if (strokeColor != null) {
                result = VUtilString.parseColor(strokeColor);

                // Style, width and colour are all set again since the shared Paint still holds the
                // fill pass's settings.
                strokePaint.setStrokeWidth(strokeWeight);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                strokePaint.setStrokeMiter(1);
                strokePaint.setColor((int) result);

                renderCanvas.drawOval(rect, strokePaint);
            }
        }

        pictureResult.endRecording();

        return pictureResult;
    }
}

/*
 * Records a predefined straight line into a Picture sized to the target bounds. The from and to
 * points are shifted by DEFAULT_MARGIN_STROKE_IN_REAL and scaled by the ratio of bounds to the
 * margin-padded style box, then drawn as one round-capped stroke. There is only a stroke pass,
 * coloured by the non-empty override or else the shape's stroke colour.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined;

import static com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.common.VDrawConst.DEFAULT_MARGIN_STROKE_IN_REAL;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedLine;

public class VDrawLine {
    public static Picture createPicture(VPredefinedLine predefinedLine, RectF bounds, float overrideStrokeWeight, String overrideStrokeColor, String overrideFillColor) {

        Picture pictureResult = new Picture();
        Canvas renderCanvas;

        Paint strokePaint = new Paint();
        strokePaint.setAntiAlias(true);

        VAttributeCore coreAttr = predefinedLine.getCoreAttrs();
        VAttributeShape shapeAttr = predefinedLine.getShapeAttrs();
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

        // Example: style 120x20 pads to 200x100, so bounds 400x200 give scale 2 on both axes and a
        // 400x200 Picture.
        scaleX = shapeWidth / styleAndMarginWidth;
        scaleY = shapeHeight / styleAndMarginHeight;
        viewBoxWidth = (int) ((shapeWidth * 1 / 1));
        viewBoxHeight = (int) ((shapeHeight * 1 / 1));

        renderCanvas = pictureResult.beginRecording(viewBoxWidth, viewBoxHeight);

        float aX, aY, bX, bY;

        // Adding the margin before scaling keeps the line inside the padded box: at scale 2, from
        // (0,0) maps to (80,80) and to (120,20) maps to (320,120).
        aX = (predefinedLine.getFrom().getSx() + marginInCoord) * scaleX;
        aY = (predefinedLine.getFrom().getSy() + marginInCoord) * scaleY;

        bX = (predefinedLine.getTo().getSx() + marginInCoord) * scaleX;
        bY = (predefinedLine.getTo().getSy() + marginInCoord) * scaleY;

        String strokeColor;
        float result = 0;

        float strokeWeight = overrideStrokeWeight;
        // A negative override, e.g. -1, takes the shape's weight; 0 or more is kept.
        if (strokeWeight < 0) {
            strokeWeight = shapeAttr.getStrokeWeight();
        }

        if (overrideStrokeColor != null && !overrideStrokeColor.isEmpty()) {
            strokeColor = overrideStrokeColor;
        } else {
            strokeColor = shapeAttr.getStrokeColor();
        }

        // The line is drawn when the stroke flag is set or the resolved weight is at least 1, and
        // only if a colour resolved; with a null stroke colour the Picture is recorded empty.
        if ((shapeAttr.getStroke()) || (strokeWeight >= 1 || (overrideStrokeWeight >= 1))) {
            if (strokeColor != null) {
                result = VUtilString.parseColor(strokeColor);

                strokePaint.setStrokeWidth(strokeWeight);
                strokePaint.setStyle(Paint.Style.STROKE);
                // Round caps extend each end by half the stroke width beyond (aX, aY) and (bX,
                // bY).
                strokePaint.setStrokeCap(Paint.Cap.ROUND);
                strokePaint.setStrokeJoin(Paint.Join.MITER);
                strokePaint.setStrokeMiter(1);
                strokePaint.setColor((int) result);

                renderCanvas.drawLine(aX, aY, bX, bY, strokePaint);
            }
        }

        pictureResult.endRecording();

        return pictureResult;
    }
}

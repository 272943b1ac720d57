/*
 * Records an axis-aligned rectangle into a Picture that is the size of the target rectangle,
 * filling it first and then outlining it. The shape's style width and height are padded by 40
 * units on each side, scaled into the target, and the margin is removed again. The caller's stroke
 * weight, stroke color and fill color replace the shape's own attributes when they are given.
 */
package com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.draw.predefined;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.util.VUtilString;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeCore;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.attribute.VAttributeShape;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.common.VCommonStyle;
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedRect;

public class VDrawRect {

    public static Picture createPicture(VPredefinedRect rectShape, RectF rectF,
                                          float strokeWeight, String strokeColor, String fillColor) {
        Picture picture = new Picture();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        VAttributeCore coreAttr = rectShape.getCoreAttrs();
        VAttributeShape shapeAttr = rectShape.getShapeAttrs();
        VCommonStyle style = coreAttr.getStyle();

        float drawWidth = rectF.width();
        float drawHeight = rectF.height();

        float shapeWidth = style.getWidth();
        float shapeHeight = style.getHeight();
        // Adding 40 units to each side leaves a margin around the drawn rectangle; a style size of
        // 100x50 becomes 180x130.
        shapeWidth += 40 + 40;
        shapeHeight += 40 + 40;

        // These ratios map padded shape units to pixels: a 360x260 target with the 180x130 padded
        // size gives 2 for both.
        float wRatio = (drawWidth) / shapeWidth;
        float hRatio = (drawHeight) / shapeHeight;

        Canvas canvas = picture.beginRecording((int)drawWidth, (int)drawHeight);


        // Removes the 40-unit margin and scales the rest; the example above gives (80, 80, 280,
        // 180) inside the 360x260 picture.
        RectF drawRectF = new RectF(40 * wRatio ,40 * hRatio, (shapeWidth - 40 ) * wRatio, (shapeHeight - 40) * hRatio);

        float pathFillColor;

        // A null or empty caller fill color means the shape's own fill color is used.
        String fill = fillColor;
        if (fillColor == null || fillColor.isEmpty()) {
            fill = shapeAttr.getFillColor();
        }
        // Fill is drawn when the shape's fill flag is set or the caller gave a color; if no color
        // is found at all, the zero color string "#00000000" is parsed instead.
        if (shapeAttr.getFill() || (fillColor != null && !fillColor.isEmpty())) {
            pathFillColor = (fill != null) ? VUtilString.parseColor(fill) : VUtilString.parseColor("#00000000");

            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) pathFillColor);
            canvas.drawRect(drawRectF, paint);
        }

        // Only a negative weight selects the shape's own weight, so a caller's 0 is kept and then
        // strokes only if the shape's stroke flag is set.
        float pathStrokeWeight = strokeWeight;
        if (strokeWeight < 0) {
            pathStrokeWeight = shapeAttr.getStrokeWeight();
        }
        String pathStrokeColor = strokeColor;
        if (strokeColor == null || strokeColor.isEmpty()) {
            pathStrokeColor = shapeAttr.getStrokeColor();
        }
        // The outline is drawn after the fill so it lies on top; it needs a color and either the
        // stroke flag or a weight of at least 1.
        if ((shapeAttr.getStroke() || pathStrokeWeight >= 1) && pathStrokeColor != null) {
            float pathStrokeColorInt = VUtilString.parseColor(pathStrokeColor);

            paint.setStrokeWidth(pathStrokeWeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1);
            paint.setColor((int)pathStrokeColorInt);

            canvas.drawRect(drawRectF, paint);
        }



        picture.endRecording();

        return picture;
    }

}

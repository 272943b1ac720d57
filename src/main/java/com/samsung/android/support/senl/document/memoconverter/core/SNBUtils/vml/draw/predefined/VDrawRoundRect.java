/*
 * Records a rounded rectangle into a Picture the size of the target rectangle. It uses the same
 * 40-unit padding, scaling and override rules for stroke weight, stroke color and fill color as
 * the plain rectangle drawer. The corner radius comes from the shape's arc size, which its unit
 * turns into a fraction of half the shorter side. The same radius is used for both the fill and
 * the outline.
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
import com.samsung.android.support.senl.document.memoconverter.core.SNBUtils.vml.vector.shape.predefined.VPredefinedRoundRect;

public class VDrawRoundRect {


    public static Picture createPicture(VPredefinedRoundRect roundRectShape, RectF rectF,
                                          float strokeWeight, String strokeColor, String fillColor) {

        Picture picture = new Picture();
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        VAttributeCore coreAttr = roundRectShape.getCoreAttrs();
        VAttributeShape shapeAttr = roundRectShape.getShapeAttrs();
        VCommonStyle style = coreAttr.getStyle();

        float drawWidth = rectF.width();
        float drawHeight = rectF.height();

        float shapeWidth = style.getWidth();
        float shapeHeight = style.getHeight();
        // The 40 units of padding on each side are removed again after scaling when the inner
        // rectangle is built, which leaves a margin inside the picture.
        shapeWidth += 40 + 40;
        shapeHeight += 40 + 40;

        float wRatio = (drawWidth) / shapeWidth;
        float hRatio = (drawHeight) / shapeHeight;

        Canvas canvas = picture.beginRecording((int)drawWidth, (int)drawHeight);


        RectF drawRectF = new RectF(40 * wRatio ,40 * hRatio, (shapeWidth - 40 ) * wRatio, (shapeHeight - 40) * hRatio);

        char unit = roundRectShape.getArcUnit();
        float arcSize = roundRectShape.getArcSize();

        // Unit 'f' divides by 65536 and '%' divides by 100, so 32768f and 50% both become 0.5; any
        // other unit keeps the raw arc size as the fraction.
        if (unit == 'f') {
            arcSize = arcSize / (float)65536;
        } else if (unit == '%') {
            arcSize = arcSize / (float)100;
        }

        // The radius is half the shorter side times the fraction: a 200x100 inner rectangle with
        // 0.5 gives (100 / 2) * 0.5 = 25 for both x and y, and a square uses its width.
        float rxy = 0;
        float height = drawRectF.bottom - drawRectF.top;
        float width = drawRectF.right -  drawRectF.left;

        if (width > height) {
            rxy = (height / 2) * arcSize;
        } else {
            rxy = (width / 2) * arcSize;
        }

        float pathFillColor;
        // A null or empty caller fill color falls back to the shape's fill color.
        String fill = fillColor;
        if (fillColor == null || fillColor.isEmpty()) {
            fill = shapeAttr.getFillColor();
        }
        // Fill is drawn when the shape's fill flag is set or the caller supplied a color, with
        // "#00000000" parsed when no color is available.
        if (shapeAttr.getFill() || (fillColor != null && !fillColor.isEmpty())) {
            pathFillColor = VUtilString.parseColor( fill != null ? fill : "#00000000");
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) pathFillColor);
            canvas.drawRoundRect(drawRectF, rxy, rxy, paint);
        }

        // Only a negative caller weight defers to the shape's stroke weight.
        float pathStrokeWeight = strokeWeight;
        if (strokeWeight < 0) {
            pathStrokeWeight = shapeAttr.getStrokeWeight();
        }
        String pathStrokeColor = strokeColor;
        if (strokeColor == null || strokeColor.isEmpty()) {
            pathStrokeColor = shapeAttr.getStrokeColor();
        }
        // The stroke is drawn over the fill with the same radius; it requires a color and either
        // the stroke flag or a weight of at least 1.
        if ((shapeAttr.getStroke() || pathStrokeWeight >= 1) && pathStrokeColor != null) {
            float pathStrokeColorInt = VUtilString.parseColor(pathStrokeColor);
            paint.setStrokeWidth(pathStrokeWeight);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeMiter(1);
            paint.setColor((int) pathStrokeColorInt);
            canvas.drawRoundRect(drawRectF, rxy, rxy, paint);
        }

        picture.endRecording();

        return picture;
    }

}

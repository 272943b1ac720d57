/*
 * Draws the crop overlay on a canvas: a border set just inside the crop rectangle, and four shaded
 * bands that cover the part of the image rectangle lying outside the crop rectangle. The paints
 * and the border thickness are read once from an IResourceInjector in the constructor and reused
 * on every draw.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.crop;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class CropRectPainter {
    private Paint mInsideBorderPaint;
    private Paint mTrimAreaPaint;
    private Paint mTrimAreaPaintInMoving;
    private int mInsideBorderOffset;

    public CropRectPainter(IResourceInjector resourceInjector) {
        // Integer half of the border thickness, used as the inset on every side, so thickness 4
        // gives 2 and thickness 5 also gives 2.
        this.mInsideBorderOffset = resourceInjector.getBorderThickness() / 2;
        this.mInsideBorderPaint = resourceInjector.getInsideBorderPaint();
        this.mTrimAreaPaint = resourceInjector.getTrimAreaPaint();
        this.mTrimAreaPaintInMoving = resourceInjector.getTrimAreaPaintInMoving();
    }

    public void drawBorders(@NonNull Canvas canvas, RectF rectF) {
        // Each edge moves inward by the offset, so a crop rect 0..100 with offset 2 draws its
        // border on 2..98.
        canvas.drawRect(rectF.left + mInsideBorderOffset, rectF.top + mInsideBorderOffset,
                rectF.right - mInsideBorderOffset, rectF.bottom - mInsideBorderOffset, mInsideBorderPaint);
    }

    public void drawTrimArea(@NonNull Canvas canvas, RectF cropRectF, RectF imageRectF,
                             boolean isMoving) {
        // in moving mTrimAreaPaintInMoving, and else mTrimAreaPaint
        Paint paint = isMoving ? mTrimAreaPaintInMoving : mTrimAreaPaint;
        // Top and bottom bands span the full image width, while the left and right bands only fill
        // the rows between crop top and crop bottom, so no area is painted twice; e.g. image
        // 0..100 and crop 20..80 give a top band of 0..20 across the full width and a left band of
        // x 0..20 over y 20..80.
        canvas.drawRect(imageRectF.left, imageRectF.top, imageRectF.right, cropRectF.top, paint);
        canvas.drawRect(imageRectF.left, cropRectF.bottom, imageRectF.right, imageRectF.bottom, paint);
        canvas.drawRect(imageRectF.left, cropRectF.top, cropRectF.left, cropRectF.bottom, paint);
        canvas.drawRect(cropRectF.right, cropRectF.top, imageRectF.right, cropRectF.bottom, paint);
    }
}

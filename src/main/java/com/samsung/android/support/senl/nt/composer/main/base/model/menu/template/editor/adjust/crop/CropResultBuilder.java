/*
 * Renders the cropped part of a drawable into a new bitmap. Callers pass the image matrix, image
 * rect, crop rect and scale center through the chained setters, which copy their arguments, and
 * then call build. build scales the matrix so its x scale becomes 1 in magnitude and shifts it so
 * the crop rect's top-left lands at the bitmap origin. It then draws the drawable through that
 * matrix onto a bitmap sized to the crop rect. All four setters must be called before build.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Size;

public class CropResultBuilder {
    private float mCenterX;
    private float mCenterY;
    private RectF mCropRect;
    private RectF mImageRect;
    private Matrix mMatrix;
    private int mDrawableW;
    private int mDrawableH;

    private Bitmap createBitmap(Drawable drawable) {
        Size size = getResultBitmapSize();
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.concat(this.mMatrix);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Only the x scale is read, and its reciprocal is applied to both axes; an x scale of 2.5
     * gives 0.4, which brings the matrix back to 1.
     */
    private float getDeltaScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return Math.abs(1 / values[Matrix.MSCALE_X]);
    }

    private Size getResultBitmapSize() {
        // The size is capped at the drawable's intrinsic size, so a crop 1200.4 wide on an
        // 800-wide drawable gives 800, and a 300.6 crop gives 301.
        return new Size(Math.min(mDrawableW, Math.round(mCropRect.width())),
                Math.min(mDrawableH, Math.round(mCropRect.height())));
    }

    /**
     * The matrix and both rects get the same scale about the same center, so the rects keep
     * describing where the image lies under the matrix.
     */
    private void postScale() {
        float deltaScale = getDeltaScale();
        mMatrix.postScale(deltaScale, deltaScale, mCenterX, mCenterY);

        Matrix matrix = new Matrix();
        matrix.postScale(deltaScale, deltaScale, mCenterX, mCenterY);
        matrix.mapRect(mImageRect);
        matrix.mapRect(mCropRect);
    }

    /**
     * The first shift moves the image's top-left to the origin in the matrix and in both rects,
     * which leaves the crop rect relative to the image. The second shift applies only to the
     * matrix and moves the crop's top-left to 0,0. For example, image left 50 and crop left 80
     * become 0 and 30, and the matrix then moves a further -30.
     */
    private void postTranslate() {
        mMatrix.postTranslate(-mImageRect.left, -mImageRect.top);

        Matrix matrix = new Matrix();
        matrix.setTranslate(-mImageRect.left, -mImageRect.top);
        matrix.mapRect(mImageRect);
        matrix.mapRect(mCropRect);

        mMatrix.postTranslate(-mCropRect.left, -mCropRect.top);
    }

    public Bitmap build(Drawable drawable) {
        mDrawableW = drawable.getIntrinsicWidth();
        mDrawableH = drawable.getIntrinsicHeight();

        // adjust image matrix like trim area (conversion order scale first and then translate)
        postScale();
        postTranslate();
        return createBitmap(drawable);
    }

    public CropResultBuilder setCenter(float centerX, float centerY) {
        this.mCenterX = centerX;
        this.mCenterY = centerY;
        return this;
    }

    public CropResultBuilder setCropRect(RectF cropRect) {
        this.mCropRect = new RectF(cropRect);
        return this;
    }

    public CropResultBuilder setImageRect(RectF imageRect) {
        this.mImageRect = new RectF(imageRect);
        return this;
    }

    public CropResultBuilder setMatrix(Matrix matrix) {
        this.mMatrix = new Matrix(matrix);
        return this;
    }
}

/*
 * Models the adjust step of a template image editor: a Matrix places the drawable in the view, an
 * image rect holds the drawable bounds mapped through that matrix, and a crop rect is inset from
 * the view by margins. initialize builds the crop rect, positions the image, sets the zoom scales
 * and then reapplies any state saved by storeEditState. Every move or scale goes through
 * postTranslate or postScale, which rebuild the image rect, and the pan and fling actions reach
 * postTranslate through ActionModel. applyImage renders the current placement through
 * CropResultBuilder and hands the bitmap to the image model, while listeners are told of opacity
 * changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Size;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.action.ActionModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.action.FlingAction;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.action.PanningAction;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.crop.CropRectPainter;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.crop.CropResultBuilder;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.crop.IResourceInjector;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.zoom.TEZoomModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.image.TEImageModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

import java.util.ArrayList;
import java.util.List;

public class TEAdjustModel implements ActionModel {
    private static final String TAG = CTLogger.createTag("TEAdjustModel");
    private final List<OpacityChangedListener> mOpacityListeners = new ArrayList<>();
    /**
     * Mutated in place by initCropRect, so references returned by getCropRect stay current.
     */
    private final RectF mCropRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private boolean mIsStored;
    private Size mViewSize = new Size(0, 0);
    private Size mDrawableSize = new Size(0, 0);
    private FlingAction mFlingAction = new FlingAction(this);
    private PanningAction mPanningAction = new PanningAction(this);
    /**
     * Replaced with a new object on every matrix change, so callers must call getImageRect again
     * instead of holding an earlier reference.
     */
    private RectF mImageRect = new RectF();
    private CropRectPainter mPainter;
    private TEZoomModel mZoomModel = new TEZoomModel();
    private TEImageModel mImageModel;
    /* saved & stored image adjust info */
    private int mOpacity = 100;
    /**
     * Only read when mIsStored is true, which storeEditState sets together with a real opacity.
     */
    private int mStoredOpacity = -1;
    private float mStoredDeltaScale = .0f;
    private float mStoredTransXRatio = .0f;
    private float mStoredTransYRatio = .0f;

    public TEAdjustModel(TEImageModel imageModel) {
        this.mImageModel = imageModel;
    }

    /**
     * Runs at the end of initialize, after the crop rect and zoom scales exist, and applies the
     * saved state at most once because mIsStored is cleared. Only the zoom model's current scale
     * is set here; the matrix takes that scale on the next scaleImage call, which divides it by
     * the matrix's x scale.
     */
    private void restoreEditState() {
        CTLogger.i(TAG, "restoreEditState, mIsStored = " + mIsStored);
        if (mIsStored) {
            final float deltaScale = this.mStoredDeltaScale;
            this.mZoomModel.setCurrentScale(this.mZoomModel.getMinScale() * deltaScale);
            final int opacity = this.mStoredOpacity;
            setOpacity(opacity);

            // stored ratios are relative to the crop rect size
            float imageTransX = mCropRect.width() * mStoredTransXRatio;
            float imageTransY = mCropRect.height() * mStoredTransYRatio;
            // Moves the image so its left edge lands at crop.left minus ratio times crop width;
            // for example, with a crop 800 wide, a ratio of 0.25 and crop.left 40, the image left
            // becomes -160.
            final float deltaX = (mCropRect.left - imageTransX) - mImageRect.left;
            final float deltaY = (mCropRect.top - imageTransY) - mImageRect.top;
            postTranslate(deltaX, deltaY);
            mIsStored = false;
        }
    }

    public void scaleImage() {
        scaleImage(mImageRect.centerX(), mImageRect.centerY());
    }

    /**
     * Captures scale as a multiple of the minimum scale and offsets as fractions of the crop size,
     * so the state can be replayed after the view or crop rect changes size.
     */
    public void storeEditState() {
        float deltaScale = calculateDeltaScale();
        int opacity = mOpacity;
        float imageXTransRatio = calculateImageXTransRatio();
        float imageYTransRatio = calculateImageYTransRatio();
        storeEditState(deltaScale, opacity, imageXTransRatio, imageYTransRatio);
    }

    /**
     * getDeltaScale brings the matrix scale up or down to the zoom model's current scale about the
     * pivot, and the image is then pushed back so it still covers the crop rect.
     */
    public void scaleImage(float pivotX, float pivotY) {
        final float deltaScale = getDeltaScale();
        this.postScale(deltaScale, deltaScale, pivotX, pivotY);
        translateImageToCropBoundaries();
    }

    public void storeEditState(float deltaScale, int opacity, float imageTransXRatio, float imageTransYRatio) {
        this.mStoredDeltaScale = deltaScale;
        this.mStoredOpacity = opacity;
        this.mStoredTransXRatio = imageTransXRatio;
        this.mStoredTransYRatio = imageTransYRatio;
        this.mIsStored = true;
        CTLogger.i(TAG, "storeEditState, deltaScale/opacity = " + this.mStoredDeltaScale + "/" + this.mStoredOpacity);
    }

    public void addOpacityListener(TEAdjustModel.OpacityChangedListener listener) {
        this.mOpacityListeners.add(listener);
    }

    public void applyImage(Drawable resource) {
        Bitmap cacheData = getCroppedImage(resource);
        // A failed crop build is already logged in getCroppedImage, and the image model is left
        // unchanged.
        if(cacheData == null){
            return;
        }
        this.mImageModel.applyImage(cacheData);
    }

    /**
     * For example, a current scale of 3 with a minimum of 1.5 stores 2, which restoreEditState
     * multiplies back by the minimum scale of that time.
     */
    public float calculateDeltaScale() {
        return this.mZoomModel.getCurrentScale() / this.mZoomModel.getMinScale();
    }

    /**
     * Distance of the crop's left edge past the image's left edge, as a fraction of crop width; an
     * empty crop rect gives 0 to avoid dividing by zero width.
     */
    public float calculateImageXTransRatio() {
        if (this.mCropRect.isEmpty()) {
            return 0f;
        }
        final float deltaX = (this.mCropRect.left - this.mImageRect.left) / this.mCropRect.width();
        return deltaX;
    }

    public float calculateImageYTransRatio() {
        if (this.mCropRect.isEmpty()) {
            return 0f;
        }
        final float deltaY = (this.mCropRect.top - this.mImageRect.top) / this.mCropRect.height();
        return deltaY;
    }

    /**
     * Any exception from building the crop is logged and turned into a null result.
     */
    private Bitmap getCroppedImage(Drawable resource) {
        try {
            CropResultBuilder builder = createResultBuilder();
            return builder.build(resource);
        } catch (Exception e) {
            CTLogger.e(TAG, "getCroppedImage, e : " + e);
        }
        return null;
    }

    /**
     * Listeners are dropped and the actions, image model and zoom model are set to null, so
     * methods that use them dereference null if the model is used after close.
     */
    public void close() {
        this.mOpacityListeners.clear();
        this.mFlingAction = null;
        this.mPanningAction = null;
        this.mImageModel = null;
        this.mZoomModel = null;
    }

    /**
     * The crop is described by the view center, the current matrix and both rects as they are at
     * call time.
     */
    private CropResultBuilder createResultBuilder() {
        return new CropResultBuilder().setCenter(this.getCenterX(), this.getCenterY()).setMatrix(this.mMatrix)
                .setImageRect(this.mImageRect).setCropRect(this.mCropRect);
    }

    /**
     * Needs initResource to have been called first, since mPainter is created there.
     */
    public void draw(Canvas canvas, boolean isTrimPressed) {
        this.mPainter.drawBorders(canvas, mCropRect);
        this.mPainter.drawTrimArea(canvas, mCropRect, mImageRect, isTrimPressed);
    }

    @Override
    public RectF getCropRect() {
        return mCropRect;
    }

    public FlingAction getFlingAction() {
        return mFlingAction;
    }

    public Bitmap getImage() {
        return mImageModel.getBitmap();
    }

    @Override
    public RectF getImageRect() {
        return mImageRect;
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    public int getOpacity() {
        return mOpacity;
    }

    public int getPageHeight() {
        return mImageModel.getPageHeight();
    }

    public int getPageWidth() {
        return mImageModel.getPageWidth();
    }

    public PanningAction getPanningAction() {
        return mPanningAction;
    }

    public TEZoomModel getZoomModel() {
        return mZoomModel;
    }

    private float getCenterX() {
        return mViewSize.getWidth() * 0.5f;
    }

    private float getCenterY() {
        return mViewSize.getHeight() * 0.5f;
    }

    /**
     * values[0] is the matrix x scale; for example, a matrix scale of 0.5 with a current zoom
     * scale of 1.0 gives 2.
     */
    private float getDeltaScale() {
        float[] values = new float[9];
        this.mMatrix.getValues(values);
        return this.mZoomModel.getCurrentScale() / values[0];
    }

    /**
     * Takes the larger ratio so the scaled drawable covers the crop rect in both directions; a
     * crop of 800x600 and a drawable of 400x400 gives max(2, 1.5) = 2. setDrawableSize must run
     * first, since both sizes start at 0.
     */
    private float getInitialScale() {
        final float cropToDrawableRatioWidth = mCropRect.width() / mDrawableSize.getWidth();
        final float cropToDrawableRatioHeight = mCropRect.height() / mDrawableSize.getHeight();
        return Math.max(cropToDrawableRatioWidth, cropToDrawableRatioHeight);
    }

    public void initResource(IResourceInjector injector) {
        this.mPainter = new CropRectPainter(injector);
    }

    private void initCropRect(int contentMarginHorizontal, int contentMarginVertical) {
        float left = contentMarginHorizontal;
        float top = contentMarginVertical;
        float right = mViewSize.getWidth() - contentMarginHorizontal;
        float bottom = mViewSize.getHeight() - contentMarginVertical;
        // Margins wider than the view would invert the rect, so that axis collapses to zero size.
        if (left > right) {
            left = right = 0;
        }
        if (top > bottom) {
            top = bottom = 0;
        }
        this.mCropRect.set(left, top, right, bottom);
    }

    private void onMatrixChanged() {
        updateImageRect();
    }

    /**
     * Expects updateViewSize and setDrawableSize to have been called, since the crop rect,
     * centering and initial scale all read those sizes.
     */
    public void initialize(int contentMarginHorizontal, int contentMarginVertical, boolean isImageType) {
        initCropRect(contentMarginHorizontal, contentMarginVertical);
        if (isImageType) {
            translateImageToCropBoundaries();
        } else { // otherwise the initial image is centered in the view
            translateInitialImage();
        }
        // The zoom scales are derived from the crop rect built above, so this must follow
        // initCropRect.
        mZoomModel.setScales(getInitialScale());

        // Restoring last means the saved scale is taken relative to the minimum scale just set.
        restoreEditState();
    }

    private void postScale(float sx, float sy, float px, float py) {
        this.mMatrix.postScale(sx, sy, px, py);
        onMatrixChanged();
    }

    @Override
    public void postTranslate(float deltaX, float deltaY) {
        mMatrix.postTranslate(deltaX, deltaY);
        onMatrixChanged();
    }

    public void setDrawableSize(int width, int height) {
        mDrawableSize = new Size(width, height);
    }

    /**
     * Listeners are notified only when the value actually changes.
     */
    public void setOpacity(int opacity) {
        if (mOpacity == opacity) {
            return;
        }
        mOpacity = opacity;
        for (OpacityChangedListener listener : mOpacityListeners) {
            listener.notifyOpacityChanged();
        }
    }

    /**
     * Returns true only when the size differs from the stored one, letting the caller skip work
     * when nothing changed.
     */
    public boolean updateViewSize(int width, int height) {
        if ((mViewSize.getWidth() == width) && (mViewSize.getHeight() == height)) {
            return false;
        }
        mViewSize = new Size(width, height);
        return true;
    }

    /**
     * Each edge check measures the gap between image and crop edge; for example, an image right of
     * 700 against a crop right of 800 gives deltaX = 100.
     */
    private void translateImageToCropBoundaries() {
        float deltaX = .0f;
        float deltaY = .0f;

        // 1. restrict image rect from the right.
        if (Float.compare(mImageRect.right, mCropRect.right) < 0) {
            deltaX = mCropRect.right - mImageRect.right;
        }
        // 2. restrict image rect from the left.
        if (Float.compare(mImageRect.left, mCropRect.left) > 0) {
            // Checked after the right edge, so when the image is narrower than the crop this left
            // alignment wins.
            deltaX = mCropRect.left - mImageRect.left;
        }
        // 3. restrict image rect from the bottom.
        if (Float.compare(mImageRect.bottom, mCropRect.bottom) < 0) {
            deltaY = mCropRect.bottom - mImageRect.bottom;
        }
        // 4. restrict image rect from the top.
        if (Float.compare(mImageRect.top, mCropRect.top) > 0) {
            deltaY = mCropRect.top - mImageRect.top;
        }

        // 5. move image to fit in crop boundaries.
        if ((Float.compare(deltaX, 0) != 0) || (Float.compare(deltaY, 0) != 0)) {
            // Skipped when no gap exists, which avoids rebuilding the image rect for nothing.
            postTranslate(deltaX, deltaY);
        }
    }

    /**
     * Offsets the unscaled drawable by half the spare space on each axis; a 1000-wide view and a
     * 600-wide drawable shift it by 200.
     */
    private void translateInitialImage() {
        float deltaX = (mViewSize.getWidth() - mDrawableSize.getWidth()) * 0.5f;
        float deltaY = (mViewSize.getHeight() - mDrawableSize.getHeight()) * 0.5f;
        postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the full drawable bounds through the matrix, giving the image's on-screen rectangle.
     */
    private void updateImageRect() {
        this.mImageRect = new RectF(0, 0, mDrawableSize.getWidth(), mDrawableSize.getHeight());
        this.mMatrix.mapRect(this.mImageRect);
    }

    public interface OpacityChangedListener {
        void notifyOpacityChanged();
    }
}

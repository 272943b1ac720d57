/*
 * Shows the template image in an ImageView and forwards its size changes, touches, pinch and fling
 * gestures to a TEAdjustPresenter, which keeps the edit state and draws the crop overlay.
 * setPresenter must be called first: it attaches this view, creates the gesture detectors and
 * records the parent view. Until then, size and bitmap callbacks do nothing for the presenter, and
 * touch returns false. Each accepted size change fits the page's aspect ratio inside the view,
 * using margins that depend on orientation and device, and then initializes or reinitializes the
 * presenter. After release, the callbacks that check for a presenter do nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.template.editor.adjust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.IContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.IAdjustContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.TEAdjustPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

public class TEAdjustView extends ImageView implements IAdjustContract.IView {
    private static final String TAG = CTLogger.createTag(TEAdjustView.class.getSimpleName());

    private static final float CONVERT_TO_PROGRESS_OPACITY = 0.9F;
    private static final int MIN_OPACITY = 10;
    private static final float CONVERT_TO_ALPHA = 255 / 100f;
    private static final long ZOOM_ACTION_DELAY = 50L;

    private IContract.IView mParentView;
    private TEAdjustPresenter mAdjustPresenter;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Page proportions used only by caculateMargins. These defaults stay unless the presenter
     * reports a non-zero page width.
     */
    private float pageWidth = 210.0F;
    private float pageHeight = 297.0F;
    /**
     * Set after the first successful initialize. Later size changes then store the edit state
     * first and reinitialize with true. While it is false, onDraw draws nothing.
     */
    private boolean mIsInitialized = false;

    public TEAdjustView(Context context) {
        super(context);
    }

    public TEAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TEAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips when no presenter is attached or when the presenter returns false for the new
        // size.
        if (mAdjustPresenter == null || !mAdjustPresenter.updateViewSize(w, h)) {
            return;
        }

        if (mIsInitialized) {
            // Saves the current edit state before initialize runs again with true.
            mAdjustPresenter.storeEditState();
        }
        Size margins = caculateMargins(w, h);
        mAdjustPresenter.initialize(margins.getWidth(), margins.getHeight(), mIsInitialized);
        mIsInitialized = true;
        ExceptionLogger.logInfo("onSizeChanged, width : ", w, ", height : ", h, TAG);
    }

    /**
     * Example: page 210x297, view 1080x1920, initial margins (0, 100). The usable area is
     * 1080x1720, scale = min(5.14, 5.79) = 5.14, and the page becomes 1080x1527. The result is (0,
     * 196).
     */
    private Size caculateMargins(int w, int h) {
        Size margins = getInitialMargins();
        int coedittableWidth = w - (margins.getWidth() * 2);
        int coedittableHeight = h - (margins.getHeight() * 2);
        // Fits the page inside the area left after the initial margins while keeping its aspect
        // ratio. The returned margins center the scaled page in the whole view, so they can exceed
        // the initial ones.
        float scale = Math.min(coedittableWidth / pageWidth, coedittableHeight / pageHeight);
        float newPageWidth = pageWidth * scale;
        float newPageHeight = pageHeight * scale;
        int horizMargin = (int) ((w - newPageWidth) / 2.0f);
        int vertMargin = (int) ((h - newPageHeight) / 2.0f);
        LoggerBase.i(TAG, "caculateMargins(), horizMargin : " + horizMargin + ", vertMargin : " + vertMargin);
        return new Size(horizMargin, vertMargin);
    }

    /**
     * The vertical margin comes from a dimension chosen by orientation and tablet, and also by
     * multi-window mode in portrait. The horizontal margin equals the vertical one in multi-window
     * mode and is 0 otherwise. Needs mParentView, which setPresenter assigns.
     */
    private Size getInitialMargins() {
        int orientation = getResources().getConfiguration().orientation;
        boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        boolean isTablet = DeviceUtils.isTabletModel();
        boolean isMultiWindowMode = mParentView.isMultiWindowMode();

        int horizMargin;
        int vertMargin;
        if (isPortrait) {
            if (isTablet) {
                if (!isMultiWindowMode) {
                    vertMargin = getResources().getDimensionPixelOffset(R.dimen.template_editor_tablet_port_crop_vert_margin);
                } else {
                    vertMargin = getResources().getDimensionPixelOffset(R.dimen.template_editor_tablet_port_popup_window_crop_vert_margin);
                }
            } else {
                if (!isMultiWindowMode) {
                    vertMargin = getResources().getDimensionPixelOffset(R.dimen.template_editor_port_crop_vert_margin);
                } else {
                    vertMargin = getResources().getDimensionPixelOffset(R.dimen.template_editor_port_popup_window_crop_vert_margin);
                }
            }
            horizMargin = isMultiWindowMode ? vertMargin : 0;
        } else {
            if (isTablet) {
                vertMargin = getResources().getDimensionPixelOffset(R.dimen.template_editor_tablet_land_crop_vert_margin);
            } else {
                vertMargin = getResources().getDimensionPixelOffset(R.dimen.template_editor_land_crop_vert_margin);
            }

            if (isMultiWindowMode) {
                horizMargin = vertMargin;
            } else {
                horizMargin = 0;
            }
        }
        LoggerBase.i(TAG, "getInitialMargins, horiz/vert = " + horizMargin + "/" + vertMargin);
        return new Size(horizMargin, vertMargin);
    }

    public boolean isEditable() {
        return mAdjustPresenter != null && mAdjustPresenter.isEditable();
    }

    /**
     * Static accessor used by the inner listeners; it returns null after release.
     */
    public static TEAdjustPresenter getAdjustPresenter(TEAdjustView view) {
        return view.mAdjustPresenter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Also skips super.onDraw, so not even the bitmap is shown until the view is initialized
        // and editable. The presenter's drawing goes on top of the image.
        if (!mIsInitialized || mAdjustPresenter == null || !mAdjustPresenter.isEditable()) {
            return;
        }
        super.onDraw(canvas);
        mAdjustPresenter.draw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdjustPresenter == null) {
            return false;
        }

        // The scale detector sees every event first, so onScaleBegin can switch the state before
        // the check below.
        mScaleDetector.onTouchEvent(event);
        // while scaling (action state 1), other touch handling is skipped
        if (mAdjustPresenter.isActionState(1)) {
            return true;
        }

        // Fed only outside scaling; it reports flings to the presenter.
        mGestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mAdjustPresenter.onActionDown(event.getX(), event.getY());
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are passed on as moves only in action state 2. Otherwise the move is
                // handed to onActionDown, as if the touch started here.
                if (mAdjustPresenter.isActionState(2)) {
                    mAdjustPresenter.onActionMove(event.getX(), event.getY());
                    return true;
                }
                mAdjustPresenter.onActionDown(event.getX(), event.getY());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mAdjustPresenter.onActionUp();
                return true;
            }
            // Other actions, including multi-pointer events reported through getAction, are
            // consumed without reaching the presenter.
            default: {
                return true;
            }
        }
    }

    @Override
    public void release() {
        LoggerBase.i(TAG, "release()");
        // Calls super directly, which bypasses this class's override and its presenter lookup.
        // Afterwards onTouchEvent returns false because the presenter is null.
        super.setImageBitmap(null);
        mScaleDetector = null;
        mGestureDetector = null;
        mAdjustPresenter = null;
        mParentView = null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (mAdjustPresenter == null) {
            return;
        }

        // The drawable's intrinsic size is passed. Nothing is reported if the bitmap is set before
        // setPresenter.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mAdjustPresenter.setDrawableSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // A null matrix keeps the current one but still requests a redraw.
        if (matrix != null) {
            super.setImageMatrix(matrix);
        }
        invalidate();
    }

    @Override
    public void setOpacity(int opacity) {
        // Requires a drawable. Maps 0..100 to roughly 25..255: 0 gives (0*0.9+10)*2.55 = 25.5,
        // truncated to 25, and 100 gives (90+10)*2.55, about 255. The image is therefore never
        // fully transparent.
        getDrawable().setAlpha((int) ((opacity * CONVERT_TO_PROGRESS_OPACITY + MIN_OPACITY) * CONVERT_TO_ALPHA));
    }

    public void setPresenter(TEAdjustPresenter presenter, IContract.IView parentView) {
        mAdjustPresenter = presenter;
        // A zero width from the presenter keeps the default page size for both dimensions.
        if (mAdjustPresenter.getPageWidth() != 0) {
            pageWidth = mAdjustPresenter.getPageWidth();
            pageHeight = mAdjustPresenter.getPageHeight();
        }
        // The detectors are created after attachView, and mParentView is assigned last, so
        // getInitialMargins can only work once this method has returned.
        mAdjustPresenter.attachView(this, new ResourceInjector(getResources()), new OverScroller(getContext()));
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        mParentView = parentView;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            getAdjustPresenter(TEAdjustView.this).
                    scaleByGesture(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // State 1 makes onTouchEvent skip drag and fling handling until the state is cleared.
            getAdjustPresenter(TEAdjustView.this).setActionState(1);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // The state is reset 50 ms later, and only if it is still 1, so events at the tail of
            // the pinch stay ignored. The presenter is checked again because release may run in
            // between.
            postDelayed(() -> {
                if (getAdjustPresenter(TEAdjustView.this) != null
                        && getAdjustPresenter(TEAdjustView.this).isActionState(1)) {
                    getAdjustPresenter(TEAdjustView.this).setActionState(0);
                    getAdjustPresenter(TEAdjustView.this).updateImageView();
                }
            }, ZOOM_ACTION_DELAY);
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            if (getAdjustPresenter(TEAdjustView.this) != null) {
                getAdjustPresenter(TEAdjustView.this).onFling(velocityX, velocityY);
            }
            // Returning false leaves the fling unconsumed by the detector; onTouchEvent still
            // handles the action itself.
            return false;
        }
    }
}

/*
 * Drives the template image adjust view from touch, fling, pinch and opacity input. Touch moves go
 * to the model's panning action, and flings go to a FlingPresenter that shares this class's action
 * state model. Pinch scales go through the zoom model, whose observer rescales the image, and each
 * path ends with updateImageView pushing the model's matrix to the view. The integer action state
 * is 2 after a touch down and 3 during a fling, and it returns to 0 on touch up or when the fling
 * ends.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.widget.OverScroller;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.TEAdjustModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.crop.IResourceInjector;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.state.ActionStateModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.zoom.TEZoomModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.action.ActionPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.action.FlingPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CTLogger;

public class TEAdjustPresenter implements ActionPresenter {
    private static final String TAG = CTLogger.createTag("TEAdjustPresenter");

    protected IAdjustContract.IView mView;
    /**
     * Shared with the fling presenter, so state changes made there, such as 3 to 0 when a fling
     * ends, are seen here.
     */
    private final ActionStateModel mStateModel = new ActionStateModel();
    private final PointF mPivot = new PointF();
    /**
     * On each zoom change, in state 1 the image is scaled about the last gesture pivot, otherwise
     * through the model's no-argument scaleImage; then the view matrix is refreshed.
     */
    private final TEZoomModel.TEZoomObserver mObserver = new TEZoomModel.TEZoomObserver() {
        @Override
        public void onScaleChanged() {
            if (mStateModel.isState(1)) {
                mModel.scaleImage(mPivot.x, mPivot.y);
            } else {
                mModel.scaleImage();
            }
            updateImageView();
        }
    };
    private TEAdjustModel mModel;
    private FlingPresenter mFlingPresenter;
    private final TEZoomModel mZoomModel;

    public TEAdjustPresenter(TEAdjustModel model) {
        mModel = model;
        mModel.addOpacityListener(this::onOpacityChanged);
        mFlingPresenter = new FlingPresenter(mModel.getFlingAction(), mStateModel, this);
        mZoomModel = mModel.getZoomModel();
        mZoomModel.addObserver(mObserver);
    }

    private void onOpacityChanged() {
        if (mView != null) {
            mView.setOpacity(mModel.getOpacity());
        }
    }

    public void apply() {
        LoggerBase.i(TAG, "onApply()");
        Drawable drawable = mView.getDrawable();
        if (drawable != null) {
            mModel.applyImage(drawable);
        }
    }

    /**
     * Stores the view and pushes the model's bitmap into it. The scroller must reach the fling
     * presenter before any fling, because FlingRunnable starts it in its constructor.
     */
    public void attachView(IAdjustContract.IView view, IResourceInjector resourceInjector, OverScroller scroller) {
        mView = view;
        mView.setImageBitmap(mModel.getImage());
        mModel.initResource(resourceInjector);
        mFlingPresenter.setOverScroller(scroller);
    }

    /**
     * Unregisters the zoom observer through the kept mZoomModel reference, which still works after
     * mModel is nulled.
     */
    public void close() {
        if (mView != null) {
            mView.release();
            mView = null;
        }
        mFlingPresenter.close();
        mFlingPresenter = null;
        mModel = null;
        mZoomModel.removeObserver(mObserver);
    }

    /**
     * Passes true to the model whenever the state is anything but 0, for example while panning (2)
     * or flinging (3).
     */
    public void draw(Canvas canvas) {
        mModel.draw(canvas, !isActionState(0));
    }

    public int getOpacity() {
        return mModel.getOpacity();
    }

    public int getPageHeight() {
        return mModel.getPageHeight();
    }

    public int getPageWidth() {
        return mModel.getPageWidth();
    }

    public void initialize(int maxOpacity, int minOpacity, boolean isLandscape) {
        mModel.initialize(maxOpacity, minOpacity, isLandscape);
        updateImageView();
    }

    public boolean isActionState(int state) {
        return mStateModel.isState(state);
    }

    public boolean isEditable() {
        return !mModel.getCropRect().isEmpty();
    }

    /**
     * Stops a running fling before panning so the two do not move the image at once.
     */
    public void onActionDown(final float x, final float y) {
        mFlingPresenter.cancelFling();
        setActionState(2);
        mModel.getPanningAction().onActionDown(x, y);
        updateImageView();
    }

    public void onActionMove(final float x, final float y) {
        mModel.getPanningAction().onActionMove(x, y);
        updateImageView();
    }

    /**
     * If a fling has already set state 3, the state is left for the fling presenter to reset when
     * the fling ends.
     */
    public void onActionUp() {
        if (!isActionState(3)) {
            setActionState(0);
        }
        updateImageView();
    }

    public void onFling(final float startVelocityX, final float startVelocityY) {
        mFlingPresenter.onFling(startVelocityX, startVelocityY);
    }

    @Override
    public void postOnAnimation(Runnable runnable) {
        mView.postOnAnimation(runnable);
    }

    /**
     * The pivot is stored before the scale changes so that the zoom observer, in state 1, scales
     * about this gesture's centre. For example, a pinch of 1.25 at (300, 500) multiplies the zoom
     * scale by 1.25 about (300, 500).
     */
    public void scaleByGesture(final float scaleFactor, final float centerX, final float centerY) {
        mPivot.set(centerX, centerY);
        mZoomModel.multiplyScale(scaleFactor);
    }

    public void setActionState(int state) {
        mStateModel.setState(state);
    }

    public void setDrawableSize(int createdWidth, int createdHeight) {
        mModel.setDrawableSize(createdWidth, createdHeight);
    }

    public void storeEditState() {
        mModel.storeEditState();
    }

    @Override
    public void updateImageView() {
        if (mView != null) {
            mView.setImageMatrix(mModel.getMatrix());
        }
    }

    public void updateOpacity(int opacity) {
        mModel.setOpacity(opacity);
    }

    public boolean updateViewSize(int viewWidth, int viewHeight) {
        return mModel.updateViewSize(viewWidth, viewHeight);
    }
}

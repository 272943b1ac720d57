/*
 * Turns zoom-in and zoom-out requests into scale multiplications on a zoom model. On each scale
 * change the model reports, it tells an attached view which of the two buttons may be enabled. The
 * observer is registered at construction and removed in close, which also drops the model, so zoom
 * calls are valid only before close.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor.adjust.zoom;

import com.samsung.android.support.senl.nt.composer.main.base.model.menu.template.editor.adjust.zoom.TEZoomModel;

public class TEZoomPresenter  {

    private TEZoomModel mModel;
    private IZoomMenuView mView;

    public TEZoomPresenter(TEZoomModel model) {
        mModel = model;
        mModel.addObserver(mObserver);
    }

    public void attachView(IZoomMenuView view) {
        mView = view;
    }

    public void close() {
        mView = null;
        mModel.removeObserver(mObserver);
        mModel = null;
    }

    public void zoomIn() {
        mModel.multiplyScale(1.3F);
    }

    public void zoomOut() {
        // One zoom in followed by one zoom out gives 1.3 × 0.7 = 0.91 of the starting scale.
        mModel.multiplyScale(0.7F);
    }

    public void scrollZoom(boolean isScrollUp) {
        if (isScrollUp) {
            zoomIn();
        } else {
            zoomOut();
        }
    }

    private TEZoomModel.TEZoomObserver mObserver = new TEZoomModel.TEZoomObserver() {
        @Override
        public void onScaleChanged() {
            if (mView != null) {
                boolean isEnableZoomIn =
                        Float.compare(mModel.getCurrentScale(), mModel.getMaxScale()) < 0;
                boolean isEnableZoomOut =
                        Float.compare(mModel.getCurrentScale(), mModel.getMinScale()) > 0;

                mView.update(isEnableZoomIn, isEnableZoomOut);
            }
        }
    };
}

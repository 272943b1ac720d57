/*
 * Base presenter that forwards finish-cancel and finish-success requests to the view given at
 * construction, and does nothing when that view is null.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.base;

public abstract class AbsBasePresenter implements IBaseContract.IPresenter {

    private final IBaseContract.IView mView;

    public AbsBasePresenter(IBaseContract.IView view) {
        mView = view;
    }

    @Override
    public void finishCancel() {
        if (mView != null) {
            mView.finishCancel();
        }
    }

    @Override
    public void finishSuccess() {
        if (mView != null) {
            mView.finishSuccess();
        }
    }
}

/*
 * Defines the view operations a presenter calls to set up, hide, show and detach a covered window.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.presenter.covered;

import android.view.View;

public interface CoveredContract {
    interface IView {
        void init(int flag, boolean withAnimation);
        View getView();
        void updateVisibility(int visibility);
        void onDetachView();
    }
}

/*
 * Declares the view side of the template editor contract, which the presenter drives to show
 * progress, finish with a result and answer layout queries.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.template.editor;

import android.view.View;

public interface IContract {

    interface IView {

        void showProgressDialog();

        void finish(boolean ret);

        boolean isMultiWindowMode();

        View getRootView();

        void onApply();

        int getTotalHeight();
    }
}

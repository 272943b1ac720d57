/*
 * Pairs a presenter that returns dialog fragment presenters by integer id with a view that adds,
 * to ComposerSubContract.IView, its View, a back-press trigger and the tool type of the last
 * touch.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter;

import android.view.View;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.sub.ComposerSubContract;

public interface CompContract {
    interface IPresenter {
        DialogContract.IFragmentPresenter getDialogFragmentPresenter(int id);
    }

    interface IView extends ComposerSubContract.IView {

        View getView();

        void callOnBackPressed();

        int getLastTouchEventToolType();
    }
}

/*
 * Declares the show, hide and failure callbacks a cover menu view must handle.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.cover;

public interface AiCoverContract {

    interface IView {

        void hide();

        void onFailed(String failMessage);

        void show();
    }
}

/*
 * Minimal view and presenter pair for the lock screens. The view can finish, switch view types,
 * change scenario, and read or reset the saved password blocking time.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.base;

public interface IBaseContract {
    interface IView {

        long getSavedPasswordBlockingTime();

        void onWindowFocusChanged(boolean hasFocus);

        void finishCancel();

        void finishSuccess();

        void changeViewTo(int viewType, int reason);

        void resetPasswordBlockingEndTime();

        void changeScenario(int i);
    }

    interface IPresenter {

        void finishCancel();

        void finishSuccess();
    }

}

/*
 * Groups the contracts that a composer list's view and presenters implement. The presenter mirrors
 * the view's show, hide, back, input-blocking and configuration calls, and adds release, key
 * handling, soft-input hiding and view detachment. The search presenter covers keyword entry,
 * submission, clearing, keyboard control and up navigation.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

public interface IBaseListContract {

    interface IView {
        void show();

        void hide();

        boolean isShowing();

        boolean onBackPressed();

        void ignoreInputEvent(boolean isKeyEvent);

        void onConfigurationChanged(Configuration newConfig);
    }

    interface IPresenter {
        void show(Activity activity);

        void hide();

        boolean isShowing();

        boolean onBackPressed();

        void release();

        boolean onKeyEvent(int keyCode);

        /**
         * CompListPresenter passes null and reads the result as whether a soft keyboard was
         * showing before the call.
         */
        boolean hideSoftInput(View editText);

        void onDetachView();

        void onConfigurationChanged(Configuration newConfig);

        void ignoreInputEvent(boolean isKeyEvent);
    }

    interface ISearchPresenter {
        void onSearchCleared();

        void submitSearchKeyword(String query);

        void search(String newText);

        void showSoftInput(View editText);

        void minimizeSoftInput(View editText);

        void onNavigateUpClicked();
    }
}

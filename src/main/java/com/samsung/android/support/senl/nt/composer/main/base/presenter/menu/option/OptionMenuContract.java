/*
 * Defines the contracts option-menu presenters use: showing, hiding and attaching the bottom menu,
 * swapping the in-app option menu, a view-mode variant adding no methods, item selection from the
 * more popup, and opening the share popup.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuParam;

public interface OptionMenuContract {

    interface IOptionMenu {
        void attachBottomMenu();
        void hideBottomMenu();
        boolean replaceInAppOptionMenu(boolean useAction);

        void showBottomMenu();
        void invalidateOptionsMenu();
    }

    interface IOptionMenuViewMode extends IOptionMenu {}

    interface IOptionMenuMorePopup {
        boolean onOptionsItemSelected(@NonNull OptionMenuParam optionMenuParam, int optionMenuItemId);
    }

    interface IOptionMenuShare {
        void showPopupMenu(Activity activity, OptionMenuSharePresenter optionMenuSharePresenter);
    }
}

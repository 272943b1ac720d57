/*
 * Chooses the option-menu object the PDF writer should use for the presenter's current state. It
 * reuses the caller's existing menu when that menu already has the required type, so repeated
 * calls don't rebuild it. Editable documents get a view menu in view or init mode and an edit menu
 * in edit mode, while non-editable ones are handed to the shared creator. The result is never
 * null: OptionMenuNone is returned instead.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuCreator;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuNone;

public class PwOptionMenuCreator {
    private static final String TAG = Logger.createTag("PwOptionMenuCreator");


    public static OptionMenu createOptionMenu(OptionMenu oldOptionMenu, Activity activity, OptionMenuPresenter optionMenuPresenter) {
        // The existing menu is kept unless a new one of another type is needed
        OptionMenu optionMenu = oldOptionMenu;

        if (optionMenuPresenter.isEditable()) {
            if (optionMenuPresenter.isViewMode() || optionMenuPresenter.isInitMode()) {
                // An old menu of type 2 is kept as is; a null old menu or any other type is
                // replaced.
                if (oldOptionMenu == null || oldOptionMenu.getType() != 2) {
                    optionMenu = new PwOptionViewMenu(activity, optionMenuPresenter);
                }
            } else if (optionMenuPresenter.isEditMode()) {
                if (oldOptionMenu == null || oldOptionMenu.getType() != 1) {
                    optionMenu = new PwOptionEditMenu(activity, optionMenuPresenter);
                }
            }
        } else {
            // An old menu of type 4 is reused without consulting the shared creator at all.
            if (oldOptionMenu == null || oldOptionMenu.getType() != 4) {
                optionMenu = OptionMenuCreator.createOptionMenu(oldOptionMenu, activity, optionMenuPresenter);
            }
        }

        // Reached when the old menu was null and no branch built one, e.g. an editable presenter
        // in none of view, init or edit mode, or the shared creator returning null.
        if (optionMenu == null) {
            LoggerBase.w(TAG, "createOptionMenu# none");
            optionMenu = new OptionMenuNone(activity, optionMenuPresenter);
        }

        return optionMenu;
    }


}

/*
 * Picks the option menu for the presenter's current mode. The passed instance is kept when its
 * type already matches, so a new menu is built only when the mode changes.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;

public class OptionMenuCreator {
    /**
     * Mode checks run in priority order: MDE, then not editable, then view mode, then edit. For
     * example, a type 2 menu passed while the presenter is editable and in neither MDE, view nor
     * init mode is replaced by an edit-mode menu. Outside the first three modes, in init mode the
     * passed menu is returned unchanged, and a null one becomes OptionMenuNone.
     */
    public static OptionMenu createOptionMenu(OptionMenu optionMenu, Activity activity, OptionMenuPresenter presenter) {

        if (presenter.isMdeMode()) {
            if (optionMenu == null || optionMenu.getType() != 3) {
                optionMenu = new OptionMenuMdeViewMode(activity, presenter);
            }
        } else if (!presenter.isEditable()) {
            if (optionMenu == null || optionMenu.getType() != 4) {
                optionMenu = new OptionMenuNotEditableMode(activity, presenter);
            }
        } else if (presenter.isViewMode()) {
            if (optionMenu == null || optionMenu.getType() != 2) {
                optionMenu = new OptionMenuViewMode(activity, presenter);
            }
        } else if (!presenter.isInitMode() && (optionMenu == null || optionMenu.getType() != 1)) {
            optionMenu = new OptionMenuEditMode(activity, presenter);
        }

        return optionMenu == null ? new OptionMenuNone(activity, presenter) : optionMenu;
    }
}

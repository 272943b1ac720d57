/*
 * Option-menu mode for a note that cannot be edited. The base class prepares the menu first. This
 * mode then hides the edit, organize, export, lock, reminder, pin, save and collaboration actions.
 * Share and print are hidden too when the presenter reports a secured note.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuNotEditableMode extends OptionMenuViewMode {
    private static final String TAG = Logger.createTag("OptionMenuNotEditableMode");

    @Override
    public String getTag() {
        return TAG;
    }

    public OptionMenuNotEditableMode(Activity activity, OptionMenuPresenter optionMenuPresenter) {
        super(activity, optionMenuPresenter);
        // Assigned after the superclass constructor has run, so this value replaces any type set
        // there.
        super.mType = 4;
    }

    @Override
    public void onPrepareOptionsMenu(OptionMenuParam param) {
        // Base preparation must come first so the hides below are applied on top of whatever it
        // shows or enables.
        super.onPrepareOptionsMenu(param);

        if (mPresenter.isSecured()) {
            // One param instance is reused: setChildResId mutates it and returns the same object,
            // so each hideMenu call sees only the id set just before it.
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_share));
            mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_print));
        }
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_edit));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_delete));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_export));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_add_favorite));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_add_edit_hash_tag));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_lock));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_send_to_reminder));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_pin_to_home));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_save_to_device));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_coedit_add_to_shared_notebook));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_coedit_share_with_collaborators));
        mOptionMenuBehavior.hideMenu(param.setChildResId(R.id.action_coedit_internal_snap_refresh));
    }
}

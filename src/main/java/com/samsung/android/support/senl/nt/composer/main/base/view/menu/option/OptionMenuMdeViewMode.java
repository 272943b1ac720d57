/*
 * View-mode option menu variant that adds a leave action and routes delete to permanent deletion.
 * onPrepareOptionsMenu first lets the parent set up the menu, then hides the lock, favorite and
 * hashtag items. It trims the edit, delete, share and export items by the presenter's write and
 * delete permissions, then shows leave when the presenter allows it. The delete and leave helpers
 * are created on first selection and reused afterwards.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.mde.OptionMenuLeave;

public class OptionMenuMdeViewMode extends OptionMenuViewMode {
    private static final String TAG = Logger.createTag("OptionMenuMdeMode");
    OptionMenuLeave mOptionMenuLeave;

    public OptionMenuMdeViewMode(Activity activity, OptionMenuPresenter presenter) {
        super(activity, presenter);
        mType = 3;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull OptionMenuParam inAppParam, int itemId) {
        LoggerBase.d(getTag(), "onOptionsItemSelected# " + mOptionMenuBehavior.getTitle(inAppParam));

        if (itemId == R.id.action_delete) {
            // Reusing one delete helper keeps its already-showing guard effective across repeated
            // selections.
            if (mOptionMenuDelete == null) {
                mOptionMenuDelete = new OptionMenuDelete(mActivity, mPresenter);
            }
            // Any selection is cleared before the permanent-delete dialog opens.
            mPresenter.clearSelectionForEachMode();
            mOptionMenuDelete.showDeleteConfirmDialog(OptionMenuDelete.MODE_PERMANENTLY_DELETE);
            return true;
        } else if (itemId == R.id.action_leave) {
            if (mOptionMenuLeave == null) {
                mOptionMenuLeave = new OptionMenuLeave(mActivity, mPresenter);
            }
            mOptionMenuLeave.showLeaveConfirmDialog();
            return true;
        } else {
            // Every other item falls back to the parent view-mode handling.
            return super.onOptionsItemSelected(inAppParam, itemId);
        }
    }

    @Override
    public void onPrepareOptionsMenu(OptionMenuParam inAppParam) {
        // The parent runs first, so the hiding below overrides whatever it showed.
        super.onPrepareOptionsMenu(inAppParam);
        mOptionMenuBehavior.hideMenu(inAppParam.setChildResId(R.id.action_lock));
        mOptionMenuBehavior.hideMenu(inAppParam.setChildResId(R.id.action_add_favorite));
        mOptionMenuBehavior.hideMenu(inAppParam.setChildResId(R.id.action_add_edit_hash_tag));
        // Without write permission all four editing and sharing items are hidden; with write but
        // no delete permission, only delete is hidden.
        if (!mPresenter.hasWritePermission()) {
            mOptionMenuBehavior.hideMenu(inAppParam.setChildResId(R.id.action_edit));
            mOptionMenuBehavior.hideMenu(inAppParam.setChildResId(R.id.action_delete));
            mOptionMenuBehavior.hideMenu(inAppParam.setChildResId(R.id.action_share));
            mOptionMenuBehavior.hideMenu(inAppParam.setChildResId(R.id.action_export));
        } else if (!mPresenter.hasDeletePermission()) {
            mOptionMenuBehavior.hideMenu(inAppParam.setChildResId(R.id.action_delete));
        }
        // Leave is only ever shown here, so when isLeaveEnabled is false its visibility stays as
        // set earlier.
        updateLeave(inAppParam);
        updateSaveToDevice(inAppParam);
    }

    private void updateLeave(OptionMenuParam inAppParam) {
        if (mPresenter.isLeaveEnabled()) {
            mOptionMenuBehavior.showMenu(inAppParam.setChildResId(R.id.action_leave));
        }
    }

}

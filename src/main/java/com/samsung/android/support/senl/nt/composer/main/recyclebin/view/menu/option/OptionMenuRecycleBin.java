/*
 * Builds and handles the option menu of the recycle-bin composer. It adds the recycle-bin menu
 * items on top of the base menu. Home, restore and delete selections are routed to the presenter,
 * and an analytics event is logged for restore and delete.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.view.menu.option;

import android.app.Activity;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenu;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuDelete;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuParam;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu.option.OptionMenuRecycleBinPresenter;

public class OptionMenuRecycleBin extends OptionMenu {

    private static final String TAG = Logger.createTag("OptionMenuRecycleBin");

    /**
     * Created on the first delete selection and reused afterwards.
     */
    private OptionMenuDelete mOptionMenuDelete;

    public OptionMenuRecycleBin(Activity activity, OptionMenuPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull OptionMenuParam optionMenuParam) {
        super.onCreateOptionsMenu(optionMenuParam);
        // With no inflater, the method logs an error and returns, leaving only the items the base
        // added.
        if (optionMenuParam.getMenuInflater() == null) {
            LoggerBase.e(getTag(), "onCreateOptionsMenu# getMenuInflater is null");
            return;
        }

        optionMenuParam.getMenuInflater().inflateMenu(R.menu.composer_recyclerbin_menu, (Menu) optionMenuParam.getTarget());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull OptionMenuParam optionMenuParam, int itemId) {
        LoggerBase.d(getTag(), "onOptionsItemSelected# " + mOptionMenuBehavior.getTitle(optionMenuParam));

        // Home calls the presenter's navigate-up handler, then reaches the final return false, so
        // the selection is reported as not consumed.
        if (itemId == android.R.id.home) {
            mPresenter.onClickNaviUpBtn();
        } else if (itemId == R.id.action_recycle_bin_restore) {
            NotesSamsungAnalytics.insertLog("533", "5331");
            ((OptionMenuRecycleBinPresenter) mPresenter).onClickRestoreBtn();
            return true;
        } else if (itemId == R.id.action_delete) {
            NotesSamsungAnalytics.insertLog("533", "5332");
            if (mOptionMenuDelete == null) {
                mOptionMenuDelete = new OptionMenuDelete(mActivity, mPresenter);
            }
            // Shows the delete confirmation dialog instead of deleting at once.
            mOptionMenuDelete.showDeleteConfirmDialog(2);
            return true;
        } else {
            // Unknown ids return false, so other handlers may process them.
            return false;
        }
        return false;
    }
}

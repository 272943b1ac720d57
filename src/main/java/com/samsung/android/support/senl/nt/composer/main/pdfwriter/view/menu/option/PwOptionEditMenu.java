/*
 * Supplies the PDF writer's edit-mode option menu on top of the shared edit-mode behavior, using
 * its own menu resource. It leaves the save menu untouched, opens page settings through the
 * inherited page-setting helper with true, and may hide the page-setting item depending on the
 * presenter's mode.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.menu.option;

import android.app.Activity;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuEditMode;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuParam;

class PwOptionEditMenu extends OptionMenuEditMode {


    public PwOptionEditMenu(Activity activity, OptionMenuPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public int getMenuRes() {
        return R.menu.pdf_writer_edit_menu;
    }

    @Override
    public void updateSaveMenu(OptionMenuParam addParam) {
        // Do nothing
    }

    @Override
    public void showPageSetting() {
        mOptionMenuPageSetting.show(true);
    }

    @Override
    public void updatePageSetting(OptionMenuParam addParam) {
        // Page setting stays visible outside single mode; only the single-mode case hides the
        // item.
        if (mPresenter.isSingleMode()) {
            mOptionMenuBehavior.hideMenu(addParam.setChildResId(R.id.action_page_setting));
        }
    }
}

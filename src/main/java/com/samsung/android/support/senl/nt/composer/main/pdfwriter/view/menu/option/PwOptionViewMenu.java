/*
 * Supplies the PDF writer's view-mode option menu, using its own menu resource. It hides the
 * convert-to-note item for documents that aren't editable or are secured. After the shared prepare
 * step it shows, hides or disables the save item from the composer model's save state. Selecting
 * save is routed to the PDF writer presenter's overlay save.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.view.menu.option;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuParam;
import com.samsung.android.support.senl.nt.composer.main.base.view.menu.option.OptionMenuViewMode;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwComposerModel;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.menu.option.PwOptionMenuPresenter;

class PwOptionViewMenu extends OptionMenuViewMode {
    private static final String TAG = Logger.createTag("PwOptionViewMenu");

    public PwOptionViewMenu(Activity activity, OptionMenuPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public int getMenuRes() {
        return R.menu.pdf_writer_view_menu;
    }


    @Override
    public void onPrepareOptionsMenu(@NonNull OptionMenuParam addParam) {
        super.onPrepareOptionsMenu(addParam);
        updateSaveButton(addParam);
    }

    @Override
    public void updateConvertToNoteTegMenu(OptionMenuParam addParam) {
        if (!mPresenter.isEditable() || mPresenter.isSecured()) {
            mOptionMenuBehavior.hideMenu(addParam.setChildResId(R.id.action_convert_to_note));
        }
    }

    private void updateSaveButton(OptionMenuParam addParam) {
        OptionMenuParam addParamSave = addParam.setChildResId(R.id.action_save);

        // The cast assumes the composer model is a PwComposerModel; any other model type throws
        // ClassCastException here.
        PwComposerModel composerModel = (PwComposerModel) mPresenter.getComposerViewPresenter().getComposerModel();
        // Save state 0 hides the item, 2 shows it disabled, and any other value shows it enabled.
        // Documents that aren't editable or are secured hide it regardless of the state.
        if (!mPresenter.isEditable() || mPresenter.isSecured() || 0 == composerModel.getStateToSaveInViewMode()) {
            mOptionMenuBehavior.hideMenu(addParamSave);
        } else {
            mOptionMenuBehavior.setEnabledMenu(addParamSave, 2 != composerModel.getStateToSaveInViewMode());
        }

    }

    @Override
    public boolean doOptionsItemSelectedForOther(int menuItemID) {
        // Only action_save is handled; every other item ID yields false.
        boolean result = false;

        if (menuItemID == R.id.action_save) {
            ((PwOptionMenuPresenter) mPresenter).onClickSaveForOverlay();
            result = true;
        }

        return result;
    }

}

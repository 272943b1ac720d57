/*
 * Adds a restore action for recycle-bin notes to the base option-menu presenter.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter.menu.option;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.recyclebin.model.RecycleBinModel;

public class OptionMenuRecycleBinPresenter extends OptionMenuPresenter {
    @Override
    public void onClickDeleteBtn(boolean isShownConfirmDialog) {
        super.onClickDeleteBtn(isShownConfirmDialog);
    }

    public void onClickRestoreBtn() {
        ((RecycleBinModel) mComposerModel).restore();
        mComposerModel.getDocState().getDocumentRepository().removeSaveStrategy(128);
        mMenuManager.finish("onClickRestoreBtn");
    }
}

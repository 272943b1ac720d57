/*
 * Supplies the option menu for the old composer. Its save button makes the save model editable,
 * marks the document dirty, starts a non-quick save that shows a toast, and registers a runnable
 * that sets RESULT_OK with the current intent and finishes the menu once the save completes. The
 * back presenter it creates leaves the activity result untouched. A helper builds an intent that
 * reopens the saved note by UUID in the regular composer activity as a new, cleared task.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu.option;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.support.senl.nt.base.common.access.composer.ComposerAccessHandler;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogPresenterManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.common.MenuPresenterContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuBackPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;

public class OptionMenuOldComposerPresenter extends OptionMenuPresenter {

    public OptionMenuOldComposerPresenter() {
        // nothing
    }

    @Override
    public OptionMenuBackPresenter createOptionMenuBackPresenter(ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
                                                         ComposerModel composerModel, DialogPresenterManager dialogPresenterManager,
                                                         MenuPresenterContract.IMenuManager menuManager) {
        return new OptionMenuBackOldComposerPresenter(controllerManager, composerViewPresenter,
                composerModel, dialogPresenterManager, menuManager);
    }

    public void onClickSaveBtn() {
        // Editing is switched on here because OldComposerModel creates the save model
        // non-editable.
        mComposerModel.getComposerSaveModel().setEditable(true);
        mComposerModel.getDocState().setDirty(true);
        boolean isSyncSaveForce = false;
        boolean isQuickSave = false;
        boolean isToast = true;
        int flag = 0;
        // Arguments are sync-force false, quick save false, toast true, flag 0, and a final true
        // passed as is.
        mComposerModel.save(isSyncSaveForce, isQuickSave, isToast, flag, true);
        mComposerModel.getComposerSaveModel().setRunnableAfterCompletedSave(new Runnable() {
            @Override
            public void run() {
                mActivity.setResult(Activity.RESULT_OK, mActivity.getIntent());
                mMenuManager.finish("onClickSaveBtn");
            }
        });
    }

    private void openSavedNoteAsComposerActivity() {
        Intent intent = new Intent(mActivity, ComposerAccessHandler.getComposerActivityClass());
        intent.setAction("com.samsung.android.app.notes.ACTION_OPEN_MEMO");
        intent.putExtra("sdoc_uuid", mComposerModel.getDocInfo().getUuid());
        // CLEAR_TASK works only together with NEW_TASK, and it clears the task the composer
        // activity would join before starting it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
    }

    public static class OptionMenuBackOldComposerPresenter extends OptionMenuBackPresenter {

        public OptionMenuBackOldComposerPresenter(ControllerManager controllerManager, ComposerViewPresenter composerViewPresenter,
                                                  ComposerModel composerModel, DialogPresenterManager dialogPresenterManager, MenuPresenterContract.IMenuManager menuManager) {
            super(controllerManager, composerViewPresenter, composerModel, dialogPresenterManager, menuManager);
        }

        /**
         * Left empty, so backing out sets no activity result, unlike the save path, which sets
         * RESULT_OK.
         */
        @Override
        public void setActivityResult(Activity activity, Intent intent) {
            // nothing
        }
    }

}

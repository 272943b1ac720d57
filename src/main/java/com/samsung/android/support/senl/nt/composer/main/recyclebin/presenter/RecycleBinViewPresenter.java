/*
 * Specializes the composer view presenter for the recycle bin. It swaps in a controller manager
 * whose mode controller forwards only the view-mode flag, and an EmptyHandoffManager whose
 * pen-info callback does nothing. The handoff manager reads the scroll controller from
 * mComposerControllerManager, so that manager must already exist when createHandoffManager runs.
 */
package com.samsung.android.support.senl.nt.composer.main.recyclebin.presenter;

import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerModeController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.EmptyHandoffManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffManager;

public class RecycleBinViewPresenter extends ComposerViewPresenter {

    @Override
    public ComposerControllerManager createComposerControllerManager() {
        return new RecyclerBinControllerManager();
    }

    @Override
    public HandoffManager createHandoffManager() {
        return new EmptyHandoffManager(mComposerControllerManager.getScrollController(), new HandoffManager.IComposerPresenter() {
            @Override
            public void updatedLastPenInfo() {

            }
        });
    }

    public static class RecyclerBinControllerManager extends ComposerControllerManager {

        @Override
        public ComposerModeController createComposerModeController() {
            return new RecyclerBinModeController();
        }

    }

    public static class RecyclerBinModeController extends ComposerModeController {
        @Override
        public void setViewMode(ModeManager modeManager) {
            if (mView != null) {
                // Passes whether the mode manager is in Mode.View, with the constant 4 as the
                // second argument; nothing happens while mView is null.
                mView.setModeOfSpenComposerView(
                        modeManager.isMode(Mode.View), 4);
            }
        }
    }

}

/*
 * Supplies the view presenter for the old composer. Its controller manager creates a mode
 * controller that passes the mode manager's View state to the Spen composer view, with the fixed
 * second argument 4. Its handoff manager is the empty variant, with a last-pen callback that does
 * nothing. The mode controller reads mView once into a local and skips the call while it is null.
 */
package com.samsung.android.support.senl.nt.composer.main.oldcomposer.presenter.menu;

import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerControllerContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ComposerModeController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.EmptyHandoffManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff.HandoffManager;

public class OldComposerViewPresenter extends ComposerViewPresenter {

    @Override
    public ComposerControllerManager createComposerControllerManager() {
        return new OldCOmposerControllerManager();
    }

    @Override
    public HandoffManager createHandoffManager() {
        // getScrollController is read when createHandoffManager runs, so
        // mComposerControllerManager must already exist by then.
        return new EmptyHandoffManager(mComposerControllerManager.getScrollController()
                , new HandoffManager.IComposerPresenter() {
            @Override
            public void updatedLastPenInfo() {
                // nothing
            }
        });
    }

    public static class OldCOmposerControllerManager extends ComposerControllerManager {
        @Override
        public ComposerModeController createComposerModeController() {
            return new OldComposerModeController();
        }
    }

    public static class OldComposerModeController extends ComposerModeController {
        @Override
        public void setViewMode(final ModeManager modeManager) {
            // Copying to a local makes the null check and the call use the same reference, even if
            // mView changes in between.
            ComposerControllerContract view = mView;
            if (view != null) {
                view.setModeOfSpenComposerView(modeManager.isMode(Mode.View), 4);
            }
        }
    }
}

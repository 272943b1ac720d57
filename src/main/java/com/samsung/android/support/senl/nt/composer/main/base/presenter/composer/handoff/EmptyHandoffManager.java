/*
 * Stands in for a handoff manager that does nothing. Construction forces the inherited disabled
 * flag on. The init, send, update, cancel and release methods are overridden to do nothing, so
 * nothing is stored, sent or applied.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.handoff;

import android.app.Activity;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.common.ModelManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.CvPageSettingController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;

public class EmptyHandoffManager extends HandoffManager {

    public EmptyHandoffManager(ScrollController scrollController, HandoffManager.IComposerPresenter presenter) {
        super(scrollController, presenter);
        // Both branches of setDisabled store true when passed true, so the flag ends up true
        // whatever the fixed handoff state is.
        setDisabled(true);
    }

    @Override
    public HandoffHandler getHandler() {
        // Returns the handler made by the base constructor. Its Contract calls this class's
        // isDisabled, so every send request it receives returns at once.
        return super.getHandler();
    }

    @Override
    public void init(Activity activity, SpenWNote note) {
        // can set nothing
    }

    @Override
    public void init(Activity activity, ControllerManager controllerManager, ComposerModel composerModel, ModelManager modelManager,
                     HandoffManager.IDialogManager dialogManager, CvPageSettingController cvPageSettingController) {
        // can set nothing
    }

    @Override
    public void disableHandoffTemporary() {
        // ignore
    }

    @Override
    public void sendHandoffData() {
        // ignore
    }

    @Override
    public void updatePendingStateFromHandoff() {
        // ignore
    }

    @Override
    public void updateStateFromHandoff() {
        // ignore
    }

    @Override
    public void cancelWaitingSync() {
        // ignore
    }

    @Override
    public void release() {
        // ignore
    }

    @Override
    public boolean isDisabled() {
        // Returns true without reading the composer model, which stays unassigned here because
        // both init overloads are empty.
        return true;
    }
}

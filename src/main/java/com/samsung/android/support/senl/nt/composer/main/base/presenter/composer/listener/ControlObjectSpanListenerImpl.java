/*
 * Reuses all object event handling from ControlObjectListenerImpl and overrides only getTAG.
 * Inherited logs written through getTAG() therefore carry this class's tag, while those using the
 * parent's static TAG field directly, such as onClickedLinkCard, keep the parent's tag.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.DragAndDropController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ControlObjectSpanListenerImpl extends ControlObjectListenerImpl {
    private static final String TAG = Logger.createTag(ControlObjectSpanListenerImpl.class.getSimpleName());

    public ControlObjectSpanListenerImpl(@NonNull ListenerImplContract.IPresenter presenter,
                                         @NonNull ControllerManager controllerManager,
                                         @NonNull DragAndDropController dragAndDropController) {
        // All collaborators are read and stored by the parent constructor.
        super(presenter, controllerManager, dragAndDropController);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

}

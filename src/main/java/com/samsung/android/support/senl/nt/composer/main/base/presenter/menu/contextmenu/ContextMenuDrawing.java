/*
 * Provides a Drawing entry that opens a selected painting object in another activity's brush
 * editor. canShow needs edit mode and exactly one object in the safe selection list. executeMenu
 * reads that same single object and records it as the clicked object, then asks the presenter to
 * prepare for saving. It then passes the object's id, attached file and thumbnail path to the
 * other-activity controller, and clears the selection last.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectPainting;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ControllerManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.ExecuteOtherActivityController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuDrawing extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuDrawing");

    /**
     * References are fixed at construction; the controller comes from the ControllerManager, the
     * rest from the presenter.
     */
    private ComposerViewPresenter mPresenter;
    private ObjectManager mObjectManager;
    private ModeManager mModeManager;
    private ExecuteOtherActivityController mExecuteOtherActivityController;

    public ContextMenuDrawing(ComposerViewPresenter composerViewPresenter, ControllerManager controllerManager) {
        mPresenter = composerViewPresenter;
        mObjectManager = composerViewPresenter.getObjectManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        mExecuteOtherActivityController = controllerManager.getExecuteOtherActivityController();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode code = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_DRAWING;
        menu.add(0,code.getId(), code.getId(), R.string.composer_ctx_menu_drawing).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        if (!mModeManager.isEditMode()) {
            return false;
        }
        List<SpenObjectBase> objectList = mObjectManager.getSelectedSafeObjectList();
        // A null list, an empty one, or two or more selected objects all leave the item disabled.
        if (objectList == null || objectList.size() != 1) {
            return false;
        }
        // only a single painting object can be opened for drawing
        return objectList.get(0).getType() == 14;
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executeDrawing#");
        // The cast and get(0) depend on canShow having held: one selected object of the painting
        // type. Any other selection at this point would throw.
        SpenObjectPainting objectPainting = (SpenObjectPainting) mObjectManager.getSelectedSafeObjectList().get(0);
        mObjectManager.setClickedObject(objectPainting);
        // Runs before executeBrush, so the presenter is asked to get ready for saving before the
        // other activity is started.
        mPresenter.requestReadyForSave();
        mExecuteOtherActivityController.executeBrush(objectPainting.getId(), objectPainting.getAttachedFile(),
            objectPainting.getThumbnailPath());
        // Cleared last, after the painting's id and paths have been read for the launch.
        mObjectManager.clearSelectObject();
    }
}

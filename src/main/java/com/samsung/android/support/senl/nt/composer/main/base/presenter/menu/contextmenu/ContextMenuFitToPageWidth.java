/*
 * Offers a Fit to page width entry for one selected object and, when chosen, sets the object
 * manager's fit-width flag. canShow needs isAvailableToFit to pass: edit mode and exactly one
 * selected object of type 3. It also needs isObjectFit to report that the object is not already
 * fitted, so an object that already fits gets a disabled item. The checks and execute steps are
 * public and take their managers as arguments, so other code can reuse them. isLockRelated returns
 * true, overriding the base default.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuFitToPageWidth extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuFitToPageWidth");

    ObjectManager mObjectManager;
    ModeManager mModeManager;

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode code = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_FIT_TO_PAGE_WIDTH;
        menu.add(0, code.getId(), code.getId(), R.string.composer_ctx_menu_fit_to_page_width).setEnabled(canShow());
    }

    public ContextMenuFitToPageWidth(ComposerViewPresenter composerViewPresenter) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
    }

    @Override
    public boolean canShow() { // fit image to page width
        if (!isAvailableToFit(mModeManager, mObjectManager)) {
            return false;
        }
        // isObjectFit reads get(0) without its own checks, so it is reached only after
        // isAvailableToFit has confirmed exactly one selected object.
        return !isObjectFit(mObjectManager);
    }

    @Override
    public boolean isLockRelated() {
        return true;
    }

    public boolean isAvailableToFit(ModeManager modeManager, ObjectManager objectManager) {
        if (!modeManager.isEditMode()) {
            return false;
        }
        List<SpenObjectBase> objectList = objectManager.getSelectedObjectList();
        // Null, empty and multi-object selections all fail; two selected objects give size 2 and
        // therefore false.
        return objectList != null && objectList.size() == 1 && (objectList.get(0).getType() == 3);
    }

    public boolean isObjectFit(ObjectManager objectManager) {
        // Precondition: a non-empty selection, since an empty list would throw here.
        SpenObjectBase object = objectManager.getSelectedObjectList().get(0);
        boolean isObjectFitPageWidth = objectManager.isObjectFitPageWidth(object);
        LoggerBase.i(TAG, "isObjectFit# objRect:" + object.getRect() + ", isObjectFitPageWidth:" + isObjectFitPageWidth);

        return isObjectFitPageWidth;
    }

    @Override
    public void executeMenu() {
        LoggerBase.i(TAG, "executeMenu# ");
        // The file log is written before the fit is applied; calling execute on its own skips it.
        addFileLog();
        execute();
    }

    public void addFileLog() {
        Logger.addFileLog(TAG, "CTXFTPW", 0);
    }

    public void execute() {
        NotesSamsungAnalytics.insertLog("401", "4069");
        // Only a flag is set, with no selection check, so callers rely on canShow having passed.
        mObjectManager.setFitWidth(true);
    }
}

/*
 * Adds a Convert entry that runs math conversion on the formula objects in the current selection.
 * canShow needs math enabled on the presenter, edit mode, a non-null selection list and at least
 * one type-11 object in it. executeMenu walks the same list and passes each type-11 object to
 * WritingToolManager.executeMath, skipping other types. A long toast is shown whenever a
 * conversion reports failure. The selection is cleared at the end whatever the results.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectFormula;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class ContextMenuFormula extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuFormula");

    private final ComposerViewPresenter mComposerViewPresenter;
    private final ObjectManager mObjectManager;
    private final WritingToolManager mWritingToolManager;
    private final ModeManager mModeManager;

    public ContextMenuFormula(ComposerViewPresenter composerViewPresenter) {
        mComposerViewPresenter = composerViewPresenter;
        mObjectManager = composerViewPresenter.getObjectManager();
        mWritingToolManager = composerViewPresenter.getWritingToolManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode code = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_FORMULA;
        menu.add(0,code.getId(), code.getId(), R.string.composer_ctx_menu_convert).setEnabled(canShow());
    }

    @Override
    public boolean canShow() {
        // The math feature check comes before the mode check; either one failing disables the
        // item.
        if (!mComposerViewPresenter.isMathEnabled()) {
            return false;
        }
        if (!mModeManager.isEditMode()) {
            return false;
        }
        List<SpenObjectBase> objectList = mObjectManager.getSelectedObjectList();
        if (objectList == null) {
            return false;
        }
        for (SpenObjectBase spenObjectBase : objectList) {
            // formula object type
            if (spenObjectBase.getType() == 11) {
                // Returns on the first match, so a mixed selection, such as one type-11 object
                // among two others, still enables the item.
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG , "executeTextFormulaMenu#" + mObjectManager.getSelectedObjectList().size());
        List<SpenObjectBase> objectList = mObjectManager.getSelectedObjectList();
        if (objectList == null) {
            // Returning here skips clearSelectObject, leaving the selection as it was.
            return;
        }
        for (SpenObjectBase spenObjectBase : objectList) {
            if (spenObjectBase.getType() == 11) {
                SpenObjectFormula objectFormula = (SpenObjectFormula) spenObjectBase;
                if (!mWritingToolManager.executeMath(objectFormula)) {
                    // A toast is shown per failing object, so two failed formulas give two toasts.
                    // This needs mActivity, so the item must be attached.
                    ToastHandler.show(mActivity, R.string.composer_could_not_find_any_handwriting, Toast.LENGTH_LONG);
                }
            }
        }
        // Reached after the loop even when every conversion failed.
        mObjectManager.clearSelectObject();
    }
}

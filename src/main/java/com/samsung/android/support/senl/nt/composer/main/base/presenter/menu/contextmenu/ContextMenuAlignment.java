/*
 * Context menu entry that aligns or cleans up selected handwriting through WritingToolManager.
 * With the beautifier feature on, it applies the toolbar's alignment options and then runs
 * selection clean-up, and the label reads as alignment. With the feature off, it runs selection
 * alignment under the legacy label. On success the easy writing pad is turned off; on failure a
 * toast is shown. In both cases the selection is cleared and an analytics event is logged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.view.Menu;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.NotesSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuAlignment extends ContextMenuRecognitionBase {
    private static final String TAG = Logger.createTag("ContextMenuAlignment");
    private final WritingToolManager mWritingToolManager;
    private final HwToolbarPresenter mHwToolbarPresenter;

    public ContextMenuAlignment(ComposerViewPresenter presenter, HwToolbarPresenter hwToolbarPresenter) {
        super(presenter.getObjectManager(), presenter.getComposerModel().getModeManager());
        mWritingToolManager = presenter.getWritingToolManager();
        mHwToolbarPresenter = hwToolbarPresenter;
    }

    @Override public void addMenu(Menu contextMenu) {
        int menuStringId = R.string.composer_ctx_menu_alignment;
        // The label follows the same feature check as executeMenu, so the text matches the action
        // taken.
        if (!FeatureInfo.isBeautifierFeatureEnabled()) {
            menuStringId = R.string.composer_ctx_menu_legacy_alignment;
        }
        ContextMenuConstants.ContextMenuCode contextMenuCode = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_OBJECT_ALIGNMENT;
        contextMenu.add(Menu.NONE, contextMenuCode.getId(), contextMenuCode.getId(), menuStringId)
                .setEnabled(canShow());
    }

    @Override public void executeMenu() {
        // Expects a non-null selected object list when run, since its size is logged.
        LoggerBase.d(TAG, "executeAlignmentMenu#" + mObjectManager.getSelectedObjectList().size());
        boolean result;
        if (FeatureInfo.isBeautifierFeatureEnabled()) {
            // Alignment options are applied before clean-up starts, so the clean-up runs with the
            // toolbar's current settings.
            mHwToolbarPresenter.getSettingInstance().applyAlignmentOptions();
            result = mWritingToolManager.executeSelectionCleanUp();
        } else {
            result = mWritingToolManager.executeSelectionAlignment();
        }

        // A false result shows a long toast. Only a successful run writes the file log and turns
        // off the easy writing pad.
        if (!result) {
            ToastHandler.show(mActivity, R.string.composer_could_not_find_any_handwriting, Toast.LENGTH_LONG);
        } else {
            Logger.addFileLog(TAG, "CTXAlign", 0);
            mHwToolbarPresenter.offEasyWritingPad();
        }
        // Runs after both success and failure, so the selection never survives the action.
        mObjectManager.clearSelectObject();
        NotesSamsungAnalytics.insertLog("411", "4504");
    }

    @Override
    public boolean isAvailableMode() {
        // Co-edit notes disable the entry before the base class checks run.
        if (mHwToolbarPresenter.isCoeditNote()) {
            return false;
        }
        return super.isAvailableMode();
    }
}

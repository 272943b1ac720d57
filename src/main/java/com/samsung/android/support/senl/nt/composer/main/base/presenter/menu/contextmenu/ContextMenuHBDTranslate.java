/*
 * Adds a translate entry that opens the soft keyboard's translation board for text selected in a
 * focused text box. canShow first requires canHBDTranslate, which checks the desktop mode state,
 * whether the keyboard can be shown for the focused view, and the platform version. After that it
 * needs edit mode, a focused text box, and a non-empty selection with no embedded-object
 * character. executeMenu passes a Bundle naming the translation board to
 * InputMethodCompat.showSoftInput for the focused view, without reading the selected text itself.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.samsung.android.support.senl.cm.base.framework.desktopmode.DesktopModeCompat;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuHBDTranslate extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuHBDTranslate");

    private final ObjectManager mObjectManager;
    private final ModeManager mModeManager;
    private final TextManager mTextManager;

    public ContextMenuHBDTranslate(ComposerViewPresenter composerViewPresenter) {
        mObjectManager = composerViewPresenter.getObjectManager();
        mModeManager = composerViewPresenter.getComposerModel().getModeManager();
        mTextManager = composerViewPresenter.getTextManager();
    }

    @Override
    public void addMenu(Menu menu) {
        ContextMenuConstants.ContextMenuCode code = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_HBD_TRANSLATE;
        menu.add(0, code.getId(), code.getId(), R.string.composer_ctx_menu_hbd_translate).setEnabled(canShow());
    }

    public boolean canHBDTranslate() {
        // Fails unless isNotDexModeOrStandAloneMode returns true for the attached activity.
        boolean isNotDexModeOrStandAloneMode = DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(mActivity);
        if (!isNotDexModeOrStandAloneMode) {
            return false;
        }
        // Evaluated against whatever view has focus at call time, so the answer can change as
        // focus moves.
        boolean canShowHoneyBoardSIP = InputMethodCompat.getInstance().canShowHoneyBoardSIP(mActivity, mActivity.getCurrentFocus());
        if (!canShowHoneyBoardSIP) {
            LoggerBase.i(TAG, "canHBDTranslate# canShowHoneyBoardSIP is false");
            return false;
        }
        // The comparison is strict: a reported value of exactly 130100 fails. 0 is passed as the
        // argument to getSemPlatformVersionInt.
        return DeviceInfo.getSemPlatformVersionInt(0) > 130100;

    }

    @Override
    public boolean canShow() {
        // Device and keyboard checks run first, before any mode or selection state is read.
        if (!canHBDTranslate()) {
            return false;
        }
        if (!mModeManager.isEditMode()) {
            return false;
        }
        if (!mObjectManager.isFocusedTextBox()) {
            return false;
        }
        final String selected = mTextManager.getSelectedText();
        if (TextUtils.isEmpty(selected)) {
            return false;
        }
        int length = selected.length();
        // A single such character anywhere in the selection, even among ordinary text, disables
        // the item.
        for (int i = 0; i < length; i++) {
            // object replacement character marks an embedded object
            if (selected.charAt(i) == '\ufffc') {
                return false;
            }
        }
        return true;
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG , "executeHBDTranslateMenu#");
        Bundle bundle = new Bundle();
        // The bundle carries only this one extra, which names the board to open.
        bundle.putString("board", "translation");
        // Shows the keyboard for the current focus; if focus has moved since canShow, the target
        // view differs.
        InputMethodCompat.getInstance().showSoftInput(mActivity, mActivity.getCurrentFocus(), bundle);
    }
}

/*
 * Adds a "scan text" item that opens the soft keyboard on the focused view, passing a bundle that
 * asks for the board named "eagle_eye". The item is enabled only in edit mode, with a focused text
 * box, no text selection inside it, a passing desktop-mode check and a passing canScanText.
 * canScanText adds three more conditions: the feature flag, the keyboard's support for the focused
 * view, and a minimum platform version.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.contextmenu;

import android.os.Bundle;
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
import com.samsung.android.support.senl.nt.composer.main.base.util.FeatureInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ContextMenuScanText extends ContextMenuItem {
    private static final String TAG = Logger.createTag("ContextMenuScanText");
    private final ObjectManager mObjectManager;
    private final ModeManager mModeManager;
    private final TextManager mTextManager;


    public ContextMenuScanText(final ComposerViewPresenter presenter) {
        mObjectManager = presenter.getObjectManager();
        mModeManager = presenter.getComposerModel().getModeManager();
        mTextManager = presenter.getTextManager();
    }

    @Override
    public void addMenu(final Menu menu) {
        ContextMenuConstants.ContextMenuCode id = ContextMenuConstants.ContextMenuCode.CONTEXT_MENU_ID_SCAN_TEXT;
        menu.add(Menu.NONE, id.getId(), id.getId(), R.string.composer_ctx_menu_scan_text).setEnabled(canShow());
    }

    /**
     * Public check that returns false at the first failing condition: feature flag, then keyboard
     * capability, then platform version. Only the keyboard failure is logged.
     */
    public boolean canScanText() {
        if (!FeatureInfo.isEnabledScanText()) {
            return false;
        }

        InputMethodCompat compat = InputMethodCompat.getInstance();
        // The check is made against whatever view currently has focus in mActivity.
        if (!compat.canShowHoneyBoardSIP(mActivity, mActivity.getCurrentFocus())) {
            LoggerBase.i(TAG, "canShowClipboardOnSIP# canShowHoneyBoardSIP is false");
            return false;
        }

        // Any platform version integer below 130100 disables the item; 130100 itself passes.
        return DeviceInfo.getSemPlatformVersionInt(0) >= 130100;
    }

    @Override
    public boolean canShow() {
        if (!mModeManager.isEditMode()) {
            return false;
        }
        if (!mObjectManager.isFocusedTextBox()) {
            return false;
        }
        // A focused text box that has a highlighted range (for example one selected word) disables
        // scanning; a plain caret does not.
        if (mTextManager.isSelected()) {
            return false;
        }
        // This is evaluated before canScanText, so in a failing desktop mode the feature flag and
        // keyboard are never queried.
        if (!DesktopModeCompat.getInstance().isNotDexModeOrStandAloneMode(mActivity)) {
            return false;
        }
        return canScanText();
    }

    @Override
    public void executeMenu() {
        LoggerBase.d(TAG, "executeScanTextMenu#");
        Bundle bundle = new Bundle();
        bundle.putString("board", "eagle_eye");
        // Targets the view focused at the time of execution, which canShow only checked when the
        // menu was built.
        InputMethodCompat.getInstance().showSoftInput(mActivity, mActivity.getCurrentFocus(), bundle);
    }
}

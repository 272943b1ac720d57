/*
 * Shortcut that asks the activity to show the system keyboard-shortcuts list. The constructor flag
 * picks the key: F1 alone when isUseKeyboardShortcutsIME is true, otherwise Ctrl+Shift+/.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.os.Build;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.CommonUtil;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class KeyboardShortcutInfo extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("KeyboardShortcutInfo");
    private final ComposerViewPresenter mComposerViewPresenter;

    public KeyboardShortcutInfo(ComposerViewPresenter composerViewPresenter, boolean isUseKeyboardShortcutsIME) {
        if (isUseKeyboardShortcutsIME) {
            setKeyCode(KeyEvent.KEYCODE_F1, false, false, false);
        } else {
            setKeyCode(KeyEvent.KEYCODE_SLASH, true, false, true);
        }
        mComposerViewPresenter = composerViewPresenter;
    }

    /**
     * requestShowKeyboardShortcuts needs API level 24 (N), hence the annotation.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // When the activity is unavailable nothing is shown, yet true is still returned, so the
        // key counts as handled.
        if (CommonUtil.isAvailableActivity(mComposerViewPresenter.getActivity())) {
            mComposerViewPresenter.getActivity().requestShowKeyboardShortcuts();
        }
        return true;
    }
}

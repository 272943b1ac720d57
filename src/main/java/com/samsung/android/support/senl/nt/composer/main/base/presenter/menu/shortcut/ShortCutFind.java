/*
 * Ctrl+F shortcut that switches the composer into Search mode. The list presenter gets the key
 * first. Then the current mode is checked against the model's view-mode support. An enabled PDF
 * text overlay blocks the switch. Before entering Search, the context menu is hidden and object
 * selection is cleared.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.list.CompListPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutFind extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutFind");
    private ComposerViewPresenter mComposerViewPresenter;
    private ComposerModel mComposerModel;
    private CompListPresenter mListPresenter;

    public ShortCutFind(ComposerViewPresenter composerViewPresenter, CompListPresenter listPresenter) {
        setKeyCode(KeyEvent.KEYCODE_F, true, false, false);
        mComposerViewPresenter = composerViewPresenter;
        mListPresenter = listPresenter;
        mComposerModel = composerViewPresenter.getComposerModel();
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");

        // The list presenter sees the F key code first; if it consumes the key, the mode checks
        // and the search switch are skipped.
        if (mListPresenter.onKeyEvent(mKeyCode)) {
            LoggerBase.d(TAG, "doAction#, SortPage consumed a key event");
            return true;
        }

        Mode currentMode = mComposerModel.getModeManager().getMode();
        // With view mode supported, search starts only from View. Without it, View, Text or
        // Writing all qualify. For example, Text mode returns false in the first case but proceeds
        // in the second.
        if (mComposerModel.isSupportedViewMode()) {
            if (currentMode != Mode.View) {
                return false;
            }
        } else {
            if (currentMode != Mode.View && currentMode != Mode.Text && currentMode != Mode.Writing) {
                return false;
            }
        }

        // With the overlay enabled, the key is reported as handled, but the mode does not change.
        if (mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            LoggerBase.d(TAG, "doAction#, translation overlay is enabled");
            return true;
        }
        // Hiding the context menu and clearing the selection come before setMode, so neither
        // remains visible once Search mode starts.
        mComposerViewPresenter.setContextMenu(false);
        mComposerViewPresenter.getObjectManager().clearSelectObject(true);
        mComposerModel.getModeManager().setMode(Mode.Search, "ShortCutFind", true);
        return true;
    }

}

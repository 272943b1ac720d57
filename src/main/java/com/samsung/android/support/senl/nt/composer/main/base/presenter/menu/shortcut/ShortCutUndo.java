/*
 * Keyboard shortcut on KEYCODE_Z that undoes the last change through the undo/redo presenter held
 * by ComposerViewPresenter, after HwToolbarPresenter has closed its popups.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutUndo extends AbsShortCutAction {
    private static final String TAG = Logger.createTag("ShortCutUndo");
    private ComposerViewPresenter mComposerViewPresenter;
    private HwToolbarPresenter mHwToolbarPresenter;

    public ShortCutUndo(ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresent) {
        this.mComposerViewPresenter = composerViewPresenter;
        this.mHwToolbarPresenter = hwToolbarPresent;

        setKeyCode(KeyEvent.KEYCODE_Z, true, false, false, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // Returns false without changing anything when the note is co-edited, when there is
        // nothing to undo, or when the undo/redo menu is disabled. The checks short-circuit in
        // that order, so isUndoable is not queried for a co-edited note.
        if (mHwToolbarPresenter.isCoeditNote() || mComposerViewPresenter.getUndoRedoPresenter().isUndoable() == false || mHwToolbarPresenter.isEnableUndoRedoMenu() == false) {
            return false;
        }
        // Popups are dismissed first, so the undo runs with them already closed.
        mHwToolbarPresenter.hidePopupsWithSpoid();
        mComposerViewPresenter.getUndoRedoPresenter().undo();
        return true;
    }

}

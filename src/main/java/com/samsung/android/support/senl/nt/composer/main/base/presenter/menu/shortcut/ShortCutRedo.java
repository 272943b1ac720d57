/*
 * Triggers redo on the composer's undo/redo presenter from the Y key shortcut, gated by the
 * handwriting toolbar's state. ShortCutRemoteRedo extends this class and reuses doAction, changing
 * only the key flags.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.hwtoolbar.HwToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutRedo extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutRedo.class.getSimpleName());

    private ComposerViewPresenter mComposerViewPresenter;
    private HwToolbarPresenter mHwToolbarPresenter;

    public ShortCutRedo(ComposerViewPresenter composerViewPresenter, HwToolbarPresenter hwToolbarPresenter) {
        this.mComposerViewPresenter = composerViewPresenter;
        this.mHwToolbarPresenter = hwToolbarPresenter;
        // Uses the five-argument setKeyCode form. A subclass constructor runs after this one and
        // may call setKeyCode again with other flags.
        setKeyCode(KeyEvent.KEYCODE_Y, true, false, false, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // Any one of three conditions returns false without redoing: the note is a co-edit note,
        // there is nothing left to redo, or the toolbar's undo/redo menu is disabled.
        if(mHwToolbarPresenter.isCoeditNote() ||
                !mComposerViewPresenter.getUndoRedoPresenter().isRedoable()
                 || !mHwToolbarPresenter.isEnableUndoRedoMenu()) {
            return false;
        }
        // Popups are hidden first, so the redo runs with them already closed.
        mHwToolbarPresenter.hidePopupsWithSpoid();
        mComposerViewPresenter.getUndoRedoPresenter().redo();
        return true;
    }
}

/*
 * Saves the note through ComposerModel from the S key shortcut. It returns the save call's own
 * result once both preconditions pass.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSave extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutSave.class.getSimpleName());

    private ComposerModel mComposerModel;

    public ShortCutSave(ComposerModel composerModel) {
        setKeyCode(KeyEvent.KEYCODE_S, true, false, false);
        mComposerModel = composerModel;
    }

    @Override
    public boolean doAction() {
        LoggerBase.d(TAG, "doAction# ");
        // Nothing is saved unless the mode manager reports isEditModeWithReadOnly; otherwise the
        // shortcut reports unhandled.
        if (!mComposerModel.getModeManager().isEditModeWithReadOnly()) {
            return false;
        }
        // Empty content is also refused, so an empty note never reaches save from this shortcut.
        if (mComposerModel.getDocState().isContentEmpty()) {
            return false;
        }

        return mComposerModel.save(false, true);
    }
}

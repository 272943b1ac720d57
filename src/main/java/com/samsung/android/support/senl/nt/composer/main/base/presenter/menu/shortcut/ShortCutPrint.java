/*
 * Runs the print action from a P key shortcut after two gates: an input throttle shared under the
 * ComposerActivity tag, and the PDF translation overlay state. When both gates pass, it records a
 * hold time in the throttle and hands off to ActionManager, returning that call's result.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.UserInputSkipper;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.ComposerViewPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.action.ActionManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutPrint extends AbsShortCutAction {
    private static final String TAG = Logger.createTag(ShortCutPrint.class.getSimpleName());

    private final ComposerViewPresenter mComposerViewPresenter;
    private final ActionManager mActionManager;

    public ShortCutPrint(ComposerViewPresenter composerViewPresenter,
            ActionManager actionManager) {
        setKeyCode(KeyEvent.KEYCODE_P, true, false, true);
        mComposerViewPresenter = composerViewPresenter;
        mActionManager = actionManager;
    }

    @Override
    public boolean doAction() {
        // If the throttle rejects the event for the ComposerActivity tag, the shortcut reports it
        // as unhandled and leaves the hold time unchanged.
        if (!UserInputSkipper.isValidEvent(UserInputSkipper.Tag.ComposerActivity)) {
            LoggerBase.w(TAG, "doAction# skip UserInputSkipper");
            return false;
        }

        // While the translation overlay is on, the key is reported as handled (true), but nothing
        // is printed and the throttle is not touched.
        if (mComposerViewPresenter.getPdfManager().isOverlayTextEnabled()) {
            LoggerBase.d(TAG, "doAction#, translation overlay is enabled");
            return true;
        }

        // The hold time is recorded only after both gates pass, so skipped or overlay-blocked
        // presses never update the throttle state.
        UserInputSkipper.setHoldingEventTime(UserInputSkipper.Tag.ComposerActivity);
        LoggerBase.d(TAG, "doAction# ");

        return mActionManager.doAction(ActionManager.ActionType.Print, TAG);
    }
}

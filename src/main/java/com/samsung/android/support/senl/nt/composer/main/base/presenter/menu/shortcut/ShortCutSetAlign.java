/*
 * Sets paragraph alignment through the rich text toolbar from a shortcut, with one instance per
 * alignment, and acts only in text mode. The constructor picks the key from the alignment type,
 * and doAction passes that same stored type to setAlign.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutSetAlign extends AbsShortCutAction {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_CENTER = 2;
    private static final String TAG = Logger.createTag(ShortCutSetAlign.class.getSimpleName());

    /**
     * Holds the value passed to the constructor, expected to be ALIGN_LEFT, ALIGN_RIGHT or
     * ALIGN_CENTER. It is stored without any range check.
     */
    private int mAlignType;
    private ModeManager mModeManager;
    private RtToolbarPresenter mRtToolbarPresenter;

    public ShortCutSetAlign(ModeManager modeManager, RtToolbarPresenter rtToolbarPresenter, int alignType) {
        mModeManager = modeManager;
        mAlignType = alignType;
        mRtToolbarPresenter = rtToolbarPresenter;
        if(alignType == ALIGN_RIGHT) {
            setKeyCode(KeyEvent.KEYCODE_R, true, false, false, true);
        } else if (alignType == ALIGN_CENTER) {
            setKeyCode(KeyEvent.KEYCODE_E, true, false, false, true);
        } else {
            setKeyCode(KeyEvent.KEYCODE_L, true, false, false, true);
        }
    }

    @Override
    public boolean doAction() {
        ComposerLogger.appendAndLog(new StringBuilder("doAction# mAlignType = "), mAlignType, TAG);
        // Outside text mode, alignment is left untouched and false is returned.
        if (!mModeManager.isMode(Mode.Text)) {
            return false;
        }
        mRtToolbarPresenter.setAlign(mAlignType);
        return true;
    }
}

/*
 * Keyboard shortcut that toggles a task span on the text through RtToolbarPresenter, with one
 * instance per task type. The task type given to the constructor picks the key code through
 * getKeyCodeBy. The same value is passed to toggleTask on every press, so it is fixed for the life
 * of the object. Presses outside text mode return false and change nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.Mode;
import com.samsung.android.support.senl.nt.composer.main.base.model.mode.ModeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext.RtToolbarPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ShortCutToggleTaskSpan extends AbsShortCutAction {
    private final static String TAG = Logger.createTag("ShortCutToggleTaskSpan");
    private ModeManager mModeManager;
    private final RtToolbarPresenter mRtToolbarPresenter;
    private final int mTaskType;

    public ShortCutToggleTaskSpan(ModeManager modeManager, RtToolbarPresenter rtToolbarPresenter, int taskType) {
        mModeManager = modeManager;
        mRtToolbarPresenter = rtToolbarPresenter;
        this.mTaskType = taskType;
        setKeyCode(getKeyCodeBy(mTaskType), true, false, true, true);
    }

    @Override
    public boolean doAction() {
        LoggerBase.v(TAG, "doAction# " + mTaskType);
        if (!mModeManager.isMode(Mode.Text)) {
            return false;
        }
        mRtToolbarPresenter.toggleTask(mTaskType);
        return true;
    }

    /**
     * Maps a task type to its key: 2 gives KEYCODE_C, 4 gives KEYCODE_7 and 8 gives KEYCODE_8. Any
     * other value, for example 3, falls to default and keeps 0, which is KeyEvent.KEYCODE_UNKNOWN.
     * The parameter shadows the field of the same name, but the constructor passes the field's
     * value anyway.
     */
    private int getKeyCodeBy(int mTaskType) {
        int keyCode = 0;
        switch(mTaskType) {
            case 2 :
                keyCode = KeyEvent.KEYCODE_C;
                break;
            case 4 :
                keyCode = KeyEvent.KEYCODE_7;
                break;
            case 8 :
                keyCode = KeyEvent.KEYCODE_8;
                break;
            default :
                break;
        }
        return keyCode;
    }
}

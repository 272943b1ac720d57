/*
 * Base for keyboard shortcuts. Each subclass fixes a key code and a Ctrl/Alt/Shift combination in
 * its constructor through setKeyCode, which packs them into one long key. convertKey packs an
 * incoming KeyEvent the same way, so both values are equal when the key and the modifiers agree.
 * Subclasses override the no-argument doAction, and the KeyEvent overload forwards to it. Its
 * boolean result reports whether the shortcut handled the key.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.shortcut;

import android.view.KeyEvent;

public abstract class AbsShortCutAction {

    protected long mKey;
    protected int mKeyCode;
    protected int mMetaState;
    /**
     * Only the five-argument setKeyCode sets this; the four-argument form always passes false.
     */
    protected boolean mIsEditType;
    // bit position where the meta state starts inside mKey
    static int META_STATE_BIN_BEGIN = 9;

    /**
     * By default nothing happens and the key is reported as unhandled.
     */
    public boolean doAction() {
        return false;
    }

    public void setKeyCode(int keyCode, boolean isCtrlPressed, boolean isAltPressed, boolean isShiftPressed) {
        setKeyCode(keyCode, isCtrlPressed, isAltPressed, isShiftPressed, false);
    }

    public void setKeyCode(int keyCode, boolean isCtrlPressed, boolean isAltPressed, boolean isShiftPressed, boolean isEditType) {
        mKeyCode = keyCode;
        mMetaState = createMetaState(isCtrlPressed, isAltPressed, isShiftPressed);
        // Meta bits sit above the key code. For Ctrl+C, META_CTRL_ON 0x1000 shifted by 9 gives
        // 0x200000, and KEYCODE_C 31 is added, so the key is 2097183.
        mKey = (mMetaState << META_STATE_BIN_BEGIN) + mKeyCode;
        mIsEditType = isEditType;
    }

    public static long convertKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int metaState = createMetaState(event.isCtrlPressed(), event.isAltPressed(), event.isShiftPressed());
        // This uses the same packing as setKeyCode, so Ctrl+F and Alt+F give different keys.
        return (metaState << META_STATE_BIN_BEGIN) + keyCode;
    }

    public boolean doAction(KeyEvent event) {
        return doAction();
    }

    public long getKey() {
        return mKey;
    }

    public int getKeyCode() {
        return mKeyCode;
    }

    /**
     * Only these three modifiers count. Left and right keys fold into the combined flags, and
     * other meta keys are ignored.
     */
    public static int createMetaState(boolean isCtrlPressed, boolean isAltPressed, boolean isShiftPressed) {
        return 0
                | (isCtrlPressed ? KeyEvent.META_CTRL_ON : 0)
                | (isAltPressed ? KeyEvent.META_ALT_ON : 0)
                | (isShiftPressed ? KeyEvent.META_SHIFT_ON : 0);
    }

    public boolean isCtrl() {
        return (mMetaState & KeyEvent.META_CTRL_ON) != 0;
    }

    public boolean isEditType() {
        return mIsEditType;
    }

    public boolean isShift() {
        return (mMetaState & KeyEvent.META_SHIFT_ON) != 0;
    }

    /**
     * Only this one flag bit is tested, and all other event flags are ignored.
     */
    public boolean isBLEEvent(KeyEvent event) {
        return (event.getFlags() & 0x2000000) != 0;
    }
}

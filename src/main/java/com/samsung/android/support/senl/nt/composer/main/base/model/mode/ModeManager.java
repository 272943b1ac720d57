/*
 * Tracks the composer's current Mode, its previous mode, the last edit mode, a sub mode and an
 * input-form flag. It is an Observable, and every notification tells observers what changed
 * through its argument: the data passed to setMode (a SIPShowType from init and restoreMode, null
 * from the three-argument overload), a SubMode, or ExtraMode.InputForm. setMode handles every
 * main-mode transition: it ignores a request for the current mode, moves the current mode into
 * mPrevMode, and remembers Text or Writing as the last edit mode. restoreMode rebuilds the whole
 * state from saved mode names and sub-mode flags.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.mode;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Observable;

public class ModeManager extends Observable {
    private static final String TAG = Logger.createTag("ModeManager");

    private Mode mMode;
    private Mode mPrevMode;
    private Mode mLastEditMode;
    private SubMode mSubMode;
    private boolean mIsInputFormMode;

    public ModeManager() {
        // Starts as Text, so getLastEditMode returns an edit mode even before Text or Writing has
        // been entered.
        mLastEditMode = Mode.Text;
        mMode = mPrevMode = Mode.Init;
        mSubMode = SubMode.NONE;
    }

    public enum SIPShowType {
        NONE,
        FORCE,
        DELAY,
        NOT
    }

    public enum SubMode {
        NONE,
        DELETE_ONLY,
        MOVE_ONLY,
        ;
    }

    public enum ExtraMode {
        InputForm,
    }

    public void init(boolean isEditMode, boolean isWritingMode, boolean isFirstInit) {
        // isFirstInit takes priority and gives Init; otherwise a non-edit request gives View, and
        // an edit request gives Writing or Text. If the manager is already in that mode, nothing
        // changes and no notification is sent.
        setMode(isFirstInit ? Mode.Init : (!isEditMode ? Mode.View : isWritingMode ? Mode.Writing : Mode.Text), " init#", true, SIPShowType.FORCE);
    }

    public boolean isDeleteOnlyMode() {
        return mSubMode == SubMode.DELETE_ONLY;
    }

    /**
     * ReadOnly does not count here; only Text and Writing do.
     */
    public boolean isEditMode() {
        return isEditModeWithoutReadOnly(mMode);
    }

    public boolean isEditModeWithoutReadOnly() {
        return isEditModeWithoutReadOnly(mMode);
    }

    public boolean isEditModeWithReadOnly(Mode mode) {
        return isEditModeWithoutReadOnly(mode) || mode.equals(Mode.ReadOnly);
    }

    public boolean isEditModeWithoutReadOnly(Mode mode) {
        return mode.equals(Mode.Text) || mode.equals(Mode.Writing);
    }

    public boolean isEditModeWithReadOnly() {
        return isEditModeWithReadOnly(mMode);
    }

    public boolean isComposerViewMode() {
        return isComposerViewMode(mMode);
    }

    public boolean isPreModeComposerViewMode() {
        return isComposerViewMode(mPrevMode);
    }

    /**
     * View and Search count as view modes, and the public overloads apply this to the current or
     * previous mode.
     */
    private boolean isComposerViewMode(Mode mode) {
        return mode == Mode.View || mode == Mode.Search;
    }

    public boolean isInputFormMode() {
        return mIsInputFormMode;
    }

    public boolean isMode(Mode mode) {
        return mMode.equals(mode);
    }

    public boolean isMoveOnlyMode() {
        return mSubMode == SubMode.MOVE_ONLY;
    }

    /**
     * The soft-keyboard modes are Text and Search.
     */
    public boolean isSipMode() {
        return mMode == Mode.Text || mMode == Mode.Search;
    }

    public boolean isSubModeEnabled() {
        return mSubMode != SubMode.NONE;
    }

    /**
     * curMode and oldMode must be Mode constant names or null. Null maps to Init, and any other
     * unknown name makes Mode.valueOf throw IllegalArgumentException.
     */
    public void restoreMode(String curMode, String oldMode, boolean isFirstInit, boolean isOnLoading, ModeManager.SoftInputManagerContract contract, boolean isDeleteOnlyMode, boolean isMoveOnlyMode) {
        boolean doBlockSIP = false;
        // Setting Init first means the restored mode is applied as a change away from Init, so
        // mPrevMode becomes Init.
        if (isFirstInit) {
            setMode(Mode.Init, "restoreMode# ", true);
        }
        Mode mode = getMode(curMode);
        if (mode == Mode.Text || mode == Mode.Search) {
            // The keyboard is held back only while loading and when a contract exists. The block
            // is raised before setMode, which passes NOT instead of DELAY, and released after it.
            if (isOnLoading && contract != null) {
                doBlockSIP = true;
            }
            if (doBlockSIP) {
                contract.blockToShow(true);
            }
            setMode(mode, "restoreMode# ", true, doBlockSIP ? ModeManager.SIPShowType.NOT : ModeManager.SIPShowType.DELAY);
            if (doBlockSIP) {
                contract.blockToShow(false);
            }
        } else {
            setMode(mode, "restoreMode# ", true);
            // setMode has just recorded the mode from before the restore as previous, so for
            // ReadOnly the saved oldMode replaces it.
            if (mode == Mode.ReadOnly) {
                setPrevMode(getMode(oldMode));
            }
        }
        SubMode subMode = SubMode.NONE;
        // Move-only wins when both flags are true. Forcing the update notifies observers even if
        // the sub mode is unchanged.
        if (isMoveOnlyMode) {
            subMode = SubMode.MOVE_ONLY;
        } else if (isDeleteOnlyMode) {
            subMode = SubMode.DELETE_ONLY;
        }
        setSubMode(subMode, true);
    }

    public void setDeleteOnlyMode(boolean enabled) {
        setSubMode(enabled ? SubMode.DELETE_ONLY : SubMode.NONE, false);
    }

    public void setInputFormMode(boolean isInputFormMode) {
        // Repeating the current value does nothing and sends no notification.
        if (mIsInputFormMode == isInputFormMode) {
            return;
        }
        mIsInputFormMode = isInputFormMode;
        setChanged();
        notifyObservers(ExtraMode.InputForm);
    }

    public void setMoveOnlyMode(boolean enabled) {
        setSubMode(enabled ? SubMode.MOVE_ONLY : SubMode.NONE, false);
    }

    public void setSubMode(SubMode subMode, boolean force) {
        // When force is true the notification is forced; otherwise re-setting the same sub mode is
        // ignored.
        if (!force && mSubMode.equals(subMode)) {
            // For example, setDeleteOnlyMode(true) twice in a row notifies only once.
            return;
        }
        mSubMode = subMode;
        setChanged();
        notifyObservers(mSubMode);
    }

    public Mode getMode() {
        return mMode;
    }

    public Mode getLastEditMode() {
        return mLastEditMode;
    }

    public Mode getPrevMode() {
        return mPrevMode;
    }

    /**
     * Changes only the stored previous mode; observers are not notified.
     */
    public void setPrevMode(Mode mode) {
        LoggerBase.d(TAG, "setPrevMode# request " + mode + ", current: " + mPrevMode);
        mPrevMode = mode;
    }

    public void setMode(Mode mode, @Nullable String from, boolean doNotify) {
        setMode(mode, from, doNotify, null);
    }

    public void setMode(Mode mode, @Nullable String info, boolean doNotify, Object data)  {
        LoggerBase.i(TAG,"setMode# request " + mode + ", current: " + mMode + " message: " + info);
        // Returns before any field changes, so a same-mode request never notifies, even with
        // doNotify true.
        if (isMode(mode)) {
            return;
        }
        mPrevMode = mMode;
        mMode = mode;
        // Only editing modes are recorded, so entering View or ReadOnly keeps the last edit mode.
        if (mMode == Mode.Text || mMode == Mode.Writing) {
            mLastEditMode = mMode;
        }

        if (doNotify) {
            setChanged();
            notifyObservers(data);
        }
    }

    public Mode getMode(String mode) {
        return mode == null ? Mode.Init : Mode.valueOf(mode);
    }

    /**
     * Lets restoreMode suppress and then re-allow showing the soft keyboard around a mode change.
     */
    public interface SoftInputManagerContract {
        void blockToShow(boolean enable);
    }
}

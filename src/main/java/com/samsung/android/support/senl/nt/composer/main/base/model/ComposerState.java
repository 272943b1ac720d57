/*
 * Holds the composer screen's mode strings and editing and display flags in one Parcelable object,
 * so they survive saving and recreation. Most setters store a single field, and a few also log the
 * new value under TAG; setSecured also drives the editable flag. State travels two ways.
 * writeToParcel and the Parcel constructor, used by CREATOR, serialize a fixed field order, and
 * restoreState copies the parceled fields of a ComposerState found under KEY_STATE in a Bundle
 * into this instance. The translated flag and the exceptional SIP flag take part in neither path.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.util.ValueLogUtils;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class ComposerState implements Parcelable {

    private static final String TAG = Logger.createTag("ComposerState");

    /**
     * Bundle key that restoreState reads to find a saved ComposerState, so whatever saves the
     * state must store it under this same key.
     */
    public static final String KEY_STATE = "composer_state_key";

    /**
     * Sentinel for no pending request. It is the initial value of mLastRequestCode and the value
     * clearLastRequestCode puts back.
     */
    static final int REQUEST_CODE_INVALID = -1;

    private String mMode;
    private String mPrevMode;
    /**
     * Neither parceled nor copied by restoreState, so an instance built from a parcel starts false
     * and a restored instance keeps its own current value.
     */
    private boolean mIsTranslated;
    /**
     * Starts true so a fresh state is editable, but setSecured overwrites it with the inverse of
     * the secured flag.
     */
    private boolean mIsEditable = true;
    private boolean mIsSecured;
    private boolean mIsBlockedSip;
    private boolean mIsRunningDrawing;
    private boolean mIsBackgroundColorInverted = false;
    private boolean mIsLastStateLockCanvas;
    private boolean mIsFullScreenMode;
    private boolean mIsInAppCollaborationMode;
    private boolean mIsFinishAfterSave = false;
    private int mLastRequestCode = REQUEST_CODE_INVALID;
    private boolean mIsDeleteOnlyMode;
    /**
     * Starts at 50 until setTitleMaxLength or a restore replaces it, and it travels through the
     * parcel as an int.
     */
    private int mTitleMaxLength = 50;
    private boolean mIsSaved;
    private int mFoldState = 0;
    /**
     * Like mIsTranslated, this is left out of both the parcel and restoreState.
     */
    private boolean mIsExceptionalSIPStateHiddenOnUos;
    private boolean mIsUsingViewMode = true;
    private boolean mIsSupportedAiMenu = false;
    private boolean mIsSupportedAiCover = false;
    private boolean mIsRunningCoverEditor;
    /**
     * Starts true. Within this class only disableIsNeedGuideView clears it, and only restoreState
     * or a newly built instance can make it true again.
     */
    private boolean mIsNeedGuideView = true;
    private boolean mIsLastStateHandwritingHelp;
    private boolean mIsMoveOnlyMode;

    public ComposerState() {

    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, so adding, removing or
     * reordering a field on one side without the other shifts every later read. Each boolean takes
     * one byte, and any non-zero byte reads as true.
     */
    public ComposerState(Parcel in) {
        mMode = in.readString();
        mPrevMode = in.readString();
        mIsEditable = in.readByte() != 0;
        mIsSecured = in.readByte() != 0;
        mIsBlockedSip = in.readByte() != 0;
        mIsRunningDrawing = in.readByte() != 0;
        mIsBackgroundColorInverted = in.readByte() != 0;
        mIsLastStateLockCanvas = in.readByte() != 0;
        mIsFullScreenMode = in.readByte() != 0;
        mIsInAppCollaborationMode = in.readByte() != 0;
        mIsFinishAfterSave = in.readByte() != 0;
        mLastRequestCode = in.readInt();
        mIsDeleteOnlyMode = in.readByte() != 0;
        mTitleMaxLength = in.readInt();
        mFoldState = in.readInt();
        mIsSaved = in.readByte() != 0;
        mIsUsingViewMode = in.readByte() != 0;
        mIsSupportedAiMenu = in.readByte() != 0;
        mIsSupportedAiCover = in.readByte() != 0;
        mIsRunningCoverEditor = in.readByte() != 0;
        mIsNeedGuideView = in.readByte() != 0;
        mIsLastStateHandwritingHelp = in.readByte() != 0;
        mIsMoveOnlyMode = in.readByte() != 0;
    }

    public void blockSip(boolean blocked) {
        this.mIsBlockedSip = blocked;
    }

    public void clearLastRequestCode() {
        mLastRequestCode = REQUEST_CODE_INVALID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMode());
        dest.writeString(getPrevMode());
        dest.writeByte((byte) (isEditable() ? 1 : 0));
        dest.writeByte((byte) (isSecured() ? 1 : 0));
        dest.writeByte((byte) (isBlockedSip() ? 1 : 0));
        dest.writeByte((byte) (isRunningDrawing() ? 1 : 0));
        dest.writeByte((byte) (isBackgroundColorInverted() ? 1 : 0));
        dest.writeByte((byte) (isLastStateLockCanvas() ? 1 : 0));
        dest.writeByte((byte) (isFullScreenMode() ? 1 : 0));
        dest.writeByte((byte) (isInAppCollaborationMode() ? 1 : 0));
        dest.writeByte((byte) (isFinishAfterSave() ? 1 : 0));
        dest.writeInt(getLastRequestCode());
        dest.writeByte((byte) (isDeleteOnlyMode() ? 1 : 0));
        dest.writeInt(getTitleMaxLength());
        dest.writeInt(getFoldState());
        dest.writeByte((byte) (isSaved() ? 1 : 0));
        dest.writeByte((byte) (isUsingViewMode() ? 1 : 0));
        dest.writeByte((byte) (isSupportedAiMenu() ? 1 : 0));
        dest.writeByte((byte) (isSupportedAiCover() ? 1 : 0));
        dest.writeByte((byte) (mIsRunningCoverEditor ? 1 : 0));
        dest.writeByte((byte) (isNeedGuideView() ? 1 : 0));
        dest.writeByte((byte) (isLastStateHandwritingHelp() ? 1 : 0));
        dest.writeByte((byte) (isMoveOnlyMode() ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract requires this to recreate instances. createFromParcel
     * delegates to the Parcel constructor, and newArray allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<ComposerState> CREATOR = new Creator<ComposerState>() {
        @Override
        public ComposerState createFromParcel(Parcel in) {
            return new ComposerState(in);
        }

        @Override
        public ComposerState[] newArray(int size) {
            return new ComposerState[size];
        }
    };

    public int getFoldState() {
        return mFoldState;
    }

    public boolean getIsExceptionalSIPStateHiddenOnUos() {
        return mIsExceptionalSIPStateHiddenOnUos;
    }

    public int getLastRequestCode() {
        return mLastRequestCode;
    }

    public String getMode() {
        return mMode;
    }

    public String getPrevMode() {
        return mPrevMode;
    }

    public int getTitleMaxLength() {
        return mTitleMaxLength;
    }

    public boolean isBackgroundColorInverted() {
        return mIsBackgroundColorInverted;
    }

    public boolean isBlockedSip() {
        return mIsBlockedSip;
    }

    public boolean isDeleteOnlyMode() {
        return mIsDeleteOnlyMode;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    public boolean isFinishAfterSave() {
        return mIsFinishAfterSave;
    }

    public boolean isFullScreenMode() {
        return mIsFullScreenMode;
    }

    public boolean isInAppCollaborationMode() {
        return mIsInAppCollaborationMode;
    }

    public boolean isLastStateHandwritingHelp() {
        return mIsLastStateHandwritingHelp;
    }

    public boolean isLastStateLockCanvas() {
        return mIsLastStateLockCanvas;
    }

    public boolean isNeedGuideView() {
        return mIsNeedGuideView;
    }

    public boolean isRunningCoverEditor() {
        return mIsRunningCoverEditor;
    }

    public boolean isRunningDrawing() {
        return mIsRunningDrawing;
    }

    public boolean isSaved() {
        return mIsSaved;
    }

    public boolean isSecured() {
        return mIsSecured;
    }

    public boolean isSupportedAiCover() {
        return mIsSupportedAiCover;
    }

    public boolean isSupportedAiMenu() {
        return mIsSupportedAiMenu;
    }

    public boolean isTranslated() {
        return mIsTranslated;
    }

    public boolean isUsingViewMode() {
        return mIsUsingViewMode;
    }

    /**
     * Copies the parceled fields of the ComposerState stored under KEY_STATE into this object, so
     * existing references to this instance see the restored values. savedInstanceState must be
     * non-null because it is read directly. If nothing is stored under the key, the method returns
     * and every field keeps its current value.
     */
    public void restoreState(Bundle savedInstanceState) {
        ComposerState composerState = savedInstanceState.getParcelable(KEY_STATE);
        if (composerState == null) {
            return;
        }

        mMode = composerState.getMode();
        mPrevMode = composerState.getPrevMode();
        mIsEditable = composerState.isEditable();
        mIsSecured = composerState.isSecured();
        mIsBlockedSip = composerState.isBlockedSip();
        mIsRunningDrawing = composerState.isRunningDrawing();
        mIsBackgroundColorInverted = composerState.isBackgroundColorInverted();
        mIsLastStateLockCanvas = composerState.isLastStateLockCanvas();
        mIsFullScreenMode = composerState.isFullScreenMode();
        mIsInAppCollaborationMode = composerState.isInAppCollaborationMode();
        mIsFinishAfterSave = composerState.isFinishAfterSave();
        mLastRequestCode = composerState.getLastRequestCode();
        mIsDeleteOnlyMode = composerState.isDeleteOnlyMode();
        mTitleMaxLength = composerState.getTitleMaxLength();
        mFoldState = composerState.getFoldState();
        mIsSaved = composerState.isSaved();
        mIsUsingViewMode = composerState.isUsingViewMode();
        mIsSupportedAiMenu = composerState.isSupportedAiMenu();
        mIsSupportedAiCover = composerState.isSupportedAiCover();
        mIsRunningCoverEditor = composerState.isRunningCoverEditor();
        mIsNeedGuideView = composerState.isNeedGuideView();
        mIsLastStateHandwritingHelp = composerState.isLastStateHandwritingHelp();
        mIsMoveOnlyMode = composerState.isMoveOnlyMode();
    }

    public void setBackgroundColorInverted(boolean backgroundColorInverted) {
        this.mIsBackgroundColorInverted = backgroundColorInverted;
    }

    public void setDeleteOnlyMode(boolean deleteOnlyMode) {
        this.mIsDeleteOnlyMode = deleteOnlyMode;
    }

    public void setEditable(boolean editable) {
        this.mIsEditable = editable;
    }

    public void setFinishAfterSave(boolean finishAfterSave) {
        this.mIsFinishAfterSave = finishAfterSave;
    }

    public void setFoldState(int foldState) {
        this.mFoldState = foldState;
    }

    public void setIsFullScreenMode(boolean focusMode) {
        this.mIsFullScreenMode = focusMode;
    }

    public void setIsInAppCollaborationMode(boolean inAppCollaborationMode) {
        this.mIsInAppCollaborationMode = inAppCollaborationMode;
    }

    public void setIsSaved(boolean isSaved) {
        this.mIsSaved = isSaved;
    }

    public void setIsUsingViewMode(boolean isUsingViewMode) {
        this.mIsUsingViewMode = isUsingViewMode;
        SepVersionLogger.appendAndLog(new StringBuilder("mIsUsingViewMode# "), this.mIsUsingViewMode, TAG);
    }

    public void setLastRequestCode(int lastRequestCode) {
        // Logs before assigning. clearLastRequestCode resets the field to -1 without this log.
        ValueLogUtils.logValue("setLastRequestCode# ", lastRequestCode, TAG);
        this.mLastRequestCode = lastRequestCode;
    }

    public void setLastStateHandwritingHelp(boolean mIsLastStateHandwritingHelp) {
        this.mIsLastStateHandwritingHelp = mIsLastStateHandwritingHelp;
        ComposerLogger.logValue("setLastStateHandwritingHelp# ", mIsLastStateHandwritingHelp, TAG);
    }

    public void setLastStateLockCanvas(boolean lastStateLockCanvas) {
        this.mIsLastStateLockCanvas = lastStateLockCanvas;
    }

    public void setMode(String mode) {
        this.mMode = mode;
    }

    public void setPrevMode(String prevMode) {
        this.mPrevMode = prevMode;
    }

    public void setRunningDrawing(boolean runningDrawing) {
        this.mIsRunningDrawing = runningDrawing;
    }

    public void setSecured(boolean secured) {
        this.mIsSecured = secured;
        // Editable is forced to the opposite of secured. setSecured(true) leaves the state
        // non-editable, and setSecured(false) makes it editable again even after an earlier
        // setEditable(false), so call setEditable afterwards to override.
        setEditable(!mIsSecured);
    }

    public void setTitleMaxLength(int maxLength) {
        this.mTitleMaxLength = maxLength;
    }

    public void setTranslated(boolean translated) {
        this.mIsTranslated = translated;
    }

    /**
     * One-way switch, since no method here sets the flag back to true.
     */
    public void disableIsNeedGuideView() {
        this.mIsNeedGuideView = false;
    }

    public void setIsExceptionalSIPStateHiddenOnUos(boolean exceptionalSIPState) {
        // Logs the value before storing it. writeToParcel does not save this flag, so it is false
        // again in a state rebuilt from a parcel.
        ComposerLogger.logState("setIsExceptionalSIPStateHiddenOnUos# ", exceptionalSIPState, TAG);
        this.mIsExceptionalSIPStateHiddenOnUos = exceptionalSIPState;
    }

    public void setIsSupportedAiCover(boolean isSupportedAiCover) {
        this.mIsSupportedAiCover = isSupportedAiCover;
        SepVersionLogger.appendAndLog(new StringBuilder("setIsSupportedAiCover# "), this.mIsSupportedAiCover, TAG);
    }

    public void setIsSupportedAiMenu(boolean isSupportedAiMenu) {
        this.mIsSupportedAiMenu = isSupportedAiMenu;
        SepVersionLogger.appendAndLog(new StringBuilder("mIsSupportedAiMenu# "), this.mIsSupportedAiMenu, TAG);
    }

    public void setRunningCoverEditor(boolean runningCoverEditor) {
        this.mIsRunningCoverEditor = runningCoverEditor;
        SepVersionLogger.appendAndLog(new StringBuilder("setRunningCoverEditor# "), this.mIsRunningCoverEditor, TAG);
    }

    public boolean isMoveOnlyMode() {
        return mIsMoveOnlyMode;
    }

    public void setMoveOnlyMode(boolean moveOnlyMode) {
        this.mIsMoveOnlyMode = moveOnlyMode;
    }
}

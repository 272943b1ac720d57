/*
 * Holds the on/off flags and last view settings for a text-only editing mode, and carries them
 * across instance-state saves as a Parcelable stored in a Bundle under KEY_STATE.
 * onSaveInstanceState puts this object into the bundle. restoreState reads an instance back and
 * copies its fields onto the current one, so the listener set on the current instance stays in
 * place. The three-argument setCanUseTextOnlyMode changes the flag only when it differs, clears
 * the start-with flag when use is turned off, logs, and can notify the listener with a cause code.
 * The Parcel constructor and writeToParcel must handle the nine fields in the same order and
 * types.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.composer.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

/***
 * state of normal text mode.
 */
public class TextOnlyModeState implements Parcelable {
    private static final String TAG = Logger.createTag("TextOnlyModeState");

    public static final String KEY_STATE = "text_only_mode_state_key";

    /**
     * Set through setIsStartWithTextOnly, and forced back to false whenever the cause-taking
     * setter turns can-use off.
     */
    private boolean mIsStartWithTextOnly;
    // 텍스트 이동 모드가 선택 가능한지.
    private boolean mCanUseTextOnlyMode;
    /***
     * 현재 텍스트 이동 모드 인지 아닌지.
     */
    private boolean mIsEnableTextOnlyMode;
    /**
     * Last scales stay 0 until a setter or restoreState assigns them.
     */
    private float mLastTextScale;
    private float mLastZoomScale;

    /**
     * These four layout values are usually written together through setLastPageLayoutInfo.
     */
    private int mLastPageColumn;
    private int mLastPageRow;
    private boolean mIsLastFitScreen;
    private boolean mIsLastVertical;
    /**
     * Not written to the parcel, so a restored instance has no listener; restoreState copies
     * fields instead of replacing this object, which keeps the current listener.
     */
    private OnCanUseTextOnlyModeChangeListener mOnCanUseTextOnlyModeChangeListener;
    /**
     * Cause codes are only logged and forwarded to the listener here; nothing in this class
     * branches on them.
     */
    public static final int TEXT_ONLY_MODE_CAUSE_BY_UNKNOWN = 0;
    public static final int TEXT_ONLY_MODE_CAUSE_BY_MENU = 1;
    public static final int TEXT_ONLY_MODE_CAUSE_BY_INSERT = 2;

    public TextOnlyModeState() {
        // do nothing
    }

    /**
     * savedInstanceState must be non-null because getParcelable is called on it directly. When no
     * entry exists under KEY_STATE, every field keeps its current value.
     */
    public void restoreState(Bundle savedInstanceState) {
        TextOnlyModeState state = savedInstanceState.getParcelable(KEY_STATE);
        if (state == null) {
            return;
        }
        this.mIsStartWithTextOnly = state.isStartWithTextOnly();
        this.mCanUseTextOnlyMode = state.canUseTextOnlyMode();
        this.mIsEnableTextOnlyMode = state.isEnableTextOnlyMode();
        this.mLastTextScale = state.getLastTextScale();
        this.mLastZoomScale = state.getLastZoomScale();
        this.mLastPageColumn = state.getLastPageColumn();
        this.mLastPageRow = state.getLastPageRow();
        this.mIsLastFitScreen = state.isLastFitScreen();
        this.mIsLastVertical = state.isLastVertical();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Uses the same KEY_STATE that restoreState reads, so the two calls must stay paired.
        outState.putParcelable(KEY_STATE, this);
    }

    public boolean isStartWithTextOnly() {
        return mIsStartWithTextOnly;
    }

    public boolean canUseTextOnlyMode() {
        return mCanUseTextOnlyMode;
    }

    /**
     * Sets the flag directly and skips the change check, the start-with reset, the log and the
     * listener.
     */
    public void setCanUseTextOnlyMode(boolean canUse) {
        mCanUseTextOnlyMode = canUse;
    }

    public void setCanUseTextOnlyMode(boolean canUse, int cause) {
        // Defaults to notifying the listener.
        setCanUseTextOnlyMode(canUse, cause, true);
    }

    public void setCanUseTextOnlyMode(boolean canUse, int cause, boolean isNotify) {
        // No change means no log and no notification, so repeating the current value does nothing;
        // for example, calling with true while already true returns here.
        if (mCanUseTextOnlyMode == canUse) {
            return;
        }

        mCanUseTextOnlyMode = canUse;
        LoggerBase.i(TAG, "setCanUseTextOnlyMode:canUse= " + canUse + " / cause = " + cause);

        // 텍스트 이동 모드로 열다가 모드가 바뀐다.
        if (!mCanUseTextOnlyMode) {
            // Re-enabling later does not set this back to true; only setIsStartWithTextOnly can.
            mIsStartWithTextOnly = false;
        }

        // isNotify false lets a caller change the state without a callback; the listener may be
        // unset, hence the null check.
        if (isNotify && mOnCanUseTextOnlyModeChangeListener != null) {
            mOnCanUseTextOnlyModeChangeListener.onCanUseChanged(mCanUseTextOnlyMode, cause);
        }
    }

    public boolean isEnableTextOnlyMode() {
        return mIsEnableTextOnlyMode;
    }

    public void setIsEnableTextOnlyMode(boolean enable) {
        mIsEnableTextOnlyMode = enable;
    }

    public float getLastTextScale() {
        return mLastTextScale;
    }

    public void setLastTextScale(float lastTextScale) {
        mLastTextScale = lastTextScale;
    }

    public float getLastZoomScale() {
        return mLastZoomScale;
    }

    public void setLastZoomScale(float lastZoomScale) {
        mLastZoomScale = lastZoomScale;
    }

    public int getLastPageColumn() {
        return mLastPageColumn;
    }

    public void setLastPageColumn(int lastPageColumn) {
        mLastPageColumn = lastPageColumn;
    }

    public int getLastPageRow() {
        return mLastPageRow;
    }

    public void setLastPageRow(int lastPageRow) {
        mLastPageRow = lastPageRow;
    }

    public boolean isLastFitScreen() {
        return mIsLastFitScreen;
    }

    public void setIsLastFitScreen(boolean lastFitScreen) {
        mIsLastFitScreen = lastFitScreen;
    }

    public boolean isLastVertical() {
        return mIsLastVertical;
    }

    public void setIsLastVertical(boolean lastVertical) {
        mIsLastVertical = lastVertical;
    }

    public void setLastPageLayoutInfo(int pageColumn, int pageRow, boolean isFitScreen, boolean isVertical) {
        mLastPageColumn = pageColumn;
        mLastPageRow = pageRow;
        mIsLastFitScreen = isFitScreen;
        mIsLastVertical = isVertical;
    }

    public void setIsStartWithTextOnly(boolean isStartWithTextOnly) {
        mIsStartWithTextOnly = isStartWithTextOnly;
    }

    public void setOnCanUseTextOnlyModeChangeListener(OnCanUseTextOnlyModeChangeListener onCanUseTextOnlyModeChangeListener) {
        mOnCanUseTextOnlyModeChangeListener = onCanUseTextOnlyModeChangeListener;
    }

    public interface OnCanUseTextOnlyModeChangeListener {
        void onCanUseChanged(boolean canUse, int cause);
    }



    /**
     * Read order must match writeToParcel exactly: three booleans as bytes, two floats, two ints,
     * then two booleans as bytes.
     */
    public TextOnlyModeState(Parcel in) {
        this.mIsStartWithTextOnly = in.readByte() != 0;
        this.mCanUseTextOnlyMode = in.readByte() != 0;
        this.mIsEnableTextOnlyMode = in.readByte() != 0;
        this.mLastTextScale = in.readFloat();
        this.mLastZoomScale = in.readFloat();
        this.mLastPageColumn = in.readInt();
        this.mLastPageRow = in.readInt();
        this.mIsLastFitScreen = in.readByte() != 0;
        this.mIsLastVertical = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Booleans are written as byte 1 or 0 and read back as "not 0".
        dest.writeByte((byte) (this.mIsStartWithTextOnly ? 1 : 0));
        dest.writeByte((byte) (this.mCanUseTextOnlyMode ? 1 : 0));
        dest.writeByte((byte) (this.mIsEnableTextOnlyMode ? 1 : 0));
        dest.writeFloat(this.mLastTextScale);
        dest.writeFloat(this.mLastZoomScale);
        dest.writeInt(this.mLastPageColumn);
        dest.writeInt(this.mLastPageRow);
        dest.writeByte((byte) (this.mIsLastFitScreen ? 1 : 0));
        dest.writeByte((byte) (this.mIsLastVertical ? 1 : 0));
    }

    /**
     * Android uses this CREATOR when getParcelable rebuilds the state from a parcel.
     */
    public static final Creator<TextOnlyModeState> CREATOR = new Creator<TextOnlyModeState>() {
        @Override
        public TextOnlyModeState createFromParcel(Parcel source) {
            return new TextOnlyModeState(source);
        }

        @Override
        public TextOnlyModeState[] newArray(int size) {
            return new TextOnlyModeState[size];
        }
    };
}

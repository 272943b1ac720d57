/*
 * Models which voice recording or playback panel state is showing, as one Type value that survives
 * parceling. The predicate methods group the types into families (init, record, minimized,
 * visible, hideable), so callers can test a family instead of listing types. The parcel
 * constructor and writeToParcel form a pair that stores the enum as a Serializable.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.voice;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class VoiceViewState implements Parcelable {
    @NonNull
    Type mViewStateType;

    public VoiceViewState() {
        mViewStateType = Type.NONE;
    }

    public VoiceViewState(@NonNull Type type) {
        mViewStateType = type;
    }

    public enum Type {
        NONE,
        HIDE,
        VOICEINIT,
        VOICEINIT_MINIMIZED,
        RECORD,
        RECORD_MINIMIZED,
        EXTEND,
        LIST,
        EDIT,
        NORMAL_PLAY,
    }

    public VoiceViewState(Parcel in) {
        // Reads back the value written by writeToParcel; a null read falls back to NONE, matching
        // the no-argument constructor.
        mViewStateType = (Type) in.readSerializable();
        if (mViewStateType == null) {
            mViewStateType = Type.NONE;
        }
    }

    public void setType(Type type) {
        mViewStateType = type;
    }

    public static final Creator<VoiceViewState> CREATOR = new Creator<VoiceViewState>() {
        @Override
        public VoiceViewState createFromParcel(Parcel in) {
            return new VoiceViewState(in);
        }

        @Override
        public VoiceViewState[] newArray(int size) {
            return new VoiceViewState[size];
        }
    };

    public Type getType() {
        return mViewStateType;
    }

    public boolean isRecordState() {
        return mViewStateType.equals(Type.RECORD) || mViewStateType.equals(Type.RECORD_MINIMIZED);
    }

    /**
     * True for every type except NONE and HIDE, so the minimized init and record types also count
     * as visible.
     */
    public boolean isVisibleState() {
        return !mViewStateType.equals(Type.NONE) && !mViewStateType.equals(Type.HIDE);
    }

    public boolean isHideState() {
        return mViewStateType.equals(Type.HIDE);
    }

    public boolean isInitState() {
        return mViewStateType.equals(Type.VOICEINIT) || mViewStateType.equals(Type.VOICEINIT_MINIMIZED);
    }

    public boolean isMinimized() {
        return mViewStateType.equals(Type.VOICEINIT_MINIMIZED) || mViewStateType.equals(Type.RECORD_MINIMIZED);
    }

    /**
     * True for VOICEINIT, VOICEINIT_MINIMIZED, RECORD and RECORD_MINIMIZED.
     */
    public boolean canUpdateRecordingTime() {
        return isInitState() || isRecordState();
    }

    public boolean isShowingRecordingState() {
        return mViewStateType.equals(Type.EXTEND) || mViewStateType.equals(Type.LIST) || mViewStateType.equals(Type.EDIT);
    }

    /**
     * Same set as canHideState without EXTEND.
     */
    public boolean canCollapseStraight() {
        return mViewStateType.equals(Type.LIST) || mViewStateType.equals(Type.EDIT) || mViewStateType.equals(Type.NORMAL_PLAY);
    }

    public boolean canHideState() {
        return mViewStateType.equals(Type.EXTEND) || mViewStateType.equals(Type.LIST) || mViewStateType.equals(Type.EDIT) || mViewStateType.equals(Type.NORMAL_PLAY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mViewStateType);
    }
}

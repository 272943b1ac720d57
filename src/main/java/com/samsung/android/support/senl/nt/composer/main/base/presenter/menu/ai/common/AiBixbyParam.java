/*
 * Carries one direct AI request across Parcel boundaries: an action code, a result action code, an
 * item index and a target language. Action codes come from AiConstants, with the NONE values as
 * defaults, and clearAction and clearResultAction reset them to those defaults. Android rebuilds
 * instances through CREATOR, which calls the Parcel constructor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AiBixbyParam implements Parcelable {
    private int mAction = AiConstants.DIRECT_ACTION_NONE;
    private int mResultAction = AiConstants.DIRECT_RESULT_ACTION_NONE;
    private int mIndex = 0;
    private String mTargetLanguage;

    public static final Creator<AiBixbyParam> CREATOR = new Creator<AiBixbyParam>() {
        @Override
        public AiBixbyParam createFromParcel(Parcel in) {
            return new AiBixbyParam(in);
        }

        @Override
        public AiBixbyParam[] newArray(int size) {
            return new AiBixbyParam[size];
        }
    };

    @Override
    public String toString() {
        return "AiBixbyParam{" +
                "mAction=" + mAction +
                ", mResultAction=" + mResultAction +
                ", mIndex=" + mIndex +
                ", mTargetLanguage='" + mTargetLanguage + '\'' +
                '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both together.
     */
    public AiBixbyParam(Parcel in) {
        mAction = in.readInt();
        mResultAction = in.readInt();
        mIndex = in.readInt();
        mTargetLanguage = in.readString();
    }

    /**
     * Leaves the action and result at their NONE defaults and the index at 0, with an empty
     * language.
     */
    public AiBixbyParam() {
        mTargetLanguage = "";
    }

    public AiBixbyParam(int action, int resultAction) {
        mAction = action;
        mResultAction = resultAction;
        mTargetLanguage = "";
    }

    public AiBixbyParam(int action, int resultAction, String targetLanguage) {
        mAction = action;
        mResultAction = resultAction;
        mTargetLanguage = targetLanguage;
    }

    /**
     * Leaves mTargetLanguage null, unlike the other constructors, which set an empty string;
     * toString then prints 'null'.
     */
    public AiBixbyParam(int action, int resultAction, int index) {
        mAction = action;
        mResultAction = resultAction;
        mIndex = index;
    }

    public void clearAction() {
        mAction = AiConstants.DIRECT_ACTION_NONE;
    }

    public void clearResultAction() {
        mResultAction = AiConstants.DIRECT_RESULT_ACTION_NONE;
    }

    public int getAction() {
        return mAction;
    }

    public int getResultAction() {
        return mResultAction;
    }

    public String getTargetLanguage() {
        return mTargetLanguage;
    }

    public int getIndex() { return mIndex; }

    public void setTargetLanguage(String targetLanguage) {
        mTargetLanguage = targetLanguage;
    }

    /**
     * 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(mAction);
        parcel.writeInt(mResultAction);
        parcel.writeInt(mIndex);
        parcel.writeString(mTargetLanguage);
    }
}

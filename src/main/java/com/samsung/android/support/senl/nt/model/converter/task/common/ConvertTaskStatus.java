/*
 * Tracks a conversion task's integer type and its lifecycle State. It starts in WAITING with the
 * type given to the constructor. updateStatus replaces either the state alone or the type and the
 * state together.
 */
package com.samsung.android.support.senl.nt.model.converter.task.common;

import androidx.annotation.NonNull;

public class ConvertTaskStatus {
    private State mState = State.WAITING;
    private int mType;

    public ConvertTaskStatus(int type) {
        this.mType = type;
    }

    public State getState() {
        return mState;
    }

    public int getType() {
        return mType;
    }

    public void updateStatus(State state) {
        mState = state;
    }

    public void updateStatus(int type, State state) {
        mType = type;
        mState = state;
    }

    @NonNull
    @Override
    public String toString() {
        return mType + "/" + mState;
    }

    /**
     * No transition rules are enforced, so any state can follow any other state.
     */
    public enum State {
        WAITING, PROGRESSING, FAILED, CANCELLD, SUB_TASK_SUCCESS, FINISHED
    }
}

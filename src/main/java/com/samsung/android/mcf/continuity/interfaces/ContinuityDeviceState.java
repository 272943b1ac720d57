package com.samsung.android.mcf.continuity.interfaces;

import androidx.annotation.NonNull;

/**
 * ContinuityDeviceState holds device state information, built with its Builder.
 */
public final class ContinuityDeviceState {
    /**
     * ScreenState to indicates screen on/off
     */
    private final int mScreenState;

    /**
     * mCallState - Call state of the phone
     */
    private final int mCallState;

    /**
     * BT state of device
     */
    private final int mBtState;

    /**
     * Wifi state of device
     */
    private final int mWifiState;

    /**
     * mCmcState - CMC account state of the device.
     */

    private final int mCmcState;

    /**
     * Immutable snapshot of device states as int codes; instances are created only by Builder.
     */
    private ContinuityDeviceState(int screenState,
                                  int callState,
                                  int btState,
                                  int wifiState,
                                  int cmcState) {
        mScreenState = screenState;
        mCallState = callState;
        mBtState = btState;
        mWifiState = wifiState;
        mCmcState = cmcState;
    }

    public int getBtState() {
        return mBtState;
    }

    public int getCallState() {
        return mCallState;
    }

    public int getCmcState() {
        return mCmcState;
    }

    public int getScreenState() {
        return mScreenState;
    }

    public int getWifiState() {
        return mWifiState;
    }

    /**
     * Builder to build ContinuityDeviceState
     */
    public static final class Builder {
        private int mScreenState;
        private int mCallState;
        private int mBtState;
        private int mWifiState;
        private int mCmcState;

        /**
         * 500 is CALL_STATE_NONE and 800 is CMC_STATE_NOT_REGISTERED, so an unset call or CMC
         * state reads as none or not registered.
         */
        public Builder() {
            // Default values for states that are not set
            mScreenState = 400;
            mCallState = 500;
            mBtState = 600;
            mWifiState = 700;
            mCmcState = 800;
        }

        @NonNull
        public ContinuityDeviceState build() {
            // The current values are copied, so later setter calls on this Builder do not change
            // an already built state.
            return new ContinuityDeviceState(
                    mScreenState, mCallState, mBtState, mWifiState, mCmcState);
        }

        @NonNull
        public Builder setBtState(int btState) {
            mBtState = btState;
            return this;
        }

        /**
         * setCallState sets the callstate received
         * @param callState - the current callstate
         * @return Builder to continue building
         */
        @NonNull
        public Builder setCallState(int callState) {
            mCallState = callState;
            return this;
        }

        @NonNull
        public Builder setCmcState(int cmcState) {
            mCmcState = cmcState;
            return this;
        }

        @NonNull
        public Builder setScreenState(int screenState) {
            mScreenState = screenState;
            return this;
        }

        @NonNull
        public Builder setWifiState(int wifiState) {
            mWifiState = wifiState;
            return this;
        }
    }
}

/*
 * Immutable value object built only through its Builder; the private constructor copies the
 * builder's fields one by one. Both the previous and the current device state are stored and
 * exposed, but only the current state feeds the five state getters. Unset builder fields give null
 * strings, a device type of 0 and a port of -1.
 */
package com.samsung.android.mcf.continuity.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.mcf.continuity.api.ContinuityNearbyMyDevice;

/**
 * A nearby device as the SDK and the service pass it in bundles. Its states are those of the
 * current device state; a device without one reports 0 for each.
 */
public final class ContinuityNearbyMyDeviceWrapper implements ContinuityNearbyMyDevice {
    private final String mBtMac;
    private final String mDisplayName;
    private final int mDeviceType;
    private final String mModelName;
    private final String mIp;
    private final int mPort;
    /**
     * Read only by getPrevContinuityDeviceState; none of the interface getters reads it.
     */
    private final ContinuityDeviceState mPrevContinuityDeviceState;
    /**
     * Source of the screen, call, Bluetooth, Wi-Fi and CMC values returned below.
     */
    private final ContinuityDeviceState mCurContinuityDeviceState;

    private ContinuityNearbyMyDeviceWrapper(Builder builder) {
        mBtMac = builder.mBtMac;
        mDisplayName = builder.mDisplayName;
        mDeviceType = builder.mDeviceType;
        mModelName = builder.mModelName;
        mIp = builder.mIp;
        mPort = builder.mPort;
        mPrevContinuityDeviceState = builder.mPrevContinuityDeviceState;
        mCurContinuityDeviceState = builder.mCurContinuityDeviceState;
    }

    @Override
    public String getBtMac() {
        return mBtMac;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public int getDeviceType() {
        return mDeviceType;
    }

    @Override
    public String getModelName() {
        return mModelName;
    }

    @Override
    public String getIp() {
        return mIp;
    }

    @Override
    public int getPort() {
        return mPort;
    }

    /**
     * Null when the builder was given no previous state.
     */
    @Nullable
    public ContinuityDeviceState getPrevContinuityDeviceState() {
        return mPrevContinuityDeviceState;
    }

    @Nullable
    public ContinuityDeviceState getCurContinuityDeviceState() {
        return mCurContinuityDeviceState;
    }

    /**
     * Example: with no current state set on the builder, this returns 0 whatever the previous
     * state holds.
     */
    @Override
    public int getScreenState() {
        return mCurContinuityDeviceState == null ? 0 : mCurContinuityDeviceState.getScreenState();
    }

    @Override
    public int getCallState() {
        return mCurContinuityDeviceState == null ? 0 : mCurContinuityDeviceState.getCallState();
    }

    @Override
    public int getBtState() {
        return mCurContinuityDeviceState == null ? 0 : mCurContinuityDeviceState.getBtState();
    }

    @Override
    public int getWifiState() {
        return mCurContinuityDeviceState == null ? 0 : mCurContinuityDeviceState.getWifiState();
    }

    @Override
    public int getCmcState() {
        return mCurContinuityDeviceState == null ? 0 : mCurContinuityDeviceState.getCmcState();
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the address, display name and type; model, IP, port and states are left out.
        return "ContinuityNearbyMyDevice{btMac=" + mBtMac + ", name=" + mDisplayName + ", type=" + mDeviceType + "}";
    }

    public static final class Builder {
        private String mBtMac;
        private String mDisplayName;
        private int mDeviceType;
        private String mModelName;
        private String mIp;
        /**
         * -1 marks a port that was never set, since 0 is the int default; the other int field
         * keeps 0.
         */
        private int mPort = -1;
        private ContinuityDeviceState mPrevContinuityDeviceState;
        private ContinuityDeviceState mCurContinuityDeviceState;

        /**
         * Each setter overwrites any earlier value and returns the same builder, so calls can be
         * chained.
         */
        public Builder setBtMac(String btMac) {
            mBtMac = btMac;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            mDisplayName = displayName;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            mDeviceType = deviceType;
            return this;
        }

        public Builder setModelName(String modelName) {
            mModelName = modelName;
            return this;
        }

        public Builder setIp(String ip) {
            mIp = ip;
            return this;
        }

        public Builder setPort(int port) {
            mPort = port;
            return this;
        }

        public Builder setPrevContinuityDeviceState(ContinuityDeviceState state) {
            mPrevContinuityDeviceState = state;
            return this;
        }

        public Builder setCurContinuityDeviceState(ContinuityDeviceState state) {
            mCurContinuityDeviceState = state;
            return this;
        }

        @NonNull
        public ContinuityNearbyMyDeviceWrapper build() {
            // Each build copies the builder's current fields, so setters called afterwards do not
            // change an object already built. One builder can therefore produce several devices.
            return new ContinuityNearbyMyDeviceWrapper(this);
        }
    }
}

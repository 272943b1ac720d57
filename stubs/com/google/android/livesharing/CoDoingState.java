package com.google.android.livesharing;

/** Stand-in for the meeting live-sharing library: the bytes of state shared by all participants. */
public final class CoDoingState {
    private final byte[] state;

    private CoDoingState(byte[] state) {
        this.state = state;
    }

    public static Builder builder() {
        return new Builder();
    }

    public byte[] state() {
        return state;
    }

    public static final class Builder {
        private byte[] state = new byte[0];

        public Builder setState(byte[] state) {
            this.state = state;
            return this;
        }

        public CoDoingState build() {
            return new CoDoingState(state);
        }
    }
}

/*
 * Java binding to a native sample-rate converter, all addressed by the same native handle. create
 * and init set up a converter for the given rates, bit width and channel count, exe converts a
 * buffer of 16-bit samples, and destroy frees it.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

public class ResampleJNI {
    public static final int SOUNDALIVE_BITWIDTH_16 = 0;
    public static final int SOUNDALIVE_BITWIDTH_24 = 1;
    public static final int SOUNDALIVE_BITWIDTH_32 = 2;
    public static final int SOUNDALIVE_BITWIDTH_FLOAT = 3;
    /**
     * Rate values are selector codes passed to init, not rates in hertz.
     */
    public static final int Soundalive_SRC_16000k = 3;
    public static final int Soundalive_SRC_24000k = 5;
    public static final int Soundalive_SRC_32000k = 6;
    public static final int Soundalive_SRC_44100k = 7;
    public static final int Soundalive_SRC_48000k = 8;
    public static final int Soundalive_SRC_8000k = 0;

    static {
        System.loadLibrary("ResampleWrapper");
        System.loadLibrary("_SoundAlive_SRC384_ver320");
    }

    public native void create(long nativeAddr);

    public native void destroy(long nativeAddr);

    public native int exe(short[] inputBuffer, short[] outputBuffer, int length, long nativeAddr);

    public native int init(int inputSampleRate, int outputSampleRate, int bitWidth, int channels, long nativeAddr);
}

/*
 * Holds mutable MediaRecorder audio settings behind MediaRecorderConfigInterface, defaulting to
 * AAC at 128 kbps, 44.1 kHz, two channels, microphone input and a 3GPP container. Setters store
 * values without checking them, and copy overwrites all six fields from another instance.
 */
package com.samsung.android.sdk.composer.voice;

import android.media.MediaRecorder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.samsung.android.spen.libinterface.MediaRecorderConfigInterface;

public class SpenMediaRecorderConfig implements MediaRecorderConfigInterface {

    private static final String TAG = "SpenMediaRecorderConfig";

    /**
     * Bits per second: 128000 is 128 kbps.
     */
    private int mAudioEncodingBitRate = 128000;

    /**
     * Samples per second, in hertz.
     */
    private int mAudioSamplingRate = 44100;

    private int mAudioChannels = 2;

    private int mAudioSource = MediaRecorder.AudioSource.MIC;

    private int mAudioEncoder = MediaRecorder.AudioEncoder.AAC;

    private int mOutputFormat = MediaRecorder.OutputFormat.THREE_GPP;

    public SpenMediaRecorderConfig() {
        Log.i(TAG, "SpenMediaRecorderConfig()");
    }

    /**
     * A null source leaves every field unchanged. Otherwise all six settings are replaced through
     * the source's getters.
     */
    public void copy(@NonNull SpenMediaRecorderConfig srcConfig) {

        if (srcConfig == null) {
            return;
        }

        mAudioEncodingBitRate = srcConfig.getAudioEncodingBitRate();
        mAudioSamplingRate = srcConfig.getAudioSamplingRate();
        mAudioChannels = srcConfig.getAudioChannels();
        mAudioSource = srcConfig.getAudioSource();
        mAudioEncoder = srcConfig.getAudioEncoder();
        mOutputFormat = srcConfig.getOutputFormat();
    }

    @Override
    public int getAudioChannels() {
        return mAudioChannels;
    }

    @Override
    public int getAudioEncoder() {
        return mAudioEncoder;
    }

    @Override
    public int getAudioEncodingBitRate() {
        return mAudioEncodingBitRate;
    }

    @Override
    public int getAudioSamplingRate() {
        return mAudioSamplingRate;
    }

    @Override
    public int getAudioSource() {
        return mAudioSource;
    }

    @Override
    public int getOutputFormat() {
        return mOutputFormat;
    }

    /**
     * Stores the value as given; no range or constant check is made here.
     */
    @Override
    public void setAudioChannels(int audioChannels) {
        mAudioChannels = audioChannels;
    }

    @Override
    public void setAudioEncoder(int audioEncoder) {
        mAudioEncoder = audioEncoder;
    }

    @Override
    public void setAudioEncodingBitRate(int audioEncodingBitRate) {
        mAudioEncodingBitRate = audioEncodingBitRate;
    }

    @Override
    public void setAudioSamplingRate(int audioSamplingRate) {
        mAudioSamplingRate = audioSamplingRate;
    }

    @Override
    public void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    @Override
    public void setOutputFormat(int outputFormat) {
        mOutputFormat = outputFormat;
    }
}

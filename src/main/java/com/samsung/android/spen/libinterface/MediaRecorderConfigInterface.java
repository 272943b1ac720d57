/*
 * Holds six recorder audio settings as plain ints, each with a getter and a setter of the same
 * name, so one object can be filled once and handed to a recorder's setMediaRecorderConfig.
 */
package com.samsung.android.spen.libinterface;

/** The audio settings that a recorder takes for each recording. */
public interface MediaRecorderConfigInterface {
    int getAudioChannels();

    int getAudioEncoder();

    int getAudioEncodingBitRate();

    int getAudioSamplingRate();

    int getAudioSource();

    int getOutputFormat();

    void setAudioChannels(int audioChannels);

    void setAudioEncoder(int audioEncoder);

    void setAudioEncodingBitRate(int audioEncodingBitRate);

    void setAudioSamplingRate(int audioSamplingRate);

    void setAudioSource(int audioSource);

    void setOutputFormat(int outputFormat);
}

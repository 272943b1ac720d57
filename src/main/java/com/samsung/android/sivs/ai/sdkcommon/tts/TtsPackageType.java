/*
 * Names the three kinds of text-to-speech package a caller can choose.
 */
package com.samsung.android.sivs.ai.sdkcommon.tts;

public enum TtsPackageType {
    NORMAL,
    MULTI_SPEAKER,
    PERSONAL_TTS,
}

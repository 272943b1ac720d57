/*
 * Package-private recognition callbacks without a session id: start, partial and final word
 * results with timing and speech info, progress, error text, and locale events.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;

import java.util.List;
import java.util.Locale;

interface FastConvertStatusChangedListener {
    void onRecognitionStart();
    void onPartialResultWord(String text, int[] timeInfo, List<SpeechInfo> speechInfos);
    void onResultWord(String text, int[] timeInfo, List<SpeechInfo> speechInfos, boolean isFinal);
    void onProgressUpdate(int percent);
    void onError(String error);
    void onNoLangPackInstalled(Locale locale);
    void onLocaleChanged(Locale locale);
}

/*
 * Recognition callbacks for an error code and message, partial text, or final per-file results,
 * each with int parameters and SpeechInfo.
 */
package com.samsung.android.support.senl.nt.stt.base.listener;

import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;

import java.util.List;

public interface STTRecognizeListener {
    void onError(int errorCode, String errorMsg);
    void onResults(String fileName, int[] params, List<SpeechInfo> speechInfos);
    void onPartialResults(String partialResult, int[] params, List<SpeechInfo> speechInfos);
}

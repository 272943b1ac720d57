/*
 * Drives one fast conversion of an audio file to text per session. startConvert hooks itself to
 * the session's FastDecoder and ScsRecognizer, starts decoding the file and prepares a speech
 * recognizer. When the decoder reports a finished file, readPcmFile streams it to the recognizer.
 * The recognizer's callbacks reach the registered FastConvertStateListener as progress, locale and
 * numbered state updates. A final result is kept in mFastConvertResultData and stops the decoder,
 * while a decoder error or a recognizer onError reports state 16 and then cancelConvert tears down
 * both helpers and drops this worker from the session map.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import android.content.Context;

import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class FastConvertWorker implements OnDecoderListener, FastConvertStatusChangedListener {
    private static final String TAG = "FastConvertWorker";

    /**
     * Holds one worker per session key; getInstance adds entries, cancelConvert removes one and
     * release clears them all.
     */
    private static ConcurrentHashMap<String, FastConvertWorker> mFastConvertWorkerMap = new ConcurrentHashMap<>();
    /**
     * Set only by onResultWord, so it stays null until a final result arrives.
     */
    private FastConvertResultData mFastConvertResultData;

    private FastDecoder mFastDecoder;

    private FastConvertStateListener mListener;
    /**
     * Wall-clock time at which the decoded file was handed to the recognizer; onResultWord uses it
     * to log total recognition time.
     */
    private long mStartSendFile;

    private String mSession;
    private ScsRecognizer mScsRecognizer;

    public FastConvertWorker(String session) {
        super();
        mSession = session;
        mScsRecognizer = ScsRecognizer.getInstance(session);
        mFastDecoder = FastDecoder.getInstance(session);
    }

    /**
     * Detaches this worker from the decoder and recognizer before cancelling them, so neither
     * reports back during teardown. The recognizer's cancel also removes it from its own session
     * map, so a later getInstance for this session creates a new worker and a new recognizer.
     */
    public void cancelConvert() {
        Logger.i(TAG, "cancelConvert");
        mFastDecoder.unregisterListener();
        mFastDecoder.cancelFastDecoder();
        mScsRecognizer.setStatusChangedListener(null);
        mScsRecognizer.cancelRecognize();

        if (mFastConvertWorkerMap != null) {
            mFastConvertWorkerMap.remove(mSession);
        }
        unregisterListener();
    }

    public FastConvertResultData getFastConvertResultData() {
        return mFastConvertResultData;
    }

    /**
     * Synchronized so that two callers for the same session cannot each create a worker; this is
     * the only place that inserts into the map.
     */
    public static synchronized FastConvertWorker getInstance(String session) {
        Logger.i(TAG, "getInstance: " + session);
        FastConvertWorker worker = mFastConvertWorkerMap.get(session);
        if (worker == null) {
            worker = new FastConvertWorker(session);
            mFastConvertWorkerMap.putIfAbsent(session, worker);
        }
        return worker;
    }

    /**
     * Only empties the cache; workers that are already running are not cancelled.
     */
    public static void release() {
        mFastConvertWorkerMap.clear();
    }

    @Override
    public void onDecodeComplete(String path) {
        Logger.i(TAG, "onPartialDecodeComplete : " + path);
        readPcmFile(path);
    }

    @Override
    public void onDecodeStart() {
        Logger.i(TAG, "onDecodeStart");
    }

    @Override
    public void onDecoderError(String errorMessage, int errorCode) {
        // Reports state 16 with the decoder's message and code, then tears everything down.
        String message = "Decode " + errorMessage;
        if (null != mListener) {
            mListener.updateState(mSession, 16, message, errorCode);
        }
        cancelConvert();
    }

    @Override
    public void onError(String error) {
        // Recognizer errors use the same state 16, with error code 2, before teardown.
        Logger.e(TAG, "Fast convert " + mSession + " - error: " + error);
        String message = "ASR failed: " + error;
        if (null != mListener) {
            mListener.updateState(mSession, 16, message, 2);
        }
        cancelConvert();
    }

    @Override
    public void onLocaleChanged(Locale locale) {
        if (null != mListener) {
            mListener.onLocaleChanged(mSession, locale);
        }
    }

    @Override
    public void onNoLangPackInstalled(Locale locale) {
        if (null != mListener) {
            mListener.onNoLangPackInstalled(mSession, locale);
        }
    }

    @Override
    public void onPartialResultWord(String partialText, int[] wavePluscTiming, List<SpeechInfo> speakerInfo) {

    }

    @Override
    public void onProgressUpdate(int percent) {
        if (null != mListener) {
            mListener.onUpdateProgress(mSession, percent);
        }
    }

    @Override
    public void onRecognitionStart() {

    }

    @Override
    public void onResultWord(String resultText, int[] wavePluscTiming, List<SpeechInfo> speakerInfo, boolean rawTextMode) {
        // Measures from readPcmFile to the result; for example, sent at 1000 ms and answered at
        // 4500 ms logs 3500 ms. The result is then stored and state 15 is reported.
        long currentTime = System.currentTimeMillis();
        long finalTime = currentTime - mStartSendFile;
        Logger.i(TAG, "receive Fast convert ASR result");
        Logger.i(TAG, "total ASR time (transfer+ASR+SD): " + finalTime);

        stopConvert();
        mFastConvertResultData = new FastConvertResultData(resultText, wavePluscTiming, speakerInfo,
                true, rawTextMode);

        if (null != mListener) {
            mListener.updateState(mSession, 15, null, -1);
        }
    }

    /**
     * Runs once decoding finishes and reports state 14 when the recognizer accepts the file,
     * otherwise 16 with code 0. startRecognizer also returns false unless startRecognition has
     * already created this session's speech recognizer.
     */
    public void readPcmFile(String path) {
        mStartSendFile = System.currentTimeMillis();
        Logger.i(TAG, "send inputStream to SCS: " + mStartSendFile);

        if (mScsRecognizer == null) {
            mScsRecognizer = ScsRecognizer.getInstance(mSession);
        }
        if (mScsRecognizer.startRecognizer(path)) {
            if (null != mListener) {
                mListener.updateState(mSession, 14, null, -1);
            }
        } else {
            if (null != mListener) {
                mListener.updateState(mSession, 16, "mScsRecognizer.startRecognizer false", 0);
            }
        }
    }

    public void registerListener(FastConvertStateListener listener) {
        mListener = listener;
    }

    /**
     * The recognizer gets its fast-convert flag and this listener before decoding starts.
     * startRecognition must create the speech recognizer before readPcmFile hands it the decoded
     * file. State 13 is reported after decoding is started.
     */
    public void startConvert(Context context, String filePath, boolean isTurnOnAutodetect, Locale recognizeLocale) {
        Logger.i(TAG, " startConvert " + filePath);
        if (mScsRecognizer == null) {
            mScsRecognizer = ScsRecognizer.getInstance(mSession);
        }
        mScsRecognizer.setIsFastConvert(true);
        mScsRecognizer.setStatusChangedListener(this);

        if (mFastDecoder == null) {
            mFastDecoder = new FastDecoder(mSession);
        }
        mFastDecoder.registerListener(this);
        mFastDecoder.startFastDecoder(filePath);

        if (null != mListener) {
            mListener.updateState(mSession, 13, null, -1);
        }

        mScsRecognizer.setEnableAutoDetect(isTurnOnAutodetect);
        mScsRecognizer.setRecognizeLocale(recognizeLocale);
        mScsRecognizer.startRecognition(context);
    }

    /**
     * Cancels only the decoder; the recognizer, the listener and the cache entry are left as they
     * are.
     */
    public void stopConvert() {
        Logger.i(TAG, "stopConvert");
        mFastDecoder.cancelFastDecoder();
    }

    public void unregisterListener() {
        mListener = null;
    }
}

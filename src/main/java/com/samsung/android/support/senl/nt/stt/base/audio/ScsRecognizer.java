/*
 * Wraps a speech recognizer per session for recognizing a decoded audio file. Callers set the
 * locale, auto-detect and fast-convert flags, then call startRecognition to create the recognizer
 * and startRecognizer to stream the file to it with a built configuration. The public handle
 * methods turn final results, progress strings, locale changes and server error strings into calls
 * on the registered FastConvertStatusChangedListener. destroy, also reached through
 * cancelRecognize, releases the recognizer, closes the file stream and drops the instance from the
 * session map.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.scs.ai.AiServices;
import com.samsung.android.sdk.scs.ai.asr.ConnectionType;
import com.samsung.android.sdk.scs.ai.asr.DictationType;
import com.samsung.android.sdk.scs.ai.asr.RecognitionConfig;
import com.samsung.android.sdk.scs.ai.asr.SpeechRecognizer;
import com.samsung.android.sivs.ai.sdkcommon.asr.DialogInfo;
import com.samsung.android.sivs.ai.sdkcommon.asr.SpeechInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class ScsRecognizer {
    private static final String TAG = "ScsRecognizer";

    private static final String ERROR_INIT_NOT_CALLED = "INIT_NOT_CALLED";
    private static final String ERROR_NO_LID_LANGUAGE_PACKAGE_INSTALLED = "NO_LID_LANGUAGE_PACKAGE_INSTALLED";
    private static final String ERROR_NO_LID_SERVICE = "No LID SERVICE";
    private static final String ERROR_NO_PROPER_LANGUAGE_PACKAGE_INSTALLED = "NO_PROPER_LANGUAGE_PACKAGE_INSTALLED";
    private static final String ERROR_NO_TARGET_SERVICE = "No Target Service";

    /**
     * Instances keyed by session; getInstance adds them and destroy removes them.
     */
    private static final ConcurrentHashMap<String, ScsRecognizer> mRecognizerMap = new ConcurrentHashMap<>();
    private static final String MAIN_SESSION = "stt_fast_convert_main_session";

    private final String mSession;
    private FastConvertStatusChangedListener mFastConvertStatusChangedListener = null;
    private FileInputStream mPCMInputStream;
    private SpeechRecognizer mSpeechRecognizer;
    private Locale mRecognizeLocale = null;
    /**
     * Locale reported by handleLocaleChanged, or the device default after certain server errors.
     * It counts for raw-text mode only when auto-detect is on.
     */
    private Locale mChangedLocale;
    /**
     * When true, startRecognizer turns partial results off.
     */
    private boolean mIsFastConvert;
    /**
     * Set to LOCAL by startRecognition; startRecognizer puts whatever value is here into the
     * config.
     */
    private ConnectionType mType;
    private boolean mIsEnableAutoDetect = false;

    /**
     * The no-argument form shares a single fixed session key.
     */
    public static synchronized ScsRecognizer getInstance() {
        return getInstance(MAIN_SESSION);
    }

    public static synchronized ScsRecognizer getInstance(String session) {
        ScsRecognizer recognizer = mRecognizerMap.get(session);
        if (recognizer == null) {
            recognizer = new ScsRecognizer(session);
            mRecognizerMap.putIfAbsent(session, recognizer);
        }
        return recognizer;
    }

    public ScsRecognizer(String session) {
        mSession = session;
    }

    /**
     * With auto-detect on, raw text is used if either the detected or the chosen locale qualifies;
     * for example, chosen en-US and detected ja-JP gives true. Without auto-detect only the chosen
     * locale counts.
     */
    private boolean checkCountryNeedGetRawText() {
        boolean isRawTextLanguage = false;
        if (mIsEnableAutoDetect) {
            if (isLanguageNeedGetRawText(mChangedLocale) || isLanguageNeedGetRawText(mRecognizeLocale)) {
                isRawTextLanguage = true;
            }
        } else {
            isRawTextLanguage = isLanguageNeedGetRawText(mRecognizeLocale);
        }

        Logger.i(TAG, "checkCountryNeedGetRawText: " + isRawTextLanguage);
        return isRawTextLanguage;
    }

    /**
     * Matches by substring on the language tag, so zh-CN and ja-JP qualify while en-US does not; a
     * null locale never qualifies.
     */
    private boolean isLanguageNeedGetRawText(Locale locale) {
        boolean isRawText = false;
        if (locale != null) {
            if (locale.toLanguageTag().contains("zh") || locale.toLanguageTag().contains("ja")) {
                isRawText = true;
            }
        }
        Logger.d(TAG, "isLanguageNeedGetRawText# " + locale + " " + isRawText);
        return isRawText;
    }

    public synchronized void cancelRecognize() {
        Logger.i(TAG, "---- cancelRecognize");
        destroy();
    }

    /**
     * Removing the map entry means the next getInstance for this session builds a new instance
     * instead of returning this released one.
     */
    public void destroy() {
        Logger.i(TAG, "destroy");
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.release();
        }
        if (mPCMInputStream != null) {
            try {
                mPCMInputStream.close();
            } catch (Exception e) {
                LoggerBase.e(TAG, "can not close mPCMInputStream ", e);
            }
        }
        if (mRecognizerMap != null) {
            mRecognizerMap.remove(mSession);
        }
    }

    @SuppressLint("RestrictedApi")
    public void handleFinalResult(String result, Bundle extra) {

        Logger.d(TAG, "---- handleFinalResult");

        // The stream fed to the recognizer is done once a final result arrives, so it is closed
        // before the listener is called.
        if (mPCMInputStream != null) {
            try {
                mPCMInputStream.close();
            } catch (Exception e) {
                LoggerBase.e(TAG, "can not close mPCMInputStream ", e);
            }
        }

        // Without extras the listener still gets a final callback, with result, timing and
        // speakers null and raw mode off.
        if (extra == null) {
            Logger.d(TAG, "handleFinalResult bundle extra null");
            if (mFastConvertStatusChangedListener != null) {
                mFastConvertStatusChangedListener.onResultWord(null, null, null, false);
            }
            return;
        }

        int[] plusc = extra.getIntArray("timing_info");
        // Defaults to an empty list when no dialog info is attached.
        List<SpeechInfo> speakerInfo = new ArrayList<>();
        DialogInfo dialogInfo = extra.getParcelable("dialog_info");
        if (dialogInfo != null) {
            speakerInfo = dialogInfo.getSpeakerInfos();
        }

        if (mFastConvertStatusChangedListener != null) {
            // Raw text replaces the normal result only for qualifying languages and only when it
            // is non-empty; the flag is passed on either way.
            boolean rawTextMode = checkCountryNeedGetRawText();
            if (rawTextMode) {
                String rawText = extra.getString("result_rawtext");
                if (!TextUtils.isEmpty(rawText)) {
                    Logger.i(TAG, "onResults get rawtext");
                    result = rawText;
                }
            }
            mFastConvertStatusChangedListener.onResultWord(result, plusc, speakerInfo, rawTextMode);
        } else {
            Logger.e(TAG, "listener == null in session" + mSession);
        }
    }

    /**
     * A null locale is ignored, which leaves any earlier detected locale in place.
     */
    public void handleLocaleChanged(Locale changedLanguage) {
        if (changedLanguage == null) {
            Logger.d(TAG, "handleLocaleChanged null");
            return;
        }
        mChangedLocale = changedLanguage;
        if (mFastConvertStatusChangedListener != null) {
            mFastConvertStatusChangedListener.onLocaleChanged(mChangedLocale);
        }
    }

    /**
     * Empty or non-numeric progress is reported as 0, while "42" becomes 42.
     */
    public void handleProgressUpdate(String progress) {
        if (mFastConvertStatusChangedListener != null) {
            int percent = 0;

            if (!TextUtils.isEmpty(progress)) {
                try {
                    percent = Integer.parseInt(progress);
                } catch (NumberFormatException e) {
                    Logger.e(TAG, "percent parse error " + progress);
                }
            }
            mFastConvertStatusChangedListener.onProgressUpdate(percent);
        }
    }

    public void handleServerError(String error) {
        // error must not be null, because a switch on a null String throws NullPointerException.
        switch (error) {
            // These four errors fall back to the device default locale and report it as a locale
            // change rather than as a failure.
            case ERROR_INIT_NOT_CALLED:
            case ERROR_NO_LID_SERVICE:
            case ERROR_NO_LID_LANGUAGE_PACKAGE_INSTALLED:
            case ERROR_NO_TARGET_SERVICE:
                mChangedLocale = Locale.getDefault();
                if (mFastConvertStatusChangedListener != null) {
                    mFastConvertStatusChangedListener.onLocaleChanged(mChangedLocale);
                }
                break;

            case ERROR_NO_PROPER_LANGUAGE_PACKAGE_INSTALLED:
                if (mFastConvertStatusChangedListener != null) {
                    // Passes mChangedLocale, which is null if no locale change or fallback has
                    // been recorded yet.
                    mFastConvertStatusChangedListener.onNoLangPackInstalled(mChangedLocale);
                }
                break;

            default:
                // Any other error cancels the running recognition and reaches the listener as
                // onError.
                if (mSpeechRecognizer != null) {
                    mSpeechRecognizer.cancel();
                }
                if (mFastConvertStatusChangedListener != null) {
                    mFastConvertStatusChangedListener.onError(error);
                }
                break;
        }
    }

    public void setEnableAutoDetect(boolean isEnableAutoDetect) {
        mIsEnableAutoDetect = isEnableAutoDetect;
    }

    public void setIsFastConvert(boolean isFastConvert) {
        mIsFastConvert = isFastConvert;
    }

    public void setRecognizeLocale(Locale recognizeLocale) {
        mRecognizeLocale = recognizeLocale;
    }

    public void setStatusChangedListener(FastConvertStatusChangedListener listener) {
        mFastConvertStatusChangedListener = listener;

    }

    public void startRecognition(Context context) {
        Logger.i(TAG, "--- startRecognition");

        // Releases any earlier recognizer so only one is held, then creates a new one bound to
        // this session's listener.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.release();
        }

        mSpeechRecognizer = AiServices.getSpeechRecognizer(context, new ScsRecognizerListener(mSession));

        // language
        if (null == mRecognizeLocale) {
            Locale defaultLanguage = Locale.forLanguageTag("en-US");
            Logger.i(TAG, "use defaultLanguage Code : en-US");
            mRecognizeLocale = defaultLanguage;
        }

        mType = ConnectionType.LOCAL;
    }

    /**
     * Returns false if the file cannot be opened or startRecognition has not created a recognizer.
     * The opened stream is closed in handleFinalResult or destroy.
     */
    public boolean startRecognizer(String filePath) {
        try {
            mPCMInputStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "startRecognizer fileNotFound " + filePath);
            e.printStackTrace();
            mPCMInputStream = null;
        }

        String message = "startRecognizer ";
        // A missing file returns false before the listener hears onRecognitionStart.
        if (mPCMInputStream == null) {
            message += "mPCMInputStream null";
            Logger.e(TAG, message);
            return false;
        }

        // Partial results are enabled only outside fast-convert mode.
        boolean doNotGetPartialResult = !mIsFastConvert;
        Logger.i(TAG, "--------------startRecognizer------------");
        RecognitionConfig.Builder configBuilder = new RecognitionConfig.Builder()
                .setType(mType)
                .enableAudioCompression(true)
                .enablePartialResult(doNotGetPartialResult)
                .enableSpeakerDiarisation(true)
                .addDictationType(DictationType.TYPING)
                .enableProgress(true);

        // With auto-detect, the service is asked to recognize the locale; otherwise the chosen
        // locale is fixed in the config.
        if (mIsEnableAutoDetect) {
            configBuilder.enableLocaleRecognition(true);
        } else {
            configBuilder.setLocale(mRecognizeLocale);
        }

        RecognitionConfig config = configBuilder.build();
        if (mFastConvertStatusChangedListener != null) {
            mFastConvertStatusChangedListener.onRecognitionStart();
        }
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.init();
            mSpeechRecognizer.start(config, mPCMInputStream);
            return true;
        }
        Logger.e(TAG, "mSpeechRecognizer null");
        return false;
    }
}

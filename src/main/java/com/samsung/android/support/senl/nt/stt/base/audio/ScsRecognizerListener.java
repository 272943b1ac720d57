/*
 * Receives speech recognition callbacks, packs each into a Message with a Bundle, and posts it to
 * a Handler that passes it to the ScsRecognizer for this session. Each callback builds its message
 * with createMessageForHandler, or with createMessageForLocale for locale changes, and sends it.
 * The handler callback reads the bundle keys back and calls handleServerError, handleFinalResult,
 * handleProgressUpdate or handleLocaleChanged on ScsRecognizer.getInstance(mSession). Partial
 * results are only logged. The Handler is built without an explicit Looper, so it runs messages on
 * the constructing thread's Looper, and that thread must have one.
 */
package com.samsung.android.support.senl.nt.stt.base.audio;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.scs.ai.asr.SpeechRecognitionListener;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.ai.context.ContextFileBundleUtils;
import com.samsung.android.support.senl.nt.stt.common.Logger;

import java.util.Locale;

/**
 * Listener to get Result from ScsRecognizer
 */
public class ScsRecognizerListener implements SpeechRecognitionListener {
    private static final String TAG = "ScsRecognizerListener";

    // Message Handler related
    private static final int MSG_ON_ERROR = 1;
    private static final int MSG_ON_FINAL_RESULT = 2;
    private static final int MSG_ON_PARTIAL_RESULT = 3;
    private static final int MSG_ON_PROGRESS_UPDATE = 4;
    private static final int MSG_ON_LOCALE_CHANGED = 5;
    /**
     * Bundle keys shared by the message builders and the handler callback; renaming a key on only
     * one side makes the handler read null.
     */
    private static final String error_code = "error_code";
    private static final String text_result = "text_result";
    private static final String extra_result = "extra_result";
    /**
     * Also the key under which createMessageForLocale stores the locale, and the one read directly
     * below API 33.
     */
    protected static final String KEY_RESULT_LOCALE = "result_locale";

    private final Handler mHandler;
    /**
     * Session key passed to ScsRecognizer.getInstance each time a message is handled.
     */
    private String mSession;

    public ScsRecognizerListener(String session) {
        mSession = session;
        mHandler = new Handler(message -> {

            Bundle mBundle;
            String textResult;
            Bundle extraResult;

            mBundle = message.getData();
            // Locale messages carry no text_result, so textResult is null for them.
            textResult = mBundle.getString(text_result);
            extraResult = mBundle.getBundle(extra_result);

            switch (message.what) {
                case MSG_ON_ERROR:
                    Logger.e(TAG, "MSG_ON_ERROR ");
                    // The recognizer gets the error text here, not the numeric code.
                    ScsRecognizer.getInstance(mSession).handleServerError(textResult);
                    break;
                case MSG_ON_FINAL_RESULT:
                    Logger.i(TAG, "MSG_ON_FINAL_RESULT");
                    ScsRecognizer.getInstance(mSession).handleFinalResult(textResult, extraResult);
                    break;
                case MSG_ON_PARTIAL_RESULT:
                    Logger.i(TAG, "MSG_ON_PARTIAL_RESULT");
                    break;
                case MSG_ON_PROGRESS_UPDATE:
                    Logger.i(TAG, "MSG_ON_PROGRESS_UPDATE");
                    ScsRecognizer.getInstance(mSession).handleProgressUpdate(textResult);
                    break;
                case MSG_ON_LOCALE_CHANGED:
                    Locale changedLocale = null;
                    // On API 33 and above the locale is read through ContextFileBundleUtils. On older
                    // releases it is read directly from the bundle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        changedLocale = (Locale) ContextFileBundleUtils.getResultLocale(mBundle);
                    } else {
                        changedLocale = (Locale) mBundle.getSerializable(KEY_RESULT_LOCALE);
                    }
                    ScsRecognizer.getInstance(mSession).handleLocaleChanged(changedLocale);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too; for a plain Handler
            // that does nothing more.
            return false;
        });
    }

    /**
     * Builds a new Message whose Bundle carries the code, text and extra bundle under the shared
     * keys; callbacks with no real code pass -1.
     */
    private Message createMessageForHandler(int what, int errorCode, String textResult, Bundle extraBundle) {
        Message msg = new Message();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putInt(error_code, errorCode);
        bundle.putString(text_result, textResult);
        bundle.putBundle(extra_result, extraBundle);
        msg.setData(bundle);

        return msg;
    }

    /**
     * Stores the locale as a Serializable so it survives the Bundle; the code is fixed at -1 and
     * no text is set.
     */
    private Message createMessageForLocale(Locale locale, Bundle extraBundle) {
        Message msg = new Message();
        msg.what = MSG_ON_LOCALE_CHANGED;
        Bundle bundle = new Bundle();
        bundle.putInt(error_code, -1);
        bundle.putSerializable(KEY_RESULT_LOCALE, locale);
        bundle.putBundle(extra_result, extraBundle);
        msg.setData(bundle);

        return msg;
    }

    @Override
    public void onError(int errorCode, String text, Bundle argument) {
        // Logs the numeric code here because the handler passes only the text on.
        Logger.i(TAG, "Error Code : " + errorCode + ", extra : " + text);
        Message msg = createMessageForHandler(MSG_ON_ERROR, errorCode, text, argument);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onPartialResults(String text, Bundle argument) {
        Logger.i(TAG, "--------------Partial Result------------");
        // Posted like the other results even though the handler only logs it.
        Message msg = createMessageForHandler(MSG_ON_PARTIAL_RESULT, -1, text, argument);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onProgressUpdate(int sampleNumber, Bundle argument) {
        // The percent travels as text, so 45 reaches handleProgressUpdate as "45".
        Message msg = createMessageForHandler(MSG_ON_PROGRESS_UPDATE, -1, String.valueOf(sampleNumber), argument);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onResults(String text, Bundle argument) {
        Logger.i(TAG, "--------------Final Result------------");
        // Logs only the length of the recognized text, not the text itself.
        Logger.i(TAG, "Result : " + text.length());
        if (argument != null) {
            // Logs the timing values separated by spaces; for [0, 120] the line reads "Result : 2
            // 0 120".
            int[] intArray = argument.getIntArray("timing_info");
            if (intArray != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int anIntArray : intArray) {
                    stringBuilder.append(" ").append(anIntArray);
                }
                Logger.i(TAG, "Result : " + intArray.length + " " + stringBuilder);
            }
        }
        Message msg = createMessageForHandler(MSG_ON_FINAL_RESULT, -1, text, argument);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onLocaleChanged(Locale locale, Bundle bundle) {
        // Goes through createMessageForLocale rather than createMessageForHandler because the
        // payload is a Locale, not text.
        Message msg = createMessageForLocale(locale, bundle);
        mHandler.sendMessage(msg);
    }
}

/*
 * Base dialog fragment for a name-entry dialog. It builds input filters that reject forbidden
 * file-name characters and emoticons and cap the length, and it shows errors on mInputLayout when
 * one is set. It also shapes the soft keyboard through private IME options. Keyboard visibility is
 * tracked from a broadcast receiver that records when the keyboard last reported its state.
 * showHideSIP shows the keyboard for the rename_input field and registers that receiver, and
 * unregisterKeyBoardReceiver undoes the registration. The restored error type is reapplied in
 * onResume, and onDestroy notifies the destroy listener and prunes stale tags from
 * STTDialogFactory.DIALOG_STACK.
 */
package com.samsung.android.support.senl.nt.stt.view.dialog;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.kmxservice.sdk.e2ee.kmx.AiNoticeCallback;
import com.samsung.android.support.senl.nt.stt.R;
import com.samsung.android.support.senl.nt.stt.common.Logger;
import com.samsung.android.support.senl.nt.stt.common.util.EmoticonUtils;

public class AbsSTTDialogFragment extends DialogFragment {
    /**
     * Codes for setInputErrorMessage; only MAX_CHAR_REACHED_MSG and INVALID_CHARACTER map to a
     * message there, and other values change nothing.
     */
    public static class InputErrorType {
        static final int MAX_CHAR_REACHED_MSG = 0;
        static final int INVALID_CHARACTER = 1;
        static final int FILE_NAME_ALREADY_EXISTS = 2;
    }

    /**
     * Default length cap for names, and also the largest span of one edit that the character check
     * inspects.
     */
    protected static final int MAX_LENGTH = 50;
    protected static final int NONE_ERROR_TYPE = -1;
    protected static final String BUNDLE_ERROR_TYPE = "error_type";
    private static final String TAG = "AbsSTTDialogFragment";
    private static final String NO_MICROPHONE_KEY = "noMicrophoneKey";
    private static final String VOICEINPUT_OFF = "disableVoiceInput=true";
    private static final String DISABLE_PREDICTION_FLAG = "inputType=PredictionOff";
    private static final String DISABLE_EMOTICON_FLAG = "disableEmoticonInput=true";
    private static final String DISABLE_SYMBLE_FLAG = "inputType=filename";
    private static final String DISABLE_GIF_FLAG = "disableGifKeyboard=true";
    private static final String DISABLE_LIVE_MESSAGE = "disableLiveMessage=true";
    private static final String DISABLE_STICKER_FLAG = "disableSticker=true";

    protected TextInputLayout mInputLayout = null;
    private STTDialogFactory.DialogDestroyListener mDialogDestroyListener;
    private int mErrorType = NONE_ERROR_TYPE;
    protected int mTotalLength;
    protected boolean mIsKeyboardVisible = true;
    protected IntentFilter mKeyboardIntentFilter;
    protected long mReceiveTime;
    /**
     * Stamps the time of each keyboard-state broadcast and stores its visibility extra, treating a
     * missing extra as visible. setIsKeyboardVisible compares against that stamp.
     */
    protected BroadcastReceiver mKeyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mReceiveTime = System.currentTimeMillis();
            mIsKeyboardVisible = intent.getBooleanExtra("AxT9IME.isVisibleWindow", true);

        }
    };
    /**
     * Returning true consumes the event, so the search key is swallowed inside the dialog while
     * other keys keep their default handling.
     */
    private DialogInterface.OnKeyListener mOnKeyListener = (dialog, keyCode, event) -> isSearchKeyEvent(dialog, keyCode, event) ? true : false;

    private static boolean isSearchKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }

    private void showSoftInput(EditText editText) {
        if (getActivity() == null) {
            return;
        }
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Checks at most the first MAX_LENGTH characters of the inserted text. On a forbidden
     * character or emoticon it shows the invalid-character error and returns the replaced span of
     * dest, so the text stays as it was. Returning null accepts the input unchanged. E.g. typing
     * ':' with nothing selected returns an empty string, so nothing is inserted.
     */
    private CharSequence applyNameFilter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int length = end - start;
        int newEnd = end;
        if (length > MAX_LENGTH) {
            newEnd = start + MAX_LENGTH;
        }
        String inputText = source.subSequence(start, newEnd).toString();
        String previousText = dest.subSequence(dstart, dend).toString();
        boolean isInvalidInput = checkInvalidChars(inputText) || EmoticonUtils.hasEmoticon(inputText);
        if (isInvalidInput) {
            setInputErrorMessage(InputErrorType.INVALID_CHARACTER);
            return previousText;
        }
        return null;
    }

    /**
     * Every entry in the list is checked, so the result is true if any one matches. For each
     * symbol other than '?' whose ASCII form is absent, its fullwidth form (code point plus
     * 0xFEE0) is searched as well; e.g. '/' (0x2F) maps to 0xFF0F, so a fullwidth slash is also
     * rejected.
     */
    public boolean checkInvalidChars(String inputString) {
        String inValidChar[] = {"\\", "/", ":", "*", "?", "\"", "<", ">", "|"};
        boolean isInvalidString = false;
        int inValidCharLength = inValidChar.length;
        for (int i = 0; i < inValidCharLength; i++) {
            String invalidChar = inValidChar[i];
            if (inputString.contains(invalidChar)){
                isInvalidString = true;
                continue;
            }
            char char1 = invalidChar.charAt(0);
            if (char1 < '~' && char1 >= '!' && char1 != '?') {
                int index = inputString.indexOf((char) (char1 + 0xfee0));
                if (index >= 0) {
                    isInvalidString = true;
                }
            }
        }
        return isInvalidString;
    }

    /**
     * filter[0] does the character check and filter[1] applies the length cap. The cap can only be
     * raised: (true, 80) gives 80, while (true, 30) or (false, 80) keeps 50.
     */
    public InputFilter[] getNameFilter(boolean checkMaxLen, int maxLen) {
        InputFilter[] filter = new InputFilter[2];
        filter[0] = (source, start, end, dest, dstart, dend) -> applyNameFilter(source, start, end, dest, dstart, dend);

        int MaxLength = MAX_LENGTH;
        if (checkMaxLen && MAX_LENGTH < maxLen) {
            MaxLength = maxLen;
        }

        filter[1] = new InputFilter.LengthFilter(MaxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                super.filter(source, start, end, dest, dstart, dend);
                // Free room is the filter's cap minus what stays of dest after the replaced span is
                // removed. E.g. with a cap of 50, a 48-char dest with nothing selected gives 2, so
                // pasting "abcd" keeps "ab" and shows the max-char error.
                int count = getMax() - (dest.length() - (dend - dstart));
                if(count > 0){
                    int sourceLength = end - start;
                    if(count >= sourceLength){
                        return null;
                    }
                    // Keeps only as many characters as fit. If the last kept one is a high
                    // surrogate or one of the two symbols below, one more is dropped. E.g. with
                    // room for 2, pasting "a" plus an emoji keeps only "a". If dropping leaves
                    // nothing, the whole input is rejected.
                    int newEnd = start + count;
                    char lastInputChar = source.charAt(newEnd-1);
                    // do not cut a surrogate pair or these symbols in half
                    if (Character.isHighSurrogate(lastInputChar)
                            || lastInputChar == 0x262a || lastInputChar == 0x25AA) {
                        if ((--newEnd) == start) {
                            setInputErrorMessage(InputErrorType.MAX_CHAR_REACHED_MSG);
                            return "";
                        }
                    }
                    setInputErrorMessage(InputErrorType.MAX_CHAR_REACHED_MSG);
                    return source.subSequence(start, newEnd);
                }
                // No room is left, so all input is rejected and the max-char error is shown.
                setInputErrorMessage(InputErrorType.MAX_CHAR_REACHED_MSG);
                return "";
            }
        };
        return filter;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the error type saved under BUNDLE_ERROR_TYPE; onResume shows it again.
        if (savedInstanceState != null) {
            mErrorType = savedInstanceState.getInt(BUNDLE_ERROR_TYPE, NONE_ERROR_TYPE);
        }
    }

    @Override
    public void onDestroy() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(null);
        }

        if (mDialogDestroyListener != null) {
            mDialogDestroyListener.onDialogDestroy(getFragmentManager());

            // Iterates over an array copy, so tags can be removed from DIALOG_STACK during the
            // loop. A tag is dropped when its fragment is no longer found or is being removed.
            // This pruning runs only when a destroy listener was set.
            for (Object tag : STTDialogFactory.DIALOG_STACK.toArray()) {
                Fragment dlgFragment =
                        getFragmentManager().findFragmentByTag((String) tag);
                if (dlgFragment == null || dlgFragment.isRemoving()) {
                    STTDialogFactory.DIALOG_STACK.remove(tag);
                }
            }
        }

        if (mKeyboardIntentFilter != null)
            mKeyboardIntentFilter = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            // The key listener is installed on every resume and cleared in onDestroy. The stored
            // error type is shown again here, which does nothing for NONE_ERROR_TYPE.
            getDialog().setOnKeyListener(mOnKeyListener);
            setInputErrorMessage(mErrorType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void registerKeyBoardReceiver() {
        if (mKeyboardIntentFilter == null) {
            mKeyboardIntentFilter = new IntentFilter();
            mKeyboardIntentFilter.addAction("ResponseAxT9Info");
        }
        // The filter is built once and reused. Registration happens only on API 26 and later,
        // through AiNoticeCallback with the application context.
        if (mKeyboardReceiver != null && getActivity() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AiNoticeCallback.registerReceiver(getActivity().getApplicationContext(), mKeyboardReceiver, mKeyboardIntentFilter);
                }
        }
    }

    public void setDialogDestroyListener(STTDialogFactory.DialogDestroyListener dialogDestroyListener) {
        this.mDialogDestroyListener = dialogDestroyListener;
    }

    public void setDialogResultListener(STTDialogFactory.DialogResultListener listener) {
    }

    public void setInputErrorMessage(int errorMessage) {
        if (mInputLayout == null) {
            return;
        }

        switch (errorMessage) {
            case InputErrorType.MAX_CHAR_REACHED_MSG:
                // Returns early when errors are enabled and the layout shows either no error or
                // this same message, so the text is not set again.
                if (mInputLayout.isErrorEnabled() && (mInputLayout.getError() == null
                        || mInputLayout.getError().equals(getActivity().getString(R.string.maximum_number_of_characters_reached)))) {
                    return;
                }
                mInputLayout.setError(getActivity().getString(R.string.maximum_number_of_characters_reached));
                break;
            case InputErrorType.INVALID_CHARACTER:
                if (mInputLayout.isErrorEnabled() && (mInputLayout.getError() == null
                        || mInputLayout.getError().equals(getActivity().getString(R.string.string_invalid_character)))) {
                    return;
                }
                mInputLayout.setError(getActivity().getString(R.string.string_invalid_character));
                break;
        }
    }

    public void setIsKeyboardVisible() {
        long currentTime = System.currentTimeMillis();
        // A broadcast within the last 150 ms forces the visible state. E.g. with a broadcast at t,
        // a call at t+100 ms sets true, while a call at t+200 ms leaves the stored value.
        if (currentTime - mReceiveTime < 150) {
            mIsKeyboardVisible = true;
        }
    }

    public void setPrivateImeOptions(EditText editText, boolean isDisableVoiceInput) {
        // Builds a semicolon-separated option string starting
        // "inputType=PredictionOff;disableEmoticonInput=true;…". The voice-input and microphone
        // flags are added only when isDisableVoiceInput is true.
        StringBuilder sb = new StringBuilder(DISABLE_PREDICTION_FLAG);
        sb.append(';').append(DISABLE_EMOTICON_FLAG);
        sb.append(';').append(DISABLE_SYMBLE_FLAG);
        sb.append(';').append(DISABLE_GIF_FLAG);
        sb.append(';').append(DISABLE_LIVE_MESSAGE);
        sb.append(';').append(DISABLE_STICKER_FLAG);
        if (isDisableVoiceInput) {
            sb.append(';').append(VOICEINPUT_OFF);
            sb.append(';').append(NO_MICROPHONE_KEY);
        }
        editText.setPrivateImeOptions(sb.toString());
    }

    public void showHideSIP() {
        // Runs only when the fragment is shown as a dialog and its rename_input field exists.
        if (getShowsDialog()) {
            if(getDialog() == null){
                return;
            }
            EditText editText = getDialog().findViewById(R.id.rename_input);
            if (editText == null) {
                return;
            }
            if (mIsKeyboardVisible) {
                // Focus is requested now and the keyboard is shown 250 ms later. The receiver is
                // registered below whether or not the keyboard is shown.
                editText.postDelayed(() -> showSoftInput(editText), 250);
                editText.requestFocus();
            }
            registerKeyBoardReceiver();
        }
    }

    public void unregisterKeyBoardReceiver() {
        if (mKeyboardReceiver != null && getActivity() != null) {
            try {
                // Unregisters with the same application context that was passed at registration.
                // An IllegalArgumentException, as thrown for a receiver that is not registered, is
                // logged and ignored.
                getActivity().getApplicationContext().unregisterReceiver(mKeyboardReceiver);
            } catch (IllegalArgumentException e) {
                Logger.w(TAG, "onPause() - IllegalArgumentException");
            }
        }
    }
}

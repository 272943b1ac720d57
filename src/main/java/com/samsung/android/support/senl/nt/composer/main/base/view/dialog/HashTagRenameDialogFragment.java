/*
 * Shows a non-cancelable rename dialog for a hashtag: the old name arrives as the "tag_name"
 * argument, the user edits it, and Rename passes the old and trimmed new names to a presenter
 * found through the "Composer" fragment. Two input filters and a text watcher reject or strip
 * characters and enforce a length limit, setting an error message on the TextInputLayout and a
 * recorded error type. checkErrorWithInputText then decides whether Rename is enabled. Error
 * display and button state are saved in onSaveInstanceState and restored when the recreated dialog
 * is shown.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.winset.app.dialog.HashTagHelper;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.DialogContract;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.HashTagRenameDialogPresenter;

public class HashTagRenameDialogFragment extends DialogFragment {

    private static final String TAG = "HashTagRenameDialogFragment";

    /**
     * Kinds of input problem kept in mErrorType; the message on screen is set separately, so the
     * two can differ, e.g. ALREADY_IN_USE is recorded with no message.
     */
    protected static final int ERROR_TYPE_NONE = 0;
    protected static final int ERROR_TYPE_INVALID_CHARACTERS_TAGS = 1;
    protected static final int ERROR_TYPE_MAXIMUM_CHARACTERS_TAGS = 2;
    protected static final int ERROR_TYPE_ALREADY_IN_USE = 3;

    /**
     * Bundle keys for the error state and Rename button state kept across recreation.
     */
    private static final String POSITIVE_BUTTON_ENABLED = "positive_button_enabled";
    private static final String ERROR_ENABLED = "error_enabled";
    private static final String ERROR_TEXT = "error_text";

    /**
     * Rename fades to 0.4 alpha when disabled and back to 1.0, over 300 ms after user edits and
     * instantly when restored.
     */
    private static final int BUTTON_STATE_ANIM_DURATION = 300;
    private static final float BUTTON_STATE_ENABLE_ALPHA = 1.0f;
    private static final float BUTTON_STATE_DISABLE_ALPHA = 0.4f;

    /**
     * Stays "" without arguments; getString yields null if the key is absent, which initEditText
     * tolerates.
     */
    private String mInitHashTagName = "";

    private TextInputLayout mTextInputLayout;

    private AlertDialog mAlertDialog;

    private HashTagRenameDialogPresenter mPresenter;

    /**
     * The first filter resets this to NONE on every edit, then whichever check fires sets it
     * again, so it reflects the latest edit.
     */
    private int mErrorType = ERROR_TYPE_NONE;

    private int mMaxCharacterCount;

    /**
     * True only from onShow until dismissal; onSaveInstanceState saves Rename as enabled only
     * while this is set.
     */
    private boolean mIsShow = false;

    /**
     * Kept so the fragment's onDismiss can forward to it.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * Empty text disables Rename and clears the message; the unchanged original name disables it,
     * clears the message only if no other error is recorded, and marks ALREADY_IN_USE; any other
     * text enables it, leaving an invalid or length message visible. Example: original "trip",
     * input "trip" disables, "trips" enables.
     */
    private void checkErrorWithInputText(String input) {
        boolean isEnabled = false;
        if (TextUtils.isEmpty(input)) {
            showEmptyCharacter();
        } else if (input.equals(mInitHashTagName)) {
            if (mErrorType == ERROR_TYPE_NONE) {
                showEmptyCharacter();
            }
            mErrorType = ERROR_TYPE_ALREADY_IN_USE;
        } else {
            if (mErrorType == ERROR_TYPE_NONE) {
                showEmptyCharacter();
                mErrorType = ERROR_TYPE_NONE;
            }
            isEnabled = true;
        }
        setPositiveButtonEnabled(isEnabled, true);
    }

    private void initEditText(EditText inputText, String initTag) {
        HashTagHelper.initEditTextInputOption(inputText);
        inputText.setHint(R.string.tag_name);
        // The text is set before the filters and watcher are installed, so the initial name is
        // neither filtered nor checked; selecting all of it lets the first keystroke replace it.
        inputText.setText(initTag);
        inputText.setSelection(0, initTag != null ? initTag.length() : 0);
        InputFilter[] filters = new InputFilter[2];
        // Runs first on each edit: whitespace-only input is dropped; if
        // HashTagHelper.removeInvalidCharacterForTag reports a hit, returning dest's replaced
        // range undoes the edit; input HashTagHelper flags as invalid is dropped. Each case shows
        // the invalid-character message.
        filters[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                mErrorType = ERROR_TYPE_NONE;
                final String filterStr = source.toString();
                if (filterStr.trim().length() == 0 && end > start) {
                    triggerInvalidCharacter(HashTagRenameDialogFragment.this);
                    return "";
                } else if (HashTagHelper.removeInvalidCharacterForTag(source, start, end)) {
                    triggerInvalidCharacter(HashTagRenameDialogFragment.this);
                    return dest.subSequence(dstart, dend);
                } else if (HashTagHelper.isInvalidCharacterForTag(source)) {
                    triggerInvalidCharacter(HashTagRenameDialogFragment.this);
                    return "";
                }
                return source;
            }
        };
        // Receives the first filter's output, strips it with removeExceptLetterOrDigit and applies
        // the standard limit, which returns null when all fits or a cut piece otherwise. Example:
        // limit 20, 18 characters present, typing "abc" at the end keeps 2, so "ab" is inserted
        // and the maximum error shows.
        filters[1] = new InputFilter.LengthFilter(mMaxCharacterCount) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // remove entered strings which are invalid
                String removedInvalidStr = HashTagHelper.removeExceptLetterOrDigit(source.toString());
                CharSequence processedSource = super.filter(removedInvalidStr, start, removedInvalidStr.length(), dest, dstart, dend);

                // set error on text when the length limit cuts the input
                if (processedSource != null) {
                    mErrorType = ERROR_TYPE_MAXIMUM_CHARACTERS_TAGS;
                    // An error already on screen, such as the invalid-character one, is kept
                    // rather than replaced.
                    if (!getTextInputLayout(HashTagRenameDialogFragment.this).isErrorEnabled()) {
                        getTextInputLayout(HashTagRenameDialogFragment.this).setErrorEnabled(true);
                        getTextInputLayout(HashTagRenameDialogFragment.this).setError(String.format(getContext().getString(R.string.ss_maximum_number_of_characters_exceeded), getMaxCharacterCount(HashTagRenameDialogFragment.this)));
                    }
                }

                return processedSource;
            }
        };
        inputText.setFilters(filters);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // not used
            }

            // If characters outside letters and digits reached the text, it is replaced by the
            // stripped version with the cursor at the end, which reruns this watcher on the
            // cleaned text; the invalid message appears only when the last original character was
            // the bad one. The trimmed text is then checked.
            @Override
            public void afterTextChanged(Editable editable) {
                String removedInvalidStr = HashTagHelper.removeExceptLetterOrDigit(editable.toString());
                if (!editable.toString().equals(removedInvalidStr)) {
                    inputText.setText(removedInvalidStr);
                    inputText.setSelection(inputText.getText().length());
                    if (!Character.isLetterOrDigit(editable.toString().charAt(editable.length() - 1))) {
                        triggerInvalidCharacter(HashTagRenameDialogFragment.this);
                    }
                }
                checkErrorWithInputText(inputText.getText().toString().trim());
            }
        });
    }

    private void initialize(Bundle savedInstance) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mInitHashTagName = bundle.getString("tag_name");
        }

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.memolist_editdialog, null);
        mTextInputLayout = rootView.findViewById(R.id.text_input_layout);
        EditText inputText = rootView.findViewById(R.id.text_input_dialog);
        initEditText(inputText, mInitHashTagName);
        ViewCompat.getInstance().setSemSetActionModeAutoFillEnabled(inputText, false);

        AlertDialogBuilderForAppCompat dialogBuilder = new AlertDialogBuilderForAppCompat(getContext());
        // The text is read at click time, so Rename sends whatever is in the field then; without a
        // presenter the click does nothing.
        dialogBuilder.setPositiveButton(getContext().getString(R.string.rename), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashTagRenameDialogPresenter presenter = getPresenter();
                if (presenter != null) {
                    String inputTag = inputText.getText().toString().trim();
                    presenter.rename(getInitHashTagName(HashTagRenameDialogFragment.this), inputTag);
                }
            }
        }).setNegativeButton(getContext().getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });

        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setView(rootView);
        // Both the fragment and the dialog are made non-cancelable, and outside touches are
        // ignored, so only the two buttons close it.
        setCancelable(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setTitle(R.string.tag_dialog_rename_title);

        mOnDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LoggerBase.d(TAG, "onRenameDismiss");
                inputText.clearFocus();
                getTextInputLayout(HashTagRenameDialogFragment.this).clearFocus();
                rootView.clearFocus();
                mIsShow = false;
            }
        };
        // DialogFragment owns the dialog's dismiss callback, so onDismiss below also forwards to
        // this listener.
        mAlertDialog.setOnDismissListener(mOnDismissListener);

        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (inputText == null) {
                    return;
                }
                mIsShow = true;
                inputText.requestFocus();
                // State is restored only when the fragment has arguments; on first show there is
                // no saved state, so Rename starts disabled, matching the unchanged name, while
                // after recreation the saved error and button state come back.
                if (bundle != null && getTextInputLayout(HashTagRenameDialogFragment.this) != null) {
                    boolean isPositiveButtonEnabled = false;
                    if (savedInstance != null) {
                        getTextInputLayout(HashTagRenameDialogFragment.this).setErrorEnabled(savedInstance.getBoolean(ERROR_ENABLED));
                        getTextInputLayout(HashTagRenameDialogFragment.this).setError(savedInstance.getCharSequence(ERROR_TEXT));
                        isPositiveButtonEnabled = savedInstance.getBoolean(POSITIVE_BUTTON_ENABLED);
                    }
                    updatePositiveButtonEnabled(HashTagRenameDialogFragment.this, isPositiveButtonEnabled);
                }
            }
        });

        if (mAlertDialog.getWindow() != null) {
            // bump up the dialog when IME is popup
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private void setPositiveButtonEnabled(boolean isEnabled, boolean animate) {
        // Calls made before onCreateDialog builds the dialog do nothing.
        if (mAlertDialog == null) {
            return;
        }
        int duration = animate ? BUTTON_STATE_ANIM_DURATION : 0;
        Button positiveBtn = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setEnabled(isEnabled);
        positiveBtn.animate()
                .alpha(isEnabled ? BUTTON_STATE_ENABLE_ALPHA : BUTTON_STATE_DISABLE_ALPHA)
                .setDuration(duration).start();
    }

    private void showEmptyCharacter() {
        if (mTextInputLayout != null) {
            mTextInputLayout.setErrorEnabled(false);
            mTextInputLayout.setError(null);
        }
    }

    private void showInvalidCharacter() {
        mErrorType = ERROR_TYPE_INVALID_CHARACTERS_TAGS;
        if (mTextInputLayout != null) {
            mTextInputLayout.setErrorEnabled(true);
            mTextInputLayout.setError(getContext().getString(R.string.string_tags_invalid_character));
        }
    }

    /**
     * Looks the presenter up once and caches it: finds the fragment tagged "Composer", treats it
     * as a presenter container and asks for entry 3; returns null while detached or if that
     * fragment is absent, and retries on the next call.
     */
    public HashTagRenameDialogPresenter getPresenter() {
        if (mPresenter == null && getActivity() != null) {
            DialogContract.IFragmentPresenterContainer presenterContainer = (DialogContract.IFragmentPresenterContainer)
                    getActivity().getSupportFragmentManager().findFragmentByTag("Composer");
            if (presenterContainer != null) {
                mPresenter = (HashTagRenameDialogPresenter) presenterContainer.getDialogFragmentPresenter(3);
            }
        }
        return mPresenter;
    }


    /**
     * These static accessors let the anonymous filters, watcher and listeners reach instance state
     * through HashTagRenameDialogFragment.this.
     */
    public static String getInitHashTagName(HashTagRenameDialogFragment instance) {
        return instance.mInitHashTagName;
    }

    public static int getMaxCharacterCount(HashTagRenameDialogFragment instance) {
        return instance.mMaxCharacterCount;
    }

    public static TextInputLayout getTextInputLayout(HashTagRenameDialogFragment instance) {
        return instance.mTextInputLayout;
    }

    public static void setErrorType(HashTagRenameDialogFragment instance, int errorType) {
        instance.mErrorType = errorType;
    }

    public static void setShow(HashTagRenameDialogFragment instance, boolean isShow) {
        instance.mIsShow = isShow;
    }

    public static void validateInputText(HashTagRenameDialogFragment instance, String input) {
        instance.checkErrorWithInputText(input);
    }

    public static void updatePositiveButtonEnabled(HashTagRenameDialogFragment instance, boolean isEnabled) {
        instance.setPositiveButtonEnabled(isEnabled, false);
    }

    public static void triggerInvalidCharacter(HashTagRenameDialogFragment instance) {
        instance.showInvalidCharacter();
    }

    @Override
    public @NonNull
    android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must be read before initialize, because the length filter captures this limit when it is
        // built.
        mMaxCharacterCount = getResources().getInteger(R.integer.tag_input_max);
        initialize(savedInstanceState);
        return mAlertDialog;
    }

    @Override
    public void onDestroyView() {
        // The window asks for the keyboard to stay visible, so it is hidden explicitly as the view
        // goes.
        InputMethodCompat.getInstance().forceHideSoftInput(getContext());
        super.onDestroyView();
    }

    /**
     * Since DialogFragment owns the dismiss callback, the focus clearing and mIsShow reset run
     * from here.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTextInputLayout != null) {
            mTextInputLayout.requestFocus();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on onCreateDialog having run so the layout exists.
        outState.putBoolean(ERROR_ENABLED, mTextInputLayout.isErrorEnabled());
        outState.putCharSequence(ERROR_TEXT, mTextInputLayout.getError());
        // The button is read only while the dialog is built and shown; otherwise false is saved.
        outState.putBoolean(POSITIVE_BUTTON_ENABLED, mAlertDialog != null && mIsShow && mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }
}

/*
 * Builds a rename dialog and keeps its error text and positive button in step with checks on the
 * typed name, while subclasses supply the presenter, texts and toast. onCreateDialog inflates the
 * layout, initEditText fills the field and attaches input filters and a text watcher, and
 * initAlertDialog wires the buttons and the show and dismiss listeners. The filters block invalid
 * characters and cap length (characters, plus UTF-8 bytes in FILE_NAME mode), and the watcher
 * recomputes the error and button state after each edit. onSaveInstanceState writes the text,
 * error flag and button state under keys that initEditText and the show listener read back.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.sdk.pen.text.inputmethod.SpenInputEmojiUtil;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;
import com.samsung.android.support.senl.nt.composer.R;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.RenameDialogCommonPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.share.ShareToOtherAppHandler;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public abstract class RenameDialogCommonFragment extends DialogFragment {
    private static final String TAG = Logger.createTag("RenameDialogCommonFragment");
    private static final float BUTTON_STATE_ENABLE_ALPHA = 1.0F;
    private static final float BUTTON_STATE_DISABLE_ALPHA = 0.4F;
    private static final int BUTTON_STATE_ANIM_DURATION = 300;
    /**
     * Bundle keys written in onSaveInstanceState and read back by the show listener.
     */
    private static final String ERROR_ENABLED = "error_enabled";
    private static final String POSITIVE_BUTTON_ENABLED = "positive_button_enabled";
    public RenameDialogCommonPresenter mPresenter;
    public EditText mInputText;
    private RenameType mRenameType = RenameType.DEFAULT;
    /**
     * Regex that marks a name invalid when any of * / \ ? : < > | or a double quote appears;
     * setPatternInvalidChars replaces it, and validationCheck compiles it on each call, so a
     * replacement takes effect on the next check.
     */
    public String PATTERN_INVALID_CHARS = "[\\*/\\\\\\?:<>\\|\"]+";
    public TextInputLayout mTextInputLayout;
    /**
     * Delayed work posted here is cleared in onDestroyView.
     */
    private final Handler mHandler = new Handler();
    /**
     * Character limit shared by the LengthFilter, isMaximumText, isAvailableText and the
     * DEFAULT-mode error message.
     */
    private final int mMaxCharacterCount;

    public RenameDialogCommonFragment(int mMaxCharacterCount) {
        this.mMaxCharacterCount = mMaxCharacterCount;
    }

    /**
     * Uses >= so reaching the limit already counts: with a limit of 100, a 100-character name is
     * "maximum" here, yet isAvailableText (strict >) still accepts it. The watcher therefore shows
     * the limit error while keeping the button enabled.
     */
    private boolean isMaximumText(String newText) {
        if (newText.length() >= mMaxCharacterCount) {
            return true;
        }
        if ((mRenameType == RenameType.FILE_NAME)
                && (getByteLength(newText) >= 200)) {
            return true;
        }
        return false;
    }

    /**
     * Rejects whitespace-only text and text strictly over the character limit or, in FILE_NAME
     * mode, over 200 UTF-8 bytes.
     */
    private boolean isAvailableText(String newText) {
        if (newText.trim().length() == 0) {
            return false;
        }
        if (newText.length() > mMaxCharacterCount) {
            return false;
        }
        if ((mRenameType == RenameType.FILE_NAME)
                && (getByteLength(newText) > 200)) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing before the dialog exists; a duration of 0 applies the alpha at once, which the
     * show listener uses for the initial state.
     */
    private void setPositiveButtonEnabled(boolean enabled, boolean useAnimation) {
        if (getDialog() == null) {
            return;
        }

        final int ANIM_DURATION = useAnimation ? BUTTON_STATE_ANIM_DURATION : 0;
        Button button = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        button.setEnabled(enabled);
        if (enabled) {
            button.animate().alpha(BUTTON_STATE_ENABLE_ALPHA).setDuration(ANIM_DURATION).start();
        } else {
            button.animate().alpha(BUTTON_STATE_DISABLE_ALPHA).setDuration(ANIM_DURATION).start();
        }
    }

    public void setRenameType(RenameType type) {
        mRenameType = type;
    }

    /**
     * Returns 0 when encoding throws, after logging the message.
     */
    private int getByteLength(CharSequence charSequence) {
        int length = 0;
        try {
            length = charSequence.toString().getBytes(StandardCharsets.UTF_8).length;
        } catch (Exception e) {
            LoggerBase.e(TAG, "getByteLength# get the byte size : " + e.getMessage());
        }
        return length;
    }

    // Shortens the inserted text so that the UTF-8 byte length of the result stays within the limit.
    private CharSequence bytesFilter(CharSequence source, int start, int end, Spanned dest,
            int dStart, int dEnd) {

        // Follows the InputFilter contract: "" rejects the insertion, null keeps the source
        // unchanged, and any other value replaces it.
        final int MAX_BYTES_LENGTH = 200;

        final int oldLength = getByteLength(dest);
        final int removedLength = getByteLength(dest.subSequence(dStart, dEnd));
        // Bytes that remain in dest once the replaced range dStart..dEnd is removed.
        final int deltaLength = oldLength - removedLength;
        final int insertLength = MAX_BYTES_LENGTH - deltaLength;

        if (insertLength <= 0) {
            return "";
        }

        final int sourceLength = getByteLength(source);
        // The whole source fits, so it is accepted as typed.
        if (insertLength >= sourceLength) {
            return null;
        }
        // The full source is already known to be too long, so the search starts one character
        // shorter. Example: 190 bytes remain and insertLength is 10; source "가나다라" is 12 bytes,
        // end drops from 4 to 3, and "가나다" at 9 bytes is returned.
        end--;
        while (true) {
            int sourceIter = getByteLength(source.subSequence(start, end));
            if (sourceIter > insertLength) {
                end--;
            } else {
                break;
            }
        }
        return source.subSequence(start, end);
    }

    public abstract RenameDialogCommonPresenter getPresenter();

    public abstract String getHintText();

    public abstract String getInvalidNameError();

    public abstract String getExistNameError();

    /**
     * DEFAULT mode puts the character limit into the message; FILE_NAME uses a fixed message
     * because the limit reached may be the byte cap.
     */
    private String getMaxCharacterCountError() {
        return ((mRenameType == RenameType.DEFAULT)
                ? (String.format(getContext().getString(R.string.ss_maximum_number_of_characters_exceeded), mMaxCharacterCount))
                : getContext().getString(R.string.maximum_number_of_characters_reached));
    }

    public String getPositiveButtonText() {
        return getContext().getString(R.string.rename);
    }

    public String getNegativeButtonText() {
        return getContext().getString(R.string.string_cancel);
    }

    /**
     * Returning true from create and prepare keeps the default selection menu; only the share item
     * is handled here.
     */
    private ActionMode.Callback getActionModeCallback() {
        return new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case android.R.id.shareText:
                        try {
                            // Shares just the selected substring as plain text, then collapses the
                            // selection to its end.
                            String sharedData = mInputText.getText()
                                    .subSequence(mInputText.getSelectionStart(), mInputText
                                    .getSelectionEnd()).toString();
                            ShareToOtherAppHandler shareToOtherApp = new ShareToOtherAppHandler();
                            shareToOtherApp.sharePlainText(getContext(), sharedData, 1);
                            mInputText.setSelection(mInputText.getSelectionEnd());
                        } catch (Exception e) {
                            LoggerBase.e(TAG, "performActionItemClick", e);
                        }
                        return true;
                    default:
                        // Returning false leaves every other item to the default handling.
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
    }

    /**
     * Clears focus from the field, its layout and the content view when the dialog goes away.
     */
    private DialogInterface.OnDismissListener getAlertDialogDismissListener(View contentView) {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LoggerBase.d(TAG, "onRenameDismiss");
                mInputText.clearFocus();
                mTextInputLayout.clearFocus();
                contentView.clearFocus();
            }
        };
    }

    private DialogInterface.OnShowListener getAlertDialogShowListener(final Bundle savedInstanceState) {
        return new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // Closes the dialog when no presenter is available, since every later step here
                // asks it about names.
                if (getPresenter() == null) {
                    LoggerBase.e(TAG, "onShow()# Presenter is null. return");
                    dismiss();
                    return;
                }

                if (mTextInputLayout == null) {
                    return;
                }

                if (mInputText != null) {
                    mInputText.requestFocus();
                }

                boolean positiveBtnEnable = false;
                String errorMessage = "";
                // Restoring after recreation: the error flag comes from the bundle, and if it was
                // on, the message is rebuilt from the current text, with an existing name taking
                // precedence over the length limit. The button state is taken from the bundle as
                // saved.
                if (savedInstanceState != null) {
                    mTextInputLayout.setErrorEnabled(savedInstanceState.getBoolean(ERROR_ENABLED));
                    if (mTextInputLayout.isErrorEnabled()) {
                        if (mInputText != null) {
                            errorMessage = mInputText.getText().toString();
                        }
                        if (getPresenter().isExistName(errorMessage)) {
                            mTextInputLayout.setError(getExistNameError());
                        } else if (isMaximumText(errorMessage)) {
                            mTextInputLayout.setError(getMaxCharacterCountError());
                        } else {
                            mTextInputLayout.setError(null);
                        }
                    } else {
                        mTextInputLayout.setError(null);
                    }
                    positiveBtnEnable = savedInstanceState.getBoolean(POSITIVE_BUTTON_ENABLED);
                } else {
                    // First show: the text was set before the watcher was attached, so its state
                    // is worked out here. The button is enabled only for valid, non-blank text
                    // that is not an existing name and that either differs from the default name
                    // or is allowed to equal it.
                    mTextInputLayout.setErrorEnabled(false);

                    if (mInputText != null) {
                        errorMessage = mInputText.getText().toString();
                    }

                    if (!validationCheck(errorMessage)) {
                        mTextInputLayout.setError(getInvalidNameError());
                    } else {
                        mTextInputLayout.setError(null);
                        if (errorMessage.trim().length() > 0
                                && !getPresenter().isExistName(errorMessage)
                                && (getPresenter().allowableDefaultName()
                                || !getPresenter().getDefaultName().equals(errorMessage))) {
                            positiveBtnEnable = true;
                        }
                    }
                }

                // No animation, so the dialog appears with its final button state.
                setPositiveButtonEnabled(positiveBtnEnable, false);
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPositiveButtonClickListener().onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                            }
                        });

                // Outside touches may cancel the dialog only 100 ms after it shows;
                // initAlertDialog turns this off at creation, and onDestroyView drops the pending
                // runnable.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (getDialog() != null) {
                            getDialog().setCanceledOnTouchOutside(true);
                        }
                    }
                }, 100L);
            }
        };
    }

    private InputFilter getInputInvalidFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // On an invalid character, emoji or surrogate, a toast is shown and the replaced
                // slice of dest is returned, so the field keeps its previous content. Valid text
                // is returned as typed.
                if (!validationCheck(source.toString())) {
                    showInvalidTitleToast();
                    source = dest.subSequence(dstart, dend);
                }
                return source;
            }
        };
    }

    /**
     * Extends the stock character-count filter with a byte check in FILE_NAME mode.
     */
    private InputFilter.LengthFilter getLengthFilter() {
        return new InputFilter.LengthFilter(mMaxCharacterCount) {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // The super filter returns null when the insertion fits within mMaxCharacterCount
                // characters.
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result == null && mRenameType == RenameType.FILE_NAME) {
                    result = bytesFilter(source, start, end, dest, dstart, dend);
                }
                // A non-null result means the input was cut or rejected, so the limit error is
                // shown, set only when the error is not already enabled.
                if (result != null && !mTextInputLayout.isErrorEnabled()) {
                    mTextInputLayout.setErrorEnabled(true);
                    mTextInputLayout.setError(getMaxCharacterCountError());
                }
                return result;
            }
        };
    }

    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String newText = mInputText.getText().toString();

                boolean positiveBtnEnable = false;

                // Blank text, or the default name when it is not allowed, clears the error and
                // leaves the button disabled.
                if (TextUtils.isEmpty(newText.trim()) || editable.toString().length() == 0
                        || (!getPresenter().allowableDefaultName() && getPresenter()
                        .getDefaultName().equals(editable.toString()))) {
                    mTextInputLayout.setErrorEnabled(false);
                    mTextInputLayout.setError(null);
                } else if (getPresenter().isExistName(editable.toString())) {
                    // When the existing-name error is already showing, the method returns early
                    // and leaves the button state as it was.
                    if (mTextInputLayout.isErrorEnabled() && mTextInputLayout.getError() != null
                            && mTextInputLayout.getError().toString().equals(getExistNameError())) {
                        return;
                    }
                    mTextInputLayout.setError(getExistNameError());
                } else if (isMaximumText(newText)) {
                    LoggerBase.i(TAG, "afterTextChanged# MaximumText:" + getByteLength(newText));
                    String maxCharCountError = getMaxCharacterCountError();
                    // Resets the limit error only when a different message is shown.
                    if (mTextInputLayout.getError() == null
                            || !mTextInputLayout.getError().toString()
                            .equals(maxCharCountError)) {
                        mTextInputLayout.setError(maxCharCountError);
                    }
                    positiveBtnEnable = isAvailableText(newText);
                } else {
                    // Every check passed: clear the error and enable the button.
                    mTextInputLayout.setErrorEnabled(false);
                    mTextInputLayout.setError(null);
                    positiveBtnEnable = true;
                }

                setPositiveButtonEnabled(positiveBtnEnable, true);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        };
    }

    private DialogInterface.OnClickListener getPositiveButtonClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Checks again at click time: on a clash, shows the error, disables the button and
                // selects the whole text for retyping.
                if (getPresenter().isExistName(mInputText.getText().toString())) {
                    mTextInputLayout.setError(getExistNameError());
                    setPositiveButtonEnabled(false, true);
                    mInputText.selectAll();
                } else {
                    String newNameText = mInputText.getText().toString();
                    // Line separators are turned into spaces before the name is handed to the
                    // presenter.
                    if (newNameText.contains(System.lineSeparator())) {
                        newNameText = newNameText.replaceAll(System.lineSeparator(), " ");
                    }
                    getPresenter().setNewName(newNameText);
                    getPresenter().dismiss(mInputText);
                    RenameDialogCommonFragment.this.dismiss();
                }
            }
        };
    }

    private DialogInterface.OnClickListener getNegativeButtonClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only informs the presenter; AlertDialog closes the dialog itself after a button
                // click.
                getPresenter().dismiss(mInputText);
            }
        };
    }

    /**
     * Creates the AlertDialog with the fragment's buttons and the title taken from getHintText. It
     * starts non-cancelable, and the show listener later allows outside touches. The soft keyboard
     * is shown and the window pans to keep the field visible.
     */
    public android.app.Dialog initAlertDialog(Bundle savedInstanceState, View contentView) {
        AlertDialogBuilderForAppCompat builder = new AlertDialogBuilderForAppCompat(getContext());

        builder.setPositiveButton(getPositiveButtonText(), getPositiveButtonClickListener());
        builder.setNegativeButton(getNegativeButtonText(), getNegativeButtonClickListener());

        final AlertDialog mAlertDialog = builder.create();
        mAlertDialog.setView(contentView);
        setCancelable(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setTitle(getHintText());
        mAlertDialog.setOnDismissListener(getAlertDialogDismissListener(contentView));
        mAlertDialog.setOnShowListener(getAlertDialogShowListener(savedInstanceState));

        if (mAlertDialog.getWindow() != null) {
            mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                    .SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams
                    .SOFT_INPUT_ADJUST_PAN);
        }

        return mAlertDialog;
    }

    /**
     * Returns false when the pattern finds a banned character, the emoji check flags the text, or
     * any char is a UTF-16 surrogate, which rules out every character outside the Basic
     * Multilingual Plane.
     */
    private boolean validationCheck(String input) {
        final Pattern pattern = Pattern.compile(PATTERN_INVALID_CHARS);

        if (pattern.matcher(input).find() || SpenInputEmojiUtil.hasEmojiString(input)) {
            return false;
        }

        int sizeLength = input.length();
        for (int i = 0; i < sizeLength; i++) {
            int codeType = Character.getType(input.charAt(i));
            if (codeType == Character.SURROGATE) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives focus to the input layout each time the fragment resumes.
        if (mTextInputLayout != null) {
            mTextInputLayout.requestFocus();
        }
    }

    /**
     * The starting text is the saved "mInputText" value after recreation, or the presenter's
     * default name. All of it is selected so typing replaces it. Text is set before the filters
     * and watcher are attached, so the starting name is neither filtered nor seen by the watcher.
     */
    public void initEditText(Bundle savedInstanceState) {
        String presenterName = null;
        if (savedInstanceState != null) {
            presenterName = savedInstanceState.getString("mInputText");
        } else {
            presenterName = getPresenter().getDefaultName();
        }

        // Asks the keyboard for filename-style input without image, GIF, sticker or live message
        // features.
        mInputText.setPrivateImeOptions(
                "inputType=filename;disableImage=true;disableLiveMessage=true;disableGifKeyboard=true;disableSticker=true");
        mInputText.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_FLAG_CAP_SENTENCES);
        mInputText.setHint(getHintText());
        mInputText.setText(presenterName);
        int length = (presenterName != null) ? presenterName.length() : 0;
        mInputText.setSelection(0, length);
        // The invalid-character filter runs before the length filter, so rejected characters never
        // count toward the limit.
        mInputText.setFilters(new InputFilter[]{getInputInvalidFilter(), getLengthFilter()});
        mInputText.addTextChangedListener(getTextWatcher());
        mInputText.setCustomSelectionActionModeCallback(getActionModeCallback());
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a presenter, falls back to the default dialog and skips all setup.
        if (getPresenter() == null) {
            LoggerBase.e(TAG, "onCreateDialog()# Presenter is null. return null");
            return super.onCreateDialog(savedInstanceState);
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.memolist_editdialog, null);
        mTextInputLayout = contentView.findViewById(R.id.text_input_layout);
        mInputText = contentView.findViewById(R.id.text_input_dialog);
        initEditText(savedInstanceState);
        ViewCompat.getInstance().setSemSetActionModeAutoFillEnabled(mInputText, false);
        return initAlertDialog(savedInstanceState, contentView);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending outside-touch runnable so it cannot run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LoggerBase.d(TAG, "onDetach#");
        // Clearing the cached presenter makes the next getPresenter call look it up again.
        mPresenter = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in initEditText and the show listener; the button flag is false
        // when no dialog exists.
        outState.putString("mInputText", mInputText.getText().toString());
        outState.putBoolean(ERROR_ENABLED, mTextInputLayout.isErrorEnabled());
        outState.putBoolean(POSITIVE_BUTTON_ENABLED, getDialog() != null &&
                ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .isEnabled());
    }

    /**
     * Must be called before input is checked, for example from a subclass constructor.
     */
    public void setPatternInvalidChars(String pattern) {
        PATTERN_INVALID_CHARS = pattern;
    }

    public abstract void showInvalidTitleToast();

    /**
     * FILE_NAME adds the 200-byte UTF-8 cap on top of the character limit.
     */
    public enum RenameType {
        DEFAULT, FILE_NAME
    }
}

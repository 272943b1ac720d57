/*
 * Shows a password prompt with positive and negative buttons, a length-limited field and a
 * show-password checkbox. onCreateDialog builds the layout first and then the dialog, because the
 * dialog's show handler uses the field the layout creates. Every text change runs verifyInputText,
 * which enables the positive button only for non-empty input and shows or clears the length error;
 * setNotMatchPassword shows an incorrect-password error and empties the field. The click handlers,
 * title and texts come from the protected fields, which must be set before the dialog is created.
 */
package com.samsung.android.support.senl.nt.base.winset.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.cm.base.framework.view.InputMethodCompat;
import com.samsung.android.support.senl.cm.base.framework.view.ViewCompat;
import com.samsung.android.support.senl.nt.base.R;
import com.samsung.android.support.senl.nt.base.common.samsunganalytices.CommonSamsungAnalytics;
import com.samsung.android.support.senl.nt.base.common.util.CharUtils;
import com.samsung.android.support.senl.nt.base.winset.builder.AlertDialogBuilderForAppCompat;

public class VerifyPasswordDialogFragment extends DialogFragment {

    public static final String TAG = "VerifyPasswordDialogFragment";

    /**
     * Upper size limit handed to CharUtils.applyTextSizeUntilLargeSize for the field's text.
     */
    private static final float PASSWORD_HINT_TEXT_MAX_SIZE = 17f;
    private static final int DOC_PASSWORD_MAX_LENGTH = 16;

    /**
     * The positive button is fully opaque when enabled and 0.4 opaque when disabled, faded over
     * 300 ms.
     */
    private static final float BUTTON_STATE_ENABLE_ALPHA = 1.0f;
    private static final float BUTTON_STATE_DISABLE_ALPHA = 0.4f;
    private static final int BUTTON_STATE_ANIM_DURATION = 300;

    protected String mTitle;
    protected String mInfoStr;
    protected String mHintStr;

    protected DialogInterface.OnClickListener mCancelClickListener;
    protected View.OnClickListener mDoneClickListener;

    protected AlertDialog mAlertDialog;
    protected EditText mEditText;
    /**
     * Set by setNotMatchPassword so the check triggered by emptying the field keeps the
     * incorrect-password error.
     */
    private boolean mNotMatch = false;
    private TextInputLayout mTextInputLayout;

    /**
     * Read in initLayout for the length filter and in verifyInputText for the error, so change it
     * before the dialog is created.
     */
    protected int mMaxLength = DOC_PASSWORD_MAX_LENGTH;

    private AlertDialog initDialog(Context context, View view) {

        AlertDialog dialog = new AlertDialogBuilderForAppCompat(context).create();
        dialog.setView(view);
        dialog.setCancelable(false);

        // An empty placeholder makes the button exist; the real handler is installed in onShow.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.dialog_done),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // mCancelClickListener is read now, so it must be set before createDialog.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel),
                mCancelClickListener);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(mTitle);

        // This handler reads mAlertDialog rather than its parameter, which onCreateDialog assigns
        // before the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The view clicked capability should be set as onShow method
                // after showing since the button returns null before showing.
                Button positiveButton = mAlertDialog.getButton(
                        DialogInterface.BUTTON_POSITIVE);
                // Replacing the button's own click listener bypasses AlertDialog's automatic
                // dismiss, so the dialog stays open unless mDoneClickListener closes it, e.g.
                // after setNotMatchPassword.
                positiveButton.setOnClickListener(mDoneClickListener);

                // Initialize the Verify button state.
                verifyInputText(mEditText.getEditableText());
            }
        });
        // Keeps the keyboard up while the dialog is visible and pans the window instead of
        // resizing it; onDismiss hides it again.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    private View initLayout(Context context) {
        //get layout
        View verifyPasswordLayout = LayoutInflater.from(context).inflate(
                R.layout.verify_password_dialog_layout, null);

        //set text name
        ((TextView) verifyPasswordLayout.findViewById(R.id.info_text)).setText(mInfoStr);

        mTextInputLayout = verifyPasswordLayout.findViewById(R.id.edit_layout);
        // The layout's own visibility toggle is turned off; the checkbox below drives visibility
        // instead.
        mTextInputLayout.setPasswordVisibilityToggleEnabled(false);

        mEditText = verifyPasswordLayout.findViewById(R.id.edit_password);
        // The filter caps input at mMaxLength characters, so the length verifyInputText sees can
        // reach but never exceed it.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});

        ViewCompat.getInstance().setSemSetActionModeAutoFillEnabled(mEditText, false);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyInputText(s);
            }
        });

        mEditText.setTransformationMethod(RemoveNewLinePasswordTransformationMethod.getInstance());

        // Listen the return key event for the Enter pressing.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Hardware Enter is consumed on both key down and key up but acts only on
                // ACTION_UP, so one press submits once.
                if (event != null) {
                    if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode()) ||
                            (KeyEvent.KEYCODE_NUMPAD_ENTER == event.getKeyCode())) {
                        int action = event.getAction();
                        if (action == KeyEvent.ACTION_UP) {
                            callOnclickPositive();
                        }
                        return true;
                    }
                }
                // An IME Done action without an Enter key event takes this path.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callOnclickPositive();
                    return true;
                }
                return false;
            }

            private void callOnclickPositive() {
                Button positiveButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Going through the button keeps the enabled rule, so Enter on an empty field does
                // nothing.
                if (positiveButton != null && positiveButton.isEnabled()) {
                    positiveButton.callOnClick();
                }
            }
        });

        mEditText.setHint(mHintStr);
        CharUtils.applyTextSizeUntilLargeSize(mEditText.getContext(), mEditText,
                PASSWORD_HINT_TEXT_MAX_SIZE);
        //set chk box
        CheckBox passwordCheckBox = verifyPasswordLayout.findViewById(R.id.show_pwd_check);
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                // Unchecked masks the text again; checked shows it with newlines as spaces.
                if (!isChecked) {
                    CommonSamsungAnalytics.insertLog("715", "7151", "1");
                    mEditText.setTransformationMethod(
                            RemoveNewLinePasswordTransformationMethod.getInstance());
                } else {
                    CommonSamsungAnalytics.insertLog("715", "7151", "0");
                    mEditText.setTransformationMethod(
                            RemoveNewLineTransformationMethod.getInstance());
                }
                // Puts the cursor after the last character once the display method changes.
                mEditText.setSelection(mEditText.length());
            }
        });

        return verifyPasswordLayout;
    }

    /**
     * Layout first: initDialog's show handler relies on mEditText.
     */
    public AlertDialog createDialog(Context context) {
        View view = initLayout(context);
        return initDialog(context, view);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mAlertDialog = createDialog(getActivity());
        return mAlertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // getContext is null once the fragment is detached; hiding here undoes the always-visible
        // keyboard mode.
        if (getContext() != null) {
            InputMethodCompat.getInstance().forceHideSoftInput(getContext());
        }
    }

    public void positiveButtonEnable(boolean enable) {
        // No-op until onCreateDialog assigns mAlertDialog.
        if (null == mAlertDialog) {
            return;
        }

        final Button positiveButton = mAlertDialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(enable);
        if (enable) {
            positiveButton.animate()
                    .alpha(BUTTON_STATE_ENABLE_ALPHA)
                    .setDuration(BUTTON_STATE_ANIM_DURATION)
                    .start();
        } else {
            positiveButton.animate()
                    .alpha(BUTTON_STATE_DISABLE_ALPHA)
                    .setDuration(BUTTON_STATE_ANIM_DURATION)
                    .start();
        }
    }

    /**
     * Requires initLayout to have run. The error and flag are set before the text is cleared, so
     * the resulting check leaves the error in place: error shown, field emptied, positive button
     * disabled.
     */
    public void setNotMatchPassword() {
        mNotMatch = true;
        mTextInputLayout.setError(
                mTextInputLayout.getResources().getString(
                        R.string.convert_dialog_unlock_incorrect_password));
        mTextInputLayout.setErrorEnabled(true);
        mEditText.setText(null);
        LoggerBase.d(TAG, "SpenInvalidPasswordException");
    }

    public void verifyInputText(Editable s) {
        int length = s.toString().length();
        // Example with mMaxLength 16: length 0 disables the button and clears the error, 5 enables
        // it and clears the error, 16 enables it and shows the maximum-characters error.
        positiveButtonEnable(length > 0);
        // The single call after a mismatch only clears the flag; the next keystroke then clears
        // the error normally.
        if (mNotMatch) {
            mNotMatch = false;
        } else if (length >= mMaxLength) {
            mTextInputLayout.setError(
                    mEditText.getResources().getString(
                            R.string.category_maximum_number_of_characters_exceeded, mMaxLength));
            mTextInputLayout.setErrorEnabled(true);
        } else {
            mTextInputLayout.setError("");
            mTextInputLayout.setErrorEnabled(false);
        }
    }
}
